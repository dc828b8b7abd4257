/*
 * Backs a list whose first row is a header and whose later rows each show one subject group from
 * mData. The header holds a grid over sData where the user toggles subjects, and a summary
 * sentence built from SPTools values with a tappable trailing phrase. It also has two entries that
 * open IntentionSchoolActivity or IntentionSubjectActivity, and two toggles whose on/off icons
 * come from stored flags. Subject taps, school toggles and major toggles go outward through three
 * listener interfaces that the header's click handlers call without a null check, so the host
 * registers them before the header can be tapped. Group rows show totals plus per-selection
 * counts, or a dash when the group's matching selection flag is off.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionSchoolActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionSubjectActivity;
import com.syrorex.gaozhongapp.xgk.bean.ChooseSubjectBean;
import com.syrorex.gaozhongapp.xgk.bean.IntentCountBean;
import com.syrorex.gaozhongapp.xgk.tools.MyClickableSpan;
import com.syrorex.gaozhongapp.xgk.view.NoScrollGridView;
import com.cyf.nfcproject.tools.SPTools;

import java.util.ArrayList;

public class ChooseSubjectLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Subject groups; element i is shown at list position i + 1 because position 0 is the header
     * row.
     */
    private ArrayList<ChooseSubjectBean.GroupDataBean> mData;
    /**
     * Subjects in the header grid. Grid taps flip their select flags in place on this same list
     * reference, so the caller's list sees each change.
     */
    private ArrayList<ChooseSubjectBean.SubjectDataBean> sData;
    /**
     * Only element 0 is read, for the intended school and major counts. When this is null or
     * empty, the header counts and icons keep their inflated state, and both toggle taps show a
     * prompt instead.
     */
    private ArrayList<IntentCountBean> selectData;
    /**
     * Public fields, also assigned through the setters below; each is invoked from header click
     * handlers.
     */
    public onGridViewItemClickLisener onGridViewItemClickLisener;
    public onSchoolSelectClickLisener onSchoolSelectClickLisener;
    public onSubjectSelectClickLisener onSubjectSelectClickLisener;

    public ChooseSubjectLvAdapter(Context context, ArrayList<ChooseSubjectBean.GroupDataBean> data,
                                  ArrayList<ChooseSubjectBean.SubjectDataBean> sdata, ArrayList<IntentCountBean> selectData) {
        mContext = context;
        mData = data;
        sData = sdata;
        this.selectData = selectData;
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty mData still yields one row.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the whole subject list rather than a single bean, so callers cast by
        // position.
        return position == 0 ? sData : mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types make recycling return only views inflated from the matching layout, which
        // keeps the ViewHolder cast and its populated fields consistent.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and findViewById happen once per recycled view; everything below the first
        // switch rebinds on each call, because a recycled view still shows its previous row's
        // values.
        int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.head_choose_subject_lv, parent, false);
                    viewHolder.gridView = convertView.findViewById(R.id.gridView);
                    // 意向学校
                    viewHolder.ll_school = convertView.findViewById(R.id.ll_school);
                    // 意向专业
                    viewHolder.ll_subject = convertView.findViewById(R.id.ll_subject);
                    //第一个启动项
                    viewHolder.iv_select1 = convertView.findViewById(R.id.iv_select1);
                    //第二个启动项
                    viewHolder.iv_select2 = convertView.findViewById(R.id.iv_select2);
                    //学校和专业信息
                    viewHolder.ll_01 = convertView.findViewById(R.id.ll_01);
                    viewHolder.ll_02 = convertView.findViewById(R.id.ll_02);
                    // 意向学校数量
                    viewHolder.tv_school_num_select = convertView.findViewById(R.id.tv_school_intention);
                    // 意向专业数量
                    viewHolder.tv_subject_num_select = convertView.findViewById(R.id.tv_subject_intention);
                    // 意向学校图标
                    viewHolder.iv_school = convertView.findViewById(R.id.iv_school);
                    // 意向专业图标
                    viewHolder.iv_subject = convertView.findViewById(R.id.iv_subject);
                    // Headline with the selected-subject count and the number of groups.
                    viewHolder.tv_num_head = convertView.findViewById(R.id.tv_num_head);
                    // Summary sentence that carries the coloured, clickable phrase.
                    viewHolder.tv_name_title = convertView.findViewById(R.id.tv_name_title);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_subject_lv, parent, false);
                    viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
                    viewHolder.tv_school_num = convertView.findViewById(R.id.tv_school_num);
                    viewHolder.tv_school_num_total = convertView.findViewById(R.id.tv_school_num_total);
                    viewHolder.tv_subject_num = convertView.findViewById(R.id.tv_subject_num);
                    viewHolder.tv_subject_num_total = convertView.findViewById(R.id.tv_subject_num_total);
                    viewHolder.tv_volunteer_num = convertView.findViewById(R.id.tv_volunteer_num);
                    viewHolder.tv_volunteer_num_total = convertView.findViewById(R.id.tv_volunteer_num_total);
                    break;
            }
            // The holder is stored on the view so a recycled view skips the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case 0:
                // A fresh grid adapter over the same sData is built on each bind, so the grid
                // always mirrors the current select flags.
                ChooseSubjectGvAdapter adapter = new ChooseSubjectGvAdapter(mContext, sData);
                viewHolder.gridView.setAdapter(adapter);
                // More than six subjects switch the grid to four columns; otherwise the layout's
                // column count is kept. For example, seven subjects lay out as rows of 4 and 3.
                if (sData.size() > 6){
                    viewHolder.gridView.setNumColumns(4);
                }
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the grid cell's index into sData, shadowing the list
                        // row position. Deselecting is allowed only while more than three subjects
                        // are selected: with three selected, num is 3, so a toast shows and
                        // nothing changes; with four, the tap drops the count to three.
                        if (sData.get(position).isSelect()) {
                            int num = 0;
                            for (int i=0;i<sData.size();i++){
                                if (sData.get(i).isSelect()){
                                    num++;
                                }
                            }
                            //如果选择三科→不允许去除
                            if (num <4){
                                Toast.makeText(mContext,"不能少于三科",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            sData.get(position).setSelect(false);
                        } else {
                            sData.get(position).setSelect(true);
                        }
                        // The grid is redrawn before the host listener receives the sData index of
                        // the flipped subject.
                        adapter.notifyDataSetChanged();
                        onGridViewItemClickLisener.setOnGridViewItemClick(position);
                    }
                });
                // The sentence joins the stored year, province, and school, major and volunteer
                // counts. endStr is appended after it, so the spans below start at
                // strsign.length().
                String strsign = SPTools.INSTANCE.get(mContext,"enrollment_year",2020) + "年在" + SPTools.INSTANCE.get(mContext, "province_name", "")
                        + "招生的院校共" + SPTools.INSTANCE.get(mContext, "school_count", "") + "所，其中涉及到专业"  + SPTools.INSTANCE.get(mContext, "major_count", "") + "个，产生志愿数量" + SPTools.INSTANCE.get(mContext, "volunteer_count", "") + "个";
                String endStr = "  > 什么是志愿数量";
                SpannableString spannableString = new SpannableString(strsign + endStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.blue_text));
                MyClickableSpan clickableSpan = new MyClickableSpan("http://articles.example/#/pages/adArticle/main", mContext);
                // Both spans cover only the appended endStr range. For example, if strsign is 50
                // chars, endStr's 11 chars make the spans run from 50 to 61, exclusive of both
                // ends.
                spannableString.setSpan(colorSpan, strsign.length(), (strsign + endStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(clickableSpan, strsign.length(), (strsign + endStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod routes taps to the clickable span, and the transparent
                // highlight hides the press background behind the phrase.
                viewHolder.tv_name_title.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.tv_name_title.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                viewHolder.tv_name_title.setText(spannableString);
                viewHolder.ll_school.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IntentionSchoolActivity.class);
                        // Both target screens receive the same select extra with value 1.
                        intent.putExtra("select", 1);
                        mContext.startActivity(intent);
                    }
                });
                viewHolder.ll_subject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, IntentionSubjectActivity.class);
                        intent.putExtra("select", 1);
                        mContext.startActivity(intent);
                    }
                });
                // Counts and icons come from selectData element 0. A count of 0 shows the add
                // icon, and any other value shows the edit icon, for schools and majors
                // separately.
                if (selectData != null && selectData.size() > 0) {
                    viewHolder.tv_school_num_select.setText("意向院校" + selectData.get(0).getSchool_count());
                    viewHolder.tv_subject_num_select.setText("意向专业" + selectData.get(0).getMajor_count());
                    if (selectData.get(0).getSchool_count() == 0) {
                        viewHolder.iv_school.setImageResource(R.mipmap.ai_sel_add);
                    } else {
                        viewHolder.iv_school.setImageResource(R.mipmap.ai_sel_edit);
                    }
                    if (selectData.get(0).getMajor_count() == 0) {
                        viewHolder.iv_subject.setImageResource(R.mipmap.ai_sel_add);
                    } else {
                        viewHolder.iv_subject.setImageResource(R.mipmap.ai_sel_edit);
                    }
                }

                viewHolder.ll_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The school toggle is forwarded only when at least one intended school
                        // exists; otherwise a toast asks for schools first. The position passed is
                        // always 0, since only the header row reaches this branch.
                        if (selectData != null && selectData.size() > 0 && selectData.get(0).getSchool_count() != 0) {
                            onSchoolSelectClickLisener.setOnSchoolSelectClick(position, true);
                        } else {
                            Toast.makeText(mContext, "请选择意向学校", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                viewHolder.ll_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same rule applies to majors: the toggle is forwarded only with a
                        // nonzero intended major count.
                        if (selectData != null && selectData.size() > 0 && selectData.get(0).getMajor_count() != 0) {
                            onSubjectSelectClickLisener.setOnSubjectSelectClick(position, true);
                        } else {
                            Toast.makeText(mContext, "请选择意向专业", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Toggle icons follow the stored status flags, not any adapter state, so they
                // change only when a flag changes and the list is rebound.
                if ((boolean) SPTools.INSTANCE.get(mContext, "intention_school_status", false)) {
                    viewHolder.iv_select1.setImageResource(R.mipmap.ai_sel_on);
                } else {
                    viewHolder.iv_select1.setImageResource(R.mipmap.ai_sel_off);
                }
                if ((boolean) SPTools.INSTANCE.get(mContext, "intention_subject_status", false)) {
                    viewHolder.iv_select2.setImageResource(R.mipmap.ai_sel_on);
                } else {
                    viewHolder.iv_select2.setImageResource(R.mipmap.ai_sel_off);
                }
                // Recounts selected subjects on each bind. For example, three selected and 12
                // groups gives the headline 当前3个科目下共有12种组合.
                int num = 0;
                for (int i = 0; i < sData.size(); i++) {
                    if (sData.get(i).isSelect()){
                        num++;
                    }
                }
                viewHolder.tv_num_head.setText("当前"+num+"个科目下共有"+mData.size()+"种组合");
                break;
            case 1:
                // The shown row number equals the list position, which is the 1-based index into
                // mData because the header takes position 0.
                viewHolder.tv_num.setText(String.valueOf(position));
                viewHolder.tv_name.setText(mData.get(position-1).getSubject_group_name());
                viewHolder.tv_school_num_total.setText(String.valueOf(mData.get(position-1).getSchool_count()));
                viewHolder.tv_subject_num_total.setText(String.valueOf(mData.get(position-1).getMajor_count()));
                viewHolder.tv_volunteer_num_total.setText(String.valueOf(mData.get(position-1).getVolunteer_count()));
                // Per-selection counts appear only when the matching flag is set, and a dash
                // otherwise; the volunteer count needs either flag. For example, school on and
                // subject off shows the school and volunteer per-counts and a dash for majors.
                if (mData.get(position-1).isSchool_select()) {
                    viewHolder.tv_school_num.setText(String.valueOf(mData.get(position - 1).getSchool_count_per()));
                } else {
                    viewHolder.tv_school_num.setText("-");
                }
                if (mData.get(position-1).isSubject_select()) {
                    viewHolder.tv_subject_num.setText(String.valueOf(mData.get(position - 1).getMajor_count_per()));
                } else {
                    viewHolder.tv_subject_num.setText("-");
                }
                if (mData.get(position-1).isSchool_select() || mData.get(position-1).isSubject_select()) {
                    viewHolder.tv_volunteer_num.setText(String.valueOf(mData.get(position - 1).getVolunteer_count_per()));
                } else {
                    viewHolder.tv_volunteer_num.setText("-");
                }

                break;
        }
        return convertView;
    }

    /**
     * Holds the views of both layouts; only the fields for the inflated row type are filled.
     */
    class ViewHolder {
        NoScrollGridView gridView;
        LinearLayout ll_school, ll_subject, ll_01, ll_02;
        ImageView iv_select1, iv_select2;
        TextView tv_num, tv_name,
                tv_school_num,tv_school_num_select,
                tv_school_num_total, tv_subject_num,tv_subject_num_select,
                tv_subject_num_total, tv_volunteer_num,
                tv_volunteer_num_total, tv_num_head,tv_name_title;
        ImageView iv_school,iv_subject;
    }

    /**
     * Receives the sData index of a subject whose select flag was just flipped.
     */
    public interface onGridViewItemClickLisener {
        void setOnGridViewItemClick(int position);
    }

    public void setOnGridViewItemClick(onGridViewItemClickLisener onGridViewItemClickLisener) {
        this.onGridViewItemClickLisener = onGridViewItemClickLisener;
    }

    /**
     * Called with the header position and true when the school toggle is tapped and intended
     * schools exist.
     */
    public interface onSchoolSelectClickLisener {
        void setOnSchoolSelectClick(int position, boolean isChecked);
    }

    public void setOnSchoolSelectClick(onSchoolSelectClickLisener onSchoolSelectClickLisener) {
        this.onSchoolSelectClickLisener = onSchoolSelectClickLisener;
    }

    /**
     * Called with the header position and true when the major toggle is tapped and intended majors
     * exist.
     */
    public interface onSubjectSelectClickLisener {
        void setOnSubjectSelectClick(int position, boolean isChecked);
    }

    public void setOnSubjectSelectClickLisener(onSubjectSelectClickLisener onSubjectSelectClickLisener) {
        this.onSubjectSelectClickLisener = onSubjectSelectClickLisener;
    }
}
