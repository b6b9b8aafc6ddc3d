/*
 * Stand-in for net.daum.mf.map.api.CameraUpdateFactory of the Daum/Kakao map SDK, which no package
 * registry serves. Written from the app's callers (ShowMapActivity).
 */
package net.daum.mf.map.api;

public class CameraUpdateFactory {

    public static CameraUpdate newMapPoint(MapPoint mapPoint) {
        return new CameraUpdate(mapPoint);
    }
}
