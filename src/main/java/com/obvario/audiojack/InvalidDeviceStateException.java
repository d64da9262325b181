package com.obvario.audiojack;

/**
 * The {@link InvalidDeviceStateException InvalidDeviceStateException} is thrown
 * to indicate the device is in invalid state.
 */
public class InvalidDeviceStateException extends ReaderException {

    private static final long serialVersionUID = 1L;

    /**
     * Class constructor. A simple default exception is created.
     */
    public InvalidDeviceStateException() {
    }

    /**
     * Class constructor. An exception with a message is created.
     *
     * @param message exception message.
     */
    public InvalidDeviceStateException(String message) {
        super(message);
    }

}
