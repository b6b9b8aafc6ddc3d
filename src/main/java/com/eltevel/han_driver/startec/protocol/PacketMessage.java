/*
 * Carries a server text message: the header is taken over in the constructor, then from() reads a
 * 4-byte message ID and the text that follows it.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketMessage extends PacketHeader
{
    protected int    m_nMsgID;
    protected String m_strMessage;

    public PacketMessage() {
    }

    public PacketMessage(PacketHeader h) {
        setHeader(h);
    }

    public int getMessageID() {
        return m_nMsgID;
    }

    public void setMessageID(int id) {
        m_nMsgID = id;
    }

    public String getMessage() {
        return m_strMessage;
    }
    public void setMessage(String s) {
        m_strMessage = s;
    }

    @Override // pkt parse pkt -> item
    public void from(byte[] buffer) {
        // Offsets are fixed: bytes 0 to 3 hold the ID, and everything from byte 4 is passed to
        // getString as the text.
        setMessageID(getInt(buffer, 0));
        setMessage(getString(buffer, 4));
    }

    @Override
    public String toString() {
        return "PacketMessage [m_nMsgID=" + m_nMsgID + ", m_strMessage=" + m_strMessage + ", cFlag=" + cFlag + ", cID=" + cID + ", nDataLen=" + nDataLen + "]";
    }

}
