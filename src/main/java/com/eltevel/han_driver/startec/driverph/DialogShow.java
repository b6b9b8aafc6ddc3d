/*
 * Shows a small confirmation dialog built from the myorder layout, with a title, message and two
 * button labels passed to the constructor. Both buttons only dismiss the dialog, as do Back and
 * volume down. The window stays on and shows over the lock screen.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class DialogShow extends AlertDialog {

	private Context mContext = null;

	/**
	 * These defaults are replaced by the constructor arguments every time, including null ones.
	 */
	private String mTitle = "알림";
	private String mMessage = "...";
	private String mYes = "예";
	private String mNo = "아니오";

	View.OnClickListener m_btnOrderInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			v.getId();
		}
	};

	public DialogShow(Context context, final String _title, final String _msg, final String _yes, final String _no) {
		super(context);
		this.mContext = context;
		this.mTitle = _title;
		this.mMessage = _msg;
		this.mYes = _yes;
		this.mNo = _no;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myorder);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Keeps the screen on and lets the dialog appear above the lock screen.
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		TextView tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setText(this.mTitle);

		TextView tvMyOrder = findViewById(R.id.tvMyOrder);
		tvMyOrder.setText(this.mMessage);

		Button myOrderGO = findViewById(R.id.myOrderGO);
		myOrderGO.setText(this.mYes);
		// Neither button reports a choice; each one simply closes the dialog.
		myOrderGO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		Button myOrderCancel = findViewById(R.id.myOrderCancel);
		myOrderCancel.setText(this.mNo);
		myOrderCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	protected void onStart() {
		super.onStart();

	}

	protected void onStop() {
		super.onStop();

	}

	public void onBackPressed() {
		doExit();
	}

	private void doExit() {
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume up is swallowed, while volume down closes the dialog like Back; other keys keep
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			doExit();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
