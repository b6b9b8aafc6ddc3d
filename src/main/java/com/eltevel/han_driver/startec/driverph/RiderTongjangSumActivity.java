/*
 * Shows per-day rider totals (call count, cost and receipts) for a date range the user picks,
 * fetched through ApiService.dayCallList. onCreate sets both date labels to today and keeps
 * dash-free copies in startDate and endDate; onResume and each accepted date pick call
 * jsonOrderDayList with those copies. The response is written into the shared RiderTongjangSumList
 * singleton. The adapter was built over that singleton's own list, so updateList only has to
 * notify it. onDestroy empties the singleton, because it outlives this activity.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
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
import com.eltevel.han_driver.network_rest.response.DayCallListRes;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//****************************************************************************************************
public class RiderTongjangSumActivity extends Activity implements View.OnClickListener {

    protected static final String TAG = "RiderTongjangSumActivity";

    /**
     * Set in onCreate, so getinstance returns the most recently created instance of this activity.
     */
    protected static RiderTongjangSumActivity m_instance = null;

    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkThread mNetworkThread = null;

    protected RiderTongjangSumListAdapter mRiderTongjangSumListAdapter = null;
    /**
     * The same object that jsonOrderDayList fetches again through getInstance, so rows written
     * there are the rows this activity's adapter shows.
     */
    protected RiderTongjangSumList m_dataList = RiderTongjangSumList.getInstance();

    protected WaitDialog mWaitDialog = null;

    ListView lvRiderTongjang;
    LinearLayout ll_btn_back;

    URTextView tv_start_date;
    URTextView tv_end_date;

    private ProgressDialog progressDialog;

    /**
     * Records which label opened the date picker, so mDateSetListener knows which date to update.
     */
    boolean isStartDate = false;
    /**
     * Dates as sent to the API: the label text yyyy-MM-dd with the dashes removed, which gives
     * yyyyMMdd.
     */
    String startDate = "";
    String endDate = "";

    public static RiderTongjangSumActivity getinstance() {
        return m_instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_instance = this;

        setContentView(R.layout.rider_tongjang_sum);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initializeGlobal();

        lvRiderTongjang = findViewById(R.id.lvRiderTongjang);

        // The resource is -1 and from/to are null because the adapter's getView inflates its own
        // row layout and binds the fields by key.
        mRiderTongjangSumListAdapter = new RiderTongjangSumListAdapter(this, m_dataList.getList(), -1, null, null);
        lvRiderTongjang.setAdapter(mRiderTongjangSumListAdapter);

        ll_btn_back = findViewById(R.id.ll_btn_back);
        ll_btn_back.setOnClickListener(this);

        tv_start_date = findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // 현재날짜
        tv_start_date.setText(df.format(new Date()));
        tv_end_date.setText(df.format(new Date()));

        // The values are taken from the label text so the query dates always match what is
        // displayed.
        startDate = tv_start_date.getText().toString().replace("-", "");
        endDate = tv_end_date.getText().toString().replace("-", "");

    }   // protected void onCreate(Bundle savedInstanceState)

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
        // The first load happens here with today's dates set in onCreate. The list is fetched
        // again every time the activity comes back to the foreground.
        jsonOrderDayList(startDate, endDate);
    }

    @Override
    protected void onDestroy() {
        // Without this, the next time the screen opens it would show rows left over from the last
        // query.
        m_dataList.clear();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Main으로 이동
        if (getParent() == null) {
            super.onBackPressed();
        } else {
            TabActivity tabs = (TabActivity) getParent();
            tabs.getTabHost().setCurrentTab(0);        // 첫번째 탭으로 이동
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_back:
                onBackPressed();
                break;
            case R.id.tv_end_date:
                // The flag must be set before the picker opens, since onDateSet reads it later to
                // choose a field.
                isStartDate = false;
                mOnClick_DatePick(tv_end_date.getText().toString());
                break;
            case R.id.tv_start_date:
                isStartDate = true;
                mOnClick_DatePick(tv_start_date.getText().toString());
                break;
        }
    }

    void jsonOrderDayList(String start_date, String end_date) {

        String trackCode = "RiderCallR";
        final String ymd = start_date;
        final String ymd1 = end_date;

        final String riderid = String.valueOf(MainTabActivity.RiderID);

        progressDialog = ProgressDialog.show(RiderTongjangSumActivity.this, "내역 로딩중!!!", "잠시만 기다려주세요.");
        // The dialog is dismissed by both onSuccess and onFail, and the user may also cancel it.
        progressDialog.setCancelable(true);

        ApiService.getInstance(getApplicationContext())
                .dayCallList(trackCode, ymd, ymd1, riderid)
                .enqueue(new ApiCallback<DayCallListRes>() {
                    @Override
                    public void onSuccess(DayCallListRes response) throws ParseException {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        try {
                            RiderTongjangSumList list = RiderTongjangSumList.getInstance();
                            // Clearing first means a response with no usable rows leaves an empty
                            // list, not the previous range.
                            list.clear();
                            int sum_cnt = 0;
                            int sum_cost = 0;
                            int sum_receipts = 0;

                            if (response.getResults().size() > 0) {
                                // Rows are built only when there is a first result, its
                                // ridertongjang list is non-empty, and the status is "1".
                                if (response.getResults().get(0).getRidertongjang().size() > 0 && response.getStatus().equals("1")) {
                                    for(int i=0; i<response.getResults().get(0).getRidertongjang().size(); i++) {
                                        DayCallListRes.DayCall dayCall = response.getResults().get(0).getRidertongjang().get(i);
                                        // A non-numeric count, cost or receipt throws here. The
                                        // catch then shows the rows already inserted and a toast.
                                        int cnt = Integer.parseInt(dayCall.getCnt());
                                        int cost = Integer.parseInt(dayCall.getCost());
                                        int receipt = Integer.parseInt(dayCall.getReceipts());

                                        // The loop index is stored as the row id, and the total
                                        // row below uses -1.
                                        list.insertItem(i, dayCall.getDate(), cnt, cost, receipt);
                                        sum_cnt += cnt; sum_cost += cost; sum_receipts += receipt;
                                    }

                                    // The total row is appended last. For example, two days with
                                    // counts 3 and 5 and costs 1000 and 2000 give a total of 8
                                    // calls and 3000.
                                    list.insertItem(-1, "합계", sum_cnt, sum_cost, sum_receipts);
                                }
                            }

                            updateList();
                        }catch (Exception e) {
                            updateList();
                            ToastTools.showToast(RiderTongjangSumActivity.this, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                            return ;
                        }
                    }

                    @Override
                    public void onFail(int code, String message, Throwable t) {
                        // The list is not cleared on failure, so the rows from the previous query
                        // stay on screen.
                        ToastTools.showToast(RiderTongjangSumActivity.this, "수신정보 조회 실패...");

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * Expects yyyy-MM-dd text. The month is reduced by one because DatePickerDialog months are
     * 0-based. The parsing sits outside the try, so the fallback to today only covers exceptions
     * from building or showing the dialog.
     */
    public void mOnClick_DatePick(String _date) {
        String[] date = _date.split("-");
        int year = Integer.parseInt(date[0]);
        int month = Integer.parseInt(date[1]) - 1;
        int day = Integer.parseInt(date[2]);

        try {
            new DatePickerDialog(this, mDateSetListener, year, month, day).show();
        } catch (Exception e) {
            Calendar cal = Calendar.getInstance();
            new DatePickerDialog(this, mDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * 데이트 선택시 호출되는 콜백 메소드
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // Converts the 0-based month back to 1-based and zero-pads it, so the text matches the
            // label format.
            String date = String.format("%d-%02d-%02d", year, month+1, dayOfMonth);
            // 선택한 날 year,month,dayOfMonth
            if(isStartDate) {
                // ret is start minus end in days. A start 40 days before the end gives -40 and is
                // rejected. A start after the end gives a positive value and is rejected. Only
                // spans of 0 to 30 days are accepted.
                long ret = calDateBetweenAandB(date, tv_end_date.getText().toString());
                if(ret < -30) { // - 30일 보다 작다면
                    dialogShow("날짜 범위는 종료일에서 30일 전까지 입니다.\n다시 설정해 주세요.");
                    return;
                } else if(ret > 0 ) { // 시작일이 종료일보다
                    dialogShow("시작일은 종료일보다 같거나 빨라야 합니다.");
                    return;
                }
                startDate = date.replace("-", "");
                tv_start_date.setText(date);
            } else {
                // Same check as above with the new end date: ret is start minus end, and it must
                // lie between -30 and 0.
                long ret = calDateBetweenAandB(tv_start_date.getText().toString(), date);
                if(ret < -30) { // - 30일 보다 작다면
                    dialogShow("날짜 범위는 시작일에서 30일까지 입니다.\n다시 설정해 주세요.");
                    return;
                } else if(ret > 0 ) { // 시작일이 종료일보다
                    dialogShow("종료일은 시작일보다 같거나 늦어야 합니다.");
                    return;
                }

                endDate = date.replace("-", "");
                tv_end_date.setText(date);
            }

            // Re-queries at once with the accepted range. Rejected picks return before this line,
            // so they leave both the dates and the list unchanged.
            if(!startDate.isEmpty() && !endDate.isEmpty()) {
                jsonOrderDayList(startDate, endDate);
            }
        }
    };

    void dialogShow(final String _str) {
        // The dialog cannot be cancelled and has no close button, so only the confirm button
        // dismisses it.
        new MessageDialog.Builder(this).setTitle("[확인]").setMessage(_str)
                .setCloseButtonShow(false).setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    public void clearList() {
        // The list stays disabled until updateList enables it again.
        lvRiderTongjang.setEnabled(false);
        m_dataList.clear();
        updateList();

    }

    public void updateList() {
        lvRiderTongjang.setEnabled(true);

        if (mRiderTongjangSumListAdapter != null) {
            mRiderTongjangSumListAdapter.notifyDataSetChanged();
        }
    }   // public void updateList()

    /**
     * Returns (sDate - DDate) in whole days, using integer division of the millisecond difference.
     * A parse failure returns -1, which passes both range checks in onDateSet.
     */
    public long calDateBetweenAandB(String sDate, String DDate)
    {
        long calDateDays = -1;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date FirstDate = format.parse(sDate);
            Date SecondDate = format.parse(DDate);

            calDateDays = (FirstDate.getTime() - SecondDate.getTime()) / (24*60*60*1000);
        }catch (ParseException e) {
            return -1;
        }
        return calDateDays;
    }
}   // public class RiderTongjangSumActivity extends Activity implements View.OnClickListener
