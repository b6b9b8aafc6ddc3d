/*
 * On each tick, hands the repository's eject re-send time to TrashCan.checkout; a missing
 * repository or TrashCan ends the tick silently, and exceptions are only logged, so a failure does
 * not cancel the scheduling Timer.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.TrashCan;

import java.util.TimerTask;

public class TimerTrashCan extends TimerTask
{
    @Override
    public void run()
    {
        try
        {
            GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
            if(mGlobalRepository == null) return;

            TrashCan trashCan = mGlobalRepository.getTrashCan();
            if(trashCan == null) return;

            trashCan.checkout(mGlobalRepository.getEjectTimeReSend());
        }
        catch(Exception e)
        {
            DebugLog.err("DYINF_TimerTrashCan>" + e.toString());
        }
    }
}
