/*
 * Asks the rider for a recommender code and registers it with the server. build() inflates the
 * layout, focuses the code field and wires close and cancel to dismiss. Confirm reads the trimmed
 * code and, when it is non-empty, calls recommend(), which posts the request behind a cancellable
 * progress dialog. On a reply with data, it toasts the server's first message and dismisses this
 * dialog; empty replies, exceptions and network failures only toast, leaving the dialog open with
 * the code still entered.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.RecommendRes;
import com.eltevel.han_driver.startec.driverph.MyInfo;
import com.eltevel.han_driver.startec.tools.ToastTools;

import java.text.ParseException;

public class RecommendDialog extends Dialog {
	public RecommendDialog(Context context, int themeResId) {
		super(context, themeResId);
	}


	@Override
	public void onBackPressed() {
		dismiss();
	}

	public static class Builder {
		Context context;
		View contentView;

		String title;
		private ProgressDialog progressDialog;

		boolean isCancelable = true;
		DialogInterface.OnDismissListener dismissListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String _title) {
			title = _title;
			return this;
		}

		public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public RecommendDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final RecommendDialog dialog = new RecommendDialog(context, R.style.dialog_transparent);
			contentView = inflater.inflate(R.layout.dialog_recommand, null);

			UREditText et_recommender_code = contentView.findViewById(R.id.et_recommender_code);
			// Focus lands on the code field as soon as the dialog shows.
			et_recommender_code.requestFocus();
			ImageView btnClose = contentView.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			RelativeLayout rl_cancel = contentView.findViewById(R.id.rl_cancel);
			RelativeLayout rl_confirm = contentView.findViewById(R.id.rl_confirm);

			rl_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			rl_confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Trimming turns a blank entry, such as three spaces, into an empty string, so
					// nothing is sent and the dialog stays open.
					String code = et_recommender_code.getText().toString().trim();
					if (!code.isEmpty()) {
						// recommend receives this dialog so that it closes it only after a reply
						// that carries data.
						recommend(code,dialog);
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



		/**
		 * The action name, MyInfo.RiderId as a string and the entered code as rHp form the
		 * request. The progress dialog is a field so both callbacks can reach it.
		 */
		void recommend(String _code, RecommendDialog dialog) {
			String action = "REG_RECOMMANDER";
			String riderID = String.valueOf(MyInfo.RiderId);
			String rHp = _code;


			progressDialog = ProgressDialog.show(context, "내역 로딩중!!!", "잠시만 기다려주세요.");
			progressDialog.setCancelable(true);
			ApiService.getInstance(context).recommend(action,riderID,rHp)
					.enqueue(new ApiCallback<RecommendRes>() {
						@Override
						public void onSuccess(RecommendRes response)
								throws ParseException {
							// The isShowing check covers a progress dialog the user has already
							// cancelled.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							try {
								// With two entries returned, only entry 0's message is toasted;
								// with none, the retry toast shows and the dialog stays open. A
								// null list or entry lands in the catch and shows the same
								// message.
								if (response.getData().size() > 0) {

									String msg = response.getData().get(0).getMsg();
									Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									dialog.dismiss();
								} else {
									ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요");

								}
							} catch (Exception e) {
								ToastTools.showToast(context,"해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");

							}
						}

						@Override
						public void onFail(int code, String message, Throwable t) {
							// A failure leaves the recommend dialog open with the code still
							// entered.
							ToastTools.showToast(context,"수신정보 조회 실패...");
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});
		}
	}
}
