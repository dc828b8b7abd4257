/*
 * Lists the bachelor majors a student can enrol in, grouped by category. The left list lv1 holds
 * categories fetched once at start. The right pull-to-refresh list lv2 shows majors page by page,
 * either for the chosen category or for a name search. Every server call first fetches a server
 * time and passes it into the real request. net_subject_list loads the categories and then the
 * first page of majors through net_subject, which builds a PostBean from edu_id, the stored
 * province, the search text, subject_type and the page index. The flags refresh and isComplete are
 * shared by the click, search, pull and response handlers: refresh makes the next response replace
 * the list rather than append to it, and isComplete blocks new queries while one is in flight.
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.BachelorSchoolAdapter1;
import com.syrorex.gaozhongapp.xgk.adapter.BachelorSchoolAdapter2;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.IntentionSchoolBean2;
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

//可就读本科专业
public class BachelorSubjectActivity extends BaseActivity {
    private ListView lv1;
    private PullToRefreshListView lv2;
    private BachelorSchoolAdapter1 adapter1;
    /**
     * Category rows. Index 0 is a blank ProvinceBean used as the "all" entry and real categories
     * start at index 1, so positions in lv1 map straight onto this list.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    /**
     * Rows of majors shown in lv2. Cleared on a fresh query or on event code 101, and appended to
     * on each further page.
     */
    private ArrayList<IntentionSchoolBean2> mData2 = new ArrayList<>();
    private LinearLayout ll_tab1, ll_line1, ll_search;
    private EditText et_name;
    private TextView tv_search, tv_no_data;
    private BachelorSchoolAdapter2 adapter2;
    /**
     * Search header on lv2's inner ListView; it stays hidden until the "all" entry is picked.
     */
    private View head;
    /**
     * Kept as a string from the intent and parsed to an int in net_subject; stays empty if the
     * intent has no edu_id.
     */
    private String edu_id = "";
    /**
     * Reused for every majors request; net_subject overwrites each field it sends before every
     * call.
     */
    private PostBean postBean = new PostBean();
    /**
     * Major_Type sent to the server: -5 until categories load, 0 for the "all" entry, otherwise
     * the selected category id.
     */
    private int subject_type = -5;//专业分类
    /**
     * When true, the next majors response clears mData2 and scrolls to the top before adding rows.
     * Reset to false after each response.
     */
    private boolean refresh = false;
    private Disposable disposable;
    /**
     * False from the start of net_subject until its response arrives (or event 101). While false,
     * category clicks and searches are ignored.
     */
    private boolean isComplete = true;
    /**
     * Index in lv1 of the selected entry; only 0 lets the empty-result message appear.
     */
    private int select_position = 0;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bachelor_subject);
        setLeftBtn(true);
        setTextTitle("可就读本科专业");
        initData();
        initView();
        // Runs last because its callbacks fill the adapters created in initView and send the
        // edu_id read in initData.
        net_subject_list();
    }

    private void initData() {
        if (getIntent().hasExtra("edu_id")) {
            edu_id = getIntent().getStringExtra("edu_id");
        }
        // The subscription is kept in disposable so onDestroy can unregister it. It is observed on
        // the main thread because it touches adapter2.
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(), new Consumer<ResponseEvent>() {
            @Override
            public void accept(ResponseEvent responseEvent) {
                // Code 101 unlocks queries and empties the majors list; other codes are ignored,
                // and the error consumer does nothing.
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
        head = LayoutInflater.from(this).inflate(R.layout.head_search_select_lv, null);
        ll_tab1 = head.findViewById(R.id.ll_tab1);
        et_name = head.findViewById(R.id.et_name);
        et_name.setHint("请输入要查找的专业...");
        ll_search = head.findViewById(R.id.ll_search);
        tv_search = head.findViewById(R.id.tv_search);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        adapter1 = new BachelorSchoolAdapter1(this, mData1, 2);
        adapter2 = new BachelorSchoolAdapter2(this, mData2, 2);
        ll_line1 = head.findViewById(R.id.ll_line1);
        lv1.setAdapter(adapter1);
        // The search header is attached to the inner ListView before setAdapter and then hidden,
        // so lv2 data rows start after it.
        lv2.getRefreshableView().addHeaderView(head);
        head.setVisibility(View.GONE);
        lv2.setAdapter(adapter2);
        // Pulling from the bottom loads the next page.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page and refetches with the current search text. refresh stays
                // false, so the new page is appended to mData2. The indicator is closed after 100
                // ms whatever the request does, and the response handler closes it too.
                setPageIndex(getPageIndex() + 1);
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    net_subject(et_name.getText().toString().trim());
                } else {
                    net_subject("");
                }
                lv2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv2.onRefreshComplete();
                    }
                }, 100);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索
                // Empty text does nothing, and a click while a request is running is dropped, so
                // two searches cannot mix their pages. A search restarts at page 1 and replaces
                // the list.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    return;
                }
                if (!isComplete) {
                    return;
                }
                refresh = true;
                setPageIndex(1);
                net_subject(et_name.getText().toString().trim());
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only restyles the search button (blue with text, grey when empty); no query
                // starts here.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(BachelorSubjectActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);
                } else {
                    tv_search.setTextColor(ContextCompat.getColor(BachelorSubjectActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_name = findViewById(R.id.tv_name);
        // Generic summary built once from stored values (year defaults to 0, the others to empty)
        // and reused when entry 0 or 1 is selected.
        String years = SPTools.INSTANCE.get(BachelorSubjectActivity.this, "enrollment_year", 0).toString();
        String province = SPTools.INSTANCE.get(BachelorSubjectActivity.this, "province_name", "").toString();
        String major = SPTools.INSTANCE.get(BachelorSubjectActivity.this, "major_count", "").toString();
        tv_name.setText(years + "年在" + province + "招生专业共" + major + "个，点击左侧导航查看每个分类下的专业");

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored while a majors request is in flight, so selection and subject_type
                // cannot change under a pending response.
                if (!isComplete) {
                    return;
                }
                select_position = position;
                // The "all" entry has nothing to page until a search runs, so pulling is turned
                // off there; categories can page.
                if (position == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Clears every mark, then marks the clicked entry, so exactly one entry is
                // selected.
                for (int i = 0; i < mData1.size(); i++) {
                    if (mData1.get(i).isSelect()) {
                        mData1.get(i).setSelect(false);
                    }
                }
                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();

                // Entries after index 1 append that category's name and major count, e.g. a count
                // of 12 adds "共计12个"; entries 0 and 1 keep the generic summary.
                if (position > 1) {
                    tv_name.setText(SPTools.INSTANCE.get(BachelorSubjectActivity.this, "enrollment_year", 0).toString()
                            + "年在" + SPTools.INSTANCE.get(BachelorSubjectActivity.this, "province_name", "").toString() +
                            "招生专业共" + SPTools.INSTANCE.get(BachelorSubjectActivity.this, "major_count", "").toString() + "个，其中" +
                            mData1.get(position).getName() + "专业共计" + mData1.get(position).getMajor_count() + "个");
                } else {
                    tv_name.setText(years + "年在" + province + "招生专业共" + major + "个，点击左侧导航查看每个分类下的专业");
                }

                refresh = true;
                // For "all", subject_type becomes 0 and the list is cleared without any request,
                // so rows appear only after a search. For a category, paging restarts at 1 and the
                // first page is fetched with no name filter.
                if (position == 0) {//全部
                    head.setVisibility(View.VISIBLE);
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    subject_type = 0;
                    mData2.clear();
                } else {//分类
                    ll_tab1.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);
                    subject_type = Integer.valueOf(mData1.get(position).getId());
                    setPageIndex(1);
                    net_subject("");
                }
                adapter2.notifyDataSetChanged();
                // Clearing the box also turns the search button grey through the TextWatcher, and
                // the next pull then sends an empty name.
                et_name.setText("");
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows hold no data.
                if (position < 2 || position - 2 >= mData2.size()) {
                    return;
                }
                // Data rows are offset by two, so the data index is position - 2; e.g. position 2
                // opens mData2.get(0).
                Intent intent = new Intent(BachelorSubjectActivity.this, SubjectDetailActivity.class);
                intent.putExtra("Major_id", mData2.get(position - 2).getMajor_id());
                intent.putExtra("title", mData2.get(position - 2).getMajor_name());
                // The school count travels as a string extra.
                intent.putExtra("subject_count", String.valueOf(mData2.get(position - 2).getSchool_count()));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the server time, then the category list for edu_id and the stored default_province,
     * then the first majors page.
     */
    private void net_subject_list() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object s) {
                // The first callback's result is the server time, parsed as a long and handed to
                // the category request.
                Long time = Long.valueOf(s.toString());
                Map<String, String> map = new HashMap<>();
                map.put("Edu_id", edu_id);
                map.put("Place_id", SPTools.INSTANCE.get(BachelorSubjectActivity.this, "default_province", "").toString());
                NetTools.net_get(map, Urls.get_majorType, BachelorSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object s) {
                        Log.e("wyt", s.toString());
                        ArrayList<ProvinceBean> bean = new Gson().fromJson(s.toString(),
                                new TypeToken<ArrayList<ProvinceBean>>() {
                                }.getType());
                        // A non-empty result replaces mData1 with a blank "all" entry plus the
                        // categories and preselects the first real one. For example, categories [A
                        // with id "3", B] give mData1 = [blank, A, B], select_position 1 and
                        // subject_type 3. An empty or null result leaves mData1 and subject_type
                        // unchanged, yet majors are still fetched.
                        if (bean != null && bean.size() > 0) {
                            mData1.clear();
                            bean.get(0).setSelect(true);
                            select_position = 1;
                            mData1.add(new ProvinceBean());
                            mData1.addAll(bean);
                            subject_type = Integer.valueOf(bean.get(0).getId());
                        }
                        adapter1.notifyDataSetChanged();
                        net_subject("");
                    }
                }, time, true, true);
            }
        });

    }

    /**
     * Runs one majors query for the current subject_type and page; callers set refresh and the
     * page index first. A null or empty name is sent as an empty string.
     */
    private void net_subject(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // Cleared here and set again when the response arrives, so clicks and searches made
        // meanwhile are ignored.
        isComplete = false;
        // Copied to a final local because name is reassigned above and the anonymous callbacks
        // must capture it.
        String finalName = name;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object s) {
                Long time = Long.valueOf(s.toString());
                // edu_id and default_province are stored as strings and parsed here. The page
                // number and size come from getPageIndex and getPageSize.
                postBean.setEdu_id(Integer.valueOf(edu_id));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(BachelorSubjectActivity.this, "default_province", "").toString()));
                postBean.setQuery_Name(finalName);
                postBean.setMajor_Type(subject_type);
                PostBean.PagingBean paging = new PostBean.PagingBean();
                paging.setPageCurrent(getPageIndex());
                paging.setPageSize(getPageSize());
                postBean.setPaging(paging);
                NetTools.net(new Gson().toJson(postBean), Urls.major, time, BachelorSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object s) {
                        isComplete = true;
                        Log.e("wyt", s.toString());
                        ArrayList<IntentionSchoolBean2> bean = new Gson().fromJson(s.toString(), new TypeToken<ArrayList<IntentionSchoolBean2>>() {
                        }.getType());
                        // A category switch or search replaces the list; a pull leaves refresh
                        // false and appends.
                        if (refresh) {
                            mData2.clear();
                            lv2.getRefreshableView().smoothScrollToPosition(0);
                        }
                        // The empty message is hidden first and shown again only for the "all"
                        // entry when nothing is listed; an empty category result shows no message.
                        tv_no_data.setVisibility(View.GONE);
                        // A non-empty page keeps pull-up paging on. An empty page turns it off,
                        // since there is nothing further to load.
                        if (bean != null && bean.size() > 0) {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mData2.addAll(bean);
                        } else {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (select_position == 0) {
                                if (mData2.size() == 0) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The adapter receives the current trimmed search text along with the new
                        // rows.
                        adapter2.setSearchText(et_name.getText().toString().trim());
                        adapter2.notifyDataSetChanged();
                        // Reset so that later pages append.
                        refresh = false;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event 101 from reaching this activity's list after it is destroyed.
        RxBus.getInstance().unregister(disposable);
    }
}
