/*
 * Wraps android.util.Log behind the static BaseApplication.DEBUG switch. That switch is false at
 * startup, so nothing is logged unless code sets it to true at run time.
 */
package com.eltevel.han_driver.common.utils;

import android.util.Log;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.common.Data.Verify;

/**
 * BaseApplication.DEBUG 일 때만 로그를 남긴다.
 */
public class DebugLog {
    private static final String TAG = "han_driver";

    public static void err(String msg) {
        // String.valueOf turns a null message into the text "null", so a missing value is still
        // logged.
        if (BaseApplication.DEBUG) Log.e(TAG, String.valueOf(msg));
    }

    public static void err(Verify.DebugName name, String msg) {
        if (BaseApplication.DEBUG) Log.e(name.name(), String.valueOf(msg));
    }

    public static void log(String msg) {
        if (BaseApplication.DEBUG) Log.d(TAG, String.valueOf(msg));
    }
}
