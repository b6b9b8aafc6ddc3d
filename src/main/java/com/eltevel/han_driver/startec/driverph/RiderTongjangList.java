/*
 * Holds ledger rows as one process-wide list of string maps, created lazily by getInstance. The
 * activity fills it, and its adapter reads the same ArrayList from getList, so changes appear once
 * the adapter is notified.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.common.utils.Formatter;

import java.util.ArrayList;
import java.util.HashMap;

public class RiderTongjangList {

	protected static RiderTongjangList m_instance = null;
	
	public static RiderTongjangList getInstance() {
		if (m_instance == null) m_instance = new RiderTongjangList();
		return m_instance;
	}
	
	protected ArrayList<HashMap<String,String>> m_hashList = null;
	
	protected RiderTongjangList() {
		m_hashList = new ArrayList<HashMap<String,String>>();
	}
	
	public ArrayList<HashMap<String,String>> getList() {
		return m_hashList;
	}
	
	public void clear() {
		m_hashList.clear();
	}
	
	/**
	 * Type 1 runs Price and SumCoin through Formatter.getMoneyString, types 2 and 3 keep them raw,
	 * and any other type stores empty strings. The id is stored only as text; rows are always
	 * appended at the end.
	 */
	public void insertItem(int id, String Type, String Time, String Price, String SumCoin, String Remark, int _type) {
		HashMap<String,String> mapItem = new HashMap<String,String>();

		String price = "";
		String sumPrice = "";
		if (_type == 1) {
			price = Formatter.getMoneyString(Price);
			sumPrice = Formatter.getMoneyString(SumCoin);
		}else if (_type == 2) {
			price = Price;
			sumPrice = SumCoin;
		}else if (_type == 3) {
			price = Price;
			sumPrice = SumCoin;
		}
		
		mapItem.put("id", id + "");
		mapItem.put("Type", Type);
		mapItem.put("Time", Time);
		mapItem.put("Price", price);
		mapItem.put("SumCoin", sumPrice);
		mapItem.put("Remark", Remark);
		
		m_hashList.add(mapItem);
	}
}
