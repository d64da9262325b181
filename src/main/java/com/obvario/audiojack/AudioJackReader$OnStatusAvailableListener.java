package com.obvario.audiojack;

/**
 * The OnStatusAvailableListener class provides notification when receiving
 * status responses.
 */
public interface AudioJackReader$OnStatusAvailableListener {

    /**
     * Called when a status response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param status            the received status
     */
    void onStatusAvailable(AudioJackReader audioJackReader, Status status);
}
