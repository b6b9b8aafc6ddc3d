/*
 * Shows a two-choice dialog, camera or image, and reports the user's pick through SendListener
 * before closing itself. The Builder collects the listener and an optional dismiss listener.
 * build() then inflates the layout, wires the two tap areas and returns the dialog ready to show.
 * SendListener must be set before either area is tapped, because both handlers call it without a
 * null check.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltevel.han_driver.R;

public class PhotoAndImageDialog extends Dialog {
	public PhotoAndImageDialog(Context context, int themeResId) {
		super(context, themeResId);

	}


	/**
	 * The back key dismisses directly instead of going through cancel, so an OnCancelListener
	 * would not run while the dismiss listener still fires.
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
		private SendListener sendListener;

		public Builder(Context context) {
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

		public PhotoAndImageDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final PhotoAndImageDialog dialog = new PhotoAndImageDialog(context, R.style.dialog_transparent);
			contentView = inflater.inflate(R.layout.dialog_photo_and_image, null);

			RelativeLayout rl_camera = contentView.findViewById(R.id.rl_camera);
			RelativeLayout rl_image = contentView.findViewById(R.id.rl_image);

			rl_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// true marks the camera area and the image area passes false. The callback
					// runs before dismiss, so it fires ahead of the dismiss listener.
					sendListener.onClickBtn(v, true);
					dialog.dismiss();
				}
			});

			rl_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendListener.onClickBtn(v, false);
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
	public interface SendListener {
		void onClickBtn(View v, boolean isCamera);
	}

}
