/*
 * Builds a message dialog in two phases. The Builder setters only store text, flags and listeners.
 * build() inflates the layout, fills the views that have values, wires the four controls and
 * returns a dialog that has not yet been shown. The negative button is hidden unless negativeText
 * is set, while the positive button is always present.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltevel.han_driver.R;

/**
 * Message dialog with a title, a message, an optional negative button, a positive button and a
 * close (X) button. The button listeners get the dialog and dismiss it themselves.
 */
public class MessageDialog extends Dialog {

    /**
     * A theme is required; build always passes the transparent dialog style.
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        /**
         * Both flags default to true, so without any setter call the dialog can be cancelled and
         * shows the X.
         */
        boolean isCancelable = true;
        boolean isCloseButtonShow = true;
        /**
         * If a listener is left null, its button simply dismisses the dialog.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text keeps the label from the layout, but the listener is still attached.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCloseButtonShow(boolean show) {
            isCloseButtonShow = show;
            return this;
        }

        /**
         * Each call inflates a new view and creates a new dialog, so one Builder can produce
         * several independent dialogs.
         */
        public MessageDialog build() {
            final MessageDialog dialog = new MessageDialog(context, R.style.dialog_transparent);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_builder, null);

            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            TextView tvMessage = contentView.findViewById(R.id.tv_message);
            Button btnNegative = contentView.findViewById(R.id.btn_negative);
            Button btnPositive = contentView.findViewById(R.id.btn_positive);
            View btnClose = contentView.findViewById(R.id.btn_close);

            // A null title or message leaves whatever text the layout defines.
            if (title != null) {
                tvTitle.setText(title);
            }
            if (message != null) {
                tvMessage.setText(message);
            }

            btnClose.setVisibility(isCloseButtonShow ? View.VISIBLE : View.GONE);
            // The X button only dismisses; it never calls either button listener.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The negative button shows only when a caller set it.
            if (negativeText != null) {
                btnNegative.setText(negativeText);
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, setNegativeButton with text and a null listener gives a
                        // visible button that just closes the dialog.
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // Unlike the negative button, this one stays visible even when no text was set.
            if (positiveText != null) {
                btnPositive.setText(positiveText);
            }
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(contentView);
            // With false, the back key and a touch outside no longer close the dialog, so the
            // buttons or the X are the only way out.
            dialog.setCancelable(isCancelable);
            return dialog;
        }
    }
}
