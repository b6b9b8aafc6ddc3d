/*
 * Shows one order's details in a dialog that can appear over the lock screen, and lets the driver
 * call the other party or the center, open a map route, report completion, re-register or cancel.
 * onCreate fills the views from the order's content table according to orderType and hides the
 * action rows once the order state is above 3. Each network action clears or reads shared flags in
 * Verify, sends a request, then polls those flags from a Handler every 2 seconds, resending on
 * each miss and giving up with a message after a fixed number of calls. A success opens
 * resultDialog, which unlocks RequestInfo, restores GlobalOption.isReady after 5 seconds,
 * refreshes the order history list if one exists, and dismisses this dialog.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.DriveCompleteConfirmDialog;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.TemporaryOrderId;
import com.eltevel.han_driver.common.Data.Verify;
import com.eltevel.han_driver.common.utils.Formatter;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.protocol.PacketOrderDetail;
import com.eltevel.han_driver.startec.protocol.PacketReport;
import com.eltevel.han_driver.startec.protocol.PacketRequest;
import com.eltevel.han_driver.startec.tools.SoundTools;
import com.eltevel.han_driver.startec.tools.StringTools;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.util.Hashtable;

/**
 * Holds the order and its type for the dialog's whole life, plus two retry counters that the poll
 * methods increment.
 */
public class OrderInfoDialog extends AlertDialog {

    Context mContext;
    /**
     * Set by the constructor and read by every action; resultDialog sets it to null just before
     * dismissing.
     */
    PacketOrderDetail mCurrentOrder;
    SoundTools        mSoundTools = null;
    WaitDialog        mWaitDialog;
    /**
     * Chooses the layout and the protocol: 0 is a normal order, 1 a transport order, and any other
     * value takes the pickup branches.
     */
    int    orderType               = 0;
    /**
     * Counts calls to receiveCompleteCheck; sendReportDone resets it to 0 before the first call.
     */
    int    completeCount           = 0;
    /**
     * Counts calls to receiveCancelAndReOrderCheck; sendCancelAndReOrder resets it to 0 before the
     * first call.
     */
    int    sendCancelAndReOrderCount = 0;

    public OrderInfoDialog(Context context, PacketOrderDetail CurrentOrder, int _orderType) {
        super(context);
        mContext = context;
        mCurrentOrder = CurrentOrder;
        orderType = _orderType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.orderinfo);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //잠금화면 위에 띄우기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSoundTools = GlobalRepository.getInstance().getSoundTools();

        LinearLayout ll_waypoint_1     = findViewById(R.id.ll_waypoint_1);
        LinearLayout ll_waypoint_2     = findViewById(R.id.ll_waypoint_2);
        LinearLayout ll_waypoint_3     = findViewById(R.id.ll_waypoint_3);
        LinearLayout ll_car_info       = findViewById(R.id.ll_car_info);

        LinearLayout ll_tel            = findViewById(R.id.ll_tel);
        LinearLayout ll_target_call    = findViewById(R.id.ll_target_call);
        LinearLayout ll_center_call    = findViewById(R.id.ll_center_call);
        LinearLayout ll_customer_map   = findViewById(R.id.ll_customer_map);
        LinearLayout ll_complete       = findViewById(R.id.ll_complete);
        LinearLayout ll_close          = findViewById(R.id.ll_close);
        LinearLayout ll_re_register    = findViewById(R.id.ll_re_register);
        LinearLayout ll_order_cancel   = findViewById(R.id.ll_order_cancel);

        View space = findViewById(R.id.space);
        View space2 = findViewById(R.id.space2);
        View space3 = findViewById(R.id.space3);

        // All seven clickable rows share one listener, which switches on the view id.
        ll_target_call.setOnClickListener(m_btnOrderInfoListener);
        ll_center_call.setOnClickListener(m_btnOrderInfoListener);
        ll_customer_map.setOnClickListener(m_btnOrderInfoListener);
        ll_complete.setOnClickListener(m_btnOrderInfoListener);
        ll_close.setOnClickListener(m_btnOrderInfoListener);
        ll_re_register.setOnClickListener(m_btnOrderInfoListener);
        ll_order_cancel.setOnClickListener(m_btnOrderInfoListener);

        URTextView tv_target_title    = findViewById(R.id.tv_target_title);
        URTextView tv_start_label     = findViewById(R.id.tv_start_label);
        URTextView tv_end_label       = findViewById(R.id.tv_end_label);
        URTextView tv_waypoint_1      = findViewById(R.id.tv_waypoint_1);
        URTextView tv_waypoint_2      = findViewById(R.id.tv_waypoint_2);
        URTextView tv_waypoint_3      = findViewById(R.id.tv_waypoint_3);
        URTextView tv_more_info       = findViewById(R.id.tv_more_info);
        URTextView tv_target_call     = findViewById(R.id.tv_target_call);
        URTextView tv_car_info        = findViewById(R.id.tv_car_info);
        URTextView tv_title           = findViewById(R.id.tv_title);
        URTextView tvOfficeName       = findViewById(R.id.tvOfficeName);
        URTextView tv_target_tel      = findViewById(R.id.tv_target_tel);
        URTextView tv_start           = findViewById(R.id.tv_start);
        URTextView tv_end             = findViewById(R.id.tv_end);
        URTextView tv_dispatch_time   = findViewById(R.id.tv_dispatch_time);
        URTextView tv_price           = findViewById(R.id.tv_price);
        LinearLayout ll_price_detail  = findViewById(R.id.ll_price_detail);
        URTextView tv_price_detail    = findViewById(R.id.tv_price_detail);

        LinearLayout ll_commission    = findViewById(R.id.ll_commission);
        URTextView tv_commission           = findViewById(R.id.tv_commission);
        URTextView tv_target_number   = findViewById(R.id.tv_target_number);

        // The state is logged before any views are filled, so the log shows the value that the
        // hiding rule further down uses.
        if (mCurrentOrder != null) Log.e("OrderInfo", "mCurrentOrder:" + mCurrentOrder.getState());

            if (mCurrentOrder != null) {
                tvOfficeName.setText(mCurrentOrder.getCompanyName());
                // Transport orders show the driver's number and phone taken from the dispatch
                // fields and hide the map row; every other type shows the customer's four-digit
                // tag and phone.
                if (orderType == 1) {
                    tv_target_title.setText("기사");
                    tv_target_call.setText("기사전화");
                    tv_target_number.setText("[" + mCurrentOrder.driverNumber + "]");//배차테이블 기사번호
                    tv_target_tel.setText("연락처 " + PhoneNumberUtils.formatNumber(mCurrentOrder.driverTel));//배차테이블 전화번호
                    ll_customer_map.setVisibility(View.GONE);
                } else {
                    tv_target_title.setText("고객");
                    tv_target_number.setText("[" + mCurrentOrder.getTel4() + "]");
                    tv_target_tel.setText("연락처 " + PhoneNumberUtils.formatNumber(mCurrentOrder.getCustomerPhoneNumber()));
                }

                // Hashtable.get returns null for a missing key, so any of these locals can be
                // null.
                Hashtable<String, String> contents = mCurrentOrder.getOrderContents();
                String start = contents.get("start");
                String end = contents.get("end");
                String distance = contents.get("distance");
                String dispatchTime = contents.get("dispatchTime");
                String price = contents.get("price");
                String priceDetail = contents.get("priceDetail");
                String commission = contents.get("commission");//수수료
                String wayPoint1 = contents.get("wayPoint1");
                String wayPoint2 = contents.get("wayPoint2");
                String wayPoint3 = contents.get("wayPoint3");
                String more_info = contents.get("more_info");
                String carInfo = contents.get("carInfo");
                String carNumber = contents.get("carNumber");
                String carAutoOrManual = contents.get("carAutoOrManual");


                // TextUtils.isEmpty is true for both null and "", so a missing or blank waypoint
                // collapses its row and clears its stale text.
                if (!TextUtils.isEmpty(wayPoint1)) {
                    tv_waypoint_1.setText(wayPoint1);
                    ll_waypoint_1.setVisibility(View.VISIBLE);
                } else {
                    tv_waypoint_1.setText("");
                    ll_waypoint_1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(wayPoint2)) {
                    tv_waypoint_2.setText(wayPoint2);
                    ll_waypoint_2.setVisibility(View.VISIBLE);
                } else {
                    tv_waypoint_2.setText("");
                    ll_waypoint_2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(wayPoint3)) {
                    tv_waypoint_3.setText(wayPoint3);
                    ll_waypoint_3.setVisibility(View.VISIBLE);
                } else {
                    tv_waypoint_3.setText("");
                    ll_waypoint_3.setVisibility(View.GONE);
                }

                // The price detail row follows the same empty check, but with the branches
                // swapped.
                if (TextUtils.isEmpty(priceDetail)) {
                    tv_price_detail.setText("");
                    ll_price_detail.setVisibility(View.GONE);
                } else {
                    tv_price_detail.setText(priceDetail);
                    ll_price_detail.setVisibility(View.VISIBLE);
                }

                // The car line joins model, plate and transmission with single spaces, in that
                // order.
                String _carInfo = carInfo + " " + carNumber + " " + carAutoOrManual;
                tv_car_info.setText(_carInfo);

                tv_start.setText(start);
                tv_end.setText(end);
                tv_dispatch_time.setText(dispatchTime);

                tv_more_info.setText(more_info);

                String _price;
                String _commission;
                // Transport and pickup orders show price as whole points: "25000" becomes 25000 /
                // 1000 = 25, shown as "25점", and integer division drops the remainder, so "25900"
                // also gives 25. The price must parse as an int here or parseInt throws, and the
                // commission text is left empty.
                if (orderType == 1 || orderType == 2) {
                    int tempPrice = Integer.parseInt(price);
                    tempPrice = tempPrice / 1000;
                    _price = tempPrice + "점";
                    _commission = "";
                } else {
                    // Normal orders show price and commission as formatted money with the won
                    // suffix.
                    _price = Formatter.getMoneyString(price) + "원";
                    _commission = Formatter.getMoneyString(commission) + "원";
                }

                tv_price.setText(_price);
                tv_commission.setText(_commission);

                // When getCabaFlag() is true, the rows filled above are hidden again regardless of
                // content. The marker in the start address is swapped for a label; for example,
                // "$)Main St" becomes "예약-Main St". start must be non-null on this path, because
                // contains is called on it.
                if (mCurrentOrder.getCabaFlag()) {
                    ll_commission.setVisibility(View.GONE);
                    ll_price_detail.setVisibility(View.GONE);
                    ll_waypoint_1.setVisibility(View.GONE);
                    ll_waypoint_2.setVisibility(View.GONE);
                    ll_waypoint_3.setVisibility(View.GONE);
                    ll_car_info.setVisibility(View.GONE);

                    // The default label is kept only when none of the three markers appears in
                    // start.
                    String pickup_mark = "일반픽업";
                    if (start.contains("*)")) {
                        pickup_mark = "일반-";
                    } else if (start.contains("$)")) {
                        pickup_mark = "예약-";
                    } else if (start.contains("&)")) {
                        pickup_mark = "퇴근-";
                    }
                    // All three markers are stripped, even when more than one is present, and only
                    // the first match picks the label.
                    start = start.replace("*)", "");
                    start = start.replace("$)", "");
                    start = start.replace("&)", "");
                    tv_start.setText(pickup_mark + start);
                }


            } else {
                // With no order, only placeholder office and phone texts are set, and every other
                // view keeps its layout default.
                tvOfficeName.setText("정보");
                tv_target_tel.setText("000-0000-0000");
            }
        // A state above 3 is treated as already completed, the same test the action methods use,
        // so the completion, re-register, cancel and map actions and their spacers are hidden.
        // Only normal orders also hide the phone row.
        if (mCurrentOrder != null && mCurrentOrder.getState() > 3) {
            if (orderType == 0) {
                ll_tel.setVisibility(View.GONE);
                tv_target_tel.setVisibility(View.GONE);
            }
            ll_customer_map.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
            ll_complete.setVisibility(View.GONE);
            ll_re_register.setVisibility(View.GONE);
            ll_order_cancel.setVisibility(View.GONE);
            tv_title.setText("운행 내용");
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Every case below except close and the two call cases reads mCurrentOrder, so these buttons
     * assume the dialog was built with a non-null order.
     */
    View.OnClickListener m_btnOrderInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_center_call:
                    PacketReport report = GlobalRepository.getInstance().getReport();
                    // The center number comes from the report memo: the eighth newline-separated
                    // line, with "Tel" removed. The memo must have at least eight lines or the
                    // array index throws.
                    String tel = report.getMemo().split("\\n")[7].replace("Tel", "");
                    doTel("센터", tel);
                    break;
                case R.id.ll_target_call:
                    // Transport orders call the driver's dispatch phone; all other types call the
                    // customer.
                    if (orderType == 1)//운송오더
                        doTel("기사", mCurrentOrder.driverTel);//배차테이블 전화번호
                    else doTel("고객", mCurrentOrder.getCustomerPhoneNumber());
                    break;
                case R.id.ll_customer_map:
                    RiderLocation riderLocation = GlobalRepository.getInstance().getGlobalOption().getRiderLocation();
                    // Rider and order coordinates are stored as integers in millionths of a
                    // degree, so 37566535 becomes 37.566535 before being passed to the map call.
                    double riderLat = (double) riderLocation.getLatitude() / 1000000;
                    double riderLon = (double) riderLocation.getLongitude() / 1000000;

                    double lat = (double) mCurrentOrder.getLatitude() / 1000000;
                    double lon = (double) mCurrentOrder.getLongitude() / 1000000;

                    Utils.kakaoMapCall(mContext, riderLat, riderLon, lat, lon);
                    break;
                case R.id.ll_complete:
                    sendReportDone();
                    break;
                case R.id.ll_close:
                    dismiss();
                    break;
                case R.id.ll_re_register:
                    // The argument is the request type used by the poll: 0 re-registers and 1
                    // cancels.
                    sendCancelAndReOrder(0);
                    break;
                case R.id.ll_order_cancel:
                    sendCancelAndReOrder(1);
                    break;
            }
        }
    };

    private void sendReportDone() {
        // An order in a state above 3 gets only a toast; otherwise the send waits for the driver
        // to confirm.
        if (mCurrentOrder.getState() > 3) {
            ToastTools.showToast(mContext, "이미 완료보고 되었습니다.");
        } else {
            DriveCompleteConfirmDialog completeConfirm = new DriveCompleteConfirmDialog.Builder(mContext)
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                // Transport orders report completion through a pickup request with
                                // code 2, and the other types send a request with 'M'.
                                if (orderType == 1) {//운송오더
                                    //운송지시요청 전송
                                    GlobalRepository.getInstance().getNetworkThread().sendPacketPickupRequest(true, mCurrentOrder.getOrderId(), 2);//2:완료보고
                                } else {
                                    // The done flag is cleared before sending so that a true
                                    // value left from an earlier order is not read as this order's
                                    // answer, while a fast answer to this send is kept.
                                    Verify.Is_RECEIVE_ORDER_DONE = false;
                                    //오더 완료처리
                                    GlobalRepository.getInstance().getNetworkThread().sendPacketRequest('M', mCurrentOrder.getOrderId());
                                }
                            } catch (Exception e) {
                                // Only the exception message is logged; the finally block still
                                // starts polling, and each poll resends the request.
                                Log.e("완료보고", e.getMessage());
                            } finally {
                                completeCount = 0;
                                // The poll is scheduled before the wait dialog is created. This
                                // works because the first call only posts a delayed runnable, so
                                // mWaitDialog is assigned before that runnable runs and may close
                                // it.
                                receiveCompleteCheck(2000);
                                mWaitDialog = new WaitDialog();
                                mWaitDialog.show(mContext, "안내", "완료보고 중입니다. 잠시만 기다리세요.");
                                // isReady stays false until a success path runs delayInite through
                                // resultDialog; the give-up path does not restore it.
                                GlobalOption.isReady = false;
                            }
                        }
                    }).build();
            completeConfirm.show();
        }
    }

    /**
     * Each call increments completeCount, then either gives up or posts a check after _delay.
     * Starting from 0, calls 1 to 4 each post a 2-second check, and each check that finds no
     * answer resends and calls again. Call 5 gives up at once without checking the answer to its
     * own resend. new Handler() binds to the calling thread's looper, so the checks run on the
     * thread that started the poll.
     */
    void receiveCompleteCheck(int _delay) {
        completeCount++;
        if (completeCount > 4) {
            mWaitDialog.close();
            new MessageDialog.Builder(mContext)
                    .setTitle("[확인]")
                    .setMessage("통신 환경이 좋지 않습니다.\n완료보고 할 수 없습니다.\n센터로 연락해 주세요.")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderType == 1) {
                        // Transport orders wait on Is_RECEIVE_0x53 and the other types on
                        // Is_RECEIVE_ORDER_DONE. On success the result dialog opens before the
                        // wait dialog closes.
                        if (Verify.Is_RECEIVE_0x53) {
                            resultDialog("완료보고 하였습니다.");
                            mWaitDialog.close();
                        } else {
                            GlobalRepository.getInstance().getNetworkThread().sendPacketPickupRequest(true, mCurrentOrder.getOrderId(), 2);
                            receiveCompleteCheck(2000);
                        }
                    } else {
                        if (Verify.Is_RECEIVE_ORDER_DONE) {
                            resultDialog("완료보고 하였습니다.");
                            mWaitDialog.close();
                        } else {
                            //오더 완료처리
                            GlobalRepository.getInstance().getNetworkThread().sendPacketRequest('M', mCurrentOrder.getOrderId());
                            receiveCompleteCheck(2000);
                        }
                    }
                }
            }, _delay);
        }
    }

    //재배차 처리
    void reOrder(int _orderId) {
        PacketRequest pr = new PacketRequest();
        pr.setHeader('j', 4);
        pr.setOrderID(_orderId);

        byte[] buffer = pr.getBytes();
        GlobalRepository.getInstance().getNetworkSocket().send(buffer, false);
    }

    /**
     * Shares the completed-state test with sendReportDone. Normal orders may only be
     * re-registered, so a cancel request on them ends with a toast before any flag is cleared or
     * any wait dialog appears.
     */
    private void sendCancelAndReOrder(int _requestType) {
        if (mCurrentOrder.getState() > 3) {
            ToastTools.showToast(mContext, "이미 완료보고 되었습니다.");
        } else {
            if (orderType == 0) {//일반오더
                if (_requestType == 1) {
                    ToastTools.showToast(mContext, "일반 오더는 취소할 수 없습니다.");
                    return;
                }
            }
            // Stale answers are cleared, then the first check sends the request at once.
            Verify.IS_RECEIVE_REORDER_1 = Verify.Is_RECEIVE_0x73 = Verify.Is_RECEIVE_0x53 = Verify.Is_RECEIVE_0x52 = false;
            sendCancelAndReOrderCount = 0;
            mWaitDialog = new WaitDialog();
            mWaitDialog.show(mContext, "안내", "처리 중입니다. 잠시만 기다리세요.");
            // A delay of 0 makes the first check run on the next looper pass, and because the
            // flags were just cleared it sends the request right away.
            receiveCancelAndReOrderCheck(0, _requestType);
        }
    }

    void receiveCancelAndReOrderCheck(int _delay, int _requestType) {
        // As in receiveCompleteCheck, call 5 gives up, so checks run at about 0, 2, 4 and 6
        // seconds. Unlike that method, the check here also sends the first request.
        sendCancelAndReOrderCount++;
        // sendCancelAndReOrderCount is reset by sendCancelAndReOrder before each attempt.
        if (sendCancelAndReOrderCount > 4) {
            mWaitDialog.close();
            new MessageDialog.Builder(mContext)
                    .setTitle("[확인]")
                    .setMessage("통신 환경이 좋지 않습니다.\n처리 할 수 없습니다.\n센터로 연락해 주세요.")
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show();
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result text depends only on _requestType: 0 reports a re-registration and
                // any other value a cancellation.
                String msg ;
                if (_requestType == 0) {
                    msg = "재접수 되었습니다.";
                } else {
                    msg = "취소 되었습니다.";
                }
                if (orderType == 0) {//일반오더
                    if (_requestType == 0) {//재접수
                        // A re-registered normal order waits on IS_RECEIVE_REORDER_1 and, on
                        // success, records its id in TemporaryOrderId before closing the wait
                        // dialog.
                        if (Verify.IS_RECEIVE_REORDER_1) {
                            resultDialog(msg);
                            TemporaryOrderId.getInstance().put(mCurrentOrder.getOrderId());//임시오더id추가
                            mWaitDialog.close();
                        } else {
                            reOrder(mCurrentOrder.getOrderId());
                            receiveCancelAndReOrderCheck(2000, _requestType);
                        }
                    } else if (_requestType == 1) {//취소
                        // A normal-order cancel waits on Is_RECEIVE_0x73 and sends an order
                        // process request with an empty reason. sendCancelAndReOrder returns early
                        // for this case, so the branch runs only when called directly.
                        if (Verify.Is_RECEIVE_0x73) {
                            resultDialog(msg);
                            mWaitDialog.close();
                        } else {
                            String reasonStr = "";
                            GlobalRepository.getInstance().getNetworkThread().sendPacketOrderProcessRequest(mCurrentOrder.getOrderId(), reasonStr);
                            receiveCancelAndReOrderCheck(2000, _requestType);
                        }
                    }
                } else if (orderType == 1) {//운송오더
                    // Transport orders pass true and _requestType to the pickup request and wait
                    // on Is_RECEIVE_0x53, the same flag the completion poll uses.
                    if (Verify.Is_RECEIVE_0x53) {
                        resultDialog(msg);
                        mWaitDialog.close();
                    } else {
                        //운송지시요청 전송
                        GlobalRepository.getInstance().getNetworkThread().sendPacketPickupRequest(true, mCurrentOrder.getOrderId(), _requestType);
                        receiveCancelAndReOrderCheck(2000, _requestType);
                    }
                } else {//픽업
                    // Pickup orders pass false to the same request and wait on Is_RECEIVE_0x52.
                    if (Verify.Is_RECEIVE_0x52) {
                        resultDialog(msg);
                        mWaitDialog.close();
                    } else {
                        //운송지시요청 전송
                        GlobalRepository.getInstance().getNetworkThread().sendPacketPickupRequest(false, mCurrentOrder.getOrderId(), _requestType);
                        receiveCancelAndReOrderCheck(2000, _requestType);
                    }
                }

            }
        }, _delay);
    }

    /**
     * The result dialog can only be closed with its button. Confirming schedules isReady, unlocks
     * RequestInfo, drops the order reference and exits, in that order, so no later click on this
     * dialog can act on the finished order.
     */
    void resultDialog(String _str) {
        new MessageDialog.Builder(mContext)
                .setTitle("[결과]")
                .setMessage(_str)
                .setCloseButtonShow(false)
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delayInite(5000);
                        RequestInfo ri = RequestInfo.getInstance();
                        ri.unlock();
                        mCurrentOrder = null;
                        doExit();
                    }
                }).build().show();
    }

    /**
     * Sets GlobalOption.isReady back to true after _delay milliseconds on the calling thread's
     * looper; resultDialog passes 5000.
     */
    void delayInite(int _delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GlobalOption.isReady = true;
            }
        }, _delay);
    }

    /**
     * The history list refreshes only while OrderHistoryListActivity has a live instance, and this
     * dialog is dismissed either way.
     */
    private void doExit() {
        if (OrderHistoryListActivity.getInstance() != null) {
            OrderHistoryListActivity.getInstance().historyRequest();
        }
        this.dismiss();
    }

    /**
     * Who is only display text for the title and toast; tel goes unformatted into the tel: URI.
     */
    private void doTel(String Who, final String tel) {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        build.setTitle(Who + " 통화연결");
        build.setMessage("전화번호 : " + StringTools.formatPhoneNumber(tel));
        build.setCancelable(false);
        build.setIcon(R.drawable.logo_128px);
        build.setPositiveButton("전화걸기", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri number = Uri.parse("tel:" + tel);
                Intent dial = new Intent("android.intent.action.CALL", number);
                mContext.startActivity(dial);
            }
        });
        build.setNegativeButton("닫기", null);
        // The call starts right away with ACTION_CALL, which dials without a confirmation screen
        // and needs the CALL_PHONE permission granted at runtime.
        ToastTools.showToast(mContext, Who + "전화  " + tel + "으로 전화를 걸고 있습니다.");
        Uri number = Uri.parse("tel:" + tel);
        Intent dial = new Intent("android.intent.action.CALL", number);
        mContext.startActivity(dial);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode ==  KeyEvent.KEYCODE_VOLUME_UP)) {
            return true;
        }

        if ((keyCode ==  KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
