/*
 * Runs the vehicle-documents step, which collects three images: the car front, the registration
 * card and the insurance, each chosen through RegActivity's camera-or-album picker under its own
 * PhotoType. nextCheck enables the next button only once the activity holds all three, each as a
 * server path or a bitmap. onResume sets step 4 and shows or hides the main layout and title based
 * on the activity's totalCount; after a certification return it also restores the stored images or
 * turns the labels of missing ones red. onPause hides the layout and clears the title again.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.facebook.drawee.view.SimpleDraweeView;

//차량 관련 등록
public class Reg4Fragment extends Fragment implements View.OnClickListener {

    View view;
    RegActivity regActivity;

    SimpleDraweeView sdv_image_car_front, sdv_image_vehicle_registration_card, sdv_image_insurance;

    LinearLayout ll_btn_next;
    URTextView tv_next_text;
    /**
     * Main content container; onResume shows or hides it, and onPause always hides it.
     */
    ConstraintLayout cl_main;

    boolean isNext = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regActivity = (RegActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg4, container, false);

        sdv_image_car_front = view.findViewById(R.id.sdv_image_car_front);
        sdv_image_car_front.setOnClickListener(this);

        sdv_image_vehicle_registration_card = view.findViewById(R.id.sdv_image_vehicle_registration_card);
        sdv_image_vehicle_registration_card.setOnClickListener(this);

        sdv_image_insurance = view.findViewById(R.id.sdv_image_insurance);
        sdv_image_insurance.setOnClickListener(this);

        ll_btn_next = view.findViewById(R.id.ll_btn_next);
        ll_btn_next.setOnClickListener(this);
        tv_next_text = view.findViewById(R.id.tv_next_text);
        cl_main = view.findViewById(R.id.cl_main);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        regActivity.step_view(4);

        // With a totalCount of 4 the content and title stay hidden; with any other count they are
        // shown with this step's title.
        if (regActivity.totalCount == 4) {
            cl_main.setVisibility(View.GONE);
            regActivity.set_title("");
        } else {
            cl_main.setVisibility(View.VISIBLE);
            regActivity.set_title("차량 관련 등록");
        }

        // Each of the three documents is restored separately, so one missing image turns only its
        // own label red.
        if (regActivity.CERTIFICATION_RETURN) {
            //차량 정면 사진
            if (!regActivity.serverPath_carFront.isEmpty()) {
                sdv_image_car_front.setImageURI(regActivity.serverPath_carFront);
            } else {
                URTextView tv_image_car_front = view.findViewById(R.id.tv_image_car_front);
                tv_image_car_front.setTextColor(Color.RED);
            }

            if (!regActivity.serverPath_registrationCard.isEmpty()) {
                sdv_image_vehicle_registration_card.setImageURI(regActivity.serverPath_registrationCard);
            } else {
                URTextView tv_image_vehicle_registration_card = view.findViewById(R.id.tv_image_vehicle_registration_card);
                tv_image_vehicle_registration_card.setTextColor(Color.RED);
            }

            if (!regActivity.serverPath_insurance.isEmpty()) {
                sdv_image_insurance.setImageURI(regActivity.serverPath_insurance);
            } else {
                URTextView tv_image_insurance = view.findViewById(R.id.tv_image_insurance);
                tv_image_insurance.setTextColor(Color.RED);
            }

            nextCheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Because the content is hidden on pause, it reappears only through the totalCount check
        // in onResume.
        cl_main.setVisibility(View.GONE);
        regActivity.set_title("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_image_car_front://차량 정면 사진

                // Each photo tap stores its PhotoType as selectPhotoType and passes the same type
                // to the picker.
                regActivity.selectPhotoType = RegActivity.PhotoType.CAR_FRONT;
                regActivity.selectCameraAndAlbum(RegActivity.PhotoType.CAR_FRONT);
                break;

            case R.id.sdv_image_vehicle_registration_card://차량 등록증 사진

                regActivity.selectPhotoType = RegActivity.PhotoType.REGISTRATION_CARD;

                regActivity.selectCameraAndAlbum(RegActivity.PhotoType.REGISTRATION_CARD);
                break;

            case R.id.sdv_image_insurance://보험증 사진

                regActivity.selectPhotoType = RegActivity.PhotoType.INSURANCE;
                regActivity.selectCameraAndAlbum(RegActivity.PhotoType.INSURANCE);
                break;

            case R.id.ll_btn_next://다음버튼
                // Moves forward exactly one page, and only after nextCheck has enabled the button.
                if (isNext) {
                    int currentIndex = regActivity.viewPager2.getCurrentItem();
                    currentIndex++;
                    regActivity.viewPager2.setCurrentItem(currentIndex);
                }
                break;
        }
    }

    void nextCheck() {
        // Each check returns early when its document has neither a server path nor a bitmap,
        // leaving isNext unchanged; all three must pass before the button is enabled.
        if (TextUtils.isEmpty(regActivity.serverPath_carFront) && regActivity.bmp_car_front == null)
            return;

        if (TextUtils.isEmpty(regActivity.serverPath_registrationCard) && regActivity.bmp_registration_card == null)
            return;

        if (TextUtils.isEmpty(regActivity.serverPath_insurance) && regActivity.bmp_insurance == null)
            return;

        // isNext starts false, and this is the only place in the class that sets it, always to
        // true.
        isNext = true;
        ll_btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_rounded_5_061539));
        tv_next_text.setTextColor(regActivity.getColor(R.color.colorText_yellow_FFBC00));
    }
}
