/*
 * Decodes one received frame on its own thread and routes it by the code byte at index 3. Frames
 * shorter than six bytes, or frames that fail the reader's CRC check, are dropped. Most codes copy
 * fields starting at index 4 into a response object or array and pass it to the matching listener.
 * Codes 130, 146 and 147 set flags and buffers on the reader under its shared lock and wake all
 * waiters; code 130 also calls the result listener. Codes not listed go to the reader's command
 * channel. Since AudioReceiver starts one dispatcher per frame, listeners run off the receive
 * thread, and frames may be handled out of order.
 */
package com.obvario.audiojack;

import java.io.UnsupportedEncodingException;

/**
 * The response dispatcher processes the response in a thread and calls the
 * corresponding callback function.
 */
final class ResponseDispatcher implements Runnable {

    /**
     * The linked Audio Jack Reader instance.
     */
    private AudioJackReader reader;

    /**
     * The Audio Jack Reader instance passed to the listeners.
     */
    private AudioJackReader subject;

    /**
     * The received frame.
     */
    private byte[] frame;

    /**
     * Initializes a response dispatcher.
     *
     * @param reader  the linked Audio Jack Reader instance
     * @param subject the Audio Jack Reader instance passed to the listeners
     * @param frame   the received frame
     */
    public ResponseDispatcher(AudioJackReader reader, AudioJackReader subject, byte[] frame) {
        this.reader = reader;
        this.subject = subject;
        this.frame = frame;
    }

    @Override
    public final void run() {

        AesTrackData aesTrackDataResponse;
        DukptTrackData dukptTrackDataResponse;
        Status statusResponse;
        String firmwareVersionResponse;
        Result resultResponse;

        // The length guard keeps index 3 and the CRC check in range; payload data starts at index
        // 4, after the start byte, the two length bytes and the code byte, as buildFrame lays them
        // out.
        if ((frame != null) && (frame.length > 5) && reader.verifyFrame(frame)) {
            switch (frame[3] & 0xff) {

                case 80 :
                    // Each length test makes sure the bytes read below exist; for this code, a
                    // frame of 135 bytes or fewer is ignored without notice.
                    if ((reader.trackDataListener != null) && (frame.length > 135)) {
                        aesTrackDataResponse = new AesTrackData(frame);

                        reader.trackDataListener.onTrackDataAvailable(
                                subject, aesTrackDataResponse);
                    }
                    break;

                case 81 :
                    if ((reader.trackDataListener != null) && (frame.length > 4)) {
                        dukptTrackDataResponse = new DukptTrackData(frame);

                        reader.trackDataListener.onTrackDataAvailable(
                                subject, dukptTrackDataResponse);
                    }
                    break;

                case 128 :
                    if ((reader.statusListener != null) && (frame.length > 5)) {
                        statusResponse = new Status(frame);

                        reader.statusListener.onStatusAvailable(subject, statusResponse);
                    }
                    break;

                case 129 :
                    // More than 15 bytes means indices 4 to 15 exist, which are exactly the 12
                    // ASCII characters read below.
                    if ((reader.firmwareVersionListener != null) && (frame.length > 15)) {
                        firmwareVersionResponse = "";
                        try {
                            firmwareVersionResponse =
                                    new String(frame, 4, 12, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                            // The listener is still called, with an empty string, if decoding
                            // fails.
                            firmwareVersionResponse = "";
                        }

                        reader.firmwareVersionListener.onFirmwareVersionAvailable(
                                subject, firmwareVersionResponse);
                    }
                    break;

                case 130 :
                    if ((reader.resultListener != null) && (frame.length > 4)) {
                        resultResponse = new Result(frame);

                        reader.resultListener.onResultAvailable(subject, resultResponse);
                    }

                    // Waiting threads are woken even when no result listener is set; resultReady
                    // is set inside the lock, so a waiter that checks it under the same lock
                    // cannot miss the signal.
                    if (frame.length > 4) {
                        /* Notify the waiting threads */
                        synchronized (subject.lock) {
                            subject.resultReady = true;
                            subject.lock.notifyAll();
                        }
                    }
                    break;

                case 149 :
                    // Listener fields here are read from subject rather than reader; AudioReceiver
                    // passes the same object for both.
                    if ((subject.trackDataOptionListener != null) && (frame.length > 7)) {
                        int trackDataOption = 0;

                        // Each non-zero flag byte at indices 4 to 7 sets one bit; e.g. bytes 1, 0,
                        // 5, 0 give option 1 | 4 = 5.
                        if (frame[4] != 0) {
                            trackDataOption |= 1;
                        }

                        if (frame[5] != 0) {
                            trackDataOption |= 2;
                        }

                        if (frame[6] != 0) {
                            trackDataOption |= 4;
                        }

                        if (frame[7] != 0) {
                            trackDataOption |= 8;
                        }

                        subject.trackDataOptionListener.onTrackDataOptionAvailable(
                                subject, trackDataOption);
                    }
                    break;

                case 145 :
                    if ((subject.dukptOptionListener != null) && (frame.length > 4)) {

                        // Any non-zero byte counts as enabled.
                        boolean dukptOption = (frame[4] != 0x00);

                        subject.dukptOptionListener.onDukptOptionAvailable(subject, dukptOption);
                    }
                    break;

                case 144 :
                    // More than 13 bytes guarantees the 10 bytes at indices 4 to 13.
                    if ((subject.customIdListener != null) && (frame.length > 13)) {
                        byte[] customId = new byte[10];

                        System.arraycopy(frame, 4, customId, 0, customId.length);

                        subject.customIdListener.onCustomIdAvailable(subject, customId);
                    }
                    break;

                case 148 :
                    // More than 11 bytes guarantees the 8 bytes at indices 4 to 11.
                    if ((subject.deviceIdListener != null) && (frame.length > 11)) {
                        byte[] deviceId = new byte[8];

                        System.arraycopy(frame, 4, deviceId, 0, deviceId.length);

                        subject.deviceIdListener.onDeviceIdAvailable(subject, deviceId);
                    }
                    break;

                case 146 :
                    // More than 19 bytes covers the 16 bytes at indices 4 to 19; the copy length
                    // comes from firstResponse, so that array's size and this test must change
                    // together.
                    if (frame.length > 19) {
                        /* Notify the waiting threads */
                        synchronized (subject.lock) {
                            System.arraycopy(
                                    frame, 4, subject.firstResponse, 0, subject.firstResponse.length);
                            // The flag is set after the copy and inside the lock, so a woken
                            // waiter sees the full buffer.
                            subject.firstResponseReady = true;
                            subject.lock.notifyAll();
                        }
                    }
                    break;

                case 147 :
                    // Same rule as code 146, but this fills secondResponse.
                    if (frame.length > 19) {
                        /* Notify the waiting threads */
                        synchronized (subject.lock) {
                            System.arraycopy(
                                    frame, 4, subject.secondResponse, 0, subject.secondResponse.length);
                            subject.secondResponseReady = true;
                            subject.lock.notifyAll();
                        }
                    }
                    break;

                case 160 :
                    if (subject.piccAtrListener != null) {
                        // The ATR is everything between the code byte and the two CRC bytes: a
                        // 20-byte frame gives 20 - 3 - 1 - 2 = 14 bytes from index 4, and an empty
                        // payload is not reported.
                        int length = ((frame.length - 3 - 1) - 2);
                        if (length > 0) {
                            byte[] cardAtr = new byte[length];

                            System.arraycopy(frame, 4, cardAtr, 0, cardAtr.length);

                            subject.piccAtrListener.onPiccAtrAvailable(subject, cardAtr);
                        }
                    }
                    break;

                case 161 :
                    if (subject.piccResponseApduListener != null) {
                        // Same payload rule as code 160.
                        int length = ((frame.length - 3 - 1) - 2);
                        if (length > 0) {
                            byte[] piccResponseApdu = new byte[length];

                            System.arraycopy(frame, 4, piccResponseApdu, 0, piccResponseApdu.length);

                            subject.piccResponseApduListener.onPiccResponseApduAvailable(
                                    subject, piccResponseApdu);
                        }
                    }
                    break;

                default :
                    // The whole frame, header and CRC included, goes to the command channel.
                    reader.cardTransceiver.onResponse(frame);
                    break;
            }
        }
    }
}
