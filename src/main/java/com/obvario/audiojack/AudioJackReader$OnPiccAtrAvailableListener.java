package com.obvario.audiojack;

/**
 * The OnPiccAtrAvailableListener class provides notification when the
 * PICC ATR response has been received.
 */
public interface AudioJackReader$OnPiccAtrAvailableListener {

    /**
     * Called when the PICC ATR response has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param atr               the ATR of the card
     * @see                     AudioJackReader
     */
    void onPiccAtrAvailable(AudioJackReader audioJackReader, byte[] atr);

}
