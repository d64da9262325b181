/*
 * Turns one sample level per call into bytes by timing the gaps between level changes. A rising
 * edge arms it, a change 13 to 23 samples later starts a frame, then each change in that window
 * adds a bit from the new level: eight data bits, parity, then stop. State persists between calls,
 * so samples must arrive in order.
 */
package com.obvario.audiojack;

/**
 * Decodes bytes from a stream of bit levels.
 */
class BitDecoder {

    private int sampleCount;
    private int lastChangeIndex;
    private int lastLevel;

    private DecoderState state = DecoderState.STARTBIT;
    private int parity;
    private int bitCount;
    private int shiftRegister;

    /**
     * Returns a byte only on the call that accepts a stop bit of 1, otherwise null.
     */
    public final Integer decode(int level) {

        Integer value = null;
        sampleCount++;

        if (level != lastLevel) {

            int sampleDiff = sampleCount - lastChangeIndex;

            switch (state) {
                case STARTBIT:
                    if ((lastLevel == 0) && (level == 1)) {
                        state = DecoderState.STARTBIT_FALL;
                        sampleCount = 0;
                    }
                    break;

                case STARTBIT_FALL:
                    if ((12 < sampleDiff) && (sampleDiff < 24)) {
                        bitCount = 0;
                        parity = 0;
                        shiftRegister = 0;
                        state = DecoderState.DECODE;
                    } else {
                        state = DecoderState.STARTBIT;
                    }
                    break;

                case DECODE:
                    if ((12 < sampleDiff) && (sampleDiff < 24)) {

                        if (bitCount < 8) {
                            // Bits arrive least significant first; each enters at bit 7 and shifts
                            // down.
                            shiftRegister = (shiftRegister >> 1) + (level << 7);
                            bitCount++;
                            parity += level;
                        } else if (bitCount == 8) {
                            // With three ones counted, the parity bit must be 1.
                            if (level != (parity & 0x01)) {
                                state = DecoderState.STARTBIT;
                            } else {
                                bitCount++;
                            }
                        } else {
                            if (level == 1) {
                                value = shiftRegister;
                            }
                            state = DecoderState.STARTBIT;
                        }

                    } else if (sampleDiff >= 24) {
                        state = DecoderState.STARTBIT;
                    } else {
                        // A gap under 13 samples leaves lastChangeIndex alone, so the next gap
                        // spans it.
                        lastLevel = level;
                        return null;
                    }
                    break;

                default:
                    break;
            }

            lastChangeIndex = sampleCount;
        }

        lastLevel = level;

        return value;
    }

}
