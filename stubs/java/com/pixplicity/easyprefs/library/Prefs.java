// Stand-in for the EasyPrefs library (com.pixplicity.easyprefs:library), which no registry here
// serves. Only the members the app calls, over the app's default SharedPreferences.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
