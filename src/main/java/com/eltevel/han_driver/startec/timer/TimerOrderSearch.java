/*
 * Polls for orders: each tick, while MyInfo.isOnline is true and a socket exists, the network
 * thread sends an order search from the repository's last order date with an empty driver address.
 * Exceptions, including one from a null network thread, are logged rather than stopping the timer.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;

import java.util.TimerTask;

public class TimerOrderSearch extends TimerTask
{
    protected GlobalRepository mGlobalRepository = null;

    public TimerOrderSearch()
    {
        // The repository is fetched once here and reused on every tick.
        mGlobalRepository = GlobalRepository.getInstance();
    }


    @Override
    public void run()
    {
        try
        {
            NetworkSocket networkSocket = mGlobalRepository.getNetworkSocket();
            NetworkThread mNetworkThread = mGlobalRepository.getNetworkThread();
            if(networkSocket == null) return;

            if(MyInfo.isOnline == true)
            {
                String dtLastOrder = mGlobalRepository.OrderLastDate;
                String currentDriverAddress = "";
                mNetworkThread.sendOrderSearch(dtLastOrder,  currentDriverAddress);
            }
        }
        catch(Exception e)
        {
            DebugLog.err("DYINF_TimerOrderSearch>" + e.toString());
        }
    }
}
