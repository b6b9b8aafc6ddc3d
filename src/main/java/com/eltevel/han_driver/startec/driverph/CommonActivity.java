/*
 * Base activity that turns numbered messages into callback calls. mHandler switches on msg.what
 * and calls the matching MessageDispatcher method; most of these are empty here, so subclasses
 * override only the ones they need. The handler is registered with ActiveHandler under the
 * activity tag on each resume and removed on destroy. A few defaults act directly: starting or
 * stopping MainService, finishing the activity or the app, showing a toast or an info dialog, and
 * opening DownloadActivity. It also provides shared helpers for broadcasts, toasts, dialogs and
 * tab-aware back navigation.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.eltevel.han_driver.startec.service.MainService;
import com.eltevel.han_driver.startec.tools.SimpleDialog;
import com.eltevel.han_driver.startec.tools.ToastTools;

public class CommonActivity extends AppCompatActivity implements MessageDispatcher {
	private static final String TAG = "CommonActivity";
	/**
	 * Key under which mHandler is registered. The constructor sets it to the class name, so a
	 * subclass must call setActivityTag before onResume to register under its own name.
	 */
	protected String mActivityTag = "";

	/**
	 * Each case hands the whole Message to its callback; a what value with no case is ignored.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		    switch(msg.what) {
				case WHAT_START_SERVICE:
					onStartService(msg);
					break;
				case WHAT_SERVICE_STARTED:
					onServiceStarted(msg);
					break;
				case WHAT_CLOSE_SERVICE:
					onCloseService(msg);
					break;
				case WHAT_SERVICE_CLOSED:
					onServiceClosed(msg);
					break;
				case WHAT_ALIVE_CHECK:
					onAliveCheck(msg);
					break;

				case WHAT_CLOSE_APPLICATION:
					onCloseApplication(msg);
					break;
				case WHAT_FINISH_ACTIVITY:
					onFinishActivity(msg);
					break;
				case WHAT_TOAST_MESSAGE:
					onToastMessage(msg);
					break;

				case WHAT_LOGIN_RESULT:
					onLoginResult(msg);
					break;
				case WHAT_ACCOUNT_MINUSE:
					onAccountMinus(msg);
					break;

				case WHAT_UPDATE_LOCATION:
					onUpdateLocation(msg);
					break;

				case WHAT_DRIVER_REGISTER_RESULT:
					onDriverRegisterResult(msg);
					break;
				case WHAT_DRIVER_INFORMATION_UPDATE:
					onDriverInformationUpdate(msg);
					break;

				case WHAT_POSITION_SOURCE_CHANGED:
					onPositionSourceChanged(msg);
					break;
				case WHAT_POSITION_CHANGED:
					onPositionChanged(msg);
					break;
				case WHAT_ORDER_VIEW_DISTANCE_CHANGED:
					onOrderViewDistanceChanged(msg);
					break;
				case WHAT_SERVER_ASSIGNMENT_SETTING_CHANGED:
					onServerAssignmentSettingChanged(msg);
					break;
				case WHAT_SERVER_ASSIGNMENT_DISTANCE_CHANGED:
					onServerAssignmentDistanceChanged(msg);
					break;
				case WHAT_ORDER_VIEW_TYPE_CHANGED:
					onOrderViewTypeChanged(msg);
					break;


				case WHAT_ORDER_LIST_CHANGED:
					onOrderChanged(msg);
					break;

				case WHAT_ALIVE_RECEIVED:
					onAliveReceived(msg);
					break;
				case WHAT_HISTORY_LIST_CHANGED:
					onHistoryListChanged(msg);
					break;
				case WHAT_HISTORY_LIST_REQUEST:
					onHistoryListRequest(msg);
					break;
				case WHAT_SOCKET_RESPONSE_TIMEOUT:
					onSocketResponseTimeout(msg);
					break;
				case WHAT_ROUGH_POSITION_RECEIVED:
					onRoughPositionReceived(msg);
					break;
				case WHAT_POINT_ITEM_RECEIVED:
					onPointItemReceived(msg);
					break;
				case WHAT_MESSAGE_DIALOG:
					onMessageDialog(msg);
					break;
				case WHAT_REPORT_RECEIVED:
					onReportReceived(msg);
					break;
				case WHAT_NOTICE_LIST_CHANGED:
					onNoticeListChanged(msg);
					break;
				case WHAT_ASIGNMENT_SUCCEEDED:
					onAssignmentSucceeded(msg);
					break;

				case WHAT_ASIGNMENT_FAILED:
					onAssignmentFailed(msg);
					break;
				case WHAT_NETWORK_ERROR:
					onNetworkError(msg);
					break;
				case WHAT_ORDER_CONFIRMED:
					onOrderConfirmed(msg);
					break;
				case WHAT_ORDER_REJECTED:
					onOrderRejected(msg);
					break;
				case WHAT_ORDER_VIEW_UPDATE:
					onOrderViewUpdate(msg);
					break;
				case WHAT_ORDER_NOTICE:
					onOrderNotice(msg);
					break;
				case WHAT_RIDER_COUNT:
					onRiderCount(msg);
					break;

				case WHAT_DOWNLOAD:
					onDownload(msg);
					break;

				case WHAT_COIN_UPDATE:
					onCoinUpdate(msg);
					break;

				case WHAT_ORDER_WAITDIALOG_CLOSE:
					// This is the only case whose callback receives no Message.
					onWaitDialogClose();
					break;

				case WHAT_PICKUP_UPDATE:
					onPickupUpdate(msg);
					break;
				case WHAT_ORDER_DISPATCHER_NOTICE:
					onOrderDispatcherNotice(msg);
					break;
				case WHAT_PICKUP_ROUGH_POSITION_RECEIVED:
                    onPickupRoughPositionReceived(msg);
                    break;
				case WHAT_AUTO_ORDER_LOG_UPDATE:
					onAutoOrderLogUpdate(msg);
					break;
		    }		 	
		}
	};
	
	public CommonActivity() {
		setActivityTag("CommonActivity");
	}
	
	protected void setActivityTag(String activityTag) {
		mActivityTag = activityTag;
	}
	
	protected String getActivityTag() {
		return mActivityTag;
	}

	protected void callActivity(String call) {
		// Sends a broadcast with a fixed action and the given text under the "class" extra; the
		// effect depends on whichever receiver listens for that action.
		Intent intent = new Intent("com.android.action.RECEIVER_FILTER_COM_DRIVERPH");
        intent.putExtra("class", call);
        sendBroadcast(intent);
    }	
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		// The handler is registered on every resume and removed only in onDestroy, so it stays
		// registered while the activity is paused or stopped.
		ActiveHandler.getInstance().setHandler(mHandler, getActivityTag());
		super.onResume();
	}
	
	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		ActiveHandler.getInstance().removeHandler(mHandler);
		super.onDestroy();
	}
	
	public void terminate() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	// restartPackage is given this app's own package name.
    	activityManager.restartPackage(getPackageName());		
	}
	
	protected void simpleToastMessage(String message) {
		// Delegates with a length value of 0.
		simpleToastMessage(message, 0);
	}
	
	protected void simpleToastMessage(String message, int length) {
		ToastTools.showToast(this, message, length);
	}
	
	protected void simpleInfoDialog(String message) {
		SimpleDialog dialog = new SimpleDialog(this);
		dialog.show(message);
	}

	protected void simpleInfoDialog(String message, String title) {
		SimpleDialog dialog = new SimpleDialog(this);
		dialog.show(message, title);
	}

	protected void startMainService() {
		// The service is started from a new thread. API 26 and above use startForegroundService,
		// and older versions use startService.
		Thread t = new Thread() {
        	public void run() {
        		
        		Intent intent = new Intent(CommonActivity.this.getApplicationContext(), MainService.class);
        		intent.setPackage(getPackageName());
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        			CommonActivity.this.startForegroundService(intent);
        		} else {
        			CommonActivity.this.startService(intent);
        		}
        	}
        };
        t.start();	
        
	}
	
	/**
	 * Stops MainService, then calls terminate and finishAffinity to close this activity and the
	 * ones below it that share its affinity.
	 */
	protected void stopMainService() {
		Intent intent = new Intent(getApplicationContext(), MainService.class);
		intent.setPackage(getPackageName());
		stopService(intent);
		this.terminate();
		finishAffinity();			
	}

	@Override
	public void onStartService(Message msg) {
		// The default reaction to a start request is to launch MainService through
		// startMainService.
		startMainService();
	}
	
	@Override
	public void onLoginResult(Message msg) { }
	
	@Override
	public void onAccountMinus(Message msg) { }

	@Override
	public void onUpdateLocation(Message msg) { }

	@Override
	public void onServiceStarted(Message msg) { }
	
	@Override
	public void onCloseService(Message msg) {
		stopMainService();
	}

	@Override
	public void onServiceClosed(Message msg) { }
	
	@Override
	public void onAliveCheck(Message msg) { }	
	
	@Override
	public void onCloseApplication(Message msg) {
		// Unlike onCloseService, this path does not stop MainService; it calls terminate and then
		// finishes only this activity.
		terminate();
		finish();
	}

	@Override
	public void onFinishActivity(Message msg) {
		finish();
	}
	
	@Override
	public void onToastMessage(Message msg) {
		// msg.obj must hold a String; any other type makes the cast throw ClassCastException.
		String message = (String)msg.obj;
		ToastTools.showToast(this, message);
	}
	
	@Override
	public void onDriverRegisterResult(Message msg) { }

	@Override	
	public void onDriverInformationUpdate(Message msg) { }

	@Override
	public void onPositionSourceChanged(Message msg) { }
	
	@Override
	public void onPositionChanged(Message msg) { }

	@Override
	public void onOrderViewDistanceChanged(Message msg) { }

	@Override
	public void onServerAssignmentSettingChanged(Message msg) { }

	@Override
	public void onServerAssignmentDistanceChanged(Message msg) { }

	@Override
	public void onOrderViewTypeChanged(Message msg) { }
	
	@Override
	public void onOrderChanged(Message msg) { }
	
	@Override
	public void onAliveReceived(Message msg) {
		GlobalOption go = GlobalRepository.getInstance().getGlobalOption();
		// The toast appears on an alive message only when the GlobalOption toast-alive flag is
		// set.
		if(go.getToastAliveFlag()) {
			ToastTools.showToast(this, "수신 중...");
		}
	}

	@Override
	public void onHistoryListChanged(Message msg) { }

	@Override
	public void onHistoryListRequest(Message msg) { }

	@Override
	public void onSocketResponseTimeout(Message msg) { }

	@Override
	public void onRoughPositionReceived(Message msg) { }

	@Override
	public void onPointItemReceived(Message msg) { }


	@Override
	public void onMessageDialog(Message msg) {
		// msg.obj must hold a String, which is shown in a SimpleDialog under a fixed title.
		simpleInfoDialog((String)msg.obj, "알림");
	}

	@Override
	public void onReportReceived(Message msg) { }


	@Override
	public void onNoticeListChanged(Message msg) { }
	
	@Override
	public void onAssignmentSucceeded(Message msg) { }
	
	@Override
	public void onAssignmentFailed(Message msg) { }

	@Override
	public void onNetworkError(Message msg) { }

	@Override
	public void onOrderConfirmed(Message msg) { }

	@Override
	public void onOrderRejected(Message msg) { }

	@Override
	public void onOrderViewUpdate(Message msg) { }

	@Override
	public void onOrderNotice(Message msg) { }

	@Override
	public void onRiderCount(Message msg) { }

	@Override
	public void onDownload(Message msg) {
		// Opens DownloadActivity on top of the current activity.
		Intent intent = new Intent(this, DownloadActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPointCaba(Message msg) { }

	@Override
	public void onCoinUpdate(Message msg) { }

	@Override
	public void onBackPressed() {
		// When the activity has a parent, that parent is cast to TabActivity and back switches to
		// its first tab instead of leaving. beforeTabIndex is reset to -1 in both cases.
		if(this.getParent() != null) {
			TabActivity tabHost = (TabActivity)this.getParent() ;
			tabHost.getTabHost().setCurrentTab(0);	
		} else {
			super.onBackPressed();
		}
		
		GlobalRepository.getInstance().beforeTabIndex = -1;
	}

	@Override
	public void onWaitDialogClose() { }
	
	@Override
	public void onPickupUpdate(Message msg) { }
	
	@Override
	public void onOrderDispatcherNotice(Message msg) { }
	
    @Override
	public void onPickupRoughPositionReceived(Message msg) { }
    
	@Override
	public void onAutoOrderLogUpdate(Message msg) { }
    
}
