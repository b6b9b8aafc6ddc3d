/*
 * Static helpers that pass on to PacketHeader, Formatter and PhoneNumberUtils for packet text,
 * money, phone numbers and today's date.
 */
package com.eltevel.han_driver.startec.tools;

import android.telephony.PhoneNumberUtils;

import com.eltevel.han_driver.common.utils.Formatter;
import com.eltevel.han_driver.startec.protocol.PacketHeader;

public class StringTools
{
	/**
	 * EUC-KR 로 첫 0 바이트까지 읽는다. null 이면 "".
	 */
	public static String getString(byte[] buffer)
	{
		if (buffer == null)
			return "";
		return PacketHeader.getString(buffer, 0);
	}

	public static String formatMoney(int value)
	{
		return Formatter.getMoneyString(value);
	}

	public static String formatPhoneNumber(String phone)
	{
		if (phone == null)
			return "";
		// Formats by Korean rules; when the library returns null, the input is handed back
		// unchanged.
		String s = PhoneNumberUtils.formatNumber(phone, "KR");
		return s == null ? phone : s;
	}

	/**
	 * 오늘 날짜 "yyyy-MM-dd".
	 */
	public static String getDateYMD()
	{
		return Formatter.getToday(Formatter.DAY_WITH_HYPHEN);
	}
}
