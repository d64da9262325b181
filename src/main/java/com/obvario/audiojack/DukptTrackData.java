package com.obvario.audiojack;

import java.io.UnsupportedEncodingException;

/**
 * Track data parser for DUKPT encrypted cards.
 */
public class DukptTrackData extends TrackData {

    private byte[] track1Data;
    private byte[] track1Ksn;
    private byte[] track2Data;
    private byte[] track2Ksn;
    private String track1Text;
    private String track2Text;
    /**
     * Ten bytes taken from the end of the input when enough bytes remain after the track fields.
     */
    private byte[] ksn;

    /**
     * Creates an empty DUKPT track data.
     */
    public DukptTrackData() {
    }

    /**
     * Creates a DUKPT track data. The constructor calls the
     * {@link #parse(byte[], int, int) parse(byte[], int, int)} method to parse the
     * DUKPT track data.
     *
     * @param data track data. Must not be {@code null}.
     */
    public DukptTrackData(byte[] data) {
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

        if (length < 0) {
            return;
        }

        if ((offset + length) > data.length) {
            return;
        }

        // Clears every field first, so input too short for a field leaves that field empty rather
        // than holding a value from an earlier parse.
        track1Data = null;
        track1Ksn = null;
        track2Data = null;
        track2Ksn = null;

        this.format = -1;
        this.track1Length = 0;
        this.track1Extra = 0;
        this.track1Text = "";
        this.track2Length = 0;
        this.track2Extra = 0;
        this.track2Text = "";

        ksn = null;

        // Every bound below is the end of the record in data.
        int end = offset + length;
        if ((offset + 4) >= end) {
            return;
        }

        // Flag
        int flag = data[offset + 4] & 0xFF;

        // Track data
        int dataOffset = offset + 5;

        // Encrypted track 1 data present
        if ((flag & 0x01) != 0 && (dataOffset + (80 + 4)) <= end) {
            // Track 1 data
            track1Data = new byte[80];
            System.arraycopy(data, dataOffset, track1Data, 0, track1Data.length);
            dataOffset += track1Data.length;

            // Track 1 KSN
            track1Ksn = new byte[4];
            System.arraycopy(data, dataOffset, track1Ksn, 0, track1Ksn.length);
            dataOffset += track1Ksn.length;
        }

        // Encrypted track 2 data present
        if ((flag & 0x02) != 0 && (dataOffset + (48 + 4)) <= end) {
            // Track 2 data
            track2Data = new byte[48];
            System.arraycopy(data, dataOffset, track2Data, 0, track2Data.length);
            dataOffset += track2Data.length;

            // Track 2 KSN
            track2Ksn = new byte[4];
            System.arraycopy(data, dataOffset, track2Ksn, 0, track2Ksn.length);
            dataOffset += track2Ksn.length;
        }

        // Skip one byte before the format
        dataOffset++;

        // Format keeps the sign of the byte here, so values of 0x80 and above are stored as
        // negative.
        if ((dataOffset + 1) <= end) {
            // Format
            format = data[dataOffset];
            dataOffset++;
        }

        if ((dataOffset + 1) <= end) {
            // Length
            if ((data[dataOffset] & 0x80) != 0) {
                track1Length = 79;
                track1Extra = data[dataOffset] & 0xFF;
            } else {
                track1Length = data[dataOffset] & 0xFF;
                track1Extra = 0;
            }
            dataOffset++;
        }

        // Plain text track 1 data present
        if ((flag & 0x04) != 0 && (dataOffset + 79) <= end) {
            try {
                track1Text = new String(data, dataOffset, track1Length, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                track1Text = "";
            }
            dataOffset += 79;
        }

        if ((dataOffset + 1) <= end) {
            if ((data[dataOffset] & 0x80) != 0) {
                track2Length = 40;
                track2Extra = data[dataOffset] & 0xFF;
            } else {
                track2Length = data[dataOffset] & 0xFF;
                track2Extra = 0;
            }
            dataOffset++;
        }

        // Plain text track 2 data present
        if ((flag & 0x08) != 0 && (dataOffset + 40) <= end) {
            try {
                track2Text = new String(data, dataOffset, track2Length, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                track2Text = "";
            }
            dataOffset += 40;
        }

        // Reads no further once the KSN is taken.
        if ((dataOffset + 10) <= end) {
            // KSN present
            ksn = new byte[10];
            System.arraycopy(data, dataOffset, ksn, 0, ksn.length);
        }

    }

}
