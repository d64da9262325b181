package com.obvario.audiojack;

/**
 * The reader's capabilities (as in a CCID class descriptor) and the state of the card in its slot.
 * States: 0 unknown, 1 absent, 2 present, 4 powered, 5 negotiable, 6 specific (protocol set).
 */
final class ReaderState {

    /** Supported protocols, bit 0 T=0 and bit 1 T=1 */
    private int protocols;

    private int state;

    ReaderState(int protocols, int features, int defaultClock, int maxClock, int dataRate,
            int maxDataRate, int maxIfsd) {
        this.protocols = protocols;
    }

    int getProtocols() {
        return protocols;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
