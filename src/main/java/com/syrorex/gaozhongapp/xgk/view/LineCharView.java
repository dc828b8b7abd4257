/*
 * Draws a filled line chart of integer values, one point per evenly spaced column with a text
 * label under each. setValue stores the values and derives the y-axis maximum, and onLayout fixes
 * the baseline from the view height and text size. onDraw maps every value through getYValue
 * against that baseline and maximum. Odd-indexed points also get a marker, a number above them and
 * a dashed drop line.
 */
package com.syrorex.gaozhongapp.xgk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.syrorex.gaozhongapp.xgk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件
 *
 */
public class LineCharView extends View {

	private int MAX_Y_VALUE;// Y轴最大数值

	private int heigth;// 控件高
	private float textwidth;
	private int xori;
	private int yori;// 原点坐标
	private int xinit;// x轴起始位置

	/**
	 * drawX reads weeksArray[k] for every value, so an array passed to setWeeksArray needs at
	 * least as many entries as the list given to setValue.
	 */
	private String[] weeksArray = new String[]  {"","","","","","","","","","","","","","",""};// 默认X轴文字

	private int startX;

	private List<Integer> x_coord_values;


	private int backgroundColor;// 控件背景色
	private int xytextcolor;// XY轴文字颜色
	private int xytextsize;// XY轴刻度文字大小
	private int xylinewidth;// 控件XY宽度

	private int interval;// 坐标默认间隔
	private int linecolor;// 线条颜色

	private int backColor;// 背景色


	public LineCharView(Context context) {
		this(context,null);
	}

	public LineCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LineChar);
		xylinewidth = a.getLayoutDimension(R.styleable.LineChar_xylinewidth, 5);
		xytextcolor = a.getColor(R.styleable.LineChar_xytextcolor,
				Color.BLACK);
		xytextsize = a.getLayoutDimension(R.styleable.LineChar_xytextsize, 20);
		linecolor = a.getColor(R.styleable.LineChar_linecolor, getResources().getColor(R.color.blue4));
		backColor = context.getResources().getColor(R.color.blue3);
		interval = a.getLayoutDimension(R.styleable.LineChar_interval, 20);
		backgroundColor = context.getResources().getColor(R.color.white);
		a.recycle();

		// Seeds fifteen zeros to match the default labels so the chart can draw before setValue;
		// with MAX_Y_VALUE still 0 they sit on the baseline.
		x_coord_values = new ArrayList<>();
		for(int i=0;i<weeksArray.length;i++){
			x_coord_values.add(0);
		}
	}


	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String[] getWeeksArray() {
		return weeksArray;
	}

	public void setWeeksArray(String[] weeksArray) {
		this.weeksArray = weeksArray;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {

		if (changed) {
			heigth = getHeight();
			Paint paint = new Paint();
			paint.setTextSize(xytextsize);
			textwidth = paint.measureText("A");
			xori = (int) (textwidth + 6 + xylinewidth * 2);
			// With height 300, text size 20 and line width 5, the baseline is 300 - 20 - 10 - 3 =
			// 267.
			yori = heigth - xytextsize - xylinewidth * 2 - 3;
			xinit = (interval / 2);
			setBackgroundColor(backgroundColor);
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	@SuppressLint("ResourceAsColor")
	private void drawX(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(xytextsize);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		int x = 0;

		Path path2 = new Path();
		Path path = new Path();

		for (int k = 0; k < x_coord_values.size(); k++) {

			// Columns start half an interval in, so with interval 20, k = 3 gives x = 10 + 60 =
			// 70.
			x = (xinit + interval * k);

			// path2 outlines the filled area from the baseline, while path is the stroked line.
			// Because path moves rather than draws at the first, second and last index, its
			// visible segments run only from the second point to the next-to-last.
			if (k == 0) {
				Log.i("wyt","x"+x+"----y"+getYValue(x_coord_values.get(k)));
				path.moveTo(x,getYValue(x_coord_values.get(k)));
				path2.moveTo(x, yori);
				Log.i("wyt","startX"+x+"--startY"+yori);
				startX = x;
				path2.lineTo(x,getYValue(x_coord_values.get(k)));

			} else if (k == 1) {
				path2.lineTo(x, getYValue(x_coord_values.get(k)));
				path.moveTo(x,getYValue(x_coord_values.get(k)));
			} else if (k == x_coord_values.size() - 1) {
				path2.lineTo(x, getYValue(x_coord_values.get(k)));
				path.moveTo(x,getYValue(x_coord_values.get(k)));
			} else {
				path.lineTo(x, getYValue(x_coord_values.get(k)));
				path2.lineTo(x, getYValue(x_coord_values.get(k)));
			}

			Log.i("wyt","startX"+x+"--startY"+getYValue(x_coord_values.get(k)));
			if (k == x_coord_values.size() - 1) {
				path2.lineTo(x, yori);
				path2.lineTo(startX, yori);
			}

			// x轴文字

			String weeks = weeksArray[k];
			paint.setColor(linecolor);

			if(k%2==1){
				canvas.drawCircle(x, getYValue(x_coord_values.get(k)), xylinewidth * 2, paint);
				// Integer arithmetic makes a value of 10 show 4 and a value of 7 show 2, drawn 20
				// pixels above the point.
				float ywidth = paint.measureText(x_coord_values.get(k)/2 - 1 +"");
				canvas.drawText(x_coord_values.get(k)/2 - 1 +"",x-ywidth/2,-20 + getYValue(x_coord_values.get(k)),paint);

			}

			paint.setColor(xytextcolor);
			canvas.drawText(weeks,x - paint.measureText(weeks) / 2,(yori + xytextsize) + xylinewidth * 2,paint);

			paint.setColor(getResources().getColor(R.color.gray2));
			paint.setStrokeWidth(xylinewidth/2);

			if (k%2==1) {
				Paint dPaint = new Paint();
				dPaint.setStyle(Paint.Style.STROKE);
				dPaint.setColor(linecolor);
				dPaint.setStrokeWidth(xylinewidth/2);
				Path path1 = new Path();
				path1.moveTo(x, getYValue(x_coord_values.get(k)));
				path1.lineTo(x, yori);

				dPaint.setPathEffect(new DashPathEffect(new float[]{5,5,5,5}, 1));

				canvas.drawPath(path1,dPaint);

				paint.setColor(linecolor);
				canvas.drawCircle(x,yori,xylinewidth*1,paint);

			}

		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(linecolor);
		canvas.drawPath(path2, paint);
		// The alpha of 20 fades only the fill; the later setColor restores linecolor's own alpha
		// for the line.
		paint.setAlpha(20);
		paint.setStyle(Paint.Style.FILL);
		path2.lineTo(x, yori);

		path2.lineTo(xinit,yori);
		if(x_coord_values.size()>0) {
			path2.lineTo(xinit, getYValue(x_coord_values.get(0)));
		}
		canvas.drawPath(path2, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(linecolor);
		canvas.drawPath(path, paint);


	}

	// 起始点开始的最大Y轴数值
	private int getMaxYValue(List<Integer> list_int) {
		if (list_int.size() > 0) {
			int max = list_int.get(0);
			for (int w = 0; w < list_int.size(); w++) {
				if (max < list_int.get(w)) {
					max = list_int.get(w);
				}
			}

			return max;
		}else{
			return 100;
		}
	}

	// 获取数值坐标图中y轴坐标
	private float getYValue(int value) {
		float y_value = 0;
		// MAX_Y_VALUE is 0 until setValue runs, and returning the baseline avoids dividing by it.
		if(MAX_Y_VALUE==0){
			return yori;
		}
		// With yori 267, interval 20 and maximum 100, each unit is 2.57 pixels, so a value of 80
		// lands at y 61.4.
		float y_interval = (float)(yori - interval / 2) / (float)MAX_Y_VALUE;
		y_value = yori - (y_interval * value);
		return y_value;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawX(canvas);

	}

	public void setValue(List<Integer> values) {
		this.x_coord_values = values;
		// The added 20 gives headroom: a largest value of 80 gives 100, and an empty list gives
		// 120. The list is kept by reference, so later edits to it appear on the next redraw.
		MAX_Y_VALUE = getMaxYValue(values) + 20;
		invalidate();
	}
}
