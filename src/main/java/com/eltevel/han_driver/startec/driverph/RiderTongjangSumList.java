/*
 * Holds the statistics rows as string maps in one lazily created, process-wide instance.
 * insertItem formats each number with locale digit grouping before storing it. getList hands out
 * the live list, which the adapter reads directly.
 */
package com.eltevel.han_driver.startec.driverph;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

//****************************************************************************************************
public class RiderTongjangSumList {

    protected static RiderTongjangSumList m_instance = null;

    protected ArrayList<HashMap<String, String>> m_hashList = null;

    protected RiderTongjangSumList() {
        m_hashList = new ArrayList<HashMap<String, String>>();
    }   // protected RiderTongjangSumList()

    public static RiderTongjangSumList getInstance() {
        if (m_instance == null) {
            m_instance = new RiderTongjangSumList();
        }

        return m_instance;
    }   // public static RiderTongjangSumList getInstance()

    public ArrayList<HashMap<String, String>> getList() {
        return m_hashList;
    }   // public ArrayList getList()

    public void clear() {
        m_hashList.clear();
    }   // public void clear()

    /**
     * Each call appends one map keyed id, date, cnt, cost and receipts. For example, with comma
     * grouping a Cost of 12345 is stored as "12,345".
     */
    public void insertItem(int id, String YMD, int Cnt, int Cost, int Receipts) {
        NumberFormat nf = NumberFormat.getInstance();

        HashMap<String, String> mapItem = new HashMap<String, String>();

        mapItem.put("id", "" + id);
        mapItem.put("date", YMD);

        mapItem.put("cnt", nf.format(Cnt));
        mapItem.put("cost", nf.format(Cost));
        mapItem.put("receipts", nf.format(Receipts));

        m_hashList.add(mapItem);
    }   // public void insertItem(int id, String YMD, int Cnt, int Cost, int Receipts)
}	// public class RiderTongjangSumList
