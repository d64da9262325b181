package com.obvario.audiojack;

/**
 * The {@link RemovedCardException RemovedCardException} is thrown
 * to indicate the card is removed from the reader.
 */
public class RemovedCardException extends ReaderException {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public RemovedCardException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public RemovedCardException(String message) {
        super(message);
    }

}
