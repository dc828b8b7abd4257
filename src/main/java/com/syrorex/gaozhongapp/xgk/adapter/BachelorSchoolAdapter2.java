/*
 * Binds search results of IntentionSchoolBean2 to rows holding a name, a count line and a third
 * text, with the search text highlighted inside the name. The type given at construction picks a
 * school view (school name, major count, province) or a major view (major name, school count,
 * class name). setSearchText has to be called before rows are bound, since getView passes
 * searchText to String.replace.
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
import com.syrorex.gaozhongapp.xgk.bean.IntentionSchoolBean2;

import java.util.ArrayList;

    /*志愿本科 添加院校 列表*/
public class BachelorSchoolAdapter2 extends BaseAdapter {
    private Context mContext;
    private ArrayList<IntentionSchoolBean2> mData;

    /**
     * Compared with the two constants below; any other value leaves the row's views unset.
     */
    private int type;
    private int FROM_SCHOOL = 1;
    private int FROM_SUBJECT = 2;

    public BachelorSchoolAdapter2(Context context, ArrayList<IntentionSchoolBean2> data, int type) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv2, parent, false);
            viewHolder.iv_add = convertView.findViewById(R.id.iv_add);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
            viewHolder.tv_province = convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == FROM_SCHOOL) {
            // Each exact match of searchText in the name is wrapped in a font tag and rendered by
            // Html.fromHtml, e.g. name "北京大学" with search "北京" gives "<font
            // color='#3B91FF'>北京</font>大学". An empty search text inserts empty tags between
            // characters, so the name shows without a highlight.
            String highlighted = "<font color='#3B91FF'>" + searchText + "</font>";
            String str = mData.get(position).getSchool_name().replace(searchText, highlighted);
            viewHolder.tv_name.setText(Html.fromHtml(str));
            // The count line reads "招生专业：N个", built from the major count.
            viewHolder.tv_num.setText("招生专业：" + mData.get(position).getMajor_count() + "个");
            viewHolder.tv_province.setText(mData.get(position).getProvince_name());
            Glide.with(mContext).load(R.mipmap.table_more).into(viewHolder.iv_add);
        } else if (type == FROM_SUBJECT) {
            String highlighted = "<font color='#3B91FF'>" + searchText + "</font>";
            String str = mData.get(position).getMajor_name().replace(searchText, highlighted);
            viewHolder.tv_name.setText(Html.fromHtml(str));
            // In the major view the counts are flipped: the line shows the school count and the
            // third text shows the class name.
            viewHolder.tv_num.setText("招生院校：" + mData.get(position).getSchool_count() + "个");
            viewHolder.tv_province.setText(mData.get(position).getClass_name());
            Glide.with(mContext).load(R.mipmap.table_more).into(viewHolder.iv_add);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_add;
        TextView tv_name, tv_num, tv_province;
    }

    /**
     * Read on every bind, so changing it takes effect only when rows are bound again.
     */
    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
