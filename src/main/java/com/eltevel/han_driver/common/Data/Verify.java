/*
 * Holds no logic: the fields are static switches that one thread sets and another reads.
 */
package com.eltevel.han_driver.common.Data;

/**
 * 서버 응답 수신 여부 플래그. 네트워크 스레드가 세우고 화면이 확인한다.
 */
public class Verify {
    /**
     * Each constant's name() becomes the log tag in DebugLog.err, so logs can be filtered by area,
     * for example ORDER_LIST.
     */
    public enum DebugName {
        TEMPORARY, ORDER_LIST, SERVER_AUTO, AUTO_OPTION, MOBILE_AUTO, OTHER_RIDER_COUNT
    }

    /**
     * volatile ensures a value written by the network thread is seen by the UI thread on its next
     * read, without locking; every flag starts false.
     */
    public static volatile boolean IS_RECEIVE_ORDER_RIDER_AUTO = false;
    public static volatile boolean IS_RECEIVE_ORDER_SERVER_AUTO = false;
    public static volatile boolean IS_RECEIVE_REORDER_1 = false;
    public static volatile boolean IS_RECEIVE_DRIVER_REG_SEND = false;
    public static volatile boolean Is_RECEIVE_0x52 = false;
    public static volatile boolean Is_RECEIVE_0x53 = false;
    public static volatile boolean Is_RECEIVE_0x73 = false;
    public static volatile boolean Is_RECEIVE_ORDER_DONE = false;
    public static volatile boolean Is_RECEIVE_PICKUP_CANCEL = false;
    public static volatile boolean Is_RECEIVE_PICKUP_ORDER = false;
    public static volatile boolean Is_RECEIVE_REQUEST_ORDER = false;
}
