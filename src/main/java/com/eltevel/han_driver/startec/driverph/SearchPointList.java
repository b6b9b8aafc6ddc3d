/*
 * Process-wide singleton that keeps search results in two forms: PointItem objects for lookup by
 * rownum, and row maps with "_id", "text1" and "text2" keys that a list adapter displays directly.
 * insertItem(PointItem) appends to both lists, and clear empties both. removeLast and
 * insertItem(int, String, String) change only the map list, so the two lists can differ in length.
 */
package com.eltevel.han_driver.startec.driverph;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPointList {
    protected static SearchPointList m_list = null;

    protected ArrayList<HashMap<String, String>> m_searchPointList = null;
    protected ArrayList<PointItem> m_pointItemArray = new ArrayList<PointItem> ();

    protected SearchPointList () {
        m_searchPointList = new ArrayList<HashMap<String, String>>();
    }

    public static SearchPointList getInstance () {
        if (m_list == null) {
            m_list = new SearchPointList ();
        }
        return m_list;
    }

    public ArrayList<HashMap<String, String>> getList () {
        return m_searchPointList;
    }

    /**
     * Linear search returning the first PointItem with this rownum, or null when none matches.
     */
    public PointItem getItem (int rownum) {
        PointItem item;
        for (int i=0; i<m_pointItemArray.size(); i++) {
            item = m_pointItemArray.get(i);
            if (rownum == item.getRownum()) return item;
        }
        return null;
    }

    public void clear() {
        m_searchPointList.clear ();
        m_pointItemArray.clear();
    }

    public void insertItem (PointItem item) {
        m_pointItemArray.add(item);

        HashMap<String, String> mapItem = new HashMap<String, String>();
        // A positive rownum shows the point name and address; zero or negative becomes the more
        // row with _id "0", which the search screen treats as a next-page request.
        if (item.getRownum() > 0) {
            mapItem.put("_id", String.valueOf(item.getRownum()));
            mapItem.put("text1", item.getPointName());
            mapItem.put("text2", item.getPointAddr());
        } else {
            mapItem.put("_id", "0");
            mapItem.put("text1", "[더 보기]...");
            mapItem.put("text2", "다음 페이지를 조회합니다.");
        }
        m_searchPointList.add(mapItem);
    }

    /**
     * Removes only the last row map; the matching PointItem stays in m_pointItemArray.
     */
    public void removeLast () {
        int index = m_searchPointList.size();
        if (index > 0) {
            m_searchPointList.remove(index - 1);
        }
    }

    public void insertItem (int id, String text1, String text2) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("_id", String.valueOf(id));
        item.put("text1", text1);
        item.put("text2", text2);
        m_searchPointList.add(item);
    }

}
