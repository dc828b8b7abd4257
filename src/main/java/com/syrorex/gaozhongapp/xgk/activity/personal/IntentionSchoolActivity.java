/*
 * Lets the user browse admission schools by category, search them by name, and add schools to or
 * remove them from their intention list. The category list on the left is loaded once at startup.
 * Each category click, search or pull-up page calls net_school, which appends results to the
 * right-hand list or replaces them. Add and delete requests flip a row's is_intention flag and
 * adjust the count on category index 1, the user's own intention list. Every request first fetches
 * Urls.get_time and passes that value to the real call, and the boolean flags stop a new action
 * from starting while a response is pending.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import android.annotation.SuppressLint;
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
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.ChooseSubjectSystemActivity;
import com.syrorex.gaozhongapp.xgk.adapter.IntentionSchoolAdapter1;
import com.syrorex.gaozhongapp.xgk.adapter.IntentionSchoolAdapter2;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.IntentionSchoolBean;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.syrorex.gaozhongapp.xgk.bean.UpdataBean;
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

/**
 * 意向学校页面
 */
public class IntentionSchoolActivity extends BaseActivity {

    private LinearLayout ll_line1, ll_tab1, ll_search;
    private ListView lv1;
    private PullToRefreshListView lv2;

    /**
     * Left category list; index 0 is a blank ProvinceBean added locally for the search tab, so
     * server item k sits at index k+1.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    /**
     * Right-hand school rows; pages are appended to it unless refresh is set when a response
     * arrives.
     */
    private ArrayList<IntentionSchoolBean.DataTableBean> mData2 = new ArrayList<>();
    private IntentionSchoolAdapter1 adapter1;
    private IntentionSchoolAdapter2 adapter2;
    private View head;
    private EditText et_name;
    private String edu_id = "";
    /**
     * One instance is reused by the school, add and delete requests, so a field set by one request
     * is still set when another serialises it.
     */
    private PostBean postBean = new PostBean();
    /**
     * school_type is sent as School_Type and holds the selected category id, or 0 on the search
     * tab. select comes from the "select" intent extra, and when it is 1 the add and delete
     * responses write intention_school_status.
     */
    private int school_type = -5, select = 0;
    /**
     * refresh tells net_school's response to clear mData2 and scroll to the top before adding the
     * new page.
     */
    private boolean refresh = false, add_delete = false;

    /**
     * Index of the selected row in mData1: 0 is the search tab and 1 is the intention list that
     * add and delete update.
     */
    private int selectPos = 0;
    /**
     * Total shown in the tv_name hint, taken from the province response.
     */
    private String total_school_num = "";
    private Disposable disposable;
    private TextView tv_name, tv_search, tv_no_data;
    /**
     * isComplete is false while a school request is pending. isAddComplete and isDeleteComplete
     * gate the add/remove buttons, and net_school's response sets both back to true.
     */
    private boolean isComplete = true, isDeleteComplete = true, isAddComplete = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_school);
        setLeftBtn(true);
        setTextTitle("添加意向院校");
        // initView must run before net_province_list, because that request's callbacks write to
        // the views and adapters initView creates.
        initData();
        initView();
        net_province_list();
    }

    private void initData() {
        //注册事件,接收rxbus，收到代码101时清空院校列表
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(),
                new Consumer<ResponseEvent>() {
                    @Override
                    public void accept(ResponseEvent responseEvent) {
                        // Code 101 clears the list and also releases isComplete, so clicks are
                        // accepted again even if a school request was in flight.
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
        // Without the extra, select stays 0 and intention_school_status is never written.
        if (getIntent().hasExtra("select"))
            select = getIntent().getIntExtra("select", 0);
    }

    private void initView() {
        lv1 = findViewById(R.id.lv1);
        lv2 = findViewById(R.id.lv2);

        // The search header lives inside lv2 as a list header and stays hidden until the search
        // tab, index 0, is chosen.
        head = LayoutInflater.from(this).inflate(R.layout.head_search_select_lv, null);
        ll_tab1 = head.findViewById(R.id.ll_tab1);
        et_name = head.findViewById(R.id.et_name);
        ll_search = head.findViewById(R.id.ll_search);
        tv_search = head.findViewById(R.id.tv_search);
        tv_no_data = findViewById(R.id.tv_no_data);

        ll_line1 = head.findViewById(R.id.ll_line1);

        adapter1 = new IntentionSchoolAdapter1(this, mData1);
        adapter2 = new IntentionSchoolAdapter2(this, mData2);
        lv1.setAdapter(adapter1);

        lv2.getRefreshableView().addHeaderView(head);
        head.setVisibility(View.GONE);
        lv2.setAdapter(adapter2);
        // Only pull-up from the end is enabled, which loads the next page.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is raised before the request. refresh stays as it is, normally
                // false, so the new page is appended, and the current search text is kept as the
                // query.
                setPageIndex(getPageIndex() + 1);
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    net_school(et_name.getText().toString().trim());
                } else {
                    net_school("");
                }
                // The spinner is closed after 100 ms no matter how long the request takes.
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
            public void onClick(View v) {
                // An empty box or a pending request makes the tap do nothing.
                if (TextUtils.isEmpty(et_name.getText().toString()))
                    return;
                if (!isComplete)
                    return;
                // Searching starts over from page 1 and replaces the current rows.
                refresh = true;
                setPageIndex(1);
                net_school(et_name.getText().toString().trim());
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button turns blue with white text while the box has text, and gray
                // otherwise.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(IntentionSchoolActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);
                } else {
                    tv_search.setTextColor(ContextCompat.getColor(IntentionSchoolActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_name = findViewById(R.id.tv_name);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Category clicks are ignored while a school request is pending, so responses from
                // two categories cannot mix.
                if (!isComplete)
                    return;
                // The search tab has no paging until a search runs, so pull-up is disabled there.
                if (i == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                // Keeps a single selected category.
                for (int j = 0; j < mData1.size(); j++) {
                    if (mData1.get(j).isSelect())
                        mData1.get(j).setSelect(false);
                }
                mData1.get(i).setSelect(true);
                selectPos = i;
                adapter1.notifyDataSetChanged();

                //分类项显示该分类的院校数量，其余显示总数提示
                if (i == 1 || i > 2) {
                    // Example: year 2023, province P, total 500 and category A with 120 schools
                    // gives the text for 2023, P, 500 schools in total, 120 of them in A.
                    tv_name.setText((SPTools.INSTANCE.get(IntentionSchoolActivity.this, "enrollment_year", 0)
                            .toString() + "年在" + SPTools.INSTANCE.get(IntentionSchoolActivity.this, "province_name", "")
                            .toString() + "招生院校共" + total_school_num + "所，" +
                            "其中" + mData1.get(i).getName() + "院校共计" + mData1.get(i).getSchool_count() + "所"
                    ));
                } else if (i == 0 || i == 2) {
                    tv_name.setText(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "enrollment_year", 0)
                            .toString() + "年在" + SPTools.INSTANCE.get(IntentionSchoolActivity.this, "province_name", "")
                            .toString() + "招生院校共" + total_school_num + "所，" +
                            "点击左侧导航查看每个分类下的院校");
                }
                // The next response, from this tab's first page or a later search, replaces the
                // old rows.
                refresh = true;

                // The search tab sends no request; it shows the header, empties the list and waits
                // for a search, which then uses school_type 0.
                if (i == 0) {
                    head.setVisibility(View.VISIBLE);
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    school_type = 0;
                    mData2.clear();

                } else {
                    ll_tab1.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);

                    // Category ids arrive as strings and are parsed here; a non-numeric id throws.
                    school_type = Integer.valueOf(mData1.get(i).getId());
                    setPageIndex(1);
                    net_school("");
                }
                adapter2.notifyDataSetChanged();
                // Clearing the box also fires onTextChanged, which turns the search button gray
                // again.
                et_name.setText("");
            }
        });
        adapter2.setOnAddClickLisener(new IntentionSchoolAdapter2.onAddClickLisener() {
            @Override
            public void setOnAddClickLisener(int i) {
                // refresh is set false so a reload caused by a delete appends to the list instead
                // of replacing it.
                refresh = false;
                add_delete = true;
                //上一次添加或删除未完成时不处理点击
                if (!isAddComplete || !isDeleteComplete)
                    return;

                //已经在意向学校中，则删除操作
                if (mData2.get(i).getIs_intention() == 1) {
                    // is_intention 1 means the school is already in the intention list, so the
                    // button removes it; any other value adds it.
                    net_delete_school(mData2.get(i).getSchool_id(), i);

                } else {
                    net_add_school(mData2.get(i).getSchool_id(), i);

                }

            }
        });
    }


    /**
     * Fetches the time, then the category list for the stored user id and default province. It
     * selects a default category, shows the totals hint and loads that category's first page of
     * schools.
     */
    private void net_province_list() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());
                Map<String, String> map = new HashMap<String, String>();
                map.put("User_id", SPTools.INSTANCE.get(IntentionSchoolActivity.this, "id", "").toString());
                map.put("Place_id", SPTools.INSTANCE.get(IntentionSchoolActivity.this, "default_province", "").toString());
                NetTools.net_get(map, Urls.get_intention_province, IntentionSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        Log.e("wyt", obj.toString());
                        Gson gson = new Gson();
                        ArrayList<ProvinceBean> list = gson.fromJson(obj.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        // At least two items are needed, because item 1 is read for the total and
                        // may become the default.
                        if (list != null && list.size() > 1) {
                            mData1.clear();
                            // If the first server category has a count of "0", the second one is
                            // selected. Its position in mData1 is 2 because of the blank entry
                            // added below, so selectPos matches.
                            if ("0".equals(list.get(0).getSchool_count())) {
                                list.get(1).setSelect(true);
                                school_type = Integer.valueOf(list.get(1).getId());
                                selectPos = 2;
                            } else {
                                list.get(0).setSelect(true);
                                school_type = Integer.valueOf(list.get(0).getId());
                                selectPos = 1;
                            }
                            mData1.add(new ProvinceBean());
                            mData1.addAll(list);
                            // The total is read from the second server item.
                            total_school_num = list.get(1).getSchool_count();
                            tv_name.setText(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "enrollment_year", 0)
                                    .toString() + "年在" + SPTools.INSTANCE.get(IntentionSchoolActivity.this, "province_name", "")
                                    .toString() + "招生院校共" + total_school_num + "所，" +
                                    "点击左侧导航查看每个分类下的院校"
                            );
                        }
                        adapter1.notifyDataSetChanged();

                        // Runs even when the list was too short. school_type then keeps its
                        // earlier value, -5 at startup.
                        net_school("");
                    }
                }, time, true, true);
            }
        });
    }

    /**
     * 请求院校信息 / 搜索
     */
    private void net_school(String query) {
        // A null or empty query is sent as "".
        if (TextUtils.isEmpty(query))
            query = "";
        // Cleared again only in the response callback, or by event 101.
        isComplete = false;
        // A separate final copy is needed because query is reassigned above and the anonymous
        // callback can only capture effectively final locals.
        String finalQuery = query;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());
                // The user id and province are stored as text and parsed on each request.
                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "default_province", "").toString()));
                postBean.setQuery_Name(finalQuery);
                postBean.setSchool_Type(school_type);
                // Page number and size come from BaseActivity; onRefresh raises the number and
                // category clicks and searches set it back to 1.
                PostBean.PagingBean pagingBean = new PostBean.PagingBean();
                pagingBean.setPageCurrent(getPageIndex());
                pagingBean.setPageSize(getPageSize());
                postBean.setPaging(pagingBean);

                NetTools.net(new Gson().toJson(postBean), Urls.intention_school, time, IntentionSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        isComplete = true;
                        Log.e("wyt", obj.toString());
                        Gson gson = new Gson();
                        IntentionSchoolBean info = gson.fromJson(obj.toString(), new TypeToken<IntentionSchoolBean>() {
                        }.getType());

                        if (refresh) {
                            mData2.clear();
                            lv2.getRefreshableView().setSelection(0);
                        }

                        tv_no_data.setVisibility(View.GONE);
                        // An empty page ends paging by disabling pull-up. The no-data label
                        // appears only on the search tab when nothing at all is listed.
                        if (info == null || info.getDataTable().size() <= 0) {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                            //全部界面没有数据时显示空提示
                            if (selectPos == 0 && mData2.size() == 0)
                                tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            //还没信息反馈 ，不要更新处理完的数据
                            if (selectPos == 1 && !isDeleteComplete) {
                                if (info.getDataTable().size() == 20)
                                    mData2.add(info.getDataTable().get(info.getDataTable().size() - 1));
                            } else {
                                mData2.addAll(info.getDataTable());
                            }
                        }
                        // Both gates reopen here, so a pending delete reload counts as finished
                        // once any school response arrives.
                        isDeleteComplete = true;
                        isAddComplete = true;
                        // The adapter gets the current trimmed search text each time rows are
                        // redrawn.
                        adapter2.setSearchText(et_name.getText().toString().trim());
                        adapter2.notifyDataSetChanged();
                        refresh = false;
                        // Closes the progress dialog opened by net_delete_school.
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * 添加意向学校
     */
    private void net_add_school(int school_id, int position) {
        // Reopened in this request's response and by any later net_school response.
        isAddComplete = false;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());

                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "default_province", "").toString()));
                // school_id stays on the shared postBean and is sent with later school queries
                // too.
                postBean.setSchool_id(school_id);

                NetTools.net(new Gson().toJson(postBean), Urls.add_school_intention, time, IntentionSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        isAddComplete = true;
                        Log.e("wyt", "添加" + obj.toString());
                        // The ChooseSubjectSystemActivity change flag is set for every response,
                        // including failed ones.
                        ChooseSubjectSystemActivity.Companion.setChange(true);
                        Gson gson = new Gson();
                        ArrayList<UpdataBean> info = gson.fromJson(obj.toString(), new TypeToken<ArrayList<UpdataBean>>() {
                        }.getType());
                        // Only a first item with state "OK" counts as success; otherwise no list
                        // or count changes.
                        if (info != null && info.size() > 0 && info.get(0).getState().equals("OK")) {
                            // The list may have been emptied or reloaded meanwhile.
                            if (position < mData2.size() && mData2.get(position).getSchool_id() == school_id) {
                                mData2.get(position).setIs_intention(1);
                            }
                            adapter2.notifyDataSetChanged();
                            // The intention count is a string, for example "3" becomes "4".
                            mData1.get(1).setSchool_count((Integer.valueOf(mData1.get(1).getSchool_count()) + 1) + "");
                            adapter1.notifyDataSetChanged();
                            // Having just added a school, the user now has at least one, so the
                            // status is set true.
                            if (select == 1) {
                                SPTools.INSTANCE.put(IntentionSchoolActivity.this, "intention_school_status", true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除意向学校
     */
    private void net_delete_school(int school_id, int position) {
        // Only the intention list needs the delete reload and backfill, so the flag is cleared
        // only there.
        if (selectPos == 1)
            isDeleteComplete = false;
        // Closed at the end of net_school's response.
        showProgressDialog();
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object obj) {
                Long time = Long.valueOf(obj.toString());

                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSchoolActivity.this, "default_province", "").toString()));
                postBean.setSchool_id(school_id);

                NetTools.net(new Gson().toJson(postBean), Urls.delete_school_intention, time, IntentionSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object obj) {
                        // Reopens the button before the optional reload below closes it again.
                        isDeleteComplete = true;
                        ChooseSubjectSystemActivity.Companion.setChange(true);
                        Gson gson = new Gson();
                        ArrayList<UpdataBean> info = gson.fromJson(obj.toString(), new TypeToken<ArrayList<UpdataBean>>() {
                        }.getType());
                        if (info != null && info.size() > 0 && info.get(0).getState().equals("OK")) {
                            // Skips the row when the list has been emptied or reloaded meanwhile,
                            // for example by the 101 event.
                            boolean same = position < mData2.size() && mData2.get(position).getSchool_id() == school_id;
                            if (same) {
                                // Only the matching row is touched; on other tabs the row stays
                                // and shows as not added.
                                mData2.get(position).setIs_intention(0);
                            }
                            //在我的意向再删除数据
                            if (selectPos == 1) {
                                if (same) {
                                    mData2.remove(position);
                                }
                                // Set false again so the reload's response takes the backfill
                                // branch instead of appending a whole page.
                                isDeleteComplete = false;
                                // The page index is unchanged and refresh is false, so the current
                                // page is fetched again and only its shifted last row is added.
                                net_school("");
                            }

                            adapter2.notifyDataSetChanged();
                            // Example: "4" becomes "3"; the count is parsed and written back as a
                            // string.
                            mData1.get(1).setSchool_count((Integer.valueOf(mData1.get(1).getSchool_count()) - 1) + "");
                            adapter1.notifyDataSetChanged();
                            if (select == 1) {
                                // The status is true while at least one intention school remains
                                // and false once the count reaches 0.
                                if (Integer.valueOf(mData1.get(1).getSchool_count()) > 0)
                                    SPTools.INSTANCE.put(IntentionSchoolActivity.this, "intention_school_status", true);
                                else
                                    SPTools.INSTANCE.put(IntentionSchoolActivity.this, "intention_school_status", false);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 101 event handler from touching this activity's list after it is destroyed.
        RxBus.getInstance().unregister(disposable);
    }
}
