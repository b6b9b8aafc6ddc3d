/*
 * Holds the 8-byte header of one item in a multi-item payload, decoded by from() with a sequential
 * ByteStreamHelper.
 */
package com.eltevel.han_driver.startec.protocol;

//복수 데이터 처리를 위한 항목 헤더
public class PacketMultiItem
{

    public final static int MULTI_ITEM_HEADER_SIZE = 8;
    protected int m_index = 0;
    protected int m_size = 0;

    public PacketMultiItem() {
    }


    public int getIndex() {
        return m_index;
    }

    public void setIndex(int index) {
        m_index = index;
    }

    public int getSize() {
        return m_size;
    }

    public void setSize(int size) {
        m_size = size;
    }

    public void from(byte[] buffer) {
        ByteStreamHelper helper = new ByteStreamHelper(buffer);
        // Size comes first in the buffer and index second, the opposite of the field order.
        m_size = helper.getInt();
        m_index = helper.getInt();
    }

}
