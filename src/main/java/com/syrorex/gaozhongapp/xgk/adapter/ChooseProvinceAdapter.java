/*
 * Shows ProvinceBean items as grid cells, marking as selected the item whose id equals the id
 * given at construction. Cell styling follows each item's select flag, and getView itself sets
 * that flag on the matching item while binding.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;

import java.util.ArrayList;

public class ChooseProvinceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProvinceBean> mData;
    /**
     * Id of the province to preselect; getView calls equals on it, so it must not be null.
     */
    private String id;
    public ChooseProvinceAdapter(Context context,ArrayList<ProvinceBean> data,String id) {
        mContext=context;
        mData=data;
        this.id=id;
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflate and find child views only for a new cell; a recycled cell reuses the holder kept
        // in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_province_gv, parent, false);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.ll_01 = convertView.findViewById(R.id.ll_01);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(mData.get(position).getName());
        // A match writes select=true into the caller's list; getView only ever sets the flag, so
        // clearing it is left to the caller.
        if (id.equals(mData.get(position).getId())){
            mData.get(position).setSelect(true);
        }
        // Selected cells use the select2 background with white text, others the select background
        // with blue text; both branches set both because cells are recycled.
        if (mData.get(position).isSelect()) {
            viewHolder.ll_01.setBackgroundResource(R.drawable.select2);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            viewHolder.ll_01.setBackgroundResource(R.drawable.select);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.blue_text));
        }
        return convertView;
    }
    class ViewHolder {
        TextView tv_name;
        LinearLayout ll_01;
    }
}
