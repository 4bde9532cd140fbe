// Stand-in for okhttputils (com.zhy.http.okhttp): one GET call that can be run and cancelled.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

public class RequestCall {

    private final Call call;

    public RequestCall(String url) {
        call = OkHttpUtils.getClient().newCall(new Request.Builder().url(url).build());
    }

    /**
     * Unlike okhttputils, which calls the callback's onBefore before the request and onAfter once
     * it ends, this stub calls neither.
     */
    public void execute(final FileCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = callback.saveFile(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(response.request(), e);
                }
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
