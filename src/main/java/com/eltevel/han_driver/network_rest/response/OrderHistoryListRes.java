/*
 * Gson body of the order history. Every field except bcaba is a string, so numeric values such as
 * orderid and cost must be parsed before use as numbers.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class OrderHistoryListRes implements Serializable {

    ArrayList<OrderHistoryData> data;

    @Data
    public static class OrderHistoryData implements Serializable{

        String orderid;
        String poid;
        String state;
        boolean bcaba;
        String cost;
        String receipts;
        String callwhen;
        String lat;
        String lng;
        String remark;
    }

}
