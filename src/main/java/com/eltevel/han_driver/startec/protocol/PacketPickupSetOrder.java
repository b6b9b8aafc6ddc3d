/*
 * Sends a pickup-assignment request and decodes the order id and request type from the reply. The
 * header flag selects the 'S' or 'R' variant, and the 8-byte body is the same for both.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketPickupSetOrder extends PacketHeader {

    static public final char PROTOCOL_FLAG_PICKUP_SET_ORDER_MY_ORDER_0x53 = 'S';
    static public final char PROTOCOL_FLAG_PICKUP_SET_ORDER_NOT_MY_ORDER_0x52 = 'R';
    static final String TAG = "PacketPickupSetOrder";
    short dataLength;
    int orderId;
    int requesttype = 0;
    public int recvOrderId;
    public int recvRequestType;

    public PacketPickupSetOrder(PacketHeader h) {
        setHeader(h);
    }


    /**
     * _isMyPickup picks 'S' when true and 'R' otherwise. The body is always the two ints, so
     * dataLength is fixed at 8 and getBytes returns 12 bytes.
     */
    public PacketPickupSetOrder(boolean _isMyPickup, int _orderId, int _requesttype) {

        char flag = _isMyPickup ? PROTOCOL_FLAG_PICKUP_SET_ORDER_MY_ORDER_0x53 : PROTOCOL_FLAG_PICKUP_SET_ORDER_NOT_MY_ORDER_0x52;

        this.orderId = _orderId;
        this.requesttype = _requesttype;

        this.dataLength = 8;
        setHeader(flag, this.dataLength);

    }


    @Override
    public byte[] getBytes() {
        byte[] buffer = new byte[dataLength + 4];
        int offset = 0;
        System.arraycopy(super.getBytes(), 0, buffer, 0, 4);
        offset += 4;
        setInt(buffer, offset, orderId); // data[0]
        offset += 4;
        setInt(buffer, offset, requesttype); // data[1]

        return buffer;
    }

    /**
     * Reads the reply as two consecutive ints. Only a null or empty buffer is skipped, and it
     * leaves both recv fields at 0.
     */
    @Override
    public void from(byte[] buffer) {
        if (buffer == null || buffer.length == 0)
            return;

        int offset = 0;
        recvOrderId = getInt(buffer, offset);
        offset += 4;
        recvRequestType = getInt(buffer, offset);
    }
}
