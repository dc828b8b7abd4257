/*
 * Binds a list of ProvinceBean items to rows of one layout, where row 0 shows one header block and
 * every later row shows another. The type given at construction picks whether each row's count
 * text comes from the school count or the major count. Row highlighting follows each item's select
 * flag, which the adapter only reads, so a change to the flags shows once rows are bound again.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

    /*志愿本科 添加院校 列表*/
public class BachelorSchoolAdapter1 extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and read directly by getCount and getView, so the caller's later changes
     * to the list show on the next bind.
     */
    private ArrayList<ProvinceBean> mData;
    private int type;
    /**
     * Compared with type in getView; for any other type value the count text is not set.
     */
    private int FROM_SCHOOL = 1;
    private int FROM_SUBJECT = 2;
    public BachelorSchoolAdapter1(Context context, ArrayList<ProvinceBean> data, int type) {
        mContext = context;
        mData = data;
        this.type = type;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflate and look up child views only when no recycled row is given; the holder stored as
        // the tag lets later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv1, parent, false);
            viewHolder.ll_01 = convertView.findViewById(R.id.ll_01);
            viewHolder.ll_02 = convertView.findViewById(R.id.ll_02);
            viewHolder.ll_03 = convertView.findViewById(R.id.ll_03);
            viewHolder.tv_intention_num = convertView.findViewById(R.id.tv_intention_num);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.iv_search = convertView.findViewById(R.id.iv_search);
            viewHolder.tv_search = convertView.findViewById(R.id.tv_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row 0 shows ll_01 and every other row shows ll_03, with ll_02 hidden in both. Each
        // branch sets all three blocks because a recycled row may carry the other state.
        if (position == 0) {
            viewHolder.ll_01.setVisibility(View.VISIBLE);
            viewHolder.ll_02.setVisibility(View.GONE);
            viewHolder.ll_03.setVisibility(View.GONE);
        } else {
            viewHolder.ll_01.setVisibility(View.GONE);
            viewHolder.ll_02.setVisibility(View.GONE);
            viewHolder.ll_03.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_name.setText(mData.get(position).getName());
        if (type==FROM_SCHOOL){
            viewHolder.tv_num.setText(mData.get(position).getSchool_count());
        }else if (type==FROM_SUBJECT){
            viewHolder.tv_num.setText(mData.get(position).getMajor_count());
        }

        // Both branches set the background and both text colors, so a recycled row does not keep
        // the highlight of the item it showed before.
        if (mData.get(position).isSelect()) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.blue_text));
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            viewHolder.tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.text2));
            viewHolder.tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.text2));
        }
        // The search icon and label follow whether item 0 is selected, not this row, so every row
        // gets the same state; the size check keeps get(0) from throwing on an empty list.
        if (mData.size() > 0 && mData.get(0).isSelect()) {
            viewHolder.iv_search.setImageResource(R.mipmap.table_search_fff);
            viewHolder.tv_search.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            viewHolder.iv_search.setImageResource(R.mipmap.table_search_333);
            viewHolder.tv_search.setTextColor(ContextCompat.getColor(mContext,R.color.text2));
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_01, ll_02, ll_03;
        TextView tv_intention_num;
        TextView tv_name,tv_num;
        ImageView iv_search;
        TextView tv_search;
    }
}
