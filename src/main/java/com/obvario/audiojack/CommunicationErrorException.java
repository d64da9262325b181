package com.obvario.audiojack;

/**
 * The {@link CommunicationErrorException CommunicationErrorException} is thrown
 * to indicate a communication error.
 */
public class CommunicationErrorException extends ReaderException {

    /**
     * Fixed serialization version, kept equal to the other reader exceptions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public CommunicationErrorException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public CommunicationErrorException(String message) {
        super(message);
    }

}
