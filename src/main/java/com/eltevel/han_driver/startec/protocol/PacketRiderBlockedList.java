/*
 * Handles both directions of the blocked-list exchange. The no-arg constructor sets a request
 * header with a four-byte data length, while the header constructor followed by from decodes a
 * reply into a count and an optional text body.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRiderBlockedList extends PacketHeader {

    public final static char PROTOCOL_FLAG_RIDER_BLOCKED_LIST = (char) 19; // 0x13

    protected int m_nCount = 0;
    protected String m_buffer = null;

    public PacketRiderBlockedList() {
        super();
        this.setHeader(PROTOCOL_FLAG_RIDER_BLOCKED_LIST, 4);

    }

    public PacketRiderBlockedList(PacketHeader h) {
        super();

        this.setHeader(h);
    }

    public void setCount(int n) { m_nCount = n; }
    public int getCount() { return  m_nCount; }

    public String getContent() { return m_buffer; }

    @Override
    public void from(byte[] buffer) {
        int offset = 0;

        // 4 byte
        this.setCount(this.getInt(buffer, offset)); offset += 4;
        // Text is read only when bytes follow the four-byte count; otherwise getContent returns
        // null.
        if (buffer.length > offset) {
            m_buffer = this.getString(buffer, offset);
        }
    }
}
