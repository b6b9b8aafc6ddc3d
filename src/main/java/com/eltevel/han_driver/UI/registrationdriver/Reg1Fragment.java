/*
 * First registration step, hosted in RegActivity's ViewPager2, where the driver picks one of three
 * driver types and verifies a phone number by code. The phone number is sent to the server, and
 * the code it returns is kept locally and compared with what the user types while a countdown
 * timer runs. A match within the countdown sets isNext, and the next button then stores the phone
 * number on RegActivity and pages forward. The fragment shares its state with RegActivity through
 * driverType, totalCount, phone_number and CERTIFICATION_RETURN.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.AuthRequestRes;

import java.util.Timer;
import java.util.TimerTask;

public class Reg1Fragment extends Fragment implements View.OnClickListener {
    // fragment 선언
    View view;
    /**
     * Assigned in onCreate by casting the host activity, so this fragment must be hosted by
     * RegActivity.
     */
    RegActivity regActivity;

    // UI 선언
    ImageView iv_replacement_driver;
    ImageView iv_pickup_driver;
    ImageView iv_replacement_driver_and_pickup_driver;

    LinearLayout ll_btn_auth_number_request;
    LinearLayout ll_btn_auth_request;
    LinearLayout ll_btn_next;
    LinearLayout ll_phone_auth;

    UREditText et_phone_number;
    UREditText et_auth_number;

    URTextView tv_count_down;
    URTextView tv_next_text;

    //boolean 선언
    boolean isNext = false;

    // string 선언
    String authNumber = "";
    /**
     * Holds the number with spaces and hyphens removed; ll_btn_next copies it to RegActivity.
     */
    String phoneNumber = "";

    // int 선언
    int countDownInit = 120;

    // 카운트다운 진행 중이면 true
    boolean isCountingDown = false;

    // 타이머 선언
    Timer timer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regActivity = (RegActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg1, container, false);

        iv_replacement_driver = view.findViewById(R.id.iv_replacement_driver);
        iv_replacement_driver.setOnClickListener(this);

        iv_pickup_driver = view.findViewById(R.id.iv_pickup_driver);
        iv_pickup_driver.setOnClickListener(this);

        iv_replacement_driver_and_pickup_driver = view.findViewById(R.id.iv_replacement_driver_and_pickup_driver);
        iv_replacement_driver_and_pickup_driver.setOnClickListener(this);

        et_phone_number = view.findViewById(R.id.et_phone_number);
        et_auth_number = view.findViewById(R.id.et_auth_number);

        ll_btn_auth_number_request = view.findViewById(R.id.ll_btn_auth_number_request);
        ll_btn_auth_number_request.setOnClickListener(this);

        ll_phone_auth = view.findViewById(R.id.ll_phone_auth);

        ll_btn_auth_request = view.findViewById(R.id.ll_btn_auth_request);
        ll_btn_auth_request.setOnClickListener(this);

        tv_count_down = view.findViewById(R.id.tv_count_down);

        ll_btn_next = view.findViewById(R.id.ll_btn_next);
        ll_btn_next.setOnClickListener(this);

        tv_next_text = view.findViewById(R.id.tv_next_text);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        regActivity.step_view(1);
        // initReg1 runs on every resume, so the screen state is rebuilt from RegActivity's flags
        // each time the page comes back.
        regActivity.set_title("기사구분 / 전화인증");

        initReg1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread from updating tv_count_down after the fragment is
        // destroyed.
        if(timer != null){  timer.cancel(); }
    }

    /**
     * If CERTIFICATION_RETURN is false, the phone section is shown and the type is reset to 0. If
     * it is true and RegActivity already holds a number, the phone section is hidden and next is
     * enabled without a new check. Either way, the driver type is taken from RegActivity.
     */
    public void initReg1(){
        if(!regActivity.CERTIFICATION_RETURN){
            ll_phone_auth.setVisibility(View.VISIBLE);
            selectDriverType(0);
        } else {
            if(!TextUtils.isEmpty(regActivity.phone_number)){
                ll_phone_auth.setVisibility(View.GONE);
                ll_btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_rounded_5_061539));
                tv_next_text.setTextColor(regActivity.getColor(R.color.colorText_yellow_FFBC00));
                isNext = true;
            }
            selectDriverType(regActivity.driverType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_replacement_driver_and_pickup_driver:
                selectDriverType(2);
                // step_view(1) runs again after selectDriverType has updated totalCount on the
                // activity.
                regActivity.step_view(1);
                break;

            case R.id.iv_pickup_driver:
                selectDriverType(1);
                regActivity.step_view(1);
                break;

            case R.id.iv_replacement_driver:
                selectDriverType(0);
                regActivity.step_view(1);
                break;

            case R.id.ll_btn_auth_number_request:
                // Once verified, further code requests only show a toast.
                if(isNext){
                    Toast.makeText(regActivity, "인증되었습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // Spaces and hyphens are removed before sending, so "12-34 56" becomes
                    // "123456".
                    phoneNumber = et_phone_number.getText().toString().replace(" ", "").replace("-", "");
                    if(TextUtils.isEmpty(phoneNumber)){
                        Toast.makeText(regActivity, "전화번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(regActivity, "요청 하였습니다.", Toast.LENGTH_SHORT).show();
                        // Clearing the stored code means an earlier code cannot match while the
                        // new request is pending.
                        authNumber = "";
                        authRequest(phoneNumber);
                    }
                }
                break;

            case R.id.ll_btn_auth_request:
                if(isNext){
                    Toast.makeText(regActivity, "인증되었습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    String _authNumber = et_auth_number.getText().toString().replace(" ", "");

                    if(TextUtils.isEmpty(_authNumber)){
                        Toast.makeText(regActivity, "인증번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The typed code is compared with the server's code. An empty authNumber
                        // never matches here, because empty input returned above.
                        if(authNumber.equals(_authNumber)){
                            et_phone_number.setEnabled(false);

                            // Cancelling the timer does not reset isCountingDown, so the check
                            // below still shows whether the countdown had already run out. The
                            // code is refused if time expired.
                            if(timer != null){  timer.cancel(); }
                            isNext = true;

                            if(!isCountingDown){
                                Toast.makeText(regActivity, "인증번호 입력시간 초과 입니다.", Toast.LENGTH_SHORT).show();
                                isNext = false;
                                return;
                            }
                        } else {
                            Toast.makeText(regActivity, "잘못된 인증번호 입니다.", Toast.LENGTH_SHORT).show();
                            isNext = false;
                            return;
                        }
                    }

                    if(isNext){
                        ll_btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_rounded_5_061539));
                        tv_next_text.setTextColor(regActivity.getColor(R.color.colorText_yellow_FFBC00));
                    } else {
                        ll_btn_next.setBackgroundColor(getResources().getColor(R.color.colorBG_blue_2E4172));
                        tv_next_text.setTextColor(regActivity.getColor(R.color.text_Default));
                    }
                }
                break;

            case R.id.ll_btn_next:
                if(isNext){
                    // On a returning pass, RegActivity's stored number is kept and not
                    // overwritten.
                    if(!regActivity.CERTIFICATION_RETURN){
                        regActivity.phone_number = phoneNumber;
                    }
                    int currentIndex = regActivity.viewPager2.getCurrentItem();
                    regActivity.viewPager2.setCurrentItem(currentIndex + 1);
                }
                break;
        }
    }

    /**
     * Sets totalCount to 4 for type 0 and to 5 for types 1 and 2, and highlights only the image
     * that matches _driverType.
     */
    void selectDriverType(int _driverType){
        /* 0 = 대리전용
           1 = 픽업전용
           2 = 대리/픽업겸용 */
        regActivity.totalCount = _driverType == 0 ? 4 : 5;
        regActivity.driverType = _driverType;
        iv_replacement_driver.setBackgroundResource(_driverType == 0 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_pickup_driver.setBackgroundResource(_driverType == 1 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_replacement_driver_and_pickup_driver.setBackgroundResource(_driverType == 2 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
    }

    /**
     * Asynchronous request. Success with a non-empty data list whose first entry reports a result
     * stores that entry's code, with spaces removed, and restarts the countdown. Any exception,
     * such as from a null data list, is caught and shown as a toast.
     */
    void authRequest(String _phoneNumber){
        ApiService.getInstance(regActivity).authRequest("GET_AUTH_NUM", _phoneNumber).enqueue(new ApiCallback<AuthRequestRes>() {
            @Override
            public void onSuccess(AuthRequestRes response) {
                try {
                    if(response.getData().size() > 0 && response.getData().get(0).isResult()){
                        authNumber = response.getData().get(0).getAuthnum().replace(" ", "");
                        countDown();
                    } else {
                        Toast.makeText(regActivity, "인증 문자 실패", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Toast.makeText(regActivity, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code, String message, Throwable t) {
                Toast.makeText(regActivity, "수신정보 조회 실패...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels any earlier timer, so a new request restarts the count from countDownInit. The first
     * tick runs after 1 s and then every second, counting 120 down to 0. On the following tick it
     * stops the timer and clears isCountingDown.
     */
    void countDown(){
        if(timer != null){  timer.cancel(); }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            // Each task gets its own counter, copied from countDownInit when the task is created.
            int countValue = countDownInit;

            @Override
            public void run() {
                if(countValue >= 0) {
                    isCountingDown = true;
                    // TimerTask runs on the Timer's background thread, so the text update is
                    // posted to the UI thread.
                    regActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down.setText(countValue + " 초");
                        }
                    });
                    countValue--;
                } else {
                    timer.cancel();
                    isCountingDown = false;
                }
            }
        };

        timer.schedule(task, 1000, 1000);
    }
}
