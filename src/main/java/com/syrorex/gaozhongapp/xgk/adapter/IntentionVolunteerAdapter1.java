/*
 * Supplies a ListView of provinces, each with its school count. It reuses the three-section row
 * layout and shows only the third, plain-entry section. Rows whose bean reports isSelect get a
 * blue background with white text; the rest get a transparent background with the text2 colour, so
 * the host marks a selection by flagging one bean.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerBean;

import java.util.ArrayList;

/**
 * 志愿：省份列表的Adapter
 */
public class IntentionVolunteerAdapter1 extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list; getView reads each bean's selection flag from it directly.
     */
    private ArrayList<VolunteerBean> mData;

    public IntentionVolunteerAdapter1(Context context, ArrayList<VolunteerBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A fresh row is inflated and its views cached in a ViewHolder set as the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv1, parent, false);

            holder.ll_01 = v.findViewById(R.id.ll_01);
            holder.ll_02 = v.findViewById(R.id.ll_02);
            holder.ll_03 = v.findViewById(R.id.ll_03);
            holder.tv_intention_num = v.findViewById(R.id.tv_intention_num);
            holder.tv_name = v.findViewById(R.id.tv_name);
            holder.tv_num = v.findViewById(R.id.tv_num);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // The layout has three alternative sections, and this list always shows only the third;
        // all three are set each time because a recycled view may carry other settings.
        holder.ll_01.setVisibility(View.GONE);
        holder.ll_02.setVisibility(View.GONE);
        holder.ll_03.setVisibility(View.VISIBLE);
        holder.tv_name.setText(mData.get(position).getProvince_name());
        // The count is converted with String.valueOf before it is shown.
        holder.tv_num.setText(String.valueOf(mData.get(position).getSchool_count()));

        // Background and both text colours are set in each branch, so a reused view never keeps
        // the highlight of the row it showed before.
        if (mData.get(position).isSelect()) {
            // 选中状态
            v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_text));
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // 默认状态
            v.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        }

        return v;
    }

    /**
     * Caches the row's sections and texts; the search and intention views of the layout are not
     * used here.
     */
    class ViewHolder {
        LinearLayout ll_01;
        LinearLayout ll_02;
        LinearLayout ll_03;
        TextView tv_intention_num;
        TextView tv_name;
        TextView tv_num;
    }
}
