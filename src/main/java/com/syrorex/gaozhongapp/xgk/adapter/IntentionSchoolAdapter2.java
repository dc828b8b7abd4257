/*
 * Supplies the rows of a school ListView: each row shows the school name, how many majors it
 * enrolls and its province, plus an add or remove icon. Taps on that icon go to a listener the
 * host registers, identified by row position. getView reuses row views through a ViewHolder kept
 * in the view tag. It reads the text stored by setSearchText and, for rows not yet marked as
 * intention, draws each match in the name in blue through Html.fromHtml.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.IntentionSchoolBean;

import java.util.ArrayList;

/**
 * 院校列表的Adapter，名称中的搜索文字高亮显示
 */
public class IntentionSchoolAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * The same list object the caller passed in, so changes the caller makes to it appear here on
     * the next getView.
     */
    private ArrayList<IntentionSchoolBean.DataTableBean> mData;
    /**
     * Set through setSearchText before rows are bound, because getView passes it straight to
     * String.replace on every call.
     */
    private String searchText;
    /**
     * Called with the row position when that row's icon is tapped; can be assigned directly or
     * through setOnAddClickLisener.
     */
    public onAddClickLisener lisener;

    public IntentionSchoolAdapter2(Context context, ArrayList<IntentionSchoolBean.DataTableBean> data) {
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
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // Views are inflated and looked up only for a fresh row; a recycled convertView already
        // carries its ViewHolder in its tag, which avoids findViewById while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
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

        // Sets the plain name first; only the non-intention branch below replaces it with the
        // highlighted version.
        holder.tv_name.setText(mData.get(position).getSchool_name());
        holder.tv_num.setText("招生专业：" + mData.get(position).getMajor_count() + "个");
        holder.tv_province.setText(mData.get(position).getProvince_name());

        // Wraps every occurrence of the search text in a font tag, e.g. searchText "大学" and name
        // "北京大学" give "北京<font color='#3B91FF'>大学</font>".
        String newSearchText = "<font color='#3B91FF'>" + searchText + "</font>";
        String s = mData.get(position).getSchool_name().replace(searchText, newSearchText);

        // Both branches set the icon and the name colour, because a recycled view still shows
        // whatever the previous row left on it.
        if (mData.get(position).getIs_intention() == 1){
            holder.iv_add.setImageResource(R.mipmap.ai_sel_list_reduce); // 加好
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.blue_text));
        }else{
            holder.iv_add.setImageResource(R.mipmap.ai_sel_list_add);  // 加
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.text3));
            holder.tv_name.setText(Html.fromHtml(s));
        }

        // A new listener is attached on each bind and captures this call's final position, so a
        // reused view reports the row it currently shows.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisener.setOnAddClickLisener(position);
            }
        });

        return v;
    }

    static class ViewHolder {
        ImageView iv_add;
        TextView tv_name;
        TextView tv_num;
        TextView tv_province;
    }

    /**
     * Only stores the text; rows pick it up the next time getView draws them.
     */
    public void setSearchText(String searchText){
        this.searchText = searchText;
    }

    /**
     * Implemented by the host; receives the index into mData of the tapped row.
     */
    public interface onAddClickLisener{
        void setOnAddClickLisener(int pos);
    }

    public void setOnAddClickLisener(onAddClickLisener lisener) {
        this.lisener = lisener;
    }
}
