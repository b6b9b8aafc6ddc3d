/*
 * Keeps at most one app-wide loading dialog of each kind in static fields: a custom dialog using
 * the loading style and layout, and a spinner ProgressDialog with an optional title. Every show
 * call dismisses the earlier dialog of its kind before creating the new one, so spinners never
 * stack, and Dismiss closes both kinds. Dialogs are views, so these calls belong on the UI thread.
 */
package com.eltevel.han_driver.startec.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.eltevel.han_driver.R;

public class DialogLoading extends Dialog
{
    public DialogLoading(Context context)
    {
        super(context, R.style.loading);
    }

    private static DialogLoading localLoading;
    private static ProgressDialog localProgressDialog;

    //ProgressDialog
    public static ProgressDialog show(Context context, String title, String message)
    {
        // An empty title leaves the dialog untitled; the user cannot cancel this dialog.
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context); //spinner style
        if(!title.equals("")) localProgressDialog.setTitle(title);
        localProgressDialog.setMessage(message);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(false);
        localProgressDialog.show();
        return localProgressDialog;
    }

    //ProgressDialog
    public static ProgressDialog show(Context context, String title, String message, boolean cancelable)
    {
        // Same as the three-argument form except that cancellation by the user follows cancelable.
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context); //spinner style
        if(!title.equals("")) localProgressDialog.setTitle(title);
        localProgressDialog.setMessage(message);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(cancelable);
        localProgressDialog.show();
        return localProgressDialog;
    }

    /**
     * Acts on the most recently created progress dialog, so a show call must come first or
     * localProgressDialog is null.
     */
    public static void setTitle(String title)
    {
        localProgressDialog.setTitle(title);
    }

    public static DialogLoading show(Context context)
    {
        // Dismiss also closes any progress dialog, so showing this dialog replaces both kinds.
        Dismiss();
        localLoading = new DialogLoading(context);
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(false);
        localLoading.show();

        return localLoading;
    }

    public static DialogLoading show(Context context, boolean cancelable)
    {
        Dismiss();
        localLoading = new DialogLoading(context);
        localLoading.setContentView(R.layout.loading);
        localLoading.setCancelable(cancelable);
        localLoading.show();

        return localLoading;
    }

    public static void Dismiss()
    {
        if(localLoading != null && localLoading.isShowing())
        {
            localLoading.dismiss();
            localLoading = null;
        }

        DismissProgressDialog();
    }

    public static void DismissProgressDialog()
    {
        // The reference is kept after dismissal, so setTitle still reaches this dialog.
        if(localProgressDialog != null && localProgressDialog.isShowing())
        {
            localProgressDialog.dismiss();
        }
    }

    // progress dialog that dismisses itself after w milliseconds
    public static ProgressDialog show(Context context, String title, String message, int w)
    {
        // Shown the same way as the non-cancelable form; the extra int is the auto-dismiss delay.
        DismissProgressDialog();
        localProgressDialog = new ProgressDialog(context); //spinner style
        if(!title.equals("")) localProgressDialog.setTitle(title);
        localProgressDialog.setMessage(message);
        localProgressDialog.setIndeterminate(true);
        localProgressDialog.setCancelable(false);
        localProgressDialog.show();

        // The Handler binds to the calling thread's Looper, so call this from a Looper thread.
        // After w ms it dismisses this dialog, not one shown later.
        final ProgressDialog dialog = localProgressDialog;
        new Handler().postDelayed(new Runnable(){ public void run(){ if(dialog.isShowing()) dialog.dismiss(); } }, w);

        return localProgressDialog;
    }
}
