/*
 * Implements the update library's three network calls on top of OkGo and its shared OkHttp client.
 * asyncGet and asyncPost sign the parameter map, send it, and pass either the body text or the
 * exception text to the library's callback. download builds a raw OkHttp request, copies the body
 * to path/fileName on OkHttp's worker thread, and posts progress, completion and read or write
 * failures to the main looper; onBefore and a malformed-URL error are reported on the calling
 * thread instead.
 */
package com.dalrilin.http;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * UpdateAppManager's HttpManager through OkGo: the version check is signed with the header Sign,
 * the APK download streams into the given file and reports progress on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // Sign is computed from the same map that is sent as parameters, so the header covers
        // exactly those entries.
        OkGo.<String>get(url).tag(this).headers("Sign", Common.getSignToken(params)).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // String.valueOf turns a missing exception into the text "null" instead of
                        // throwing, so the callback always receives a non-null message.
                        callBack.onError(String.valueOf(response.getException()));
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>post(url).tag(this).headers("Sign", Common.getSignToken(params)).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.onResponse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.onError(String.valueOf(response.getException()));
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // A handler bound to the main looper. OkHttp runs the enqueue callbacks on its own
        // threads, so each later callback call is posted through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        final File file = new File(path, fileName);
        callback.onBefore();
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a malformed URL. Catching it
            // reports the error through the callback and returns before any network call.
            request = new Request.Builder().url(url).tag(this).build();
        } catch (RuntimeException e) {
            callback.onError(String.valueOf(e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body is turned into an IOException so it
                    // shares the error path below; for a 404 the message is "HTTP 404".
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length; the total > 0 test
                    // below then keeps progress at 0 for the whole download.
                    final long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final float progress = total > 0 ? (float) done / total : 0;
                            int percent = (int) (progress * 100);
                            // Progress is posted only when the whole percent changes. A 100 MiB
                            // file read in 8192-byte chunks (12,800 reads) posts at most 101
                            // updates when the length is accurate, and lastPercent starting at -1
                            // makes the first chunk always post.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    // Completion is posted after the inner streams are closed, so the file is
                    // fully written when onResponse runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e));
                        }
                    });
                }
            }
        });
    }
}
