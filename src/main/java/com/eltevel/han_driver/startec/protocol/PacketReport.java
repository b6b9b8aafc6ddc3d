package com.eltevel.han_driver.startec.protocol;

import android.text.TextUtils;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MainTabActivity;
import com.eltevel.han_driver.startec.driverph.MyInfo;

import java.text.NumberFormat;

public class PacketReport extends PacketHeader {
	public static final char PROTOCOL_FLAG_REPORT_LOGIN_OK = 'o';
	public static final char PROTOCOL_FLAG_REPORT_LOGIN_ERROR = 'p';
	public static final char PROTOCOL_FLAG_REPORT_RIDER = 'O';
	
	protected int m_cost					= 0;	// 금액
	protected int m_receipts				= 0;	// 입금
	protected int m_misu					= 0;	// 코인
	protected int m_todayCount				= 0;	// 금일건수
	protected int m_RiderID					= 0;	// 라이더 ID
	protected int m_NCnt					= 0;
	protected int m_ECnt					= 0;
	protected String m_memo					= "";
	protected GlobalRepository mGlobalRepository = null;
	

	public PacketReport(PacketHeader h) {
		setHeader(h);
		mGlobalRepository = GlobalRepository.getInstance();
	}

	public int getNCnt() {
		return m_NCnt;
	}
	
	public int getECnt() {
		return m_ECnt;
	}
	
	
	@Override
	public int getSize() {
		return 20;  // + 가변길이
	}
	
	
	@Override
	public void from(byte[] buffer) {
		
		int offset = 0;
		setCost(getInt(buffer, offset));
		offset += 4;
		setReceipts(getInt(buffer, offset));
		offset += 4;
		setMisu(-getInt(buffer, offset));
		offset += 4;
		
		setTodayCount(getInt(buffer, offset));
		offset += 4;
		setRiderID(getInt(buffer, offset));
		offset += 4;
		
		GlobalRepository.getInstance().setEjectTime(getInt(buffer, offset)); 
		offset += 4;
		
		MyInfo.ConfirmStep = getInt(buffer, offset);// 서류확인 단계
		offset += 4;
				
		setMemo(getString(buffer, offset));		// 공지사항은 엔터로 구분됨
	}	

	
	
	
	public int getRiderID() {
		return m_RiderID;
	}

	public void setRiderID(int riderid) {
		this.m_RiderID = riderid;
		MainTabActivity.RiderID = m_RiderID;
		MyInfo.RiderId = String.valueOf(m_RiderID);
	}

	
	public int getCost() {
		return m_cost;
	}

	public void setCost(int cost) {
		this.m_cost = cost;
	}
	
	
	public int getReceipts() {
		return m_receipts;
	}

	public void setReceipts(int receipts) {
		this.m_receipts = receipts;
	}
	
	public int getMisu() {
		return m_misu;
	}

	public void setMisu(int misu) {
		this.m_misu = misu;
	}
	
	public int getTodayCount() {
		return m_todayCount;
	}

	public void setTodayCount(int todayCount) {
		this.m_todayCount = todayCount;
	}

	public String getMemo() {
		return m_memo;
	}

	public void setMemo(String memo) {
		DebugLog.err(memo);
		if (TextUtils.isEmpty(memo)) {
			DebugLog.err("Report에 문제 있음 1");
			return;
		}
		String[] m = memo.split("\\\u0004"); // EOT(0x04) 문자를 기준으로 파싱

		if(m == null){
			DebugLog.err("Report에 문제 있음 2");
			return;
		}
		if(m.length <= 1 ){
			return;
		}
		String [] memoLines = m[0].split("\\n");
		try {
			GlobalRepository.getInstance().setEmployeeID(Integer.parseInt(memoLines[0].replace("번", "").replace("-", "")));
		} catch (Exception e) {
			
		}
		if(memoLines.length > 7){
			GlobalRepository.getInstance().setCompany(memoLines[7]);
		}

		m_memo = m[0].replace("\r", ""); // 업무 공지

		for (int i = 0; i < m.length; i++) {
			if (i == 1) // 사용하지 않음
			{
				
			} else if (i == 2) {
				MyInfo.isTop = m[i].equals("1");
			} else if (i == 3) {
				GlobalRepository.getInstance().setHybridOrderTime(Integer.parseInt(m[i]));
			} else if (i == 4) {
				GlobalRepository.getInstance().setCabaRider(Integer.parseInt(m[i]) == 1 ? true : false); // CABA, 라이더 구분(true : 카바 , false:라이더)
			} else if (i == 5) {
				GlobalRepository.getInstance().setNormalOrder(Integer.parseInt(m[i]));
			} else if (i == 6) {
				GlobalRepository.getInstance().setRiderSex(Integer.parseInt(m[i])); // 0:여자, 1:남자
			} else if (i == 7) {
				GlobalRepository.getInstance().setFakeGPS(Integer.parseInt(m[i]));
			} else if (i == 8) {
				GlobalRepository.getInstance().setRemark_EOrderView(Integer.parseInt(m[i]));
			} else if (i == 9) {
				GlobalRepository.getInstance().setRiderRcoid(Integer.parseInt(m[i])); 
			} else if (i == 10) {
				GlobalRepository.getInstance().setRiderID(Integer.parseInt(m[i])); 
			} else if (i == 11)
			{
				GlobalRepository.getInstance().setCabaOrRider(Integer.parseInt(m[i]));
			} else if (i == 13) {
				GlobalRepository.getInstance().setAttendOrRider(Integer.parseInt(m[i]));
			} else if (i == 14) {
				GlobalRepository.getInstance().setOrderCancelTime(Integer.parseInt(m[i]));
			} else if (i == 15) {
				m_NCnt = Integer.parseInt(m[i]);
			} else if (i == 16) {
				m_ECnt = Integer.parseInt(m[i]);
			} else if (i == 17) {
				GlobalRepository.getInstance().setLicenseUrl(m[i].replace(" ", ""));
			} else if (i == 22) {
				MyInfo.PhoneNumber_receive = m[i].trim();
			} else if (i == 23) {
				MyInfo.RiderName = m[i].trim();
			} else if (i == 24) {
				GlobalRepository.getInstance().setInsuranceUrl(m[i].replace(" ", ""));
			} else if (i == 25) {
				GlobalRepository.getInstance().setCar_frontUrl(m[i].replace(" ", ""));
			} else if (i == 26) {
				GlobalRepository.getInstance().setRegistration_cardUrl(m[i].replace(" ", ""));
			} else if (i == 27) {
				GlobalRepository.getInstance().setProfit_modelUrl(m[i].replace(" ", ""));
			} else if (i == 28) {
				GlobalRepository.getInstance().setMyBankAccountInfo(m[i].replace(" ", ""));
			} else if (i == 29) {
				MyInfo.RiderEmployeeNumber = (m[i].replace(" ", ""));
			} else if (i == 30) {
				GlobalRepository.getInstance().setRecommender_number(m[i].replace(" ", ""));
			} else if (i == 31) {
				GlobalRepository.getInstance().setMyPhotoUrl(m[i].replace(" ", ""));
			}
		}
	}
	
	@Override
	public String toString() {
		NumberFormat nf = NumberFormat.getInstance();

		// 기   사   (메모)
		// 건   수   n건
		// 금   액   n원
		// 입   금   n원
		// 코   인   n원
		// 
		// 성   별   남/여
		StringBuffer s = new StringBuffer();
		
		s.append("[기   사] " + getMemo() + "\n\n");
		s.append("[건   수] " + m_todayCount + "건\n");
		s.append("[금   액] " + nf.format(m_cost) + "원\n");		
		s.append("[입   금] " + nf.format(m_receipts) + "원\n");
		s.append("[코   인] " + nf.format(m_misu) + "원\n\n");		
		s.append("[성   별] " + (GlobalRepository.getInstance().getRiderSex() == 1 ? "남자" : "여자"));
		
		return s.toString();
	}
}
