package com.obvario.audiojack;

/**
 * The {@link Status Status} class represents a status returned by the reader.
 */
public class Status {

    /**
     * Both values stay zero until a parse succeeds.
     */
    private int statusCode;
    private int statusFlags;

    /**
     * Creates an empty status.
     */
    public Status() {
        statusCode = 0;
        statusFlags = 0;
    }

    /**
     * Creates a status. The constructor calls the
     * {@link #parse(byte[], int, int) parse(byte[], int, int)} method to parse the
     * status.
     *
     * @param data status data. Must not be {@code null}.
     */
    public Status(byte[] data) {
        parse(data, 0, data.length);
    }

    /**
     * Parses the status.
     *
     * @param data status data. Must not be {@code null}.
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

        // Needs 4 leading bytes, then the code and flags bytes; shorter input leaves both values
        // unchanged.
        if (length < (4 + 2)) {
            return;
        }

        if ((offset + length) > data.length) {
            return;
        }

        statusCode = data[offset + 4] & 0xFF;
        statusFlags = data[offset + 5] & 0xFF;

    }

}
