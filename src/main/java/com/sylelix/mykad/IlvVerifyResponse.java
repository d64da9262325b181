/*
 * Reads status from the fourth-last byte and substatus from the third-last byte of a reply of at
 * least 17 bytes. For a null or shorter reply, the defaults -1 and 2 remain.
 */
package com.sylelix.mykad;

public class IlvVerifyResponse {
    private int statusCode = -1;
    private int subStatus = 2;

    public IlvVerifyResponse(byte[] readerResponse){
        if (readerResponse != null && readerResponse.length >= 17) {
            statusCode = readerResponse[readerResponse.length - 4];
            subStatus = readerResponse[readerResponse.length - 3];
        }
    }

    public int getStatusCode(){
        return statusCode;
    }

    public int getSubStatus(){
        return subStatus;
    }
}
