/*
 * Binds MatchingSchoolBean.DataBean items to rows of R.layout.item_intention_school_lv2, with each
 * row showing either a school or a major depending on the type given at construction. In the row
 * name, every occurrence of the search text is wrapped in a blue font tag and rendered through
 * Html.fromHtml, so setSearchText has to be called before the list binds rows. readableId decides
 * whether the count line shows only the total or also the count that can be studied.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.MatchingSchoolBean;

import java.util.ArrayList;

public class MatchingSchoolAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<MatchingSchoolBean.DataBean> mData;
    /**
     * A value of 1 selects the school branch in getView; any other value, not only FROM_SUBJECT,
     * binds the major branch.
     */
    private int type;
    private int FROM_SCHOOL = 1;
    private int FROM_SUBJECT = 2;
    private String searchText;
    /**
     * Only compared with 0: zero shows just the total count, and any other value adds the
     * studyable count.
     */
    private int readableId;

    public MatchingSchoolAdapter2(Context mContext, ArrayList<MatchingSchoolBean.DataBean> mData,int type,int readableId) {
        this.mContext = mContext;
        this.mData = mData;
        this.type = type;
        this.readableId = readableId;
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
        // Inflates and looks up the child views only for a new row; a recycled row gets its
        // ViewHolder back from the tag, so findViewById runs once per row view.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv2,viewGroup,false);

            holder.iv_add = view.findViewById(R.id.iv_add);

            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_num = view.findViewById(R.id.tv_num);
            holder.tv_province = view.findViewById(R.id.tv_province);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        if (type == FROM_SCHOOL){
            String str = "<font color='#3B91FF'>"+searchText+"</font>";
            // For example, search text 大学 and name 北京大学 give 北京<font color='#3B91FF'>大学</font>, so
            // only that part is drawn blue.
            String str1 = mData.get(i).getSchool_name().replace(searchText,str);
            holder.tv_name.setText(Html.fromHtml(str1));
            holder.tv_province.setText(mData.get(i).getProvince_name());
            if (readableId == 0){
                holder.tv_num.setText("招生专业共"+mData.get(i).getMajor_all_count()+"个");
            }else {
                holder.tv_num.setText("招生专业共"+mData.get(i).getMajor_all_count()+"个，可就读"+mData.get(i).getMajor_count()+"个");
            }

        }else {
            String str = "<font color='#3B91FF'>"+searchText+"</font>";
            String str1 = mData.get(i).getMajor_name().replace(searchText,str);
            holder.tv_name.setText(Html.fromHtml(str1));
            holder.tv_province.setText(mData.get(i).getProvince_name());
            if (readableId == 0){
                holder.tv_num.setText("招生院校共"+mData.get(i).getSchool_all_count()+"个");
            }else {
                holder.tv_num.setText("招生院校共"+mData.get(i).getSchool_all_count()+"个，可就读"+mData.get(i).getSchool_count()+"个");
            }
        }

        Glide.with(mContext).load(R.mipmap.table_more).into(holder.iv_add);

        return view;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    class ViewHolder{
        TextView tv_name,tv_province,tv_num;
        ImageView iv_add;
    }
}
