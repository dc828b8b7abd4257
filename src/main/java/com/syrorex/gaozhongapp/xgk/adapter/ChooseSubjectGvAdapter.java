/*
 * Shows chosen subjects as grid cells, each with a name and a delete icon whose look follows the
 * item's select flag. The adapter only reads the list and its flags; adding, removing or selecting
 * items is left to the caller, which must bind the grid again for changes to appear.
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
import com.syrorex.gaozhongapp.xgk.bean.ChooseSubjectBean;

import java.util.List;

public class ChooseSubjectGvAdapter extends BaseAdapter {
    private Context mContext;

    public ChooseSubjectGvAdapter(Context context, List<ChooseSubjectBean.SubjectDataBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Assigned in the constructor above and held by reference, not copied.
     */
    private List<ChooseSubjectBean.SubjectDataBean> mData;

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
        // The position doubles as the id, so it shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell is inflated and its views looked up once; a recycled cell takes its holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_subject_gv, parent, false);
            viewHolder.rl_01 = convertView.findViewById(R.id.rl_01);
            viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(mData.get(position).getSubject_name());
        // Selected: shape_select background, white text and the delete_fff icon; otherwise
        // shape_blue_bg, text2 color and delete_000. Each branch sets all three so a recycled cell
        // drops the previous item's look.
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

    /**
     * Caches the three child views of one cell between binds.
     */
    class ViewHolder {
        TextView tv_name;
        RelativeLayout rl_01;
        ImageView iv_delete;
    }
}
