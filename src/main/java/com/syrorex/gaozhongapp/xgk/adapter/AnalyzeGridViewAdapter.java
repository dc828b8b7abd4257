/*
 * Binds a list of subject entries to grid cells, each showing the subject name. Cells are styled
 * by the entry's select flag: a selected entry gets the shape_select background, white text and
 * the delete_fff icon, and any other entry gets shape_blue_bg, the text2 colour and delete_000.
 * The list is held by reference, so changes the caller makes to entries or their flags appear
 * after notifyDataSetChanged.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.AnalyzeSchoolBean;

import java.util.ArrayList;

public class AnalyzeGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AnalyzeSchoolBean.SubjectDataBean> mData;

    public AnalyzeGridViewAdapter(Context mContext, ArrayList<AnalyzeSchoolBean.SubjectDataBean> mData) {
        this.mContext = mContext;
        // Keeps the caller's list itself, so it must not be null and later edits to it feed the
        // grid.
        this.mData = mData;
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
        // The id is just the position, so ids are not stable if entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell reuses its cached ViewHolder, and only a new cell inflates the layout
        // and looks up its three views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_subject_gv, parent, false);
            viewHolder.rl_01 = convertView.findViewById(R.id.rl_01);
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_name.setText(mData.get(position).getSubject_name());
        // Both branches set the background, text colour and icon, because a recycled cell still
        // carries the styling of the entry it last showed.
        if (mData.get(position).isSelect()) {
            viewHolder.rl_01.setBackgroundResource(R.drawable.shape_select);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.iv_delete.setImageResource(R.mipmap.delete_fff);
        } else {
            viewHolder.rl_01.setBackgroundResource(R.drawable.shape_blue_bg);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            viewHolder.iv_delete.setImageResource(R.mipmap.delete_000);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_delete;
        TextView tv_name;
        RelativeLayout rl_01;
    }
}
