package com.obvario.audiojack;

/**
 * The OnTrackDataAvailableListener class provides notification when
 * receiving track data responses.
 */
public interface AudioJackReader$OnTrackDataAvailableListener {

    /**
     * Called when a track data response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param trackData         the track data
     */
    void onTrackDataAvailable(AudioJackReader audioJackReader, TrackData trackData);
}
