/*
 * Stand-in for net.daum.mf.map.api.MapPoint of the Daum/Kakao map SDK, which no package registry
 * serves. Written from the app's callers (ShowMapActivity): a latitude/longitude pair.
 */
package net.daum.mf.map.api;

public class MapPoint {

    public static class GeoCoordinate {
        public double latitude;
        public double longitude;

        GeoCoordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    final double latitude;
    final double longitude;

    private MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    public GeoCoordinate getMapPointGeoCoord() {
        return new GeoCoordinate(latitude, longitude);
    }
}
