/*
 * Static values shared across the app with no locking; each starts at the default shown and holds
 * until some code overwrites it.
 */
package com.eltevel.han_driver.startec.driverph;

/**
 * 기사와 접속 상태를 담는 전역 값.
 */
public class MyInfo
{
	/**
	 * Filled from the package info in MainTabActivity.onCreate and compared there with
	 * serverVersion.
	 */
	public static int versionCode = 0;
	public static int serverVersion = 0;

	public static String PhoneNumber = "";
	public static String PhoneNumberBak = "";
	public static String PhoneNumber_receive = "";
	public static String UUID = "";

	public static boolean isOnline = false;
	public static boolean isOnline_auto = false;
	public static int nAlive = 0;
	public static int nAlive_auto = 0;

	public static boolean OrderLock = false;
	public static int nowOrderType = 0;
	public static int ConfirmStep = 0;

	public static String RiderId = "";
	public static String RiderName = "";
	public static String RiderEmployeeNumber = "";
	public static boolean isTop = false;
	public static boolean isFake = false;

	/**
	 * MainTabActivity's tab listener overwrites this with the id of the chosen tab, "tab0" to
	 * "tab8".
	 */
	public static String TabName = "tab1";
	/**
	 * MainTabActivity compares this with "카바" to choose locate_type 1 for the point search.
	 */
	public static String PointGroup = "";

	public static int m_nTempMoneySortIndex = 0;
	public static int[] m_nArrMoneySortIndex = {};
}
