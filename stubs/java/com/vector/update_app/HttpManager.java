// Stand-in for the update-app library's HttpManager, written from the app's calls: the app
// supplies an implementation (tools.UpdateAppHttpUtil) that UpdateAppManager downloads through.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
