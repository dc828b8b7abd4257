/*
 * Backs a list view over ChooseSubjectBean entries. Each row is inflated from
 * item_analyze_subject_lv once, and its tv_name view is cached in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookup.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.ChooseSubjectBean;

import java.util.ArrayList;

public class AnalyzeSchoolAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ChooseSubjectBean> mData;

    public AnalyzeSchoolAdapter(Context mContext, ArrayList<ChooseSubjectBean> mData) {
        this.mContext = mContext;
        // Holds the caller's list by reference, and the row count follows its size.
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list view adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_analyze_subject_lv, parent, false);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
