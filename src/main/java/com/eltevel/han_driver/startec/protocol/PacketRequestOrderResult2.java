/*
 * Decodes an order-result reply into an order id, a step, a result code and an optional
 * destination string. The constructor copies an already parsed header, then from reads the body at
 * fixed byte offsets.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRequestOrderResult2 extends PacketHeader {
    public static final int HANDLER_ID = 1110051;
    public final static char PROTOCOL_FLAG_REQUEST_ORDER_RESULT2 = '@';

    protected int m_nOrderId = 0;
    protected int m_nStep = 0;
    protected int m_nResult = 0;
    protected String m_Pos2 = "";

    public PacketRequestOrderResult2(PacketHeader h) {
        super();
        setHeader(h);
    }

    public void setOrderId(int id) { m_nOrderId = id; }
    public int getOrderId() { return m_nOrderId; }

    public int getStep() { return m_nStep; }
    public void setStep(int n) { m_nStep = n; }

    public int getResult() { return  m_nResult; }
    public void setResult(int n) { m_nResult = n; }

    public void setDest(String s) { m_Pos2 = s; }
    public String getDest() { return m_Pos2; }

    @Override
    public int getSize() {
        // Returns the payload length plus four bytes, the header size that the other packets here
        // copy ahead of their body.
        return this.nDataLen + 4;
    }

    @Override
    public void from(byte[] buffer) {
        this.setOrderId(this.getInt(buffer, 0));
        this.setStep(this.getInt(buffer, 4));
        this.setResult(this.getInt(buffer, 8));

        // The three ints fill bytes 0 to 11, so a destination is read only when the payload is
        // longer than 12 bytes; otherwise getDest keeps its empty default.
        if (this.getDataSize() > 12) {
            this.setDest(this.getString(buffer, 12));
        }
    }
}
