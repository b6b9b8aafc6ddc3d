/*
 * Holds one order received from the server and turns its binary payload into fields.
 * packetOrderList_from reads a fixed 20-byte numeric block and passes any trailing text to
 * setMemo. setMemo splits that text by newlines into destination, detail, cost, sex, coid and
 * locate, choosing the layout from the number of parts. getLocation turns the stored integer
 * coordinates back into degrees. The header constructor copies an already-read PacketHeader, and
 * the no-argument one starts from defaults.
 */
package com.eltevel.han_driver.startec.protocol;

import android.location.Location;

public class PacketOrderList extends PacketHeader {

    static public final char PROTOCOL_FLAG_ORDER = 'G';
    // PACKET INEFO
    String m_Smemo = "";    // 목적지 명
    String m_Dmemo = "";    // 상세 주소
    int m_nCost = 0;        // 추가 요금
    int m_nPLA = 0;         // 현재 위치
    int m_nPLO = 0;         // 현재 위치
    /**
     * Never filled by the parsing here; only setDistance changes it.
     */
    int m_nDistance = 0;    // 거리
    /**
     * Set when the object is constructed, not read from the packet, so getTime reports when this
     * instance was created.
     */
    long m_ctime = System.currentTimeMillis();
    int m_nSex = 0;
    int m_locate = 0;
    int m_nOrderID = 0;     // 지역별 OrderID
    int m_nPOID = 0;        // ID
    int m_nState = 0;

    int m_coid = 0;
    boolean m_bCaba = false;
    /**
     * Null until setOrderTime is called.
     */
    String m_datetime;
    boolean m_pAutoRun = false;
    private String orderRegTime;

    int commission;
    int employeeID;

    public PacketOrderList() {
    }

    public PacketOrderList(PacketHeader h) {
        setHeader(h);
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(int value) {
        this.employeeID = value;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int value) {
        this.commission = value;
    }

    public String getOrderRegTime() {
        return orderRegTime;
    }

    public void setOrderRegTime(String _orderRegTime) {
        this.orderRegTime = _orderRegTime;
    }

    public String getOrderTime() {
        return m_datetime;
    }

    public void setOrderTime(String _datetime) {
        m_datetime = _datetime;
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

    public int getPOID() {
        return m_nPOID;
    }

    public void setPOID(int n) {
        m_nPOID = n;
    }

    public int getState() {
        return m_nState;
    }

    public void setState(int state) {
        m_nState = state;
    }

    public String getSMemo() {
        return m_Smemo;
    }

    public String getDMemo() {
        return m_Dmemo;
    }

    public int getCost() {
        return m_nCost;
    }

    public void setSMemo(String memo) {
        m_Smemo = memo;
    }

    public void setDMemo(String memo) {
        m_Dmemo = memo;
    }

    public void setCost(int cost) {
        m_nCost = cost;
    }

    public void setpAutoRun(boolean bAutoRun) {
        m_pAutoRun = bAutoRun;
    }

    public boolean getpAutoRun() {
        return m_pAutoRun;
    }

    public void setCabaFlag(boolean bCaba) {
        m_bCaba = bCaba;
    }

    public boolean getCabaFlag() {
        return m_bCaba;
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

    public int getLocate() {
        return m_locate;
    }

    public void setDistance(int n) {
        m_nDistance = n;
    }

    public int getDistance() {
        return m_nDistance;
    }

    /**
     * Coordinates are kept as integers scaled by one million, so 12345678 becomes 12.345678
     * degrees. A zero on either axis is treated as no position and yields null, which callers must
     * handle.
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

    public int getSex() {
        return m_nSex;
    }

    public void setSex(int value) {
        this.m_nSex = value;
    }

    public void setLocate(int locate) {
        m_locate = locate;
    }

    public int get_coid() {
        return m_coid;
    }

    /**
     * Payload layout after the header: order id (4 bytes), state (2), caba flag (2), POID (4),
     * latitude (4), longitude (4), then optional memo text from byte 20. The steps must stay in
     * this order, because each field is read at the running offset and shifting one misreads every
     * field after it.
     */
    public void packetOrderList_from(byte[] buffer) {

        int nOffset = 0;

        setOrderID(getInt(buffer, nOffset));
        nOffset += 4;

        setState(getShort(buffer, nOffset));
        nOffset += 2;

        // 0 - 캐바가 아닌 일반 오더, 1 - 캐바사연결
        setCabaFlag(getShort(buffer, nOffset) > 0);
        nOffset += 2;

        setPOID(getInt(buffer, nOffset));
        nOffset += 4;

        setLatitude(getInt(buffer, nOffset));
        nOffset += 4;

        setLongitude(getInt(buffer, nOffset));
        nOffset += 4;

        // The memo is read only when bytes remain past the 20-byte block; otherwise the memo
        // fields keep their current values.
        if (buffer.length > nOffset)
            setMemo(getString(buffer, nOffset));
    }

    /**
     * Prefixing "0" before each parse makes an empty field read as 0, and " 1500 " becomes "01500"
     * = 1500. A value such as "-5" turns into "0-5", fails to parse and lands in the catch block.
     */
    public void setMemo(String memo) {
        try {
            String[] m;
            if (memo != null) {
                // split drops trailing empty parts, so "A\nB\n\n" gives two parts and falls
                // through to the plain-text branch.
                m = memo.split("\\n");
                // Four parts are destination, detail, cost and coid, with sex forced to 0; for
                // example "A\nB\n3000\n7" gives cost 3000 and coid 7.
                if (m.length == 4) {
                    m_Smemo = m[0];
                    m_Dmemo = m[1];
                    m_nCost = Integer.parseInt("0" + m[2].trim());
                    m_nSex = 0;
                    m_coid = Integer.parseInt("0" + m[3].trim());
                    if (m.length > 4 && m[4] != null) {
                        m_locate = Integer.parseInt("0" + m[4].trim());
                    }
                } else if (m.length > 4) {
                    m_Smemo = m[0];
                    m_Dmemo = m[1];
                    m_nCost = Integer.parseInt("0" + m[2].trim());
                    m_nSex = Integer.parseInt("0" + m[3].trim());
                    m_coid = Integer.parseInt("0" + m[4].trim());
                    if (m.length > 5 && m[5] != null) {
                        m_locate = Integer.parseInt("0" + m[5].trim());
                    }
                } else {
                    // With fewer than four parts, the whole text becomes the destination and
                    // detail, cost and sex are reset.
                    m_Smemo = memo;
                    m_Dmemo = "";
                    m_nCost = 0;
                    m_nSex = 0;
                }
            } else {
                m_Smemo = "";
                m_Dmemo = "";
                m_nCost = 0;
                m_nSex = 0;
            }

        } catch (Exception ex) {
            // Resets only the text, cost and sex fields. m_coid and m_locate keep whatever they
            // held, including a value assigned just before the failing parse.
            m_Smemo = "";
            m_Dmemo = "";
            m_nCost = 0;
            m_nSex = 0;
        }

    }

    @Override
    public String toString() {
        return "PacketOrderList [m_Smemo=" + m_Smemo + ", m_Dmemo="
                + m_Dmemo + ", m_nCost=" + m_nCost + ", m_bCaba" + m_bCaba
                + ", m_nPLA" + m_nPLA + ", m_nPLO" + m_nPLO + ", m_nDistance"
                + m_nDistance + ", m_ctime" + m_ctime + ", m_datetime"
                + m_datetime + ", m_nSex" + m_nSex + ", m_locate" + m_locate
                + ", m_nOrderID=" + m_nOrderID + ", m_nPOID=" + m_nPOID
                + ", m_nState=" + m_nState + ", m_coid=" + m_coid
                + ", m_pAutoRun=" + m_pAutoRun + "]";
    }


}
