/*
 * Each tick first posts message 1000 to the main tab handler, then, if a socket exists, sends a
 * bare 'X' header packet built with second argument 0. The handler message goes out even when
 * there is no socket, and failures are only logged.
 */
package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MainTabHandler;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.protocol.PacketHeader;

import java.util.TimerTask;

public class TimerRCount extends TimerTask
{
    protected GlobalRepository mGlobalRepository = null;

    public TimerRCount()
    {
        mGlobalRepository = GlobalRepository.getInstance();
    }

    @Override
    public void run()
    {
        try
        {
            MainTabHandler.getInstance().sendMessage(1000);

            NetworkSocket networkSocket = mGlobalRepository.getNetworkSocket();
            if(networkSocket == null) return;

            PacketHeader pk = new PacketHeader();
            pk.setHeader('X', 0);
            networkSocket.send(pk.getBytes(), false);
        }
        catch(Exception e)
        {
            DebugLog.err("DYINF_TimerRCount>" + e.toString());
        }
    }
}
