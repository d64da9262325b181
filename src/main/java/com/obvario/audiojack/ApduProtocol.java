package com.obvario.audiojack;

/**
 * Reads the card's Answer to Reset (ISO 7816-3) and picks the transmission protocol and the
 * parameters the reader is set to (CCID SetParameters).
 */
final class ApduProtocol {

    /**
     * T=0 parameters.
     */
    static final class T0Parameters {
        /** Waiting integer WI (TC2), default 10 */
        private int waitingInteger = 10;

        int getWaitingInteger() {
            return waitingInteger;
        }
    }

    /**
     * T=1 parameters.
     */
    static final class T1Parameters {
        /** IFSC (first TA for T=1), default 32 */
        private int ifsc = 32;
        /** Character waiting integer (first TB for T=1, low nibble), default 13 */
        private int cwi = 13;
        /** Block waiting integer (first TB for T=1, high nibble), default 4 */
        private int bwi = 4;
        /** Error detection (first TC for T=1, bit 0): 1 CRC, 0 LRC */
        private int checksum = 0;

        int getIfsc() {
            return ifsc;
        }

        int getCwi() {
            return cwi;
        }

        int getBwi() {
            return bwi;
        }

        int getChecksum() {
            return checksum;
        }
    }

    private ReaderState readerState;
    private byte[] atr;

    /** 0 none, 1 T=0, 2 T=1 */
    private int protocol;
    private boolean inverseConvention;
    private int fiIndex;
    private int diIndex;
    private int extraGuardTime;
    private T0Parameters t0Parameters;
    private T1Parameters t1Parameters;

    ApduProtocol(ReaderState readerState) {
        this.readerState = readerState;
        reset();
    }

    /**
     * Clears the ATR and every value taken from it.
     */
    void reset() {
        atr = null;
        protocol = 0;
        inverseConvention = false;
        fiIndex = 1;
        diIndex = 1;
        extraGuardTime = 0;
        t0Parameters = new T0Parameters();
        t1Parameters = new T1Parameters();
    }

    void updateResponse(byte[] atr) {
        this.atr = atr;
    }

    /**
     * Parses the ATR and selects the first offered protocol the reader supports; the card state
     * then becomes specific (6).
     */
    void finish() throws UnsupportedCardException {
        if ((atr == null) || (atr.length < 2)) {
            throw new UnsupportedCardException("The ATR is invalid.");
        }

        inverseConvention = ((atr[0] & 0xFF) == 0x3F);

        int offered = 0;
        int firstProtocol = -1;
        /* The protocol the current interface bytes belong to, and the group number i */
        int groupProtocol = 0;
        int group = 1;
        boolean t1Seen = false;
        int pos = 1;
        int td = atr[pos++] & 0xFF;

        while (true) {
            Integer ta = null, tb = null, tc = null;
            if (((td & 0x10) != 0) && (pos < atr.length)) ta = atr[pos++] & 0xFF;
            if (((td & 0x20) != 0) && (pos < atr.length)) tb = atr[pos++] & 0xFF;
            if (((td & 0x40) != 0) && (pos < atr.length)) tc = atr[pos++] & 0xFF;

            if (group == 1) {
                if (ta != null) {
                    fiIndex = ta >> 4;
                    diIndex = ta & 0x0F;
                }
                if (tc != null) extraGuardTime = tc;
            } else if (group == 2) {
                if (tc != null) t0Parameters.waitingInteger = tc;
            } else if ((groupProtocol == 1) && !t1Seen) {
                /* The first interface bytes for T=1 */
                t1Seen = true;
                if (ta != null) t1Parameters.ifsc = ta;
                if (tb != null) {
                    t1Parameters.cwi = tb & 0x0F;
                    t1Parameters.bwi = tb >> 4;
                }
                if (tc != null) t1Parameters.checksum = tc & 0x01;
            }

            if (((td & 0x80) == 0) || (pos >= atr.length)) {
                break;
            }
            td = atr[pos++] & 0xFF;
            groupProtocol = td & 0x0F;
            if (groupProtocol < 2) {
                offered |= (1 << groupProtocol);
                if (firstProtocol < 0) firstProtocol = groupProtocol;
            }
            group++;
        }

        /* Without TD1 the card uses T=0 */
        if (firstProtocol < 0) {
            firstProtocol = 0;
            offered = 1;
        }

        int supported = offered & readerState.getProtocols();
        if (supported == 0) {
            throw new UnsupportedCardException("The card protocol is not supported.");
        }
        if ((supported & (1 << firstProtocol)) == 0) {
            firstProtocol = ((supported & 1) != 0) ? 0 : 1;
        }

        protocol = firstProtocol + 1;
        readerState.setState(6);
    }

    int getProtocol() {
        return protocol;
    }

    boolean isInverseConvention() {
        return inverseConvention;
    }

    int getFiIndex() {
        return fiIndex;
    }

    int getDiIndex() {
        return diIndex;
    }

    int getExtraGuardTime() {
        return extraGuardTime;
    }

    T0Parameters getT0Parameters() {
        return t0Parameters;
    }

    T1Parameters getT1Parameters() {
        return t1Parameters;
    }
}
