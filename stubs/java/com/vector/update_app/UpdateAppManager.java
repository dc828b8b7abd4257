// Stand-in for the update-app library's UpdateAppManager, written from the app's calls: downloads
// the APK through the bean's HttpManager into the target path, named after the url's last path
// segment, and reports to the DownloadCallback on the main thread. It does not install the APK.
package com.vector.update_app;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    public static void download(Context context, UpdateAppBean bean,
                                final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName(url), new HttpManager.FileCallback() {
            private long max = -1;

            @Override
            public void onBefore() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }

            @Override
            public void onProgress(final float progress, final long total) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (total != max) {
                            max = total;
                            callback.setMax(total);
                        }
                        callback.onProgress(progress, total);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onResponse(final File file) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(file);
                    }
                });
            }
        });
    }

    /** The url's last path segment, e.g. "http://h/d/app.apk?v=2" gives "app.apk". */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
