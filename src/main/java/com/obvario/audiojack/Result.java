package com.obvario.audiojack;

/**
 * The {@link Result Result} class represents a result returned by the reader.
 */
public class Result {

    /**
     * Zero until a parse reads the byte at offset 4.
     */
    private int resultCode;

    /**
     * Creates an empty result.
     */
    public Result() {
        resultCode = 0;
    }

    /**
     * Creates a result. The constructor calls the
     * {@link #parse(byte[], int, int) parse(byte[], int, int)} method to parse the
     * result.
     *
     * @param data result data. Must not be {@code null}.
     */
    public Result(byte[] data) {
        parse(data, 0, data.length);
    }

    /**
     * Parses the result.
     *
     * @param data result data. Must not be {@code null}.
     *
     * @param offset start offset.
     *
     * @param length number of data bytes to be processed.
     */
    public void parse(byte[] data, int offset, int length) {

        if (data == null) {
            return;
        }

        if (offset < 0) {
            return;
        }

        // Needs 4 leading bytes and the code byte; shorter input leaves resultCode unchanged.
        if (length < (4 + 1)) {
            return;
        }

        if ((offset + length) > data.length) {
            return;
        }

        resultCode = data[offset + 4] & 0xFF;

    }

}
