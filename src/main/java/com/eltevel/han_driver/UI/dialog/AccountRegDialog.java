/*
 * Builds a full-screen form for registering a rider's bank account. Building it starts a request
 * that fills parallel bank name and code lists. A picker over those names sets the chosen index,
 * and the confirm button checks the inputs and sends them to the server. On a positive server
 * result the entered values go to the SendListener and the form closes. Both requests share one
 * progress dialog field: each request replaces it and its callbacks dismiss it. The click handlers
 * read Builder fields when they run, so they see values that changed after build.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.BankListRes;
import com.eltevel.han_driver.network_rest.response.ResultRes;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.tools.ToastTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AccountRegDialog extends Dialog {

    public AccountRegDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface SendListener {
        void onClickBtn(String bankName, String bankCode, String accountNumber, String accountHolder);

    }

    /**
     * dismiss() is called directly instead of the default cancel path, so back closes the form
     * whatever the cancelable flag says. The SendListener is not called.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static class Builder {
        Context context;
        boolean isCancelable = true;
        private AccountRegDialog.SendListener sendListener;
        View contentView;
        DialogInterface.OnDismissListener dismissListener;
        /**
         * -1 means no bank has been picked yet, and confirm refuses any negative index. Otherwise
         * it holds the position chosen in the bank picker, which is also the matching position in
         * bankCodeList.
         */
        int bankCodeIndex = -1;
        /**
         * Filled in the same loop as bankCodeList, one entry per bank in each, so one index names
         * one bank and its code. For example, rows (A, 001) and (B, 002) make index 1 mean B and
         * 002.
         */
        List<String> bankNameList = new ArrayList<>();
        List<String> bankCodeList = new ArrayList<>();
        URTextView tv_bank;
        UREditText et_account_number, et_account_holder;
        /**
         * Shared by bankList and accountReg. Each call replaces it with a new progress dialog, and
         * the callbacks dismiss whatever it holds when they run.
         */
        private ProgressDialog progressDialog;

        public Builder(Context context) {
            this.context = context;
        }

        public AccountRegDialog.Builder setSendListener(AccountRegDialog.SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public AccountRegDialog.Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }


        public AccountRegDialog build() {
            final AccountRegDialog dialog = new AccountRegDialog(context, R.style.Theme_AppCompat);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_account_reg, null);
            // The bank list request starts during build, so its progress dialog appears before the
            // caller shows this form. The lists fill asynchronously after build returns.
            bankList();
            ImageView iv_close = contentView.findViewById(R.id.iv_close);
            /**
             * 닫기 눌렀을 때...
             */
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tv_bank = contentView.findViewById(R.id.tv_bank);
            et_account_number = contentView.findViewById(R.id.et_account_number);
            et_account_holder = contentView.findViewById(R.id.et_account_holder);
            RelativeLayout rl_account_reg_confirm = contentView.findViewById(R.id.rl_account_reg_confirm);
            /**
             * 확인 눌렀을 때...
             */
            rl_account_reg_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Spaces are stripped before the empty check, so input made only of spaces
                    // counts as empty. The checks run in a fixed order: account number, then bank,
                    // then holder. The first failure shows its toast and stops the submit.
                    String accountNumber = et_account_number.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(accountNumber)) {
                        Toast.makeText(context, "계좌번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (bankCodeIndex < 0) {
                        Toast.makeText(context, "은행을 입력해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // bankName is read from the label, which the picker callback set to the entry
                    // at the same index as bankCodeIndex.
                    String bankCode = bankCodeList.get(bankCodeIndex);
                    String bankName = tv_bank.getText().toString();
                    String accountHolder = et_account_holder.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(accountHolder)) {
                        Toast.makeText(context, "예금주를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    accountReg(dialog, accountNumber, bankCode, accountHolder, bankName);
                }
            });
            RelativeLayout rl_bank_search = contentView.findViewById(R.id.rl_bank_search);
            /**
             * 은행 선택하기 txt 눌렀을 때...
             */
            rl_bank_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker receives bankNameList itself, so it shows whatever names have
                    // loaded by the time of the click.
                    DataSelectDialog dataSelectDialog = new DataSelectDialog.Builder(context).setDataList(bankNameList)
                            .setSendListener(new DataSelectDialog.SendListener() {
                                @Override
                                public void onClickBtn(View view, String data, int index) {
                                    // The index is stored, not the name, so the confirm handler
                                    // can look up the code at the same position in bankCodeList.
                                    bankCodeIndex = index;
                                    tv_bank.setText(data);
                                    DebugLog.err("data " + data);
                                }
                            }).build();
                    dataSelectDialog.show();
                }
            });


            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);
            return dialog;
        }


        /**
         * 은행리스트
         */
        void bankList() {
            String action = "GET_BANK_CODE";
            // The progress dialog is cancelable, so the user can close it with back. The request
            // keeps running and its callback still checks isShowing before dismissing.
            progressDialog = ProgressDialog.show(context, "내역 로딩중!!!", "잠시만 기다려주세요.");
            progressDialog.setCancelable(true);
            ApiService.getInstance(context).bankList(action).enqueue(new ApiCallback<BankListRes>() {
                @Override
                public void onSuccess(BankListRes response) throws ParseException {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        // An empty data list shows a toast and leaves both lists empty. Any
                        // exception while reading the response, such as a null data list, ends in
                        // the generic retry toast instead.
                        if (response.getData().size() > 0) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                bankNameList.add(response.getData().get(i).getName());
                                bankCodeList.add(response.getData().get(i).getBankcode());
                            }
                        } else {
                            String errorMsg = "은행을 불러올수 없습니다.";
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    }
                }

                @Override
                public void onFail(int code, String msg, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        /**
         * 계좌 등록
         */
        void accountReg(final Dialog dialog, String _accountNumber, String _bankCode, String _accountHolder, final String _bankName) {
            String action = "SET_RIDER_ACCOUNT";
            // The rider id comes from the static MyInfo.RiderId, turned into its string form for
            // the request.
            String riderid = String.valueOf(MyInfo.RiderId);
            progressDialog = ProgressDialog.show(context, "내역 로딩중!!!", "잠시만 기다려주세요.");
            progressDialog.setCancelable(true);
            ApiService.getInstance(context).account_reg(action, riderid, _bankCode, _accountNumber, _accountHolder).enqueue(new ApiCallback<ResultRes>() {
                @Override
                public void onSuccess(ResultRes response) throws ParseException {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        // Success needs a non-empty data list whose first item reports true.
                        // Anything else shows the failure toast and keeps the form open, so the
                        // user can try again.
                        if (response.getData().size() > 0 && response.getData().get(0).isResult()) {
                            Toast.makeText(context, "계좌 등록 성공", Toast.LENGTH_SHORT).show();
                            // The listener gets the values as they were sent, with spaces already
                            // removed from the number and holder. The dismiss that follows also
                            // fires the dismiss listener, if one was set.
                            sendListener.onClickBtn(_bankName, _bankCode, _accountNumber, _accountHolder);
                            dialog.dismiss();
                        } else {
                            String errorMsg = "계좌 등록 실패";
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    }
                }

                @Override
                public void onFail(int code, String msg, Throwable t) {
                    // A network or server failure only shows a toast and closes the progress
                    // dialog. The form stays open with its input.
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
}
