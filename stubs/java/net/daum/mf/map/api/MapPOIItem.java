/*
 * Stand-in for net.daum.mf.map.api.MapPOIItem of the Daum/Kakao map SDK, which no package registry
 * serves. Written from the app's callers (ShowMapActivity): a marker's name, tag, point and image
 * settings. The stand-in MapView draws every item as a plain filled circle.
 */
package net.daum.mf.map.api;

public class MapPOIItem {

    public enum MarkerType {
        CustomImage
    }

    public enum CalloutBalloonButtonType {
    }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType;
    private int customImageResourceId;
    private boolean customImageAutoscale;
    private float customImageAnchorX;
    private float customImageAnchorY;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public void setCustomImageResourceId(int customImageResourceId) {
        this.customImageResourceId = customImageResourceId;
    }

    public void setCustomImageAutoscale(boolean customImageAutoscale) {
        this.customImageAutoscale = customImageAutoscale;
    }

    public void setCustomImageAnchor(float x, float y) {
        this.customImageAnchorX = x;
        this.customImageAnchorY = y;
    }
}
