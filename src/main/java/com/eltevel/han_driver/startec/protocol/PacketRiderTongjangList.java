/*
 * Builds a request for a rider's ledger list for one date. It uses the same layout as the
 * order-list request: a header with a four-byte data length, then the date text from setOrderDate
 * parsed into one int.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRiderTongjangList extends PacketHeader {
    public final static char PROTOCOL_FLAG_RIDER_TONGJANG_LIST = (char) 69;

    protected static final int PACKET_DATA_LENGTH = 4;
    protected static final int PACKET_SIZE = 8;

    protected String m_odate;

    public PacketRiderTongjangList() {
        super();

        this.setHeader(PROTOCOL_FLAG_RIDER_TONGJANG_LIST, PACKET_DATA_LENGTH);
    }

    public void setOrderDate(String s) { m_odate = s; }
    public String getOrderDate() { return m_odate; }

    @Override
    public int getSize() {
        // Fixed eight bytes regardless of super.getSize(); the body int is written right after the
        // header copy.
        return PACKET_SIZE;
    }

    @Override
    public byte[] getBytes() {
        byte[] buffer;
        byte[] packetHeader;

        buffer = new byte[this.getSize()];
        for(int i=0; i < buffer.length; i++) {
            buffer[i] = 0;
        }

        packetHeader = super.getBytes();
        int offset = 0;

        System.arraycopy(packetHeader, 0, buffer, offset, super.getSize()); offset += super.getSize();

        // Throws NumberFormatException if setOrderDate was never called or was given text that is
        // not a decimal integer.
        int nOrderDate = Integer.parseInt(m_odate);

        this.setInt(buffer, offset, nOrderDate); offset += 4;

        return buffer;
    }


}
