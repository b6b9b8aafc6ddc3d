/*
 * Each call runs at once on the main thread and is posted there from any other thread, so show and
 * close keep the order they were called in.
 */
package com.eltevel.han_driver.startec.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 대기 대화상자. DialogLoading 의 한 개뿐인 대화상자를 쓰므로 어느 인스턴스에서든, 어느
 * 스레드에서든 닫을 수 있다.
 */
public class WaitDialog
{
	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void show(final Context context, final String title, final String message)
	{
		runOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				// A null title becomes an empty string before it reaches DialogLoading.
				DialogLoading.show(context, title == null ? "" : title, message);
			}
		});
	}

	public void close()
	{
		runOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				DialogLoading.DismissProgressDialog();
			}
		});
	}

	private static void runOnMain(Runnable r)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			mMainHandler.post(r);
	}
}
