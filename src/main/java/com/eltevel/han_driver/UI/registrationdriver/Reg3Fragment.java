/*
 * Handles the own-photo step: tapping the image opens the camera through RegActivity, and
 * nextCheck enables the next button once the activity holds that photo as a server path or a
 * bitmap. After a certification return, onResume shows the stored photo or turns its label red.
 * The next button advances the pager by two pages when driverType is 0 and by one page otherwise.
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
import androidx.fragment.app.Fragment;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class Reg3Fragment extends Fragment implements View.OnClickListener {
    View view;
    RegActivity regActivity;

    SimpleDraweeView sdv_image_my_photo;

    LinearLayout ll_btn_next;
    URTextView tv_next_text;

    boolean isNext = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regActivity = (RegActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reg3, container, false);

        sdv_image_my_photo = view.findViewById(R.id.sdv_image_my_photo);
        sdv_image_my_photo.setOnClickListener(this);

        ll_btn_next = view.findViewById(R.id.ll_btn_next);
        ll_btn_next.setOnClickListener(this);
        tv_next_text = view.findViewById(R.id.tv_next_text);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        regActivity.set_title("내사진 등록");

        regActivity.step_view(3);

        // Stored data is restored only on a certification return; otherwise the views keep their
        // current state.
        if (regActivity.CERTIFICATION_RETURN) {
            //내사진
            if (!regActivity.serverPath_my_photo.isEmpty()) {
                sdv_image_my_photo.setImageURI(regActivity.serverPath_my_photo);
            } else {
                URTextView tv_image_title = view.findViewById(R.id.tv_image_title);
                tv_image_title.setTextColor(Color.RED);
            }

            nextCheck();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_image_my_photo://내사진
                regActivity.selectPhotoType = RegActivity.PhotoType.MY_PHOTO;
                // Unlike the license and vehicle photos, this photo goes straight to the camera
                // rather than through the camera-or-album choice.
                regActivity.camera(RegActivity.PhotoType.MY_PHOTO);
                break;

            case R.id.ll_btn_next://다음버튼
                if (isNext) {
                    int currentIndex = regActivity.viewPager2.getCurrentItem();

                    // driverType 0 skips one page, so from index 2 the pager jumps to 4 instead of
                    // 3.
                    if (regActivity.driverType == 0)
                        currentIndex += 2;
                    else
                        currentIndex++;

                    regActivity.viewPager2.setCurrentItem(currentIndex);

                }
                break;
        }
    }

    void nextCheck() {
        // Returns without any change when no photo exists; once a photo exists, isNext becomes
        // true and nothing in this class sets it back to false.
        if (TextUtils.isEmpty(regActivity.serverPath_my_photo) && regActivity.bmp_my_photo == null)
            return;

        isNext = true;
        ll_btn_next.setBackground(getResources().getDrawable(R.drawable.bg_btn_rounded_5_061539));
        tv_next_text.setTextColor(regActivity.getColor(R.color.colorText_yellow_FFBC00));

    }
}
