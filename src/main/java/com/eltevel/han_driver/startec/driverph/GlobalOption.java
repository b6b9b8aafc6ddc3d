package com.eltevel.han_driver.startec.driverph;

import android.location.Location;

import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.protocol.PacketRoughPosition;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the driver app's options and the rider's positions. Most options write through: the setter
 * updates the field and stores the value in PreferenceSetting, and the getter re-reads the
 * preference, refreshes the field and returns it, so the stored value wins. The max order view
 * distance, the server assignment flags, the position source, the caba view, the city type, the
 * order cost and the memo marquee live only in memory. Two RiderLocation objects, GPS (type 1) and
 * manual (type 2), are picked by position source or by an explicit type.
 */
public class GlobalOption {
	public String	G_PointName = "";
	public int		G_PointLat = 0;
	public int		G_PointLon = 0;

	/**
	 * These static flags are shared by every instance, not kept per object.
	 */
	public static boolean isConfirmOrderActivity = false;
	public static boolean isReady = true;
	public static boolean isMyPickupRequest = false;
	boolean toastAliveFlag = false;
	boolean m_bServerAssignment = true;
	int mOrderDingIndex = 2;
	int mOrderOkDingIndex = 0;
	int currentOrderViewDistance = 0;
	
	protected int orderViewMaxDistance = 3000;
	protected int autoSelectDistance = 500;
	
	int nServerAssignmentDistance = 0;

	/**
	 * Fixed distance choices offered for auto selection and the order view range; Arrays.asList
	 * gives fixed-size lists.
	 */
	public  static List<Integer> autoOrderDistanceList = Arrays.asList(
				0, 300, 500, 700, 800, 1000, 1500, 2000, 2500, 3000);
	public static List<Integer> orderViewDistanceList = Arrays.asList(
				500, 800, 1000, 1500, 2000, 5000, 10000, 15000, 20000, 30000, 40000, 50000);

	private boolean m_bServerAssignmentDoneOrder = true;
	protected int mPositionSource = 1;
	protected RiderLocation mLocationGPS = new RiderLocation(1); 
	//GPS position이 있는 객체
	
	protected RiderLocation mLocationManual = new RiderLocation(2);
	//손으로 찍은 source가 있는 객체
	
	protected PacketRoughPosition m_roughPosition = null;
	
	protected int m_bCaba = 0;				//대리기사 취소화면사용여부
	protected int m_bOrderView = 0;			//오더리스트 보기방식
	protected int m_bCityType = 0;				//0:서울(기본), 1: 전국,
	
	protected boolean mServerAssignOutsideCall = false;
	
	protected int mOrderCost = 0;	//콜 요금을 나타내는 변수
	protected boolean mOverCostFlag = false;
	
	private boolean mSMemoMarquee = false;
	private boolean mVibrator = true;
	private boolean mServerAssignmentBroadcasting = true;
	
	private boolean isCabaCancelView = true;
	
	
	public int getOrderDing() {
		mOrderDingIndex = PreferenceSetting.getInt("pref_key_order_ding", 2);
		return mOrderDingIndex; 
	}
	
	public void setOrderDing(int index) {
		mOrderDingIndex = index;
		PreferenceSetting.putInt("pref_key_order_ding", mOrderDingIndex);
	}

	public int getOrderOkDing() {
		mOrderOkDingIndex = PreferenceSetting.getInt("pref_key_order_ok_ding", 0);
		return mOrderOkDingIndex; 
	}
	
	public void setOrderOkDing(int index) {
		mOrderOkDingIndex = index;
		PreferenceSetting.putInt("pref_key_order_ok_ding", mOrderOkDingIndex);
	}
	
	public void setCurrentOrderViewDistance(int i){
		currentOrderViewDistance = i;
		PreferenceSetting.putInt("pref_key_current_order_view_distance", currentOrderViewDistance);
	}
	
	public int getCurrentOrderViewDistance() {
		// The stored default is 30000, not the field's initial 0, so the first read returns 30000.
		currentOrderViewDistance = PreferenceSetting.getInt("pref_key_current_order_view_distance", 30000);
		return currentOrderViewDistance;
	}
	
	public void setOrderViewMaxDistance(int i) {
		// Kept in memory only, unlike the preference-backed distances around it.
		orderViewMaxDistance = i;
	}
	
	public int getOrderViewMaxDistance() {
		return orderViewMaxDistance;
	}
	
	public void setAutoSelectDistance(int i) {
		autoSelectDistance = i;
		PreferenceSetting.putInt("pref_key_auto_select_distance", autoSelectDistance);
	}
	
	public int getAutoSelectDistance() {
		autoSelectDistance = PreferenceSetting.getInt("pref_key_auto_select_distance", 500);
		return autoSelectDistance;
	}
	
	public int getServerAssignmentDistance() {
		nServerAssignmentDistance = PreferenceSetting.getInt("pref_key_assign_length", 1000);
		return nServerAssignmentDistance; 
	}
	
	public void setServerAssignmentDistance(int nAssignmentDistance) {
		nServerAssignmentDistance = nAssignmentDistance;
		PreferenceSetting.putInt("pref_key_assign_length", nServerAssignmentDistance);
	}
	
	
	
	public boolean getToastAliveFlag() {
		this.toastAliveFlag = PreferenceSetting.getBoolean("pref_key_toastalive", true); 
		return toastAliveFlag; 
	}
	
	public void setToastAliveFlag(boolean toastalive) {
		this.toastAliveFlag = toastalive; 
		PreferenceSetting.putBoolean("pref_key_toastalive", this.toastAliveFlag);
	}
	
	public void setServerAssignmentFlag(boolean f) {
		m_bServerAssignment = f;
	}
	
	public boolean getServerAssignmentFlag() {
		return m_bServerAssignment;
	}
	
	public void setServerAssignmentDoneOrder(boolean f) {
		m_bServerAssignmentDoneOrder = f;
	}
	
	public boolean getServerAssignmentDoneOrder() {
		return m_bServerAssignmentDoneOrder;
	}
	
	public void setPositionSource(int nLocationType) {
		mPositionSource = nLocationType;
	}
	
	public int getPositionSource() {
		return mPositionSource; 
		
	}
	
	/**
	 * Any source other than 1 returns the manual location, and a nulled location is recreated
	 * empty with its type.
	 */
	public RiderLocation getRiderLocation() {
		if(mPositionSource == 1) {
			if(mLocationGPS == null) {
				mLocationGPS = new RiderLocation(1);
			}
			
			return mLocationGPS;
		}
		else {
			if(mLocationManual == null) {
				mLocationManual = new RiderLocation(2);
			}
			
			return mLocationManual;
		}
	}
	
	/**
	 * Same choice as the no-argument form, keyed by the argument: any type but 1 gives the manual
	 * location.
	 */
	public RiderLocation getRiderLocation(int locationType) {
		if(locationType == 1) {
			if(mLocationGPS == null) {
				mLocationGPS = new RiderLocation(1);
			}
			
			return mLocationGPS;
		}
		else {
			if(mLocationManual == null) {
				mLocationManual = new RiderLocation(2);
			}
			
			return mLocationManual;
		}
	}
	


	/**
	 * 대략 위치 패킷을 저장하고, GPS 위치가 있으면 그 위치 이름을 갱신한다.
	 */
	public void setPacketRoughPosition(PacketRoughPosition packetRoughPosition) {
		// The packet is stored even when null. The name is copied only when the packet has a
		// location and the GPS position's latitude and longitude are both above zero.
		m_roughPosition = packetRoughPosition;
		if(m_roughPosition == null)
			return;

		Location location = m_roughPosition.getLocation();
		if(location == null)
			return;

		RiderLocation gpsposition = getRiderLocation(1);
		if(gpsposition.getLatitude() <= 0 || gpsposition.getLongitude() <= 0) {
			return;
		}

		StringBuffer s = new StringBuffer();
		s.append(packetRoughPosition.getPosName());
		gpsposition.setPositionName(s.toString());
	}
	
	public PacketRoughPosition getPacketRoughPosition() {
		return m_roughPosition;
	}
	
	public void setCabaView(int t) {
		// Values above 5 reset to 0; zero and negative values are stored as given.
		if(t > 5) 
			m_bCaba = 0;
		else 
			m_bCaba = t;
	}
	
	public int getCabaView() {
		return m_bCaba;
	}
	
	public void setOrderView(int t) {
		m_bOrderView = t;
		PreferenceSetting.putInt("pref_key_order_view_select", t);
	}
	
	public int getOrderView() {
		m_bOrderView = PreferenceSetting.getInt("pref_key_order_view_select", 0);
		return m_bOrderView;
	}

	/** 오더 우선인지 */
	public void setViewPriority_isOrder(boolean value) {
		PreferenceSetting.putBoolean("pref_view_priority_is_order", value);
	}
	public boolean getViewPriority_isOrder() {
		return PreferenceSetting.getBoolean("pref_view_priority_is_order", true);
	}

	public void setSortIndex(int _value) {
		PreferenceSetting.putInt("pref_sort_index", _value);
	}
	public int getSortIndex() {
		return PreferenceSetting.getInt("pref_sort_index", 0);
	}

	/**@description 도시 선택
	 * 0: 서울
	 * 1: 전국
	 * @param n
	 */
	public void setCityType(int n) {
		// Any value above 1 falls back to 0, and negatives are kept as given.
		if(n > 1) {
			m_bCityType = 0;
		}
		else {
			m_bCityType = n;
		}
	}
	public int getCityType() {
		return m_bCityType;
	}
	
	public boolean isCabaView_Boolean() {
		// True only when the caba mode is exactly 2.
		if(m_bCaba == 2)
			return true;
		else
			return false;
	}
	
	public void setServerAssignmentOrderCostValue(int Value){
		// An odd value sets the flag and drops one, so 15001 stores 15000 with the flag true.
		// Java's remainder is -1 for negative odd values, so -3 takes the even branch and is
		// stored as is.
		if(Value % 2 == 1){
			setServerAssignmentOverCostFlag(true);
			setServerAssignmentOrderCost(Value - 1);
		}else{
			setServerAssignmentOverCostFlag(false);
			setServerAssignmentOrderCost(Value);
		}
	}
	
	//콜 금액을 셋팅해준다.
	public void setServerAssignmentOrderCost(int Value){
		mOrderCost = Value;
	}
	//콜 금액을 받아오는 부분
	public int getServerAssignmentOrderCost(){
		return mOrderCost;
	}
	//콜의 일의 자리수가 0으로 똑 떨어지는 가를 판단한다.
	public void setServerAssignmentOverCostFlag(boolean bFlag){
		mOverCostFlag = bFlag;
	}
	
	public boolean getServerAssignmentOverCostFlag(){
		return mOverCostFlag;
	}
	
	public boolean getSMemoMarquee() {
		return mSMemoMarquee; 
	}
	
	public void setSMemoMarquee(boolean smemomarquee) {
		mSMemoMarquee = smemomarquee; 
	}
	
	public void setOrderOkVibrator(boolean b) {
		mVibrator = b;
		PreferenceSetting.putBoolean("pref_key_order_ok_vibrator", mVibrator);
	}
	
	public boolean getOrderOkVibrator() {
		mVibrator = PreferenceSetting.getBoolean("pref_key_order_ok_vibrator", true);
		return mVibrator;
	}
	
	
	/**
	* 서버오토방송 수신여부
	* 		
	**/	
	public void setServerAssignmentBroadcasting(boolean b) {
		mServerAssignmentBroadcasting = b;
		PreferenceSetting.putBoolean("pref_key_server_assignment_broadcasting", mServerAssignmentBroadcasting);
	}

	public boolean getServerAssignmentBroadcasting() {
		// Defaults to true when nothing has been stored yet.
		mServerAssignmentBroadcasting = PreferenceSetting.getBoolean("pref_key_server_assignment_broadcasting", true);
		return mServerAssignmentBroadcasting;
	}
	
	public boolean getCabaCancelView() {
		isCabaCancelView = PreferenceSetting.getBoolean("pref_key_cabacancelview", true);
		return isCabaCancelView;
	}
	
	public void setCabaCancelView(boolean b) {
		isCabaCancelView = b;
		PreferenceSetting.putBoolean("pref_key_cabacancelview", b);
	}
}
