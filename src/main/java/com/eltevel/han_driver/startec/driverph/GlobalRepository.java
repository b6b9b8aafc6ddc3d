/*
 * Holds app-wide state as one shared instance. createInstance builds it and getInstance hands it
 * out. Sockets, threads, the database manager, sound tools and the service context arrive later
 * through setters, so callers must expect null until then. It also keeps login and report packets,
 * counters and rider profile values parsed from server strings, logging most changes. List
 * colours, font size and the history-reset deadline live in the app's private shared preferences,
 * while flags such as order commission go through PreferenceSetting on every read. isStartDay ties
 * those preferences to the local history table and clears it once the stored deadline has passed.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.common.Data.RiderInfo;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.database.DatabaseManager;
import com.eltevel.han_driver.startec.database.SimpleOpenHelper;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;
import com.eltevel.han_driver.startec.protocol.PacketLoginResult;
import com.eltevel.han_driver.startec.protocol.PacketQueryPoint;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.protocol.PacketRequestFail;
import com.eltevel.han_driver.startec.timer.TimerManager;
import com.eltevel.han_driver.startec.tools.SoundTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class GlobalRepository {
    private static final String TAG = "GlobalRepository";

    /**
     * The single shared instance, null until createInstance runs.
     */
    private static GlobalRepository mGlobalRepository = null;

    /**
     * Epoch milliseconds at construction; upTime measures elapsed time from it.
     */
    protected long mStartTime = 0;
    public boolean bAutoServer = false;
    public boolean bIsOrderRun = false;
    public String OrderLastDate = "";

    public int totalNormalOrderCount = 0;
    public int totalPickupCount = 0;
    public int ableNormalOrderCount = 0;
    public int ablePickupCount = 0;
    public boolean logActive = false;
    public String autoOrderLog = "";
    public int beforeTabIndex = -1;

    public int newOrderCount = 0;

    protected DatabaseManager mDatabaseManager = null;
    protected TrashCan mTrashCan = null;
    protected TrashCan mReorderCancel = null;
    protected TrashCan mTrashCanCaba = null;
    protected SoundTools mSoundTools = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkSocket mNetworkSocket = null;
    protected NetworkSocket mNetworkSocket_auto = null;
    protected NetworkThread mNetworkThread = null;
    protected NetworkThread_AutoOrder mNetworkThread_Auto = null;
    protected ArrayList<PointItem> mPointItemList = new ArrayList<PointItem>();
    protected PacketQueryPoint m_packetQueryPoint = new PacketQueryPoint();
    protected TimerManager mTimerManager = null;
    protected PacketLoginResult mPacketLoginResult = null;
    protected PacketReport mPacketReport = null;
    protected Toast mToastAlive = null;
    protected Context mServiceContext = null;
    protected PacketRequestFail mPacketRequestFail = null;
    /**
     * Titles and counts of remaining orders are kept as two parallel vectors, where the entry at
     * index i of one belongs with index i of the other.
     */
    protected Vector<String> mRemainOrderTitle = new Vector<String>();
    protected Vector<Integer> mRemainOrderCount = new Vector<Integer>();
    protected int mInstalledPackages = 0;
    private int nNowPay = 0;
    /**
     * Copy written by setListViewBackgroundColor; getListViewBackgroundColor reads preferences
     * instead, and falls back to white when nothing is stored.
     */
    private int m_nListViewBackgroundColor = Color.parseColor("#ffd0fbff");
    private int m_nListViewSMemoColor = Color.parseColor("#000000");
    /**
     * Epoch milliseconds of the next history reset; 0 means not loaded yet, which makes isStartDay
     * read it from preferences.
     */
    private long mStartDay = 0;
    /**
     * Starts at 999999, the same value setEjectTime substitutes for an argument of 0.
     */
    private int nEjectTime = 999999;
    private int nEjectTimeReSend = 999999;
    private boolean isOrderCommission;
    private boolean isCabaRider = false;
    private int nNormalOrder = 0;
    private int nCabaOrder = 0;
    private int nSex = 0;
    private boolean isFakeGPS = false;
    private int nRemark_EOrderView = 0;
    private int nRcoid = 0;
    private int nRiderID = 0;
    private int employeeID = 0;
    String licenseUrl = "";
    String myPhotoUrl = "";
    String insuranceUrl = "";
    String car_frontUrl = "";
    String registration_cardUrl = "";
    String profit_modelUrl = "";
    String myAccount = "";
    String myBankName = "";
    String myBankCode = "";
    String myAccountHolder = "";
    String i_recommender_number = "";
    String i_recommender_id = "0";
    private String company = "";
    private int nCabaOrRider = 0;
    private int nAttendRider = 0;
    private int nOrderCancelTime = 0;
    /**
     * Holds the argument of setHybridOrderTime multiplied by 1000.
     */
    private int nHybridOrderTime = 0;
    private boolean bConfirmOK = false;
    public List<RiderInfo>  riderInfoList;
    Hashtable<Integer, Integer> hsPopUpCnt = new Hashtable<Integer, Integer>();
    public Hashtable<Integer, Long>m_isAuto_Run_ID = new Hashtable<Integer, Long>();



    /**
     * Builds a new instance on every call and replaces any earlier one, so references obtained
     * before then point to the old object.
     */
    public static GlobalRepository createInstance() {
        mGlobalRepository = new GlobalRepository();
        return mGlobalRepository;
    }

    /**
     * Never creates the instance; before createInstance it logs an error and returns null.
     */
    public static GlobalRepository getInstance() {
        if (mGlobalRepository == null) {
            Log.e(TAG, "Null instance requested.");
        }
        return mGlobalRepository;
    }

    /**
     * Only the options object and the three TrashCan holders are made here; database manager,
     * sound tools, sockets, threads, packets and context stay null until their setters run, which
     * is why methods below guard on null.
     */
    public GlobalRepository() {
        mStartTime = System.currentTimeMillis();
        setGlobalOption(new GlobalOption());
        mTrashCan = new TrashCan();
        mReorderCancel = new TrashCan();
        mTrashCanCaba = new TrashCan();
    }

    public DatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    public void setDatabaseManager(DatabaseManager dm) {
        mDatabaseManager = dm;
    }

    public TrashCan getTrashCan() {
        return mTrashCan;
    }

    public TrashCan getReorderCancel() {
        return mReorderCancel;
    }

    public TrashCan getTrashCanCaba() {
        return mTrashCanCaba;
    }

    public SoundTools getSoundTools() {
        return mSoundTools;
    }

    public void setSoundTools(SoundTools soundTools) {
        mSoundTools = soundTools;
    }

    /**
     * Plays the given index directly, without the tab check that playDing applies.
     */
    public void playDingTest(int index) {
        if (mSoundTools == null) return;
        if (mGlobalOption == null) return;
        mSoundTools.playDing(index);
    }

    /**
     * Stays silent unless sound tools and options are set and the current tab is "tab1"; the sound
     * index comes from the order ding option.
     */
    public void playDing() {
        if (mSoundTools == null) return;
        if (mGlobalOption == null) return;
        if (!MyInfo.TabName.equals("tab1")) return;
        DebugLog.err("TabName:" + MyInfo.TabName);
        mSoundTools.playDing(mGlobalOption.getOrderDing());
    }

    public void playDingOk() {
        if (mSoundTools == null) return;
        if (mGlobalOption == null) return;
        mSoundTools.playDing(mGlobalOption.getOrderOkDing());
    }

    public GlobalOption getGlobalOption() {
        return mGlobalOption;
    }

    public void setGlobalOption(GlobalOption globalOption) {
        mGlobalOption = globalOption;
    }

    public void setNetworkSocket(NetworkSocket socket) {
        mNetworkSocket = socket;
    }

    public NetworkSocket getNetworkSocket() {
        return mNetworkSocket;
    }

    public void setNetworkSocket_Auto(NetworkSocket socket) {
        mNetworkSocket_auto = socket;
    }

    public NetworkSocket getNetworkSocket_auto() {
        return mNetworkSocket_auto;
    }

    public void setNetworkThread(NetworkThread thread) {
        mNetworkThread = thread;
    }

    public NetworkThread getNetworkThread() {
        return mNetworkThread;
    }

    public void setNetworkThread_Auto(NetworkThread_AutoOrder thread) {
        mNetworkThread_Auto = thread;
    }

    public NetworkThread_AutoOrder getNetworkThread_Auto() {
        return mNetworkThread_Auto;
    }

    /**
     * Whole seconds since construction, truncated: 90 500 ms elapsed gives 90.
     */
    public int upTime() {
        return (int)((System.currentTimeMillis() - mStartTime) / 1000);
    }

    public int getVersion() {
        return MyInfo.versionCode;
    }

    public ArrayList<PointItem> getPointItemList() {
        return mPointItemList;
    }

    public PacketQueryPoint getPacketQueryPoint() {
        return m_packetQueryPoint;
    }

    /**
     * Created on first request, after which every caller shares the same TimerManager.
     */
    public TimerManager getTimerManager() {
        if (mTimerManager == null) {
            mTimerManager = new TimerManager();
        }
        return mTimerManager;
    }

    public void setLoginResult(PacketLoginResult pk) {
        mPacketLoginResult = pk;
    }

    public PacketLoginResult getLoginResult() {
        return mPacketLoginResult;
    }

    public void setReport(PacketReport pk) {
        mPacketReport = pk;
    }

    public PacketReport getReport() {
        return mPacketReport;
    }

    public void setAliveToast(Toast toast) {
        mToastAlive = toast;
    }

    /**
     * Shows nothing until a toast is registered with setAliveToast and the alive-toast option is
     * on.
     */
    public void showAliveToast() {
        if (mToastAlive == null) return;
        if (!mGlobalOption.getToastAliveFlag()) return;
        mToastAlive.show();
    }

    public void setServiceContext(final Context context) {
        mServiceContext = context;
    }

    public Context getServiceContext() {
        return mServiceContext;
    }

    public void setPacketRequestFail(PacketRequestFail pk) {
        mPacketRequestFail = pk;
    }

    public PacketRequestFail getPacketRequestFail() {
        return mPacketRequestFail;
    }

    /**
     * Clears both vectors together so they keep equal length.
     */
    public void resetRemainOrder() {
        mRemainOrderTitle.clear();
        mRemainOrderCount.clear();
    }

    /**
     * Appends to both vectors in one step, keeping a title and its count at the same index.
     */
    public void setRemainOrder(String title, int value) {
        mRemainOrderTitle.add(title);
        mRemainOrderCount.add(value);
    }

    /**
     * Returns a fresh array each call, so changing it leaves the stored titles untouched.
     */
    public String[] getRemainOrderTitle() {
        String s[] = new String[mRemainOrderTitle.size()];
        for (int i=0; i<mRemainOrderTitle.size(); i++) {
            s[i] = mRemainOrderTitle.get(i);
        }
        return s;
    }

    /**
     * Copies in the same order as getRemainOrderTitle, so element i here is the count for title i
     * there.
     */
    public Integer[] getRemainOrderCount() {
        Integer t[] = new Integer[mRemainOrderCount.size()];
        for (int i=0; i<mRemainOrderCount.size(); i++) {
            t[i] = mRemainOrderCount.get(i);
        }
        return t;
    }

    public void setInstalledPackages(int value) {
        mInstalledPackages = value;
    }

    public int getInstalledPackages() {
        return mInstalledPackages;
    }
    public void setNowPay(int nowPay) {
        nNowPay = nowPay;
    }

    public int getNowPay() {
        return nNowPay;
    }

    /**
     *  리스트 배경색 설정
     *  @param context 현재 컨텍스트.
     *  @param nColor 설정할 색.
     */
    public void setListViewBackgroundColor(Context context, int nColor) {
        // Every colour and size setting uses the file named after the package plus "_preferences",
        // the name Android's default shared preferences use.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_backround_color", nColor);
        // commit writes synchronously; its success result is not checked.
        e.commit();
        m_nListViewBackgroundColor = nColor;
    }

    /**
     * 설정된 리스트 배경색을 리턴한다.
     *
     * @param context 현재 컨텍스트.
     *
     * @return 설정된 색.
     */
    public int getListViewBackgroundColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return Color.parseColor("#ffffff");
        // White is returned when no background colour has been stored.
        return pref.getInt("pref_key_listview_backround_color", Color.parseColor("#ffffff"));
    }
    /**
     * 리스트 SMemo 색상 설정
     * @param context 현재 컨텍스트.
     * @param nColor 설정할 색.
     */
    public void setListViewSMemoColor(Context context, int nColor) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_smemo_color", nColor);
        e.commit();
        m_nListViewSMemoColor = nColor;
    }

    /**
     * 설정된 리스트 SMemo 색을 리턴한다.
     *
     * @param context 현재 컨텍스트.
     *
     * @return 설정된 색.
     */
    public int getListViewSMemoColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return Color.parseColor("#000000");
        return pref.getInt("pref_key_listview_smemo_color", Color.parseColor("#000000"));
    }

    /**
     * 리스트 DMemo 색상 설정
     * @param context 현재 컨텍스트.
     * @param nColor 설정할 색.
     */
    public void setListViewDMemoColor(Context context, int nColor) {
        // Unlike the background and SMemo setters, this one keeps no field copy; only preferences
        // hold the value.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_dmemo_color", nColor);
        e.commit();
    }

    /**
     * 설정된 리스트 DMemo 색을 리턴한다.
     *
     * @param context 현재 컨텍스트.
     *
     * @return 설정된 색.
     */
    public int getListViewDMemoColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return Color.parseColor("#ff9900");
        // "#ff9900" is returned when no DMemo colour has been stored.
        return pref.getInt("pref_key_listview_dmemo_color", Color.parseColor("#ff9900"));
    }

    /**
     * 리스트 요금 색상 설정
     * @param context 현재 컨텍스트.
     * @param nColor 설정할 색.
     */
    public void setListViewCostColor(Context context, int nColor) {
        // Like the DMemo setter, the value is kept only in preferences.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_cost_color", nColor);
        e.commit();
    }

    /**
     * 설정된 리스트 요금 색을 리턴한다.
     *
     * @param context 현재 컨텍스트.
     *
     * @return 설정된 색.
     */
    public int getListViewCostColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return Color.parseColor("#00bfff");
        return pref.getInt("pref_key_listview_cost_color", Color.parseColor("#00bfff"));
    }

    /**
     * 리스트 KM 색상 설정
     * @param context 현재 컨텍스트.
     * @param nColor 설정할 색.
     */
    public void setListViewKMColor(Context context, int nColor) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_km_color", nColor);
        e.commit();
    }

    /**
     * 설정된 리스트 km 색
     *
     * @param context 현재 컨텍스트.
     *
     * @return 설정된 색.
     */
    public int getListViewKMColor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return Color.parseColor("#FF0000");
        // Red is returned when no KM colour has been stored.
        return pref.getInt("pref_key_listview_km_color", Color.parseColor("#FF0000"));
    }
    /**
     * 리스트 SMemo 글자 크기
     * @param context  현재 컨텍스트.
     * @param nFontSize 설정할 글자 크기
     */
    public void setListViewSMemoFontSize(Context context, int nFontSize) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putInt("pref_key_listview_smemo_fontsizer", nFontSize);
        e.commit();
    }

    /**
     * 리스트 SMemo 글자 크기 리턴
     * @param context 현재 컨텍스트.
     * @return 설정된 크기
     */
    public int getListViewSMemoFontSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return 23;
        // 23 is returned when no font size has been stored.
        return pref.getInt("pref_key_listview_smemo_fontsizer", 23);
    }

    /**
     * 시작일 초기화 여부 리턴
     * @param context 현재 컨텍스트.
     * @return true: 시작일을 초기화 하지 않음(현재날짜가 초기화 할 날짜보다 과거임)    false: 이력을 지우고 시작일을 초기화 함
     */
    public boolean isStartDay(Context context) {
        // Loads the deadline from preferences only while the in-memory value is 0, that is on the
        // first call or after clearStartDay.
        if (mStartDay == 0)
            mStartDay = getStartDay(context);
        // Until the deadline passes nothing is reset and true is returned.
        if (mStartDay > System.currentTimeMillis()) return true;
        // Once the deadline has passed, every row of tbhistorys is deleted before a new deadline
        // is set.
        SimpleOpenHelper mSimpleOpenHelper = new SimpleOpenHelper(context.getApplicationContext());
        mSimpleOpenHelper.getWritableDatabase();
        SQLiteDatabase mSQLiteDatabase = mSimpleOpenHelper.getWritableDatabase();
        mSQLiteDatabase.setLocale(Locale.getDefault());
        mSQLiteDatabase.setLockingEnabled(true);
        mSQLiteDatabase.setVersion(1);
        String sql = "delete from tbhistorys";
        mSQLiteDatabase.execSQL(sql);
        mSimpleOpenHelper.close();
        // 초기화 진행
        Calendar cal = Calendar.getInstance();          // 오늘을 포함해서 내일 7시전까지. 
        // The new deadline is tomorrow at 07:00:00 whatever the current hour: a call at 23:00
        // gives 8 hours, one at 06:00 gives 25, so a reset at 06:00 does not fire again at 07:00
        // that day; milliseconds keep their current value.
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 7);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        mStartDay = cal.getTimeInMillis();
        // Persisted so the deadline survives restarts; getStartDay(Context) reads it back.
        setStartDay(context);
        return false;
    }

    /**
     * 시작일을 초기화 하도록 설정
     */
    public void clearStartDay() {
        // Zeroing only forces the next isStartDay to reload from preferences; if the stored
        // deadline is still ahead, nothing is deleted.
        mStartDay = 0;
    }

    /**
     * In-memory value only, 0 until isStartDay has loaded or set it.
     */
    public long getStartDay() {
        return mStartDay;
    }

    public void setStartDay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return;
        SharedPreferences.Editor e = pref.edit();
        e.putLong("pref_key_startday", mStartDay);
        e.commit();
    }

    public long getStartDay(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        if (pref == null) return 0;
        // 0 when no deadline was stored, which isStartDay treats as already passed.
        return pref.getLong("pref_key_startday", 0);
    }

    public int getDing(int index) {
        // Indexes 1 to 4 pick the matching raw sound; any other index, including 0 or negatives,
        // falls back to ding1.
        if (index == 1) return R.raw.ding1;
        else if (index == 2) return R.raw.ding2;
        else if (index == 3) return R.raw.ding3;
        else if (index == 4) return R.raw.ding4;
        else return R.raw.ding1;
    }

    public void setEjectTime(int ejecttime) {
        DebugLog.err(ejecttime + "초");
        // 0 becomes 999999, then values below 3 are raised to 3: 0 gives 999999, 1 or -5 gives 3,
        // and 5 stays 5.
        if (ejecttime == 0) ejecttime = 999999;
        nEjectTime = (ejecttime < 3) ? 3 : ejecttime;
    }

    public long getEjectTime() {
        return nEjectTime;
    }

    public void setEjectTimeReSend(int EjectTimeReSend) {
        if (EjectTimeReSend == 0) EjectTimeReSend = 999999;
        // Same rule with a floor of 10: 0 gives 999999, 4 gives 10, and 30 stays 30.
        nEjectTimeReSend = (EjectTimeReSend < 10) ? 10 : EjectTimeReSend;
    }

    public long getEjectTimeReSend() {
        return nEjectTimeReSend;
    }

    public void setIsOrderCommission(boolean _isOrderCommission) {
        isOrderCommission = _isOrderCommission;
        // Persisted at once, because the getter re-reads the stored flag instead of trusting the
        // field.
        PreferenceSetting.putBoolean("pref_key_order_commission", isOrderCommission);
    }

    public boolean getIsOrderCommission() {
        // Re-reads the flag on every call, defaulting to true, and overwrites the field with it.
        isOrderCommission = PreferenceSetting.getBoolean("pref_key_order_commission", true);
        return isOrderCommission;
    }

    public void setCabaRider(boolean iscabarider) {
        isCabaRider = iscabarider;
        PreferenceSetting.putBoolean("pref_key_cabarider", isCabaRider);
    }

    public boolean getCabaRider() {
        // Re-reads the flag on every call, defaulting to false.
        isCabaRider = PreferenceSetting.getBoolean("pref_key_cabarider",false);
        return isCabaRider;
    }

    public int getNormalOrder() {
        return nNormalOrder;
    }

    public void setNormalOrder(int value) {
        nNormalOrder = value;
        DebugLog.err("nNormalOrder:" + nNormalOrder);
    }

    public int getCabalOrder() {
        return nCabaOrder;
    }

    public void setCabaOrder(int value) {
        nCabaOrder = value;
        DebugLog.err("nCabaOrder:" + nCabaOrder);
    }

    public int getRiderSex() {
        return nSex;
    }

    public void setRiderSex(int value) {
        nSex = value;
        DebugLog.err("nSex:" + nSex);
    }

    public boolean getFakeGPS() {
        return isFakeGPS;
    }

    public void setFakeGPS(int value) {
        // Any non-zero value counts as true.
        isFakeGPS = (value == 0) ? false : true;
        DebugLog.err("isFakeGPS:" + value);
    }

    public int getRemark_EOrderView() {
        return nRemark_EOrderView;
    }

    public void setRemark_EOrderView(int value) {
        nRemark_EOrderView = value;
        DebugLog.err("nRemark_EOrderView:" + value);
    }

    public int getRiderRcoid() {
        return nRcoid;
    }

    public void setRiderRcoid(int value) {
        nRcoid = value;
        DebugLog.err("nOrderHide_Caba:" + nRcoid);
    }

    public int getRiderID() {
        return nRiderID;
    }

    public void setRiderID(int value) {
        nRiderID = value;
        DebugLog.err("setRiderID:" + nRiderID);
    }

    public int getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(int value) {
        employeeID = value;
        DebugLog.err("employeeID:" + employeeID);
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String value) {
        licenseUrl = value;
        DebugLog.err("licenseUrl:" + licenseUrl);
    }

    public String getMyPhotoUrl() {
        return myPhotoUrl;
    }

    public void setMyPhotoUrl(String value) {
        myPhotoUrl = value;
        DebugLog.err("myPhotoUrl:" + myPhotoUrl);
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceUrl(String value) {
        insuranceUrl = value;
        DebugLog.err("insuranceUrl:" + insuranceUrl);
    }

    public String getCar_frontUrl() {
        return car_frontUrl;
    }

    public void setCar_frontUrl(String value) {
        car_frontUrl = value;
        DebugLog.err("car_frontUrl:" + car_frontUrl);
    }

    public String getRegistration_cardUrl() {
        return registration_cardUrl;
    }

    public void setRegistration_cardUrl(String value) {
        registration_cardUrl = value;
        DebugLog.err("registration_cardUrl:" + registration_cardUrl);
    }

    public String getProfit_modelUrl() {
        return profit_modelUrl;
    }

    public void setProfit_modelUrl(String value) {
        profit_modelUrl = value;
        DebugLog.err("profit_modelUrl:" + profit_modelUrl);
    }
    public void setMyBankAccount(String _myAccount) {
        myAccount = _myAccount;
    }
    public void setMyBankName(String _myBankName) {
        myBankName = _myBankName;
    }
    public void setMyBankCode(String _myBankCode) {
        myBankCode = _myBankCode;
    }
    public void setMyAccountHolder(String _myAccountHolder) {
        myAccountHolder = _myAccountHolder;
    }

    public String getMyBankAccount() {
        return myAccount;
    }
    public String getMyBankName() {
        return myBankName;
    }
    public String getMyBankCode() {
        return myBankCode;
    }
    public String getMyAccountHolder() {
        return myAccountHolder;
    }
    /**
     * Expects '|'-separated fields in the order bank name, code, account and optional holder:
     * "A|B|C|D" sets all four, while "A|B|C" leaves the holder unchanged.
     */
    public void setMyBankAccountInfo(String value) {
        String[] str;
        try {
            str = value.split("\\|");
            if (str != null && str.length > 0) {
                myBankName = str[0];
                // With fewer than three fields one of these index reads throws; the empty catch
                // swallows it, so fields assigned before it keep their new values and the log line
                // is skipped.
                myBankCode = str[1];
                myAccount = str[2];
                if (str.length > 3)
                    myAccountHolder = str[3];
            }
            DebugLog.err("myBankAccount:" + value);
        } catch (Exception e) {
        }
    }

    public String getRecommender_number() { return i_recommender_number; }
    public String getRecommender_id() { return i_recommender_id; }

    /**
     * The first '|' field becomes the id and the second the number: "7|123" sets both, "7" changes
     * only the id, and a null value throws inside the try and changes nothing.
     */
    public void setRecommender_number(String value) {
        String[] str;
        try {
            str = value.split("\\|");
            if (str != null && str.length > 0) {
                i_recommender_id = str[0];
                if(str.length > 1)
                    i_recommender_number = str[1];
            }
            DebugLog.err("i_recommender_id : " + i_recommender_id + "     i_recommender_number : " + i_recommender_number);
        } catch ( Exception e) {
        }
    }


    public String getCompany() {
        return company;
    }

    public void setCompany(String value) {
        company = value;
        DebugLog.err("company:" + company);
    }

    public int getCabaOrRider() {
        return nCabaOrRider;
    }

    public void setCabaOrRider(int value) {
        nCabaOrRider = value;
        DebugLog.err("nCabaRider:" + nCabaOrRider);
    }

    public int getAttendRider() {
        return nAttendRider;
    }

    public void setAttendOrRider(int value) {
        nAttendRider = value;
        DebugLog.err("nAttendRider:" + nAttendRider);
    }

    public int getOrderCancelTime() {
        return nOrderCancelTime;
    }

    public void setOrderCancelTime(int value) {
        nOrderCancelTime = value;
        DebugLog.err("nOrderCancelTime:" + nOrderCancelTime);
    }
    public int getHybridOrderTime() {
        return nHybridOrderTime;
    }

    public void setHybridOrderTime(int value) {
        // Stores the argument times 1000 while the log shows the raw argument, so 5 is stored as
        // 5000.
        nHybridOrderTime = value * 1000;
        DebugLog.err("nHybridOrderTime:" + value);
    }

    public boolean getConfirmState() {
        return bConfirmOK;
    }

    public void setConfirmState(boolean value) {
        bConfirmOK = value;
        DebugLog.err("bConfirmState:" + bConfirmOK);
    }

}
