/*
 * Saves the Set-Cookie headers from responses for AddCookiesInterceptor to send later. A response
 * without Set-Cookie leaves the saved set alone. One that has Set-Cookie replaces the whole set.
 * For example, if the set holds A and B and a response sets only C, the set becomes just C.
 */
package com.eltevel.han_driver.network_rest.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the Set-Cookie headers of each response so AddCookiesInterceptor can send them back.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    /**
     * Package-private so AddCookiesInterceptor opens the same file and key.
     */
    static final String PREF_NAME = "cookie";
    static final String KEY_COOKIES = "cookies";

    private final SharedPreferences preferences;

    public ReceivedCookiesInterceptor(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            // Copying into a new HashSet stores a fresh set instead of the header list itself;
            // apply saves it in the background.
            preferences.edit().putStringSet(KEY_COOKIES, new HashSet<>(response.headers("Set-Cookie"))).apply();
        }
        return response;
    }
}
