/*
 * Command CC 06 00 00 with a caller-supplied hex length and no data.
 */
package com.sylelix.mykad;

import com.zalrorel.smartcard.Apdu;

public class MyKadReadReadInfoCommand extends Apdu {

    public MyKadReadReadInfoCommand(String readLength) {
        super("CC", "06", "00", "00", readLength, "");
    }

}
