/*
 * Each show call builds and shows a new AlertDialog; a listener set beforehand handles its single
 * button, and dismiss closes the most recently shown one.
 */
package com.eltevel.han_driver.startec.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 제목, 내용, 확인 버튼 하나인 안내 대화상자.
 */
public class SimpleDialog
{
	protected Context mContext;
	protected DialogInterface.OnClickListener mListener = null;
	protected AlertDialog mDialog = null;

	public SimpleDialog(Context context)
	{
		mContext = context;
	}

	public void setListener(DialogInterface.OnClickListener listener)
	{
		mListener = listener;
	}

	public void show(String message)
	{
		show(message, "알림");
	}

	public void show(String message, String title)
	{
		// Not cancelable, so Back and outside taps do nothing and only the button closes it.
		mDialog = new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("확인", mListener)
				.show();
	}

	public void dismiss()
	{
		// Needs an earlier show; before that mDialog is null.
		mDialog.dismiss();
	}
}
