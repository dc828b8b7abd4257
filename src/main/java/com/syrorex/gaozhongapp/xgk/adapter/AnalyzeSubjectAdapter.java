/*
 * Feeds a ListView whose first row is an analysis header and whose other rows list subject groups
 * with their counts. getView picks the layout through getItemViewType and caches the views in a
 * ViewHolder stored as the view's tag. In the header, grid taps change the selection flags inside
 * sData and then notify the listener registered through setOnGridViewItemClick. Tapping one of the
 * seven subject tabs calls setAnalyzeContent to reset every tab, then highlights that tab and
 * shows its count from mList2. setToatalSubjectNum should run before the header is bound, or the
 * texts show "null" where the name and count go.
 */
package com.syrorex.gaozhongapp.xgk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.bean.AnalyzeSchoolBean;
import com.syrorex.gaozhongapp.xgk.view.LineCharView;
import com.syrorex.gaozhongapp.xgk.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeSubjectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Subject groups, one per list row after the header, so row i shows mData.get(i - 1).
     */
    private ArrayList<AnalyzeSchoolBean.GroupDataBean> mData;
    /**
     * Subjects shown in the header grid. Grid taps flip their select flags in place, so any caller
     * holding this list sees the change.
     */
    private ArrayList<AnalyzeSchoolBean.SubjectDataBean> sData;
    /**
     * Per-subject counts in tab order: physics, chemistry, biology, politics, history, geography,
     * then an optional seventh. Each tab text shows the value minus one, while the chart uses the
     * raw values. A size above six turns on the seventh tab.
     */
    private List<Integer> mList2;
    /**
     * Compared only with where. Any value other than FROM_SCHOOL gets the school-count wording
     * instead of the major-count wording.
     */
    private int FROM_SCHOOL = 1, FROM_SUBJECT = 2;
    /**
     * Spread over the chart's slots: divided by 15 or 13 to give the spacing between points.
     */
    private int width;
    private int where;

    public AnalyzeSubjectAdapter(Context mContext, ArrayList<AnalyzeSchoolBean.GroupDataBean> mData
            , ArrayList<AnalyzeSchoolBean.SubjectDataBean> sData
            , List<Integer> mList, int width, int where) {
        this.mContext = mContext;
        this.mData = mData;
        this.sData = sData;
        this.mList2 = mList;
        this.width = width;
        this.where = where;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty mData still yields the header alone.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 stands for the header, so it returns the whole subject list rather than a
        // single element.
        if (i == 0) return sData;
        return mData.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        ViewHolder holder;
        // A recycled view always matches its position's type, because getViewTypeCount reports
        // both types. That makes the tag cast safe for reuse.
        if (view == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    view = LayoutInflater.from(mContext).inflate(R.layout.head_analyze_subject_lv, viewGroup, false);
                    holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
                    holder.tv_num_head = (TextView) view.findViewById(R.id.tv_num_head);
                    // Kept on the adapter rather than the holder, so showcontacts works only after
                    // the header row has been inflated. holder.webView is never filled.
                    webView = (WebView) view.findViewById(R.id.webView);
                    holder.mLineCharView = (LineCharView) view.findViewById(R.id.line_char);
                    holder.ll_01 = (LinearLayout) view.findViewById(R.id.ll_01);
                    holder.ll_02 = (LinearLayout) view.findViewById(R.id.ll_02);
                    holder.ll_03 = (LinearLayout) view.findViewById(R.id.ll_03);
                    holder.ll_04 = (LinearLayout) view.findViewById(R.id.ll_04);
                    holder.ll_05 = (LinearLayout) view.findViewById(R.id.ll_05);
                    holder.ll_06 = (LinearLayout) view.findViewById(R.id.ll_06);
                    holder.ll_07 = (LinearLayout) view.findViewById(R.id.ll_07);
                    holder.ll_21 = (LinearLayout) view.findViewById(R.id.ll_21);
                    holder.ll_22 = (LinearLayout) view.findViewById(R.id.ll_22);
                    holder.ll_23 = (LinearLayout) view.findViewById(R.id.ll_23);
                    holder.ll_24 = (LinearLayout) view.findViewById(R.id.ll_24);
                    holder.ll_25 = (LinearLayout) view.findViewById(R.id.ll_25);
                    holder.ll_26 = (LinearLayout) view.findViewById(R.id.ll_26);
                    holder.ll_27 = (LinearLayout) view.findViewById(R.id.ll_27);
                    holder.tv1 = (TextView) view.findViewById(R.id.tv_01);
                    holder.tv2 = (TextView) view.findViewById(R.id.tv_02);
                    holder.tv3 = (TextView) view.findViewById(R.id.tv_03);
                    holder.tv4 = (TextView) view.findViewById(R.id.tv_04);
                    holder.tv5 = (TextView) view.findViewById(R.id.tv_05);
                    holder.tv6 = (TextView) view.findViewById(R.id.tv_06);
                    holder.tv7 = (TextView) view.findViewById(R.id.tv_07);
                    holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                    break;
                case 1:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_analyze_subject_lv, viewGroup, false);
                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                    holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        switch (type) {
            case 0:
                //填充list
                AnalyzeGridViewAdapter adapter = new AnalyzeGridViewAdapter(mContext, sData);
                holder.gridView.setAdapter(adapter);
                // With more than six subjects the grid switches to four columns. Otherwise the
                // layout's own column count stays in effect.
                if (sData.size() > 6) {
                    holder.gridView.setNumColumns(4);
                }
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Deselecting needs at least four selected items, so at least three remain
                        // afterwards. For example, with 3 selected num is 3, the toast shows and
                        // nothing changes. With 4 selected the tapped one is cleared, leaving 3.
                        if (sData.get(i).isSelect()) {
                            //选中状态，取消掉
                            int num = 0;
                            for (int j = 0; j < sData.size(); j++) {
                                if (sData.get(j).isSelect()) {
                                    num++;
                                }
                            }
                            if (num < 4) {
                                Toast.makeText(mContext, "不能少于三科", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            sData.get(i).setSelect(false);
                        } else {
                            sData.get(i).setSelect(true);
                        }

                        // Runs after both selecting and deselecting, but not when the minimum
                        // blocks the change. The listener must be registered before any grid tap,
                        // since it is called without a null check.
                        adapter.notifyDataSetChanged();
                        onGridViewItemClickLisener.setOnGridViewItemClick(i);
                    }
                });

                if (where == FROM_SCHOOL) {
                    holder.tv_num_head.setText("以下为每个组合可报" + school_name + "的专业数");
                } else {
                    holder.tv_num_head.setText("以下为每个组合可报" + school_name + "的院校数");
                }
                // Despite its name, this fills the line chart from mList2. It does not touch the
                // WebView.
                setWebView(holder);
                // Before any tab is tapped, the text shows the first subject's count, matching the
                // default highlight.
                if (mList2.size() > 0) {
                    if (where == FROM_SCHOOL) {
                        holder.tv_content.setText(school_count + "个专业中要求包含物理科目的有" + (mList2.get(0) - 1) + "个");
                    } else {
                        holder.tv_content.setText(school_count + "个院校中要求包含物理科目的有" + (mList2.get(0) - 1) + "个");
                    }
                }
                // Each of the seven tabs repeats the same steps: reset all tabs, show its own
                // marker, write its subject's count from the matching mList2 index, and turn its
                // label blue.
                holder.ll_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_21.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含物理科目的有" + (mList2.get(0) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含物理科目的有" + (mList2.get(0) - 1) + "个");
                        }
                        holder.tv1.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_22.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含化学科目的有" + (mList2.get(1) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含化学科目的有" + (mList2.get(1) - 1) + "个");
                        }
                        holder.tv2.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_23.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含生物科目的有" + (mList2.get(2) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含生物科目的有" + (mList2.get(2) - 1) + "个");
                        }
                        holder.tv3.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_24.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含政治科目的有" + (mList2.get(3) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含政治科目的有" + (mList2.get(3) - 1) + "个");
                        }
                        holder.tv4.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_05.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_25.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含历史科目的有" + (mList2.get(4) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含历史科目的有" + (mList2.get(4) - 1) + "个");
                        }
                        holder.tv5.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_06.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_26.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含地理科目的有" + (mList2.get(5) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含地理科目的有" + (mList2.get(5) - 1) + "个");
                        }
                        holder.tv6.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                holder.ll_07.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAnalyzeContent(holder);
                        holder.ll_27.setVisibility(View.VISIBLE);
                        if (where == FROM_SCHOOL) {
                            holder.tv_content.setText(school_count + "个专业中要求包含技术科目的有" + (mList2.get(6) - 1) + "个");
                        } else {
                            holder.tv_content.setText(school_count + "个院校中要求包含技术科目的有" + (mList2.get(6) - 1) + "个");
                        }
                        holder.tv7.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                    }
                });
                // The seventh tab exists only when mList2 has more than six counts. Its marker
                // starts INVISIBLE so it keeps its space; with fewer counts both tab and marker
                // are GONE.
                if (mList2.size() > 6) {
                    holder.ll_07.setVisibility(View.VISIBLE);
                    holder.ll_27.setVisibility(View.INVISIBLE);
                } else {
                    holder.ll_27.setVisibility(View.GONE);
                    holder.ll_07.setVisibility(View.GONE);
                }
                break;
            case 1:
                // TextUtils.isEmpty treats null and "" alike. In either case the row falls back to
                // the school count.
                holder.tv_name.setText(mData.get(i - 1).getSubject_group_name());
                if (TextUtils.isEmpty(mData.get(i - 1).getMajor_count())) {
                    holder.tv_count.setText(mData.get(i - 1).getSchool_count() + "个");
                } else {
                    //是专业列表
                    holder.tv_count.setText(mData.get(i - 1).getMajor_count() + "个");
                }
                // The row number equals the 1-based index into mData, because the header takes
                // position 0.
                holder.tv_num.setText(String.valueOf(i));
                break;
        }

        return view;
    }


    /**
     * Both are only set through setToatalSubjectNum and are read each time the header binds or a
     * tab is tapped.
     */
    private String school_count, school_name;

    public void setToatalSubjectNum(String school_count, String school_name) {
        this.school_count = school_count;
        this.school_name = school_name;
    }

    /**
     * Resets every tab to hidden marker and grey label, so the caller can then highlight one tab.
     * When six or fewer counts exist, the seventh marker is forced back to GONE so it takes no
     * space.
     */
    private void setAnalyzeContent(ViewHolder holder) {
        holder.ll_21.setVisibility(View.INVISIBLE);
        holder.ll_22.setVisibility(View.INVISIBLE);
        holder.ll_23.setVisibility(View.INVISIBLE);
        holder.ll_24.setVisibility(View.INVISIBLE);
        holder.ll_25.setVisibility(View.INVISIBLE);
        holder.ll_26.setVisibility(View.INVISIBLE);
        holder.ll_27.setVisibility(View.INVISIBLE);
        holder.tv1.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv2.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv3.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv4.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv5.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv6.setTextColor(ContextCompat.getColor(mContext, R.color.text2));
        holder.tv7.setTextColor(ContextCompat.getColor(mContext, R.color.text2));

        if (mList2 == null) {
            return;
        }
        if (mList2.size() <= 6) {
            holder.ll_27.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the chart points from mList2 with doubled values, so the point between two neighbours
     * (their sum) sits at the midpoint of their doubled values. With two or more counts this gives
     * 2n+1 points. For example, [3,5,4] gives i=0: 6,6; i=1: 8,10; last i=2: 9,8,8, so the result
     * is [6,6,8,10,9,8,8]. A single count gives only 6,6, because index 0 never reaches the
     * last-element branch.
     */
    private void setWebView(final ViewHolder holder) {

        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mList2.size(); i++) {
            if (i == 0) {
                list.add(mList2.get(i) * 2);
                list.add(mList2.get(i) * 2);
            } else {
                if (i == mList2.size() - 1) {
                    list.add(mList2.get(i - 1) + mList2.get(i));
                    list.add(mList2.get(i) * 2);
                    list.add(mList2.get(i) * 2);
                } else {
                    list.add(mList2.get(i - 1) + mList2.get(i));
                    list.add(mList2.get(i) * 2);
                }
            }
        }
        // Fifteen labels, with names only at the odd positions. These line up with the doubled
        // points of up to seven subjects.
        String[] keys = new String[]{"", "物理", "", "化学", "", "生物", "", "政治", "", "历史", "", "地理", "", "计算机", ""};
        // Fifteen slots fit seven subjects and thirteen fit six, so the chart spans the given
        // width in either case.
        if (mList2.size() > 6) {
            holder.mLineCharView.setInterval(width / 15);
        } else {
            holder.mLineCharView.setInterval(width / 13);
        }
        holder.mLineCharView.setWeeksArray(keys);
        holder.mLineCharView.setValue(list);

    }

    private WebView webView;

    /**
     * Calls the page's JavaScript show function with a fixed argument string. It needs the header
     * to have been inflated first so that webView is set.
     */
    public void showcontacts() {
        //调用JS中的函数：show()
        webView.loadUrl("javascript:show('" + "9,2,5,2,1,0" + "')");
    }

    /**
     * Header fields are filled only for type 0 and row fields only for type 1, so each bind path
     * reads only its own group.
     */
    class ViewHolder {
        TextView tv_count, tv_name, tv_num, tv_num_head;
        NoScrollGridView gridView;
        WebView webView;
        LineCharView mLineCharView;
        LinearLayout ll_01, ll_02, ll_03, ll_04, ll_05, ll_06, ll_07;
        LinearLayout ll_21, ll_22, ll_23, ll_24, ll_25, ll_26, ll_27;
        TextView tv_content;
        TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

    }


    /**
     * Only position 0 is the header type. Every other position is a group row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Called with the tapped grid index after each accepted selection change.
     */
    public onGridViewItemClickLisener onGridViewItemClickLisener;

    public interface onGridViewItemClickLisener {
        void setOnGridViewItemClick(int index);
    }

    /**
     * Must be called before the user can tap the grid, because the click handler uses the listener
     * directly.
     */
    public void setOnGridViewItemClick(onGridViewItemClickLisener onGridViewItemClickLisener) {
        this.onGridViewItemClickLisener = onGridViewItemClickLisener;
    }


}
