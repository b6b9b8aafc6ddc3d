/*
 * Presents a newly assigned order with a ten-second countdown and lets the driver accept or
 * decline it. onCreate reads the order's contents table from RequestInfo, fills start, end,
 * waypoints, price and distance, and starts ConfirmTimer. Its ticks call decreaseTimeCounter, and
 * its finish declines through orderCancel. Accepting sends message 8 and declining sends 10 to
 * MainTabHandler; both stop the countdown and close the screen.
 * GlobalOption.isConfirmOrderActivity is true from onCreate until onDestroy, and the confirm state
 * in GlobalRepository is what ConfirmFailTimer checks before each repeated message 8.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.Formatter;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.tools.SoundTools;

import java.util.Hashtable;
import java.util.Locale;

public class ConfirmOrderActivity extends Activity {

	/**
	 * Countdown length in seconds; also the starting value of mRemainTime.
	 */
	final int MAX_CONFIRM_TIME = 10;

	private static final String TAG = "ConfirmOrderActivity";
	/**
	 * Upper bound on ConfirmFailTimer passes: it counts 0 to 30, so at most 31 passes of three
	 * seconds each.
	 */
	public static final int MAX_WAIT_TIME = 30;

	URTextView tv_second, tv_distance;
	RelativeLayout rl_confirm, rl_cancel;
	ConfirmTimer mConfirmTimer = null;
	DelayTimer mDelayTimer = null;
	/**
	 * Seconds left, decremented once per tick and clamped at 0; confirm reports acceptance only
	 * while it is above 0.
	 */
	int mRemainTime = MAX_CONFIRM_TIME;

	ConfirmFailTimer m_confirm_fail_timer = new ConfirmFailTimer();
	SoundTools mSoundTools = null;
	int mOrderId = 0;
	String mDisplayText = "";
	/**
	 * Pressing either button clears both flags, so only the first press on either button takes
	 * effect and later presses of both are ignored.
	 */
	boolean bButtomConfirm_free = true;
	boolean bButtomCancel_free = true;

	private TextToSpeech tts;
	GlobalRepository mGlobalRepository = null;

	/**
	 * Every message just plays the ding; the message value is not read.
	 */
	protected Handler m_handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mSoundTools != null)
				mSoundTools.playConfirmDing();
		}
	};
	/**
	 * Last pass number reached by ConfirmFailTimer after its three-second sleep.
	 */
	public int timer_Cancel_OrderDetail = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset in onDestroy, so the flag marks the lifetime of this screen.
		GlobalOption.isConfirmOrderActivity = true;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.confirm_order);

		// 읽기----------------------
		mSoundTools = GlobalRepository.getInstance().getSoundTools();

		// 정보 수신
		RequestInfo ri = RequestInfo.getInstance();
		PacketOrderDetail pkAssignedOrder = ri.getAssignedOrder();

		mGlobalRepository = GlobalRepository.getInstance();

		tv_second = findViewById(R.id.tv_second);
		tv_distance = findViewById(R.id.tv_distance);
		URTextView tv_order_type = findViewById(R.id.tv_order_type);

		rl_confirm = findViewById(R.id.rl_confirm);
		rl_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bButtomCancel_free = false;
				if (bButtomConfirm_free) {
					// 콘펌하라
					confirm();
					// Set after confirm() has already called finish(); ConfirmFailTimer reads this
					// state and stops repeating when it is false.
					mGlobalRepository.setConfirmState(true);
				}
				bButtomConfirm_free = false;
			}
		});

		rl_cancel = findViewById(R.id.rl_cancel);
		rl_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bButtomConfirm_free = false;
				// 콜취소하라
				if (bButtomCancel_free)
					orderCancel();
				bButtomCancel_free = false;
			}
		});

		
		// The countdown starts before the order is checked; if the order is missing, finish leads
		// to onDestroy, which cancels it.
		mConfirmTimer = new ConfirmTimer(mRemainTime * 1000, 1000);
		mConfirmTimer.start();

		// 경유지
		LinearLayout ll_waypoint_1 = findViewById(R.id.ll_waypoint_1);
		LinearLayout ll_waypoint_2 = findViewById(R.id.ll_waypoint_2);
		LinearLayout ll_waypoint_3 = findViewById(R.id.ll_waypoint_3);

		URTextView tv_waypoint_1 = findViewById(R.id.tv_waypoint_1);
		URTextView tv_waypoint_2 = findViewById(R.id.tv_waypoint_2);
		URTextView tv_waypoint_3 = findViewById(R.id.tv_waypoint_3);
		URTextView tv_start = findViewById(R.id.tv_start);
		URTextView tv_end = findViewById(R.id.tv_end);
		URTextView tv_price = findViewById(R.id.tv_price);

		if (pkAssignedOrder != null) {
			tv_order_type.setText(pkAssignedOrder.getOrderType());
			mOrderId = pkAssignedOrder.getOrderId();
			Hashtable<String, String> contents = pkAssignedOrder.getOrderContents();
			String start = contents.get("start");
			String end = contents.get("end");
			String distance = contents.get("distance");
			String dispatch_time = contents
					.get("dispatchTime");
			String price = contents.get("price");
			String detail_price = contents
					.get("priceDetail");
			String commission = contents
					.get("commission");
			String waypoint_1 = contents
					.get("wayPoint1");
			String waypoint_2 = contents
					.get("wayPoint2");
			String waypoint_3 = contents
					.get("wayPoint3");

			String more_info = contents
				    .get("more_info");
			String car_type = contents
				    .get("carInfo");
			String car_number = contents
				    .get("carNumber");
			String autoOrManual = contents
				    .get("carAutoOrManual");

			// TextUtils.isEmpty treats null as empty, so a missing waypoint key also hides its
			// row.
			if (TextUtils.isEmpty(waypoint_1)) {
				tv_waypoint_1.setText("");
				
				ll_waypoint_1.setVisibility(View.GONE);
			} else {
				tv_waypoint_1.setText(waypoint_1);
				
				ll_waypoint_1.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(waypoint_2)) {
				tv_waypoint_2.setText("");
				
				ll_waypoint_2.setVisibility(View.GONE);
			} else {
				tv_waypoint_2.setText(waypoint_2);
				
				ll_waypoint_2.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(waypoint_3)) {
				tv_waypoint_3.setText("");
				
				ll_waypoint_3.setVisibility(View.GONE);
			} else {
				tv_waypoint_3.setText(waypoint_3);
				
				ll_waypoint_3.setVisibility(View.VISIBLE);
			}

			tv_start.setText(start);
			tv_end.setText(end);
			String _price = "";
			// Here price must parse as an integer: "15000" gives 15 and shows "15점", while other
			// orders show the formatted amount followed by 원.
			if (pkAssignedOrder.getCabaFlag()) {
				int tempPrice = Integer.parseInt(price) / 1000;
				_price = tempPrice + "점";
			} else {

				_price = Formatter.getMoneyString(price) + "원";
			}
			tv_price.setText(_price);

			if (pkAssignedOrder.getCabaFlag()) {
				String pickup_mark = "일반픽업";
				// Markers are checked in this order, so a start holding both "*)" and "$)" gets
				// 일반-. With no marker, 일반픽업 is prefixed without a dash. All three markers are then
				// stripped, so "$)역앞" becomes "예약-역앞".
				if (start.contains("*)"))
					pickup_mark = "일반-";
				else if (start.contains("$)"))
					pickup_mark = "예약-";
				else if (start.contains("&)"))
					pickup_mark = "퇴근-";

				String _start = start.replace("*)", "").replace("$)", "")
						.replace("&)", "");

				tv_start.setText(pickup_mark + _start);

			}

			// An empty or missing distance hides the line instead of showing an empty bracket.
			if (TextUtils.isEmpty(distance)) {
				tv_distance.setVisibility(View.GONE);
				tv_distance.setText("");
			} else {
				tv_distance.setText("(출발지까지 직선거리 " + distance + ")");
				tv_distance.setVisibility(View.VISIBLE);
			}
		} else {
			// Without an assigned order there is nothing to show, so the screen closes at once.
			DebugLog.err("Order not found.");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		GlobalOption.isConfirmOrderActivity = false;

		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		// Cancelling stops further ticks, so onFinish cannot decline the order after the screen is
		// gone.
		mConfirmTimer.cancel();
		super.onDestroy();
	}

	private void Play(final String mOrderType) {

		try {

			// 옵션에서 콜 수신시 음성으로 안내하도록 선택했는지 확인
			boolean cOption = GlobalRepository.getInstance().getGlobalOption()
					.getServerAssignmentBroadcasting();
			// Speech starts only inside onInit, after the engine reports a status other than
			// ERROR; any exception while creating the engine is swallowed.
			if (cOption) {
				tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {

						if (status != TextToSpeech.ERROR) {
							tts.setLanguage(Locale.KOREA);
							tts.speak(mOrderType + " 오더입니다."
									+ mDisplayText,
									TextToSpeech.QUEUE_FLUSH, null);
						}
					};
				});
			}
		} catch (Exception e) {
		}

	}

	public void confirm() {
		mConfirmTimer.cancel();

		// Acceptance is reported only while time remains; at 0 the screen just closes. The
		// DelayTimer built here is the one ConfirmFailTimer cancels.
		if (mRemainTime > 0) {
			MainTabHandler.getInstance().sendMessage(8);
			mDelayTimer = new DelayTimer(3000, 3000);
		}

		finish();
	}

	public void orderCancel() {
		mConfirmTimer.cancel();
		// Reached both from the decline button and from ConfirmTimer.onFinish on timeout.
		MainTabHandler.getInstance().sendMessage(10);
		finish();
	}

	public boolean decreaseTimeCounter() {
		// Trace: starting at 10, the first tick makes it 9 and displays 8. At 1 the display reads
		// 0 and the decline button is disabled, though the timeout still declines through
		// onFinish.
		if (--mRemainTime < 0) {
			mRemainTime = 0;
		}

		if (mSoundTools != null)
			mSoundTools.playConfirmDing();

		if (mRemainTime > 0)
			tv_second.setText(String.valueOf(mRemainTime - 1));

		if (mRemainTime == 1)
			rl_cancel.setEnabled(false);

		// Returns false once no time remains.
		return (mRemainTime <= 0) ? false : true;
	}

	protected class ConfirmTimer extends CountDownTimer {
		public ConfirmTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			orderCancel();
		}

		public void onTick(long millisUntilFinished) {
			try {
				decreaseTimeCounter();

			} catch (Exception e) {
				// An exception during a tick cancels the countdown, so onFinish and its decline
				// are not reached.
				Log.e(TAG, e.getMessage());
				cancel();
			}
		}
	}

	protected class DelayTimer extends CountDownTimer {
		public DelayTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			;
		}

		public void onTick(long millisUntilFinished) {
			try {
				// A Thread can be started only once, so a later tick throws
				// IllegalThreadStateException, which is caught here and cancels this timer.
				m_confirm_fail_timer.start();

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				cancel();
			}
		}
	}

	public class ConfirmFailTimer extends Thread {
		protected volatile boolean m_bRunnable = true;

		@Override
		public void run() {
			super.run();

			try {
				int nWaitCount = 0;
				while (nWaitCount <= MAX_WAIT_TIME && m_bRunnable) {

					// Stops repeating as soon as the shared confirm state is false, cancelling
					// mDelayTimer on the way out.
					if (mGlobalRepository.getConfirmState() == false) {
						mDelayTimer.cancel();
						break;
					}

					m_handler.sendEmptyMessage(nWaitCount);
					Thread.sleep(3000); // sleep for 3 second

					// Message 8 is resent after each three-second wait while the confirm state
					// stays true.
					MainTabHandler.getInstance().sendMessage(8);
					timer_Cancel_OrderDetail = nWaitCount;

					nWaitCount++; // increment counter
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		/**
		 * Clears the flag the loop checks before each pass; a pass already sleeping still
		 * finishes.
		 */
		public void setStopState() {
			m_bRunnable = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored, so the order is settled only by a button or the timeout.
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed while this screen is up; other keys keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
