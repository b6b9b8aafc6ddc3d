package com.eltevel.han_driver.common.Data;

import lombok.Data;

/**
 * One P3 group of the pickup point search; check marks the chosen row.
 */
@Data
public class PickupPointGroup {

    String p1;
    String p2;
    String p3;
    boolean check;
}
