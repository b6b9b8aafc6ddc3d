/*
 * A single shared main-looper handler posts every toast, so even a call from the main thread shows
 * its toast only after the current message finishes.
 */
package com.eltevel.han_driver.startec.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 어느 스레드에서 불러도 메인 스레드에서 토스트를 띄운다.
 */
public class ToastTools
{
	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, String message)
	{
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final String message, final int length)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, message, length).show();
			}
		});
	}
}
