/*
 * An order record filled field by field through Lombok's @Data accessors. Every String field
 * starts as "", so a field left unset reads as empty rather than null.
 */
package com.eltevel.han_driver.common.Data;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * One order of the history list, filled from the REST list or from the 0x4E packet.
 */
@Data
public class OrderInfoData {

    int orderID;
    int poID;
    short state;
    /**
     * Lombok's accessors are turned off for this field. For a boolean named isPickup, Lombok would
     * generate isPickup() and setPickup(); the hand-written getIsPickup and setIsPickup keep the
     * field name visible in the accessor names instead.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    boolean isPickup;
    int cost;
    int receipts;
    String callWhen = "";
    short reserved;
    int lat;
    int lng;
    String reMark = "";
    String companyName = "";
    String companyTel = "";
    String orderRegTime = "";
    String customerTel = "";
    String customerName = "";
    String startPoint = "";
    String endPoint = "";
    String moreInfo = "";
    String customerTel_fourChar = "";
    String dispatchTime = "";
    String paymentType = "";
    String dispatchDay = "";
    String wayPoint1 = "";
    String wayPoint2 = "";
    String wayPoint3 = "";
    String carInfo = "";
    String carNumber = "";
    String carAutoOrManual = "";
    String driverNumber = "";
    String driverTel = "";

    public boolean getIsPickup() {
        return isPickup;
    }

    public void setIsPickup(boolean isPickup) {
        this.isPickup = isPickup;
    }
}
