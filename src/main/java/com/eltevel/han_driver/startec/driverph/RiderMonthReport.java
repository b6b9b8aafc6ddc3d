/*
 * Shows a rider's per-day totals for one month. onCreate binds the list view to the shared
 * RiderTongjangSumList and sets year and month to today's. Each onResume, and each pick from the
 * year-month dialog, calls jsonOrderMonthList. That method sends a MonthReport request through
 * ApiService, rebuilds the shared list from the reply with a total row at the end, and refreshes
 * the adapter. Because the list is a shared singleton, onDestroy clears it.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.YearMonthDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.MonthListRes;
import com.eltevel.han_driver.startec.network.NetworkThread;
import com.eltevel.han_driver.startec.tools.ToastTools;
import com.eltevel.han_driver.startec.tools.WaitDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RiderMonthReport extends Activity implements View.OnClickListener{

    protected static final String TAG = "RiderMonthReport";

    protected static RiderMonthReport m_instance = null;

    private ProgressDialog progressDialog;

    URTextView tv_start_date;
    LinearLayout ll_btn_back;
    Context mContext;
    protected GlobalRepository mGlobalRepository = null;
    protected GlobalOption mGlobalOption = null;
    protected NetworkThread mNetworkThread = null;
    protected WaitDialog mWaitDialog = null;
    String[] tempDate;

    String year="";
    String month="";

    protected RiderMonthReportListAdapter mRiderMonthReportListAdapter = null;
    /**
     * The adapter holds this same list object, so filling it and then calling notifyDataSetChanged
     * is how rows appear.
     */
    protected RiderTongjangSumList m_dataList = RiderTongjangSumList.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_instance = this;
        mContext = this;
        setContentView(R.layout.month_report);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initializeGlobal();

        ListView list = findViewById(R.id.lvMonthReport);
        // Resource -1 and null bindings work because RiderMonthReportListAdapter inflates its own
        // row layout and reads the row values by key.
        mRiderMonthReportListAdapter = new RiderMonthReportListAdapter(this, m_dataList.getList(),
                -1, null, null);
        list.setAdapter(mRiderMonthReportListAdapter);

        ll_btn_back = findViewById(R.id.ll_btn_back);
        ll_btn_back.setOnClickListener(this);

        tv_start_date = findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Splitting the formatted text keeps the zero padding, so the month is two digits, e.g.
        // "05", unlike the dialog path.
        tempDate = df.format(new Date()).split("-");

        year = tempDate[0];
        month = tempDate[1];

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

        // Runs on every resume, so coming back to this screen fetches the selected month again.
        String date = year+"-"+month;

        tv_start_date.setText(year+"년 "+month+"월");

        jsonOrderMonthList(date);
    }

    @Override
    protected void onDestroy() {
        m_dataList.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Inside a TabActivity, back switches to the first tab instead of finishing this activity.
        if(getParent() == null) {
            super.onBackPressed();      // 액티비티 종료
        }
        else {
            TabActivity tabs = (TabActivity) getParent();
            tabs.getTabHost().setCurrentTab(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_btn_back:
                onBackPressed();
                break;
            case R.id.tv_start_date:		// 출력 날짜선택
                datePickDialog();
                break;
        }
    }

    void jsonOrderMonthList(String start_date){
        String R = "MonthReport";
        String YYYYMM = start_date; //"2020-10"
        String RiderID = String.valueOf(MainTabActivity.RiderID);
        //---------------------------------------------------
        progressDialog = ProgressDialog.show(this, "내역 로딩중!!!", "잠시만 기다려주세요.");
        progressDialog.setCancelable(true);

        ApiService.getInstance(getApplicationContext()).monthList(R, YYYYMM, RiderID).enqueue(new ApiCallback<MonthListRes>() {

            @Override
            public void onSuccess(MonthListRes response) throws ParseException {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                try {

                    RiderTongjangSumList list = RiderTongjangSumList.getInstance();

                    int sum_cnt = 0;
                    int sum_fee = 0;
                    int sum_cost = 0;

                    String nday;
                    int cnt, cost, fee;

                    // The list is cleared before the reply is checked, so an empty result or a
                    // status other than "1" leaves no rows.
                    list.clear();
                    // Needs at least one result, a non-empty report in the first result, and
                    // status "1"; only the first result is read.
                    if((response.getResults().size() > 0) && (response.getResults().get(0).getRidermonthreport().size() > 0) && response.getStatus().equals("1")) {
                        for(int i = 0; i < response.getResults().get(0).getRidermonthreport().size(); i++) {

                            MonthListRes.Ridermonthreport monthList = response.getResults().get(0).getRidermonthreport().get(i);
                            nday =  monthList.getNday();
                            // parseInt throws on non-numeric text; the catch below handles it.
                            cnt =  Integer.parseInt(monthList.getCnt());
                            cost =  Integer.parseInt(monthList.getCost());
                            fee =  Integer.parseInt(monthList.getFee());

                            // The loop index becomes the row id, so rows keep the order of the
                            // reply.
                            list.insertItem(i, nday, cnt  , cost, fee);
                            // Running int totals for the summary row, e.g. costs of 3000 and 4500
                            // give a total of 7500.
                            sum_cnt = sum_cnt + cnt;
                            sum_cost = sum_cost+cost;
                            sum_fee = sum_fee + fee;
                        }

                        // The total row uses id -1 and is added after all day rows, so it is
                        // always last.
                        list.insertItem( -1, "합계", sum_cnt  , sum_cost, sum_fee);

                    }

                    // Skipped when any exception is thrown, such as a non-numeric cnt, cost or
                    // fee; the catch then shows the rows already inserted and a toast.
                    RiderMonthReport.this.updateList();

                } catch (Exception e) {
                    // Refreshes with whatever rows were inserted before the failure, then shows
                    // the toast.
                    RiderMonthReport.this.updateList();
                    ToastTools.showToast(RiderMonthReport.this, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요. notice");
                }

            }

            @Override
            public void onFail(int code, String message, Throwable t) {
                // On failure the list is not touched, so the rows shown before stay visible.
                ToastTools.showToast(RiderMonthReport.this,"수신정보 조회 실패...");
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }

    public void datePickDialog() {

        YearMonthDialog.Builder yearMonthDialog = new YearMonthDialog.Builder(mContext);
        yearMonthDialog.setSendListener(new YearMonthDialog.SendListener() {
            @Override
            public void onClickBtn(View view, int _year, int _month) {
                // Logs the year and month still in place, before they are replaced below.
                DebugLog.err("year " + year + "month " + month);
                String date="";
                year = Integer.toString(_year);
                // Integer.toString adds no padding: month 3 gives "3", not the "03" that onCreate
                // produces.
                month = Integer.toString(_month);

                date = year+"-"+month;

                tv_start_date.setText(year+"년 "+month+"월");

                jsonOrderMonthList(date);

            }
        });

        yearMonthDialog.build().show();

    }

    public void clearList() {
        ((ListView) findViewById(R.id.lvMonthReport)).setEnabled(false);

        m_dataList.clear();
        updateList();
    }

    public void updateList() {
        ((ListView) findViewById(R.id.lvMonthReport)).setEnabled(true);

        if(mRiderMonthReportListAdapter != null){
            mRiderMonthReportListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses both "yyyy-MM" strings as the first day of their month and returns the absolute
     * number of whole days between them, or -1 if either fails to parse.
     */
    public long calDateBetweenAandB(String sDate, String DDate)
    {
        try {

            long calDate =-1;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date FirstDate = format.parse(sDate);
            Date SecondDate = format.parse(DDate);


            // Integer division truncates: January to February of one year gives 31, but a span one
            // hour short of whole days, as across a daylight-saving change in the default time
            // zone, loses a day.
            calDate = (FirstDate.getTime() - SecondDate.getTime()) / (24*60*60*1000);
            calDate = Math.abs(calDate); //두 날짜 사이의 일수 (절대값)

            return calDate;
        }
        catch(ParseException e){
            return -1;
        }
    }

}
