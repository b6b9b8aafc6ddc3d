/*
 * Gson body of the first-level pickup point search; each row carries one p1 value.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Pickup_p1_searchRes implements Serializable {

    ArrayList<P1Data> data;

    @Data
    public static class P1Data implements Serializable{

        String p1;
    }

}
