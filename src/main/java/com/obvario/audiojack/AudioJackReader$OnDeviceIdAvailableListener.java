package com.obvario.audiojack;

/**
 * The OnDeviceIdAvailableListener class provides notification of the
 * requested device ID.
 */
public interface AudioJackReader$OnDeviceIdAvailableListener {

    /**
     * Called when a device ID response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param deviceId          the 8-byte device ID
     * @see                     AudioJackReader
     */
    void onDeviceIdAvailable(AudioJackReader audioJackReader, byte[] deviceId);
}
