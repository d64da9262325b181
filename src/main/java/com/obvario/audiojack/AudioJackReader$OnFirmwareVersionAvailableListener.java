package com.obvario.audiojack;

/**
 * The OnFirmwareVersionAvailableListener class provides notification when
 * receiving firmware version responses.
 */
public interface AudioJackReader$OnFirmwareVersionAvailableListener {

    /**
     * Called when a firmware version response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param firmwareVersion   the firmware version
     */
    void onFirmwareVersionAvailable(AudioJackReader audioJackReader, String firmwareVersion);
}
