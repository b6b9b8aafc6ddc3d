/*
 * Collects the driver's name, resident number (6 front and 7 back digits), address with a detail
 * part, a recommender code and one of six insurance options, and stores them in fields of the host
 * RegActivity. onCreateView binds the views. onResume, in the CERTIFICATION_RETURN flow, refills
 * the views from those activity fields and marks the labels of empty values in red. The next
 * button runs regCheck, which copies the inputs into the activity before validating them. If every
 * check passes, it calls regActivity.imageConvertByte; an empty recommender code instead opens a
 * dialog whose confirm button makes that call.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import android.content.DialogInterface;
import android.graphics.Color;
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
import com.eltevel.han_driver.UI.dialog.MessageDialog;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;

public class Reg5Fragment extends Fragment implements View.OnClickListener {

    RegActivity regActivity;
    View view;
    UREditText et_name, et_resident_number_front, et_resident_number_back, et_address_detail, et_recommender_code;
    URTextView tv_address;
    ImageView iv_insurance_no_reg, iv_insurance_company, iv_insurance_month,
            iv_insurance_per_case, iv_insurance_individual, iv_insurance_share;
    LinearLayout ll_btn_next;
    URTextView tv_next_text;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RegActivity, or this cast throws ClassCastException; every other
        // method reads and writes shared state through this reference.
        regActivity = (RegActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg5, container, false);
        et_name = view.findViewById(R.id.et_name);
        et_resident_number_front = view.findViewById(R.id.et_resident_number_front);
        et_resident_number_back = view.findViewById(R.id.et_resident_number_back);
        et_address_detail = view.findViewById(R.id.et_address_detail);
        et_recommender_code = view.findViewById(R.id.et_recommender_code);
        // A click here never changes the field; onClick only shows a toast when the code is
        // locked.
        et_recommender_code.setOnClickListener(this);
        tv_address = view.findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        iv_insurance_no_reg = view.findViewById(R.id.iv_insurance_no_reg);
        iv_insurance_no_reg.setOnClickListener(this);
        iv_insurance_company = view.findViewById(R.id.iv_insurance_company);
        iv_insurance_company.setOnClickListener(this);
        iv_insurance_month = view.findViewById(R.id.iv_insurance_month);
        iv_insurance_month.setOnClickListener(this);
        iv_insurance_per_case = view.findViewById(R.id.iv_insurance_per_case);
        iv_insurance_per_case.setOnClickListener(this);
        iv_insurance_individual = view.findViewById(R.id.iv_insurance_individual);
        iv_insurance_individual.setOnClickListener(this);
        iv_insurance_share = view.findViewById(R.id.iv_insurance_share);
        iv_insurance_share.setOnClickListener(this);
        ll_btn_next = view.findViewById(R.id.ll_btn_next);
        ll_btn_next.setOnClickListener(this);
        tv_next_text = view.findViewById(R.id.tv_next_text);
        // Outside the return flow, option 0 starts selected, which also writes 0 into
        // regActivity.insuranceType; in the return flow, onResume restores the saved type instead.
        if (!regActivity.CERTIFICATION_RETURN) {
            insuranceType(0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        regActivity.set_title("기사님 정보 등록");
        // The step indicator shows this screen as step 4 when totalCount is 4, and as step 5
        // otherwise.
        if (regActivity.totalCount == 4) {
            regActivity.step_view(4);
        } else {
            regActivity.step_view(5);
        }
        // Refilling runs on every resume, so values written by regCheck on an earlier attempt come
        // back into the views.
        if (regActivity.CERTIFICATION_RETURN) {
            tv_next_text.setText("수정하기");
            if (!TextUtils.isEmpty(regActivity.name)) {
                et_name.setText(regActivity.name);
            } else {
                ((URTextView) view.findViewById(R.id.tv_name)).setTextColor(Color.RED);
            }
            if (!TextUtils.isEmpty(regActivity.resident_number)) {
                // regCheck stores the front 6 and back 7 digits joined, so a passed check leaves 13.
                // A failed check may store fewer digits; the fields then keep what was typed.
                if (regActivity.resident_number.length() >= 13) {
                    et_resident_number_front.setText(regActivity.resident_number.substring(0, 6));
                    et_resident_number_back.setText(regActivity.resident_number.substring(6));
                }
            } else {
                ((URTextView) view.findViewById(R.id.tv_resident_number)).setTextColor(Color.RED);
            }
            if (!TextUtils.isEmpty(regActivity.address_total)) {
                // regCheck joins the address and the detail with two spaces, so the last double
                // space splits them; e.g. "Main St 5  Apt2" gives spacingPos 9, "Main St 5" for
                // tv_address and " Apt2" trimmed to "Apt2".
                int spacingPos = regActivity.address_total.lastIndexOf("  ");
                // Without a double space, the last single space is used; with no space at all,
                // spacingPos stays -1 and substring(0, -1) throws.
                if (spacingPos == -1) {
                    spacingPos = regActivity.address_total.lastIndexOf(" ");
                }
                // Any exception from the split is swallowed, so both address views keep their
                // current text.
                try {
                    tv_address.setText(regActivity.address_total.substring(0, spacingPos).replace("  ", " "));
                    et_address_detail.setText(regActivity.address_total.substring(spacingPos + 1).replace("  ", " ").trim());
                } catch (Exception e) {
                }
            } else {
                ((URTextView) view.findViewById(R.id.tv_address_label)).setTextColor(Color.RED);
            }
            if (!TextUtils.isEmpty(regActivity.recommender_code)) {
                et_recommender_code.setText(regActivity.recommender_code);
                // A stored code becomes non-focusable and cannot be edited; tapping it then shows
                // the toast at the recommender case in onClick.
                et_recommender_code.setFocusable(false);
            }
            // Reapplies the saved selection over the one that onCreateView may have set.
            insuranceType(regActivity.insuranceType);
        }
    }

    @Override
    public void onClick(View v) {
        // The six insurance images map to indexes 0 to 5, the same indexes insuranceType
        // highlights.
        switch (v.getId()) {
            case R.id.tv_address:
                regActivity.addressRequest();
                break;
            case R.id.iv_insurance_no_reg:
                insuranceType(0);
                break;
            case R.id.iv_insurance_company:
                insuranceType(1);
                break;
            case R.id.iv_insurance_month:
                insuranceType(2);
                break;
            case R.id.iv_insurance_per_case:
                insuranceType(3);
                break;
            case R.id.iv_insurance_individual:
                insuranceType(4);
                break;
            case R.id.iv_insurance_share:
                insuranceType(5);
                break;
            case R.id.et_recommender_code:
                // The toast shows when a code is already stored or the return flow is active;
                // otherwise the tap only focuses the field as usual.
                if (!TextUtils.isEmpty(regActivity.recommender_code) || regActivity.CERTIFICATION_RETURN) {
                    Toast.makeText(regActivity, "반려 상태에서는 변경할 수 없습니다.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_btn_next:
                // When regCheck returns false, either a toast has explained the failure or the
                // no-recommender dialog will make the imageConvertByte call itself.
                if (regCheck()) {
                    regActivity.imageConvertByte();
                }
                break;
        }
    }

    /**
     * Stores the index in the activity and switches exactly one of the six images on; a value
     * outside 0 to 5 is still stored but leaves all six off.
     */
    void insuranceType(int _type) {
        regActivity.insuranceType = _type;
        iv_insurance_no_reg.setBackgroundResource(_type == 0 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_insurance_company.setBackgroundResource(_type == 1 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_insurance_month.setBackgroundResource(_type == 2 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_insurance_per_case.setBackgroundResource(_type == 3 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_insurance_individual.setBackgroundResource(_type == 4 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
        iv_insurance_share.setBackgroundResource(_type == 5 ? R.drawable.ic_combo_on_yellow : R.drawable.ic_combo_off);
    }

    /**
     * Returns true only when every check passes and a recommender code is present.
     */
    boolean regCheck() {
        String name = et_name.getText().toString().replace(" ", "");
        String residentNumberFront = et_resident_number_front.getText().toString().replace("-", "").replace(" ", "");
        String residentNumberBack = et_resident_number_back.getText().toString().replace("-", "").replace(" ", "");
        String address = tv_address.getText().toString();
        String addressDetail = et_address_detail.getText().toString().replace(" ", "");
        String recommenderCode = et_recommender_code.getText().toString().replace("-", "").replace(" ", "");

        // The activity fields are written before any check, so even a failed attempt keeps the
        // partial input that onResume reads back.
        regActivity.name = name;
        regActivity.resident_number = residentNumberFront + residentNumberBack;
        // The detail has its spaces removed, so it never contains the two-space separator that
        // onResume splits on.
        regActivity.address_total = address + "  " + et_address_detail.getText().toString().replace(" ", "");
        regActivity.recommender_code = recommenderCode;

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(regActivity, "이름을 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only the lengths are checked, after dashes and spaces are removed; whether the
        // characters are digits is not.
        if (residentNumberFront.length() != 6) {
            Toast.makeText(regActivity, "주민번호 앞자리를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (residentNumberBack.length() != 7) {
            Toast.makeText(regActivity, "주민번호 뒷자리를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(address)) {
            Toast.makeText(regActivity, "주소를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(addressDetail)) {
            Toast.makeText(regActivity, "세부주소를 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Dashes and spaces are removed from the code first, so a code typed with them still
        // matches a phone_number written without them.
        if (regActivity.phone_number.equals(recommenderCode)) {
            Toast.makeText(regActivity, "자신은 추천할 수 없습니다.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // An empty code is allowed only through the dialog: "close" dismisses it and moves focus
        // back to the code field, while "register" calls imageConvertByte directly.
        if (TextUtils.isEmpty(recommenderCode)) {
            new MessageDialog.Builder(regActivity)
                    .setTitle("[안내]")
                    .setMessage("추천인이 없습니다.\n추천인 없이 등록하시겠습니까?")
                    .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int _which) {
                            _dialog.dismiss();
                            et_recommender_code.requestFocus();
                        }
                    })
                    .setPositiveButton("등록", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int _which) {
                            _dialog.dismiss();
                            regActivity.imageConvertByte();
                        }
                    })
                    .build().show();
            return false;
        }
        return true;
    }
}
