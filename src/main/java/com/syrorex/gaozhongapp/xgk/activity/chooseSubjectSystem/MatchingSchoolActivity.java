/*
 * Shows the schools matched to one intended subject combination, with a left list of school
 * categories (lv1) and a paged, pull-to-load school list (lv2) whose header holds a search box and
 * readable/not-readable tabs. onCreate reads the intent extras, builds the views, then calls
 * net_province, which loads the categories and then starts the first school query. Every school
 * query goes through net_school, which fetches the server time, fills the shared postBean from
 * stored preferences and the current filters, and posts it. The fields isComplete, refresh,
 * lv1_position and Readable_id are shared by the click handlers and the response callback. They
 * decide whether a click is honored, whether results replace or append, and which summary text is
 * shown.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.MatchingSchoolAdapter1;
import com.syrorex.gaozhongapp.xgk.adapter.MatchingSchoolAdapter2;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.MatchingSchoolBean;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.syrorex.gaozhongapp.xgk.event.ResponseEvent;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kw.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchingSchoolActivity extends BaseActivity {

    private ListView lv1;
    private PullToRefreshListView lv2;
    private LinearLayout ll_tab1;
    private EditText et_name;
    private LinearLayout ll_search;
    private LinearLayout ll_tab2;
    private ImageView iv1;
    private TextView tv1;
    private ImageView iv2;
    private TextView tv2;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private View head;
    private LinearLayout ll_line1;
    private LinearLayout ll_line2;
    private TextView tv_search;
    private TextView tv_no_data;

    private MatchingSchoolAdapter1 adapter1;
    private MatchingSchoolAdapter2 adapter2;
    private TextView tv_name;

    /**
     * Category rows for lv1. Index 0 is an empty placeholder bean that stands for the search tab,
     * and the server's categories follow from index 1.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    /**
     * Schools shown in lv2. A response clears this list first only when refresh is set; otherwise
     * each page is appended.
     */
    private ArrayList<MatchingSchoolBean.DataBean> mData2 = new ArrayList<>();
    private String Edu_id = "";
    private PostBean postBean = new PostBean();
    /**
     * Category id sent as School_Type when there is no search text. It is replaced by the first
     * category's id once categories load, and by the tapped row's id afterwards.
     */
    private int school_type = -5;
    /**
     * Set by every action that restarts at page 1, so the next response clears mData2 first. The
     * response resets it, so pull-to-load pages append.
     */
    private boolean refresh = false;
    private String Group_id = "";
    /**
     * 1 for the readable tab, 0 for not readable. It is sent as Readable_id and decides which
     * response count goes on which tab label.
     */
    private int Readable_id = 1;
    private String startId = "";
    private boolean readable = true;
    /**
     * Selected lv1 row, where 0 means the search tab. It starts at 1 because net_province marks
     * the first server category, placed at mData1 index 1, as selected.
     */
    private int lv1_position = 1;
    private boolean isComplete = true;
    private String title = "";
    /**
     * Short combination label built from the title extra and used in the page title and the
     * summary text.
     */
    private String str = "";
    private String school_name = "";
    private String school_count = "";
    private int select_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_school);
        setLeftBtn(true);
        initData();
        initView();
        // Runs after initView because its callbacks notify adapter1 and adapter2 and read the
        // views that initView assigns.
        net_province();
    }

    /**
     * Reads the optional extras; any missing extra keeps its empty default.
     */
    private void initData() {
        // 前一个界面传的Edu_id
        if (getIntent().hasExtra("Edu_id")) {
            Edu_id = getIntent().getStringExtra("Edu_id");
        }
        // 当前意向方案组Group_id
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getStringExtra("Group_id");
        }
        if (getIntent().hasExtra("startId")) {
            startId = getIntent().getStringExtra("startId");
        }
        // 意向组合
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // The title needs at least three '+'-separated parts, each non-empty, and str joins
            // the first character of each of the first three. For example, '物理+化学+历史' becomes
            // '物理+化学+史历' after the swap and then '物化史'.
            if (title.contains("历史")) {
                title = title.replace("历史", "史历");
            }
            String title_tmp[] = title.split("\\+");
            str = title_tmp[0].substring(0, 1) + title_tmp[1].substring(0, 1) + title_tmp[2].substring(0, 1);
            setTextTitle(str + "本科匹配院校");
        }
        // A bus event with code 101 unlocks queries and empties the school list; the error
        // consumer ignores failures. The subscription is stored in disposable and released in
        // onDestroy.
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(),
                new Consumer<ResponseEvent>() {
                    @Override
                    public void accept(ResponseEvent responseEvent) {
                        if (responseEvent.getCode() == 101) {
                            isComplete = true;
                            mData2.clear();
                            adapter2.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void initView() {
        lv1 = findViewById(R.id.lv1);
        lv2 = findViewById(R.id.lv2);

        // The header is inflated without a parent and added to lv2, so most header controls are
        // looked up in head. tv_no_data and tv_name are found in the activity layout instead.
        head = LayoutInflater.from(this).inflate(R.layout.head_search_select_lv, null);
        ll_tab1 = head.findViewById(R.id.ll_tab1);
        et_name = head.findViewById(R.id.et_name);
        ll_search = head.findViewById(R.id.ll_search);
        tv_search = head.findViewById(R.id.tv_search);
        tv_no_data = findViewById(R.id.tv_no_data);
        ll_tab2 = head.findViewById(R.id.ll_tab2);
        ll_line1 = head.findViewById(R.id.ll_line1);
        ll_line2 = head.findViewById(R.id.ll_line2);
        ll_01 = head.findViewById(R.id.ll_01);
        iv1 = head.findViewById(R.id.iv_01);
        tv1 = head.findViewById(R.id.tv_01);
        ll_02 = head.findViewById(R.id.ll_02);
        iv2 = head.findViewById(R.id.iv_02);
        tv2 = head.findViewById(R.id.tv_02);

        ll_line2.setVisibility(View.VISIBLE);
        ll_tab2.setVisibility(View.VISIBLE);
        adapter1 = new MatchingSchoolAdapter1(this, mData1, 1);
        adapter2 = new MatchingSchoolAdapter2(this, mData2, 1, Readable_id);
        lv1.setAdapter(adapter1);
        // On older Android versions addHeaderView has to come before setAdapter.
        lv2.getRefreshableView().addHeaderView(head);
        lv2.setAdapter(adapter2);
        // Pulling from the end loads the next page. The mode switches to DISABLED when a response
        // has no rows or when the search tab is selected.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page index kept by BaseActivity and queries with the trimmed search
                // text, or with none. refresh stays false, so the new page is appended.
                setPageIndex(getPageIndex() + 1);
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    net_school(et_name.getText().toString().trim());
                } else {
                    net_school("");
                }
                // Closes the pull indicator after 100 ms whether or not the response has arrived;
                // the response also calls onRefreshComplete.
                lv2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv2.onRefreshComplete();
                    }
                }, 100);
            }
        });
        // 搜索
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search needs non-empty text and no query in flight. It restarts at page 1 with
                // refresh set, so the results replace the list. Unlike paging, it sends the text
                // untrimmed.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    return;
                }
                if (!isComplete) {
                    return;
                }
                refresh = true;
                setPageIndex(1);
                net_school(et_name.getText().toString());
            }
        });
        tv_name = findViewById(R.id.tv_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is blue while the box has text and gray when it is empty.
                // Clearing the box in the lv1 handler also triggers this.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);
                } else {
                    tv_search.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 可就读
        ll_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to readable and restarts at page 1. On the search tab (lv1_position 0)
                // it queries only when the box has text. On a category row it queries with no
                // search text, so the category filter applies.
                if (!isComplete) {
                    return;
                }
                Readable_id = 1;
                iv1.setImageResource(R.mipmap.ai_it_sel_on);
                tv1.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.blue_text));
                iv2.setImageResource(R.mipmap.ai_it_sel_off);
                tv2.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.text2));
                refresh = true;
                setPageIndex(1);
                // On the search tab with an empty box no request is sent, so refresh stays true
                // and the next response will clear the list.
                if (lv1_position == 0) {
                    if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        net_school(et_name.getText().toString().trim());
                    }
                } else {
                    net_school("");
                }
            }
        });
        // 不可就读
        ll_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isComplete) {
                    return;
                }
                // Mirror of the readable tab, with Readable_id 0 and the icons and colors swapped.
                Readable_id = 0;
                iv1.setImageResource(R.mipmap.ai_it_sel_off);
                tv1.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.text2));
                iv2.setImageResource(R.mipmap.ai_it_sel_on);
                tv2.setTextColor(ContextCompat.getColor(MatchingSchoolActivity.this, R.color.blue_text));
                refresh = true;
                setPageIndex(1);
                if (lv1_position == 0) {
                    if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        net_school(et_name.getText().toString().trim());
                    }
                } else {
                    net_school("");
                }
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isComplete) {
                    return;
                }
                // Row 0, the search tab, turns pull-to-load off; category rows turn it on.
                if (position == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                lv1_position = position;
                // Single selection: every flag is cleared before the tapped row is marked.
                for (int i = 0; i < mData1.size(); i++) {
                    if (mData1.get(i).isSelect()) {
                        mData1.get(i).setSelect(false);
                    }
                }
                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                refresh = true;
                // Search tab: shows the search header, empties the school list without a request
                // and shows the total count. mData1 index 1 when the first server entry was
                // dropped, and index 2 when it was kept, both point at the server's second entry.
                // For example, server list [A,B,C] gives [blank,B,C] with status false and
                // [blank,A,B,C] with status true.
                if (position == 0) {
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_tab2.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    mData2.clear();
                    if (!(boolean) SPTools.INSTANCE.get(MatchingSchoolActivity.this, "intention_school_status", false)) {
                        tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                + "招生的院校共" + mData1.get(1).getSchool_count() + "所");
                    } else {
                        tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                + "招生的院校共" + mData1.get(2).getSchool_count() + "所");
                    }
                } else {
                    // Category row: hides the search header, filters by that row's id and loads
                    // page 1 with no search text.
                    ll_tab1.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);
                    school_type = Integer.valueOf(mData1.get(position).getId());
                    setPageIndex(1);
                    net_school("");
                }
                adapter2.notifyDataSetChanged();
                // Clears the search box and drops the counts from the tab labels; the next
                // category response refills them.
                et_name.setText("");
                tv1.setText("可就读 ");
                tv2.setText("不可就读 ");
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows hold no data.
                if (position < 2 || position - 2 >= mData2.size()) {
                    return;
                }
                // Row n in lv2 maps to mData2[n-2] because the first two positions hold no data.
                // For example, position 2 opens mData2[0].
                Intent intent = new Intent(MatchingSchoolActivity.this, MatchingSchoolDetailActivity.class);
                intent.putExtra("Group_id", Group_id);
                intent.putExtra("school_id", mData2.get(position - 2).getSchool_id());
                intent.putExtra("title1", mData2.get(position - 2).getSchool_name());
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the category list. It first fetches the server time, then sends that time with the
     * stored data key, home province and Edu_id to the intention-group province endpoint.
     */
    private void net_province() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                // The time response must parse as a long; it is passed as the timestamp of the
                // second request.
                Long timestamp = Long.valueOf(obj.toString());
                Map<String, String> map_tmp = new HashMap<>();
                // 数据秘钥
                map_tmp.put("DataKey", SPTools.INSTANCE.get(MatchingSchoolActivity.this, "datakey", "").toString());
                // 歸属地 省份id
                map_tmp.put("Place_id", SPTools.INSTANCE.get(MatchingSchoolActivity.this, "default_province", "").toString());
                map_tmp.put("Edu_id", Edu_id);
                NetTools.net_get(map_tmp, Urls.get_intention_group_province
                        , MatchingSchoolActivity.this, new NetTools.MyCallBack() {
                            @Override
                            public void getData(Object obj) {
                                Log.e("wyt", obj.toString());
                                ArrayList<ProvinceBean> list_tmp = new Gson().fromJson(obj.toString()
                                        , new TypeToken<ArrayList<ProvinceBean>>() {
                                        }.getType());
                                // A list with one entry or none is ignored, and mData1 keeps its
                                // prior rows. When intention_school_status is false, the server's
                                // first entry is dropped. The remaining first entry is
                                // preselected, the blank search-tab placeholder goes in front, and
                                // that entry's id becomes school_type for the initial query.
                                if (list_tmp != null && list_tmp.size() > 1) {
                                    mData1.clear();
                                    if (!(boolean) SPTools.INSTANCE.get(MatchingSchoolActivity.this, "intention_school_status", false)) {
                                        list_tmp.remove(0);
                                    }
                                    list_tmp.get(0).setSelect(true);
                                    mData1.add(new ProvinceBean());
                                    mData1.addAll(list_tmp);
                                    // The category id must parse as an int, or the callback throws
                                    // before any school query starts.
                                    school_type = Integer.valueOf(list_tmp.get(0).getId());
                                    school_name = list_tmp.get(0).getName();
                                    school_count = list_tmp.get(0).getSchool_count();
                                    // Initial school query. refresh is false, but mData2 is still
                                    // empty at this point.
                                    net_school("");
                                }
                                adapter1.notifyDataSetChanged();
                            }
                        }, timestamp, true, true);
            }
        });
    }

    /**
     * Queries one page of schools for the current filters. name is the search text, and null
     * becomes empty.
     */
    private void net_school(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // Stays false until this request's response arrives. lv1 clicks, the readable tabs and the
        // search are ignored meanwhile, so two queries can't mix their result sets. A
        // ResponseEvent with code 101 also resets it.
        isComplete = false;//请求完成后再设为true
        String finalName = name;
        // Like net_province, it fetches the server time first and only then builds the request, so
        // postBean is filled inside that callback.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long timestamp = Long.valueOf(obj.toString());
                // 用户id
                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "id", "").toString()));
                // 省份id
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "default_province", "").toString()));
                // 数据秘钥
                postBean.setDataKey(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "datakey", "").toString());
                // 意向组Id
                postBean.setGroup_id(Integer.valueOf(Group_id));
                // 是否可就读（1:可就读，0:不可就读）
                postBean.setReadable_id(Readable_id);
                postBean.setEdu_id(Integer.valueOf(Edu_id));
                // 有搜索关键字时不按学校性质筛选
                if (!"".equals(finalName)) {
                    postBean.setSchool_Type(0);
                } else {
                    postBean.setSchool_Type(school_type);
                }
                // 搜索关键字
                postBean.setQuery_Name(finalName);
                postBean.setStart_id(Integer.valueOf(startId));
                // The page number comes from the index the handlers set through setPageIndex, and
                // the page size from getPageSize.
                PostBean.PagingBean paging_tmp = new PostBean.PagingBean();
                paging_tmp.setPageCurrent(getPageIndex());
                paging_tmp.setPageSize(getPageSize());
                postBean.setPaging(paging_tmp);

                NetTools.net(new Gson().toJson(postBean), Urls.intention_group_school, timestamp
                        , MatchingSchoolActivity.this, new NetTools.MyCallBack() {
                            @Override
                            public void getData(Object obj) {
                                isComplete = true;//请求完成后将isComplete置为true
                                Log.e("wyt", obj.toString());
                                MatchingSchoolBean bean_tmp = new Gson().fromJson(obj.toString()
                                        , new TypeToken<MatchingSchoolBean>() {
                                        }.getType());
                                // When refresh is set, the old rows are dropped and the list
                                // scrolls back to the top before the new rows are added.
                                if (refresh) {
                                    mData2.clear();
                                    lv2.getRefreshableView().smoothScrollToPosition(0);
                                }
                                tv_no_data.setVisibility(View.GONE);
                                // Summary text: on the search tab it shows the total from the
                                // server's second category entry. On a category row it shows that
                                // category's total plus both readable counts.
                                if (lv1_position == 0) {
                                    if (!(boolean) SPTools.INSTANCE.get(MatchingSchoolActivity.this, "intention_school_status", false)) {
                                        tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                                + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                                + "招生的院校共" + mData1.get(1).getSchool_count() + "所");
                                    } else {
                                        tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                                + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                                + "招生的院校共" + mData1.get(2).getSchool_count() + "所");
                                    }
                                    // 可就读
                                } else if (Readable_id == 1) {
                                    // RecordCount counts the tab just queried and OppositeCount
                                    // counts the other one. So the readable label takes
                                    // RecordCount here, and the not-readable label takes it in the
                                    // else branch.
                                    tv1.setText("可就读 " + bean_tmp.getRecordCount());
                                    tv2.setText("不可就读 " + bean_tmp.getOppositeCount());
                                    tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                            + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                            + "招生的" + mData1.get(lv1_position).getName()
                                            + "院校共" + mData1.get(lv1_position).getSchool_count() + "所，"
                                            + str + "组合可就读" + bean_tmp.getRecordCount()
                                            + "所，不可就读" + bean_tmp.getOppositeCount() + "所");
                                    // 不可就读
                                } else {
                                    tv1.setText("可就读 " + bean_tmp.getOppositeCount());
                                    tv2.setText("不可就读 " + bean_tmp.getRecordCount());
                                    tv_name.setText(SPTools.INSTANCE.get(MatchingSchoolActivity.this, "enrollment_year", 2020) + "年在"
                                            + SPTools.INSTANCE.get(MatchingSchoolActivity.this, "province_name", "")
                                            + "招生的" + mData1.get(lv1_position).getName()
                                            + "院校共" + mData1.get(lv1_position).getSchool_count() + "所，"
                                            + str + "组合可就读" + bean_tmp.getOppositeCount()
                                            + "所，不可就读" + bean_tmp.getRecordCount() + "所");
                                }
                                // A page with rows keeps pull-to-load on and appends them. An
                                // empty page disables pulling, and on the search tab with nothing
                                // accumulated it shows the no-data text.
                                if (bean_tmp != null && bean_tmp.getData().size() > 0) {
                                    lv2.onRefreshComplete();
                                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                    mData2.addAll(bean_tmp.getData());
                                } else {
                                    lv2.onRefreshComplete();
                                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                                    if (lv1_position == 0 && mData2.size() == 0) {
                                        tv_no_data.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Hands the trimmed search text to adapter2 before the list is
                                // redrawn.
                                adapter2.setSearchText(et_name.getText().toString().trim());
                                adapter2.notifyDataSetChanged();
                                // Cleared so that later pages append instead of replacing.
                                refresh = false;
                            }
                        });
            }
        });
    }

    /**
     * Bus subscription created in initData.
     */
    private Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription so code 101 events no longer touch this activity's list
        // and adapter.
        RxBus.getInstance().unregister(disposable);
    }
}
