/*
 * Gives static access to one SharedPreferences file. init must run before any other call, because
 * mPref stays null until then. Plain values use the SharedPreferences typed getters and setters,
 * while objects are stored as Gson JSON strings under their key. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.eltevel.han_driver.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 앱 기본 설정 파일을 읽고 쓴다. BaseApplication.onCreate 에서 init 한다.
 */
public class PreferenceSetting {
    private static SharedPreferences mPref = null;
    private static final Gson mGson = new Gson();

    public static void init(Context context) {
        // The name package + "_preferences" matches the default file that PreferenceManager uses,
        // so values written either way end up in the same file.
        mPref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public static <T> T getObject(String key, Class<T> cls) {
        String json = mPref.getString(key, null);
        // A key that was never written returns null instead of an empty object.
        return json == null ? null : mGson.fromJson(json, cls);
    }

    public static void putObject(String key, Object value) {
        // The object is stored as a JSON string under the key, so getString on that key returns
        // the JSON text. For example, putObject("k", data) followed by getObject("k",
        // Pickup_data_temp.class) rebuilds the object.
        mPref.edit().putString(key, mGson.toJson(value)).apply();
    }
}
