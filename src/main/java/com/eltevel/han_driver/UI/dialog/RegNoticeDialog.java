/*
 * Shows a registration-status notice that has no back-key or outside-touch close; its bottom
 * button dismisses it. build() first sets the default notice layout. The auth-wait branch and then
 * the reject branch each rewrite texts and visibility in that order, so when both flags are set
 * the reject texts win. The bottom button calls the optional SendListener and then dismisses,
 * which also fires any dismiss listener.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;

public class RegNoticeDialog extends Dialog {
    public RegNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Left empty, so the back key neither cancels nor dismisses.
     */
    @Override
    public void onBackPressed() {
    }

    public static class Builder {
        Context context;
        View contentView;
        /**
         * isReject switches on the reject layout and isAuthWait the waiting layout; both default
         * to off, which gives the plain notice.
         */
        boolean isReject = false;
        boolean isAuthWait = false;
        /**
         * Starts as an empty string, so without setReason the reject branch hides the reason
         * block; TextUtils.isEmpty treats null the same way.
         */
        String reason = "";
        boolean isStep1Change = false;
        boolean isStep2Change = false;
        boolean isStep3Change = false;
        boolean isStep4Change = false;
        boolean isStep5Change = false;

        /**
         * The Builder has no setter for this, so build() passes false and touching outside does
         * not close the dialog.
         */
        boolean isCancelable = false;
        DialogInterface.OnDismissListener dismissListener;
        private SendListener sendListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setIsReject(boolean _isReject) {
            this.isReject = _isReject;
            return this;
        }

        public Builder setReason(String _reason) {
            this.reason = _reason;
            return this;
        }


        public Builder setIsAuthWait(boolean _isAuthWait) {
            this.isAuthWait = _isAuthWait;
            return this;
        }

        /**
         * The five step flags are read only in the reject branch, where each true flag shows its
         * matching check mark. A false flag hides nothing and leaves the layout's own visibility
         * in place.
         */
        public Builder setStepChange(boolean _isStep1ChangePoint,boolean _isStep2ChangePoint,boolean _isStep3ChangePoint,boolean _isStep4ChangePoint,boolean _isStep5ChangePoint) {
            this.isStep1Change = _isStep1ChangePoint;
            this.isStep2Change = _isStep2ChangePoint;
            this.isStep3Change = _isStep3ChangePoint;
            this.isStep4Change = _isStep4ChangePoint;
            this.isStep5Change = _isStep5ChangePoint;

            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public RegNoticeDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final RegNoticeDialog dialog = new RegNoticeDialog(context, R.style.Theme_AppCompat);
            contentView = inflater.inflate(R.layout.dialog_reg_notice, null);

            URTextView tv_title = contentView.findViewById(R.id.tv_title);
            URTextView tv_contents = contentView.findViewById(R.id.tv_contents);
            URTextView tv_step_title = contentView.findViewById(R.id.tv_step_title);
            URTextView tv_next_text = contentView.findViewById(R.id.tv_next_text);
            //Step별 수정에 따른 체크 표시 값
                URTextView tv_step1 = contentView.findViewById(R.id.tv_step1);
                URTextView tv_step2 = contentView.findViewById(R.id.tv_step2);
                URTextView tv_step3 = contentView.findViewById(R.id.tv_step3);
                URTextView tv_step4 = contentView.findViewById(R.id.tv_step4);
                URTextView tv_step5 = contentView.findViewById(R.id.tv_step5);

                LinearLayout ll_notice_info_description = contentView.findViewById(R.id.ll_notice_info_description);
                LinearLayout ll_reject_info = contentView.findViewById(R.id.ll_reject_info);
                URTextView tv_reject_reason = contentView.findViewById(R.id.tv_reject_reason);


            // Resetting the two blocks first gives the default state that the later branches
            // override.
            ll_notice_info_description.setVisibility(View.VISIBLE);
            ll_reject_info.setVisibility(View.GONE);
            // Hides the bottom message and the description and paints the message box red. These
            // changes remain even if the reject branch below also runs.
            if(isAuthWait) {
                tv_title.setText("인증 대기");
                tv_next_text.setText("닫기");
                URTextView tv_bottom_msg = contentView.findViewById(R.id.tv_bottom_msg);
                tv_bottom_msg.setVisibility(View.GONE);
                tv_contents.setText("현재 인증 대기 상태입니다.\n인증 후 사용하실 수 있습니다.");
                ll_notice_info_description.setVisibility(View.GONE);

                URTextView tv_auth_meg_box = contentView.findViewById(R.id.tv_auth_meg_box);
                tv_auth_meg_box.setBackgroundResource(R.drawable.bg_tutorial_round_1_red);
            }
                // Runs after the auth-wait branch, so with both flags set its title, contents and
                // button text replace the waiting ones.
                if (isReject) {
                    //기사등록 반려되었을때

                tv_title.setText("기사등록 반려");
                tv_title.setTextColor(Color.RED);

                    tv_contents.setText("기사등록이 반려 되었습니다. 아래 항목을 확인하시고 수정하여 다시 등록해 주세요.");
                tv_step_title.setText("수정항목");
                    tv_next_text.setText("수정하기");

                //Step별 수정에 따른 체크 표시 값
                if (isStep1Change == true) {
                    tv_step1.setVisibility(View.VISIBLE);
                }
                if (isStep2Change == true) {
                    tv_step2.setVisibility(View.VISIBLE);
                }
                if (isStep3Change == true) {
                    tv_step3.setVisibility(View.VISIBLE);
                }
                if (isStep4Change == true) {
                    tv_step4.setVisibility(View.VISIBLE);
                }
                if (isStep5Change == true) {
                    tv_step5.setVisibility(View.VISIBLE);
                }

                // A non-empty reason swaps the description block for the reason block; for
                // example, setReason("x") shows x and hides the description. With an empty reason
                // the description keeps its earlier state, which is visible unless auth-wait hid
                // it.
                if(TextUtils.isEmpty(reason) == false) {
                    ll_notice_info_description.setVisibility(View.GONE);
                    ll_reject_info.setVisibility(View.VISIBLE);

                    tv_reject_reason.setText(reason);
                }else{
                    ll_reject_info.setVisibility(View.GONE);
                    tv_reject_reason.setText("");
                }
            }
            LinearLayout ll_btn_next = contentView.findViewById(R.id.ll_btn_next);
            ll_btn_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener is optional here, and it runs before dismiss, so it fires ahead
                    // of the dismiss listener.
                    if(sendListener != null) {
                        sendListener.onClickBtn();
                    }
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

    /**
     * 하단 버튼 눌렀을때의 Listener
     */
    public interface SendListener {
        void onClickBtn();
    }

}
