/*
 * Carries a short order notice from the server. from decodes the order id, the coordinates and any
 * trailing memo text into fields, and getLocation converts the coordinates to an Android Location.
 * Unlike PacketOrderList, the memo is kept as one string with no splitting.
 */
package com.eltevel.han_driver.startec.protocol;

import android.location.Location;

public class PacketOrderNotice extends PacketHeader {

    static public final char PROTOCOL_FLAG_ORDER_NOTICE = 'x';
    // PACKET INEFO
    protected int m_nOrderID = 0;     // 지역별 OrderID
    protected String m_memo = "";
    protected int m_nPLA = 0;         // 현재 위치
    protected int m_nPLO = 0;         // 현재 위치
    protected int m_nDistance = 0;    // 거리
    /**
     * Set at construction, so getTime reflects when this object was made rather than any time
     * carried in the packet.
     */
    protected long m_ctime = System.currentTimeMillis();
    protected String m_datetime;


    public PacketOrderNotice() {
    }

    public PacketOrderNotice(PacketHeader h) {
        setHeader(h);
    }


    public String getOrderTime() {
        return m_datetime;
    }

    public long getTime() {
        return m_ctime;
    }

    public int getOrderID() {
        return m_nOrderID;
    }

    public void setOrderID(int orderID) {
        m_nOrderID = orderID;
    }

    public String getMemo() {
        return m_memo;
    }

    public void setMemo(String memo) {
        m_memo = memo;
    }


    public void setLatitude(int n) {
        m_nPLA = n;
    }

    public int getLatitude() {
        return m_nPLA;
    }

    public void setLongitude(int n) {
        m_nPLO = n;
    }

    public int getLongitude() {
        return m_nPLO;
    }

    public void setDistance(int n) {
        m_nDistance = n;
    }

    public int getDistance() {
        return m_nDistance;
    }

    /**
     * The integer coordinates are divided by one million to get degrees; a zero on either axis
     * returns null.
     */
    public Location getLocation() {
        if (getLatitude() != 0 && getLongitude() != 0) {
            Location location = new Location("");
            location.setLatitude(getLatitude() / 1E6);
            location.setLongitude(getLongitude() / 1E6);
            return location;
        } else {
            return null;
        }
    }

    /**
     * Layout after the header: order id, then longitude before latitude (4 bytes each), then memo
     * text from byte 12 if any bytes remain. Longitude comes first here, unlike PacketOrderList,
     * so the offsets of the two decoders are not interchangeable.
     */
    @Override
    public void from(byte[] buffer) {

        int nOffset = 0;

        setOrderID(getInt(buffer, nOffset));
        nOffset += 4;

        setLongitude(getInt(buffer, nOffset));
        nOffset += 4;

        setLatitude(getInt(buffer, nOffset));
        nOffset += 4;

        if (buffer.length > nOffset)
            m_memo = getString(buffer, nOffset);
    }

    @Override
    public String toString() {
        return "PacketOrderNotice [m_nOrderID=" + m_nOrderID + ", m_nPLA="
                + m_nPLA + ", m_nPLO=" + m_nPLO + ", m_memo=" + m_memo + "]";
    }


}
