/*
 * Supplies the rows of a major ListView using the same two-line row layout as the school list: the
 * major name, how many schools offer it, and its class name in the slot the school list uses for
 * the province. Row views are reused through a ViewHolder kept in the view tag. For majors not
 * marked as intention, the text stored by setSearchText is highlighted in blue inside the name.
 * Taps on the add or remove icon are forwarded by position to the registered listener.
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
import com.syrorex.gaozhongapp.xgk.bean.IntentionSubjectBean;

import java.util.ArrayList;

/**
 * 专业列表的Adapter，名称中的搜索文字高亮显示
 */
public class IntentionSubjectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's own list, read by position on every getView.
     */
    private ArrayList<IntentionSubjectBean> mData;
    /**
     * Must be set before rows are drawn, because getView hands it directly to String.replace.
     */
    private String searchText;
    /**
     * Receives the position of the row whose icon was tapped.
     */
    public onAddClickLisener lisener;

    public IntentionSubjectAdapter(Context context, ArrayList<IntentionSubjectBean> data) {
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
        // Returns the position itself, so the id of an item shifts when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // The tag holds the ViewHolder, so recycled rows skip inflation and view lookups.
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

        // Shows the plain name by default; the else branch below overrides it with the HTML
        // version.
        holder.tv_name.setText(mData.get(position).getMajor_name());
        holder.tv_num.setText("招生院校：" + mData.get(position).getSchool_count() + "个");

        // Every match of the search text becomes a blue font span, e.g. "工程" in "土木工程" becomes
        // "土木<font color='#3B91FF'>工程</font>".
        String newSearchText = "<font color='#3B91FF'>" + searchText + "</font>";
        String s = mData.get(position).getMajor_name().replace(searchText, newSearchText);

        // The class name fills the view called tv_province, because this adapter reuses the school
        // row layout.
        holder.tv_province.setText(mData.get(position).getClass_name());
        // is_intention 1 shows the remove icon and a blue name; any other value shows the add
        // icon, the text3 colour and the highlighted match.
        if (mData.get(position).getIs_intention() == 1){
            holder.iv_add.setImageResource(R.mipmap.ai_sel_list_reduce); // 加好
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.blue_text));
        }else{
            holder.iv_add.setImageResource(R.mipmap.ai_sel_list_add);  // 加
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.text3));
            holder.tv_name.setText(Html.fromHtml(s));
        }

        // Rebound each time so that the captured position matches the data this view currently
        // shows.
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
     * Stores the text only; visible rows change when the list redraws them.
     */
    public void setSearchText(String searchText){
        this.searchText = searchText;
    }

    /**
     * Callback the host implements, receiving the index into mData.
     */
    public interface onAddClickLisener{
        void setOnAddClickLisener(int pos);
    }

    public void setOnAddClickLisener(onAddClickLisener lisener) {
        this.lisener = lisener;
    }
}
