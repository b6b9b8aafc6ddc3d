package com.eltevel.han_driver.network_rest;

import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands both outcomes to the main thread, because the callers touch views
 * and toasts. An HTTP error or an empty body counts as a failure.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T response) throws ParseException;

    public abstract void onFail(int code, String message, Throwable t);

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                T body = response.body();
                if (!response.isSuccessful() || body == null) {
                    onFail(response.code(), response.message(), null);
                    return;
                }
                try {
                    onSuccess(body);
                } catch (ParseException e) {
                    onFail(response.code(), e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(-1, t.getMessage(), t);
            }
        });
    }
}
