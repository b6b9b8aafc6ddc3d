/*
 * Shows a rider's account ledger for a start-to-end date range, loaded through a REST call and
 * listed by RiderTongjangListAdapter over the RiderTongjangList singleton. onCreate sets both
 * dates to today, onResume loads that range, and tapping a date view opens a picker whose listener
 * checks the new date against the other one before reloading. jsonOrderAccountList clears the
 * singleton, inserts one row per record plus a total row, and notifies the adapter. Each date is
 * kept twice: as yyyy-MM-dd text in its view for parsing and display, and as a yyyyMMdd string
 * sent to the server.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.AccountListRes;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RiderTongjangActivity extends Activity implements View.OnClickListener {

    protected static final String TAG = "RiderTongjangActivity";

    /**
     * Set in onCreate and returned by getinstance.
     */
    protected static RiderTongjangActivity m_instance = null;

    Context mContext;
    public static RiderTongjangActivity getinstance() {
        return m_instance;
    }
    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkThread mNetworkThread = null;
    protected RiderTongjangListAdapter mRiderTongjangListAdapter = null;
    /**
     * The adapter is built over this singleton's ArrayList, so any clear or insert here changes
     * what the list shows once notifyDataSetChanged runs.
     */
    protected RiderTongjangList m_dataList = RiderTongjangList.getInstance();
    protected WaitDialog mWaitDialog = null;


    ListView lvRiderTongjang;
    URTextView tv_end_date;
    URTextView tv_start_date;
    /**
     * Chooses which date the shared listener updates. onClick sets it before opening the picker.
     */
    boolean isStartDate = false;

    String startDate= "";
    String endDate = "";

    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker's month is zero-based, so 1 is added. For example, month 0 and day 5
            // become "-01-05".
            String msg = String.format("%d-%02d-%02d", year, month + 1, day);

            if(isStartDate) {
                // The result is (new start − end) in days, so a negative value means the start is
                // before the end. A start 31 days earlier gives −31 and fails the 30-day limit,
                // and a start after the end is positive. If either text fails to parse, the method
                // returns −1, which passes both checks.
                long mMinusCount = calDateBetweenAandB(msg, tv_end_date.getText().toString());

                if(mMinusCount < -30) {    // 30일 제한
                    dialogShow("날짜 범위는 종료일에서 30일 전까지 입니다.\n다시 설정해 주세요.");
                    return;
                }

                if(mMinusCount > 0) {       // 시작일이 종료일보다 빠른지
                    dialogShow("시작일은 종료일보다 같거나 빨라야 합니다.");
                    return;
                }

                // The new date is stored only after both checks pass, so a rejected pick leaves
                // the text and the stored value unchanged.
                startDate = msg.replace("-", "");
                tv_start_date.setText(msg);

            } else {
                // Here the order is reversed: (start − new end). A negative value therefore means
                // the end is after the start, and the same two limits apply.
                long mPlusCount = calDateBetweenAandB(tv_start_date.getText().toString(), msg);
                if (mPlusCount < -30) {    // 30일 제한
                    dialogShow("날짜 범위는 시작일에서 30일까지 입니다.\n다시 설정해 주세요.");
                    return;
                }

                if (mPlusCount > 0) {       // 종료일이 시작일보다 느린지
                    dialogShow("종료일은 시작일보다 같거나 늦어야 합니다.");
                    return;
                }

                endDate = msg.replace("-", "");
                tv_end_date.setText(msg);
            }

            // Both values are filled in onCreate, so every accepted pick normally triggers a
            // reload.
            if (!startDate.isEmpty() && !endDate.isEmpty()) {
                jsonOrderAccountList(startDate,endDate);
            }
        }
    };

    LinearLayout ll_btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rider_tongjang);

        m_instance = this;
        mContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initializeGlobal();

        lvRiderTongjang = findViewById(R.id.lvRiderTongjang);
        // Passing −1 and null mappings works because the adapter's getView inflates its own row
        // layout.
        mRiderTongjangListAdapter = new RiderTongjangListAdapter(this, m_dataList.getList(), -1, null, null);
        lvRiderTongjang.setAdapter(mRiderTongjangListAdapter);

        ll_btn_back = findViewById(R.id.ll_btn_back);
        ll_btn_back.setOnClickListener(this);


        tv_start_date = findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");


        // Both dates start as today, so the first load covers a single day.
        tv_start_date.setText(df.format(new Date()));
        tv_end_date.setText(df.format(new Date()));

        // The server receives dates without dashes, e.g. "-01-05" becomes "0105".
        startDate = tv_start_date.getText().toString().replace("-", "");
        endDate = tv_end_date.getText().toString().replace("-", "");

    }

    public void initializeGlobal() {
        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();
        mNetworkThread = mGlobalRepository.getNetworkThread();
        mWaitDialog = new WaitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The current range is reloaded every time the screen comes back to the foreground.
        listTypeSelect();
    }

    @Override
    protected void onDestroy() {
        // Empties the shared singleton so a later instance of this screen does not start with old
        // rows.
        m_dataList.clear();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_btn_back :
                onBackPressed();
                break;
            case R.id.tv_end_date:
                // The flag must be set before the picker opens because the listener reads it when
                // a date is chosen.
                isStartDate = false;

                mOnClick_DatePick(tv_end_date.getText().toString());

                break;
            case R.id.tv_start_date:
                isStartDate = true;
                mOnClick_DatePick(tv_start_date.getText().toString());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When hosted inside a TabActivity, back switches to the first tab instead of finishing
        // this screen.
        if (getParent() == null) {
            super.onBackPressed();
        } else {
            TabActivity tabs = (TabActivity) getParent();
            tabs.getTabHost().setCurrentTab(0);
        }
    }


    void listTypeSelect() {

        jsonOrderAccountList(startDate,endDate);
    }

    private ProgressDialog progressDialog;
    /**
     * Shows a cancelable progress dialog, then enqueues the account-list request with the action,
     * both compact dates, the phone number, the rider id and type "1". Results arrive in onSuccess
     * or onFail.
     */
    void jsonOrderAccountList(String start_date, String end_date){
        String action = "TONGJANG1";
        String ymd = start_date;
        String ymd1 = end_date;
        String pid = MyInfo.PhoneNumber;
        String riderid = String.valueOf(MainTabActivity.RiderID);

        // The same type is sent to the server and passed to insertItem, where 1 selects money
        // formatting.
        int type = 1;


        progressDialog = ProgressDialog.show(this, "내역 로딩중!!!", "잠시만 기다려주세요.");     //안드로이드에서 다이얼로그 만들기 ProgressDialog 이용
        progressDialog.setCancelable(true);

        ApiService.getInstance(getApplicationContext()).accountList(action, ymd ,ymd1 ,pid ,riderid ,String.valueOf(type))
                .enqueue(new ApiCallback<AccountListRes>() {
            @Override
            public void onSuccess(AccountListRes response) throws ParseException {            //onSuccess는 정상적으로 데이터가 넘어온 경우에요.
                if (progressDialog != null) {
                    if(progressDialog.isShowing()) progressDialog.dismiss();    //데이터 다받아오면 프로그래스 다이어로그 닫기
                }
                try {

                    // This is the same object as m_dataList, so clearing it empties the visible
                    // list before the new rows arrive.
                    RiderTongjangList list = RiderTongjangList.getInstance();
                    list.clear();

                    int sum_price_int = 0;
                    int sum_sumcoin_int = 0;

                    // Empty data leaves the list cleared with no total row.
                    if(response.getData().size() > 0) {
                        for (int i = 0; i < response.getData().size(); i++) {

                            AccountListRes.Ridertongjang account = response.getData().get(i);

                            list.insertItem(i, account.getType(), account.getTime(),account.getPrice(), account.getSumcoin(), account.getRemark(),type);

                            // Integer.parseInt throws on non-numeric text, which lands in the
                            // catch below and shows the rows already inserted and the toast.
                            sum_price_int += Integer.parseInt(account.getPrice());
                            // Price is summed while SumCoin is overwritten, so the total row shows
                            // the sum of prices and the last record's SumCoin. For example, prices
                            // 1000 and 2000 give 3000.
                            sum_sumcoin_int  = Integer.parseInt(account.getSumcoin());

                        }

                        String sum_price = String.valueOf(sum_price_int);
                        String sum_sumcoin = String.valueOf(sum_sumcoin_int);

                        // The id −1 marks the total row, which is appended after all records.
                        list.insertItem(-1,"합계","",sum_price, sum_sumcoin, "", type);
                    }

                    updateList();

                } catch (Exception e) {

                    updateList();
                    ToastTools.showToast(RiderTongjangActivity.this, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시오. notice");
                }

            }

            @Override
            public void onFail(int code, String message, Throwable t) {
                // The list keeps whatever rows it already had.
                ToastTools.showToast(RiderTongjangActivity.this, "수신정보 조회 실패...");

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Expects yyyy-MM-dd text and subtracts 1 from the month because DatePickerDialog is
     * zero-based. The parsing runs before the try, which covers only creating and showing the
     * dialog; that is the case that falls back to today.
     */
    public void mOnClick_DatePick(String _date) {
        String dates[] = _date.split("-");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]) - 1;
        int day = Integer.parseInt(dates[2]);
        try {
            new DatePickerDialog(this, mDateSetListener, year, month, day).show();
        } catch (Exception e) {
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(this, mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
        }
    }

    /**
     * Modal notice with only a confirm button. It cannot be cancelled, so the user must tap
     * confirm.
     */
    void dialogShow(String _str){
        new MessageDialog.Builder(this)
                .setTitle("[확인]")
                .setMessage(_str)
                .setCloseButtonShow(false)
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }

    /**
     * Disables the list view, empties the shared data and redraws.
     */
    public void clearList() {
        ListView lvRiderTongjangList = findViewById(R.id.lvRiderTongjang);
        lvRiderTongjangList.setEnabled(false);
        m_dataList.clear();
        updateList();
    }

    public void updateList() {
        // Guards the case where the adapter has not been created yet.
        if (mRiderTongjangListAdapter != null)	mRiderTongjangListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns whole days of the first date minus the second, truncated by integer division. For
     * example, day 10 minus day 3 gives 7. Returns −1 if either string fails to parse.
     */
    public long calDateBetweenAandB(String sDate, String DDate)
    {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date FirstDate = format.parse(sDate);
            Date SecondDate = format.parse(DDate);
            return (FirstDate.getTime() - SecondDate.getTime()) / (24*60*60*1000);
        } catch (ParseException e) {
        }

        return -1;
    }
}
