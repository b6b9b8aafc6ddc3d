/*
 * Gson body of the account history. data holds one Ridertongjang per row, and every value is kept
 * as text.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class AccountListRes implements Serializable {

    ArrayList<Ridertongjang> data;

    @Data
    public static class Ridertongjang implements Serializable{

        String type;
        String time;
        String price;
        String sumcoin;
        String remark;
    }

}
