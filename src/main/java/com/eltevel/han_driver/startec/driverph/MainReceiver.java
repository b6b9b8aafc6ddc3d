/*
 * Starts an activity of this app named by the broadcast's "class" extra, so the intent must carry
 * extras that include that key. The component name is the package name plus "." plus the class
 * name, so for a package com.example.app, "DownloadActivity" resolves to
 * com.example.app.DownloadActivity.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltevel.han_driver.common.utils.DebugLog;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String className = bundle.getString("class");

        DebugLog.err(context.getPackageName() + ", " + className);

        ComponentName comp = new ComponentName(context.getPackageName(), context.getPackageName() + "." + className);
        Intent i = new Intent();
        i.setComponent(comp);

        // Only DownloadActivity is launched in a new task.
        if (className.equals("DownloadActivity")) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // From API 31 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE; a
            // cancelled intent is only logged.
            PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

            pi.send();
        } catch (PendingIntent.CanceledException e) {
            DebugLog.err(e.getMessage());
        }
    }
}
