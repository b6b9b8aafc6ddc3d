/*
 * Shows an image, loaded from the profit model URL held by GlobalRepository, in a dialog with a
 * close button; the Builder adds only an optional dismiss listener. The URL is read once inside
 * build(), so a value changed afterwards needs a newly built dialog.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.common.utils.WrapContentDraweeView;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;

public class Profit_model_Dialog extends Dialog {
	public Profit_model_Dialog(Context context, int themeResId) {
		super(context, themeResId);
	}


	/**
	 * The back key dismisses directly, skipping cancel handling.
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}

	public static class Builder {
		Context context;
		View contentView;

		boolean isCancelable = true;
		DialogInterface.OnDismissListener dismissListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		public Profit_model_Dialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Uses Theme_AppCompat rather than the dialog_transparent style that the other dialogs
			// here use.
			final Profit_model_Dialog dialog = new Profit_model_Dialog(context, R.style.Theme_AppCompat);
			contentView = inflater.inflate(R.layout.dialog_profit_model, null);
			WrapContentDraweeView sdv_image = contentView.findViewById(R.id.sdv_image);
			sdv_image.setImageURI(GlobalRepository.getInstance().getProfit_modelUrl());
			ImageView btnClose = contentView.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});


			// When set, the dismiss listener fires for the close button as well as for back.
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			dialog.setContentView(contentView);
			dialog.setCancelable(isCancelable);
			return dialog;
		}

	}
}
