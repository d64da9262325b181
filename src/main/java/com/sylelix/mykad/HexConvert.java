package com.sylelix.mykad;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HexConvert {
    /**
     * Convert an Integer value into little endian bytes
     * @return little endian bytes
     */
    public static byte[] toLittleEndianBytes(int value){
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(value);
        ((Buffer) b).flip();
        return b.array();
    }

    /**
     * Convert byte array to hex string
     * @return hex string
     */
    static public String toHexString(byte[] data){
        StringBuilder hexString = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Adding 0x0800 makes every byte, negative ones included, a four-digit hex value;
            // dropping the first digit leaves two lowercase digits, e.g. -1 gives "7ff" then "ff".
            hexString.append(Integer.toHexString(b + 0x0800).substring(1));
        }
        return hexString.toString();
    }

    /**
     * Convert hex string to byte array
     * @return byte array, or null if the string is empty or invalid
     */
    static public byte[] fromHexString(String hexString){
        try {
            int n = hexString.length();
            // An empty string gives null rather than an empty array.
            if (n == 0) return null;

            // With an odd length the last pair reads past the end, the exception is caught and
            // null is returned.
            byte[] byteData = new byte[n / 2];

            for (int i = 0; i < n; i += 2) {
                byteData[i / 2] = (byte) Integer.parseInt(hexString.substring(i, i + 2), 16);
            }

            return byteData;
        }
        catch(Exception ex){
            return null;
        }
    }

    /**
     * Convert short to little endian byte array
     * @return byte array
     */
    public static byte[] shortToBytes(short data){
        // The low byte comes first, e.g. 0x1234 gives {0x34, 0x12}.
        return new byte[]{(byte)(data & 0xff), (byte)((data & 0xff00) >> 8)};
    }
}
