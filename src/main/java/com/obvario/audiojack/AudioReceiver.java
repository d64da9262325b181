/*
 * Turns microphone samples into response frames on its own thread, and runs until the reader's
 * receive thread is interrupted. Each buffer it reads is forced to full-scale values and cleaned
 * of one- and two-sample spikes. The samples are then fed one at a time as bits into two decoder
 * and parser pairs of opposite polarity. When one polarity produces a frame that passes the CRC
 * check, the other polarity is no longer decoded. Every completed frame goes to a new
 * ResponseDispatcher thread, and also to a RawDataNotifier thread when a raw data listener is
 * registered.
 */
package com.obvario.audiojack;

/**
 * The receive thread decodes frames from the audio record and dispatches
 * them.
 */
final class AudioReceiver implements Runnable {

    /**
     * The linked Audio Jack Reader instance.
     */
    private AudioJackReader reader;

    /**
     * Initializes the instance.
     *
     * @param reader the Audio Jack Reader instance to use
     */
    AudioReceiver(AudioJackReader reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        /* Both signal polarities are decoded until one yields a valid frame */
        boolean pollYellow = true;
        boolean pollBlue = true;

        BitDecoder bitDecoderYellow = new BitDecoder();
        BitDecoder bitDecoderBlue = new BitDecoder();

        FrameParser frameParserYellow = new FrameParser();
        FrameParser frameParserBlue = new FrameParser();

        Integer uartByteRx1 = null;
        Integer uartByteRx2 = null;

        int bitVal1 = 0;
        int bitVal2 = 0;

        // stop() interrupts this thread and then joins it, so this check and the one in the
        // per-sample loop are what let stop() return.
        while (!reader.receiveThread.isInterrupted()) {

            // A negative error code from read makes every loop below run zero times, so nothing is
            // decoded on that pass.
            int length = reader.audioRecord.read(reader.recordBuffer, 0, reader.recordBuffer.length);

            if (pollYellow) {
                frameParserYellow.touch();
            }

            if (pollBlue) {
                frameParserBlue.touch();
            }

            for (int i = 0; i < length; i ++) {
                // Each sample becomes full scale by its sign alone; zero counts as positive and
                // becomes Short.MAX_VALUE.
                if (reader.recordBuffer[i] < 0) {
                    reader.recordBuffer[i] = Short.MIN_VALUE;
                } else {
                    reader.recordBuffer[i] = Short.MAX_VALUE;
                }
            }

            // A single sample that disagrees with both neighbours is flipped, e.g. MIN, MAX, MIN
            // becomes MIN, MIN, MIN; the pass works in place, so a flip is seen by the next
            // comparison.
            for (int i = 1; i < length - 1; i ++) {
                if ((reader.recordBuffer[i - 1] <= Short.MIN_VALUE) && (reader.recordBuffer[i] >= Short.MAX_VALUE) && (reader.recordBuffer[i + 1] <= Short.MIN_VALUE)) {
                    reader.recordBuffer[i] = Short.MIN_VALUE;
                } else if ((reader.recordBuffer[i - 1] >= Short.MAX_VALUE) && (reader.recordBuffer[i] <= Short.MIN_VALUE) && (reader.recordBuffer[i + 1] >= Short.MAX_VALUE)) {
                    reader.recordBuffer[i] = Short.MAX_VALUE;
                }
            }

            // The same is done for a two-sample pulse, e.g. MIN, MAX, MAX, MIN becomes four MIN
            // samples; the bound keeps i + 2 inside the read range.
            for (int i = 1; i < length - 2; i ++) {
                if ((reader.recordBuffer[i - 1] <= Short.MIN_VALUE) && (reader.recordBuffer[i] >= Short.MAX_VALUE) && (reader.recordBuffer[i + 1] >= Short.MAX_VALUE) && (reader.recordBuffer[i + 2] <= Short.MIN_VALUE)) {
                    reader.recordBuffer[i] = Short.MIN_VALUE;
                    reader.recordBuffer[i + 1] = Short.MIN_VALUE;
                } else if ((reader.recordBuffer[i - 1] >= Short.MAX_VALUE) && (reader.recordBuffer[i] <= Short.MIN_VALUE) && (reader.recordBuffer[i + 1] <= Short.MIN_VALUE) && (reader.recordBuffer[i + 2] >= Short.MAX_VALUE)) {
                    reader.recordBuffer[i] = Short.MAX_VALUE;
                    reader.recordBuffer[i + 1] = Short.MAX_VALUE;
                }
            }

            for (int i = 0; (i < length) && !reader.receiveThread.isInterrupted(); i ++) {
                // bitVal2 is always the inverse of bitVal1, so each sample feeds both polarities.
                if (reader.recordBuffer[i] < 0) {
                    bitVal1 = 0;
                    bitVal2 = 1;
                } else {
                    bitVal1 = 1;
                    bitVal2 = 0;
                }

                if (pollYellow) {
                    uartByteRx1 = bitDecoderYellow.decode(bitVal1);

                    if (uartByteRx1 != null) {
                        byte[] frame = frameParserYellow.feedByte(uartByteRx1);

                        if (frame != null) {
                            // A verified frame on this polarity turns the other one off for the
                            // rest of the run; an unverified frame is still dispatched, and
                            // ResponseDispatcher checks the CRC again before using it.
                            if (pollBlue) {
                                if (reader.verifyFrame(frame)) {
                                    pollBlue = false;
                                }
                            }

                            // dispatch this frame
                            new Thread(
                                    new ResponseDispatcher(reader, reader, frame))
                                    .start();

                            // Raw data listeners receive every parsed frame, whether its CRC is
                            // valid or not.
                            if (reader.rawDataListener != null) {
                                new Thread(
                                        new RawDataNotifier(reader, reader, frame))
                                        .start();
                            }
                        }
                    }
                }

                if (pollBlue) {
                    uartByteRx2 = bitDecoderBlue.decode(bitVal2);

                    if (uartByteRx2 != null) {
                        byte[] frame = frameParserBlue.feedByte(uartByteRx2);

                        if (frame != null) {
                            if (pollYellow) {
                                if (reader.verifyFrame(frame)) {
                                    pollYellow = false;
                                }
                            }

                            // dispatch this frame
                            new Thread(
                                    new ResponseDispatcher(reader, reader, frame))
                                    .start();

                            if (reader.rawDataListener != null) {
                                new Thread(
                                        new RawDataNotifier(reader, reader, frame))
                                        .start();
                            }
                        }
                    }
                }
            }
        }
    }
}
