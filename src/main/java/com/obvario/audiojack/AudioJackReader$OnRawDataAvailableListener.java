package com.obvario.audiojack;

/**
 * The OnRawDataAvailableListener class provides notification when raw data
 * has been received.
 */
public interface AudioJackReader$OnRawDataAvailableListener {

    /**
     * Called when raw data has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param rawData           the raw data from the device
     * @see                     AudioJackReader
     */
    void onRawDataAvailable(AudioJackReader audioJackReader, byte[] rawData);
}
