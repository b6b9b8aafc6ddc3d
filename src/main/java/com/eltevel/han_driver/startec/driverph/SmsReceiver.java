/*
 * Handles SMS_RECEIVED broadcasts by parsing each PDU on a background thread and logging the body
 * of every non-email message, checking it for an order-cancel phrase. The action comparison
 * ignores case, and a broadcast without extras ends at once. showOrderCancel sends a PendingIntent
 * for the component named by the package plus ".class"; doReboot runs "su" and writes a reboot
 * command to it.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 문자메시지 수신받는 클래스
 *
 */

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = SmsReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        
        if( ! intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) return;

        Bundle bundle = intent.getExtras();
        if(bundle == null)  return;

        final Object[] pdus = (Object[])bundle.get("pdus");

        // Parsing runs on a new thread so onReceive returns quickly; pdus is final so the thread
        // can capture it.
        Thread th = new Thread() {
            public void run() {
                Log.e("SMS", "pdu+"+pdus.length);
                for (int i = 0; i < pdus.length; i++){

                    try {
                        // Each PDU is parsed on its own, so a message split into several parts
                        // yields several bodies; an exception on one PDU skips it and the loop
                        // moves on.
                        SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        if (message == null) continue;
                        if (message.isEmail()) continue;
                        Log.e("SMS",message.getDisplayMessageBody().toString());

                        if(message.getDisplayMessageBody().contains("오더취소")){
                        }

                    } catch (Exception ex) {

                    }
                }
            }
        };
        th.start();

    }

    private void showOrderCancel(Context context) {
        // The target class name is the package name with ".class" appended.
        ComponentName cn = new ComponentName(context.getPackageName(), context.getPackageName()+".class");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // FLAG_IMMUTABLE keeps the receiver from changing the intent; a cancelled
            // PendingIntent is only logged.
            PendingIntent sender = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            sender.send();
        } catch (PendingIntent.CanceledException e) {

            Log.e(TAG, e.getMessage());
        }
    }

    private void doReboot() {
        try {
            // Writes "reboot" and then "exit" to the su shell's input and flushes; an IOException
            // is ignored.
            Process proc = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(proc.getOutputStream());
            os.writeBytes("reboot\n");
            os.writeBytes("exit\n");
            os.flush();
        } catch (IOException e) {}

    }

}
