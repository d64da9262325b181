package com.zalrorel.smartcard;

/** Invalid device from UsbManager get attached device or used to manage the device
 */
public class InvalidDeviceException extends Exception{
    /**
     * Thrown when a device is null, cannot be opened or lacks a smart card interface.
     */
    public InvalidDeviceException(String message)
    {
        super(message);
    }
}
