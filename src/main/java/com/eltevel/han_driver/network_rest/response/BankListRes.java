/*
 * Gson body of the bank list. Each BankData pairs a bank code with its display name.
 */
package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class BankListRes implements Serializable {

    ArrayList<BankData> data;

    @Data
    public static class BankData implements Serializable{

        String bankcode;
        String name;
    }

}
