/*
 * An Android foreground service that keeps the driver app's server connections and device helpers
 * running while the main tab activity exists. onCreate posts the foreground notification, sets a
 * repeating alarm that restarts this service, installs the wake lock, location, sound and database
 * helpers into GlobalRepository, and then connects. statrNetwork starts the auto-order thread
 * first, then the main thread, and then sends the login. One Handler drives retries (1000), a
 * relay to ActiveHandler (8888) and a monitor loop (9999) that runs every 2 s and matches the
 * location updates to the activity's GPS flag. onDestroy cancels the alarm and releases each
 * helper that was created.
 */
package com.eltevel.han_driver.startec.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.database.DatabaseManager;
import com.eltevel.han_driver.startec.driverph.ActiveHandler;
import com.eltevel.han_driver.startec.driverph.DummyActivity;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MainTabActivity;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.driverph.RequestInfo;
import com.eltevel.han_driver.startec.driverph.RiderLocation;
import com.eltevel.han_driver.startec.driverph.ServiceInfo;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;
import com.eltevel.han_driver.startec.tools.DeviceInfo;
import com.eltevel.han_driver.startec.tools.LocationHandler;
import com.eltevel.han_driver.startec.tools.SoundTools;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WakeLockHandler;

@SuppressLint("NewApi")
public class MainService extends Service {
    /**
     * Used both as the first delay and as the repeat period of the keep-alive alarm, in
     * milliseconds.
     */
    private static final long KEEP_ALIVE_INTERVAL = 1000;
    /**
     * Appended to the package name. startKeepAlives and stopKeepAlives build the same intent from
     * it, so the cancel matches the registered alarm.
     */
    private static final String ACTION_KEEPALIVE = ".KEEP_ALIVE";


    protected GlobalRepository mGlobalRepository = null;
    protected WakeLockHandler mWakeLockHandler = null;
    protected LocationHandler mLocationHandler = null;
    protected NetworkThread mNetworkThread = null;
    protected NetworkThread_AutoOrder mNetworkThread_Auto = null;
    protected SoundTools mSoundTools = null;
    protected DatabaseManager mDatabaseManager = null;
    protected Toast mToastAlive = null;

    /**
     * Count start attempts for the main and auto-order threads. A counter resets only once it
     * exceeds 3, so the fourth failing attempt since the last reset reports an error instead of
     * retrying. A success does not reset it.
     */
    private int mCount = 0;
    private int mCount_Auto = 0;

    public MainService() {
        // The repository is created when the service object is constructed, so it exists before
        // onCreate and onStartCommand use it.
        mGlobalRepository = GlobalRepository.createInstance();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // With no main tab activity, the service stops before anything is installed. The null
        // checks in onDestroy are there for this early exit.
        if (MainTabActivity.Instance == null) {
            stopSelf();
            return;
        }

        // The foreground notification and the keep-alive alarm are set up before the helpers are
        // installed.
        startForgroundService();
        startKeepAlives();
        mWakeLockHandler = WakeLockHandler.getInstance(getApplicationContext());
        mLocationHandler = LocationHandler.getInstance(getApplicationContext());
        mSoundTools = SoundTools.getInstance(getApplicationContext());
        mDatabaseManager = new DatabaseManager(getApplicationContext());

        mWakeLockHandler.install();
        mLocationHandler.install(5000, 20);


        mGlobalRepository.setSoundTools(mSoundTools);
        mGlobalRepository.setDatabaseManager(mDatabaseManager);
        // Seeds stored rider location 1 with the current position read from the location handler
        // just installed.
        RiderLocation riderlocation = mGlobalRepository.getGlobalOption().getRiderLocation(1);
        riderlocation.setLocation(mLocationHandler.getLatitude(), mLocationHandler.getLongitude());


        // Request state is unlocked and cleared, and the ready flag is set, before statrNetwork
        // runs.
        RequestInfo ri = RequestInfo.getInstance();
        ri.unlock();
        GlobalOption.isReady = true;
        ri.setRequestedOrder(null);

        statrNetwork();
        ActiveHandler.getInstance().sendMessage(110);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The keep-alive alarm sends its intent to this service, so this method runs on every
        // alarm tick as well as the first start. The toast, the service-run flag and the timer
        // install are redone each time.
        mGlobalRepository.setServiceContext(getApplicationContext());

        mToastAlive = Toast.makeText(getApplicationContext(), "수신중", Toast.LENGTH_SHORT);
        mToastAlive.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 70);
        mGlobalRepository.setAliveToast(mToastAlive);

        ServiceInfo.getInstance().setServiceRun(true);
        mGlobalRepository.getTimerManager().install();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The alarm is cancelled first so that no further start intents arrive while the rest is
        // torn down. stopKeepAlives also blocks for 1 s.
        stopKeepAlives();
        stopForgroundService();


        mGlobalRepository.setServiceContext(null);
        ServiceInfo.getInstance().setServiceRun(false);
        // Each helper may be null, either after the early stop in onCreate or after the monitor
        // loop has removed the location handler.
        if (mWakeLockHandler != null)
            mWakeLockHandler.uninstall();
        if (mNetworkThread != null)
            mNetworkThread.stop();
        if (mNetworkThread_Auto != null)
            mNetworkThread_Auto.stop();
        if (mLocationHandler != null)
            mLocationHandler.uninstall();

        mGlobalRepository.getTimerManager().uninstall();

        if (mDatabaseManager != null)
            mDatabaseManager.closeDatabase();

        try {
            // Removing pending 9999 messages ends the monitor loop, which otherwise reschedules
            // itself.
            if (mHandler != null)	mHandler.removeMessages(9999);
        } catch (Exception e) {
        }
    }

    /**
     * Relaunches the app through its launcher intent, sent as a one-shot PendingIntent. The 9999
     * check then runs again after 5 s.
     */
    protected void reStartApp() {
        mHandler.removeMessages(9999);
        Intent popupIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        popupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pie = PendingIntent.getActivity(this, 0, popupIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pie.send();
        } catch (PendingIntent.CanceledException e) {}
        mHandler.sendEmptyMessageDelayed(9999, 5 * 1000);
    }

    private void myAppAlive() {
        // If the activity is gone, the app is relaunched. Otherwise the single pending 9999 check
        // is moved 4 s ahead.
        if (MainTabActivity.Instance == null) {
            reStartApp();
            return;
        }
        mHandler.removeMessages(9999);
        mHandler.sendEmptyMessageDelayed(9999, 4000);
    }

    /**
     * Created with the no-argument constructor, so the Handler runs on the looper of the thread
     * that constructs the service. Each message code selects one case; unknown codes are ignored.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000: {
                    // Retries the whole connect sequence, which creates new thread objects.
                    statrNetwork();
                } break;
                case 8888:{
                    // Relays code 2140 to the activity side, 3 s after location updates were
                    // reinstalled.
                    if (ActiveHandler.getInstance() != null){
                        ActiveHandler.getInstance().sendMessage(2140);
                    }
                }break;
                case 9999: {
                    try {
                        DebugLog.err("mainService 9999");
                        // GPS is checked only while the activity exists and its
                        // flagMainTabActivity is set. checkGPS runs whenever the activity exists.
                        if (MainTabActivity.Instance != null) {
                            if (MainTabActivity.Instance.flagMainTabActivity) {
                                DebugLog.err("GPS상태 확인한다.");
                                if (MainTabActivity.Instance.flagGPS){
                                    // GPS on with no handler reinstalls location updates at the
                                    // same settings as onCreate. GPS off uninstalls them and nulls
                                    // the field, which is what lets the handler be reinstalled
                                    // later.
                                    if (mLocationHandler == null){
                                        mLocationHandler = LocationHandler.getInstance(getApplicationContext());
                                        mLocationHandler.install(5000, 20);
                                        mHandler.sendEmptyMessageDelayed(8888, 3000);
                                    }
                                }else {
                                    if (mLocationHandler != null){
                                        mLocationHandler.uninstall();
                                        mLocationHandler = null;
                                    }

                                }
                            }
                            MainTabActivity.Instance.checkGPS();
                        }
                    }catch (Exception ex){
                        DebugLog.err(ex.toString());
                    }
                    // Runs even after an exception. Removing first keeps exactly one pending 9999,
                    // so the loop repeats every 2 s.
                    mHandler.removeMessages(9999);
                    mHandler.sendEmptyMessageDelayed(9999, 2000);
                } break;
                default:
                    break;
            }
        }
    };

    /**
     * Connects in a strict order: the auto-order thread, then the main thread, then the login.
     * Each step runs only if the previous one returned NO_ERROR. A failure at the first two steps
     * schedules a full retry through message 1000. A login failure only posts an error.
     */
    protected void statrNetwork() {
        if (MainTabActivity.Instance == null) return;


        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
        // The phone number and UUID are stored in static MyInfo fields before either thread
        // starts.
        MyInfo.PhoneNumber = deviceInfo.getPhoneNumber();

        DebugLog.err("전화 번호 MD5" +MyInfo.PhoneNumber);

        MyInfo.UUID = deviceInfo.getDeviceUUID();
        // Each call creates new thread objects and registers them in the repository. An auto-order
        // thread that an earlier attempt started is stopped first: rsStop clears its run flag
        // before closing its socket, so its reader ends without reporting a lost connection.
        if (mNetworkThread_Auto != null)
            mNetworkThread_Auto.rsStop();
        mNetworkThread = new NetworkThread(deviceInfo, this);
        mNetworkThread_Auto = new NetworkThread_AutoOrder(deviceInfo,this);

        // The repository always points at the newest threads, so code that reads them there sees
        // the objects from the latest attempt.
        mGlobalRepository.setNetworkThread(mNetworkThread);
        mGlobalRepository.setNetworkThread_Auto(mNetworkThread_Auto);

        int r, r_auto;

        mCount_Auto++;
        r_auto = mNetworkThread_Auto.start_auto(getApplicationContext());
        {

            // On an auto-order failure, the first three attempts show a toast and schedule a retry
            // in 2 s. The fourth resets the count and posts error 2110 after 1 s.
            if (r_auto != NetworkSocket.NO_ERROR) {
                if (mCount_Auto > 3) {
                    mCount_Auto = 0;
                    String s = String.format("서버에 접속할 수 없습니다. 네트워크 상태를 확인하십시오.(코드=%d)", r_auto);
                    ActiveHandler.getInstance().sendMessageDelayed(2110, s, 1000);
                    return;
                }
                ToastTools.showToast(this, "네트워크연결중2");
                mHandler.sendEmptyMessageDelayed(1000, 2 * 1000);
            }

            // Reached whenever the auto-order start failed, including the retry case above. For
            // example, the first failure both schedules the retry and posts this 2110 message, and
            // the main thread is not started.
            if (r_auto != NetworkSocket.NO_ERROR) {
                String s = String.format("배차 서버에 접속할 수 없습니다. 네트워크 상태를 확인하십시오.(코드=%d)", r_auto);
                ActiveHandler.getInstance().sendMessageDelayed(2110, s, 1000);
                return;
            }

            // Same pattern as the auto-order thread, but the retry case returns itself. A retry
            // re-runs the whole method, so a new auto-order thread is created and started again.
            mCount++;
            r = mNetworkThread.start(getApplicationContext());
            if (r != NetworkSocket.NO_ERROR) {
                if (mCount > 3) {
                    mCount = 0;
                    String s = String.format("서버에 접속할 수 없습니다. 네트워크 상태를 확인하십시오.(코드=%d)", r);
                    ActiveHandler.getInstance().sendMessageDelayed(2110, s, 1000);
                    return;
                }

                ToastTools.showToast(this, "네트워크연결중1");
                mHandler.sendEmptyMessageDelayed(1000, 2 * 1000);
                return;
            }

            // The login is sent only after the main thread started. A login failure posts 2110
            // with no retry.
            r = mNetworkThread.sendLogin();
            if (r != NetworkSocket.NO_ERROR) {
                String s = String.format("서버에 접속할 수 없습니다. 네트워크 상태를 확인하십시오.(코드=%d)", r);
                ActiveHandler.getInstance().sendMessageDelayed(2110, s, 1000);
                return;
            }
            // The GPS monitor loop starts only after a successful login.
            mHandler.sendEmptyMessageDelayed(9999, 1000);
        }
    }

    private boolean checkLocationService() {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // True only when the GPS provider, not any location provider, is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds the ongoing notification, whose tap opens DummyActivity. On API 26 and above it
     * creates a channel named and identified by the app name, and calls startForeground with id
     * 91911. Below API 26 the notification is built but startForeground is not called.
     */
    protected void startForgroundService() {
        Intent intent = new Intent(this, DummyActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                1, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channelMessage = new NotificationChannel(getResources().getString(R.string.app_name),
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channelMessage.setDescription(getResources().getString(R.string.app_name));
            channelMessage.enableLights(false);
            channelMessage.setLightColor(Color.GREEN);
            channelMessage.enableVibration(false);
            channelMessage.setVibrationPattern(new long[]{ 0, 0, 0, 0});
            channelMessage.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channelMessage);
            notificationBuilder = new NotificationCompat.Builder(this, channelMessage.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setTicker(getResources().getString(R.string.app_name));
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        notificationBuilder.setContentText(getResources().getString(R.string.app_name) + " 서비스를 시작합니다.");
        notificationBuilder.setSmallIcon(R.drawable.logo_128px);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setNumber(0);
        notificationBuilder.build();
        Notification myNotication = notificationBuilder.getNotification();
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(91911, myNotication);
        }
    }

    protected void stopForgroundService() {
        // true also removes the notification.
        stopForeground(true);
    }

    // 주기적으로 KEEP_ALIVE 인텐트를 보내도록 알람을 등록한다.
    private void startKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MainService.class);
        i.setAction(getPackageName() + ACTION_KEEPALIVE);
        // Request code 0 with this component and action identifies the alarm. RTC_WAKEUP then
        // fires every 1000 ms and wakes the device.
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
                KEEP_ALIVE_INTERVAL, pi);
    }

    private void stopKeepAlives() {
        Intent i = new Intent();
        i.setClass(this, MainService.class);
        i.setAction(getPackageName() + ACTION_KEEPALIVE);
        // Built identically to the one in startKeepAlives, so it is treated as the same
        // PendingIntent and cancel removes the registered alarm.
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pi);

        // Blocks the calling thread for 1 s. From onDestroy this is the main thread.
        try{Thread.sleep(1000);}catch(InterruptedException ie){}
    }
}
