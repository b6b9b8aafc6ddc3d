/*
 * Shows the driver's list of open orders and pickups as one tab of a TabActivity, and lets the
 * driver choose the view mode, the priority, the sort order and the distance limits, then request
 * or trash an order. Every setting is stored in the shared GlobalOption. updateList rebuilds the
 * rows from the OrderArrayList singleton using those settings and hands them to OrderAdapter.
 * Server events reach the screen through the CommonActivity callbacks further down, which refresh
 * the list or the labels. Most refreshes return early unless tab 1 is the current tab. Setting
 * changes open WaitDialog, which updateList, onWaitDialogClose or onServerAssignmentSettingChanged
 * later close.
 */
package com.eltevel.han_driver.startec.driverph;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.ShowMapActivity;
import com.eltevel.han_driver.UI.adapter.OrderAdapter;
import com.eltevel.han_driver.UI.dialog.DataSelectDialog;
import com.eltevel.han_driver.UI.dialog.GPSandManualDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.TrashCanOrderId;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.startec.network.NetworkSocket;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.network.NetworkThread_AutoOrder;
import com.eltevel.han_driver.startec.protocol.PacketAttend;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetailCount;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;
import com.eltevel.han_driver.startec.protocol.PacketOrderNotice;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click listener set in onCreate points to this activity, so onClick below uses the view id
 * to decide what each tap does.
 */
public class OrderListActivity extends CommonActivity implements View.OnClickListener {

    TabHost mTabHost;
    /**
     * This activity's index in the parent TabHost. updateList, updateLevel, updateButtonTitle and
     * onRoughPositionReceived return without drawing when a different tab is showing.
     */
    static final int CURRENT_TAB_NUMBER = 1;

    /**
     * m_nSortIndex and m_nTempSortIndex are used only by sortOption. The sort that updateList
     * applies comes from GlobalOption.getSortIndex.
     */
    protected int m_nSortIndex = 0;
    protected int m_nMoneySortIndex = 0;
    protected int m_nDistanceSortIndex = 0;
    protected boolean m_bIsDMemo = false;

    int m_nTempSortIndex = 0;

    /**
     * Set to this activity in onCreate. The adapter, the dialogs and the toasts all take it as
     * their context.
     */
    public static Context mContext;

    /**
     * The fields from here to mNetworkSocket are copied from the GlobalRepository singleton in
     * initializeGlobal, so they are shared with every other screen that reads the repository.
     */
    public GlobalRepository mGlobalRepository;
    public GlobalOption mGlobalOption;
    NetworkThread mNetworkThread;
    NetworkThread_AutoOrder mNetworkThread_auto;
    NetworkSocket mNetworkSocket;
    OrderArrayList orderArraylist;

    LinearLayout ll_order_count, ll_pickup_count;
    URTextView tv_order_count, tv_pickup_count;

    LinearLayout ll_switching_view, ll_view_priority, ll_show_map;
    URTextView tv_switching_view,   tv_view_priority, tv_order_check_msg;
    LinearLayout ll_btn_sort;
    RelativeLayout rl_sort_layer;

    URTextView tv_order_distance;
    URTextView tv_auto_distance;

    URTextView tv_cost_descending;
    URTextView tv_cost_ascending;
    URTextView tv_distance_descending;
    URTextView tv_distance_ascending;

    URTextView tv_sort_text;

    LinearLayout ll_gps_manual;
    ImageView iv_gps_mark;
    URTextView tv_rider_location;

    RecyclerView rv_order;
    OrderAdapter mAdapter;
    WaitDialog mWaitDialog;
    LinearLayout ll_notice;
    URTextView tv_notice;
    Animation noticeAni;
    /**
     * noticeHandler re-runs noticeExecute every 4 s while notices are still queued.
     * noticeDownHandler starts the slide-up animation 2 s after the slide-down. isNoticeExecute
     * stays true while that chain runs, so a new notice is only queued and does not start a second
     * chain.
     */
    Handler noticeHandler = null;
    Handler noticeDownHandler = null;
    List<String> noticeList = new ArrayList<>();
    boolean isNoticeExecute = false;

    /**
     * elapsedRealtime of the last fake-GPS check. isFakeGPS uses it to run at most once every 10
     * s. Because it starts at 0, the first check runs as soon as the device has been up for more
     * than 10 seconds.
     */
    long mLastAliveMillis = 0;

    /**
     * Reports only whether the GPS provider is enabled. The network location provider is not
     * checked.
     */
    private boolean checkLocationService()
    {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mContext = this;

        // These four window flags let an incoming order wake the screen, show over the lock screen
        // and keep the display on while this screen is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hardware volume would adjust the music stream here, but dispatchKeyEvent below consumes
        // both volume keys while this activity has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must run before anything below. switching_view, view_priority and the attendance dialog
        // all use mGlobalOption or mWaitDialog, which this call sets up.
        initializeGlobal();

        // A rider who has not yet reported attendance (value 0) gets the non-cancelable attendance
        // dialog from Work_On_Off before using the list.
        if ( mGlobalRepository.getAttendRider() == 0 )
            Work_On_Off();

        orderArraylist = OrderArrayList.getInstance();

        tv_order_check_msg = findViewById(R.id.tv_order_check_msg);

        ll_notice = findViewById(R.id.ll_notice);
        ll_notice.setVisibility(View.GONE);

        tv_notice = findViewById(R.id.tv_notice);

        ll_switching_view = findViewById(R.id.ll_switching_view);
        ll_switching_view.setOnClickListener(this);
        tv_switching_view = findViewById(R.id.tv_switching_view);

        ll_view_priority = findViewById(R.id.ll_view_priority);
        ll_view_priority.setOnClickListener(this);
        tv_view_priority = findViewById(R.id.tv_view_priority);

        ll_show_map = findViewById(R.id.ll_show_map);
        ll_show_map.setOnClickListener(this);


        ll_btn_sort = findViewById(R.id.ll_btn_sort);
        ll_btn_sort.setOnClickListener(this);


        // With init true, both calls only re-apply the stored settings to their labels. Each call
        // opens WaitDialog, and updateList closes it during onResume. mTabHost is still null at
        // this point, so the updateButtonTitle call inside switching_view ends in its catch block
        // before it reaches the count views that are found further down.
        switching_view(true);
        view_priority(true);

        ll_gps_manual = findViewById(R.id.ll_gps_manual);
        ll_gps_manual.setOnClickListener(this);
        iv_gps_mark = findViewById(R.id.iv_gps_mark);
        tv_rider_location = findViewById(R.id.tv_rider_location);
        ll_order_count = findViewById(R.id.ll_order_count);
        tv_order_count = findViewById(R.id.tv_order_count);
        ll_pickup_count = findViewById(R.id.ll_pickup_count);
        tv_pickup_count = findViewById(R.id.tv_pickup_count);

        tv_auto_distance = findViewById(R.id.tv_auto_distance);
        tv_auto_distance.setOnClickListener(this);

        tv_order_distance = findViewById(R.id.tv_order_distance);
        tv_order_distance.setOnClickListener(this);

        rl_sort_layer = findViewById(R.id.rl_sort_layer);
        rl_sort_layer.setOnClickListener(this);

        tv_cost_descending = findViewById(R.id.tv_cost_descending);
        tv_cost_descending.setOnClickListener(this);

        tv_cost_ascending = findViewById(R.id.tv_cost_ascending);
        tv_cost_ascending.setOnClickListener(this);

        tv_distance_descending = findViewById(R.id.tv_distance_descending);
        tv_distance_descending.setOnClickListener(this);

        tv_distance_ascending = findViewById(R.id.tv_distance_ascending);
        tv_distance_ascending.setOnClickListener(this);

        tv_sort_text = findViewById(R.id.tv_sort_text);

        // The adapter is created with an empty list. Rows arrive later through orderListRefresh.
        recyclerViewInitalize();

        // Refreshes the location label and asks the auto-order network thread for its fake-GPS
        // list.
        initButtonResource();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The TabHost is looked up lazily because the parent is only known once the activity is
        // attached to its tab. The cast assumes the parent is a TabActivity.
        if (mTabHost == null) {
            TabActivity tab = (TabActivity) getParent();
            mTabHost = tab.getTabHost();
        }

        // The sort picker layer always starts hidden when the tab comes back.
        rl_sort_layer.setVisibility(View.GONE);

        // sortButtonText opens WaitDialog, and updateList two lines down closes it again when this
        // tab is current.
        sortButtonText();

        updateList();

        updateLevel();

        updateButtonTitle();

        // Re-applied on every resume because the system animator scale can change while the app is
        // in the background.
        animationDurationScale();
    }

    /**
     * Each row's view tag holds its adapter position as an Integer. A tap looks that row up and
     * calls requestOrder. A long tap asks the driver whether to trash it. Both handlers catch and
     * log any failure, so a bad tag never crashes the list.
     */
    void recyclerViewInitalize() {
        rv_order = findViewById(R.id.rv_order);
        rv_order.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rv_order.setLayoutManager(mLayoutManager);

        ArrayList<PacketOrderList> orderList = new ArrayList<>();

        mAdapter = new OrderAdapter(mContext, orderList, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try
                {
                    final Object obj = view.getTag();
                    if ( obj != null )
                    {
                        // A tag that is not an Integer throws ClassCastException here, and the
                        // catch below logs it.
                        final int index = (Integer) obj;
                        PacketOrderList clickList = mAdapter.getListData(index);
                        if ( clickList != null )
                        {
                            requestOrder ( clickList.getOrderID() );
                        }
                        else
                        {
                            DebugLog.err("주문 클릭에 오더값이 null");
                        }

                    }
                }
                catch ( Exception e )
                {
                    DebugLog.err("주문 클릭에 문제 있음!!!!!!!! " + e.toString());
                }
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    final Object obj = view.getTag();
                    if ( obj != null )
                    {
                        final int index = (Integer) obj;
                        PacketOrderList clickList = mAdapter.getListData(index);
                        if ( clickList != null )
                        {
                            // The two branches handle rows differently. An ordinary order is only
                            // recorded with TrashCanOrderId.put(id) and removed from the adapter.
                            // A pickup row (CabaFlag true) is also removed from OrderArrayList and
                            // recorded with put(id, true).
                            if ( !clickList.getCabaFlag() )
                            {
                                String message = "이 오더건을 휴지통으로 이동하시겠습니까?";
                                message += "\n이동된 목록은 설정된 시간 후 복구됩니다.";

                                new MessageDialog.Builder(mContext)
                                    .setTitle("[확인]")
                                    .setMessage(message)
                                    .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                        .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                try
                                                {
                                                    // The id is recorded before the row is removed. If
                                                    // put throws, the row stays on screen and only the
                                                    // log line below is written.
                                                    TrashCanOrderId.getInstance().put(clickList.getOrderID());
                                                    orderListDelete(clickList.getOrderID());
                                                }
                                                catch ( Exception e )
                                                {
                                                    DebugLog.err("오더 목록 삭제 실패");
                                                }

                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                            else
                            {
                                String message = "이 픽업건을 목록에서 삭제하시겠습니까?";
                                message += "\n삭제된 목록은 재 로그인 후 복구됩니다.";

                                new MessageDialog.Builder(mContext)
                                    .setTitle("[확인]")
                                    .setMessage(message)
                                    .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                                        .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                try
                                                {
                                                    OrderArrayList.getInstance().remove ( clickList.getCabaFlag(), clickList.getOrderID() );
                                                    TrashCanOrderId.getInstance().put(clickList.getOrderID(), true);
                                                    orderListDelete(clickList.getOrderID());
                                                }
                                                catch ( Exception e )
                                                {
                                                    DebugLog.err("픽업 목록 삭제 실패");
                                                }

                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                    .show();
                            }
                        }
                        else
                        {
                            DebugLog.err("주문 롱클릭에 오더값이 null");
                        }

                    }
                }
                catch ( Exception e )
                {
                    DebugLog.err("주문 롱클릭에 문제 있음!!!!!!!! " + e.toString());
                }

                // Returning true in every case consumes the long press, so the tap handler does
                // not also fire and request the order.
                return true;
            }
        } );

        rv_order.setAdapter(mAdapter);
    }

    /**
     * Does nothing until recyclerViewInitalize has created the adapter.
     */
    void orderListDelete ( int _orderId ) {
        if ( mAdapter == null ) return;
        mAdapter.orderListDelete(_orderId);
    }

    /**
     * A null list is ignored, so the adapter keeps showing its previous rows.
     */
    void orderListRefresh(List<PacketOrderList> _list) {
        if ( _list == null ) return;
        if ( mAdapter == null ) return;
        mAdapter.orderListRefresh(_list);
    }

    /**
     * 애니메이션 속도 설정 함수
     */
    public void animationDurationScale() {
        // The global animator scale is read with a default of 0. Any value other than 1.0,
        // including an unreadable setting, leads to the reflective reset below.
        float currentDuration = Settings.Global.getFloat(mContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0);
        if (currentDuration != 1.0f) {
            try {
                // setDurationScale is a static method on ValueAnimator, so it is invoked with a
                // null receiver. Any reflection failure is swallowed and the system scale stays in
                // effect.
                ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1.0f);
            } catch (Throwable th) {
            }
        }
    }


    /**
     * Stops the notice banner, removes both pending notice timers and drops any queued notices, so
     * no notice callback runs while the tab is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        ll_notice.clearAnimation();
        ll_notice.setVisibility(View.GONE);
        if ( noticeDownHandler != null ) {
            noticeDownHandler.removeCallbacksAndMessages(null);
            noticeDownHandler = null;
        }

        if ( noticeHandler != null) {
            noticeHandler.removeCallbacksAndMessages(null);
            noticeHandler = null;
        }

        noticeList.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When hosted in a tab, Back is passed to the parent TabActivity so the whole tab host handles
     * it, not this one page.
     */
    @Override
    public void onBackPressed() {
        if (getParent() == null) {
            super.onBackPressed();
        } else {
            TabActivity tabs = (TabActivity) getParent();
            tabs.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch ( id ) {
            case R.id.ll_gps_manual:
                // The GPS/manual dialog only opens while the location label shows one of these two
                // exact texts (searching for a GPS fix, or asking for a manual report). When the
                // label shows a resolved place name, the tap does nothing.
                if ( tv_rider_location.getText().toString().equals( "GPS 위치를 찾고 있습니다.") ||
                        tv_rider_location.getText().toString().equals( "직접 위치보고하세요.") )
                    gps_manual();
                break;

            // Opening the sort layer here is matched by the rl_sort_layer case below. A tap on the
            // layer's own background hides it, and picking a sort also hides it in orderSort.
            case R.id.ll_btn_sort:
                rl_sort_layer.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_switching_view:
                switching_view(false);
                break;

            case R.id.ll_view_priority:
                view_priority(false);
                break;

            case R.id.ll_show_map:
                Intent intent = new Intent(this, ShowMapActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_sort_layer:
                rl_sort_layer.setVisibility(View.GONE);
                break;

            case R.id.tv_order_distance:
            {
                // The list holds distances in metres, and distanceListCalc turns each one into a
                // "x.xkm" label for the picker.
                List<String> tempOrderViewList = distanceListCalc(GlobalOption.orderViewDistanceList);

                new DataSelectDialog.Builder(mContext)
                        .setTitle("오더거리선택")
                        .setDataList(tempOrderViewList)
                        .setSendListener(new DataSelectDialog.SendListener() {
                            @Override
                            public void onClickBtn(View _v, String data, int _index) {
                                tv_order_distance.setText(data);

                                // The label is parsed back into metres. For example, "2.5km"
                                // becomes 2.5, and 2.5 × 1000 gives 2500.
                                int distance = (int)(Double.parseDouble(data.replace("km", "")) * 1000);

                                mGlobalOption.setCurrentOrderViewDistance ( distance );

                                DebugLog.err ("distance data " + data + "     CurrentOrderViewDistance : " + distance);
                            }
                        }).build().show();

            }
            break;

            case R.id.tv_cost_descending:
                orderSort(OrderArrayList.SORT_COST_DESCENDING);
                break;

            case R.id.tv_cost_ascending:
                orderSort(OrderArrayList.SORT_COST_ASCENDING);
                break;

            case R.id.tv_distance_descending:
                orderSort(OrderArrayList.SORT_DISTANCE_DESCENDING);
                break;

            case R.id.tv_distance_ascending:
                orderSort(OrderArrayList.SORT_DISTANCE_ASCENDING);
                break;

            case R.id.tv_auto_distance:
            {
                // Auto-dispatch choices are limited to distances no greater than the current
                // maximum view distance. A stored 0 appears as "수동".
                List<String> tempAutoDistance = distanceListCalcLimit(GlobalOption.autoOrderDistanceList, mGlobalOption.getOrderViewMaxDistance());

                new DataSelectDialog.Builder(mContext)
                        .setTitle("자동배차거리")
                        .setDataList(tempAutoDistance)
                        .setSendListener(new DataSelectDialog.SendListener() {
                            @Override
                            public void onClickBtn(View _v, String data, int _index) {
                                // Choosing "수동" stores distance 0 and shows orange text. Any km
                                // value is converted to metres and shown in white, which matches
                                // how updateLevel colours this label.
                                int colorId = getColor(R.color.colorBackgroundOrangeFF8400);
                                int distance = 0;

                                if (!data.equals("수동")) {
                                    distance = (int) (Double.parseDouble(data.replace("km", "")) * 1000);
                                    colorId = getColor(R.color.colorTextWhite);
                                }
                                tv_auto_distance.setTextColor(colorId);
                                tv_auto_distance.setText(data);
                                mGlobalOption.setAutoSelectDistance(distance);

                                DebugLog.err("distance data " + data + "     setAutoSelectDistance : " + distance);
                            }
                        }).build().show();
            }
            break;
        }
    }


    /**
     * Only the stored sort index and its label change here. The rows are re-sorted the next time
     * updateList reloads from OrderArrayList.
     */
    void orderSort(int _index) {
        mGlobalOption.setSortIndex(_index);
        sortButtonText();
        rl_sort_layer.setVisibility(View.GONE);
    }

    void sortButtonText() {
        // The default label covers SORT_DISTANCE_ASCENDING and any index the switch does not list.
        String title = "거리 ↑";
        switch ( mGlobalOption.getSortIndex() ) {
            case OrderArrayList.SORT_DISTANCE_DESCENDING:
                title = "거리 ↓";
                break;
            case OrderArrayList.SORT_COST_ASCENDING:
                title = "요금 ↑";
                break;
            case OrderArrayList.SORT_COST_DESCENDING:
                title = "요금 ↓";
                break;
        }

        tv_sort_text.setText(title);
        mWaitDialog.show(this, "잠시만 기다려 주세요.", "설정 중 입니다.");
    }

    /**
     * With init true the stored view index is only re-applied to the label. With false it advances
     * 0 → 1 → 2 → 0.
     */
    void switching_view(boolean init) {
        // For example, a stored 2 with init false becomes 3, and the wrap below turns it into 0.
        // The result is written back even on init, so a stored value above 2 is normalised to 0.
        int index = mGlobalOption.getOrderView();
        index = (init == true)? index : index + 1;

        if( index > 2 ) {
            index = 0;
        }

        mGlobalOption.setOrderView(index);

        int color = getColor(R.color.white);
        String title = "";
        switch ( index )
        {
            case 0:
                title = "전체보기";
                color = getColor(R.color.white);
                break;

            case 1:
                title = "오더보기";
                color = getColor(R.color.colorText_yellow_FF9100);
                break;

            case 2:
                title = "픽업보기";
                color = getColor(R.color.teal_200);
                break;
        }

        tv_switching_view.setText(title);
        tv_switching_view.setTextColor(color);

        mWaitDialog.show(this, "잠시만 기다려 주세요.", "설정 중 입니다.");
        // Which count rows updateButtonTitle shows depends on the view index just stored.
        updateButtonTitle();
    }

    /**
     * With init true the stored priority is only re-applied. With false it flips between
     * order-first and pickup-first.
     */
    void view_priority(boolean init) {
        // The stored flag is passed to OrderArrayList.reload as the priority argument in
        // updateList.
        boolean isOrder = mGlobalOption.getViewPriority_isOrder();
        isOrder = (init == true)? isOrder : !isOrder;

        mGlobalOption.setViewPriority_isOrder(isOrder);
        tv_view_priority.setText((isOrder == true)? "오더우선" : "픽업우선");
        mWaitDialog.show(this, "잠시만 기다려 주세요.", "설정 중 입니다.");
    }

    /**
     * Caches references from GlobalRepository. The WaitDialog is created only once and then reused
     * across calls.
     */
    public void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();
        mNetworkThread_auto = mGlobalRepository.getNetworkThread_Auto();
        mNetworkSocket = mGlobalRepository.getNetworkSocket();

        if( mWaitDialog == null )
            mWaitDialog = new WaitDialog();
    }

    //App detected fake GPS
    private void isFakeGPS() {
        if (SystemClock.elapsedRealtime() - mLastAliveMillis > 10 * 1000) {
            mLastAliveMillis = SystemClock.elapsedRealtime();
            try {
                LocationManager lmgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                lmgr.addTestProvider("check", false, true, false, true, false, true, false, Criteria.POWER_LOW, Criteria.ACCURACY_COARSE);
            } catch (IllegalArgumentException e) {
                MyInfo.isFake = true;
            } catch (SecurityException e) {
            }
            DebugLog.err("MyInfo.isFake:" + MyInfo.isFake);
        }
    }

    @Override
    public void onOrderChanged(Message msg) {
        // The base class handles the message first, then the rows are rebuilt from OrderArrayList.
        super.onOrderChanged(msg);

        updateList();
    }

    @Override
    public void onOrderViewUpdate(Message msg) {
        // The labels are refreshed before the base class handles the update.
        updateButtonTitle();

        super.onOrderViewUpdate(msg);
    }

    @Override
    public void onOrderNotice(Message msg) {
        super.onOrderNotice(msg);
    }

    @Override
    public void onWaitDialogClose() {
        if (mWaitDialog != null) {
            mWaitDialog.close();
        }
    }

    @Override
    public void onRiderCount(Message msg) {
        super.onRiderCount(msg);
    }

    @Override
    public void onDownload(Message msg) {
        super.onDownload(msg);
    }

    @Override
    public void onOrderDispatcherNotice(Message msg) {
        // msg.obj must be a PacketOrderNotice. Its memo is queued, and a display chain starts only
        // if none is running already.
        noticeList.add(((PacketOrderNotice) msg.obj).getMemo());
        if (!isNoticeExecute) noticeExecute();
    }

    /**
     * Shows the first queued notice and removes it from the queue. If more are waiting, it
     * schedules itself again in 4 s. For example, with three notices queued at once, they show at
     * 0 s, 4 s and 8 s, and isNoticeExecute turns false as soon as the third is shown.
     */
    void noticeExecute() {
        isNoticeExecute = true;
        if ( noticeList.size() > 0 ) {
            tv_notice.setText(noticeList.get(0));
            noticeList.remove(0);

            noticeAniDown();

            if (noticeList.size() > 0) {
                noticeHandler = new Handler();
                noticeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noticeExecute();
                    }
                }, 1000 * 4);
            }
            else
                isNoticeExecute = false;
        }
        else
            isNoticeExecute = false;
    }

    /**
     * Makes the banner visible and slides it down, then schedules the slide-up 2 s later. Each
     * call creates a new Handler and stores it in noticeDownHandler.
     */
    void noticeAniDown() {
        ll_notice.setVisibility(View.VISIBLE);
        noticeAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.order_notice_dispatcher_down);
        ll_notice.startAnimation(noticeAni);

        noticeDownHandler = new Handler();
        noticeDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noticeAniUp();
            }
        },2000);
    }

    /**
     * Plays the slide-up animation. Visibility is not changed here, and onPause is what sets the
     * banner to GONE.
     */
    void noticeAniUp() {
        noticeAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.order_notice_dispatcher_up);
        ll_notice.startAnimation(noticeAni);
    }

    @Override
    public void onDriverInformationUpdate(Message msg) {
    }

    /**
     * 위치 표시와 오더/픽업 건수 표시를 갱신한다.
     */
    protected void updateButtonTitle() {
        try {
            if (mTabHost.getCurrentTab() != CURRENT_TAB_NUMBER) {
                return;
            }

            RiderLocation riderLoc = mGlobalOption.getRiderLocation();

            int resourcesId = 0;
            switch (riderLoc.getPositionSource()) {
                case 1:
                    resourcesId = R.drawable.ic_gps_signal;
                    break;
                case 2:
                    resourcesId = R.drawable.ic_street_view;
                    break;
                case 3:
                    resourcesId = R.drawable.ic_fake_gps;
                    break;
            }

            if ( resourcesId != 0 )
                iv_gps_mark.setBackgroundResource(resourcesId);

            tv_rider_location.setText(riderLoc.getPositionName());

            mGlobalOption.getCityType();

            switch (mGlobalOption.getOrderView()) {
                case 0:
                    ll_order_count.setVisibility(View.VISIBLE);
                    ll_pickup_count.setVisibility(View.VISIBLE);
                    tv_order_count.setText("-");
                    tv_pickup_count.setText("-");
                    break;
                case 1:
                    ll_order_count.setVisibility(View.VISIBLE);
                    ll_pickup_count.setVisibility(View.GONE);
                    tv_order_count.setText("-");
                    break;

                case 2:
                    ll_order_count.setVisibility(View.GONE);
                    ll_pickup_count.setVisibility(View.VISIBLE);
                    tv_pickup_count.setText("-");
                    break;
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * 오더 내용을 업데이트한다.
     */
    protected void updateList() {
        // When another tab is showing, this returns before the WaitDialog close at the end.
        if ( mTabHost.getCurrentTab() != CURRENT_TAB_NUMBER ) return;

        final int viewType = mGlobalOption.getOrderView();
        boolean priority = mGlobalOption.getViewPriority_isOrder();

        OrderArrayList orderArray = OrderArrayList.getInstance();
        int sort = mGlobalOption.getSortIndex();

        ArrayList <PacketOrderList> list = orderArray.reload(viewType, priority, sort);

        orderListRefresh(list);

        // While the repository's bIsOrderRun is set, a rider who is not a pickup rider sees the
        // check message instead of the list. Pickup riders keep seeing the list.
        if( mGlobalRepository.bIsOrderRun && !GlobalRepository.getInstance().getCabaRider() ) {
            rv_order.setVisibility(View.GONE);
            tv_order_check_msg.setVisibility(View.VISIBLE);
        }
        else {
            rv_order.setVisibility(View.VISIBLE);
            tv_order_check_msg.setVisibility(View.GONE);
        }

        // The WaitDialog opened by setting changes is closed here once the list has been rebuilt.
        try
        {
            if ( mWaitDialog != null )
                mWaitDialog.close();
        }
        catch ( Exception e ) { }

    }

    /**
     * Shows both distances in km with one decimal. For example, 2500 m becomes "2.5km". An auto
     * distance of 0 shows as "수동" in orange, and any other value shows in white. Errors are logged
     * and leave the labels as they were.
     */
    void updateLevel() {
        if ( mTabHost.getCurrentTab() != CURRENT_TAB_NUMBER ) return;

        try {

            int distance = mGlobalOption.getCurrentOrderViewDistance();
            String strDistance = String.format("%.1f", distance / 1000.0) + "km";

            tv_order_distance.setText(strDistance);

            int autoSetter = mGlobalOption.getAutoSelectDistance();

            int colorNum = getColor(R.color.colorTextWhite);

            if (autoSetter == 0) {
                strDistance = "수동";
                colorNum = getColor(R.color.colorBackgroundOrangeFF8400);
            } else
                strDistance = String.format("%.1f", autoSetter / 1000.0) + "km";

            tv_auto_distance.setText(strDistance);
            tv_auto_distance.setTextColor(colorNum);
        }
        catch ( Exception e ) {
            DebugLog.log("orderList updateLevel " + e.toString() );
        }
    }

    /**
     * The packet is serialised and written straight to the shared socket. No reply is handled
     * here.
     */
    public void Send_RuningDoneCount() {
        PacketOrderDetailCount pk = new PacketOrderDetailCount();
        byte[] buffer = pk.getBytes();
        mNetworkSocket.send(buffer, false);
    }

    /**
     * Sent when the rider confirms the attendance dialog in Work_On_Off.
     */
    public void Send_Attend() {
        PacketAttend pk = new PacketAttend();
        byte[] buffer = pk.getBytes();
        mNetworkSocket.send(buffer, false);
    }

    /**
     * Opens a dialog that cannot be cancelled and shows the report packet's text. "예" sends the
     * attendance packet and opens WaitDialog. "아니오" ends the activity through mHandler. The local
     * mGlobalRepository hides the field of the same name inside this method.
     */
    public void Work_On_Off() {
        try {
            GlobalRepository mGlobalRepository = GlobalRepository.getInstance();
            PacketReport pkReport = mGlobalRepository.getReport();

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

            builder.setTitle("출근보고");
            builder.setCancelable(false);
            builder.setIcon(R.drawable.logo_128px);
            builder.setMessage(pkReport.toString());
            builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Send_Attend();
                    mWaitDialog.show(OrderListActivity.this,
                            "잠시만 기다려 주세요.", "출근보고 중 입습니다.");
                }
            }).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Declining posts WHAT_FINISH_ACTIVITY to mHandler.
                    mHandler.sendEmptyMessage(WHAT_FINISH_ACTIVITY);
                }
            });

            builder.show();

        } catch (Exception ex) {
            DebugLog.err("------------------------------------------------------------------\n" + ex.toString());
        }
    }

    /**
     * Only one order request may be in flight. RequestInfo's lock is taken before the checks.
     * Every path that does not send unlocks again. A path that does send leaves the lock held
     * until rockCheck or the response clears it. A tap while the lock is held leaves it to its
     * holder.
     */
    public void requestOrder ( int id ) {
        // Which orders may be sent: a pickup rider whose normal-order flag is 1 may request any
        // order. Any other pickup rider may request only pickup (CabaFlag) orders. A regular rider
        // may request non-pickup orders, or a pickup order whose POID equals
        // MainTabActivity.RiderID.
        RequestInfo ri = RequestInfo.getInstance();

        OrderArrayList list = OrderArrayList.getInstance();
        if ( list == null ) {
            ri.lock();
            return;
        }

        if ( !ri.isLock() ) {
            ri.lock();
            PacketOrderList pkOrder = list.getPacketOrderList(id);

            if ( pkOrder == null )
            {
                if (BaseApplication.DEBUG) {
                    simpleToastMessage("null request in requestOrder.");
                }

                ri.unlock();
            }
            else {
                try {
                    //픽업기사
                    if (GlobalRepository.getInstance().getCabaRider()) {

                        //픽업기사의 일반오더 사용 여부
                        if (GlobalRepository.getInstance().getNormalOrder() == 1) {
                            ri.setRequestedOrder(pkOrder);
                            // The flag is cleared before the request goes out so that rockCheck, 2
                            // s later, can tell whether it has been set since.
                            Verify.Is_RECEIVE_REQUEST_ORDER = false;
                            mNetworkThread.requestOrder ( pkOrder.getOrderID() );
                            rockCheck ();
                        } else {
                            //픽업기사가 일반오더 사용안함
                            if (pkOrder.getCabaFlag()) {
                                ri.setRequestedOrder(pkOrder);
                                Verify.Is_RECEIVE_REQUEST_ORDER = false;
                                mNetworkThread.requestOrder ( pkOrder.getOrderID() );
                                rockCheck ();
                            }
                            else {
                                Toast.makeText(mContext, "픽업기사 입니다. 일반오더는 선택할 수 없습니다.", Toast.LENGTH_SHORT).show();
                                ri.unlock();
                            }
                        }
                    }

                    //일반기사
                    else {
                        if (!pkOrder.getCabaFlag()) {
                            // 카바가 아닌 일반오더
                            ri.setRequestedOrder(pkOrder);
                            Verify.Is_RECEIVE_REQUEST_ORDER = false;
                            mNetworkThread.requestOrder ( pkOrder.getOrderID() );
                            rockCheck ();
                        }
                        else {
                            if (pkOrder.getCabaFlag() && pkOrder.getPOID() == MainTabActivity.RiderID) {
                                //내가 신청한 픽업건
                                ri.setRequestedOrder(pkOrder);
                                Verify.Is_RECEIVE_REQUEST_ORDER = false;
                                mNetworkThread.requestOrder ( pkOrder.getOrderID() );
                                rockCheck ();
                            } else {
                                Toast.makeText(mContext, "픽업오더입니다.", Toast.LENGTH_SHORT).show();
                                ri.unlock();
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    ri.unlock();
                }
            }
        }
        else {
            // A tap while the lock is held is ignored. The toast appears only in debug builds.
            if (BaseApplication.DEBUG) {
                simpleToastMessage("Rock is True");
            }
        }
    }

    /**
     * Two seconds after a send, if Verify.Is_RECEIVE_REQUEST_ORDER is still false, the request
     * lock is released so the driver can tap again. For example, a request sent at t = 0 with the
     * flag still false at t = 2 s is unlocked then. If the flag is true by then, the lock is left
     * as it is.
     */
    void rockCheck () {
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( !Verify.Is_RECEIVE_REQUEST_ORDER ) {
                    RequestInfo ri = RequestInfo.getInstance();
                    ri.unlock();
                }
            }
        }, 1000 * 2 );
    }


    /**
     * Called once from onCreate, after the views are bound.
     */
    protected void initButtonResource() {
        updateButtonTitle();

        mNetworkThread_auto.requestFakeGPSList();
    }

    public void gps_manual() {

        // Choosing GPS acts only when the current source is 2. It switches the source to 1, pushes
        // the location through the auto thread and refreshes the labels. Choosing manual sets
        // MyInfo.PointGroup to "거점" and sends it through mNetworkThread.
        new GPSandManualDialog.Builder(mContext)
                .setSendListener(new GPSandManualDialog.SendListener() {
                    @Override
                    public void onClickBtn(View _v, boolean _isGPS) {
                        if (_isGPS) {
                            if ( mGlobalOption.getPositionSource() == 2 ) {
                                mGlobalOption.setPositionSource(1);
                                mNetworkThread_auto.updateRiderLocation();
                                updateButtonTitle();
                            }
                        }
                        else {
                            MyInfo.PointGroup = "거점";
                            mNetworkThread.sendPointGroup();
                        }
                    }
                }).build().show();

    }



    protected void sortOption()
    {
        // The selection is kept in m_nTempSortIndex until "설정" is pressed, so "취소" leaves
        // m_nSortIndex unchanged.
        m_nTempSortIndex = m_nSortIndex;

        String[] items = {"거리", "가나다", "수신 시각", "접수 번호"};

        final AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT );
        ab.setTitle("목록 정렬");
        ab.setSingleChoiceItems(items, m_nTempSortIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        m_nTempSortIndex = whichButton;
                        Log.d("onClick", "button: "+whichButton);
                    }
                })
                .setPositiveButton("설정", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        m_nSortIndex = m_nTempSortIndex;
                        updateList();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Cancel 버튼을 누른 것이므로 특별히 하는일이 없다.
                    }
                })
        ;
        ab.show();
    }


    public void moveTopOrderToTrash ( ) {
    }

    @Override
        public boolean dispatchKeyEvent(KeyEvent event) {

            // Both volume keys are consumed for every key action, so they never reach the default
            // handling while this screen has focus. All other keys go to the normal dispatch.
            event.getAction();
            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return true;
            }

            return super.dispatchKeyEvent(event);
    }

    @Override
    public void onServerAssignmentSettingChanged(Message msg) {
        // A server reply to a setting change ends the wait before the labels are refreshed and the
        // base class handles the message.
        mWaitDialog.close();
        updateButtonTitle();

        super.onServerAssignmentSettingChanged(msg);
    }

    @Override
    public void onRoughPositionReceived(Message msg) {

        try
        {
            // Only the location text changes here. The source icon is left as updateButtonTitle
            // last set it.
            if ( mTabHost.getCurrentTab() != CURRENT_TAB_NUMBER ) return;

            RiderLocation riderLoc = mGlobalOption.getRiderLocation();

            tv_rider_location.setText(riderLoc.getPositionName());
        }
        catch ( Exception e )
        {
        }
    }

    @Override
    public void onOrderViewDistanceChanged(Message msg) {
        // A distance change can change both the labels and the rows shown, so both are refreshed
        // before the base class handles the message.
        updateButtonTitle();
        updateList();

        super.onOrderViewDistanceChanged(msg);
    }


    /**
     * Keeps list order and drops entries above _maxDistance. A 0 entry becomes "수동", and any other
     * entry becomes km with one decimal. For example, [0, 1500, 3000, 5000] with a maximum of 3000
     * gives ["수동", "1.5km", "3.0km"].
     */
    public List<String> distanceListCalcLimit(List<Integer> _distanceList, int _maxDistance) {
        List<String> labels = new ArrayList<>();

        for(int i = 0 ; i < _distanceList.size(); i++) {
            if (_distanceList.get(i) <= _maxDistance) {
                if ( _distanceList.get(i) != 0 ) {
                    String value = String.format("%.1f", _distanceList.get(i).intValue() * 0.001);
                    labels.add(value + "km");
                }
                else
                    labels.add("수동");
            }
        }

        return labels;
    }

    /**
     * Converts every entry with no filtering. A 0 entry here becomes "0.0km", not "수동".
     */
    public List<String> distanceListCalc(List<Integer> _distanceList) {
        List<String> labels = new ArrayList<>();

        for(int i = 0 ; i < _distanceList.size(); i++) {
            String value = String.format("%.1f", _distanceList.get(i).intValue() * 0.001);
            labels.add(value + "km");
        }

        return labels;
    }
}
