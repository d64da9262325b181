package com.obvario.audiojack;

/**
 * The OnResetCompleteListener class provides notification when the reset is
 * complete.
 */
public interface AudioJackReader$OnResetCompleteListener {

    /**
     * Called when the Audio Jack Reader is reset.
     *
     * @param audioJackReader   the reset Audio Jack Reader
     */
    void onResetComplete(AudioJackReader audioJackReader);
}
