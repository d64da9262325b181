package com.obvario.audiojack;

/**
 * The {@link UnsupportedCardException UnsupportedCardException} is thrown
 * to indicate that the card is not supported.
 */
public class UnsupportedCardException extends ReaderException {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public UnsupportedCardException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public UnsupportedCardException(String message) {
        super(message);
    }

}
