// Stand-in for Baidu Mobile Statistics' StatService, written from the app's calls (app/MyApp).
// An analytics service of this kind is not rebuilt: the calls only log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void autoTrace(Context context) {
        Log.d(TAG, "analytics not rebuilt; autoTrace ignored");
    }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceInWebView) {
        Log.d(TAG, "analytics not rebuilt; autoTrace(" + autoTrace + ", " + autoTraceInWebView + ") ignored");
    }
}
