/*
 * Builds a confirmation dialog for completing a drive, where the caller supplies only a
 * positive-button listener and an optional dismiss listener. build() inflates the layout and wires
 * three controls. Confirm forwards to the listener the way an AlertDialog positive button would.
 * Cancel and the close icon just dismiss. The back key is ignored.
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

public class DriveCompleteConfirmDialog extends Dialog {

    public DriveCompleteConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * The empty body makes the back key do nothing while this dialog is open.
     */
    @Override
    public void onBackPressed() {
    }

    public static class Builder {
        Context context;
        boolean isCancelable = true;
        View contentView;
        DialogInterface.OnDismissListener dismissListener;
        /**
         * Set only through setPositiveButton. While it is null, the positive button does nothing
         * and the dialog stays open.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        public DriveCompleteConfirmDialog build() {
            final DriveCompleteConfirmDialog dialog = new DriveCompleteConfirmDialog(context, R.style.dialog_transparent);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_drive_complete_confirm, null);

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
            RelativeLayout btnNegative = contentView.findViewById(R.id.rl_btn_negative);
            RelativeLayout btnPositive = contentView.findViewById(R.id.rl_btn_positive);
            /**
             * 취소 눌렀을 때...
             */
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveButtonClickListener != null) {
                        // The callback receives this dialog and BUTTON_POSITIVE, and the dialog
                        // closes only after the callback returns.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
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
