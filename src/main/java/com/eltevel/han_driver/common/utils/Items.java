/*
 * Global mutable static state: an address object plus string values that keep fixed defaults until
 * other code assigns them.
 */
package com.eltevel.han_driver.common.utils;

public class Items {
    public static AddressInfo addressInfo;
    public static String szCustomerID = "0";

    public static String szBusinessID = "0";
    public static String szMileage = "0";
    public static String szRefDate = "3000-01-01";
    public static String GKEY = "";
}
