package com.eltevel.han_driver.startec.protocol;

public class PacketRequestSuccess extends PacketHeader {
    public static final char PROTOCOL_FLAG_ORDER_ASSIGNED = 'J';

    protected int m_nOrderID = 0;
    protected int m_nState = 0;

    protected String m_strCallWhen = "";
    protected int m_nCost = 0;
    protected int m_nReceipts = 0;
    protected int m_nCashUse = 0;
    protected String m_memo = "";
    protected String m_rdate = "";
    protected int m_nPOID = 0;
    protected boolean m_bCaba = false;

    protected String m_strCompanyName = "";
    protected String m_strTime = "";
    protected String m_strPhoneNumber = "";
    protected String m_strCustomerName = "";
    protected String m_strPos1 = "";
    protected String m_strPos2 = "";
    protected String m_strRemark = "";

    public PacketRequestSuccess(PacketHeader h) {
        setHeader(h);
    }

    public PacketRequestSuccess() {}

    public int getPOID() { return m_nPOID; }
    public void setPOID(int n) { m_nPOID = n; }

    public void setCabaFlag(boolean bCaba) { m_bCaba = bCaba; }
    public boolean getCabaFlag() { return m_bCaba; }

    public String getRdate() { return m_rdate; }
    public void setRdate(String s) { m_rdate = s; }

    public int getOrderId() { return m_nOrderID; }
    public void setOrderID(int orderID) { m_nOrderID = orderID; }

    public int getState() { return m_nState; }
    public void setState(int state) { m_nState = state; }

    public String getCallWhen() { return  m_strCallWhen; }
    public void setCallWhen(String s) { m_strCallWhen = s;}

    public int getCost() { return m_nCost; }
    public void setCost(int cost) { m_nCost = cost; }

    public int getReceipts() { return m_nReceipts; }
    public void setReceipts(int receipts) { m_nReceipts  = receipts; }

    public String getMemo() { return m_memo; }
    public void setMemo(String memo) {
        m_memo = memo.replace("\r", "");
    }

    public static String getStateName(int nState) {
        String s = "알 수 없음";
        switch (nState) {
            case 0 : s = "예약"; break;
            case 1 : s = "접수"; break;
            case 2 : s = "개별"; break;
            case 3 : s = "진행"; break;
            case 4 : s = "종료"; break;
            case 5 : s = "취소"; break;
            case 6 : s = "대기"; break;
            case 7 : s = "재접"; break;
            case 8 : s = "부과"; break;
            default: break;
        }
        return s;
    }

    public String getStateName() {
        return PacketOrderDetail.getStateName(this.getState());
    }

    public String getCompanyName() { return m_strCompanyName; }

    public String getCallTime() { return m_strTime; }

    public String getCustomerPhoneNumber() { return m_strPhoneNumber; }

    public String getCustomerName() { return m_strCustomerName; }

    public String getPos1() { return m_strPos1; }

    public String getPos2() { return m_strPos2; }

    public String getRemark() { return m_strRemark; }

    public void setCompanyName(String s) { m_strCompanyName = s.replace("\n", ""); }

    public String getCompanyPhoneNumber() {
        String s = null;
        try {
            int pos = this.m_strCompanyName.indexOf(',');
            if (pos > -1) {
                s = this.m_strCompanyName.substring(pos + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    public void setCallTime(String s) { m_strTime = s.replace("\n", ""); }

    public void setPhoneNumber(String s) { m_strPhoneNumber = s.replace("\n", ""); }

    public void setCustomerName(String s) { m_strCustomerName = s.replace("\n", ""); }

    public void setPos1(String s) { m_strPos1 = s.replace("\n", ""); }

    public void setPos2(String s) { m_strPos2 = s.replace("\n", ""); }

    public void setRemark(String s) {
        m_strRemark = s.replace("\n", "");
        m_strRemark = m_strRemark.replace("\u000B", ""); // 수직탭 제거
    }

    public String toStringMessage(int state) {
        StringBuffer s = new StringBuffer();
        s.append(this.m_strCompanyName);

        if (state < 4) {
            s.append("\n\n고객: " + this.m_strCustomerName);
            s.append("\n전화: " + this.m_strPhoneNumber);
        } else {
            s.append("\n\n고객: ***");
            s.append("\n전화: ***-****-****");
        }
        s.append("\n중요: " + m_strCallWhen);

        s.append("\n금액: " + m_nCost);

        s.append("\n코인: " + m_nReceipts);
        s.append("\n시간: " + this.m_strTime);
        s.append("\n출발: " + m_strPos1);
        s.append("\n도착: " + m_strPos2);

        s.append("\n적요: " + this.m_strRemark);

        return s.toString();
    }

    @Override
    public void from(byte[] buffer) {
        final int size4 = 4;
        final int size2 = 2;
        int offset = 0;
        this.setOrderID(this.getInt(buffer, offset)); offset += size4;
        this.setPOID(this.getInt(buffer, offset)); offset += size4;

        this.setState(this.getShort(buffer, offset)); offset += size2;

        short nCallWhen = this.getShort(buffer, offset); offset += size2;
        switch (nCallWhen) {
            case 0: this.setCallWhen("전화안함"); break;
            case 1: this.setCallWhen("전화후 출발"); break;
            default: this.setCallWhen("도착후 전화"); break;
        }

        this.setCost(this.getInt(buffer, offset)); offset += size4;
        this.setReceipts(this.getInt(buffer, offset)); offset += size4;
        this.setCashUse(this.getShort(buffer, offset)); offset += size2;
        this.setCabaFlag((this.getShort(buffer, offset) > 0)); offset += size2;

        // 나머지는 줄바꿈으로 구분된 문자열 정보
        if (buffer.length > offset) {
            m_memo = this.getString(buffer, offset);
            String[] t = m_memo.split("\n");
            for (int i = 0; i < t.length; i++) {
                switch (i) {
                    case 0 : this.setCompanyName(t[i]); break;
                    case 1 : this.setCallTime(t[i]); break;
                    case 2 : this.setPhoneNumber(t[i]); break;
                    case 3 : this.setCustomerName(t[i]); break;
                    case 4 : this.setPos1(t[i]); break;
                    case 5 : this.setPos2(t[i]); break;
                    case 6 : this.setRemark(t[i]); break;
                    default: break;
                }
            }
        }
    }



    public int getCashUse() {
        return m_nCashUse;
    }

    public void setCashUse(int cashUse) {
        this.m_nCashUse = cashUse;
    }

    @Override
    public String toString() {
        return "PacketOrderDetail [m_memo=" + m_memo + ", m_nCashUse=" + m_nCashUse + ", m_nCost=" + m_nCost + ", m_nOrderID=" + m_nOrderID + ", m_nReceipts=" + m_nReceipts + ", m_nState=" + m_nState + ", m_strCallWhen=" + m_strCallWhen + "]";
    }
}
