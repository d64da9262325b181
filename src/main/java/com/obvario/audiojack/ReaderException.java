package com.obvario.audiojack;

/**
 * The {@link ReaderException ReaderException} is the superclass of the reader
 * exceptions.
 */
public class ReaderException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public ReaderException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public ReaderException(String message) {
        super(message);
    }

}
