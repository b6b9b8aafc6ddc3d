package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class T_coinRes implements Serializable {

    ArrayList<CoinData> data;

    @Data
    public static class CoinData implements Serializable{

        boolean result;
        String msg;
        String vcost;
        String tatacoin;
    }

}
