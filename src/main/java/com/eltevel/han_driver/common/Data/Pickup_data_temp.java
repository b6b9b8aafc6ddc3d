package com.eltevel.han_driver.common.Data;

import lombok.Data;

/**
 * The last pickup request, kept in the preferences so the request screen can show it again.
 */
@Data
public class Pickup_data_temp {

    int type;
    String start;
    double start_lat;
    double start_lng;
    String end;
    double end_lat;
    double end_lng;
    String reservation_time;
    String cost;
}
