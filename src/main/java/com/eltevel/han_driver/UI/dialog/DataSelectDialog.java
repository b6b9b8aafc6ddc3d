/*
 * Builds a picker dialog that lets the user choose one string from a list and reports both the
 * string and its position. The Builder takes the list, an optional title and a SendListener.
 * build() loads the list into a NumberPicker whose values are indices into that list. Confirm
 * reads the current index back and passes it to the listener. The close icon dismisses with no
 * callback, and the back key is ignored.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;

import java.util.ArrayList;
import java.util.List;

public class DataSelectDialog extends Dialog {

    public DataSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface SendListener {
        void onClickBtn(View view, String data, int index);

    }

    /**
     * The body is empty, so the back key does nothing here, unlike the other dialogs in this
     * package, which dismiss on back.
     */
    @Override
    public void onBackPressed() {
    }

    public static class Builder {
        Context context;
        boolean isCancelable = true;
        String title = "";
        private SendListener sendListener;
        View contentView;
        DialogInterface.OnDismissListener dismissListener;
        /**
         * setDataList replaces this with the caller's own list object. Changes the caller makes to
         * that list before build therefore show in the picker.
         */
        List<String> dataList = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setDataList(List<String> dataList) {
            this.dataList = dataList;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        public DataSelectDialog build() {
            final DataSelectDialog dialog = new DataSelectDialog(context, R.style.dialog_transparent);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_data_select, null);
            // An empty or null title leaves the layout's own title text in place.
            if (!TextUtils.isEmpty(title)) {
                URTextView tv_title = contentView.findViewById(R.id.tv_title);
                tv_title.setText(title);
            }
            final NumberPicker picker_data = contentView.findViewById(R.id.picker_data);
            // The picker shows strings, but its value is an index: the range 0 to size-1 maps one
            // to one onto the array. Three names, for example, give the range 0..2, starting on
            // the first. An empty list would set the maximum to -1, which NumberPicker rejects, so
            // the list needs at least one entry.
            picker_data.setDisplayedValues(dataList.toArray(new String[dataList.size()]));
            picker_data.setMinValue(0);
            picker_data.setMaxValue(dataList.size() - 1);
            picker_data.setValue(0);

            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            /**
             * 닫기 눌렀을 때...
             */
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            RelativeLayout btnPositive = contentView.findViewById(R.id.rl_btn_positive);
            /**
             * 확인 눌렀을 때...
             */
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is read from the picker's own displayed array at the current value.
                    // For example, value 1 over [A, B, C] sends "B" with index 1.
                    String[] strValue = picker_data.getDisplayedValues();
                    String value = strValue[picker_data.getValue()];
                    int index = picker_data.getValue();
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    sendListener.onClickBtn(view, value, index);
                    dialog.dismiss();
                }
            });


            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);
            return dialog;
        }
    }
}
