package com.obvario.audiojack;

/**
 * The {@link CardTimeoutException CardTimeoutException} is thrown to indicate
 * the card did not respond in time.
 */
public class CardTimeoutException extends ReaderException {

    /**
     * Fixed serialization version, kept equal to the other reader exceptions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public CardTimeoutException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public CardTimeoutException(String message) {
        super(message);
    }

}
