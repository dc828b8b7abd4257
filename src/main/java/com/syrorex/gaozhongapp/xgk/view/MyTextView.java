/*
 * A TextView whose three constructors all set the typeface from
 * MyApp.Companion.getInstace().getTypeface(), so instances inflated from XML and instances built
 * in code show that same font.
 */
package com.syrorex.gaozhongapp.xgk.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.syrorex.gaozhongapp.xgk.app.MyApp;

public class MyTextView extends AppCompatTextView {


    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApp.Companion.getInstace().getTypeface());
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(MyApp.Companion.getInstace().getTypeface());
    }

    public MyTextView(Context context){
        super(context);
        setTypeface(MyApp.Companion.getInstace().getTypeface());
    }
}
