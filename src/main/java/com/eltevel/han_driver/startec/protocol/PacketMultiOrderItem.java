package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.utils.DebugLog;

public class PacketMultiOrderItem extends PacketHeader {
    protected int m_nTextLength = 0;
    protected boolean m_bCaba = false;
    protected int m_nState = 0;
    protected int m_nOrderID = 0;
    protected int m_nPOID = 0;
    protected int m_nPLA = 0;
    protected int m_nPLO = 0;
    protected String m_Smemo = "";
    protected String m_Dmemo = "";
    protected int m_nCost = 0;
    private int m_nSex = 0;
    private int m_coid = 0;
    private int m_locate = 0;
    private int m_riderID = 0;
    private int m_AutoOrderState = 0;
    private String m_OrderDate = "";
    private int employeeID;
    private int commission;             // 배차비
    private String orderRegTime;        // 접수시간

    public int getTextLength() {
        return m_nTextLength;
    }

    public void setTextLength(int length) {
        m_nTextLength = length;
    }


    public boolean getCabaFlag() {
        return m_bCaba;
    }

    public void setCabaFlag(boolean flag) {
        m_bCaba = flag;
    }


    public int getState() {
        return m_nState;
    }

    public void setState(int state) {
        m_nState = state;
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

    public String getSMemo() {
        return m_Smemo;
    }

    public void setRiderID(int riderid) {
        m_riderID = riderid;
    }

    public int getRiderID() {
        return m_riderID;
    }

    public void setOrderDate(String orderdate) {
        m_OrderDate = orderdate;
    }

    public String getOrderDate() {
        return m_OrderDate;
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public void setAutoState(int autostate) {
        m_AutoOrderState = autostate;
    }

    public int getAutoState() {
        return m_AutoOrderState;
    }

    public int getSex() {
        return m_nSex;
    }

    public int getCommission() {
        return commission;
    }
    public String getOrderRegTime() {
        return orderRegTime;
    }

    public void setMemoParser(String memo) {
        if (memo != null) {
            String[] parts = memo.split(String.valueOf('\u0004'));
            String memoLine = memo.replace("\n","|");
            if (parts.length > 5){
                //parts[0]:출발지 [1]:도착지 [2]:등록된가격 [3]:성별
                //[4]:Company ID [5]:Location [6]:Rider ID
                //[7]:Auto 자동배차 상태 [8]:OrderDate
                //[9]:employeeID [10]:commission [11]:접수시간
                try {
                    m_Smemo = parts[0];
                    m_Dmemo = parts[1];
                    m_nCost = Integer.parseInt("0" + parts[2].trim());
                    m_nSex = Integer.parseInt("0" + parts[3].trim());
                    m_coid = Integer.parseInt(parts[4].trim());
                    setLocate(Integer.parseInt(parts[5].trim()));
                    m_riderID = Integer.parseInt(parts[6].trim());
                    m_AutoOrderState = Integer.parseInt(parts[7].trim());
                    setOrderDate(parts[8].trim());
                    try {
                        employeeID = Integer.parseInt(parts[9].trim());
                    } catch (Exception e) {
                        employeeID = 0;
                    }

                    // 배차비
                    commission = Integer.parseInt(parts[10].trim());
                    orderRegTime = parts[11].trim();
                } catch (Exception e) {
                    DebugLog.err(e.toString());
                }
                DebugLog.err("오더내용:" + toString());
                DebugLog.err("Memo:" + memoLine);
            } else {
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
    }

    public String getDMemo() {
        return m_Dmemo;
    }

    public int getLocate() {
        return m_locate;
    }

    public void setLocate(int locate) {
        m_locate = locate;
    }

    public int getCost() {
        return m_nCost;
    }

    public int getCoId() {
        return m_coid;
    }

    @Override
    public int getSize() {
        return 20;
    }

    public int from(byte[] buffer, int nOffset) {
        int offset = nOffset;
        setTextLength(getShort(buffer, offset));
        offset += 2;
        setCabaFlag(getShort(buffer, offset) > 0);
        offset += 2;
        setState(getInt(buffer, offset));
        offset += 4;
        setOrderID(getInt(buffer, offset));
        offset += 4;
        setPOID(getInt(buffer, offset));
        offset += 4;
        setLatitude(getInt(buffer, offset));
        offset += 4;
        setLongitude(getInt(buffer, offset));
        offset += 4;
        return offset;
    }

    @Override
    public String toString() {
        return "PacketMultiOrderItem{" +
                "m_nTextLength=" + m_nTextLength +
                ", m_bCaba=" + m_bCaba +
                ", m_nState=" + m_nState +
                ", m_nOrderID=" + m_nOrderID +
                ", m_nPOID=" + m_nPOID +
                ", m_nPLA=" + m_nPLA +
                ", m_nPLO=" + m_nPLO +
                ", m_Smemo='" + m_Smemo + '\'' +
                ", m_Dmemo='" + m_Dmemo + '\'' +
                ", m_nCost=" + m_nCost +
                ", m_nSex=" + m_nSex +
                ", m_coid=" + m_coid +
                ", m_locate=" + m_locate +
                ", m_riderID=" + m_riderID +
                ", m_AutoOrderState=" + m_AutoOrderState +
                ", m_OrderDate='" + m_OrderDate + '\'' +
                ", employeeID=" + employeeID +
                ", commission=" + commission +
                '}';
    }
}
