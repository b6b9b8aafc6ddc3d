/*
 * Gson body of the second-level pickup point search; each row carries one p2 value.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Pickup_p2_searchRes implements Serializable {

    ArrayList<P2Data> data;

    @Data
    public static class P2Data implements Serializable{

        String p2;
    }

}
