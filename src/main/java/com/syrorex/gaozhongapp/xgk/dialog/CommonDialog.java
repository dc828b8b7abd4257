package com.syrorex.gaozhongapp.xgk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.syrorex.gaozhongapp.xgk.R;

/**
 * Wraps a content view in a dialog, as BaseActivity.showCenterDialog does.
 */
public class CommonDialog {
    private Context mContext;
    private View mView;

    public CommonDialog(Context context, View view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * A centred dialog with the view as its content, spanning the display width, cancelled by a
     * tap outside. It is not shown yet: the caller calls show().
     */
    public Dialog CenterDialog() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialog.addContentView(mView,
                new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
