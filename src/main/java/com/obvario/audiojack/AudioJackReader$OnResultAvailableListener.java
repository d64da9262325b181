package com.obvario.audiojack;

/**
 * The OnResultAvailableListener class provides notification when receiving
 * result responses.
 */
public interface AudioJackReader$OnResultAvailableListener {

    /**
     * Called when a result response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param result            the received result
     */
    void onResultAvailable(AudioJackReader audioJackReader, Result result);
}
