/*
 * Lists the majors of a VolunteerDetailBean list in R.layout.item_volunteer_detail_lv rows, each
 * with a 1-based number, the major name, a class-name line and the combined subjects. Rows whose
 * readable value is 1 get a blue background and normal text, and all others get a white
 * background, hint-coloured text and a struck-through name. getView sets each of these styles in
 * both branches, because a recycled row would otherwise keep the look of the row it last showed.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerDetailBean;

import java.util.ArrayList;

public class SchoolDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VolunteerDetailBean> mData;

    public SchoolDetailAdapter(ArrayList<VolunteerDetailBean> mData,Context mContext) {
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
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_detail_lv,viewGroup,false);

            holder.tv_num = view.findViewById(R.id.tv_num);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_status = view.findViewById(R.id.tv_status);
            holder.ll_01 = view.findViewById(R.id.ll_01);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 0 shows as 1, so the number follows list order rather than any field of the
        // item.
        holder.tv_num.setText(String.valueOf(i+1));
        holder.tv_name.setText(mData.get(i).getMajor_name());

        // The literal comes first, so a null major_doublefirst compares false and takes the plain
        // branch.
        if ("1".equals(mData.get(i).getMajor_doublefirst())){
            holder.tv_content.setText(mData.get(i).getClass_name()+" 一流学科");
            // TextUtils.isEmpty is true for null and empty, so the explanation line is added only
            // when it has text; for example, class 工学 with doublefirst 1 and explanation X gives
            // 工学 一流学科, a line break, then X.
            if (!TextUtils.isEmpty(mData.get(i).getCombine_explain())){
                holder.tv_content.setText(mData.get(i).getClass_name()+" 一流学科\n"+mData.get(i).getCombine_explain());
            }
        }else {
            holder.tv_content.setText(mData.get(i).getClass_name());
            if (!TextUtils.isEmpty(mData.get(i).getCombine_explain())){
                holder.tv_content.setText(mData.get(i).getClass_name()+"\n"+mData.get(i).getCombine_explain());
            }
        }

        // Only a readable value of exactly 1 counts as studyable; 0 or any other number gets the
        // struck-out style.
        if (mData.get(i).getReadable() == 1){
            holder.ll_01.setBackgroundColor(ContextCompat.getColor(mContext,R.color.blue1));
            // Drops the strike-through set by the other branch and keeps the other paint flags.
            holder.tv_name.getPaint().setFlags(holder.tv_name.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.text2));
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.text1));
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.text1));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.text2));
        }else {
            holder.ll_01.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            // OR-ing the flag adds the strike-through while keeping whatever other paint flags are
            // already set.
            holder.tv_name.getPaint().setFlags(holder.tv_name.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.hint));
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.hint));
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.hint));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext,R.color.hint));
        }

        holder.tv_status.setText(mData.get(i).getCombine_subject());

        return view;
    }

    class ViewHolder{
        TextView tv_num,tv_name,tv_content,tv_status;
        LinearLayout ll_01;
    }
}
