/*
 * Lazily builds and caches two Retrofit services for the server's form-post APIs, one for the main
 * action interface and one for photo upload. Each getter is synchronized on the class, so
 * concurrent first calls build a service once, and later calls return the cached instance without
 * using the passed Context. Both share the same setup: OkHttp with long timeouts, body logging
 * only in debug builds, cookie interceptors plus an accept-all cookie jar, and Gson with
 * NullToEmptyStringAdapterFactory registered.
 */
package com.eltevel.han_driver.network_rest;

import android.content.Context;

import com.eltevel.han_driver.BaseApplication;
import com.eltevel.han_driver.common.utils.PreferenceSetting;
import com.eltevel.han_driver.network_rest.converter.NullToEmptyStringAdapterFactory;
import com.eltevel.han_driver.network_rest.cookie.AddCookiesInterceptor;
import com.eltevel.han_driver.network_rest.cookie.ReceivedCookiesInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    private static Service service;
    private static Service_upload service_upload;

    /**
     * server_host is read only on the first call; later changes have no effect because this class
     * never clears the cached service.
     */
    public synchronized static Service getInstance(Context context) {
        if (service != null) {
            return service;
        }
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        JavaNetCookieJar cookieJar = new JavaNetCookieJar(cookieManager);
        // BODY logs headers and bodies of every call; release builds log nothing.
        HttpLoggingInterceptor interceptorLogging = new HttpLoggingInterceptor();
        interceptorLogging.setLevel(BaseApplication.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        // Application interceptors run once per call, while the network interceptor runs on each
        // network request, redirects included; the cookie jar stores and resends cookies through
        // the in-memory CookieManager.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptorLogging)
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .addNetworkInterceptor(new AddCookiesInterceptor(context))
                .cookieJar(cookieJar)
                .build();

        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullToEmptyStringAdapterFactory())
                .create();

        // The base URL ends with a slash, which Retrofit requires so relative paths such as
        // action.asp resolve under /api/han/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + PreferenceSetting.getString("server_host", "api.driver-service.example") + ":8282/api/han/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service = retrofit.create(Service.class);
        return service;
    }

    /**
     * Same construction as getInstance, but with its own client, cookie store and cache field, so
     * its in-memory CookieManager is separate; the base path adds rider/.
     */
    public synchronized static Service_upload getService_upload(Context context) {
        if (service_upload != null) {
            return service_upload;
        }
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        JavaNetCookieJar cookieJar = new JavaNetCookieJar(cookieManager);
        HttpLoggingInterceptor interceptorLogging = new HttpLoggingInterceptor();
        interceptorLogging.setLevel(BaseApplication.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptorLogging)
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .addNetworkInterceptor(new AddCookiesInterceptor(context))
                .cookieJar(cookieJar)
                .build();

        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullToEmptyStringAdapterFactory())
                .create();

        // The fallback host differs from getInstance's, so the two services reach different hosts
        // only while server_host is unset.
        Retrofit retrofit_upload = new Retrofit.Builder()
                .baseUrl("http://" + PreferenceSetting.getString("server_host", "dev.api.driver-service.example") + ":8282/api/han/rider/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        service_upload = retrofit_upload.create(Service_upload.class);
        return service_upload;
    }


}
