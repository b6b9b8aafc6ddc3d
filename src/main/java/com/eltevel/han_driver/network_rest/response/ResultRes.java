/*
 * Response body whose data list holds entries of a boolean result and a msg string; Lombok @Data
 * supplies accessors, equals and hashCode.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultRes implements Serializable {

    ArrayList<ResultData> data;

    @Data
    public static class ResultData implements Serializable{

        boolean result;
        String msg;
    }

}
