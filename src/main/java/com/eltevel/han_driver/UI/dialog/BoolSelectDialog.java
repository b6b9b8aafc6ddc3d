/*
 * Builds a yes/no confirmation dialog with an optional title and body text. The caller sets the
 * texts and a SendListener on the Builder, then build() inflates the layout, wires the buttons and
 * returns the dialog without showing it. Cancel reports false and confirm reports true to the
 * listener, then the dialog closes. The close icon and the back key dismiss without any report, so
 * the listener hears only an explicit choice.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;

/**
 * Bool형 Dialog
 */
public class BoolSelectDialog extends Dialog {

    public BoolSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface SendListener {
        void onClickBtn(View view, boolean isConfirm);

    }

    /**
     * dismiss() is called directly, so back closes the dialog even when the cancelable flag is
     * false. The listener is not told.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static class Builder {
        Context context;
        String title, contents;
        boolean isCancelable = true;
        private SendListener sendListener;
        View contentView;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public BoolSelectDialog build() {
            final BoolSelectDialog dialog = new BoolSelectDialog(context, R.style.dialog_transparent);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_bool_select, null);
            URTextView tv_title = contentView.findViewById(R.id.tv_title);
            // Each text view is made visible and filled only when its text is non-empty. A null or
            // empty value leaves the view as the layout defines it.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
            URTextView tv_contents = contentView.findViewById(R.id.tv_contents);
            if (!TextUtils.isEmpty(contents)) {
                tv_contents.setVisibility(View.VISIBLE);
                tv_contents.setText(contents);
            }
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
            RelativeLayout rl_cancel = contentView.findViewById(R.id.rl_cancel);
            RelativeLayout rl_confirm = contentView.findViewById(R.id.rl_confirm);
            /**
             * 취소 눌렀을 때...
             */
            rl_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss, so it runs while the dialog is still
                    // showing and before any dismiss listener fires.
                    sendListener.onClickBtn(view, false);
                    dialog.dismiss();
                }
            });
            rl_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendListener.onClickBtn(view, true);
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
