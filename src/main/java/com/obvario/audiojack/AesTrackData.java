package com.obvario.audiojack;

/**
 * Track data parser for AES encrypted cards.
 */
public class AesTrackData extends TrackData {

    /**
     * Holds the 128 bytes copied from offset 4 of the last input that passed the length checks;
     * stays null until then.
     */
    private byte[] encryptedData;

    /**
     * Creates an empty AES track data.
     */
    public AesTrackData() {
    }

    /**
     * Creates an AES track data. The constructor calls the
     * {@link #parse(byte[], int, int) parse(byte[], int, int)} method to parse the
     * AES track data.
     *
     * @param data track data. Must not be {@code null}.
     */
    public AesTrackData(byte[] data) {
        super(data);
    }

    @Override
    public void parse(byte[] data, int offset, int length) {

        if (data == null) {
            return;
        }

        if (offset < 0) {
            return;
        }

        // Needs 4 header bytes, 128 data bytes, then format and the two track length bytes, so at
        // least 136 bytes; shorter input leaves all fields unchanged.
        if (length < (4 + 128 + 1 + 1 + 1 + 1)) {
            return;
        }

        if ((offset + length) > data.length) {
            return;
        }

        // Data
        encryptedData = new byte[128];
        System.arraycopy(data, offset + 4, encryptedData, 0, encryptedData.length);

        // Format
        format = data[offset + 133] & 0xFF;

        // Track 1 length
        if ((data[offset + 134] & 0x80) != 0) {
            // When bit 7 of the length byte is set, the track length becomes 79 and the raw byte
            // is kept as extra.
            track1Length = 79;
            track1Extra = data[offset + 134] & 0xFF;
        } else {
            track1Length = data[offset + 134] & 0xFF;
            track1Extra = 0;
        }

        // Track 2 length
        if ((data[offset + 135] & 0x80) != 0) {
            track2Length = 40;
            track2Extra = data[offset + 135] & 0xFF;
        } else {
            track2Length = data[offset + 135] & 0xFF;
            track2Extra = 0;
        }

    }

}
