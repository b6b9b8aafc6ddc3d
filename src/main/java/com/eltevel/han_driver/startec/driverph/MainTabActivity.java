/*
 * The activity publishes itself in a static field and registers its main-thread handler with
 * MainTabHandler under a name, then opens LoadingActivity on top. When message 2 arrives, the nine
 * tabs are built exactly once, guarded by flagMainTabActivity. Each other numbered message sends a
 * network reply, starts a screen, switches tab, updates the status line or quits. onDestroy
 * unregisters the handler and clears the static instance. quit stops MainService and then finishes
 * every activity of the task.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.DriverInfoActivity;
import com.eltevel.han_driver.UI.SettingActivity;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.protocol.PacketDonationInfo;
import com.eltevel.han_driver.startec.protocol.PacketHeader;
import com.eltevel.han_driver.startec.protocol.PacketMessage;
import com.eltevel.han_driver.startec.protocol.PacketMultiOrderItem;
import com.eltevel.han_driver.startec.protocol.PacketNotice;
import com.eltevel.han_driver.startec.protocol.PacketOrderCancel;
import com.eltevel.han_driver.startec.protocol.PacketRequestFail;
import com.eltevel.han_driver.startec.protocol.PacketRequestFakeGPSList;
import com.eltevel.han_driver.startec.service.MainService;
import com.eltevel.han_driver.startec.tools.SimpleDialog;
import com.eltevel.han_driver.startec.tools.ToastTools;

import java.util.ArrayList;

/**
 * Launcher and tab host for the whole session. It starts the splash screen, builds the tabs once
 * the login report has arrived (message 2) and carries out the messages the network layer and the
 * screens send to MainTabHandler.
 */
public class MainTabActivity extends TabActivity
{
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static MainTabActivity Instance = null;
	public static int RiderID = 0;

	/**
	 * Becomes true after buildTabs; a later message 2 then skips building, so the tabs are never
	 * added twice.
	 */
	public boolean flagMainTabActivity = false;
	/**
	 * Result of the last checkGPS call; it stays false until the first check runs.
	 */
	public boolean flagGPS = false;

	/**
	 * Labels pair with TAB_CLASSES by index, so both arrays must keep the same length and order.
	 * The handler switches tabs by number: 2 shows the order history and 3 shows notices.
	 */
	private static final String[] TAB_LABELS = { "내정보", "오더", "배차내역", "공지", "운행내역", "통장내역", "일별정산", "월별정산", "설정" };
	private static final Class<?>[] TAB_CLASSES = { DriverInfoActivity.class, OrderListActivity.class, OrderHistoryListActivity.class,
			NoticeListActivity.class, RiderOrderActivity.class, RiderTongjangActivity.class, RiderTongjangSumActivity.class,
			RiderMonthReport.class, SettingActivity.class };

	private TextView tv_status;
	/**
	 * Last status from message 27, kept so that message 8888 can refresh only the coin part of the
	 * line.
	 */
	private String mStatusText = "";
	/**
	 * Stays -1 until the first tab change; each change hands the old value to GlobalRepository as
	 * beforeTabIndex.
	 */
	private int mCurrentTabIndex = -1;
	/**
	 * Kept so that checkGPS shows at most one GPS dialog at a time and can dismiss it once GPS
	 * comes back.
	 */
	private AlertDialog mGpsDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Instance = this;
		setContentView(R.layout.main_tab);
		tv_status = findViewById(R.id.tv_status);

		// Registered before the loading screen starts, so messages sent during login already reach
		// this handler.
		MainTabHandler.getInstance().setHandler(mHandler, "MainTabActivity");
		try
		{
			// Compared with MyInfo.serverVersion on message 2; if the lookup fails, versionCode
			// keeps its previous value.
			MyInfo.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		// The splash screen goes on top here; the tabs appear only when message 2 arrives.
		startActivity(new Intent(this, LoadingActivity.class));
	}

	@Override
	protected void onDestroy()
	{
		MainTabHandler.getInstance().removeHandler(mHandler);
		flagMainTabActivity = false;
		Instance = null;
		super.onDestroy();
	}

	/**
	 * Called every 2 s by the service. While the GPS provider is off, one dialog at a time offers
	 * the location settings.
	 */
	public void checkGPS()
	{
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		flagGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (flagGPS)
		{
			// With GPS on, any GPS dialog still open is closed.
			if (mGpsDialog != null)
				mGpsDialog.dismiss();
		}
		else if (mGpsDialog == null || !mGpsDialog.isShowing())
		{
			// The dialog cannot be cancelled, so only the button closes it; if GPS is still off,
			// the next check opens a fresh one.
			mGpsDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("GPS 설정")
					.setMessage("GPS가 꺼져 있습니다. 위치 설정 화면에서 GPS를 켜 주십시오.").setCancelable(false)
					.setPositiveButton("설정", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).show();
		}
	}

	private void buildTabs()
	{
		final TabHost tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// The old index must be saved before mCurrentTabIndex is overwritten with the new
				// one.
				GlobalRepository.getInstance().beforeTabIndex = mCurrentTabIndex;
				mCurrentTabIndex = tabHost.getCurrentTab();
				MyInfo.TabName = tabId;
			}
		});
		for (int i = 0; i < TAB_CLASSES.length; i++)
		{
			// Each tab hosts a whole activity, with ids "tab0" to "tab8" taken from the loop
			// index.
			tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(TAB_LABELS[i]).setContent(new Intent(this, TAB_CLASSES[i])));
		}
		tabHost.setCurrentTab(0);
	}

	private void quit()
	{
		// The service is stopped before finishAffinity so that nothing keeps running once the
		// screens are gone.
		stopService(new Intent(getApplicationContext(), MainService.class));
		finishAffinity();
	}

	@Override
	public void onBackPressed()
	{
		// On any tab but the first, Back returns to tab 0; the quit dialog appears only on tab 0.
		if (getTabHost().getCurrentTab() > 0)
		{
			getTabHost().setCurrentTab(0);
			return;
		}
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("종료").setIcon(R.drawable.logo_128px)
				.setMessage("프로그램을 종료하시겠습니까?").setPositiveButton("예", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						quit();
					}
				}).setNegativeButton("아니오", null).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		NetworkThread networkThread = GlobalRepository.getInstance().getNetworkThread();
		switch (item.getItemId())
		{
			case R.id.menu_pickup:
				startActivity(new Intent(this, CabaActivity.class));
				return true;
			case R.id.menu_donation:
				// The listener is set before the query is sent so the reply is not missed; the
				// screen's extras are read from static fields of PacketDonationInfo.
				networkThread.setOnDonationInfoListener(new NetworkThread.OnDonationInfoListener()
				{
					@Override
					public void onReceive(PacketDonationInfo packet)
					{
						// The reply arrives on the network thread; the screen opens on the main thread.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								Intent intent = new Intent(MainTabActivity.this, DonationActivity.class);
								intent.putExtra("title", PacketDonationInfo.m_Title);
								intent.putExtra("tcost", PacketDonationInfo.m_sTCost);
								intent.putExtra("cost", PacketDonationInfo.m_sCost);
								intent.putExtra("misu", PacketDonationInfo.m_sMisu);
								startActivity(intent);
							}
						});
					}
				});
				networkThread.queryDonationInfo();
				return true;
			case R.id.menu_remain_order:
				networkThread.queryRemainOrderCount();
				return true;
			case R.id.menu_list_color:
				// Converts 40 dp to pixels, truncating: at density 2.0 each swatch is 80 x 80 px.
				int cell = (int) (40 * getResources().getDisplayMetrics().density);
				new ColorPickerDialog(this, cell, cell).show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 0x10 reply: points of the chosen group as "rownum/name/address/latitude/longitude|…", the
	 * coordinates in degrees x 1e6. They go to the open search screen the way a 0x15 list does.
	 */
	private void onPointData(String data)
	{
		// The shared list is cleared and refilled in place rather than replaced.
		ArrayList<PointItem> list = GlobalRepository.getInstance().getPointItemList();
		list.clear();
		for (String row : data.split("\\|"))
		{
			String[] f = row.split("/");
			// Rows with fewer than five fields are skipped; any extra fields are ignored.
			if (f.length < 5)
				continue;
			// Packs rownum, latitude and longitude into a 12-byte block so PointItem.from reads
			// them back at offsets 0, 4 and 8, as it would from a packet. For example,
			// "3/Name/Addr/37500600/127036400" gives rownum 3, latitude 37500600 and longitude
			// 127036400. Text that does not parse is given 0 as the default to Utils.ParseInt.
			byte[] block = new byte[12];
			PacketHeader.setInt(block, 0, Utils.ParseInt(f[0], 0));
			PacketHeader.setInt(block, 4, Utils.ParseInt(f[3], 0));
			PacketHeader.setInt(block, 8, Utils.ParseInt(f[4], 0));
			PointItem pointItem = new PointItem();
			pointItem.from(block, 0);
			pointItem.setPointName(f[1]);
			pointItem.setPointAddr(f[2]);
			list.add(pointItem);
		}
		// Sent only after the whole list is filled, so the receiving screen sees every point at
		// once.
		ActiveHandler.getInstance().sendMessage(MessageDispatcher.WHAT_POINT_ITEM_RECEIVED);
	}

	/**
	 * Bound to the main looper, so every case runs on the UI thread whichever thread sent the
	 * message.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			GlobalRepository repository = GlobalRepository.getInstance();
			RequestInfo ri = RequestInfo.getInstance();
			switch (msg.what)
			{
				// Codes 1 and 9999 both end the app the same way.
				case 1:
				case 9999:
					quit();
					break;
				case 2:
					if (!flagMainTabActivity)
					{
						buildTabs();
						flagMainTabActivity = true;
					}
					// Checked on every message 2, not only the first; for example, server 12 over
					// local 11 opens DownloadActivity with "ver" = "12".
					if (MyInfo.serverVersion > MyInfo.versionCode)
						startActivity(new Intent(MainTabActivity.this, DownloadActivity.class).putExtra("ver", String.valueOf(MyInfo.serverVersion)));
					break;
				case 6:
				{
					PacketMessage pk = (PacketMessage) msg.obj;
					new SimpleDialog(MainTabActivity.this).show(pk.getMessage(), "공지사항");
					// Only a positive message id is acknowledged back to the server.
					if (pk.getMessageID() > 0)
						repository.getNetworkThread().sendReadNoticeSign(pk.getMessageID());
					break;
				}
				case 7:
					// Skipped while GlobalOption.isConfirmOrderActivity reports the confirm screen
					// is already open.
					if (!GlobalOption.isConfirmOrderActivity)
						startActivity(new Intent(MainTabActivity.this, ConfirmOrderActivity.class));
					break;
				case 8:
					repository.getNetworkThread().sendConfirm(1);
					break;
				case 9:
					repository.getNetworkThread().sendConfirm(2);
					break;
				case 10:
					// RequestInfo is unlocked only after the reply has been handed to the network
					// thread.
					repository.getNetworkThread().resetAssignedOrder(ri.getAssignedOrder());
					ri.unlock();
					break;
				case 11:
					repository.getNetworkThread().sendReorder(1);
					ri.unlock();
					break;
				case 14:
				{
					PacketRequestFail pk = repository.getPacketRequestFail();
					String text = pk.getMessage();
					// Server text wins. Without it, the bits are tested in the order money,
					// insurance, time lock, so a result with both the money and time-lock bits
					// shows the money text.
					if (text.isEmpty())
					{
						if ((pk.getResult() & PacketRequestFail.RET_ERR_MONEY) != 0)
							text = "잔액이 부족합니다.";
						else if ((pk.getResult() & PacketRequestFail.RET_ERR_BOHUM) != 0)
							text = "보험 가입이 필요합니다.";
						else if ((pk.getResult() & PacketRequestFail.RET_ERR_TIME_LOCK) != 0)
							text = "잠시 후 다시 요청하십시오.";
						else
							text = "배차 요청에 실패하였습니다.";
					}
					new SimpleDialog(MainTabActivity.this).show(text, "배차 실패");
					break;
				}
				case 15:
					// Records the order, plays the sound, vibrates for 500 ms if the option is on,
					// then moves to tab 2.
					repository.getDatabaseManager().insertHistory(ri.getAssignedOrder());
					repository.playDingOk();
					if (repository.getGlobalOption().getOrderOkVibrator())
						((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
					getTabHost().setCurrentTab(2);
					break;
				case 16:
					// ToastTools posts the toast to the main looper, so it is queued before quit
					// stops the service and finishes the activities.
					ToastTools.showToast(MainTabActivity.this, "서버와의 연결이 끊어졌습니다. 프로그램을 종료합니다.");
					quit();
					break;
				case 18:
					startActivity(new Intent(MainTabActivity.this, RemainOrderActivity.class));
					break;
				case 21:
				{
					PacketNotice pk = (PacketNotice) msg.obj;
					// Asks for the notice only when the newest id is above the last one read.
					if (pk.getMessageID() > pk.getMessageReadID())
						repository.getNetworkThread().requestSingleNotice();
					break;
				}
				case 22:
					startActivity(new Intent(MainTabActivity.this, ConfirmOrder2Activity.class));
					break;
				case 23:
				{
					PacketOrderCancel pk = (PacketOrderCancel) msg.obj;
					new SimpleDialog(MainTabActivity.this).show(pk.getMessage(), "오더 취소");
					repository.getDatabaseManager().updateDeleteHistory(pk.getOrderID(), 0, true);
					break;
				}
				case 25:
					// arg1 picks the tab and arg2 becomes the search text;
					// RiderOrderActivity.getinstance must already be non-null here.
					getTabHost().setCurrentTab(msg.arg1);
					RiderOrderActivity.getinstance().actionSearch(String.valueOf(msg.arg2));
					break;
				case 27:
					// Message 27 replaces the status text; message 8888 reuses it and only
					// refreshes the coin, giving for example "STATUS   코인: 34500".
					mStatusText = (String) msg.obj;
					tv_status.setText(mStatusText + "   코인: " + repository.getNowPay());
					break;
				case 8888:
					tv_status.setText(mStatusText + "   코인: " + repository.getNowPay());
					break;
				case 31:
					ActiveHandler.getInstance().sendMessage(MessageDispatcher.WHAT_SERVER_ASSIGNMENT_SETTING_CHANGED);
					break;
				case 32:
				{
					PacketRequestFakeGPSList pk = (PacketRequestFakeGPSList) msg.obj;
					// The server sends the app names as one string joined by "|"; the warning
					// shows only if Utils reports one of them installed.
					if (Utils.getActivityFakeGpsFind(MainTabActivity.this, pk.m_strMessage.split("\\|")))
						new SimpleDialog(MainTabActivity.this).show("위치 조작(가짜 GPS) 앱이 설치되어 있습니다. 삭제 후 이용하십시오.", "경고");
					break;
				}
				case 100:
				{
					PacketMultiOrderItem pk = (PacketMultiOrderItem) msg.obj;
					repository.getDatabaseManager().updateHistory(pk.getOrderID(), pk.getState());
					break;
				}
				case 7710:
					onPointData((String) msg.obj);
					break;
				case 7711:
				{
					Intent intent = new Intent(MainTabActivity.this, SearchPointActivity.class);
					intent.putExtra("pointgroup", (String) msg.obj);
					// locate_type is 1 only when MyInfo.PointGroup equals "카바", and 0 otherwise.
					intent.putExtra("locate_type", "카바".equals(MyInfo.PointGroup) ? 1 : 0);
					startActivity(intent);
					break;
				}
				case 7777:
					getTabHost().setCurrentTab(3);
					break;
				// Code 1000 is accepted and ignored, as are codes with no case.
				case 1000:
					break;
			}
		}
	};
}
