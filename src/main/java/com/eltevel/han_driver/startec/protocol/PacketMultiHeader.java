/*
 * Decodes the lead packet of a multi-record reply, whose 4-byte payload holds only the number of
 * records that follow. The flag constants mark the first batch and the continuing batches. getSize
 * and getDataSize return the fixed 8 and 4, not values taken from the received header.
 */
package com.eltevel.han_driver.startec.protocol;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Data paket header
 */
@EqualsAndHashCode(callSuper = false)
public class PacketMultiHeader extends PacketHeader {

    public static final char PROTOCOL_FLAG_FIRST_ORDER  = 56;  // 최초연속 배차정보
    public static final char PROTOCOL_FLAG_ORDER_SEARCH = 4;  //연속 배차정보

    protected final static int PACKET_SIZE          = 8;
    protected final static int PACKET_DATA_LENGTH   = 4;


    @Setter
    @Getter
    int      dataCount          = 0;

    public PacketMultiHeader(PacketHeader h) {
        setHeader(h);
    }

    @Override
    public int getSize() {
        return PACKET_SIZE;
    }

    @Override
    public short getDataSize() {
        return PACKET_DATA_LENGTH;
    }

    @Override
    public void from(byte[] buffer) {
        // The count is a 4-byte int at payload offset 0.
        dataCount      = getInt(buffer, 0);
    }


    public String toString() {
        return "PacketMultiHeader [dataCount=" + dataCount + ", cFlag=" + cFlag + ", cID=" + cID + ", nDataLen=" + nDataLen + "]\r\n";
    }

}
