/*
 * Lists a rider's completed orders for a chosen day, backed by the shared RiderOrderList. Picking
 * a date in the dialog passes a yyyyMMdd int to MainTabHandler. actionSearch clears the list,
 * registers a listener on NetworkThread, sends the query and shows a wait dialog. When the reply
 * arrives, the listener posts WHAT_RIDER_ORDER_RECEIVED to this activity's Handler. The handler
 * then removes the listener, closes the dialog, refreshes the list and shows a toast if no rows
 * came back.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.tools.StringTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RiderOrderActivity extends Activity {

    protected static final String TAG = "RiderOrderActivity";
    protected static final int WHAT_RIDER_ORDER_RECEIVED = 1;

    protected static RiderOrderActivity m_instance = null;

    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkThread mNetworkThread = null;

    protected WaitDialog mWaitDialog = null;

    protected String mSearchDate;

    /**
     * onReceive posts here, so list and dialog updates run on this Handler's thread rather than on
     * the caller's.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RIDER_ORDER_RECEIVED:
                    onRiderOrderReceived();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private int mYear;
    private int mMonth;
    private int mDay;

    DatePicker dp;

    public void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();

        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();

        mWaitDialog = new WaitDialog();
    }

    protected void onRiderOrderReceived() {
        // The listener is removed first, so one search produces at most one handled reply.
        removeListener();

        mWaitDialog.close();

        updateList();

        if (m_dataList.getList().size() == 0) {
            Toast t = Toast.makeText(this, "자료가 없습니다.", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 10);
            t.show();
        }
    }

    protected void setListener() {
        mNetworkThread.setOnRiderOrderListener(new NetworkThread.OnRiderOrderListener() {
            @Override
            public void onReceive() {
                mHandler.sendEmptyMessage(WHAT_RIDER_ORDER_RECEIVED);
            }
        });
    }

    protected void removeListener() {
        mNetworkThread.setOnRiderOrderListener(null);
    }

    /**
     * Returns null until the first onCreate, and afterwards the most recently created instance.
     */
    public static RiderOrderActivity getinstance() {
        return m_instance;
    }

    protected RiderOrderListAdapter mRiderOrderListAdapter = null;
    protected RiderOrderList m_dataList = RiderOrderList.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_instance = this;

        setContentView(R.layout.rider_order);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initializeGlobal();

        // Order list
        ListView listView = findViewById(R.id.ListView01);
        // These keys must match the ones RiderOrderList.insertItem writes; they pair in order with
        // the view ids below.
        final String[] f = new String[]{"State", "Time", "Money", "Receipts", "MoneyType", "SMemo", "DMemo"};
        mRiderOrderListAdapter = new RiderOrderListAdapter(this, m_dataList.getList(), R.layout.row_endorder, f,
                new int[]{R.id.tvState, R.id.tvTime, R.id.tvMoney, R.id.tvReceipts, R.id.tvMoneyType,
                        R.id.tvSMemo, R.id.tvDMemo});
        listView.setAdapter(mRiderOrderListAdapter);

        //최신날자 설정하기
        Calendar cal = Calendar.getInstance();
        String sToday = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE));

        mYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same as DatePicker uses, so it can be passed to
        // dp.init unchanged.
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DATE);

        // Date
        Button btnYMD = findViewById(R.id.btnYMD);
        btnYMD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getYMD();
            }
        });

        btnYMD.setText(StringTools.getDateYMD());
    }

    private Dialog myad = null;

    public void getYMD() {
        AlertDialog.Builder dShow = new AlertDialog.Builder(this,5);

        dShow.setTitle("");
        dShow.setCancelable(false); //배경을 누르면 없어지지 않음
        LinearLayout linear = (LinearLayout) View.inflate(this, R.layout.dialogymd, null);

        dShow.setView(linear);
        dShow.setMessage("조회할 일자를 선택하십시오.");

        dShow.setIcon(R.drawable.logo_128px);

        Button cmdDialOK = linear.findViewById(R.id.cmdDialOK);
        dp = linear.findViewById(R.id.dpYmd);

        // The picker opens on the last confirmed date, or on today before any pick.
        dp.init(mYear , mMonth, mDay,null);

        cmdDialOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mYear = dp.getYear();
                mMonth = dp.getMonth();
                mDay = dp.getDayOfMonth();

                final Calendar c = Calendar.getInstance();
                // Only the date fields are replaced; the time of day stays at now, and the format
                // below ignores it.
                c.set(Calendar.YEAR, dp.getYear());
                c.set(Calendar.MONTH, dp.getMonth());
                c.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String mYMD = sdf.format(c.getTime());

                Button btnYMD = findViewById(R.id.btnYMD);
                btnYMD.setText(mYMD);

                // Dropping the hyphens leaves eight digits, at most 99991231, which fits in an
                // int.
                int mYMD2 = Integer.parseInt(mYMD.replace("-", ""));
                // The chosen day goes to MainTabHandler instead of starting a search here.
                MainTabHandler.getInstance().sendMessage(25, 4, mYMD2);

                if (myad != null) //dialog 삭제 코드...
                {
                    myad.dismiss();
                }
            }
        });

        Button cmdDialCancel = linear.findViewById(R.id.cmdDialCancel);

        cmdDialCancel.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (myad != null) //dialog 삭제 코드...
                {
                    myad.dismiss();
                }
            }
        });

        // myad is assigned only here, before show, so the button handlers above can dismiss it.
        myad = dShow.create();
        myad.show();

        WindowManager.LayoutParams params = myad.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        myad.getWindow().setAttributes(params);

    }


    protected void actionSearch(String searchDate) //기사원의 수주애 대하여 요청 하기
    {
        clearList();

        // The listener is registered before the query, so a fast reply is not missed.
        setListener();

        // searchDate must be at least eight characters in yyyyMMdd form, or substring throws;
        // mSearchDate holds it in yyyy-MM-dd form.
        mSearchDate = searchDate.substring(0, 4) + "-" + searchDate.substring(4, 6) + "-" + searchDate.substring(6, 8);

        // 조회요청하기
        mNetworkThread.queryRiderOrderList(searchDate);

        // Wait dialog
        mWaitDialog.show(this, "", "잠시만 기다려 주십시오.");
    }

    public void clearList() {
        ((ListView) findViewById(R.id.ListView01)).setEnabled(false);

        m_dataList.clear();
        updateList();
    }

    public void updateList() {
        ((ListView) findViewById(R.id.ListView01)).setEnabled(true);

        if (mRiderOrderListAdapter != null) {
            mRiderOrderListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The title is reset on each resume, before super.onResume.
        getWindow().setTitle("완료 목록 조회");

        updateList();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the network thread from posting to a destroyed activity; clearing
        // the shared list makes the next opening start empty.
        removeListener();
        m_dataList.clear();

        super.onDestroy();
    }
}
