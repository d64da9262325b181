package com.obvario.audiojack;

/**
 * The reset task sends the reset tone for a while and then notifies the
 * listener.
 */
final class ResetTask implements Runnable {

    /**
     * The linked AudioJackReader instance.
     */
    private AudioJackReader reader;

    /**
     * The callback object to be called when the reset is completed.
     */
    private AudioJackReader.OnResetCompleteListener listener;

    /**
     * Instantiates a new ResetTask object.
     *
     * @param subject  The linked Audio Jack Reader instance (unused)
     * @param reader   The linked AudioJackReader instance
     * @param listener The callback object to be called when the reset is completed
     */
    public ResetTask(AudioJackReader subject, AudioJackReader reader, AudioJackReader.OnResetCompleteListener listener) {
        this.reader = reader;
        this.listener = listener;
    }

    @Override
    public final void run() {

        // Holding the reader monitor blocks card operations for the whole reset, about 2 seconds.
        synchronized (reader) {
            /* Disable data transmission */
            reader.transmitEnabled = false;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                /* Interrupted - Ignore and then continue the process */
            }

            /* Enable data transmission */
            reader.transmitEnabled = true;

            // The second pause lets the device settle after the tone before the completion
            // callback.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                /* Interrupted - Ignore and then continue the process */
            }

            // A listener passed to reset takes precedence over the registered one.
            if (listener != null) {
                listener.onResetComplete(reader);
            } else if (reader.resetCompleteListener != null) {
                reader.resetCompleteListener.onResetComplete(reader);
            }
        }
    }
}
