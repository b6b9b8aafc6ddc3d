/*
 * Builds a modal time picker from two NumberPickers: hours 00 to 23 and minutes in five-minute
 * steps, both preset from the device's current local time. Confirm formats the picked values as
 * "HH : MM" text, passes it to the SendListener, then dismisses. The close and cancel buttons only
 * dismiss, and back presses are ignored. Set the listeners on the Builder before build(), because
 * build reads them once.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.eltevel.han_driver.R;

import java.time.LocalTime;

public class TimeSelectDialog extends Dialog {

    /**
     * Receives the picked time as text such as "09 : 35", not as numbers.
     */
    public interface SendListener {
        void onClickBtn(View view, String time);
    }

    /**
     * This is an empty override without a super call, so the back key does not close the dialog;
     * only its buttons do.
     */
    @Override
    public void onBackPressed() {
    }

    public TimeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder {
        View contentView;
        Context context;
        boolean isCancelable = true;
        DialogInterface.OnDismissListener dismissListener;
        private SendListener sendListener;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public TimeSelectDialog build(){
            final TimeSelectDialog dialog = new TimeSelectDialog(context, R.style.dialog_transparent);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_time_select, null);

            NumberPicker picker_hour = contentView.findViewById(R.id.picker_hour);
            NumberPicker minutePicker = contentView.findViewById(R.id.picker_minute);

            // Labels for hour picker values 0 to 23. The picker value is the index into this
            // array, which keeps the leading zeros.
            String[] nums = new String[] {"00", "01", "02", "03", "04", "05", "06", "07",
                    "08", "09", "10", "11", "12", "13", "14",
                    "15", "16", "17", "18", "19", "20", "21",
                    "22", "23"};

            // Twelve labels in five-minute steps, so a minute picker value v stands for minute 5 ×
            // v.
            String[] nums2 = new String[] {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

            picker_hour.setDisplayedValues(nums);
            minutePicker.setDisplayedValues(nums2);

            picker_hour.setMinValue(0);
            picker_hour.setMaxValue(23);

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(11); // nums2 배열의 0~11

            LocalTime now = LocalTime.now();

            // Minutes are rounded down to the previous five-minute slot. For example, 37 gives 37
            // / 5 = 7, which displays "35".
            int currentHour = now.getHour();
            int currentMinute = now.getMinute();

            // 시
            picker_hour.setValue(currentHour); // nums 배열 인덱스
            // 분
            int tempMinute = currentMinute / 5; // 0~4이면 0, 5~9이면 1, 10~14이면 2 ...
            minutePicker.setValue(tempMinute); // nums2 배열 인덱스

            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            RelativeLayout btnNegative = contentView.findViewById(R.id.rl_btn_negative);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            RelativeLayout btnPositive = contentView.findViewById(R.id.rl_btn_positive);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Labels are read back through each picker's displayed values, so the text
                    // keeps its zero padding. For example, hour value 9 and minute index 7 give
                    // "09 : 35".
                    String[] strHour = picker_hour.getDisplayedValues();
                    String hour = strHour[picker_hour.getValue()];

                    String[] strMinute = minutePicker.getDisplayedValues();
                    String minute = strMinute[minutePicker.getValue()];

                    String time = hour + " : " + minute;
                    sendListener.onClickBtn(view, time);
                    dialog.dismiss();
                }
            });

            if (dismissListener != null){
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);

            return dialog;
        }

        public void click(){
            Toast.makeText(context, "click", Toast.LENGTH_SHORT).show();
        }
    }
}
