/*
 * Shows a list of IntentionSchoolBean1 items in R.layout.item_intention_school_lv1 rows, filling
 * in only a name and a number per row. The row layout has three sections, and this adapter always
 * shows ll_03 and hides the other two.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.IntentionSchoolBean1;

import java.util.ArrayList;

public class MatchingVolunteerAdapter1 extends BaseAdapter {

    private Context mContext;
    private ArrayList<IntentionSchoolBean1> mData;

    public MatchingVolunteerAdapter1(Context mContext, ArrayList<IntentionSchoolBean1> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it changes when items are inserted or removed before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in a ViewHolder stored as the
        // view's tag, which recycled rows reuse.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv1,viewGroup,false);

            holder.ll_01 = view.findViewById(R.id.ll_01);
            holder.ll_02 = view.findViewById(R.id.ll_02);
            holder.ll_03 = view.findViewById(R.id.ll_03);

            holder.tv_intention_num = view.findViewById(R.id.tv_intention_num);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_num =view.findViewById(R.id.tv_num);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Visibility is set on every bind, not only at inflation, so a recycled row always ends
        // with just the third section visible.
        holder.ll_01.setVisibility(View.GONE);
        holder.ll_02.setVisibility(View.GONE);
        holder.ll_03.setVisibility(View.VISIBLE);

        holder.tv_name.setText(mData.get(i).getName());
        holder.tv_num.setText(mData.get(i).getNum());

        return view;
    }

    class ViewHolder{
        TextView tv_intention_num,tv_name,tv_num;
        LinearLayout ll_01,ll_02,ll_03;
    }
}
