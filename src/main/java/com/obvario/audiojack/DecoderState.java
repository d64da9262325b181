/*
 * States for BitDecoder, whose switch reaches STARTBIT, STARTBIT_FALL and DECODE.
 */
package com.obvario.audiojack;

/**
 * The decoder state.
 */
enum DecoderState {

    STARTBIT,
    SAMEBIT,
    NEXTBIT,
    STOPBIT,
    STARTBIT_FALL,
    DECODE

}
