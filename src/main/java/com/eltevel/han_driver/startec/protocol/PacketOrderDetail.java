package com.eltevel.han_driver.startec.protocol;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.tools.LocationHandler;
import com.eltevel.han_driver.startec.tools.StringTools;

import java.text.NumberFormat;
import java.util.Hashtable;

public class PacketOrderDetail extends PacketHeader
{
	public static final char PROTOCOL_FLAG_ORDER_CENTER_AUTO = 'b';
	public static final char PROTOCOL_FLAG_ORDER_SERVER_AUTO = 'I';
	public static final char PROTOCOL_FLAG_ORDER_RIDER_AUTO = 'P';
	public static final char PROTOCOL_FLAG_ORDER_ASSIGNED = 'J';

	protected int m_nOrderID = 0;

	protected int m_nPOID = 0;
	protected int m_nState = 0;
	protected boolean m_bCaba = false;
	protected int m_nCost = 0;
	protected int m_nReceipts = 0;
	protected String m_strCallWhen = "";
	protected int m_nReserved1 = 0;
	protected int mLatitude = 0;
	protected int mLongitude = 0;
	protected String m_Tel4 = "";

	protected String m_memo = "";

	protected String m_rdate = "";

	protected String m_PayType = "";

	protected String m_strCompanyName = "";
	protected String m_strCancelPhoneNumber = "";
	protected String m_strTime = "";
	protected String m_strPhoneNumber = "";
	protected String m_strCustomerName = "";
	protected String m_strPos1 = "";
	protected String m_strPos2 = "";
	protected String m_strRemark = "";
	String allocateTime = "";
	String allocateDate = "";
	public String wayPoint1 = "";
    public String wayPoint2 = "";
    public String wayPoint3 = "";
    public String carInfo = "";
    public String carNumber = "";
    public String carAutoOrManual = "";
    public String driverNumber = "";
    public String driverTel = "";

	private String mOrderType = "배 차 성 공";

	public PacketOrderDetail()
	{
	}

	public PacketOrderDetail(PacketHeader h)
	{
		setHeader(h);
	}

	public String getPayType()
	{
		return m_PayType;
	}

	public void setPayType(String value)
	{
		m_PayType = value;
	}

	public void setCabaFlag(boolean flag)
	{
		m_bCaba = flag;
	}

	public boolean getCabaFlag()
	{
		return m_bCaba;
	}

	public void setParentOrderId(int id)
	{
		m_nPOID = id;
	}

	public int getParentOrderId()
	{
		return m_nPOID;
	}

	public String getRdate()
	{
		return m_rdate;
	}

	public void setRdate(String s)
	{
		m_rdate = s;
	}

	public int getOrderId()
	{
		return m_nOrderID;
	}

	public void setOrderID(int orderID)
	{
		this.m_nOrderID = orderID;
	}

	public int getState()
	{
		return m_nState;
	}

	public void setState(int state)
	{
		this.m_nState = state;
	}

	public String getCallWhen()
	{
		return m_strCallWhen;
	}

	public void setCallWhen(String s)
	{
		this.m_strCallWhen = s;
	}

	public int getCost()
	{
		return m_nCost;
	}

	public void setCost(int cost)
	{
		this.m_nCost = cost;
	}

	public int getReceipts()
	{
		return m_nReceipts;
	}

	public void setReceipts(int receipts)
	{
		this.m_nReceipts = receipts;
	}

	public String getMemo()
	{
		return m_memo;
	}

	public void setMemo(String memo)
	{
		memo = memo.replace("\r", "");

		m_memo = memo;
	}

	public static String getStateName(int nState)
	{
		String s = "알 수 없음";
		switch (nState)
		{
		case 0:
			s = "예약";
			break;
		case 1:
			s = "접수";
			break;
		case 2:
			s = "배차";
			break;
		case 3:
			s = "진행";
			break;
		case 4:
			s = "종료";
			break;
		case 5:
			s = "취소";
			break;
		case 6:
			s = "대기";
			break;
		case 7:
			s = "재접";
			break;
		case 8:
			s = "부과";
			break;
		}
		return s;
	}

	public String getStateName()
	{
		return getStateName(getState());
	}

	public String getCompanyName()
	{
		return m_strCompanyName;
	}

	public String getCallTime()
	{
		return m_strTime;
	}

	public String getCustomerPhoneNumber()
	{
		return m_strPhoneNumber;
	}

	public String getCustomerName()
	{
		return m_strCustomerName;
	}

	public String getPos1()
	{
		return m_strPos1;
	}

	public String getPos2()
	{
		return m_strPos2;
	}

	public String getRemark()
	{
		return m_strRemark;
	}

	public String getKM()
	{
		String sKm = "";
		try
		{

			if (mLatitude != 0 && mLongitude != 0)
			{
				final double endLat = mLatitude / 1000000.0;
				final double endLng = mLongitude / 1000000.0;
				final float fKm = Utils.getDistance(LocationHandler.getInstance().getLatitude(),
						LocationHandler.getInstance().getLongitude(), endLat, endLng);
				DebugLog.err("거리 : " + fKm + "s lat " + LocationHandler.getInstance().getLatitude() + "s lng "
						+ LocationHandler.getInstance().getLongitude() + "e lat " + endLat + "e lng " + endLng);

				if (fKm < 1000.0f)
				{
					sKm = String.format("%dm", (int) fKm);
				}
				else
				{
					sKm = String.format("%.1fKm", fKm / 1000.0f);
				}
			}
		}
		catch (final Exception e)
		{
			DebugLog.err(e.toString());
		}
		return sKm;
	}

	public void setCompanyName(String s)
	{
		s = s.replace("\n", "");
		m_strCompanyName = s;
	}

	public int getLatitude()
	{
		return mLatitude;
	}

	public void setLatitude(final int latitude)
	{
		DebugLog.err("Lat:" + latitude);
		mLatitude = latitude;
	}

	public int getLongitude()
	{
		return mLongitude;
	}

	public void setLongitude(final int longitude)
	{
		mLongitude = longitude;
	}

	public String getCancelPhoneNumber()
	{
		return m_strCancelPhoneNumber;
	}

	public void setCancelPhoneNumber(String number)
	{
		m_strCancelPhoneNumber = number;
	}

	public void setCallTime(String s)
	{
		s = s.replace("\n", "");
		m_strTime = s;
	}

	public void setPhoneNumber(String s)
	{
		s = s.replace("\n", "");
		m_strPhoneNumber = s;
	}

	public void setCustomerName(String s)
	{
		s = s.replace("\n", "");
		m_strCustomerName = s;
	}

	public void setPos1(String s)
	{
		s = s.replace("\n", "");
		m_strPos1 = s;
	}

	public void setPos2(String s)
	{
		s = s.replace("\n", "");
		m_strPos2 = s;
	}

	public void setRemark(String s)
	{
		if (m_nState < GlobalRepository.getInstance().getRemark_EOrderView())
		{
			s = s.replace("\n", "");
			s = s.replace("\u000b", "");
			m_strRemark = s;
		}
		else
		{
			m_strRemark = "";
		}
	}

	public void setDBRemark(String s)
	{
		m_strRemark = s;
	}

	public void setBTime(String s)
	{
		s = s.replace("\n", "");
		s = s.replace("\u000b", "");
		m_strRemark = s;
	}

	public void setTel4(final String tel4)
	{
		m_Tel4 = tel4;
	}

	public String getTel4()
	{
		return m_Tel4;
	}

	public String getAllocateDateTime()
	{
        return allocateDate + " "+allocateTime;
	}

	public String toStringMessage(int state)
	{
		final NumberFormat nf = NumberFormat.getInstance();
		final StringBuffer s = new StringBuffer();
		s.append("OID: " + m_nOrderID);
		s.append("회사: " + m_strCompanyName);
		s.append("\n전화: " + StringTools.formatPhoneNumber(m_strCancelPhoneNumber));
		s.append("\n\n고객: " + m_strCustomerName);
		if (state == 3)
		{
			s.append("\n전화: " + StringTools.formatPhoneNumber(m_strPhoneNumber));
		}
		else
		{
			s.append("\n전화: ***-****-****");
		}
		s.append("\n\n중요: " + m_strCallWhen);
		s.append("\n\n코인: " + nf.format(m_nReceipts) + "원");
		s.append("\n시간: " + m_strTime);
		s.append("\n\n출발: " + m_strPos1);
		s.append("\n도착: " + m_strPos2);
		s.append("\n\n적요: " + m_strRemark);
		return s.toString();
	}

	public String toOrderDetail(int state)
	{
		final NumberFormat nf = NumberFormat.getInstance();
		final StringBuffer s = new StringBuffer();
		DebugLog.err("m_strRemark:" + m_strRemark);
		s.append("<br/>");
		s.append("<font color='#FFFFFF'>출발: " + m_strPos1 + "</font>");
		s.append("<br/>");
		s.append("<font color='#FFFFFF'>도착: " + m_strPos2 + "</font>");
		s.append("<br/>");
		s.append("<font color='#FFFFFF'>거리: " + getKM() + "</font>");
		if (state < 4)
		{
			s.append("<br/><font color='#FFFFFF'>적요: </font>" + m_strRemark);
		}
		else
		{
			s.append("<br/>" + m_strRemark.replace("\\n", "<br/>"));
		}
		s.append("<br/><font color='#FFFFFF'>금액: " + nf.format(m_nCost) + "원(" + m_PayType + ")");
		s.append("<br/><font color='#FFFFFF'>코인: " + nf.format(m_nReceipts) + "원");
		return s.toString();
	}

	public Hashtable<String, String> getOrderContents()
	{
		Hashtable<String, String> contents = new Hashtable<>();
		contents.put("start", m_strPos1);
		contents.put("end",m_strPos2);
		contents.put("distance",getKM());
		contents.put("dispatchTime",m_strTime.replace(":","시")+"분");
		contents.put("wayPoint1",wayPoint1);
		contents.put("wayPoint2",wayPoint2);
		contents.put("wayPoint3",wayPoint3);
		contents.put("more_info",m_strRemark);
		contents.put("carInfo",carInfo);
        contents.put("carNumber",carNumber);
        contents.put("carAutoOrManual",carAutoOrManual);
		contents.put("price",String.valueOf(m_nCost));
		contents.put("priceDetail",m_PayType);
		contents.put("commission",String.valueOf(m_nReceipts));

		return contents;
	}

	@Override
	public void from(final byte[] buffer)
	{
		int offset = 0;

		setOrderID(getInt(buffer, offset));
		offset += 4;

		setParentOrderId(getInt(buffer, offset));
		offset += 4;

		setState(getShort(buffer, offset));
		offset += 2;

		setCabaFlag(getShort(buffer, offset) != 0 ? true : false);
		offset += 2;

		setCost(getInt(buffer, offset));
		offset += 4;

		setReceipts(getInt(buffer, offset));
		offset += 4;

		switch (getShort(buffer, offset))
		{
		case 0:
			setCallWhen("전화안함");
			break;
		case 1:
			setCallWhen("전화후 출발");
			break;
		default:
			setCallWhen("도착후 전화");
			break;
		}
		offset += 2;

		getShort(buffer, offset);
		offset += 2;

		setLatitude(getInt(buffer, offset));
		offset += 4;

		setLongitude(getInt(buffer, offset));
		offset += 4;

		m_memo = getString(buffer, offset);
		DebugLog.err("배차 성공 memo "+m_memo);
		final String t[] = m_memo.split(String.valueOf('\u0004'));
		for (int i = 0; i < t.length; i++)
		{
			switch (i)
			{
			case 0:
				setCompanyName(t[i]);
				break;
			case 1:
				setCancelPhoneNumber(t[i]);
				break;
			case 2:
				setCallTime(t[i]);
				break;
			case 3:
				setPhoneNumber(t[i]);
				break;
			case 4:
				setCustomerName(t[i]);
				break;
			case 5:
				setPos1(t[i]);
				break;
			case 6:
				setPos2(t[i]);
				break;
			case 7:
				setRemark(t[i]);
				break;
			case 8:
				setTel4(t[i]);
				break;
			case 9:
			    allocateTime = t[i];
				break;
			case 10:
				setPayType(t[i]);
				break;
            case 11:
                allocateDate = t[i];
                break;
            case 12:
                wayPoint1 = t[i];
                break;
            case 13:
                wayPoint2 = t[i];
                break;
            case 14:
                wayPoint3 = t[i];
                break;
            case 15:
                carInfo = t[i];
                break;
            case 16:
                carNumber = t[i];
                break;
            case 17:
                carAutoOrManual = t[i];
                break;
            case 18:
                driverNumber = t[i];
                break;
            case 19:
                driverTel = t[i];
                break;
			}
		}
	}
	public void setOrderType(String type){
		mOrderType = type;
	}
	public String getOrderType(){
		return mOrderType;
	}
}
