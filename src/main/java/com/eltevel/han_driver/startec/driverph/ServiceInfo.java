/*
 * Process-wide singleton with two flags: whether the service runs, which can be set either way,
 * and a network-down flag that no method here clears once it is set.
 */
package com.eltevel.han_driver.startec.driverph;

public class ServiceInfo {
    protected static ServiceInfo mServiceInfo = null;
    protected boolean mServiceRun = false;
    protected boolean mNetworkDown = false;

    public static ServiceInfo getInstance () {
        if (mServiceInfo == null) {
            mServiceInfo = new ServiceInfo ();
        }
        return mServiceInfo;
    }

    public void setServiceRun (boolean b) {
        mServiceRun = b;
    }

    public boolean getServiceRun () {
        return mServiceRun;
    }

    public void setNetworkDown () {
        mNetworkDown = true;
    }

    public boolean isNetworkDown () {
        return mNetworkDown;
    }
}
