package com.obvario.audiojack;

/**
 * The OnCustomIdAvailableListener class provides notification of the
 * requested user-defined custom ID.
 */
public interface AudioJackReader$OnCustomIdAvailableListener {

    /**
     * Called when a custom ID response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param customId          the 10-byte custom ID
     * @see                     AudioJackReader
     */
    void onCustomIdAvailable(AudioJackReader audioJackReader, byte[] customId);
}
