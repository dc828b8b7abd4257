/*
 * Lists majors from a VolunteerDetailBean list in R.layout.item_volunteer_detail_lv rows, each
 * with a 1-based number, the major name, the class name with an optional explanation line, and the
 * combined subjects. Unlike the other adapters here that use this layout, it sets no readable
 * styling, so every row keeps the layout's default look.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerDetailBean;

import java.util.ArrayList;

public class VolunteerDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VolunteerDetailBean> mData;

    public VolunteerDetailAdapter(ArrayList<VolunteerDetailBean> mData,Context mContext) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A ViewHolder cached in the tag saves the findViewById calls when a row is recycled, and
        // every field is reset on each bind.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_detail_lv,viewGroup,false);

            holder.tv_num = view.findViewById(R.id.tv_num);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_status = view.findViewById(R.id.tv_status);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_num.setText(String.valueOf(i+1));
        holder.tv_name.setText(mData.get(i).getMajor_name());
        // Null and empty explanations both show only the class name; otherwise, class 理学 with
        // explanation X shows 理学, a line break, then X.
        if (!TextUtils.isEmpty(mData.get(i).getCombine_explain())){
            holder.tv_content.setText(mData.get(i).getClass_name()+"\n"+mData.get(i).getCombine_explain());
        }else {
            holder.tv_content.setText(mData.get(i).getClass_name());
        }
        holder.tv_status.setText(mData.get(i).getCombine_subject());

        return view;
    }

    class ViewHolder{
        TextView tv_num,tv_name,tv_content,tv_status;
    }
}
