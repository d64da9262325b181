/*
 * Holds raw fingerprint template bytes as passed; getLength treats null bytes as length 0.
 */
package com.sylelix.mykad;

public class FingerprintTemplate {
    private byte[] data;

    public FingerprintTemplate(byte[] data){
        this.data = data;
    }

    public byte[] getData(){
        return data;
    }

    public int getLength(){
        return data == null ? 0 : data.length;
    }
}
