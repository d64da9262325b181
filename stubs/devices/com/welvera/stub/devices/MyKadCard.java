// Device stand-in for the tests under Robolectric (no such device here); the class comment says what it stands for.
package com.welvera.stub.devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a Malaysian identity card (MyKad) with its JPN application: it answers the command
 * APDUs a reader passes on (select the application, get response, set length, select info, read
 * info) from data pages built from the holder's details set on its fields. Both reader stand-ins
 * (UsbCardReader, AudioJackCardReader) carry one.
 */
public class MyKadCard {

    /** The holder's details; dates as yyyy-MM-dd, the postcode as 5 digits. */
    public String name = "", icNumber = "", gender = "", oldIcNumber = "", birthDate = "", birthPlace = "",
            dateIssued = "", citizenship = "", race = "", religion = "", eastMalaysia = "",
            address1 = "", address2 = "", address3 = "", postcode = "", city = "", state = "";

    /** The two fingers enrolled on the card; their templates are on page 3. */
    public String finger1 = "right thumb", finger2 = "left thumb";

    /** The status word that ends each page read: 9000, or 6281 (part of the data may be corrupted) on a worn card. */
    public int readStatus = 0x9000;

    /** Answer to reset: direct convention, T=0, no interface bytes, historical bytes "MK". */
    public final byte[] atr = {0x3B, 0x02, 'M', 'K'};

    private boolean selected;
    private byte[] page;
    private int offset;

    /** Answers one command APDU with its response APDU (data, then SW1 SW2). */
    public byte[] transmit(byte[] apdu) {
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF;
        if (cla == 0x00 && ins == 0xA4) {
            selected = Arrays.equals(Arrays.copyOfRange(apdu, 5, 5 + apdu[4]),
                    new byte[]{(byte) 0xA0, 0, 0, 0, 0x74, 'J', 'P', 'N', 0, 0x10});
            return selected ? sw(0x6105) : sw(0x6A82);
        }
        if (!selected) return sw(0x6985);
        if (cla == 0x00 && ins == 0xC0) return with(new byte[]{0x01, 0x00, 0x01, 0x00, 0x00}, 0x9000);
        if (cla == 0xC8 && ins == 0x32) return sw(0x9108);
        if (cla == 0xCC && ins == 0x00) {
            page = page(apdu[5]);
            offset = (apdu[9] & 0xFF) | (apdu[10] & 0xFF) << 8;
            return page == null ? sw(0x6A83) : sw(0x9108);
        }
        if (cla == 0xCC && ins == 0x06 && page != null) {
            return with(Arrays.copyOfRange(page, offset, offset + (apdu[4] & 0xFF)), readStatus);
        }
        return sw(0x6D00);
    }

    private byte[] page(int number) {
        byte[] p;
        switch (number) {
            case 1:
                p = new byte[424];
                text(p, 3, 150, name);
                text(p, 153, 80, name);
                text(p, 273, 13, icNumber);
                text(p, 286, 1, gender);
                text(p, 287, 8, oldIcNumber);
                bcd(p, 295, birthDate.replace("-", ""));
                text(p, 299, 25, birthPlace);
                bcd(p, 324, dateIssued.replace("-", ""));
                text(p, 328, 18, citizenship);
                text(p, 346, 25, race);
                text(p, 371, 11, religion);
                text(p, 382, 1, eastMalaysia);
                return p;
            case 3:
                p = new byte[1203];
                System.arraycopy(template(finger1), 0, p, 7, 512);
                System.arraycopy(template(finger2), 0, p, 605, 512);
                return p;
            case 4:
                p = new byte[152];
                text(p, 3, 30, address1);
                text(p, 33, 30, address2);
                text(p, 63, 30, address3);
                bcd(p, 93, postcode + "0");
                text(p, 96, 25, city);
                text(p, 121, 30, state);
                return p;
            default:
                return null;
        }
    }

    /** The 512-byte minutiae template of a finger (here a fixed function of its name). */
    static byte[] template(String finger) {
        byte[] t = new byte[512];
        byte[] n = finger.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < t.length; i++) t[i] = (byte) (n[i % n.length] + i);
        return t;
    }

    private static void text(byte[] p, int at, int length, String value) {
        Arrays.fill(p, at, at + length, (byte) ' ');
        byte[] b = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, p, at, Math.min(b.length, length));
    }

    private static void bcd(byte[] p, int at, String digits) {
        for (int i = 0; i + 1 < digits.length(); i += 2)
            p[at + i / 2] = (byte) Integer.parseInt(digits.substring(i, i + 2), 16);
    }

    private static byte[] sw(int sw) {
        return with(new byte[0], sw);
    }

    private static byte[] with(byte[] data, int sw) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) (sw >> 8);
        r[data.length + 1] = (byte) sw;
        return r;
    }
}
