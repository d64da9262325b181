package com.zalrorel.common;

public class CommonUtils {
    public static String truncate(String value)
    {
        // Null and strings shorter than 6 characters come back unchanged; longer ones keep only
        // the first 5, so a 5-character input passes as is.
        String result=value;
        if ((value!=null)&&(value.length()>=6)) {
            result=value.substring(0, 5);
        }
        return result;
    }

    public static String readTrimmedString(byte[] source, short offset, short length) {
        byte[] data = copyRange(source,offset,length);

        //return trimmed string
        return new String(data).trim();
    }

    /** copy specified range, in case of source data exceed length, just copy source to end of source
     *
     * @param source - source data
     * @param offset - start position
     * @param length - range size
     * @return - sub range
     */
    public static byte[] copyRange(byte[] source, short offset, short length)
    {
        // The result is always length bytes; when the source ends early the tail stays zero, and
        // readTrimmedString's trim() then drops those zero bytes.
        byte[] data=new byte[length];
        // Bytes available from offset to the end of source; the copy takes the smaller of this and
        // length.
        short tempLength=(short) (source.length-offset);
        System.arraycopy(source, offset, data, 0, (length>=tempLength)? tempLength:length);
        return data;
    }

    /** convert binary coded decimal to date dd/MM/yyyy
     *
     * @param data - source data
     * @return date or "" in case of wrong format
     */
    public static String bcdToDate(byte[] data)
    {
        String date="";
        if (data.length < 4) {
            date="";
        } else {
            // A zero first byte is taken as an empty date and yields "".
            if (data[0]==0)
            {
                date="";
            }
            else
            {
                // Each byte holds two BCD digits, high nibble first. The order is century, year,
                // month, day, so bytes 0x20 0x19 0x07 0x15 give "15/07/2019".
                int c10 = data[0] >> 4;
                int c11 = data[0] & 15;
                int c20 = data[1] >> 4;
                int c21 = data[1] & 15;
                int m0 = data[2] >> 4;
                int m1 = data[2] & 15;
                int d0 = data[3] >> 4;
                int d1 = data[3] & 15;

                date=String.format("%d%d/%d%d/%d%d%d%d", d0,d1,m0,m1,c10,c11,c20,c21);
            }
        }
        return date;
    }
}
