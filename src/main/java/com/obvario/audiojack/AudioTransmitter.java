package com.obvario.audiojack;

/**
 * The transmit thread sends all queued frames in the audio
 * track. If there are no frames queued to be sent, it sends idle
 * bits instead.
 */
final class AudioTransmitter implements Runnable {

    /**
     * The linked Audio Jack Reader instance.
     */
    private AudioJackReader reader;

    /**
     * Initializes the instance.
     *
     * @param reader  the Audio Jack Reader instance to use
     */
    AudioTransmitter(AudioJackReader reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {

        /* The byte being sent */
        int currentByte = 0;

        BitPhase bitPhase = BitPhase.STARTBIT;

        /* Full cycle samples for repeated 0 and 1 bits */
        short[] fullCycle0 = new short[16];
        short[] fullCycle1 = new short[16];

        /* Half cycle samples for 0 and 1 bits after a bit change */
        short[] halfCycle0 = new short[16];
        short[] halfCycle1 = new short[16];

        /* The last bit value sent */
        int lastBit = 1;

        /* The number of 1 bits in the current byte, used for the parity bit */
        int onesCount = 0;

        /* The next byte to transmit */
        int uartByteTx = 0;

        /* The sample counter of the reset tone */
        int value = 0;

        for (int i = 0; i < 16; i ++) {
            // Each bit lasts 16 samples, which is about 2756 bits per second at 44100 Hz. A
            // repeated bit is one full sine cycle, and a bit change is half a cycle, so the level
            // stays continuous across the boundary.
            fullCycle0[i] = (short) (-Math.sin((Math.PI / 8) * (i + 1)) * Short.MAX_VALUE);
            fullCycle1[i] = (short) (Math.sin((Math.PI / 8) * (i + 1)) * Short.MAX_VALUE);
            halfCycle0[i] = (short) (Math.sin((Math.PI / 16) * (i + 1)) * Short.MAX_VALUE);
            halfCycle1[i] = (short) (-Math.sin((Math.PI / 16) * (i + 1)) * Short.MAX_VALUE);
        }

        /* The samples of the bit being sent */
        short[] currentCycle = null;

        /* The number of bytes left in the current request */
        int dataLen = 0;

        /* The sample index within the current bit */
        int cycleIndex = 0;

        byte[] data = null;

        /* The index of the bit being sent within the current byte frame */
        int bitIndex = 0;

        /* Current queue request */
        Request request = null;

        int currentIndex = 0;

        int currentBit = 0;

        while (!reader.transmitThread.isInterrupted()) {
            if (reader.transmitEnabled) {
                // The odd indices are the right channel in interleaved stereo, and they stay
                // silent during normal transmission.
                for (int i = 1; i < reader.trackBuffer.length; i += 2) {
                    if (reader.transmitThread.isInterrupted()) {
                        break;
                    }
                    reader.trackBuffer[i] = 0; // right audio channel
                }
            } else {
                /* Send the reset tone on the right audio channel */
                for (int i = 1; (i < reader.trackBuffer.length) && !reader.transmitThread.isInterrupted(); i += 2) {
                    // While transmission is disabled, the right channel carries the reset tone
                    // instead of silence.
                    reader.trackBuffer[i] = (short) (Math.sin(Math.PI * (value / 1.1) + 0.5) * Short.MAX_VALUE);

                    value ++;
                    // The counter restarts at zero after it overflows, so it never goes negative.
                    if (value < 0) {
                        value = 0;
                    }
                }

                // Any frame in progress and all queued frames are dropped during a reset, so
                // transmission resumes on a clean frame boundary.
                request = null;
                data = null;
                dataLen = 0;

                /* Drop the queued frames */
                synchronized (reader.requestQueue) {
                    if (reader.requestQueue.size() > 0) {
                        reader.requestQueue.clear();
                    }
                    currentIndex = 0;
                }
            }

            int i = 0;
            while ((i < reader.trackBuffer.length) && !reader.transmitThread.isInterrupted()) {
                // A new bit begins only after the 16 samples of the previous bit have been
                // emitted.
                if (cycleIndex >= 16) {
                    // A new byte starts only after the start, data, parity and stop bits (indices
                    // 0 to 9) and idle bits have reached index 15, so bytes are separated by idle
                    // 1 bits.
                    if (bitIndex >= 15) {
                        boolean hasByte = false;

                        if (request == null) {
                            synchronized (reader.requestQueue) {
                                request = reader.requestQueue.poll();
                            }

                            if (request != null) {
                                data = request.getData();
                                dataLen = data.length;
                                currentIndex = 0;
                            }
                        }

                        if (request != null) {
                            if (dataLen > 0) {
                                uartByteTx = data[currentIndex] & 0xff;
                                dataLen --;
                                hasByte = true;
                                currentIndex ++;
                            } else {
                                hasByte = false;
                            }

                            // The request is released as soon as its last byte has been taken, so
                            // the next byte boundary polls the queue again.
                            if (dataLen == 0) {
                                data = null;
                                request = null;
                            }
                        }

                        if (hasByte) {
                            bitPhase = BitPhase.STARTBIT;
                        } else {
                            bitPhase = BitPhase.NEXTBIT;
                        }
                    } else {
                        bitPhase = BitPhase.NEXTBIT;
                    }
                }

                switch (bitPhase) {
                    // STARTBIT has no break and falls into NEXTBIT, so the start bit is emitted
                    // right away.
                    case STARTBIT : {
                        bitIndex = 0;
                        onesCount = 0;

                        currentByte = uartByteTx;
                    }

                    case NEXTBIT : {

                        if (bitIndex == 0) {
                            /* Start bit */
                            currentBit = 0;
                        } else if (bitIndex == 9) {
                            /* Parity bit */
                            currentBit = onesCount & 1;
                        } else if (bitIndex >= 10) {
                            /* Stop and idle bits */
                            currentBit = 1;
                        } else {
                            /* Data bits, LSB first */
                            currentBit = ((currentByte >> (bitIndex - 1)) & 0x01);
                            onesCount += currentBit;
                        }

                        if (currentBit == lastBit) {
                            if (currentBit == 0) {
                                currentCycle = fullCycle0;
                            } else {
                                currentCycle = fullCycle1;
                            }
                        } else {
                            if (currentBit == 0) {
                                currentCycle = halfCycle0;
                            } else {
                                currentCycle = halfCycle1;
                            }
                        }

                        bitIndex ++;

                        bitPhase = BitPhase.SAMEBIT;

                        cycleIndex = 0;
                        lastBit = currentBit;
                        break;
                    }

                    default :
                        break;
                }

                // Only the even indices, which are the left channel, are written here; the loop
                // steps by 2 samples.
                reader.trackBuffer[i] = currentCycle[cycleIndex % currentCycle.length]; // left audio channel

                i += 2;
                cycleIndex ++;
            }

            /* Write the buffer to play the wave */
            reader.audioTrack.write(reader.trackBuffer, 0, reader.trackBuffer.length);
        }
    }
}
