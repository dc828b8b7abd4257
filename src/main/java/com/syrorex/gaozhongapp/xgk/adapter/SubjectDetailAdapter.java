/*
 * Lists the schools of a VolunteerDetailBean list in R.layout.item_volunteer_detail_lv rows, each
 * with a 1-based number, the school name, a line built from the province and school tags, and the
 * combined subjects. getView assembles the tag line and the optional explanation, then styles the
 * row by its readable value: 1 gives a blue background and normal text, and anything else gives
 * white, hint colours and a struck-through name. Both styling branches set every attribute, since
 * rows are recycled.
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

public class SubjectDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VolunteerDetailBean> mData;

    public SubjectDetailAdapter(ArrayList<VolunteerDetailBean> mData, Context mContext) {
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
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_volunteer_detail_lv, viewGroup, false);

            holder.tv_num = view.findViewById(R.id.tv_num);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_status = view.findViewById(R.id.tv_status);
            holder.ll_01 = view.findViewById(R.id.ll_01);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_num.setText(String.valueOf(i + 1));
        holder.tv_name.setText(mData.get(i).getSchool_name());

        // Each tag equal to "1" adds two spaces and its label, so a school with both tags gives "
        // 985  211", and a school with neither leaves the string empty.
        String is = "";
        if ("1".equals(mData.get(i).getSchool_985())){
            is = is+"  985";
        }
        if ("1".equals(mData.get(i).getSchool_211())){
            is = is+"  211";
        }

        // Example: province 北京 with both tags and doublefirst 1 gives 北京  985  211 双一流, and a
        // non-empty explanation then follows on a new line.
        if ("1".equals(mData.get(i).getSchool_doublefirst())) {
            holder.tv_content.setText(mData.get(i).getProvince_name()+is+" 双一流");
            // TextUtils.isEmpty treats null and empty alike, so an item without an explanation
            // keeps the single line set just above.
            if (!TextUtils.isEmpty(mData.get(i).getCombine_explain())){
                holder.tv_content.setText(mData.get(i).getProvince_name()+is+" 双一流\n" + mData.get(i).getCombine_explain());
            }
        } else {
            holder.tv_content.setText( mData.get(i).getProvince_name()+is);
            if (!TextUtils.isEmpty(mData.get(i).getCombine_explain())){
                holder.tv_content.setText(mData.get(i).getProvince_name()+is+"\n" + mData.get(i).getCombine_explain());
            }
        }

        // Only exactly 1 counts as readable; 0 and any other value take the struck-out branch.
        if (mData.get(i).getReadable() == 1) {
            holder.ll_01.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue1));
            // AND-ing with the inverted mask clears only the strike-through bit and leaves the
            // other paint flags as they were.
            holder.tv_name.getPaint().setFlags(holder.tv_name.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.text1));
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.text1));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        } else {
            holder.ll_01.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            // The strike-through marks schools that can't be studied. The readable branch clears
            // it again.
            holder.tv_name.getPaint().setFlags(holder.tv_name.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint));
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.hint));
            holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.hint));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.hint));
        }

        // The subject text is set after styling and does not depend on the readable value.
        holder.tv_status.setText(mData.get(i).getCombine_subject());

        return view;
    }

    class ViewHolder {
        TextView tv_num, tv_name, tv_content, tv_status;
        LinearLayout ll_01;
    }
}
