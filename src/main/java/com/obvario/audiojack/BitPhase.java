package com.obvario.audiojack;

/**
 * The bit phase section for the audio track.
 */
enum BitPhase {

    /**
     * Audio track start bit
     */
    STARTBIT,

    /**
     * Keep sending the samples of the current bit
     */
    SAMEBIT,

    /**
     * Get the next bit of the current byte
     */
    NEXTBIT,

    /**
     * The transmitter never assigns this value or the two values below it.
     */
    STOPBIT,

    STARTBIT_FALL,

    DECODE
}
