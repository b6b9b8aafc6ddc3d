/*
 * Stand-in for net.daum.mf.map.api.CameraUpdate of the Daum/Kakao map SDK, which no package
 * registry serves. Written from the app's callers (ShowMapActivity): the point the camera moves to.
 */
package net.daum.mf.map.api;

public class CameraUpdate {

    final MapPoint mapPoint;

    CameraUpdate(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }
}
