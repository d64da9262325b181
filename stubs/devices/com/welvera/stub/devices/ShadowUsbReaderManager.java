// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * Stand-in for the system's USB permission dialog: a permission request is answered at once, as
 * when the user taps OK (or the permission was given before), with the app's PendingIntent carrying
 * the device and the answer.
 */
@Implements(UsbManager.class)
public class ShadowUsbReaderManager extends ShadowUsbManager {

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        try {
            // Answers at once without a dialog, granting only a permission that already exists.
            pi.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device)));
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
