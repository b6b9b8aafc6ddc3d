/*
 * A lazily created singleton with one partial wake lock tagged "han_driver:MainService". The
 * isHeld checks mean repeated install calls never stack acquisitions and uninstall never releases
 * a lock that is not held.
 */
package com.eltevel.han_driver.startec.tools;

import android.content.Context;
import android.os.PowerManager;

/**
 * 서비스가 도는 동안 CPU 를 깨워 두는 부분 웨이크락.
 */
public class WakeLockHandler
{
	private static WakeLockHandler mInstance = null;

	protected PowerManager.WakeLock mWakeLock;

	protected WakeLockHandler(Context context)
	{
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial lock keeps the CPU running while the screen may turn off.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "han_driver:MainService");
	}

	public static synchronized WakeLockHandler getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new WakeLockHandler(context);
		return mInstance;
	}

	public void install()
	{
		if (!mWakeLock.isHeld())
			mWakeLock.acquire();
	}

	public void uninstall()
	{
		if (mWakeLock.isHeld())
			mWakeLock.release();
	}
}
