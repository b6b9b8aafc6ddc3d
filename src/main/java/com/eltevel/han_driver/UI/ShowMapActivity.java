/*
 * Shows a map screen with the driver's own position and markers for other riders, built on the map
 * SDK's MapView. onCreate builds the map and buttons; once the map reports itself initialized, GPS
 * and location permission are checked before current-position tracking starts. onResume starts a
 * self-rescheduling poll that asks the auto-order network thread for rider positions, and the
 * answers arrive through onDriverInformationUpdate, which redraws all markers on the UI thread
 * under the isRiderListUnderUpdate flag. Dragging the map pauses camera-follow tracking and
 * restores it trackingDelay after the drag ends. onDestroy cancels the poll and nulls mapView,
 * which both delayed tasks check before touching the map.
 */
package com.eltevel.han_driver.UI;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.RiderInfo;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.CommonActivity;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;

import java.util.ArrayList;

import net.daum.mf.map.api.CameraUpdateFactory;
import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class ShowMapActivity extends CommonActivity implements View.OnClickListener,MapView.MapViewEventListener, MapView.POIItemEventListener, MapView.CurrentLocationEventListener {

	MapView mapView;
	ViewGroup mapViewContainer;
	Context mContext;
	RelativeLayout rl_close, rl_current_point, rl_find_road;
	URTextView tv_driver_count;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	static int ACCESS_FINE_LOCATION = 1000;

	Handler trackingModeChange = null;// 지도 트레킹 모드 변경 핸들러. 핸달러가 null이 아닐경우 동작중 상태

	/**
	 * Milliseconds after a drag ends before the camera goes back to following the current
	 * position.
	 */
	int trackingDelay = 3000;
	int zoomLevel = 2;

	/**
	 * Zero doubles as "no location update received yet", which onClick uses to skip moving the
	 * camera.
	 */
	double currentLat = 0;
	double currentLng = 0;
	/**
	 * Set in onMapViewInitialized; the rider poll and the marker redraw both do nothing until it
	 * is true.
	 */
	boolean isMapViewInit = false;
	/**
	 * Guards OtherDriverInfoUpdate so a new rider list arriving during a redraw is dropped rather
	 * than queued.
	 */
	boolean isRiderListUnderUpdate = false;

	Handler otherDriverRequestHandler; // 다른 기사 위치 요청 핸들러

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_map);
		mContext = this;

		initMapView();

		rl_close = findViewById(R.id.rl_close);
		rl_close.setOnClickListener(this);

		rl_current_point = findViewById(R.id.rl_current_point);
		rl_current_point.setOnClickListener(this);

		rl_find_road = findViewById(R.id.rl_find_road);
		rl_find_road.setOnClickListener(this);

		tv_driver_count = findViewById(R.id.tv_driver_count);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts the poll with a 2000 ms first delay, because otherRiderRequest
		// cancels any tick still pending.
		otherRiderRequest(2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The pending poll is cancelled first so it cannot fire against a map being torn down.
		if (otherDriverRequestHandler != null) {
			otherDriverRequestHandler.removeCallbacksAndMessages(null);
			otherDriverRequestHandler = null;
		}

		DebugLog.err("onDestroy 작동 ");

		if (mapView != null) {
			mapView.releaseUnusedMapTileImageResources();
			mapView.removeAllPOIItems();
		}

		// Once mapView is null, the delayed tracking restore and any leftover poll tick find
		// nothing to act on and stop.
		if (mapView != null) {
			mapViewContainer.removeView(mapView);
			mapView = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_close:
			finish();
			break;
		case R.id.rl_current_point:
			// The camera only moves once a location fix exists; tracking with map movement is
			// switched on either way.
			if(currentLat != 0){
				mapView.animateCamera(CameraUpdateFactory.newMapPoint(MapPoint.mapPointWithGeoCoord(currentLat, currentLng)));
			}
			currentLocationTracking(true,false);
			break;
		}
	}

	private void initMapView(){
		if(mapView == null){
			mapView = new MapView(mContext);
			mapViewContainer = findViewById(R.id.map_view);

			// Zoom level 2 is set without animation, then an animated step in and back out is
			// played at the same level.
			mapView.setZoomLevel(zoomLevel, false);
			mapView.zoomIn(true);
			mapView.zoomOut(true);

			mapView.setMapViewEventListener(this);
			mapView.setPOIItemEventListener(this);
			mapView.setCurrentLocationEventListener(this);
			mapView.setShowCurrentLocationMarker(true);
			mapViewContainer.addView(mapView);
		}
	}
	
	@Override
	public void onMapViewInitialized(final MapView mapView) {
		isMapViewInit = true;
		// Only when the GPS provider is on does the permission flow run; otherwise the user just
		// gets a toast and no tracking starts.
		if(checkLocationService()){
			// GPS가 켜져있을때
			permissionCheck();
		}else{
			// GPS가 꺼져있을때
			Toast.makeText(mContext,"GPS를 켜주세요",Toast.LENGTH_SHORT).show();
		}
	}

//	=============================  트레킹 코드 ============================================

	private void permissionCheck(){
		SharedPreferences pref  = getPreferences(MODE_PRIVATE);
		// Defaults to true, so the very first check requests the permission directly instead of
		// pointing to settings.
		boolean isFirstCheck = pref.getBoolean("isFirstPermissionCheck",true);

		if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){ // 위치 권한 탐색 허용 범위

			// 권한 요청을 해야 함
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){

				// Rationale is requested when the user denied before without blocking further
				// prompts, so a dialog explains and then asks again with the same request code.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("현재 위치를 확인하시려면 위치 권한을 허용해주세요.");
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 요청할 권한 팝업
						ActivityCompat.requestPermissions(ShowMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION);

					}
				});

				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();

			}else{
				// 최초 권한 요청인지, 혹은 다시 묻지 않음을 체크 했는지 검사
				if(isFirstCheck){
					// The flag is stored before asking, so a later denial with no rationale is
					// read as permanent and routed to the settings dialog below.
					pref.edit().putBoolean("isFirstPermissionCheck",false).apply();
					ActivityCompat.requestPermissions(this, new String []{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);

				}else{
					// No rationale and not the first check means the system will not show the
					// prompt, so only the app's settings page can grant the permission.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("현재 위치를 확인하시려면 설정에서 위치 권한을 허용해주세요.");
					builder.setPositiveButton("설정으로 이동", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:" + getPackageName()));
							startActivity(intent);
						}
					});
					builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

					builder.show();
				}
			}

		}else{ // 권한이 있는 상태
			Toast.makeText(mContext,"퍼미션 체크 해서 권한이 있는 상태",Toast.LENGTH_SHORT).show();
			// With the permission already held, tracking starts immediately without a prompt.
			mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults can be empty when the request is interrupted, hence the length check before
		// reading the first entry.
		if (requestCode == ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
		}
	}

	private boolean checkLocationService(){
		LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

		// Only the GPS provider counts; a device with network location alone is treated as having
		// location off.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// GPS가 켜져있을때
			return true;
		}
		return false;
	}

	void kakaoMapShow(){
		String url = "kakaomap://route?sp=37.455855,126.637208&ep=37.459808,126.634375&by=FOOT";

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}


	/**
	 * Schedules one rider-location request after _delay ms, replacing any tick still pending, and
	 * each tick schedules the next one. Example: from onResume with 2000, an online driver with a
	 * network thread sends a request and the next tick comes 60000 ms later; while offline the
	 * tick repeats every 2000 ms.
	 */
	void otherRiderRequest(int _delay){

		if (otherDriverRequestHandler != null) {
			otherDriverRequestHandler.removeCallbacksAndMessages(null);
			otherDriverRequestHandler = null;
		}


		otherDriverRequestHandler = new Handler();
		otherDriverRequestHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The next interval starts at the current one and grows to 60000 only when a
				// request was actually sent.
				int delay = _delay;
				if (mapView != null && isMapViewInit) {
					if (MyInfo.isOnline_auto) {
						NetworkThread_AutoOrder networkThread_auto = GlobalRepository.getInstance().getNetworkThread_Auto();
						if (GlobalRepository.getInstance().getNetworkThread_Auto() != null) {
							networkThread_auto.ridersLocationRequest();
							delay = 60000;
						}
					} else {
						DebugLog.err("OtherRiderLocationRequest MyInfo.isOnline_auto false");
					}
					// The poll reschedules itself from inside its own run, so it keeps going only
					// while the map exists. A tick that finds the map not yet initialized retries
					// at the same interval.
					otherRiderRequest(delay);
					if (BaseApplication.DEBUG) {
						String str = "다른기사위치 요청실행 " + delay + "초 후에 다시 실행 함";
						Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
					}
				} else if (mapView != null) {
					// Map exists but is not initialized yet: retry at the same interval without
					// requesting.
					otherRiderRequest(delay);
				}
			}
		}, _delay);
	}

	@Override
	public void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float v) {
		// The last reported coordinates are kept for the current-position button.
		MapPoint.GeoCoordinate mapPointGeo = currentLocation.getMapPointGeoCoord();

		currentLat = mapPointGeo.latitude;
		currentLng = mapPointGeo.longitude;
	}

	@Override
	public void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float v) {
	}

	@Override
	public void onCurrentLocationUpdateFailed(MapView mapView) {
	}

	@Override
	public void onCurrentLocationUpdateCancelled(MapView mapView) {
	}


	// ======================= map 관련 ========================

	@Override
	public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {
	}

	@Override
	public void onMapViewZoomLevelChanged(MapView mapView, int i) {
	}

	@Override
	public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {
	}

	@Override
	public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {
	}

	@Override
	public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {
	}

	@Override
	public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {
		// Dragging keeps location tracking but stops the map from following, so the user's pan is
		// not overridden; any scheduled restore is cancelled.
		currentLocationTracking(false, false);
	}

	@Override
	public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {
		// Ending a drag schedules the return to follow mode after trackingDelay.
		currentLocationTracking(false, true);
	}

	@Override
	public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {
	}


	/**
	 * 물리적 위치 기반 트레킹 모드 변경
	 * @param isTracking : 지도 트래킹 모드 활성 상태 여부, false 라면 지도 이동 없이 위치만 추적
	 * @param isDelay : isTracking 이 false 일 때 일정 딜레이 후 트래킹 모드로 복귀할지 결정
	 *
	 */

	void currentLocationTracking(boolean isTracking, boolean isDelay){
		// 위치 관련 권한이 없을 시
		if ( ContextCompat.checkSelfPermission( mContext, Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_DENIED) {
			return;
		}

		// MapView 객체가 사라졌을때
		if(mapView == null){
			return;
		}

		// 위치 찾기 상태 활성
		if(isTracking){
			mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
		}else{
			mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeadingWithoutMapMoving);

			// Cancelling the previous restore means repeated drags push the return back, so it
			// fires trackingDelay after the last drag ends.
			if (trackingModeChange != null) {
				trackingModeChange.removeCallbacksAndMessages(null);
				trackingModeChange = null;
			}

			// 딜레이 사용 시 일정 시간 후 트래킹 모드로 복귀
			if(isDelay){
				// A fresh Handler per call keeps at most one restore pending in
				// trackingModeChange.
				trackingModeChange = new Handler();

				trackingModeChange.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mapView != null)
						mapView.setCurrentLocationTrackingMode(MapView.CurrentLocationTrackingMode.TrackingModeOnWithoutHeading);
					}
				},trackingDelay);
			}
		}
	}

	/**
	 * Replaces every marker on the map with one per rider in ridersInfo; runs on the UI thread via
	 * runOnUiThread.
	 */
	class OtherDriverInfoUpdate implements Runnable{
		ArrayList<RiderInfo> ridersInfo;

		public OtherDriverInfoUpdate(ArrayList<RiderInfo> _ridersInfo){
			ridersInfo = _ridersInfo;
		}
		@Override
		public void run() {
			if(isMapViewInit == false){
				return;
			}

			if(isRiderListUnderUpdate){
				return;
			}

			// Set before clearing so a second update arriving mid-redraw is skipped by
			// onDriverInformationUpdate.
			isRiderListUnderUpdate = true;

			DebugLog.err("OtherDriverInfoUpdate 시작");

			try{
				// All markers are removed first, so riders missing from the new list disappear
				// from the map.
				mapView.removeAllPOIItems();
			}catch(Exception e){
				DebugLog.err("OtherDriverInfoUpdate poi 삭제 오류 " + e);
			}

			try{
				DebugLog.err("OtherDriverInfoUpdate 생성 시작");
				for (int i = 0; i < ridersInfo.size(); i++) {
					int type;
					// An isPickup value of "0" gives the default driver marker; any other value
					// gives the car marker.
					if (ridersInfo.get(i).getIsPickup().equals("0")) {
						type = 0;
					} else {
						type = 1;
					}

					// A code, lat or lon that fails to parse throws, ending the loop; riders
					// already added stay on the map and the catch logs the error.
					int code = Integer.parseInt(ridersInfo.get(i).getCode());
					double lat = Double.parseDouble(ridersInfo.get(i).getLat());
					double lng = Double.parseDouble(ridersInfo.get(i).getLon());

					MapPOIItem poiItem = poiCreateResource(code, type, lat, lng);

					if (poiItem == null)
						return;

					mapView.addPOIItem(poiItem);
				}
				DebugLog.err("OtherDriverInfoUpdate 생성 끝");
			}catch(Exception e){
				DebugLog.log("OtherDriverInfoUpdate poi 생성 오류" + e.toString());
			}

			int poiCount;

			// The count is only logged; it does not affect the markers.
			if(mapView.getPOIItems() != null){
				poiCount = mapView.getPOIItems().length;
				DebugLog.err("OtherDriverInfoUpdate poi 개수 : " + poiCount);
			}
			// Cleared after both try blocks, so a parse failure still lets later updates through.
			isRiderListUnderUpdate = false;
			DebugLog.err("OtherDriverInfoUpdate 끝");
		}
	}

	/**
	 * 다른기사 위치정보 업데이트
	 */
	@Override
	public void onDriverInformationUpdate(Message msg){
		// msg.obj is expected to hold the rider list; a null obj is turned into an empty list
		// below, which clears all markers and shows a zero count.
		ArrayList<RiderInfo> _ridersInfo = (ArrayList<RiderInfo>)msg.obj;

		if(mapView == null){
			return;
		}

		// 위치 정보가 없을 경우 빈 객체를 넣어 오류 방지
		if(_ridersInfo == null){
			_ridersInfo = new ArrayList<RiderInfo>();
		}

		try{
			// The count label is updated even when the marker redraw is skipped because another
			// one is still running.
			tv_driver_count.setText(_ridersInfo.size() + "명");
			if(isRiderListUnderUpdate == false) {
				OtherDriverInfoUpdate driverInfo = new OtherDriverInfoUpdate(_ridersInfo);
				runOnUiThread(driverInfo);
			}
		}catch(Exception e){
			tv_driver_count.setText("0명");
		}
	}

	/**
	 * Builds a centered custom-image marker for one rider, tagged with the rider code; type 1
	 * selects the car image and the pickup name, any other type the default driver image and name.
	 */
	MapPOIItem poiCreateResource(int _riderCode, int _type, double _lat, double _lng) {

		int image = R.drawable.ic_driver_80px;
		String name = "콜기사";

		if (_type == 1) {
			name = "픽업기사";
			image = R.drawable.ic_car_80px;
		}

		MapPOIItem customMarker = new MapPOIItem();

		customMarker.setItemName(name);
		// The rider code is stored as the marker tag so a selected marker can be traced back to
		// its rider.
		customMarker.setTag(_riderCode);
		customMarker.setMapPoint(MapPoint.mapPointWithGeoCoord(_lat, _lng));
		customMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);

		customMarker.setCustomImageResourceId(image);
		customMarker.setCustomImageAutoscale(true);
		// Anchoring at (0.5, 0.5) centers the image on the rider's coordinate instead of its
		// bottom edge.
		customMarker.setCustomImageAnchor(0.5f, 0.5f);

		return customMarker;
	}

	@Override
	public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {

	}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {

	}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {

	}

	@Override
	public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {

	}
}
