/*
 * Backs a list of ProvinceBean rows: position 0 is a search entry, position 1 an intended-school
 * entry with a count badge, and each later position a plain name-and-count row. One layout holds
 * all three sections, and getView shows only the one for the row. Counts come from the school
 * count, or from the major count when the school count is empty. A row's select flag paints it
 * blue with white text, and the search and intended entries restyle from the select flags of
 * elements 0 and 1 on every bind.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;

import java.util.ArrayList;

public class IntentionSchoolAdapter1 extends BaseAdapter {
    private Context mContext;
    /**
     * Positions map one-to-one to this list, so the first two elements back the search and
     * intended rows.
     */
    private ArrayList<ProvinceBean> mData;

    public IntentionSchoolAdapter1(Context context, ArrayList<ProvinceBean> data) {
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
        return position;
    }

    /**
     * With a single view type, any recycled view may come from any position, so each bind resets
     * the visibility of all three sections.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv1, parent, false);
            viewHolder.ll_01 = convertView.findViewById(R.id.ll_01);
            viewHolder.ll_02 = convertView.findViewById(R.id.ll_02);
            viewHolder.ll_03 = convertView.findViewById(R.id.ll_03);
            viewHolder.tv_intention_num = convertView.findViewById(R.id.tv_intention_num);
            viewHolder.tv_intention = convertView.findViewById(R.id.tv_intention);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.tv_search = convertView.findViewById(R.id.tv_search);
            viewHolder.iv_search = convertView.findViewById(R.id.iv_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            //0搜索，1意向学校，其他位置为普通项
            viewHolder.ll_01.setVisibility(View.VISIBLE);
            viewHolder.ll_02.setVisibility(View.GONE);
            viewHolder.ll_03.setVisibility(View.GONE);
        } else if (position == 1) {
            viewHolder.ll_01.setVisibility(View.GONE);
            viewHolder.ll_02.setVisibility(View.VISIBLE);
            viewHolder.ll_03.setVisibility(View.GONE);
            // A null or empty school count falls back to the major count; TextUtils.isEmpty treats
            // both null and "" as empty.
            if (TextUtils.isEmpty(mData.get(position).getSchool_count())) {
                viewHolder.tv_intention_num.setText(mData.get(position).getMajor_count());
            } else {
                viewHolder.tv_intention_num.setText(mData.get(position).getSchool_count());
            }
        } else {
            viewHolder.ll_01.setVisibility(View.GONE);
            viewHolder.ll_02.setVisibility(View.GONE);
            viewHolder.ll_03.setVisibility(View.VISIBLE);
        }
        // Name and count are bound on every row, using the same school-then-major fallback as the
        // intended badge.
        viewHolder.tv_name.setText(mData.get(position).getName());

        if (TextUtils.isEmpty(mData.get(position).getSchool_count())) {
            viewHolder.tv_num.setText(mData.get(position).getMajor_count());
        } else {
            viewHolder.tv_num.setText(mData.get(position).getSchool_count());
        }
        // Selected rows get a blue background and white text. Unselected rows are reset to
        // transparent and text2 so a recycled view drops the previous row's highlight.
        if (mData.get(position).isSelect()) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_text));
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            viewHolder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        }
        //搜索
        if (mData.size() > 0 && mData.get(0).isSelect()) {
            viewHolder.iv_search.setImageResource(R.mipmap.table_search_fff);
            viewHolder.tv_search.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.iv_search.setImageResource(R.mipmap.table_search_333);
            viewHolder.tv_search.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        }

        //意向学校
        if (mData.size() > 1 && mData.get(1).isSelect()) {
            viewHolder.tv_intention_num.setBackgroundResource(R.drawable.shape_white_6);
            viewHolder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
        } else {
            viewHolder.tv_intention_num.setBackgroundResource(R.drawable.shape_orange);
            viewHolder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            viewHolder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        return convertView;
    }

    /**
     * Holds the views of all three sections, because every row inflates the same layout.
     */
    class ViewHolder {
        LinearLayout ll_01, ll_02, ll_03;
        TextView tv_intention_num, tv_intention, tv_name, tv_num, tv_search;
        ImageView iv_search;
    }
}
