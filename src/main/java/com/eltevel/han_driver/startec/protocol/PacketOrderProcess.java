/*
 * Builds an order-processing request and reads the reply to it. The sending constructor calls
 * dataLen, which encodes the reason as EUC-KR, sets the header length and fills reasonByte, which
 * getBytes later copies out. from parses the server's answer into the recv fields.
 */
package com.eltevel.han_driver.startec.protocol;

import java.io.UnsupportedEncodingException;

public class PacketOrderProcess extends PacketHeader {

    static public final char PROTOCOL_FLAG_ORDER_PROCESS_0x73 = 's';
    short dataLength;

    int orderId;
    String reason;
    byte[] reasonByte;

    public int recvOrderId;
    public int recvResult;
    public String recvMsg;

    public PacketOrderProcess(int _orderId, String _reason) {

        this.orderId = _orderId;
        this.reason = _reason;

        this.dataLength = dataLen();
        setHeader(PacketOrderProcess.PROTOCOL_FLAG_ORDER_PROCESS_0x73, dataLength);


    }

    /**
     * The length is the 4-byte order id plus the encoded reason; a three-syllable Hangul reason
     * takes 6 EUC-KR bytes, giving 10. If the charset is unavailable, the method returns -1 and
     * reasonByte stays null.
     */
    short dataLen() {
        short leanth = -1;
        try {
            reasonByte = reason.getBytes("euc-kr");
            leanth = (short) (reasonByte.length + 4);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return leanth;
    }


    /**
     * The output is the 4-byte header, the order id and then the reason bytes, filling exactly
     * dataLength + 4 bytes.
     */
    @Override
    public byte[] getBytes() {
        byte[] buffer = new byte[dataLength + 4];

        int offset = 0;
        System.arraycopy(super.getBytes(), 0, buffer, 0, 4);
        offset += 4;
        setInt(buffer, offset, orderId); // data[0]
        offset += 4;
        System.arraycopy(reasonByte, 0, buffer, offset, reasonByte.length);

        return buffer;
    }


    public PacketOrderProcess(PacketHeader h) {
        setHeader(h);
    }

    /**
     * A null or empty reply leaves recvOrderId and recvResult at 0 and recvMsg null.
     */
    @Override
    public void from(byte[] buffer) {
        if (buffer == null || buffer.length == 0)
            return;

        int offset = 0;
        recvOrderId = getInt(buffer, offset);
        offset += 4;
        recvResult = getInt(buffer, offset);
        offset += 4;

        if (buffer.length > offset) {
            recvMsg = getString(buffer, offset);
        }
    }


}
