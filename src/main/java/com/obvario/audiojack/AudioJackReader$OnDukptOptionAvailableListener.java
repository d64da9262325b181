package com.obvario.audiojack;

/**
 * The OnDukptOptionAvailableListener class provides notification of the
 * requested DUKPT option.
 */
public interface AudioJackReader$OnDukptOptionAvailableListener {

    /**
     * Called when a DUKPT option response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param enabled           <code>true</code> if the option is enabled
     * @see                     AudioJackReader
     */
    void onDukptOptionAvailable(AudioJackReader audioJackReader, boolean enabled);
}
