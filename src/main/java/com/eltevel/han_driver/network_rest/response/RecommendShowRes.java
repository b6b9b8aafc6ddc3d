package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class RecommendShowRes implements Serializable {

    ArrayList<RecommendShowData> data;

    @Data
    public static class RecommendShowData implements Serializable{

        boolean result;
        String msg;
    }

}
