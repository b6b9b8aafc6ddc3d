/*
 * Decodes one row of a rider's ledger list for display through ISimpleList. from reads an amount,
 * a type, a date and a remark in that wire order; it then builds the title from the date and
 * amount and the summary from the type and remark.
 */
package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.startec.driverph.ISimpleList;
import com.eltevel.han_driver.startec.tools.StringTools;

public class PacketRiderTongjangItem implements ISimpleList {
    public final static int  PROTOCOL_FLAG_RIDER_ORDER_LIST = 0x34;

    protected int m_nCost = 0;
    protected String m_strType = "";
    protected String m_strDate = "";
    protected String m_strRemark = "";

    protected String m_summary = "";
    protected String m_title = "";

    @Override
    public String getId() {
        // Ledger rows carry no id, so getId always returns null.
        return null;
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public String getSummary() {
        return m_summary;
    }

    public void from(byte[] buffer) {
        ByteStreamHelper helper = new ByteStreamHelper(buffer);

        // Reads must stay in this order, because each string starts where the previous field
        // ended.
        this.m_nCost = helper.getInt();
        this.m_strType = helper.getString();
        this.m_strDate = helper.getString();
        m_strRemark = helper.getString();

        StringBuffer s1 = new StringBuffer();
        // Keeps only the text after the first 11 characters of the date; a shorter date throws
        // StringIndexOutOfBoundsException.
        s1.append(m_strDate.substring(11));
        s1.append(", ");
        s1.append(StringTools.formatMoney(this.m_nCost));
        s1.append("원, ");
        m_title = s1.toString();

        StringBuffer s = new StringBuffer();
        s.append(m_strType);
        s.append(", ");
        s.append(m_strRemark);

        m_summary = s.toString();
    }
}
