/*
 * A shared list of string maps, created on first use with one map per completed-order row.
 * RiderOrderActivity hands the list object straight to its adapter, so inserted rows appear after
 * notifyDataSetChanged. insertItem formats the amounts with the default locale's grouping and adds
 * each row at the end.
 */
package com.eltevel.han_driver.startec.driverph;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RiderOrderList {
    protected static RiderOrderList m_instance = null; //singleton

    protected ArrayList<HashMap<String, String>> m_hashList = null;

    // constructors
    protected RiderOrderList() {
        m_hashList = new ArrayList<>();
    }

    // methods
    public static RiderOrderList getInstance() {
        if (m_instance == null) {
            m_instance = new RiderOrderList();
        }
        return m_instance;
    }

    /**
     * Returns the live list itself, so the adapter and this class see the same rows.
     */
    public ArrayList<HashMap<String, String>> getList() {
        return m_hashList;
    }

    public void clear() {
        m_hashList.clear();
    }

    // 아래의 7개 파라메터를 가진 기사콜화면에 표시할 항목을 가지는 HashMap을 기사오더 목록에 넣어준다.
    public void insertItem(int m_id, String m_State, String m_Time, int m_Cost, int m_Receipts,
                           String m_PayType, String m_SMemo, String m_DMemo) {
        HashMap<String, String> mapItem = new HashMap<>();

        // Grouping follows the default locale, e.g. 12345 becomes "12,345" where the comma is the
        // grouping mark.
        NumberFormat nf = NumberFormat.getInstance();

        // The _id key is stored but is not among the keys the order activity binds to views.
        mapItem.put("_id", String.valueOf(m_id));
        mapItem.put("State", m_State);
        mapItem.put("Time", m_Time);
        mapItem.put("Money", nf.format(m_Cost));
        mapItem.put("Receipts", nf.format(m_Receipts));
        mapItem.put("MoneyType", m_PayType);
        mapItem.put("SMemo", m_SMemo);
        mapItem.put("DMemo", m_DMemo);

        // Rows are added at the end with no duplicate check.
        m_hashList.add(mapItem);
    }
}
