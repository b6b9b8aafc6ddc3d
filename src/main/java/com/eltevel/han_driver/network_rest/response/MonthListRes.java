/*
 * Gson body of the monthly report, with the same shape as the daily one. Each Ridermonthreport
 * holds a day label with its count, cost and fee as text.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class MonthListRes implements Serializable {

    String status;
    ArrayList<Result> results;

    @Data
    public static class Result implements Serializable{

        ArrayList<Ridermonthreport> ridermonthreport;
    }

    @Data
    public static class Ridermonthreport implements Serializable{

        String nday;
        String cnt;
        String cost;
        String fee;
    }

}
