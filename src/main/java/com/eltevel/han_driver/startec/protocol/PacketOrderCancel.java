/*
 * Decodes the server's answer to an order cancellation. After the header is adopted, from() reads
 * the order ID, a coin amount, a flag and a length-prefixed message in a fixed order. toString
 * puts each value on its own line for logging.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketOrderCancel extends PacketHeader {
    // 주문 취소
    public static final char PROTOCOL_FLAG_ORDER_CANCEL = '5';

    protected int m_nOrderID = 0;

    protected int m_Coin         = 0;
    protected String m_Message = "";
    protected boolean m_CabaFlag = false;

    public PacketOrderCancel(PacketHeader h) {
        setHeader(h);
    }

    public int getOrderID() {
        return m_nOrderID;
    }

    public void setOrderID(int orderID) {
        m_nOrderID = orderID;
    }

    /**
     * Reports the same value as getDataSize, the payload length, rather than a fixed size.
     */
    public int getSize() {
        return this.getDataSize();
    }

    public int getCoin() {
        return m_Coin;
    }

    public void setCoin(int coin) {
        m_Coin = coin;
    }

    public boolean getCabaFlag() {
        return m_CabaFlag;
    }

    public void setCabaFlag(boolean valeu) {
        m_CabaFlag = valeu;
    }

    public String getMessage() {
        return m_Message;
    }

    @Override
    public void from(byte[] buffer) {
        int nOffset = 0;
        setOrderID(getInt(buffer, nOffset));

        nOffset = nOffset + 4;
        setCoin(  getInt(buffer, nOffset));

        nOffset = nOffset + 4;
        // Any nonzero 2-byte value at offset 8 sets the flag.
        setCabaFlag(getShort(buffer, nOffset) !=0);

        nOffset = nOffset + 2;
        // The 2-byte length at offset 10 bounds the text that starts at offset 12; with a length
        // of 5, the message is bytes 12 through 16.
        int nLen  = getShort(buffer,           nOffset);
        nOffset = nOffset + 2;
        m_Message = getString(buffer, nOffset, nLen);
    }

    @Override
    public String toString() {
        return "취소결과 : " +
                "m_nOrderID=" + m_nOrderID + '\n' +
                "m_Coin="     + m_Coin + '\n' +
                "m_CabaFlag=" + m_CabaFlag + '\n' +
                "m_Message="  + m_Message;
    }
}
