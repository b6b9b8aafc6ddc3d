/*
 * Decodes a rider's bank account reply. from reads one string, setMessage keeps it and splits it
 * on ';' into a bank name and an account number, and toString formats both for display.
 */
package com.eltevel.han_driver.startec.protocol;

public class PacketRiderAccount extends PacketHeader {
    public final static char PROTOCOL_FLAG_RIDER_ACCOUNT = '$';

    protected String m_message = "";
    protected String m_bank = "";
    protected String m_account = "";

    public PacketRiderAccount(PacketHeader h) {
        super();

        this.setHeader(h);
    }

    public String getMessage() { return m_message; }
    public void setMessage(String s) {
        m_message = s;
        // For "Bank;123" the bank is "Bank" and the account is "123". Without a ';' only the bank
        // is set, and the account keeps its earlier value.
        String[] t = s.split(";");
        if (t.length > 0) {
            m_bank = t[0];
            if (t.length > 1) {
                m_account = t[1];
            }
        }
    }

    public String getBankName() { return m_bank; }

    public String getAccount() { return m_account; }

    @Override
    public void from(byte[] buffer) {
        int offset = 0;

        // Reads the string only when the payload is non-empty; otherwise all three fields keep
        // their empty defaults.
        if (this.getDataSize() > offset) {
            this.setMessage(this.getString(buffer, offset));
        }
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("은행: ");
        s.append(this.getBankName());
        s.append("\n계좌: ");
        s.append(this.getAccount());

        return s.toString();
    }
}
