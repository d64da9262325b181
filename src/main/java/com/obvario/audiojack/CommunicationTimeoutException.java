package com.obvario.audiojack;

/**
 * The {@link CommunicationTimeoutException CommunicationTimeoutException} is thrown
 * to indicate a communication timeout.
 */
public class CommunicationTimeoutException extends ReaderException {

    /**
     * Fixed serialization version, kept equal to the other reader exceptions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public CommunicationTimeoutException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public CommunicationTimeoutException(String message) {
        super(message);
    }

}
