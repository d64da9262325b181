package com.obvario.audiojack;

/**
 * Track data parser.
 *
 * @see DukptTrackData
 * @see AesTrackData
 */
public abstract class TrackData {

    protected int track1Length;
    protected int track1Extra;
    protected int track2Length;
    protected int track2Extra;
    /**
     * Set to -1 meaning no format parsed, but only by the no-argument constructor.
     */
    protected int format;

    /**
     * Creates an empty track data.
     */
    public TrackData() {
        format = -1;
    }

    /**
     * Creates a track data. The constructor calls the
     * {@link #parse(byte[], int, int) parse(byte[], int, int)} method to parse the
     * track data.
     *
     * @param data track data. Must not be {@code null}.
     */
    public TrackData(byte[] data) {
        // Calls the subclass parse before subclass field initializers run, so any initializer in a
        // subclass would overwrite the parsed values.
        parse(data, 0, data.length);
    }

    /**
     * Parses the track data.
     *
     * @param data track data. Must not be {@code null}.
     *
     * @param offset start offset.
     *
     * @param length number of data bytes to be processed.
     */
    public abstract void parse(byte[] data, int offset, int length);

}
