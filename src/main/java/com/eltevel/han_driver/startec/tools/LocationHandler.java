/*
 * A lazily created singleton that listens to the GPS provider only. install first feeds the last
 * known fix, then asks for updates on the main looper; uninstall stops them.
 */
package com.eltevel.han_driver.startec.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * GPS 위치를 받아 마지막 위도·경도(도 단위)를 보관한다. 첫 위치 전에는 0.
 */
public class LocationHandler implements LocationListener
{
	private static LocationHandler mInstance = null;

	protected LocationManager mLocationManager;
	/**
	 * volatile because the main looper writes these while other threads may read them.
	 */
	protected volatile double mLatitude = 0;
	protected volatile double mLongitude = 0;

	protected LocationHandler(Context context)
	{
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationHandler getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new LocationHandler(context);
		return mInstance;
	}

	/**
	 * Returns null until the context overload has run once.
	 */
	public static LocationHandler getInstance()
	{
		return mInstance;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	@SuppressLint("MissingPermission")
	public void install(long minTime, float minDistance)
	{
		// With a cached fix, readers get real coordinates at once instead of 0 while waiting for
		// the first update.
		Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null)
			onLocationChanged(last);
		// minTime in milliseconds and minDistance in metres throttle the updates; callbacks arrive
		// on the main thread.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this, Looper.getMainLooper());
	}

	public void uninstall()
	{
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
	}
}
