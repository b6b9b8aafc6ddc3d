/*
 * Keeps one shared list of search points in two forms: maps keyed _id, text1 and text2 for
 * display, and PointItem objects for lookup by row number. clear empties both.
 */
package com.eltevel.han_driver.startec.driverph;

import java.util.ArrayList;
import java.util.HashMap;

public class CabaList {
	
	protected ArrayList<HashMap<String, String>> m_searchPointList = null;
	protected ArrayList<PointItem> m_pointItemArray = new ArrayList<PointItem>();
	
	protected static CabaList m_list = null;
	protected CabaList() {
		m_searchPointList = new ArrayList<HashMap<String, String>>();
	}
	
	public static CabaList getInstance() {
		if ( m_list == null ) {
			m_list = new CabaList();
		}
		return m_list;
	}
	
	/**
	 * Returns the live list, so later inserts and clears show through to whoever holds it.
	 */
	public ArrayList<HashMap<String, String>> getList() {
		return m_searchPointList;
	}
	
	/**
	 * A linear search that returns the first item with a matching row number, or null. Rows added
	 * by the three-argument insertItem are never found here.
	 */
	public PointItem getItem(int rownum) {
		for (int i = 0; i < m_pointItemArray.size(); i++) {
			PointItem item = m_pointItemArray.get(i);
			if (rownum == item.getRownum()) {
				return item;
			}
		}
		return null;
	}
	
	public void clear() {
		m_searchPointList.clear();
		m_pointItemArray.clear();
	}
	
	/**
	 * Adds only a display map, with no PointItem behind it.
	 */
	public void insertItem(int rownum, String pointName, String pointAddr) {
		HashMap<String, String> mapItem;
		
		mapItem = new HashMap<String, String>();
		mapItem.put("_id", String.valueOf(rownum));
		mapItem.put("text1", pointName);
		mapItem.put("text2", pointAddr);
		m_searchPointList.add(mapItem);		
	}
	
	public void insertItem(PointItem item) {
		HashMap<String, String> mapItem;
		
		m_pointItemArray.add(item);
		
		mapItem = new HashMap<String, String>();
		mapItem.put("_id", String.valueOf(item.getRownum()));
		mapItem.put("text1", item.getPointName());
		mapItem.put("text2", item.getPointAddr());
		m_searchPointList.add(mapItem);		
	}
}
