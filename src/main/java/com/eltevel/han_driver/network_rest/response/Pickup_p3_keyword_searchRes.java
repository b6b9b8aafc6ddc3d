/*
 * Gson body of the keyword pickup point search. Each row holds the three levels, a name and
 * coordinates as text, plus a check flag that marks the chosen row.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Pickup_p3_keyword_searchRes implements Serializable {

    ArrayList<P3ListData> data;

    @Data
    public static class P3ListData implements Serializable{

        String p1;
        String p2;
        String p3;
        String pname;
        String lat;
        String lng;
        boolean check;
    }

}
