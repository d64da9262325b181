package com.obvario.audiojack;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The Audio Jack Reader class communicates with a reader connected to the
 * audio jack of the Android device.
 */
public class AudioJackReader {

    /**
     * @hide
     */
    private AudioManager audioManager;

    /**
     * @hide
     */
    private boolean started;

    /**
     * @hide
     */
    AudioTrack audioTrack;

    /**
     * @hide
     */
    AudioRecord audioRecord;

    /**
     * @hide
     */
    boolean transmitEnabled = true;

    /**
     * @hide
     */
    Thread transmitThread;

    /**
     * @hide
     */
    Thread receiveThread;

    /**
     * @hide
     */
    short[] trackBuffer;

    /**
     * @hide
     */
    short[] recordBuffer;

    /**
     * @hide
     */
    Queue<Request> requestQueue = new LinkedList<Request>();

    /**
     * @hide
     */
    Object lock = new Object();

    /**
     * @hide
     */
    CommandChannel cardTransceiver = new CommandChannel(this, lock);

    /**
     * @hide
     */
    boolean firstResponseReady = false;

    /**
     * @hide
     */
    byte[] firstResponse = new byte[16];

    /**
     * @hide
     */
    boolean secondResponseReady = false;

    /**
     * @hide
     */
    byte[] secondResponse = new byte[16];

    /**
     * @hide
     */
    private byte[] scratch = new byte[16];

    /**
     * @hide
     */
    boolean resultReady = false;

    /**
     * @hide
     */
    OnStatusAvailableListener statusListener;

    /**
     * @hide
     */
    OnFirmwareVersionAvailableListener firmwareVersionListener;

    /**
     * @hide
     */
    OnResultAvailableListener resultListener;

    /**
     * @hide
     */
    OnTrackDataOptionAvailableListener trackDataOptionListener;

    /**
     * @hide
     */
    OnTrackDataAvailableListener trackDataListener;

    /**
     * @hide
     */
    OnDukptOptionAvailableListener dukptOptionListener;

    /**
     * @hide
     */
    OnCustomIdAvailableListener customIdListener;

    /**
     * @hide
     */
    OnDeviceIdAvailableListener deviceIdListener;

    /**
     * @hide
     */
    OnResetCompleteListener resetCompleteListener;

    /**
     * @hide
     */
    OnPiccAtrAvailableListener piccAtrListener;

    /**
     * @hide
     */
    OnPiccResponseApduAvailableListener piccResponseApduListener;

    /**
     * @hide
     */
    OnRawDataAvailableListener rawDataListener;

    /**
     * @hide
     */
    private ReaderState readerState = new ReaderState(
            3, 0, 4800, 4800, 12903,
            600000, 254);

    /**
     * @hide
     */
    private ApduProtocol apduProtocol = new ApduProtocol(readerState);

    /**
     * Creates an Audio Jack Reader instance.
     *
     * @param audioManager the audio manager used to route the audio streams
     */
    public AudioJackReader(AudioManager audioManager) {
        // The audio manager is needed later to make the music stream solo while the reader runs,
        // so a null one is rejected up front.
        if (audioManager == null) {
            throw new IllegalArgumentException("The audio manager is null.");
        }

        this.audioManager = audioManager;
    }

    /**
     * Starts the Audio Jack Reader instance.
     */
    public void start() {
        // Calling start twice is a no-op, so the audio objects and threads are created at most
        // once per start/stop cycle.
        if (!started) {
            // The record buffer is twice the platform minimum, which leaves slack so the receive
            // thread can fall behind briefly without losing samples.
            int audioRecordBufferSize = 2 * AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int audioTrackBufferSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            // Recording is mono at 44100 Hz with 16-bit samples, and the receive decoder works
            // sample by sample at this rate.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    audioRecordBufferSize);

            // Playback is stereo so that the left channel can carry data bits while the right
            // channel carries either silence or the reset tone.
            audioTrack = new AudioTrack (
                    AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioTrackBufferSize,
                    AudioTrack.MODE_STREAM
            );

            // The buffers are sized in shorts from byte counts, so each one holds at least as many
            // samples as the audio objects need.
            recordBuffer = new short[audioRecordBufferSize];
            trackBuffer = new short[audioTrackBufferSize];

            receiveThread = new Thread(new AudioReceiver(this));
            transmitThread = new Thread(new AudioTransmitter(this));

            // Making the music stream solo mutes the other streams, so no other sound mixes into
            // the data signal on the jack.
            audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, true);

            // Recording and playback begin before the threads start, because both threads read or
            // write these objects right away.
            audioRecord.startRecording();
            audioTrack.play();

            receiveThread.start();
            transmitThread.start();

            started = true;
        }
    }

    /**
     * Stops the Audio Jack Reader instance.
     */
    public void stop() {
        if (started) {

            // The transmit thread is stopped and joined before the audio objects are released, so
            // it never writes to a released track.
            transmitThread.interrupt();

            try {
                transmitThread.join();
            } catch (InterruptedException e) {
                // Ignore
            }

            transmitThread = null;

            receiveThread.interrupt();

            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                // Ignore
            }

            receiveThread = null;

            // The audio objects are stopped before they are released and nulled; the threads must
            // already be joined by this point because they dereference these fields.
            audioTrack.stop();
            audioRecord.stop();

            trackBuffer = null;
            recordBuffer = null;

            audioTrack.release();
            audioTrack = null;

            audioRecord.release();
            audioRecord = null;

            audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, false);

            started = false;
        }
    }

    /**
     * Resets the Audio Jack Reader instance. This temporarily disables the data
     * transmission to the Audio Jack Reader instance during the reset process.
     * Only after the reset process completes, the data transmission is enabled
     * again.
     *
     * @param listener the listener to notify, or <code>null</code> to notify
     *                 the registered reset complete listener
     * @see OnResetCompleteListener
     */
    public void reset(OnResetCompleteListener listener) {
        // The state is set under the instance monitor, which serializes it with powerIcc and
        // transceiveApdu.
        synchronized (this) {
            readerState.setState(0);
        }

        // The reset runs on its own thread because ResetTask sleeps for about two seconds.
        new Thread(new ResetTask(this, this, listener)).start();
    }

    /**
     * Performs the given power action on the card in the given slot and
     * returns the ATR, if one was received.
     *
     * @param slotNum  the slot number
     * @param action   the power action (0 to 2)
     * @param timeout  the timeout, in milliseconds
     * @return the ATR or <code>null</code>
     * @throws CommunicationErrorException      if a communication problem occurs
     * @throws CommunicationTimeoutException    if a timeout occurs
     * @throws RemovedCardException             if the card is removed
     * @throws RequestQueueFullException        if the request queue is full
     * @throws UnresponsiveCardException        if the card is unresponsive
     * @throws UnsupportedCardException         if the card is not supported
     */
    public byte[] powerIcc(int slotNum, int action, int timeout)
            throws CommunicationErrorException, CommunicationTimeoutException, RemovedCardException,
            RequestQueueFullException, UnresponsiveCardException, UnsupportedCardException {
        byte[] atr = null;

        // Only slot 0 is accepted.
        if (slotNum != 0) {
            throw new IllegalArgumentException(
                        "The slot number (" + slotNum + ") is invalid.");
        }

        if ((action < 0) || (action > 2)) {
            throw new IllegalArgumentException(
                    "The action (" + action + ") is invalid.");
        }

        if (timeout < 0) {
            throw new IllegalArgumentException(
                    "The timeout (" + timeout + ") is less than zero.");
        }

        // Holding the instance monitor serializes card operations with each other and with
        // ResetTask, which also locks this instance.
        synchronized (this) {
            /* Clear the previous ATR (if any) */
            apduProtocol.reset();

            switch (action) {

                case 0 : {

                    try {
                        int slotStatus = cardTransceiver.getSlotStatus(slotNum, timeout);

                        // A slot status of 2 sets state 1, and every other status sets state 2.
                        if (slotStatus == 2) {
                            readerState.setState(1);
                        } else {
                            readerState.setState(2);
                        }
                    } catch (RemovedCardException e) {
                        readerState.setState(1);
                        throw e;
                    }
                    break;
                }

                // Case 1 has no break, so it falls through into the reset of case 2 after the
                // status query and a 10 ms pause.
                case 1 : {
                    /* Query the slot status before resetting the card */
                    try {
                        cardTransceiver.getSlotStatus(slotNum, timeout);

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            /* Interrupt silently */
                        }
                    } catch (RemovedCardException e) {
                        readerState.setState(1);
                        throw e;
                    }
                    /* Continue with the reset below */
                }

                case 2 :
                    try {
                        byte[] response = cardTransceiver.reset(slotNum,
                                0, timeout);

                        apduProtocol.updateResponse(response);

                        apduProtocol.finish();

                        // The protocol is set only when finishing the ATR leaves the state at 6.
                        if (readerState.getState() == 6) {
                            cardTransceiver.setProtocol(
                                    slotNum, apduProtocol, timeout);
                        }
                        
                        /* Save the resultant ATR */
                        if ((response != null) && (response.length > 0)) {
                            // The ATR is copied, so the caller does not share the response array;
                            // an empty or null response returns null.
                            atr = new byte[response.length];
                            System.arraycopy(response, 0, atr, 0, response.length);
                        }

                    } catch (RemovedCardException e) {
                        readerState.setState(1);
                        throw e;
                    }
                    break;
            }
        }

        return atr;
    }

    /**
     * Transmits a command APDU to the card and returns the response.
     * 
     * @param slotNum  the slot number of the reader
     * @param command  the command APDU to be transceived
     * @param timeout  the timeout (in milliseconds)
     * @return the response bytes received
     * @throws CardTimeoutException             if the specific time is expired
     * @throws CommunicationErrorException      if a communication problem occurs
     * @throws CommunicationTimeoutException    if a timeout occurs
     * @throws InvalidDeviceStateException      if the device state is invalid
     * @throws RemovedCardException             if the card is removed
     * @throws RequestQueueFullException        if the request queue is full
     */
    public byte[] transceiveApdu(int slotNum, byte[] command, int timeout) throws
            CardTimeoutException, CommunicationErrorException, CommunicationTimeoutException,
            InvalidDeviceStateException, RemovedCardException, RequestQueueFullException {

        byte[] response = null;

        if (slotNum != 0) {
            throw new IllegalArgumentException(
                    "The slot number (" + slotNum + ") is invalid.");
        }

        if (command == null) {
            throw new IllegalArgumentException("The command is null.");
        }

        if (command.length == 0) {
            throw new IllegalArgumentException("The command length is equal to zero.");
        }

        if (timeout < 0) {
            throw new IllegalArgumentException(
                    "The timeout (" + timeout + ") is less than zero.");
        }

        synchronized (this) {
            /* Check the current state */
            if (readerState.getState() != 6) {
                throw new InvalidDeviceStateException("The current state is not equal to specific.");
            }

            /* Check the active protocol (it must be T=0 or T=1) */
            if (apduProtocol.getProtocol() == 0) {
                throw new InvalidDeviceStateException(
                        "The active protocol is not equal to either T=0 or T=1.");
            }

            try {
                response = cardTransceiver.transmit(slotNum, command, timeout);
            } catch (RemovedCardException e) {
                readerState.setState(1);
                throw e;
            }
        }

        return response;
    }

    /**
     * Puts a command for transmission to the Audio Jack Reader instance.
     *
     * @param command the command to send
     * @return <code>true</code> if the request is queued successfully
     *         <code>false</code> otherwise
     */
    public boolean sendCommand(byte[] command) {
        boolean returnValue = false;

        // A null command throws NullPointerException here, because command.length is read before
        // buildFrame can check for null.
        returnValue = sendCommand(command, 0, command.length);

        return returnValue;
    }

    /**
     * Puts a command for transmission to the Audio Jack Reader instance.
     *
     * @param command the command to send
     * @param offset  the start offset in array for the data
     * @param count   the number of bytes from the command
     * @return <code>true</code> if the request is queued successfully,
     *         <code>false</code> otherwise
     */
    public boolean sendCommand(byte[] command, int offset, int count) {
        boolean returnValue = false;

        byte[] frame = buildFrame(command, offset, count);

        if (frame != null) {
            returnValue = enqueue(frame);
        }

        return returnValue;
    }

    /**
     * Builds the frame for the given command.
     *
     * @param command the command to send
     * @param offset  the start offset in array for the data
     * @param count   the number of bytes from the command
     * @return the constructed frame or <code>null</code> if it failed
     */
    public byte[] buildFrame(byte[] command, int offset, int count) {
        byte[] frame = null;

        // A bad range makes this return null instead of throwing, and sendCommand then reports
        // false.
        if ((command != null) && (offset >= 0) && (count >= 0) &&
                ((offset + count) <= command.length)) {
            // The length field counts the data plus the 2 CRC bytes, and the frame adds 3 header
            // bytes; for example, 4 data bytes give length 6 and a 9-byte frame.
            int length = count + 2;
            int bytesInBuffer = length + 3;
            int i = 0;

            frame = new byte[bytesInBuffer];
            // 35 is the first byte of every outgoing frame.
            frame[i++] = 35;

            /* Set the length bytes */
            frame[i++] = (byte) (length >> 8);
            frame[i++] = (byte) length;

            /* Set the bytes to be sent (command data) */
            System.arraycopy(command, offset, frame, i, count);

            /* Calculate and set the checksum of the frame */
            CRC16 crc16 = new CRC16();
            // The CRC covers the header and data but not the two trailing CRC bytes.
            crc16.update(frame, 0, frame.length - 2);

            long x = crc16.getCrc();

            // The CRC is written high byte first.
            frame[frame.length - 2] = (byte) ((x >> 8) & 0xFF);
            frame[frame.length - 1] = (byte) (x & 0xFF);
        } else {
            frame = null;
        }

        return frame;
    }

    /**
     * Puts a frame for transmission to the Audio Jack Reader instance.
     *
     * @param frame the frame to send
     * @return <code>true</code> if the frame is queued successfully,
     *         <code>false</code> otherwise
     */
    public boolean enqueue(byte[] frame) {
        boolean returnValue = false;

        if (frame == null) {
            returnValue = false;
        } else {

            Request request = new Request();

            request.setData(frame);

            // The queue is shared with the transmit thread, which polls and clears it under the
            // same monitor.
            synchronized (requestQueue) {
                returnValue = (requestQueue.offer(request));
            }
        }

        return returnValue;
    }

    /**
     * Verifies the frame and checks it if it is valid.
     *
     * @param frame the received frame
     * @return <code>true</code> if the frame is valid, <code>false</code>
     *         otherwise
     */
    public boolean verifyFrame(byte[] frame) {
        // A null frame throws NullPointerException here before the overload's null check runs.
        return (verifyFrame(frame, 0, frame.length));
    }

    /**
     * Verifies the frame and checks it if it is valid.
     *
     * @param frame the received frame
     * @param offset the start offset in array for the data
     * @param count  the number of bytes from the frame
     * @return <code>true</code> if the frame is valid, <code>false</code>
     *         otherwise
     */
    public boolean verifyFrame(byte[] frame, int offset, int count) {
        boolean returnValue = false;

        // At least 3 bytes are required so that the CRC bytes and one covered byte exist.
        if ((frame != null) && (offset >= 0) && (count >= 3) &&
                ((offset + count) <= frame.length)) {

            /* Calculate the checksum of the frame */
            CRC16 crc16 = new CRC16();
            crc16.update(frame, offset, count - 2);

            /* Extract the checksum bytes from the frame */
            long frameCrc =
                    (frame[offset + count - 2] & 0xFF) |
                    ((frame[offset + count - 1] & 0xFF) << 8);

            if (crc16.getCrc() == frameCrc) {
                returnValue = true;
            }
        }

        return returnValue;
    }

    /**
     * The OnStatusAvailableListener class provides notification when receiving
     * status responses.
     */
    public interface OnStatusAvailableListener {

        /**
         * Called when a status response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param status            the received status
         */
        void onStatusAvailable(AudioJackReader audioJackReader, Status status);
    }

    /**
     * The OnFirmwareVersionAvailableListener class provides notification when
     * receiving firmware version responses.
     */
    public interface OnFirmwareVersionAvailableListener {

        /**
         * Called when a firmware version response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param firmwareVersion   the firmware version
         */
        void onFirmwareVersionAvailable(AudioJackReader audioJackReader, String firmwareVersion);
    }

    /**
     * The OnResultAvailableListener class provides notification when receiving
     * result responses.
     */
    public interface OnResultAvailableListener {

        /**
         * Called when a result response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param result            the received result
         */
        void onResultAvailable(AudioJackReader audioJackReader, Result result);
    }

    /**
     * The OnTrackDataOptionAvailableListener class provides notification when
     * receiving track data option responses.
     */
    public interface OnTrackDataOptionAvailableListener {

        /**
         * Called when a track data option response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param option            the enabled track data, as bit flags
         */
        void onTrackDataOptionAvailable(AudioJackReader audioJackReader, int option);
    }

    /**
     * The OnTrackDataAvailableListener class provides notification when
     * receiving track data responses.
     */
    public interface OnTrackDataAvailableListener {

        /**
         * Called when a track data response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param trackData         the track data
         */
        void onTrackDataAvailable(AudioJackReader audioJackReader, TrackData trackData);
    }

    /**
     * The OnDukptOptionAvailableListener class provides notification of the
     * requested DUKPT option.
     */
    public interface OnDukptOptionAvailableListener {

        /**
         * Called when a DUKPT option response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param enabled           <code>true</code> if the option is enabled
         * @see                     AudioJackReader
         */
        void onDukptOptionAvailable(AudioJackReader audioJackReader, boolean enabled);
    }

    /**
     * The OnCustomIdAvailableListener class provides notification of the
     * requested user-defined custom ID.
     */
    public interface OnCustomIdAvailableListener {

        /**
         * Called when a custom ID response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param customId          the 10-byte custom ID
         * @see                     AudioJackReader
         */
        void onCustomIdAvailable(AudioJackReader audioJackReader, byte[] customId);
    }

    /**
     * The OnDeviceIdAvailableListener class provides notification of the
     * requested device ID.
     */
    public interface OnDeviceIdAvailableListener {

        /**
         * Called when a device ID response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param deviceId          the 8-byte device ID
         * @see                     AudioJackReader
         */
        void onDeviceIdAvailable(AudioJackReader audioJackReader, byte[] deviceId);
    }

    /**
     * The OnResetCompleteListener class provides notification when the reset is
     * complete.
     */
    public interface OnResetCompleteListener {

        /**
         * Called when the Audio Jack Reader is reset.
         *
         * @param audioJackReader   the reset Audio Jack Reader
         */
        void onResetComplete(AudioJackReader audioJackReader);
    }

    /**
     * The OnPiccAtrAvailableListener class provides notification when the
     * PICC ATR response has been received.
     */
    public interface OnPiccAtrAvailableListener {

        /**
         * Called when the PICC ATR response has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param atr               the ATR of the card
         * @see                     AudioJackReader
         */
        void onPiccAtrAvailable(AudioJackReader audioJackReader, byte[] atr);

    }

    /**
     * The OnPiccResponseApduAvailableListener class provides notification when
     * the PICC response APDU has been received.
     */
    public interface OnPiccResponseApduAvailableListener {

        /**
         * Called when the PICC response APDU has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param responseApdu      the response APDU
         * @see                     AudioJackReader
         */
        void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] responseApdu);
    }

    /**
     * The OnRawDataAvailableListener class provides notification when raw data
     * has been received.
     */
    public interface OnRawDataAvailableListener {

        /**
         * Called when raw data has been received.
         *
         * @param audioJackReader   the committing Audio Jack Reader
         * @param rawData           the raw data from the device
         * @see                     AudioJackReader
         */
        void onRawDataAvailable(AudioJackReader audioJackReader, byte[] rawData);
    }
}
