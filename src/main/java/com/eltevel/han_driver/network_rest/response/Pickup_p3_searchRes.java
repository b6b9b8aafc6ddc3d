/*
 * Response body whose data list holds entries, each carrying a single p3 string; Lombok @Data
 * supplies the accessors.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Pickup_p3_searchRes implements Serializable {

    ArrayList<P3Data> data;

    @Data
    public static class P3Data implements Serializable{

        String p3;
    }

}
