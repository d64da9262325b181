/*
 * Connects a USB card terminal through Android's permission broadcast flow and keeps an
 * AudioManager for the headset check. startUsbMonitoring registers usbReceiver and then asks
 * permission for each device already attached. Each grant arrives as a broadcast and hands that
 * device to terminal.connect; later attaches repeat the request, and a detach disconnects.
 * stopUsbMonitoring undoes the registration and disconnects, so it pairs with a prior
 * startUsbMonitoring. KadHandler reads the terminal through getTerminal to pick the USB path.
 */
package com.welvera.welvera.forms.worker.kad;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.util.Log;

import com.zalrorel.common.SmartCardDeviceUtils;
import com.zalrorel.smartcard.InvalidDeviceException;
import com.zalrorel.smartcard.mykad.MyKadTerminal;

import java.util.HashMap;

public class MyKadHelper{
    String tag=getClass().getSimpleName();
    private Context context;
    private AudioManager audioManager;
    /**
     * Made once in the constructor and only given a device in usbReceiver on a permission grant.
     */
    MyKadTerminal terminal;

    public MyKadHelper(Context context) {
        this.context = context;
        if (terminal==null)
            terminal = new MyKadTerminal(context);
        if (audioManager==null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public MyKadTerminal getTerminal() {
        return terminal;
    }

    /**
     * Requests permission for every device the UsbManager lists; requestUsbPermission skips those
     * without a smart card interface, so only those get a dialog.
     */
    public void requestUsbPermissionOnConnectedUsbDevice() {
        Log.d(tag,"requestUsbPermissionOnConnectedUsbDevice");
        UsbManager m = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devicesMap = m.getDeviceList();
        // With nothing attached only a log line is written; a reader plugged in later is picked up
        // by the attach broadcast instead, if monitoring is on.
        if (devicesMap == null || devicesMap.isEmpty()) {
            Log.d(tag,"requestUsbPermissionOnAllConnectedUsbDevice|No smart card reader attach to the system");
        } else {
            try {
                for (UsbDevice d : devicesMap.values()) {
                    Log.d(tag,"requestUsbPermissionOnAllConnectedUsbDevice|device|" + d.getDeviceId() + "|" + d.getDeviceName());
                    this.requestUsbPermission(d);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Explicitly requests permission for the given usb device if the smart card utilities accept it;
     * the result is delivered to usbReceiver as a broadcast.
     */
    public void requestUsbPermission(UsbDevice usbDevice) {
        // The action string must match the filter in registerUsbReceiver and the check in
        // usbReceiver, or the grant reply is never handled.
        Intent intent = new Intent("com.welvera.welvera.USB_PERMISSION");
        PendingIntent pendingUsbIntent =PendingIntent.getBroadcast(this.context,0,intent,0);
        UsbManager usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);

        try {
            // Devices without a smart card interface get no request;
            // InvalidDeviceException is logged and ignored.
            if (SmartCardDeviceUtils.hasSmartCardInterface(usbDevice)) {
                Log.d("USB REQUEST","requestUsbPermission|" + usbDevice.getDeviceName() + "|vendorId:" + usbDevice.getVendorId() + "|productId:" + usbDevice.getProductId());
                // Returns at once; the user's answer comes later as the broadcast built above,
                // carrying the device and the granted flag.
                usbManager.requestPermission(usbDevice, pendingUsbIntent);
            }
        } catch (InvalidDeviceException e) {
            Log.e("ERROR","InvalidDeviceException",e);
        }
    }

    /**
     * Register Application BroadcastReceiver for ACTION_USB_PERMISSION, ACTION_USB_DEVICE_ATTACHED and ACTION_USB_DEVICE_DETACHED
     */
    private void registerUsbReceiver() {
        context.registerReceiver(usbReceiver, new IntentFilter("com.welvera.welvera.USB_PERMISSION"));
        context.registerReceiver(usbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        context.registerReceiver(usbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
    }

    /**
     * Handles usb permission results and device attach/detach events, passing granted devices to the terminal
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(tag,"UsbReceiver|action=" + action);
            if ("com.welvera.welvera.USB_PERMISSION".equals(action)) {
                // The device is read before the grant check, since both branches log its name.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A missing granted flag counts as denied.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    Log.d(tag,"UsbReceiver|Permission granted for device: " + usbDevice.getDeviceName());
                    try {
                        // Connection failures are only logged, so the terminal stays unconnected
                        // and readKad falls back to audio or manual entry.
                        terminal.connect(usbDevice);
                    } catch (Exception e) {
                        Log.e(tag,"Error in connecting device", e);
                    }
                } else {
                    Log.d(tag,"UsbReceiver|Permission denied for device: " + usbDevice.getDeviceName());
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.i(tag,"ACTION_USB_DEVICE_ATTACHED");
                // An attached device is not connected here; it goes through the same permission
                // request and is connected only once the grant broadcast arrives.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                requestUsbPermission(usbDevice);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if(terminal != null){
                    // Any detach disconnects the terminal, whichever device was removed.
                    terminal.disconnect();
                }
            }
        }
    };

    /**
     * Start USB Monitoring process
     */
    public void startUsbMonitoring() {
        // The receiver is registered first so the grant replies for already attached devices reach
        // usbReceiver.
        registerUsbReceiver();
        requestUsbPermissionOnConnectedUsbDevice();
    }

    /**
     * Stop USB monitoring process
     */
    public void stopUsbMonitoring() {
        try {
            // If the receiver was never registered this throws IllegalArgumentException, which is
            // caught, and the disconnect is then skipped.
            context.unregisterReceiver(this.usbReceiver);
            if(terminal != null){
                terminal.disconnect();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
