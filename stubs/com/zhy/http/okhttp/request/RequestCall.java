// Stand-in for zhy's okhttputils RequestCall (not served by any registry here): enqueues the GET on the
// shared OkHttp client and answers the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final String mUrl;

    public RequestCall(String url) {
        mUrl = url;
    }

    /**
     * A 2xx body is saved through the callback (with progress), then onResponse(file); a URL OkHttp
     * refuses (onError with no call), a failed call or a non-2xx answer reach onError.
     */
    public void execute(final FileCallBack callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(mUrl).get().build();
        } catch (final IllegalArgumentException e) {
            postError(handler, callback, null, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(handler, callback, call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final File file = callback.saveFile(response, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    postError(handler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler handler, final FileCallBack callback, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
