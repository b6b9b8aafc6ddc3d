/*
 * Builds a modal year-and-month picker from two NumberPickers preset to the current date from
 * Calendar. Confirm hands the picked year and month to the SendListener, then dismisses. Close and
 * cancel only dismiss, and the back key does nothing. Builder setters must run before build(),
 * which wires everything once.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.eltevel.han_driver.R;

import java.util.Calendar;

public class YearMonthDialog extends Dialog {

    public interface SendListener {
        /**
         * month arrives as 1 to 12, not as Calendar's zero-based month, and year comes from the
         * fixed 2010 to 2040 picker.
         */
        void onClickBtn(View view, int year, int month);
    }

    /**
     * Left empty, so back presses are swallowed and the dialog stays open.
     */
    @Override
    public void onBackPressed() {
    }

    public YearMonthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder {
        View contentView;
        Context context;
        boolean isCancelable = true;
        DialogInterface.OnDismissListener dismissListener;
        private SendListener sendListener;
        private DatePickerDialog.OnDateSetListener listener;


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

        public YearMonthDialog build(){
            final YearMonthDialog dialog = new YearMonthDialog(context, R.style.dialog_transparent);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_year_month, null);

            NumberPicker monthPicker = contentView.findViewById(R.id.picker_month);
            NumberPicker yearPicker = contentView.findViewById(R.id.picker_year);

            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so adding 1 maps it onto the picker's 1 to 12 range;
            // March gives 2 + 1 = 3.
            int month = cal.get (Calendar.MONTH) + 1;

            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            monthPicker.setValue(month);

            int year = cal.get ( Calendar.YEAR ) ;

            // The year range is fixed at 2010 to 2040, whatever the current year is.
            yearPicker.setMinValue(2010);
            yearPicker.setMaxValue(2040);
            yearPicker.setValue(year);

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
                    // Picker values are passed unchanged, with no conversion back to a zero-based
                    // month.
                    sendListener.onClickBtn(view, yearPicker.getValue(), monthPicker.getValue());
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
    }
}
