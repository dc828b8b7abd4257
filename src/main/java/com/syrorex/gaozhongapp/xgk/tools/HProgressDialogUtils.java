package com.syrorex.gaozhongapp.xgk.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0..100) at a time, e.g. for a download.
 */
public class HProgressDialogUtils {
    private static ProgressDialog sDialog;

    /**
     * Shows the dialog with the title; isShowSize shows the "n/100" figures besides the percentage.
     * It can't be cancelled by the user.
     */
    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        cancel();
        sDialog = new ProgressDialog(context);
        sDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sDialog.setMax(100);
        sDialog.setProgress(0);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.setMessage(msg);
        if (!isShowSize) {
            sDialog.setProgressNumberFormat(null);
        }
        sDialog.show();
    }

    public static void setProgress(int progress) {
        if (sDialog != null) {
            sDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
