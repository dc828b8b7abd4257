// Stand-in for okhttputils' RequestCall, written from the app's calls in tools/NetTools.
// execute() runs onBefore on the main thread, the call and parseNetworkResponse on okhttp's
// threads, and posts onResponse/onError to the main looper. A non-2xx answer goes to onError.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;
    /**
     * Every callback gets id 0 here, whereas in okhttputils the id comes from the builder's id(),
     * which this stub's builders lack.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
                CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postError(callback, call, e);
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                postError(callback, call,
                                        new IOException("HTTP " + response.code() + " " + response.message()));
                                return;
                            }
                            final T result = callback.parseNetworkResponse(response, id);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, id);
                                }
                            });
                        } catch (Exception e) {
                            postError(callback, call, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        };
        // onBefore runs on the main looper here and is posted there when execute() is called from
        // another thread, whereas okhttputils calls it on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    private <T> void postError(final Callback<T> callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
