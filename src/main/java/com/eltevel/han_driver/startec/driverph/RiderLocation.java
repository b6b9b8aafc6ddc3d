/*
 * Holds a rider's position as integer microdegrees, together with the time of the last update, a
 * display name and a source code (GPS, tower or manual). The double setter scales by 1e6 and
 * truncates; getLocation divides back by 1e6 to build an android Location. getPositionName falls
 * back to a source-specific waiting message while no name is set. clearLocation resets the name,
 * the coordinates and the timestamp, but keeps the source.
 */
package com.eltevel.han_driver.startec.driverph;

import android.location.Location;

public class RiderLocation {
    protected int mPositionSource = LOCATION_SOURCE_GPS;

    /**
     * Source codes used by the constructor and by the switch in getEmptyLocationMessage; manual is
     * 2 and tower is 3.
     */
    protected static final int LOCATION_SOURCE_GPS = 1;
    protected static final int LOCATION_SOURCE_TOWER = 3;
    protected static final int LOCATION_SOURCE_MANUAL = 2;

    protected int mLatitude = 0;
    protected int mLongitude = 0;
    protected long mLastLocationUpdateTime = 0;
    protected String mPositionName = "";

    public RiderLocation(int source) {
        mPositionSource = source;
    }

    public int getPositionSource() {
        return mPositionSource;
    }

    public String getEmptyLocationMessage() { //각 위치출처에 따른 메시지를 돌려준다.
        String strMessage = "";

        // A source code other than these three leaves the message empty; tower shows the same text
        // as GPS.
        switch (mPositionSource) {
            case LOCATION_SOURCE_GPS:
                strMessage = "GPS 위치를 찾고 있습니다.";
                break;
            case LOCATION_SOURCE_MANUAL:
                strMessage = "직접 위치보고하세요.";
                break;
            case LOCATION_SOURCE_TOWER:
                strMessage = "GPS 위치를 찾고 있습니다.";
                break;
        }

        return strMessage;
    }

    public void setPositionName(String name) { mPositionName = name; }

    public String getPositionName() {
        // An empty name, as left by the field default or by clearLocation, means no position has
        // been named yet.
        if (mPositionName.length() == 0) { //위치설정이 되지 않았을때는 위치출처에 따른 안내 메시지를 돌려준다.
            return getEmptyLocationMessage();
        } else { //이전에 위치가 설정되였으면 이전값을 돌려준다.
            return mPositionName;
        }
    }

    public void setLocation(double lat, double lng) {
        mLastLocationUpdateTime = System.currentTimeMillis();

        // Degrees become microdegrees and the cast truncates toward zero, e.g. 37.5665 becomes
        // 37566500 and -126.9780001 becomes -126978000.
        mLatitude = (int)(lat * 1e6);
        mLongitude = (int)(lng * 1e6);
    }

    /**
     * The values are taken as microdegrees already and stored unchanged.
     */
    public void setLocation(int lat, int lng) {
        mLastLocationUpdateTime = System.currentTimeMillis();

        mLatitude = lat;
        mLongitude = lng;
    }

    public int getLatitude() { return mLatitude; }

    public int getLongitude() { return mLongitude; }

    /**
     * Unlike setLocation, the single-axis setters leave mLastLocationUpdateTime untouched.
     */
    public void setLatitude(int lat) { mLatitude = lat; }

    public void setLongitude(int lng) { mLongitude = lng; }

    public void clearLocation() {
        mLastLocationUpdateTime = 0;

        mPositionName = "";
        mLatitude = 0;
        mLongitude = 0;
    }

    public Location getLocation() {
        // A fresh Location carries only these coordinates; no time, accuracy or other fields are
        // copied into it.
        Location lo = new Location("");

        // Microdegrees go back to degrees, e.g. 37566500 becomes 37.5665.
        lo.setLatitude((double)mLatitude / 1e6);
        lo.setLongitude((double)mLongitude / 1e6);

        return lo;
    }
}
