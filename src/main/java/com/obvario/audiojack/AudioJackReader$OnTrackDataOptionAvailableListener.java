package com.obvario.audiojack;

/**
 * The OnTrackDataOptionAvailableListener class provides notification when
 * receiving track data option responses.
 */
public interface AudioJackReader$OnTrackDataOptionAvailableListener {

    /**
     * Called when a track data option response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param option            the enabled track data, as bit flags
     */
    void onTrackDataOptionAvailable(AudioJackReader audioJackReader, int option);
}
