/*
 * Command C8 32 00 00 with length 05 and data 080000 followed by the caller's content.
 */
package com.sylelix.mykad;

import com.zalrorel.smartcard.Apdu;

public class MyKadReadSetLengthCommand extends Apdu {

    public MyKadReadSetLengthCommand(String content) {
        super("C8", "32", "00", "00", "05", "080000"+content);
    }

}
