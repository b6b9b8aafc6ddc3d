/*
 * Gson body of the recommender list. Each row gives a name and its create_date, both as text.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class MyRecommenderListRes implements Serializable {

    ArrayList<recommenderData> data;

    @Data
    public static class recommenderData implements Serializable{

        String name;
        String create_date;
    }

}
