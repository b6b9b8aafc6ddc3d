/*
 * Stand-in for net.daum.mf.map.api.MapView of the Daum/Kakao map SDK, which no package registry
 * serves. Written from the app's callers (ShowMapActivity). It draws no map: a plain View that keeps
 * its POI items thread-safely (the app adds and removes them from a worker thread) and draws each as
 * a filled circle in a plain projection around the centre. It reports onMapViewInitialized once it
 * is attached, a drag as onMapViewDragStarted/onMapViewDragEnded, and, while a tracking mode is on
 * and the location permission is granted, the GPS provider's fixes as onCurrentLocationUpdate.
 */
package net.daum.mf.map.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {

    public enum CurrentLocationTrackingMode {
        TrackingModeOff,
        TrackingModeOnWithoutHeading,
        TrackingModeOnWithoutHeadingWithoutMapMoving
    }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);
        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint);
        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);
        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);
        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);
        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);
        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);
        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint mapPoint);
    }

    public interface CurrentLocationEventListener {
        void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters);
        void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float headingAngle);
        void onCurrentLocationUpdateFailed(MapView mapView);
        void onCurrentLocationUpdateCancelled(MapView mapView);
    }

    // Screen pixels per degree at zoom level 0; each level up halves it (zoomIn lowers the level).
    private static final double PIXELS_PER_DEGREE_LEVEL_0 = 120000;
    private static final float MARKER_RADIUS = 12;

    private final List<MapPOIItem> poiItems = Collections.synchronizedList(new ArrayList<MapPOIItem>());
    private final Paint poiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private CurrentLocationEventListener currentLocationEventListener;
    private boolean showCurrentLocationMarker;
    private CurrentLocationTrackingMode trackingMode = CurrentLocationTrackingMode.TrackingModeOff;
    private boolean initialized;
    private boolean locationUpdatesOn;

    private double centerLatitude;
    private double centerLongitude;
    private int zoomLevel;
    private MapPoint currentLocation;

    private boolean dragging;
    private float lastX;
    private float lastY;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }
    };

    public MapView(Context context) {
        super(context);
        poiPaint.setColor(Color.RED);
        locationPaint.setColor(Color.BLUE);
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        poiItemEventListener = listener;
    }

    public void setCurrentLocationEventListener(CurrentLocationEventListener listener) {
        currentLocationEventListener = listener;
    }

    public void setShowCurrentLocationMarker(boolean show) {
        showCurrentLocationMarker = show;
        postInvalidate();
    }

    /**
     * This stub ignores animated and sets the level at once, whereas the map SDK's MapView
     * animates the zoom when it is true.
     */
    public void setZoomLevel(int zoomLevel, boolean animated) {
        this.zoomLevel = zoomLevel;
        postInvalidate();
    }

    public void zoomIn(boolean animated) {
        setZoomLevel(zoomLevel - 1, animated);
    }

    public void zoomOut(boolean animated) {
        setZoomLevel(zoomLevel + 1, animated);
    }

    /**
     * This stub jumps the centre at once, unlike the SDK's animateCamera, which moves the camera
     * smoothly.
     */
    public void animateCamera(CameraUpdate cameraUpdate) {
        centerLatitude = cameraUpdate.mapPoint.latitude;
        centerLongitude = cameraUpdate.mapPoint.longitude;
        postInvalidate();
    }

    public void addPOIItem(MapPOIItem poiItem) {
        poiItems.add(poiItem);
        postInvalidate();
    }

    public void removeAllPOIItems() {
        poiItems.clear();
        postInvalidate();
    }

    public MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[0]);
    }

    public void releaseUnusedMapTileImageResources() {
        // No map tiles are loaded, so there is nothing to release.
    }

    public void setCurrentLocationTrackingMode(CurrentLocationTrackingMode mode) {
        trackingMode = mode;
        if (mode == CurrentLocationTrackingMode.TrackingModeOff) {
            stopLocationUpdates();
        } else {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        if (locationUpdatesOn || getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        locationUpdatesOn = true;
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onLocation(last);
        }
    }

    private void stopLocationUpdates() {
        if (locationUpdatesOn) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            locationUpdatesOn = false;
        }
    }

    private void onLocation(Location location) {
        currentLocation = MapPoint.mapPointWithGeoCoord(location.getLatitude(), location.getLongitude());
        if (trackingMode == CurrentLocationTrackingMode.TrackingModeOnWithoutHeading) {
            centerLatitude = location.getLatitude();
            centerLongitude = location.getLongitude();
        }
        invalidate();
        if (currentLocationEventListener != null) {
            currentLocationEventListener.onCurrentLocationUpdate(this, currentLocation, location.getAccuracy());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mapViewEventListener != null) {
                        mapViewEventListener.onMapViewInitialized(MapView.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLocationUpdates();
        super.onDetachedFromWindow();
    }

    private double pixelsPerDegree() {
        return PIXELS_PER_DEGREE_LEVEL_0 / Math.pow(2, zoomLevel);
    }

    private MapPoint centerPoint() {
        return MapPoint.mapPointWithGeoCoord(centerLatitude, centerLongitude);
    }

    /**
     * In this stub a touch only drags the centre. Single taps, double taps, long presses, pinch
     * zoom and POI selection, which the SDK reports through these listeners, never fire.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    if (mapViewEventListener != null) {
                        mapViewEventListener.onMapViewDragStarted(this, centerPoint());
                    }
                }
                centerLongitude -= (event.getX() - lastX) / pixelsPerDegree();
                centerLatitude += (event.getY() - lastY) / pixelsPerDegree();
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (mapViewEventListener != null) {
                        mapViewEventListener.onMapViewDragEnded(this, centerPoint());
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This stub draws no map tiles or marker images: each POI item is a red circle and the current
     * location a blue one, whereas the SDK draws the map and each item's image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MapPOIItem item : getPOIItems()) {
            drawMarker(canvas, item.getMapPoint(), poiPaint);
        }
        if (showCurrentLocationMarker && currentLocation != null) {
            drawMarker(canvas, currentLocation, locationPaint);
        }
    }

    private void drawMarker(Canvas canvas, MapPoint point, Paint paint) {
        float x = (float) (getWidth() / 2.0 + (point.longitude - centerLongitude) * pixelsPerDegree());
        float y = (float) (getHeight() / 2.0 - (point.latitude - centerLatitude) * pixelsPerDegree());
        canvas.drawCircle(x, y, MARKER_RADIUS, paint);
    }
}
