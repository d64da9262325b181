package com.obvario.audiojack;

/**
 * One frame queued for the transmit thread.
 */
final class Request {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
