/*
 * Records, for each order ID, the time in milliseconds it was put here, and answers whether the ID
 * is still held within a period given in seconds. checkout(id, sTime) removes an entry once it is
 * older than sTime; check compares against the repository's eject time but never removes. find and
 * check_NoEjectTime ignore time. put resets an ID's timestamp to now, and checkout(sTime) sweeps
 * the IDs of the current order list.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;

import java.util.ArrayList;
import java.util.Hashtable;

public class TrashCan {
    protected Hashtable<Integer, Long> m_trash = null;

    public TrashCan ()
    {
        m_trash = new Hashtable<Integer, Long>();
    }

    public boolean checkout (int id, long sTime)
    {
        boolean mFind = m_trash.containsKey(id);
        if (mFind)
        {
            long nOld = m_trash.get(id);
            long nNow = System.currentTimeMillis();
            // Integer division truncates to whole seconds; for example an entry put 125,900 ms ago
            // gives 125, which with sTime 120 is expired, removed and reported false. An age
            // exactly equal to sTime still counts as held.
            long nTime = (nNow - nOld) / 1000;

            if (nTime > sTime) {
                m_trash.remove(id);
                mFind = false;
            }
        }

        return mFind;
    }

    public boolean check_NoEjectTime (int id)
    {
        return m_trash.containsKey(id);
    }


    public boolean check (int id)
    {
        boolean mFind = m_trash.containsKey(id);
        if (mFind)
        {
            long nOld = m_trash.get(id);
            long nNow = System.currentTimeMillis();
            long nTime = (nNow - nOld) / 1000;

            // Same age test against the repository's eject time, but the entry is kept, so getSize
            // and find still count it.
            if (nTime > GlobalRepository.getInstance().getEjectTime()) {
                mFind = false;
            }
        }
        return mFind;
    }

    public void put (int id)
    {
        // Removing first and putting again makes the ID's hold period restart from now.
        if (find(id))
        {
            m_trash.remove(id);
        }

        long nNow = System.currentTimeMillis();
        m_trash.put(id, nNow);
    }

    public int getSize ()
    {
        return m_trash.size();
    }

    public String getList ()
    {
        return m_trash.toString();
    }

    public boolean find (int id)
    {
        return m_trash.containsKey(id);
    }

    public void clear ()
    {
        m_trash.clear();
    }

    public void remove (int id)
    {
        m_trash.remove(id);
    }

    /**
     * Expires entries only for IDs in the current order list; entries for other IDs stay.
     * WHAT_ORDER_LIST_CHANGED is sent once if at least one entry expired.
     */
    public void checkout (long sTime)
    {
        int nCnt = 0;
        try {
            if (m_trash.size() == 0) {
                return;
            }

            ArrayList<PacketOrderList> list = OrderArrayList.getInstance().getOrderList();
            if (list == null) return;

            // An ID counts only when it was held and this pass removed it; checkout returns false
            // in exactly that case here.
            for (int i = 0; i < list.size(); i++) {
                int id = list.get(i).getPOID();
                if (find(id) && !checkout(id, sTime)) {
                    nCnt++;
                }
            }

            if (nCnt > 0) {
                ActiveHandler.getInstance().sendMessage(MessageDispatcher.WHAT_ORDER_LIST_CHANGED);
            }
        } catch (Exception ex) {
            // Any exception ends the sweep and is logged; entries already removed stay removed.
            DebugLog.err (ex.toString());

        }
    }
}
