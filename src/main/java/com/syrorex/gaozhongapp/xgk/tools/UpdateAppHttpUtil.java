/*
 * Implements the update library's HttpManager download. It posts onBefore, then a new thread
 * streams the response body to path/fileName. It posts onProgress only when the whole percent
 * changes, then onResponse with the file, or onError after deleting the file. One lazily created
 * OkHttpClient is shared by all instances, and each instance has its own main-looper Handler.
 */
package com.syrorex.gaozhongapp.xgk.tools;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK with OkHttp on a background thread; the callbacks come on the main
 * thread.
 */
public class UpdateAppHttpUtil implements HttpManager {
    private static OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so two downloads starting at once still create a single client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public void download(final String url, final String path, final String fileName,
                         final HttpManager.FileCallback callback) {
        // Posted before the thread starts, and the Handler runs posts in order. So onBefore
        // reaches the callback ahead of any progress or result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(path);
                File file = new File(dir, fileName);
                try {
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = client().newCall(request).execute()) {
                        // A non-2xx status is turned into an IOException so it takes the same
                        // catch path as network errors. onError then gets text such as "HTTP 404".
                        if (!response.isSuccessful()) {
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        ResponseBody body = response.body();
                        // contentLength is -1 when the server sends no length. Then no progress is
                        // posted, only the final result.
                        final long total = body.contentLength();
                        // The directory is made only after a successful response, so a failed
                        // request creates none.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int lastPercent = -1;
                        try (InputStream in = body.byteStream();
                             OutputStream out = new FileOutputStream(file)) {
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                                sum += len;
                                if (total > 0) {
                                    // progress is a fraction from 0 to 1. For example, 4,000,000
                                    // of 10,000,000 bytes gives 0.4 and percent 40. Further reads
                                    // that stay at 40 post nothing, which avoids one main-thread
                                    // post per 8 KB read.
                                    final float progress = sum * 1.0f / total;
                                    int percent = (int) (progress * 100);
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onProgress(progress, total);
                                            }
                                        });
                                    }
                                }
                            }
                            // The streams and the response close before onResponse is posted, so
                            // the file is complete when the callback gets it.
                            out.flush();
                        }
                    }
                    final File result = file;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    // Removes a partly written file, so an incomplete download is not left at the
                    // target path.
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null.
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
