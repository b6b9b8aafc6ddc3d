/*
 * Timer tick that asks the global TrashCan to check out its entries, passing the repository's
 * eject re-send time; it returns quietly when the repository or TrashCan is missing and logs any
 * exception so later ticks still run.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.TrashCan;

import java.util.TimerTask;

public class TimerHybridOrder extends TimerTask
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
            DebugLog.err("DYINF_TimerHybridOrder>" + e.toString());
        }
    }
}
