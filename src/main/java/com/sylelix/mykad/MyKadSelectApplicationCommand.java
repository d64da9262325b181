/*
 * Fixed command carrying a 10-byte data field that matches its 0A length. isSelectSuccess accepts
 * only a non-null reply ending in 6105, and that 05 equals the length MyKadGetResponseCommand
 * requests.
 */
package com.sylelix.mykad;

import com.zalrorel.smartcard.Apdu;

public class MyKadSelectApplicationCommand extends Apdu {
    public MyKadSelectApplicationCommand() {
        super("00", "A4", "04", "00", "0A", "A0000000744A504E0010");
    }

    public boolean isSelectSuccess(String response){
        return (response != null && response.endsWith("6105"));
    }
}
