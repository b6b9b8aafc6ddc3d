package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.startec.driverph.ISimpleList;
import com.eltevel.han_driver.startec.driverph.RiderOrderList;
import com.eltevel.han_driver.startec.tools.StringTools;

public class PacketRiderOrderItem implements ISimpleList {
    public final static int  PROTOCOL_FLAG_RIDER_ORDER_LIST = 0x34;

    protected int m_nOrderId = 0;
    protected int m_nState = 0;
    protected int m_nCost = 0;
    protected int m_nReceipts = 0;
    protected String m_strDate4 = "";
    protected String m_strSMemo = "";

    protected String m_summary = "";
    protected String m_title = "";

    @Override
    public String getId() {
        return String.valueOf(this.m_nOrderId);
    }

    @Override
    public String getTitle() {
        return m_title;
    }

    @Override
    public String getSummary() {
        return m_summary;
    }

    /**
     * Fields are read in wire order: four ints, then the date and memo strings. Reordering these
     * reads shifts every later field.
     */
    public void from(byte[] buffer) {
        ByteStreamHelper helper = new ByteStreamHelper(buffer);

        this.m_nOrderId = helper.getInt();
        this.m_nState = helper.getInt();

        this.m_nCost = helper.getInt();
        this.m_nReceipts = helper.getInt();

        this.m_strDate4 = helper.getString();
        // The memo is used as the list title.
        m_title = this.m_strSMemo = helper.getString();

        StringBuffer s = new StringBuffer();
        s.append(this.m_nOrderId);
        s.append(", ");
        s.append(StringTools.formatMoney(this.m_nCost));
        s.append("원, ");
        s.append(StringTools.formatMoney(this.m_nReceipts));
        s.append("원, ");
        // Keeps only the text after the first 11 characters of the date. A shorter date throws
        // StringIndexOutOfBoundsException.
        s.append(this.m_strDate4.substring(11));

        m_summary = s.toString();
    }

    /**
     * Adds this order as one row of the rider's order list. The memo holds start, destination
     * and pay type separated by 0x04.
     */
    public void insertInto(RiderOrderList list) {
        String[] m = this.m_strSMemo.split(String.valueOf('\u0004'));
        list.insertItem(this.m_nOrderId, PacketOrderDetail.getStateName(this.m_nState), this.m_strDate4.substring(11),
                this.m_nCost, this.m_nReceipts, m.length > 2 ? m[2] : "", m[0], m.length > 1 ? m[1] : "");
    }
}
