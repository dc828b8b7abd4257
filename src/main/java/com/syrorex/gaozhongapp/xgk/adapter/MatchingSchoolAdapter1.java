/*
 * Supplies the left-hand list of the matching-school screen. Its rows are provinces with school
 * counts when type is FROM_SCHOOL, and categories with major counts otherwise. Position 0 is
 * always drawn as a search button. Position 1 becomes an intention entry when a boolean read
 * through SPTools is true for the current mode; otherwise it is drawn as a normal row. Selection
 * is read from each ProvinceBean's isSelect. The states of rows 0 and 1 also colour the search
 * button and intention badge, which are set on every holder.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.cyf.nfcproject.tools.SPTools;

import java.util.ArrayList;

/**
 * 匹配院校：
 *
 * 从院校进入：省份列表的Adapter（显示院校数量）
 * 从专业进入：院校类型列表的Adapter（显示专业数量）
 */

public class MatchingSchoolAdapter1 extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, whose first two entries stand for the search row and the intention row.
     */
    private ArrayList<ProvinceBean> mData;
    /**
     * Compared with FROM_SCHOOL; any other value, not only FROM_SUBJECT, follows the major-count
     * path.
     */
    private int type;
    /**
     * Mode constants that the host passes in as type.
     */
    private int FROM_SCHOOL = 1; // 从院校进入
    private int FROM_SUBJECT = 2; // 从专业进入

    public MatchingSchoolAdapter1(Context context, ArrayList<ProvinceBean> data, int type) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the three-section row layout; all section and text views are cached in the
            // holder set as the tag.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_intention_school_lv1, parent, false);

            holder.ll_01 = v.findViewById(R.id.ll_01);
            holder.ll_02 = v.findViewById(R.id.ll_02);
            holder.ll_03 = v.findViewById(R.id.ll_03);
            holder.tv_intention_num = v.findViewById(R.id.tv_intention_num);
            holder.tv_intention = v.findViewById(R.id.tv_intention);
            holder.tv_name = v.findViewById(R.id.tv_name);
            holder.tv_num = v.findViewById(R.id.tv_num);
            holder.tv_search = v.findViewById(R.id.tv_search);
            holder.iv_search = v.findViewById(R.id.iv_search);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Each branch sets all three sections, because a recycled view may have shown a different
        // kind of row.
        if (position == 0) {
            // 搜索按钮
            holder.ll_01.setVisibility(View.VISIBLE);
            holder.ll_02.setVisibility(View.GONE);
            holder.ll_03.setVisibility(View.GONE);

        } else if (position == 1)

        {

            // 意向志愿按钮
            if (type == FROM_SCHOOL && (boolean) SPTools.INSTANCE.get(mContext, "intention_school_status", false) ||
                    type == FROM_SUBJECT && (boolean) SPTools.INSTANCE.get(mContext, "intention_subject_status", false)) {

                // Reached when the current mode's stored flag is true; since && binds tighter than
                // ||, the condition reads (school mode and school flag) or (subject mode and
                // subject flag), with a missing flag counting as false.
                holder.ll_01.setVisibility(View.GONE);
                holder.ll_02.setVisibility(View.VISIBLE);
                holder.ll_03.setVisibility(View.GONE);

                // The counts are strings: the school count is used, and if it is empty the major
                // count is shown instead.
                if (TextUtils.isEmpty(mData.get(position).getSchool_count())) {
                    holder.tv_intention_num.setText(mData.get(position).getMajor_count());
                } else {
                    holder.tv_intention_num.setText(mData.get(position).getSchool_count());
                }
            } else {
                // With the flag off, row 1 is drawn like any ordinary entry.
                holder.ll_01.setVisibility(View.GONE);
                holder.ll_02.setVisibility(View.GONE);
                holder.ll_03.setVisibility(View.VISIBLE);
            }
        } else {
            // Position 2 onward is always a normal entry.
            holder.ll_01.setVisibility(View.GONE);
            holder.ll_02.setVisibility(View.GONE);
            holder.ll_03.setVisibility(View.VISIBLE);
        }
        // The name always comes from getName; only the count column depends on the mode.
        if (type == FROM_SCHOOL) {
            holder.tv_name.setText(mData.get(position).getName());
            holder.tv_num.setText(mData.get(position).getSchool_count());

            // The badge style depends only on whether row 1 is selected, and it is applied on
            // every row; the size check keeps get(1) from running on a list with fewer than two
            // items.
            if ((boolean) SPTools.INSTANCE.get(mContext, "intention_school_status", false)) {
                if (mData.size() > 1 && mData.get(1).isSelect()) {
                    holder.tv_intention_num.setBackgroundResource(R.drawable.shape_white_6);
                    holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                } else {
                    holder.tv_intention_num.setBackgroundResource(R.drawable.shape_orange);
                    holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                    holder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        } else {
            // The subject branch mirrors the school branch but shows the major count.
            holder.tv_name.setText(mData.get(position).getName());
            holder.tv_num.setText(mData.get(position).getMajor_count());

            // The subject-mode counterpart of the school check above, using its own stored flag.
            if ((boolean) SPTools.INSTANCE.get(mContext, "intention_subject_status", false)) {
                if (mData.size() > 1 &&mData.get(1).isSelect()) {
                    holder.tv_intention_num.setBackgroundResource(R.drawable.shape_white_6);
                    holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                } else {
                    holder.tv_intention_num.setBackgroundResource(R.drawable.shape_orange);
                    holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
                    holder.tv_intention_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        }

        // Both text colours and the background are set in each branch, so a reused view drops its
        // old selection colours.
        if (mData.get(position).isSelect()) {
            // 选中状态
            v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_text));
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // 默认状态
            v.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        }

        // The search icon and label turn white when row 0 is selected; the size check guards
        // get(0) on an empty list.
        if (mData.size() > 0 && mData.get(0).isSelect()) {
            holder.iv_search.setImageResource(R.mipmap.table_search_fff);
            holder.tv_search.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.iv_search.setImageResource(R.mipmap.table_search_333);
            holder.tv_search.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        }

        return v;
    }

    /**
     * Holds every view of the three-section layout, so each kind of row can be redrawn from the
     * same holder.
     */
    class ViewHolder {
        LinearLayout ll_01;
        LinearLayout ll_02;
        LinearLayout ll_03;
        ImageView iv_search;
        TextView tv_search;
        TextView tv_intention_num;
        TextView tv_intention;
        TextView tv_name;
        TextView tv_num;
    }
}
