/*
 * Activity that finishes as soon as it is created, with the show-when-locked and keep-screen-on
 * window flags set. When it receives a location update message it builds a text line before
 * passing the message to CommonActivity. The line holds the app name, the rider's latitude and
 * longitude, and the repository uptime, and it is written as the parent activity's title.
 */
package com.eltevel.han_driver.startec.driverph;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.eltevel.han_driver.R;

public class DummyActivity  extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}
	
	public void onUpdateLocation(Message msg) {
		updateLocation();
		super.onUpdateLocation(msg);
	}

	public void updateLocation() {
		GlobalRepository globalRepository = GlobalRepository.getInstance();
		// Without a repository instance there is no location to show, so the title is left
		// unchanged.
		if(globalRepository == null) {
			return;
		}
		
		GlobalOption globalOption = globalRepository.getGlobalOption();
		RiderLocation riderlocation;
		// Type 3 is not 1, so getRiderLocation returns the manual location for it, the same object
		// as type 2.
		if(!MyInfo.isFake)
			riderlocation = globalOption.getRiderLocation(1);
		else
			riderlocation = globalOption.getRiderLocation(3);
		
		Location lo = new Location("");
		// The stored integers are divided by one million before being set as degrees, so 37500000
		// becomes 37.5.
		lo.setLatitude(riderlocation.getLatitude() / 1000000.0D);
		lo.setLongitude(riderlocation.getLongitude() / 1000000.0D);
		
		StringBuffer s = new StringBuffer();
		s.append(getResources().getString(R.string.app_name));
		s.append(" - ");
		s.append(lo.getLatitude());
		s.append(",");
		s.append(lo.getLongitude());
		s.append(",");
		// The %d conversion needs upTime to return an integer type.
		s.append(String.format("%d seconds", globalRepository.upTime()));
		getParent().setTitle(s.toString());
	}
}
