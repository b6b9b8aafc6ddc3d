/*
 * Decodes a notice packet whose payload is two 4-byte ints, a message ID at offset 0 and a read ID
 * at offset 4, on top of a header adopted in the constructor.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketNotice extends PacketHeader
{
    protected int    m_nMsgID;
    protected int    m_nMsgReadID;

    public PacketNotice() {
    }

    public PacketNotice(PacketHeader h) {
        setHeader(h);
    }

    public int getMessageID() {
        return m_nMsgID;
    }

    public void setMessageID(int id) {
        m_nMsgID = id;
    }

    public int getMessageReadID() {
        return m_nMsgReadID;
    }

    public void setMessageReadID(int id) {
        m_nMsgReadID = id;
    }



    @Override // pkt parse pkt -> item
    public void from(byte[] buffer) {
        setMessageID(getInt(buffer, 0));
        setMessageReadID(getInt(buffer, 4));
    }

    @Override
    public String toString() {
        // The text starts with the label PacketMessage, so log lines from this class and
        // PacketMessage begin the same way.
        return "PacketMessage [m_nMsgID=" + m_nMsgID + ", m_nMsgReadID=" + m_nMsgReadID + ", cFlag=" + cFlag + ", cID=" + cID + ", nDataLen=" + nDataLen + "]";
    }

}
