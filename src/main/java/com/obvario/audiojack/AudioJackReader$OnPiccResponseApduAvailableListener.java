package com.obvario.audiojack;

/**
 * The OnPiccResponseApduAvailableListener class provides notification when
 * the PICC response APDU has been received.
 */
public interface AudioJackReader$OnPiccResponseApduAvailableListener {

    /**
     * Called when the PICC response APDU has been received.
     *
     * @param audioJackReader   the committing Audio Jack Reader
     * @param responseApdu      the response APDU
     * @see                     AudioJackReader
     */
    void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] responseApdu);
}
