// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the USB connection to a plugged UsbCardReader: bulk transfers go to the reader's
 * endpoints (Robolectric's own shadow only records what is written).
 */
@Implements(UsbDeviceConnection.class)
public class ShadowUsbReaderConnection extends ShadowUsbDeviceConnection {

    @RealObject
    private UsbDeviceConnection connection;

    private UsbCardReader reader() {
        UsbDevice device = ReflectionHelpers.getField(connection, "mDevice");
        return UsbCardReader.ATTACHED.get(device.getDeviceName());
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return reader() != null;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    /**
     * The timeout is ignored: an IN with nothing pending gives -1 at once, whereas
     * UsbDeviceConnection waits for the timeout.
     */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        UsbCardReader reader = reader();
        return reader == null ? -1 : reader.transfer(endpoint, buffer, length);
    }

    @Implementation
    protected void close() {
    }
}
