package com.zalrorel.common;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import com.zalrorel.smartcard.InvalidDeviceException;

public class SmartCardDeviceUtils {
    /** test whether the device has a CDC data interface
     *
     * @param device - a device to check
     * @return true in case of it has interface that using CDC, else false
     * @throws InvalidDeviceException if the device is null
     */
    public static boolean hasCdcDataInterface(UsbDevice device) throws InvalidDeviceException {
        //just wrong params
        if (device==null)
        {
            throw new InvalidDeviceException("Device is null");
        }

        // Keeps scanning after a match, so the result is true if any interface has the CDC data
        // class.
        boolean hasCdc = false;

        int icCount = device.getInterfaceCount();
        if (icCount > 0) {
            for (int ic = 0; ic < icCount; ic++) {
                UsbInterface usbInterface = device.getInterface(ic);
                int icClass = usbInterface.getInterfaceClass();

                //device has interface CDC
                if (icClass == UsbConstants.USB_CLASS_CDC_DATA) {
                    hasCdc = true;
                }
            }
        }


        return hasCdc;
    }

    /** test whether the device has a smart card interface
     *
     * @param device - a device to check
     * @return true in case of it has interface that using SmartCard interface, else false
     * @throws InvalidDeviceException if the device is null
     */
    public static boolean hasSmartCardInterface(UsbDevice device) throws InvalidDeviceException {
        //just wrong params
        if (device==null)
        {
            throw new InvalidDeviceException("Device is null");
        }

        // True if any interface has the smart card (CSCID) class; a device with no interfaces
        // gives false.
        boolean hasSmartCard = false;

        int icCount = device.getInterfaceCount();
        if (icCount > 0) {
            for (int ic = 0; ic < icCount; ic++) {
                UsbInterface usbInterface = device.getInterface(ic);
                int icClass = usbInterface.getInterfaceClass();

                //device has interface SmartCard
                if (icClass == UsbConstants.USB_CLASS_CSCID) {
                    hasSmartCard = true;
                }
            }
        }

        return hasSmartCard;
    }
}
