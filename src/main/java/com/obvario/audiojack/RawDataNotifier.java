package com.obvario.audiojack;

/**
 * The raw data notifier passes a received frame to the raw data listener in
 * a thread.
 */
final class RawDataNotifier implements Runnable {

    /**
     * The linked Audio Jack Reader instance.
     */
    private AudioJackReader reader;

    /**
     * The Audio Jack Reader instance passed to the listener.
     */
    private AudioJackReader subject;

    /**
     * The received frame.
     */
    private byte[] frame;

    /**
     * Initializes a raw data notifier.
     *
     * @param reader  the linked Audio Jack Reader instance
     * @param subject the Audio Jack Reader instance passed to the listener
     * @param frame   the received frame
     */
    public RawDataNotifier(AudioJackReader reader, AudioJackReader subject, byte[] frame) {
        this.reader = reader;
        this.subject = subject;
        this.frame = frame;
    }

    @Override
    public final void run() {

        // The listener is checked again here because it can be cleared after this notifier thread
        // was created.
        if ((frame != null)  && (reader.rawDataListener != null)) {
            reader.rawDataListener.onRawDataAvailable(subject, frame);
        }

    }
}
