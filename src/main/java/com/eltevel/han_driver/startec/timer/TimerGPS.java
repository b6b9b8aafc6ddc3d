/*
 * Periodic GPS tick: copies the latest latitude and longitude from LocationHandler into rider
 * location 1 of the global options. Then, only while the auto-order connection is marked online
 * and the position source is 1 or 3, it asks the auto-order network thread to push that location.
 * The repository and options are looked up fresh on each tick, and any exception is logged so the
 * timer keeps running.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.RiderLocation;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;
import com.eltevel.han_driver.startec.tools.LocationHandler;

import java.util.TimerTask;

public class TimerGPS extends TimerTask
{
    @Override
    public void run()
    {
        try
        {
            GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
            if(mGlobalRepository == null) return;

            GlobalOption mOpt = mGlobalRepository.getGlobalOption();
            if(mOpt == null) return;

            mGlobalRepository.getNetworkSocket_auto();


            RiderLocation loc = mOpt.getRiderLocation(1);

            LocationHandler locationHandler = LocationHandler.getInstance();
            // The stored location is refreshed on every tick, even while offline.
            loc.setLocation(locationHandler.getLatitude(), locationHandler.getLongitude());

            if(MyInfo.isOnline_auto)
            {
                if (mOpt.getPositionSource() == 1 || mOpt.getPositionSource() == 3)
                {
                    NetworkThread_AutoOrder networkThread_auto = mGlobalRepository.getNetworkThread_Auto();
                    if(networkThread_auto != null) networkThread_auto.updateRiderLocation();
                }
            }
            else
            {
                DebugLog.err("TimerGPS MyInfo.isOnline_auto false");
            }
        }
        catch(Exception e)
        {
            DebugLog.err("DYINF_timerGPS>" + e.toString());
        }
    }
}
