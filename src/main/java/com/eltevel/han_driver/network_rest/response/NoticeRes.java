package com.eltevel.han_driver.network_rest.response;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class NoticeRes implements Serializable {

    ArrayList<NoticeData> data;

    @Data
    public static class NoticeData implements Serializable{

        boolean result;
        String msg;
    }

}
