/*
 * Builds a dialog that asks whether a setting should come from GPS or be entered by hand. The
 * caller registers a SendListener on the Builder, and build() inflates the layout and wires the
 * two choice rows and a close icon. Choosing a row reports true for GPS or false for manual, then
 * dismisses. The close icon and the back key dismiss without a report.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltevel.han_driver.R;

/**
 * GPS설정, 수동설정 Dialog
 */
public class GPSandManualDialog extends Dialog {

    public GPSandManualDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface SendListener {
        void onClickBtn(View v, boolean isGps);

    }

    /**
     * dismiss() is called directly, so back closes the dialog whatever the cancelable flag says,
     * and the listener is not told.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static class Builder {
        Context context;
        boolean isCancelable = true;
        private GPSandManualDialog.SendListener sendListener;
        View contentView;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public GPSandManualDialog.Builder setSendListener(GPSandManualDialog.SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public GPSandManualDialog.Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        public GPSandManualDialog build() {
            final GPSandManualDialog dialog = new GPSandManualDialog(context, R.style.dialog_transparent);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_gps_manual, null);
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
            RelativeLayout rl_gps = contentView.findViewById(R.id.rl_gps);
            RelativeLayout rl_manual = contentView.findViewById(R.id.rl_manual);
            /**
             * GPS설정
             */
            rl_gps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // true means GPS and false means manual. The listener runs before the dialog
                    // is dismissed.
                    sendListener.onClickBtn(view, true);
                    dialog.dismiss();
                }
            });
            /**
             * 수동설정
             */
            rl_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendListener.onClickBtn(view, false);
                    dialog.dismiss();
                }
            });


            // The dismiss listener fires on every way of closing, including after a choice, so on
            // its own it cannot tell a choice from a plain close.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);
            return dialog;
        }
    }
}
