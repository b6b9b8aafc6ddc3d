/*
 * Static helpers that turn dates and numbers into display strings: they format the current time or
 * a date six months back, reparse compact date strings into other patterns or weekday names, add
 * grouping and the won suffix to amounts, split card numbers and mask text. Each method builds a
 * new SimpleDateFormat or DecimalFormat per call, so no formatter state is shared between callers
 * or threads.
 */
package com.eltevel.han_driver.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltevel.han_driver.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Formatter {
	/**
	 * DAY and NOW are also the input patterns that getDate, getDayBefore6Month and getReceiptDate
	 * parse or produce.
	 */
	public static final String DAY = "yyyyMMdd";
	public static final String TIME = "HHmmss";
	public static final String NOW = "yyyyMMddHHmmss";
	public static final String TIMES = "HH:mm:ss";
	public static final String DAY_RECEIPT = "yy/MM/dd HH:mm:ss";
	public static final String DAY_HYPHEN_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DAY_DOT_TIME = "yyyy.MM.dd HH:mm";
	public static final String DAY_WITH_KR = "yyyy년 MM월 dd일";
	public static final String DAY_WITH_HYPHEN = "yyyy-MM-dd";
	public static final String DAY_WITH_DOT = "yyyy.MM.dd";

	//오늘날짜를 얻어오기
	public static String getToday(String format) {
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.KOREA);
		Date currentTime = new Date();

		return  df.format(currentTime);
	}

	/**
	 * Calendar.add clamps the day, so a 31st lands on the last day of a shorter month.
	 */
	public static String getDayBefore6Month() {
		Calendar cal = Calendar.getInstance(Locale.KOREA);

		cal.add(Calendar.MONTH, -6);

		SimpleDateFormat df = new SimpleDateFormat(DAY);
		return df.format(cal.getTime());
	}


	//시간차이 구하기
	public static int getFromBetweenToTime(String from, String to) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(Formatter.TIMES, Locale.KOREA);

		Date d1 = f.parse(from);
		Date d2 = f.parse(to);

		long sec = (d2.getTime() - d1.getTime() )/1000;

		int min = (int)sec/60;

		return  min;
	}

	//요일표시
	public static String getDate(String date){
		if(date == null){
			return "";
		}

		SimpleDateFormat format = new SimpleDateFormat(Formatter.DAY, Locale.KOREA);
		try {
			Date tempDate = format.parse(date);
			Calendar cal = Calendar.getInstance() ;
			cal.setTime(tempDate);
			switch (cal.get(Calendar.DAY_OF_WEEK)){
				case 1:
					return "일";
				case 2:
					return "월";
				case 3:
					return "화";
				case 4:
					return "수";
				case 5:
					return "목";
				case 6:
					return "금";
				case 7:
					return "토";
			}
		} catch (ParseException e) {}
		return "";
	}
	
	/**
	 * Turns a 14-digit yyyyMMddHHmmss stamp into the two-digit-year receipt form; unparsable input
	 * gives an empty string.
	 */
	public static String getReceiptDate(String date){
		SimpleDateFormat dateFormat = new SimpleDateFormat(Formatter.DAY_RECEIPT);
		try {
			return dateFormat.format(new SimpleDateFormat(Formatter.NOW, Locale.KOREA).parse(date));
		} catch (ParseException e) {
			return "";
		}
	}
	
	public static String getMoneyString(int num){
		DecimalFormat df = new DecimalFormat("#,##0");
		return df.format(num);
	}
	
	/**
	 * Always four decimals, e.g. 1234.5f becomes 1,234.5000.
	 */
	public static String getMoneyString(float num){
		DecimalFormat df = new DecimalFormat("#,##0.0000");
		return df.format(num);
	}

	/**
	 * The won sign is literal text in the pattern, so 1500f becomes 1,500.000원.
	 */
	public static String getMoneyDonation(float num){
		DecimalFormat df = new DecimalFormat("#,##0.000원");
		return df.format(num);
	}

	public static String getMoneyStringWithWon(Context ctx, int num){
		DecimalFormat df = new DecimalFormat("#,##0");
		return ctx.getString(R.string.format_won, df.format(num));
	}
	
	/**
	 * Strips commas and the won sign, then regroups, so "12,000원" stays 12,000; empty gives "0",
	 * and unparsable text returns stripped. Decimals round half-even, so "1234.5" becomes 1,234.
	 */
	public static String getMoneyString(String num){
		if(TextUtils.isEmpty(num)){
			return "0";
		}
		String s = num.replace(",", "").replace("원", "");
		try{
			DecimalFormat df = new DecimalFormat("#,##0");
			return df.format(Double.parseDouble(s));
		}catch (Exception e) {
			return s;
		}
	}
	
	/**
	 * Commas or a won sign are not stripped here, so such input makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public static String getMoneyStringWithWon(Context ctx, String num){
		if(TextUtils.isEmpty(num)){
			return ctx.getString(R.string.format_won, "0");
		}
		DecimalFormat df = new DecimalFormat("#,##0");
		return ctx.getString(R.string.format_won, df.format(Double.parseDouble(num)));
	}
	
	/**
	 * Up to two decimals, trailing zeros dropped, no grouping: 3.456f gives 3.46, 2.0f gives 2.
	 */
	public static String getDistance(float distance){
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(distance);
	}
	
	/**
	 * Only exactly 16 characters are split into four groups of four; other lengths return
	 * unchanged.
	 */
	public static String getcardNumber(String cardNumber){
		if(cardNumber.length() == 16){
			return cardNumber.substring(0,4)+"-"+cardNumber.substring(4,8)+"-"+cardNumber.substring(8,12)+"-" + cardNumber.substring(12, 16);
		}else{
			return cardNumber;				
		}
	}
	
	/**
	 * "1,500원" gives 1500; decimals or other text throw NumberFormatException.
	 */
	public static int getValueFromString(String num){
		return Integer.parseInt(num.replaceAll(",", "").replace("원", ""));
	}
	
	/**
	 * Masks all but the last four characters, e.g. "1234567890" becomes ******7890; four or fewer
	 * characters come back unchanged.
	 */
	public static String getAsteriskString(String data){
		char[] ch = data.toCharArray();
		for(int i = 0; i < ch.length - 4; i++){
			ch[i] = '*';
		}
		return String.valueOf(ch);
	}

}
