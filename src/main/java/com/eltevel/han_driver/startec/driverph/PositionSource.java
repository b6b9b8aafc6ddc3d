/*
 * Integer codes for where a position came from: unknown, GPS, manual entry or fake.
 */
package com.eltevel.han_driver.startec.driverph;

public interface PositionSource {
    int POSITION_SOURCE_UNKNOWN = 0;
    int POSITION_SOURCE_GPS = 1;
    int POSITION_SOURCE_MANUAL = 2;
    int POSITION_SOURCE_FAKE = 3;
}
