package com.obvario.audiojack;

/**
 * The {@link RequestQueueFullException RequestQueueFullException} is thrown
 * to indicate that the request queue is full.
 */
public class RequestQueueFullException extends ReaderException {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public RequestQueueFullException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public RequestQueueFullException(String message) {
        super(message);
    }

}
