/*
 * Makes a stretch of text clickable: a click opens WebActivity with a fixed title and the span's
 * stored content as the url, and the span is drawn without an underline.
 */
package com.syrorex.gaozhongapp.xgk.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syrorex.gaozhongapp.xgk.activity.main.WebActivity;

public class MyClickableSpan extends ClickableSpan {
    private String content;
    private Context mContext;
    /**
     * content is passed unchanged as the url extra, and mContext must be able to start an activity
     * when the span is clicked.
     */
    public MyClickableSpan(String content, Context mContext) {
        this.content = content;
        this.mContext = mContext;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is changed; because the superclass method is not called, other paint
        // settings such as color are left as they are.
        ds.setUnderlineText(false); //去掉下划线
    }
    @Override
    public void onClick(View widget) {
        //点击事件
        Intent intent = new Intent(mContext, WebActivity.class);
        // Title and url travel as string extras under the keys title and url, so WebActivity must
        // read them by those names.
        intent.putExtra("title", "新高考文章");
        intent.putExtra("url", content);
        mContext.startActivity(intent);
    }
}
