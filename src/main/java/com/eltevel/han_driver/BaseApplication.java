/*
 * Sets up the shared preference store at process start, before any screen reads it, and loosens
 * the main-thread policy; DEBUG switches DebugLog output on or off.
 */
package com.eltevel.han_driver;

import android.app.Application;
import android.os.StrictMode;

import com.eltevel.han_driver.common.utils.PreferenceSetting;

public class BaseApplication extends Application {
    public static boolean DEBUG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceSetting.init(this);
        // 서비스와 화면에서 소켓 접속과 전송을 메인 스레드에서 하므로 허용한다.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
