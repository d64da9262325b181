package com.obvario.audiojack;

/**
 * The {@link UnresponsiveCardException UnresponsiveCardException} is thrown
 * to indicate the card is not responding.
 */
public class UnresponsiveCardException extends ReaderException {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public UnresponsiveCardException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public UnresponsiveCardException(String message) {
        super(message);
    }

}
