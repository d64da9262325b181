// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a USB smart-card reader (CCID class, bulk endpoints 0x02 out / 0x81 in) with a MyKad
 * in its slot (or none), optionally with a MorphoSmart fingerprint sensor on a CDC data interface
 * (0x04 out / 0x83 in) that takes ILV verify requests. The app reaches it through UsbManager and
 * UsbDeviceConnection (ShadowUsbReaderManager, ShadowUsbReaderConnection).
 */
public class UsbCardReader {

    static final Map<String, UsbCardReader> ATTACHED = new HashMap<>();

    public final UsbDevice device;
    /** The card in the slot, null when the slot is empty. */
    public MyKadCard card;
    /** The finger the holder puts on the sensor. */
    public String finger;

    private final ByteArrayOutputStream ccidIn = new ByteArrayOutputStream();
    private final ByteArrayOutputStream sensorIn = new ByteArrayOutputStream();

    public UsbCardReader(MyKadCard card, boolean fingerprintSensor) {
        this.card = card;
        UsbInterface ccid = new UsbInterface(0, 0, "ccid", UsbConstants.USB_CLASS_CSCID, 0, 0);
        ccid.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbInterface cdc = new UsbInterface(1, 0, "sensor", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        cdc.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x04, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 0);
        configuration.setInterfaces(fingerprintSensor ? new UsbInterface[]{ccid, cdc} : new UsbInterface[]{ccid});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x90CC, 0, 0, 0, "Reader", "MyKad reader",
                "1.0", new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false).build(
                new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    /** Plugs the reader into the phone; the user will allow the app to use it. */
    public UsbCardReader plugIn() {
        ATTACHED.clear();
        ATTACHED.put(device.getDeviceName(), this);
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return this;
    }

    /** One bulk transfer: OUT hands a message to the reader or the sensor, IN takes the pending answer. */
    synchronized int transfer(UsbEndpoint endpoint, byte[] buffer, int length) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            byte[] message = Arrays.copyOf(buffer, length);
            if (endpoint.getAddress() == 0x02) ccid(message);
            else verify(message);
            return length;
        }
        ByteArrayOutputStream in = endpoint.getAddress() == 0x81 ? ccidIn : sensorIn;
        byte[] pending = in.toByteArray();
        if (pending.length == 0) return -1;
        // A CCID read gives at most one 64-byte packet, whereas a real bulk IN may return up to
        // length bytes across packets; sensor reads are not capped.
        int n = Math.min(Math.min(length, pending.length), endpoint.getAddress() == 0x81 ? endpoint.getMaxPacketSize() : length);
        System.arraycopy(pending, 0, buffer, 0, n);
        in.reset();
        in.write(pending, n, pending.length - n);
        return n;
    }

    /** CCID: PC_to_RDR_IccPowerOn (62), IccPowerOff (63) and XfrBlock (6F). */
    private void ccid(byte[] m) {
        byte slot = m[5], seq = m[6];
        switch (m[0] & 0xFF) {
            case 0x62:
                answer(0x80, slot, seq, card == null ? null : card.atr);
                break;
            case 0x63:
                ccidIn.write(new byte[]{(byte) 0x81, 0, 0, 0, 0, slot, seq, (byte) (card == null ? 0x02 : 0x01), 0, 0}, 0, 10);
                break;
            case 0x6F:
                int length = ByteBuffer.wrap(m, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                answer(0x80, slot, seq, card == null ? null : card.transmit(Arrays.copyOfRange(m, 10, 10 + length)));
                break;
            default:
                answer(0x80, slot, seq, null);
        }
    }

    /** RDR_to_PC_DataBlock; without data the card is absent (status 42: failed, no ICC; error FE: ICC mute). */
    private void answer(int type, byte slot, byte seq, byte[] data) {
        int n = data == null ? 0 : data.length;
        ccidIn.write(new byte[]{(byte) type, (byte) n, (byte) (n >> 8), 0, 0, slot, seq,
                (byte) (data == null ? 0x42 : 0x00), (byte) (data == null ? 0xFE : 0x00), 0}, 0, 10);
        if (data != null) ccidIn.write(data, 0, n);
    }

    /**
     * MorphoSmart ILV verify (SYNC, length, ~length, 20, payload length, payload, EN): compares the
     * finger on the sensor with the templates in the request; answers status 0 and 1 (match) or 2.
     */
    private void verify(byte[] packet) {
        byte[] finger = MyKadCard.template(this.finger == null ? "" : this.finger);
        int end = 15 + ((packet[13] & 0xFF) | (packet[14] & 0xFF) << 8);
        boolean match = false;
        for (int at = 15 + 5; at + 3 <= end; ) {
            int length = (packet[at + 1] & 0xFF) | (packet[at + 2] & 0xFF) << 8;
            match |= Arrays.equals(Arrays.copyOfRange(packet, at + 3, at + 3 + length), finger);
            at += 3 + length;
        }
        ByteBuffer reply = ByteBuffer.allocate(2 + 19).order(ByteOrder.LITTLE_ENDIAN);
        reply.putShort((short) 19).put("SYNC".getBytes()).putInt(5).putInt(~5).put((byte) 0x20).putShort((short) 2)
                .put((byte) 0).put((byte) (match ? 1 : 2)).put("EN".getBytes());
        sensorIn.write(reply.array(), 0, reply.capacity());
    }
}
