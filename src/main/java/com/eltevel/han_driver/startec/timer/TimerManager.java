/*
 * Owns one java.util.Timer that runs the keep-alive, order-search and GPS tasks. install always
 * replaces any earlier timer, so calling it twice leaves one set of tasks; uninstall cancels all
 * three.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.startec.driverph.GlobalRepository;

import java.util.Timer;

public class TimerManager
{
    protected Timer mTimer = null;
    protected GlobalRepository mGlobalRepository = null;

    public void install()
    {
        uninstall();

        mTimer = new Timer();

        if(mTimer != null)
        {
            mGlobalRepository = GlobalRepository.getInstance();

            // Arguments are delay, then period, in ms.
            mTimer.schedule(new TimerAlive(), 1000, 2500);
            mTimer.schedule(new TimerOrderSearch(), 2000, 3000);
            mTimer.schedule(new TimerGPS(), 1000, 10000);
        }
    }

    public void uninstall()
    {
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
