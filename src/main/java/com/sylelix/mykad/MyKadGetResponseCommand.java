/*
 * Fixed command built from 00, C0, 00, 00, 05 with no data; success requires a non-null reply
 * ending in 9000.
 */
package com.sylelix.mykad;

import com.zalrorel.smartcard.Apdu;

public class MyKadGetResponseCommand extends Apdu {
    public MyKadGetResponseCommand() {
        super("00", "C0", "00", "00", "05", "");
    }

    public boolean isGetResponseSuccess(String response){
        return (response != null && response.endsWith("9000"));
    }
}
