// Stand-in for the Alibaba push SDK's CloudPushService, written from the app's calls (app/MyApp).
// A push service of this kind is not rebuilt: register() connects to nothing and answers success
// at once; getDeviceId() gives a stable id for this install.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class CloudPushService {
    private final Context context;
    private String deviceId;

    public CloudPushService(Context context) {
        this.context = context;
    }

    public void register(Context context, CommonCallback callback) {
        Log.d("CloudPushService", "push service not rebuilt; register answers success");
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            String id = null;
            if (context != null) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            deviceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return deviceId;
    }
}
