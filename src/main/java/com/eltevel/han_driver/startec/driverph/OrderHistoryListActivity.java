/*
 * Shows the rider's order and pickup history as a three-tab list filled from a REST call. onResume
 * reapplies the stored tab through listTypeSelect, which restyles the three tab views and calls
 * historyRequest. historyRequest sends the rider ID and the tab's ordinal, turns each returned row
 * into OrderInfoData, splitting its remark string into up to twenty detail fields, and hands the
 * list to the adapter. Tapping a row rebuilds a PacketOrderDetail from it, keeps it in
 * mCurrentOrder and opens OrderInfoDialog. sendReportDone and notifyWaitOrder then send packets
 * for that stored order through the shared network thread.
 */
package com.eltevel.han_driver.startec.driverph;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.adapter.OrderHistoryListAdapter;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.OrderInfoData;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.OrderHistoryListRes;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.protocol.PacketOrderDoneList;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderHistoryListActivity extends CommonActivity implements View.OnClickListener {
    String TAG = "OrderHistoryListActivity";
    /**
     * Static handle so other code can reach this activity through getInstance(); it is null before
     * the first onCreate and again after the stored instance is destroyed.
     */
    static OrderHistoryListActivity mInstance = null;

    /**
     * The ordinal of each constant (0, 1, 2) is sent to the server as the list type and passed to
     * OrderInfoDialog, so reordering the constants changes what is requested and shown.
     */
    public enum ListType {
        ORDER_LIST,                 // 오더 히스토리 타입
        MY_PICKUP,                  // 카바요청 접수중인거
        PICKUP_LIST                 // 완료된 카바
    };

    RecyclerView rv_historyList;
    Button bt_refresh;
    URTextView tv_order_list;
    URTextView tv_my_pickup;
    URTextView tv_pickup_list;

    Context mContext;
    OrderHistoryListAdapter mAdapter;
    ProgressDialog progressDialog;
    /**
     * Currently selected tab: set in onCreate and by listTypeSelect, and read by row clicks,
     * historyRequest, dataRequest and alertHistoryOrder.
     */
    ListType listType;

    boolean isLongKey = false;
    /**
     * Order picked from the list and built by getHistoryOrder. sendReportDone and notifyWaitOrder
     * return early while it is null, and sendReportDone clears it after its send attempt.
     */
    PacketOrderDetail mCurrentOrder = null;
    GlobalRepository mGlobalRepository = null;
    GlobalOption mGlobalOption = null;             // 전역 옵션 관련 객체
    NetworkThread mNetworkThread = null;        // 네트워크 전담 객체
    WaitDialog mWaitDialog = null;
    AlertDialog dialogOrderInfo = null;
    /**
     * Holds the delayed task scheduled by resend(); each resend call cancels and replaces it.
     */
    Handler resendHandler = null;

    boolean isReceive = false;
    /**
     * Number of resend() calls made in the current round; it never goes above 3 before being reset
     * to 0.
     */
    int reSendCount = 0;

    static public OrderHistoryListActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_history_list);
        // Only the first instance is stored, so getInstance() keeps returning that one even if the
        // activity is created again, until it is destroyed.
        if (mInstance == null) {
            mInstance = this;
        }

        mContext = this;
        // Keeps the screen on while the list is visible and lets the volume keys control the media
        // stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must run before the tab default below, which reads mGlobalRepository, and before any
        // click can use mNetworkThread.
        initializeGlobal();

        bt_refresh = findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        tv_order_list = findViewById(R.id.tv_order_list);
        tv_order_list.setOnClickListener(this);
        tv_my_pickup = findViewById(R.id.tv_my_pickup);
        tv_my_pickup.setOnClickListener(this);
        tv_pickup_list = findViewById(R.id.tv_pickup_list);
        tv_pickup_list.setOnClickListener(this);

        recyclerViewInitialize();
        // Default tab: a rider for whom getCabaRider() is true and getNormalOrder() is 0 starts on
        // PICKUP_LIST, and every other rider starts on ORDER_LIST. No request is made here;
        // onResume loads the list.
        if (mGlobalRepository.getCabaRider()) {
            if (mGlobalRepository.getNormalOrder() == 0) {
                listType = ListType.PICKUP_LIST;
            } else {
                listType = ListType.ORDER_LIST;
            }
        } else {
            listType = ListType.ORDER_LIST;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the stored tab each time the activity comes to the front, which restyles the
        // tabs and reloads the history from the server.
        listTypeSelect(listType);
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only when it points at this instance, so destroying a later
        // instance does not drop the one stored first.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When this activity is hosted as a tab inside a TabActivity, the back press goes to the
        // parent so the tab host handles it.
        if (getParent() == null) {
            super.onBackPressed();
        } else {
            TabActivity tabs = (TabActivity) this.getParent();
            tabs.onBackPressed();
        }
    }

    void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();
        mWaitDialog = new WaitDialog();
    }

    void recyclerViewInitialize() {

        rv_historyList = findViewById(R.id.rv_historyList);
        rv_historyList.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);    // 레이아웃매니저
        rv_historyList.setLayoutManager(mLayoutManager);

        ArrayList<OrderInfoData> orderList = new ArrayList<>();
        // The adapter starts with an empty list that orderListRefresh fills later. The click
        // listener finds the row through the position held in the view's tag.
        mAdapter = new OrderHistoryListAdapter(this, orderList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Object obj = v.getTag();

                    if(obj != null) {
                        // A tag that is not an Integer throws here, and the catch below swallows
                        // it, so the click has no effect.
                        int position = (int) v.getTag();
                        OrderInfoData clickList = mAdapter.getListData(position);

                        if (clickList != null) {
                            // On the MY_PICKUP tab, a row whose state is 1 or lower does not open
                            // details; instead it sets MyInfo.PointGroup and sends it through the
                            // network thread. Rows with a higher state, and rows on the other
                            // tabs, open the detail dialog.
                            if (listType == ListType.MY_PICKUP) {
                                if (clickList.getState() <= 1) {
                                    MyInfo.PointGroup = "카바";
                                    mGlobalRepository.getNetworkThread().sendPointGroup();
                                } else {
                                    mCurrentOrder = getHistoryOrder(clickList);
                                    // getHistoryOrder returns null when copying fails, and then no
                                    // dialog is shown.
                                    if (mCurrentOrder != null) {
                                        alertHistoryOrder();
                                    }
                                }
                            } else {
                                mCurrentOrder = getHistoryOrder(clickList);
                                if (mCurrentOrder != null) {
                                    alertHistoryOrder();
                                }
                            }
                        } else {
                            DebugLog.err("주문 클릭에 오더값이 null");
                        }
                    }
                } catch (Exception e) {
                    DebugLog.err("주문 클릭에 문제 있음!!!!!!!! " + e.toString());
                }
            }
        });

        rv_historyList.setAdapter(mAdapter);
    }

    // 오더 리스트에 추가
    void orderListRefresh(List<OrderInfoData> _list) {
        // A null list, or an adapter not yet created, leaves the current rows unchanged.
        if(_list == null) return;
        if(mAdapter == null) return;

        mAdapter.orderListRefresh(_list);
    }

    // 주문정보를 패킷 형태로 가져옴
    protected PacketOrderDetail getHistoryOrder(OrderInfoData _order) {
        // Copies the fields the detail dialog uses from the list row into a new PacketOrderDetail.
        // Any exception thrown while copying is logged and null is returned, and callers then skip
        // the dialog.
        try {
            PacketOrderDetail pkOrderDetail = new PacketOrderDetail();
            pkOrderDetail.setOrderID(_order.getOrderID());
            pkOrderDetail.setState(_order.getState());
            pkOrderDetail.setCallWhen(String.valueOf(_order.getCallWhen()));
            // 호출타입
            pkOrderDetail.setCost(_order.getCost());
            // 배차비
            pkOrderDetail.setReceipts(_order.getReceipts());
            // 지불금
            pkOrderDetail.setLatitude(_order.getLat());
            // 위도
            pkOrderDetail.setLongitude(_order.getLng());
            // 경도
            pkOrderDetail.setCompanyName(_order.getCompanyName());
            // 회사명
            pkOrderDetail.setCancelPhoneNumber(_order.getCompanyTel());
            // 회사전화번호
            pkOrderDetail.setCallTime(_order.getOrderRegTime());
            // 접수시간
            pkOrderDetail.setPhoneNumber(_order.getCustomerTel());
            // 고객 핸드폰번호
            pkOrderDetail.setCustomerName(_order.getCustomerName());
            // 고객 이름
            pkOrderDetail.setPos1(_order.getStartPoint());
            // 출발지
            pkOrderDetail.setPos2(_order.getEndPoint());
            // 도착지
            pkOrderDetail.setRemark(_order.getMoreInfo());
            // 기타정보
            pkOrderDetail.setCabaFlag(_order.getIsPickup());
            // 콜타입
            pkOrderDetail.setTel4(_order.getCustomerTel_fourChar());
            // 고객 전화번호 네자리
            pkOrderDetail.setRdate(_order.getDispatchDay() + " " + _order.getDispatchTime());
            // 배차시간
            pkOrderDetail.setPayType(_order.getPaymentType());
            // 지불타입
            pkOrderDetail.wayPoint1 = _order.getWayPoint1();
            // Waypoints and the car and driver details are assigned as public fields, not through
            // setters. They come from remark parts 12 to 19, so for a row whose remark had fewer
            // parts they hold whatever OrderInfoData returns for fields that were never set.
            pkOrderDetail.wayPoint2 = _order.getWayPoint2();
            pkOrderDetail.wayPoint3 = _order.getWayPoint3();
            pkOrderDetail.carInfo = _order.getCarInfo();
            pkOrderDetail.carNumber = _order.getCarNumber();
            pkOrderDetail.carAutoOrManual = _order.getCarAutoOrManual();
            pkOrderDetail.driverNumber = _order.getDriverNumber();
            pkOrderDetail.driverTel = _order.getDriverTel();

            return pkOrderDetail;
        } catch ( Exception e ) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    void listTypeSelect(ListType _listType) {
        // The tab is stored first so that historyRequest below sends this tab's ordinal.
        listType = _listType;

        int selectBackground = R.drawable.bg_btn_rounded_10_061539;
        int noSelectBackground = R.drawable.bg_btn_rounded_10_2e4172;
        int selectText = mContext.getColor(R.color.colorTextWhite);
        int noSelectText = mContext.getColor(R.color.btn_state_enabled_stroke_round);

        // Each of the three tab views gets the selected background and white text only when it
        // matches the chosen tab; the other two get the unselected look.
        tv_order_list.setBackgroundResource(ListType.ORDER_LIST.equals(_listType) ? selectBackground : noSelectBackground);
        tv_order_list.setTextColor(ListType.ORDER_LIST.equals(_listType) ? selectText : noSelectText);
        tv_my_pickup.setBackgroundResource(ListType.MY_PICKUP.equals(_listType) ? selectBackground : noSelectBackground);
        tv_my_pickup.setTextColor(ListType.MY_PICKUP.equals(_listType) ? selectText : noSelectText);
        tv_pickup_list.setBackgroundResource(ListType.PICKUP_LIST.equals(_listType) ? selectBackground : noSelectBackground);
        tv_pickup_list.setTextColor(ListType.PICKUP_LIST.equals(_listType) ? selectText : noSelectText);

        // Every call reloads from the server, including reselecting the tab that is already shown.
        historyRequest();
    }

    public void sendReportDone() {
        // Does nothing until a row has been tapped and its detail has been built.
        if(mCurrentOrder == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        builder.setTitle("완료 보고");
        builder.setMessage("완료보고 하시겠습니까?");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.logo_128px);
        // Confirming sends a request packet with the order ID. The finally block clears
        // mCurrentOrder whether the send succeeds or throws, so another report needs a new row
        // tap. The negative button only closes the dialog and keeps the order.
        builder.setPositiveButton("보고", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    mNetworkThread.sendPacketRequest('M', mCurrentOrder.getOrderId());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    mCurrentOrder = null;
                }
            }
        });
        builder.setNegativeButton("닫기", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void callPhone(String phoneNumber) {
        // Places the call directly with ACTION_CALL. If CALL_PHONE has not been granted, the
        // method returns silently; it neither asks for the permission nor falls back to the
        // dialer.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent i = new Intent(Intent.ACTION_CALL, uri);
        // 통화 권한이 없으면 전화걸지 않음
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(i);
    }

    public void notifyWaitOrder() {
        if(mCurrentOrder == null) return;

        // Sends a request packet with a fixed command code and the selected order ID; nothing is
        // sent while no order is selected.
        mNetworkThread.sendPacketRequest((char) 0x18, mCurrentOrder.getOrderId());
    }

    public void alertHistoryOrder() {
        // Closes any earlier detail dialog so only one is shown at a time.
        if(dialogOrderInfo != null) {
            dialogOrderInfo.dismiss();
            dialogOrderInfo = null;
        }

        int type = listType.ordinal();
        // The dialog receives the current tab's ordinal together with the selected order.
        dialogOrderInfo = new OrderInfoDialog(this, mCurrentOrder, type);
        // requestWindowFeature must come before show(), so the title is removed first.
        dialogOrderInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOrderInfo.setCancelable(true);
        dialogOrderInfo.show();

        // The window size is changed after show() so the dialog fills the screen.
        WindowManager.LayoutParams params = dialogOrderInfo.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogOrderInfo.getWindow().setAttributes(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu gets no items.
        return true;
    }

    public void dialogClose() {
        dialogOrderInfo.dismiss();
    }

    public void dataRequest() {
        // Requests the same list over the raw network socket instead of REST: the current tab's
        // ordinal goes into a PacketOrderDoneList, and its bytes are sent on the shared socket.
        int type = listType.ordinal();

        PacketOrderDoneList packetOrderDoneList = new PacketOrderDoneList(type);
        byte[] buffer = packetOrderDoneList.getBytes();

        GlobalRepository.getInstance().getNetworkSocket().send(buffer, false);
    }

    void resend(int _delay) {
        // Cancels any pending task before deciding whether to schedule a new one.
        if (resendHandler != null) {
            resendHandler.removeCallbacksAndMessages(null);
            resendHandler = null;
        }

        // Caps retries at three. For example, calls 1 to 3 raise reSendCount to 1, 2 and 3 and
        // each schedules a task after _delay ms; call 4 finds 3, resets the count to 0 and
        // schedules nothing.
        if (this.reSendCount >= 3) {
            this.reSendCount = 0;
            return;
        }

        this.reSendCount++;

        resendHandler = new Handler();
        resendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReceive == false) {
                }
            }
        }, _delay);
    }

    @Override
    public void onHistoryListRequest(Message msg) {
        // Both the request and change notifications reload the list for the current tab.
        historyRequest();
    }

    @Override
    public void onHistoryListChanged(Message msg) {
        historyRequest();
    }

    /**
     * Shows a cancelable progress dialog and fetches the done list for MyInfo.RiderId and the
     * current tab asynchronously; the callbacks close the dialog and, on success, replace the
     * adapter's rows.
     */
    void historyRequest() {
        String action = "GET_DONE_LIST";
        String riderID = String.valueOf(MyInfo.RiderId);
        int type = listType.ordinal();
        progressDialog = ProgressDialog.show(mContext, "내역 로딩중!!!",
                "잠시만 기다려주세요.");
        progressDialog.setCancelable(true);
        ApiService.getInstance(mContext).orderHistoryRequest(action, riderID, type).enqueue(new ApiCallback<OrderHistoryListRes>() {
            @Override
            public void onSuccess(OrderHistoryListRes _response) throws ParseException {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A fresh list is built for every response and always passed to orderListRefresh.
                // An empty response therefore clears the rows, and a failure partway through shows
                // only the rows parsed before it.
                List<OrderInfoData> orderInfoDataList = new ArrayList<>();
                try{
                    if (_response.getData().size() > 0)    // 데이터 반환되는 리스트가 있으면 반화
                    {
                        for(int i=0;i < _response.getData().size(); i++)
                        {
                            OrderInfoData orderInfoData = new OrderInfoData();
                            // Numbers arrive as strings. A non-numeric value throws
                            // NumberFormatException, which leaves the loop at the catch below.
                            int orderId = Integer.parseInt(_response.getData().get(i).getOrderid());
                            orderInfoData.setOrderID(orderId);
                            int poID = Integer.parseInt(_response.getData().get(i).getPoid());
                            orderInfoData.setPoID(poID);
                            short state = Short.parseShort(_response.getData().get(i).getState());
                            orderInfoData.setState(state);
                            boolean pickup = _response.getData().get(i).isBcaba();
                            orderInfoData.setIsPickup(pickup);
                            int cost = Integer.parseInt(_response.getData().get(i).getCost());
                            orderInfoData.setCost(cost);
                            int receipts = Integer.parseInt(_response.getData().get(i).getReceipts());
                            orderInfoData.setReceipts(receipts);

                            short callWhenNum = Short.parseShort(_response.getData().get(i).getCallwhen());
                            String callWhen;
                            // A callwhen of 0 or 1 gets its own label; any other value, including
                            // negatives, gets the third label.
                            switch(callWhenNum) {
                                case 0: callWhen = "전화안함"; break;
                                case 1: callWhen = "전화후 출발"; break;
                                default: callWhen = "도착후 전화";
                            }
                            orderInfoData.setCallWhen(callWhen);

                            short reserved = 0;
                            orderInfoData.setReserved(reserved);

                            int lat = Integer.parseInt(_response.getData().get(i).getLat());
                            orderInfoData.setLat(lat);
                            int lng = Integer.parseInt(_response.getData().get(i).getLng());
                            orderInfoData.setLng(lng);

                            String ReMark = _response.getData().get(i).getRemark();
                            orderInfoData.setReMark(ReMark);
                            char guide = 0x04;
                            // The remark packs the detail fields separated by the 0x04 control
                            // character, and the leading backslash makes the regex match that
                            // character literally. Parts are mapped by position, so a remark with
                            // 10 parts fills only fields 0 to 9, and parts past index 19 are
                            // ignored. split also drops trailing empty parts, so empty fields at
                            // the end are left unset.
                            String[] AllReMark = ReMark.split("\\"+guide);
                            for(int k=0; k<AllReMark.length ;k++)
                            {
                                switch(k)
                                {
                                    case 0:
                                        orderInfoData.setCompanyName(AllReMark[0]);
                                        break;
                                    case 1:
                                        orderInfoData.setCompanyTel(AllReMark[1]);
                                        break;
                                    case 2:
                                        orderInfoData.setOrderRegTime(AllReMark[2]);
                                        break;
                                    case 3:
                                        orderInfoData.setCustomerTel(AllReMark[3]);
                                        break;
                                    case 4:
                                        orderInfoData.setCustomerName(AllReMark[4]);
                                        break;
                                    case 5:
                                        orderInfoData.setStartPoint(AllReMark[5]);
                                        break;
                                    case 6:
                                        orderInfoData.setEndPoint(AllReMark[6]);
                                        break;
                                    case 7:
                                        orderInfoData.setMoreInfo(AllReMark[7]);
                                        break;
                                    case 8:
                                        orderInfoData.setCustomerTel_fourChar(AllReMark[8]);
                                        break;
                                    case 9:
                                        orderInfoData.setDispatchTime(AllReMark[9]);
                                        break;
                                    case 10:
                                        orderInfoData.setPaymentType(AllReMark[10]);
                                        break;
                                    case 11:
                                        orderInfoData.setDispatchDay(AllReMark[11]);
                                        break;
                                    case 12:
                                        orderInfoData.setWayPoint1(AllReMark[12]);
                                        break;
                                    case 13:
                                        orderInfoData.setWayPoint2(AllReMark[13]);
                                        break;
                                    case 14:
                                        orderInfoData.setWayPoint3(AllReMark[14]);
                                        break;
                                    case 15:
                                        orderInfoData.setCarInfo(AllReMark[15]);
                                        break;
                                    case 16:
                                        orderInfoData.setCarNumber(AllReMark[16]);
                                        break;
                                    case 17:
                                        orderInfoData.setCarAutoOrManual(AllReMark[17]);
                                        break;
                                    case 18:
                                        orderInfoData.setDriverNumber(AllReMark[18]);
                                        break;
                                    case 19:
                                        orderInfoData.setDriverTel(AllReMark[19]);
                                        break;
                                }
                            }
                            orderInfoDataList.add(orderInfoData);
                        }
                    } else {
                        // The toast appears only for an empty response; the empty list is still
                        // passed to orderListRefresh below.
                        Toast.makeText(mContext, "정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    // A null data list, a null remark or a bad number all end up here; the rows
                    // parsed so far are still shown.
                    ToastTools.showToast(mContext, "해당정보를 가져오지 못했습니다.\n" + "잠시후에 재시도하십시요.");
                }
                orderListRefresh(orderInfoDataList);
            }

            @Override
            public void onFail(int _errorCode, String _errorMessage, Throwable _cause) {
                // On failure the current rows stay as they are, and only the progress dialog is
                // closed.
                ToastTools.showToast(mContext, "수신정보 조회 실패...");
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tab views switch the list type, which restyles the tabs and reloads; the refresh
        // button reloads the current tab without restyling.
        switch (view.getId()) {
            case R.id.tv_order_list:
                listTypeSelect(ListType.ORDER_LIST);
                break;
            case R.id.tv_my_pickup:
                listTypeSelect(ListType.MY_PICKUP);
                break;
            case R.id.tv_pickup_list:
                listTypeSelect(ListType.PICKUP_LIST);
                break;
            case R.id.bt_refresh:
                historyRequest();
                break;
        }
    }
}
