/*
 * Drives the driver-license step of registration: the user picks a license photo, chooses the new
 * or old number format, types the number across four fields and picks one of three license
 * classes, each choice being written into or read from the shared RegActivity. Every edit and
 * every region pick leads into nextCheck, which rebuilds the joined number and enables the next
 * button only when a photo exists and the number reaches 12 characters. After a certification
 * return, onResume restores the saved photo, class and number into the views and turns the labels
 * of missing items red. Pressing next copies the built number back to the activity before moving
 * the pager forward by one page.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.dialog.DataSelectDialog;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

//운전면허 인증
public class Reg2Fragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Host activity, cast in onCreate; it holds the registration state that every step reads and
     * writes, so this fragment must be attached to a RegActivity.
     */
    RegActivity regActivity;

    SimpleDraweeView sdv_image_license;

    URTextView tv_license_number_0;
    UREditText et_driver_license_number_0, et_driver_license_number_1, et_driver_license_number_2, et_driver_license_number_3;
    URTextView tv_is_new_license;

    ImageView iv_license_type_1_big, iv_license_type_1_normal, iv_license_type_2_normal;

    LinearLayout ll_btn_next;
    URTextView tv_next_text;

    /**
     * isNext gates the next button and is set only by nextCheck; isNewLicense decides whether the
     * first number part comes from the typed field (new) or from the region picker (old), and
     * starts as new.
     */
    boolean isNext = false, isNewLicense = true;

    /**
     * The four number parts joined together; nextCheck rebuilds it and the next button copies it
     * to the activity.
     */
    String driver_license_number = "";

    /**
     * Region names offered by the picker dialog for old-format numbers; the chosen text becomes
     * the first number part.
     */
    List<String> licenseNumberList = Arrays.asList("서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주", "대구", "인천", "광주", "대전", "울산", "경기도");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regActivity = (RegActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg2, container, false);

        sdv_image_license = view.findViewById(R.id.sdv_image_license);
        sdv_image_license.setOnClickListener(this);

        tv_license_number_0 = view.findViewById(R.id.tv_license_number_0);//지역이 선택입니다.
        tv_license_number_0.setOnClickListener(this);
        et_driver_license_number_0 = view.findViewById(R.id.et_driver_license_number_0);
        et_driver_license_number_1 = view.findViewById(R.id.et_driver_license_number_1);
        et_driver_license_number_2 = view.findViewById(R.id.et_driver_license_number_2);
        et_driver_license_number_3 = view.findViewById(R.id.et_driver_license_number_3);

        tv_is_new_license = view.findViewById(R.id.tv_is_new_license);
        tv_is_new_license.setOnClickListener(this);

        iv_license_type_1_big = view.findViewById(R.id.iv_license_type_1_big);
        iv_license_type_1_big.setOnClickListener(this);
        iv_license_type_1_normal = view.findViewById(R.id.iv_license_type_1_normal);
        iv_license_type_1_normal.setOnClickListener(this);
        iv_license_type_2_normal = view.findViewById(R.id.iv_license_type_2_normal);
        iv_license_type_2_normal.setOnClickListener(this);

        ll_btn_next = view.findViewById(R.id.ll_btn_next);
        ll_btn_next.setOnClickListener(this);
        tv_next_text = view.findViewById(R.id.tv_next_text);

        // Applies the starting format so that only one of the two first-part views is visible
        // before any input.
        isNewLicense(isNewLicense);


        // Chains focus across the number fields once each one is full: 2, 2, 6 and 2 characters,
        // the same widths onResume uses to split a stored number; the last field has no successor
        // and only rechecks.
        focus_autoMove(et_driver_license_number_0, et_driver_license_number_1, 2);
        focus_autoMove(et_driver_license_number_1, et_driver_license_number_2, 2);
        focus_autoMove(et_driver_license_number_2, et_driver_license_number_3, 6);
        focus_autoMove(et_driver_license_number_3, null, 2);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        regActivity.set_title("운전면허 등록");

        regActivity.step_view(2);

        // On a normal pass the class defaults to 1 (the type_1_normal button); on a certification
        // return the saved values are restored instead.
        if (!regActivity.CERTIFICATION_RETURN) {
            licenseType(1);
        } else {
            licenseType(regActivity.licenseType);
            //운전면허 사진
            if (!regActivity.serverPath_license.isEmpty()) {
                sdv_image_license.setImageURI(regActivity.serverPath_license);
            } else {
                // With no stored photo the label turns red to flag the missing item.
                URTextView tv_image_license = view.findViewById(R.id.tv_image_license);
                tv_image_license.setTextColor(Color.RED);
            }

            //운전면허 번호
            if (!regActivity.license_number.isEmpty()) {
                // The stored number is split at 2, 4 and 10, so "112233333344" gives "11", "22",
                // "333333" and "44". A numeric prefix means the new format and goes into the first
                // edit field; any other prefix is shown as a region name. The number needs at
                // least 10 characters, or substring throws.
                String temp_0 = regActivity.license_number.substring(0, 2);
                if (isNumeric(temp_0)) {
                    isNewLicense = true;
                    et_driver_license_number_0.setText(temp_0);
                } else {
                    isNewLicense = false;
                    tv_license_number_0.setText(temp_0);
                }
                // This runs before the other fields are filled so the right first-part view is
                // visible; each setText below fires the watchers, which call nextCheck.
                isNewLicense(isNewLicense);
                et_driver_license_number_1.setText(regActivity.license_number.substring(2, 4));
                et_driver_license_number_2.setText(regActivity.license_number.substring(4, 10));
                et_driver_license_number_3.setText(regActivity.license_number.substring(10));
            } else {
                URTextView tv_driver_license_number = view.findViewById(R.id.tv_driver_license_number);
                tv_driver_license_number.setTextColor(Color.RED);
            }
            // A final recheck after the photo and all the number parts are restored.
            nextCheck();
        }
    }

    /**
     * Treats any text that Double.parseDouble accepts as numeric, so "12" gives true and "서울"
     * gives false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_image_license://운전면허 사진

                // Marks the license as the photo being chosen, then opens the camera-or-album
                // picker for that same type.
                regActivity.selectPhotoType = RegActivity.PhotoType.LICENSE;
                regActivity.selectCameraAndAlbum(RegActivity.PhotoType.LICENSE);
                break;

            case R.id.tv_license_number_0://지역
                new DataSelectDialog.Builder(regActivity).setDataList(licenseNumberList).setSendListener(new DataSelectDialog.SendListener() {
                    @Override
                    public void onClickBtn(View view, String data, int position) {
                        // No watcher is attached to this view, so nextCheck runs here.
                        tv_license_number_0.setText(data);
                        nextCheck();
                    }
                }).build().show();

                break;

            case R.id.tv_is_new_license://신면허 구면허
                // Flips the format; isNewLicense then swaps the visible first-part view and
                // rechecks, because the first part now comes from the other view.
                isNewLicense = !isNewLicense;
                isNewLicense(isNewLicense);
                break;

            case R.id.iv_license_type_1_big://1종대형
                licenseType(0);
                break;

            case R.id.iv_license_type_1_normal://1종보통
                licenseType(1);
                break;

            case R.id.iv_license_type_2_normal://2종보통
                licenseType(2);
                break;

            case R.id.ll_btn_next://다음버튼
                // The current number is saved even when isNext is false; the page advances only if
                // nextCheck allowed it.
                regActivity.license_number = driver_license_number;

                if (isNext) {
                    int currentIndex = regActivity.viewPager2.getCurrentItem();
                    currentIndex++;
                    regActivity.viewPager2.setCurrentItem(currentIndex);
                }
                break;
        }
    }

    /**
     * Shows the label for the chosen format and keeps one first-part view visible: the edit field
     * for new numbers, the region picker for old ones.
     */
    void isNewLicense(boolean _isNewLicense) {
        tv_is_new_license.setText(_isNewLicense ? "신면허번호" : "구면허번호");
        tv_license_number_0.setVisibility(_isNewLicense ? View.GONE : View.VISIBLE);
        et_driver_license_number_0.setVisibility(_isNewLicense ? View.VISIBLE : View.GONE);


        nextCheck();
    }

    /**
     * Stores the class in the activity and highlights only the matching button for 0, 1 or 2; any
     * other value leaves all three buttons off.
     */
    void licenseType(int _type) {
        regActivity.licenseType = _type;

        iv_license_type_1_big.setBackgroundResource((_type == 0) ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_license_type_1_normal.setBackgroundResource((_type == 1) ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_license_type_2_normal.setBackgroundResource((_type != 2) ? R.drawable.ic_combo_off : R.drawable.ic_combo_on_yellow);
    }

    /**
     * Adds a watcher that moves focus to _nextEdit once _currentEdit holds _count or more
     * characters and rechecks the next button on every change; when _nextEdit is null it only
     * rechecks.
     */
    void focus_autoMove(UREditText _currentEdit, UREditText _nextEdit, int _count) {

        _currentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (_nextEdit != null && charSequence.length() >= _count) _nextEdit.requestFocus();
                nextCheck();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    void nextCheck() {
        // If there is no license photo, neither a server path nor a local bitmap, the method
        // returns at once and leaves isNext and the button as they were.
        if (TextUtils.isEmpty(regActivity.serverPath_license) && regActivity.bmp_license == null)
            return;

        String number_0;

        if (isNewLicense) {
            number_0 = et_driver_license_number_0.getText().toString();
        } else {
            number_0 = tv_license_number_0.getText().toString();
        }
        // In the old format, "서울" + "22" + "333333" + "44" also comes to 12 characters, the same
        // length as a new number with a two-digit prefix.
        driver_license_number = number_0 + et_driver_license_number_1.getText().toString() + et_driver_license_number_2.getText().toString() + et_driver_license_number_3.getText().toString();

        // Only the length is checked: 12 or more characters enables next, so 11 characters keeps
        // it off.
        if (driver_license_number.length() < 12) {
            isNext = false;
        } else {
            isNext = true;
        }

        if (isNext) {
            ll_btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_rounded_5_061539));
            tv_next_text.setTextColor(regActivity.getColor(R.color.colorText_yellow_FFBC00));
        } else {
            ll_btn_next.setBackgroundColor(getResources().getColor(R.color.colorBG_blue_2E4172));
            tv_next_text.setTextColor(regActivity.getColor(R.color.text_Default));
        }
    }
}
