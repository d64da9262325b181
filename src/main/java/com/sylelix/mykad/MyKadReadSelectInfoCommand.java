/*
 * Command CC 00 00 00 with length 08 and caller-supplied data.
 */
package com.sylelix.mykad;

import com.zalrorel.smartcard.Apdu;

public class MyKadReadSelectInfoCommand extends Apdu {

    public MyKadReadSelectInfoCommand(String content) {
        super("CC", "00", "00", "00", "08", content);
    }

}
