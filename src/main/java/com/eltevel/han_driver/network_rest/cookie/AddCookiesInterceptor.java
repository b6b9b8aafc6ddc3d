/*
 * Sends the cookies stored by ReceivedCookiesInterceptor. For each request it reads the saved set
 * again and adds one Cookie header per stored Set-Cookie value, sent exactly as received. With
 * nothing saved, the request goes out unchanged. Both interceptors open the same preferences file,
 * so the newest saved set is always what gets sent.
 */
package com.eltevel.han_driver.network_rest.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies that ReceivedCookiesInterceptor kept as Cookie headers.
 */
public class AddCookiesInterceptor implements Interceptor {

    private final SharedPreferences preferences;

    public AddCookiesInterceptor(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(ReceivedCookiesInterceptor.PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The empty default set means a first request, made before any cookie is saved, gets no
        // Cookie header.
        for (String cookie : preferences.getStringSet(ReceivedCookiesInterceptor.KEY_COOKIES, new HashSet<String>())) {
            builder.addHeader("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
