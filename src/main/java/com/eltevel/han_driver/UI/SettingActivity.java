/*
 * Settings screen for the driver app: each row set up in onCreate sends its click to onClick,
 * which either flips an on/off option or opens a chooser dialog. Choices are written straight into
 * the shared GlobalRepository singleton and the GlobalOption it hands out, so there is no separate
 * save step. The toggle helpers take an _isInitialize flag: true only shows the stored value on
 * its check image, false flips the value, shows it and stores it. onCreate must look up every view
 * before calling these helpers, because they write to the image and text views.
 */
package com.eltevel.han_driver.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.SelectDialog;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.startec.driverph.CommonActivity;
import com.eltevel.han_driver.startec.driverph.GlobalOption;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.tools.DeviceInfo;
import com.eltevel.han_driver.startec.tools.SimpleDialog;

public class SettingActivity extends CommonActivity implements View.OnClickListener {


    /**
     * Set to the activity itself in onCreate and used as the context for toasts, dialogs and
     * DeviceInfo.
     */
    Context mContext;

    /**
     * Taken from mGlobalRepository in onCreate, so the sounds, vibration, pickup cancel notice and
     * order view chosen here land in the same options object the rest of the app reads.
     */
    GlobalOption mGlobalOption;
    GlobalRepository mGlobalRepository;


    LinearLayout ll_upgrade;
    LinearLayout ll_order_commission;
    LinearLayout ll_order_view_select;
    URTextView tv_order_view_select;
    LinearLayout ll_pickup_cancel_notice;
    LinearLayout ll_order_sound;
    LinearLayout ll_order_success_sound;
    LinearLayout ll_order_success_vibration;
    LinearLayout ll_program_info;
    LinearLayout ll_personal_info;

    ImageView iv_order_commission;
    ImageView iv_pickup_driver;
    ImageView iv_pickup_cancel_notice;
    ImageView iv_order_success_vibration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mContext = this;

        mGlobalRepository = GlobalRepository.getInstance();
        mGlobalOption = mGlobalRepository.getGlobalOption();


        //== 업그레이드
        ll_upgrade = findViewById(R.id.ll_upgrade);
        ll_upgrade.setOnClickListener(this);

        //== 콜수수료
        ll_order_commission = findViewById(R.id.ll_order_commission);
        ll_order_commission.setOnClickListener(this);

        //== 오더보기 사용자 선별
        ll_order_view_select = findViewById(R.id.ll_order_view_select);
        ll_order_view_select.setOnClickListener(this);
        tv_order_view_select  = findViewById(R.id.tv_order_view_select);

        //== 픽업취소 알림
        ll_pickup_cancel_notice = findViewById(R.id.ll_pickup_cancel_notice);
        ll_pickup_cancel_notice.setOnClickListener(this);

        //== 콜진동여부
        ll_order_success_vibration = findViewById(R.id.ll_order_success_vibration);
        ll_order_success_vibration.setOnClickListener(this);

        //== 콜사운드
        ll_order_sound = findViewById(R.id.ll_order_sound);
        ll_order_sound.setOnClickListener(this);

        ll_order_success_sound = findViewById(R.id.ll_order_success_sound);
        ll_order_success_sound.setOnClickListener(this);

        //== 프로그램정보
        ll_program_info = findViewById(R.id.ll_program_info);
        ll_program_info.setOnClickListener(this);

        //== 개인정보취급방침
        ll_personal_info = findViewById(R.id.ll_personal_info);
        ll_personal_info.setOnClickListener(this);


        //== image
        iv_order_commission = findViewById(R.id.iv_order_commission);
        iv_pickup_driver = findViewById(R.id.iv_pickup_driver);
        iv_pickup_cancel_notice = findViewById(R.id.iv_pickup_cancel_notice);
        iv_order_success_vibration = findViewById(R.id.iv_order_success_vibration);



        // These calls need the image views found above; with true they only show the stored
        // values, except pickupDriver, which resets the order view on each screen open.
        orderCommission(true);
        pickupDriver();
        pickupCancelNotice(true);

        orderSuccessVibration(true);
    }

    @Override
    public void onClick (View v){

        // Only the row layouts are registered as listeners, so only their ids arrive here; the
        // ImageView ids never reach this switch.
        switch (v.getId()){

            case R.id.ll_upgrade:
                upgrade();
                break;

            case R.id.ll_order_commission:
                // With false the helper flips the stored flag, so every tap reverses the previous
                // state.
                orderCommission(false);
                break;

            case R.id.ll_order_view_select:
                orderViewSelect();
                break;

            case R.id.ll_pickup_cancel_notice:
                pickupCancelNotice(false);
                break;

            case R.id.ll_order_sound:
                orderSound();
                break;

            case R.id.ll_order_success_sound:
                orderSuccessSound();
                break;

            case R.id.ll_order_success_vibration:
                orderSuccessVibration(false);
                break;

            case R.id.ll_program_info:
                programInfo();
                break;

            case R.id.ll_personal_info:
                personalInfo();

            default:
                break;

        }
    }


    // region simpleDialog
    public void simpleDialog(String message, String title) {
        SimpleDialog simpleDialog = new SimpleDialog(mContext);
        simpleDialog.show(message, title);
    }
    // endregion simpleDialog


    void upgrade(){

        // Shows a notice only; nothing is changed.
        String sMessage = "업그레이드 기능은 준비 중 입니다.";
        Toast.makeText(mContext, sMessage, Toast.LENGTH_SHORT).show();
    }

    void orderSound() {

        // Both sound choosers read the same entries array, so the stored index for order ding and
        // order-success ding points into one list.
        String[] arrDing = getResources().getStringArray(R.array.pref_entries_order_ding);
        // The stored index preselects that entry in the dialog; the listener below stores the
        // index the user confirms, replacing it.
        int selectIndex = mGlobalOption.getOrderDing();

        new SelectDialog.Builder(mContext)
                .setTitle("오더 수신 소리설정")
                .setArray(arrDing)
                .setSelectIndex(selectIndex)
                .setSendListener(new SelectDialog.SendListener() {
                    @Override
                    public void onClickBtn(View view, int _selectIndex) {
                        mGlobalOption.setOrderDing(_selectIndex);
                    }
                })
                .build().show();
    }

    void orderSuccessSound() {

        String[] arrDing = getResources().getStringArray(R.array.pref_entries_order_ding);
        // Same chooser as orderSound, but it reads and writes the order-success ding index.
        int selectIndex = mGlobalOption.getOrderOkDing();

        new SelectDialog.Builder(mContext)
                .setTitle("배차성공 소리설정")
                .setArray(arrDing)
                .setSelectIndex(selectIndex)
                .setSendListener(new SelectDialog.SendListener() {
                    @Override
                    public void onClickBtn(View view, int _selectIndex) {

                        mGlobalOption.setOrderOkDing(_selectIndex);
                    }
                })
                .build().show();
    }

    void orderCommission(boolean _isInitialize){

        // Example: stored true and called from a click (false) gives false, so the check-off image
        // is set and false is stored; called with true it shows on and writes true back unchanged.
        boolean isOrderCommission = mGlobalRepository.getIsOrderCommission();
        if (_isInitialize == false) isOrderCommission = !isOrderCommission;

        iv_order_commission.setBackgroundResource(isOrderCommission ? R.drawable.ic_field_check_on : R.drawable.ic_field_check_off);
        mGlobalRepository.setIsOrderCommission(isOrderCommission);
    }

    void pickupDriver() {

        // Runs on each onCreate and overwrites orderView: a caba rider gets 2 with the selector
        // row shown, everyone else gets 1 with the row hidden, so a choice made with
        // orderViewSelect holds only until the screen is reopened.
        if (mGlobalRepository.getCabaRider()) {
            mGlobalOption.setOrderView(2);
            tv_order_view_select.setText("픽업 보기");
            ll_order_view_select.setVisibility(View.VISIBLE);

        } else {
            ll_order_view_select.setVisibility(View.GONE);
            mGlobalOption.setOrderView(1);
            tv_order_view_select.setText("오더 보기");
        }
    }

    void orderViewSelect(){

        int orderView = mGlobalOption.getOrderView();
        // Any positive value (1 or 2) goes to 0 ("all"), and 0 goes to 2 (pickup). From a rider's
        // start value of 2, taps cycle 2 → 0 → 2; value 1 is never set by this method.
        if (orderView > 0) {
            tv_order_view_select.setText("전체 (오더 + 픽업)");
            mGlobalOption.setOrderView(0);

        } else {
            tv_order_view_select.setText("픽업 보기");
            mGlobalOption.setOrderView(2);
        }
    }

    void pickupCancelNotice(boolean _isInitialize){

        // This notice flag lives in GlobalOption, while the commission flag lives in the
        // repository itself; the toggle pattern is the same.
        boolean isPickupNotice = mGlobalOption.getCabaCancelView();
        if (_isInitialize == false) isPickupNotice = !isPickupNotice;

        iv_pickup_cancel_notice.setBackgroundResource(isPickupNotice ? R.drawable.ic_field_check_on : R.drawable.ic_field_check_off);
        mGlobalOption.setCabaCancelView(isPickupNotice);
    }

    void orderSuccessVibration(boolean _isInitialize){

        // Stores whether to vibrate on a successful order, with the same flip-on-click logic as
        // the other toggles.
        boolean isVibration = mGlobalOption.getOrderOkVibrator();
        if (_isInitialize == false) isVibration = !isVibration;

        iv_order_success_vibration.setBackgroundResource(isVibration ? R.drawable.ic_field_check_on : R.drawable.ic_field_check_off);
        mGlobalOption.setOrderOkVibrator(isVibration);
    }

    void programInfo(){

        // Text is built in order: app version, fixed program lines, a blank line, then device
        // data.
        StringBuffer s = new StringBuffer();

        //== 버전 정보
        s.append("앱버전: " + MyInfo.versionCode);

        s.append("\n프로그램"
                + "\ncode. 20230401.0001"
                + "\nCopyright\u24D2. (주)예시컴퍼니"
                + "\nAll Rights Reserved."
        );

        //== 기기 정보 - 전화번호 등
        DeviceInfo deviceInfo = new DeviceInfo(mContext);
        s.append("\n\nNumber: ");
        // The backup phone number from MyInfo is formatted for display with PhoneNumberUtils.
        s.append(PhoneNumberUtils.formatNumber(MyInfo.PhoneNumberBak));

        s.append("\nOperator: ");
        // Both the SIM operator name and its operator code come from DeviceInfo, joined with a
        // comma.
        s.append(deviceInfo.getSimOperatorName());
        s.append(", ");
        s.append(deviceInfo.getSimOperator());

        simpleDialog(s.toString(), "프로그램 정보");
    }

    void personalInfo(){
        // The host comes from the "server_host" preference, falling back to a built-in default;
        // the port and path are fixed, and the page opens in whatever app handles ACTION_VIEW.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + PreferenceSetting.getString("server_host", "203.0.113.10") + ":8585/Agree/PrivacyStatement.html"));
        startActivity(browserIntent);
    }
}
