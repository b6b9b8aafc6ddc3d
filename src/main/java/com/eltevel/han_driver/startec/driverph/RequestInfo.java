/*
 * Keeps one shared record of the latest order-list request and the latest accepted order detail,
 * each stamped with the wall-clock time it was stored. getInstance creates the object on first
 * use, and every later caller gets that same object. Each setter records its timestamp at the
 * moment it stores. The getters return whatever was stored last, or null before any set. A
 * separate boolean flag is switched by lock and unlock; it neither blocks nor waits.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;

public class RequestInfo {
    private static final String TAG = "RequestInfo";
    protected static RequestInfo m_instance = null; //singleton

    protected PacketOrderList packetOrderList = null; //최근에 오더요청에 대한 내용
    protected PacketOrderDetail packetRequestSuccess = null; //수주에 대한 수락내용
    protected long lastRequestTime = 0L; //최근 오더요청에 대한 시간
    protected long lastAssignTime = 0L; //수락에 의해서 저장된오더가 할당된 시간

    // methods
    public static RequestInfo getInstance() {
        // Created on the first call only; later calls return the same object, so all callers share
        // these fields.
        if (m_instance == null) {
            m_instance = new RequestInfo();
        }
        return m_instance;
    }

    public void setRequestedOrder(PacketOrderList pk) {
        // The time is taken when the packet is stored, not when it was received or requested.
        lastRequestTime = System.currentTimeMillis();
        packetOrderList = pk;
    }

    public PacketOrderList getRequestedOrder() {
        return packetOrderList;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    /**
     * Replaces any previously accepted order; lastAssignTime is set from
     * System.currentTimeMillis() at this moment.
     */
    public void setAssignedOrder(PacketOrderDetail pk) {
        packetRequestSuccess = pk;
        lastAssignTime = System.currentTimeMillis();
    }

    public PacketOrderDetail getAssignedOrder() {
        return packetRequestSuccess;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The text shows only the accepted order and the request time; the order list and the
        // assign time are left out.
        builder.append("RequestInfo [");
        builder.append("m_assignedOrder=");
        builder.append(packetRequestSuccess);
        builder.append(", lastRequest=");
        builder.append(lastRequestTime);
        builder.append("]");
        return builder.toString();
    }

    // 단순 잠금 플래그, lock/unlock 으로 설정된다.
    protected boolean mLock = false;
    public boolean isLock() {
        return mLock;
    }

    /**
     * Sets the flag whether or not it is already set and always reports true, so it cannot tell a
     * caller that the lock was already held.
     */
    public boolean lock() {
        mLock = true;
        return true;
    }

    public void unlock() {
        mLock = false;
    }

}
