/*
 * Frames a command as 'SYNC', a 4-byte little-endian length and its bitwise complement, the
 * command code, a 2-byte payload length, the payload, then 'EN'. A subclass must set payload
 * before calling build(), and getPacket returns null until build runs.
 */
package com.sylelix.mykad;

public abstract class IlvRequest {
    private int headerLength = 17;

    protected byte[] packet;
    protected byte commandCode;
    protected byte[] payload;

    public IlvRequest(byte commandCode){
        this.commandCode = commandCode;
    }

    public byte[] getPacket(){
        return packet;
    }

    public void build(){
        byte[] identifier = new byte[]{'S','Y','N','C'};

        // 17 = 4 SYNC + 4 length + 4 complement + 1 code + 2 length + 2 EN.
        packet = new byte[headerLength + payload.length];

        int offset = 0;
        System.arraycopy(identifier, 0, packet, offset, identifier.length);
        offset += identifier.length;

        // Adds the code byte and the 2-byte length field, so a 10-byte payload gives 13 and a
        // 27-byte packet.
        int ilvLength = payload.length + 2 + 1;
        System.arraycopy(HexConvert.toLittleEndianBytes(ilvLength), 0, packet, offset, 4);
        offset += 4;

        System.arraycopy(HexConvert.toLittleEndianBytes(~ilvLength), 0, packet, offset, 4);
        offset += 4;

        packet[offset] = commandCode;
        offset += 1;

        short packetLength = (short)payload.length;
        // Only the first two bytes of the little-endian int are copied, which are its low 16 bits.
        System.arraycopy(HexConvert.toLittleEndianBytes(packetLength), 0, packet, offset, 2);
        offset += 2;

        System.arraycopy(payload, 0, packet, offset, payload.length);
        offset += payload.length;

        byte[] endData = {'E', 'N'};
        System.arraycopy(endData, 0, packet, offset, endData.length);
    }
}
