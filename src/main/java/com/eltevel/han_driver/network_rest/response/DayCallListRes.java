/*
 * Gson body of the daily call report. results wraps lists named ridertongjang, and each DayCall
 * holds a date with its count, cost and receipts as text.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class DayCallListRes implements Serializable {

    String status;
    ArrayList<Result> results;

    @Data
    public static class Result implements Serializable{

        ArrayList<DayCall> ridertongjang;
    }

    @Data
    public static class DayCall implements Serializable{

        String date;
        String cnt;
        String cost;
        String receipts;
    }

}
