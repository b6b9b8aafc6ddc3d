package com.eltevel.han_driver.startec.timer;

import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.protocol.PacketAliveEx;

import java.util.TimerTask;

/**
 * Keep-alive task. Each online tick sends one alive packet and counts it in MyInfo.nAlive; when
 * the count gets past 1, the socket is flagged with ERROR_SEND instead.
 */
public class TimerAlive extends TimerTask
{
    protected GlobalRepository mGlobalRepository = null;

    public TimerAlive()
    {
        mGlobalRepository = GlobalRepository.getInstance();
    }

    @Override
    public void run()
    {
        try
        {
            NetworkSocket networkSocket = mGlobalRepository.getNetworkSocket();
            mGlobalRepository.getNetworkThread();

            if(networkSocket == null) return;

            // With TimerManager's 1000 ms delay and 2500 ms period: sends at 1 s and 3.5 s, and if
            // nAlive is still 2 at 6 s, ERROR_SEND is set and the count restarts at 0.
            if(MyInfo.nAlive > 1)
            {
                MyInfo.nAlive = 0;
                networkSocket.setLastError(NetworkSocket.ERROR_SEND);
            }
            else if(MyInfo.isOnline == true)
            {
                PacketAliveEx packetAlive = new PacketAliveEx();
                byte[] alive = packetAlive.getBytes();

                MyInfo.nAlive++;
                networkSocket.send(alive, false);
            }
            else
            {
                DebugLog.err("TimerAlive MyInfo.isOnline false");
            }
        }
        catch(Exception e)
        {
            // Exceptions are caught so that java.util.Timer's shared thread keeps running the
            // other tasks.
            DebugLog.err("DYINF_TimerAlive>" + e.toString());
        }
    }
}
