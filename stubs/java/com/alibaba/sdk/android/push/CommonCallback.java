// Stand-in for the Alibaba push SDK's CommonCallback, written from the app's calls (app/MyApp).
// The push service is not rebuilt here; see CloudPushService.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
