/*
 * Supplies the rows of the home screen list: each row shows a local picture, a name and a content
 * line taken from a MainBean. Row views are reused through a ViewHolder kept in the view tag. The
 * adapter has no callbacks or selection state of its own.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.MainBean;

import java.util.ArrayList;

/**
 * 首页列表的Adapter
 */

public class MainLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list of entries, read by position in getView.
     */
    private ArrayList<MainBean> mData;

    public MainLvAdapter(Context context, ArrayList<MainBean> data){
        this.mContext = context;
        this.mData = data;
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
        ViewHolder holder;
        View v;
        // Inflation and view lookups run only when no recycled view is given; otherwise the holder
        // comes from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_mian_lv,parent,false);

            holder.iv_left = v.findViewById(R.id.iv_left);
            holder.iv_right = v.findViewById(R.id.iv_right);
            holder.tv_name = v.findViewById(R.id.tv_name);
            holder.tv_content = v.findViewById(R.id.tv_content);
            holder.ll_01 = v.findViewById(R.id.ll_01);

            v.setTag(holder);
        }else{
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Glide loads whatever getLocalPic returns into the left image.
        Glide.with(mContext).load(mData.get(position).getLocalPic()).into(holder.iv_left);
        holder.tv_content.setText(mData.get(position).getContent());
        holder.tv_name.setText(mData.get(position).getName());
        return v;
    }

    /**
     * Caches the row's child views; getView fills only the left image, the name and the content.
     */
    class ViewHolder{
        ImageView iv_left;
        ImageView iv_right;
        TextView tv_name;
        TextView tv_content;
        LinearLayout ll_01;
    }
}
