/*
 * Supplies the rows of a school list for volunteer choices: school name, volunteer count and
 * province, each with a fixed "more" arrow loaded through Glide. Row views are reused through a
 * ViewHolder kept in the view tag. It has no click callback or selection state of its own.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerBean;

import java.util.ArrayList;

/**
 * 志愿：院校列表的Adapter
 * 注：和IntentionSchoolAdapter2的基本一样
 */
public class IntentionVolunteerAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, read by position.
     */
    private ArrayList<VolunteerBean.SchoolListBean> mData;
    public IntentionVolunteerAdapter2(Context context, ArrayList<VolunteerBean.SchoolListBean> data) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates the same row layout as the school list and caches its four views in the
            // holder set as the tag.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv2, parent, false);

            holder.iv_add = v.findViewById(R.id.iv_add);
            holder.tv_name = v.findViewById(R.id.tv_name);
            holder.tv_num = v.findViewById(R.id.tv_num);
            holder.tv_province = v.findViewById(R.id.tv_province);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.tv_name.setText(mData.get(position).getSchool_name());
        // Builds the text from a fixed label, the count and a unit suffix, e.g. a count of 3 gives
        // "志愿数量：3个".
        holder.tv_num.setText("志愿数量：" + mData.get(position).getVolunteer_count() + "个");
        holder.tv_province.setText(mData.get(position).getProvince_name());

        // Loads a local drawable through Glide into the icon slot, which shows the same image in
        // every row.
        Glide.with(mContext).load(R.mipmap.table_more).into(holder.iv_add);

        return v;
    }

    static class ViewHolder {
        ImageView iv_add;
        TextView tv_name;
        TextView tv_num;
        TextView tv_province;
    }
}
