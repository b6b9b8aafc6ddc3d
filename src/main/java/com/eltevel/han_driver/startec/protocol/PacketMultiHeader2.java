/*
 * Decodes a header for several data items. After the received header is adopted, from() reads an
 * item count and a total data size, each a 4-byte int, from the 8-byte payload.
 */
package com.eltevel.han_driver.startec.protocol;

//복수 데이터 처리를 위한 해더
public class PacketMultiHeader2 extends PacketHeader {

    protected final static int PACKET_SIZE          = 12;
    protected final static int PACKET_DATA_LENGTH   = 8;


    protected int m_nMultiItemCount  = 0;
    protected int m_nMultiDataSize  = 0;


    public PacketMultiHeader2(PacketHeader h) {
        setHeader(h);
    }

    @Override
    public int getSize() {
        return PACKET_SIZE;
    }

    public int getMultiItemCount() {
        return m_nMultiItemCount;
    }

    public void setMultiItemCount(int count) {
        m_nMultiItemCount  = count;
    }

    public int getMultiDataSize() {
        return m_nMultiDataSize;
    }

    public void setMultiDataSize(int size) {
        m_nMultiDataSize = size;
    }

    @Override
    public void from(byte[] buffer) {
        // The count is at offset 0 and the size at offset 4; swapping these reads would mix up the
        // two values.
        int offset =0;
        this.setMultiItemCount(getInt(buffer, offset));
        offset+= 4;
        this.setMultiDataSize(getInt(buffer, offset));
    }
}
