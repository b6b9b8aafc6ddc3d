/*
 * Base class that, on construction, copies the shared repository's options, network thread and
 * socket into fields and creates its own WaitDialog. GlobalRepository.createInstance must have run
 * first.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.tools.WaitDialog;

public class GlobalResource {
    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkThread mNetworkThread = null;
    protected NetworkSocket mNetworkSocket = null;
    protected WaitDialog mWaitDialog = null;

    public GlobalResource() {
        initializeGlobal();
    }

    /**
     * References are copied once, so later setter calls on the repository don't reach objects
     * already built.
     */
    protected void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();
        mNetworkSocket = mGlobalRepository.getNetworkSocket();
        mWaitDialog = new WaitDialog();
    }

}
