/*
 * Manages loading indicators for the whole app through static state: one custom spinner dialog and
 * one ProgressDialog reference. Each show first closes what it replaces. The timed spinner
 * variants start a shared CountDownTimer that, when it finishes, calls a stored listener if there
 * is one and then runs Dismiss. Dismiss cancels that timer, clears the listener and closes both
 * dialogs, so any show or Dismiss call resets the timed state.
 */
package com.eltevel.han_driver.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class DialogLoading extends Dialog {
    private static DialogLoading localLoading;
    private static ProgressDialog localProgressDialog;
    /**
     * The one pending timed close. Each timed spinner show replaces it.
     */
    private static CountDownTimer cdTimerOK = null;
    /**
     * Called once with a null view when the timer finishes. Only the listener overload of show
     * sets it.
     */
    private static View.OnClickListener OnClickListener;

    /**
     * Applies the loading theme. Callers normally go through the static show methods.
     */
    public DialogLoading(Context context) {
        super(context, R.style.loading);
    }

    /**
     * Closes the previous ProgressDialog first, then shows an indeterminate one that cannot be
     * cancelled. An empty title is left unset, and a null title throws.
     */
    public static ProgressDialog show(Context context, String strTitle, String strMessage) {
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!strTitle.equals("")) {
            localProgressDialog.setTitle(strTitle);
        }
        localProgressDialog.setMessage(strMessage);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(false);
        localProgressDialog.show();
        return localProgressDialog;
    }

    public static ProgressDialog show(Context context, String strTitle, String strMessage, boolean isCancelable) {
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!strTitle.equals("")) {
            localProgressDialog.setTitle(strTitle);
        }
        localProgressDialog.setMessage(strMessage);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(isCancelable);
        localProgressDialog.show();
        return localProgressDialog;
    }

    /**
     * Acts on the last ProgressDialog that was created, even one already dismissed. It throws if
     * none was ever shown.
     */
    public static void setTitle(String strTitle) {
        localProgressDialog.setTitle(strTitle);
    }

    /**
     * Dismiss also closes any ProgressDialog and cancels a pending timer, so showing a spinner
     * resets all loading state.
     */
    public static DialogLoading show(Context context) {
        Dismiss();

        localLoading = new DialogLoading(context);
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(false);
        localLoading.show();
        return localLoading;
    }

    public static DialogLoading show(Context context, boolean isCancelable) {
        Dismiss();

        localLoading = new DialogLoading(context);
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(isCancelable);
        localLoading.show();
        return localLoading;
    }

    /**
     * The spinner reference is cleared only if it was showing. The ProgressDialog reference is
     * kept after dismissal. A pending close timer and its listener are dropped.
     */
    public static void Dismiss() {
        if (cdTimerOK != null) {
            cdTimerOK.cancel();
        }
        OnClickListener = null;
        if ((localLoading != null) && (localLoading.isShowing())) {
            localLoading.dismiss();
            localLoading = null;
        }
        DismissProgressDialog();
    }

    public static void DismissProgressDialog() {
        if ((localProgressDialog != null) && (localProgressDialog.isShowing())) {
            localProgressDialog.dismiss();
        }
    }

    /**
     * This timed ProgressDialog uses a Handler post in milliseconds, not the shared timer, so
     * Dismiss does not cancel the delayed close.
     */
    public static ProgressDialog show(Context context, String strTitle, String strMessage, int nWaitTime) {
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!strTitle.equals("")) {
            localProgressDialog.setTitle(strTitle);
        }
        localProgressDialog.setMessage(strMessage);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(false);
        localProgressDialog.show();
        // Closes this dialog, not one shown after it.
        new Handler(Looper.getMainLooper()).postDelayed(localProgressDialog::dismiss, nWaitTime);
        return localProgressDialog;
    }

    /**
     * Cancels any pending countdown, so only the latest timed show closes things. Dismiss clears
     * the static listener, and only the listener overload sets it.
     */
    private static void doTimeClose(int nWaitTime) {
        if (cdTimerOK != null) {
            cdTimerOK.cancel();
        }

        // Ticks once a second, but only onFinish acts. An nWaitTime of 3000 runs onFinish about
        // three seconds later.
        cdTimerOK = new CountDownTimer(nWaitTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The listener has to run before Dismiss, because Dismiss sets it to null.
                if (OnClickListener != null) {
                    OnClickListener.onClick(null);
                }
                Dismiss();
            }
        }.start();
    }

    public static DialogLoading show(Context context, String strTitle, int nWaitTime) {
        Dismiss();

        localLoading = new DialogLoading(context);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        localLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(false);
        localLoading.show();

        // The text goes into the layout's tv_Message view, not into a window title.
        TextView tv_Message = localLoading.findViewById(R.id.tv_Message);
        tv_Message.setText(strTitle);

        doTimeClose(nWaitTime);
        return localLoading;
    }

    public static DialogLoading show(Context context, int nWaitTime) {
        Dismiss();

        localLoading = new DialogLoading(context);
        localLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(false);
        localLoading.show();
        doTimeClose(nWaitTime);
        return localLoading;
    }

    public static DialogLoading show(Context context, int nWaitTime, View.OnClickListener onClickListener) {
        Dismiss();

        // The listener is stored after Dismiss, because Dismiss clears it.
        OnClickListener = onClickListener;
        localLoading = new DialogLoading(context);
        localLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(false);
        localLoading.show();
        doTimeClose(nWaitTime);
        return localLoading;
    }
}
