/*
 * Shows a centered loading dialog whose layout holds an animated image, with an optional
 * one-minute timeout. Only the constructor that takes a Handler schedules the timeout runnable.
 * When the timeout fires, it dismisses the dialog and notifies the registered
 * ProgressTimeOutListener, but only if the dialog is still showing. The layout is inflated in
 * onCreate, and the animation starts on a window focus change, which comes after contentView has
 * been inflated.
 */
package com.syrorex.gaozhongapp.xgk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syrorex.gaozhongapp.xgk.R;

public class CusProgress extends Dialog {
    private View contentView = null;
    private Context context;

    public CusProgress(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public CusProgress(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private Handler handler;
    private ProgressTimeOutListener listener;

    // 超时后自动关闭对话框并通知监听者
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            try{
                // Because of the isShowing check, a dialog that its owner has already dismissed
                // gets neither a second dismiss nor a callback.
                if(CusProgress.this.isShowing()){
                    CusProgress.this.dismiss();
                    if(listener != null){
                        listener.back();
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void show() {
        try{
            super.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public CusProgress(Context context, Handler handler) {
        super(context, R.style.dialog);
        try{
            this.context = context;
            this.handler = handler;
            if(handler!=null){
                // 1000*60 is 60000 ms. The runnable reads listener only when it runs, so
                // setTimeOutListener may still be called after construction, as long as that
                // happens before the timeout.
                handler.postDelayed(run, 1000*60);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog_layout,null);
            setContentView(this.contentView);
            getWindow().getAttributes().gravity= Gravity.CENTER;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try{
            // Failures here, such as a background that is not an AnimationDrawable, are caught and
            // printed, so the dialog still shows without animation.
            ImageView imageView = contentView.findViewById(R.id.loadingImageView);
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            anim.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public interface ProgressTimeOutListener{
        public void back();
    }

    public void setTimeOutListener(ProgressTimeOutListener listener){
        this.listener = listener;
    }

}
