package com.eltevel.han_driver.common.Data;

import lombok.Data;

/**
 * One other rider of the riders-location packet; lat and lon are decimal degrees as text.
 */
@Data
public class RiderInfo {

    String code;
    String riderName;
    String number;
    String attackLevel;
    String defenseLevel;
    String lat;
    String lon;
    String isPickup;
}
