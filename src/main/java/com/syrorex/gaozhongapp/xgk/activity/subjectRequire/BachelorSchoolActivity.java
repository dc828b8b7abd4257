/*
 * Two-pane browser of undergraduate schools that can be attended. The left list shows categories
 * loaded from the server, behind an added blank row that opens a name search. The right
 * pull-to-refresh list shows paged school rows, and tapping one opens SchoolDetailActivity.
 * Control runs from onCreate to net_province_list to net_school, and every request first fetches
 * the server time. The pane handlers and net_school share school_type, the reused postBean, the
 * page index from BaseActivity, and the refresh and isComplete flags. An RxBus event with code 101
 * empties the results.
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire;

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

public class BachelorSchoolActivity extends BaseActivity {

    private ListView lv1;
    private PullToRefreshListView lv2;
    private BachelorSchoolAdapter1 adapter1;
    private BachelorSchoolAdapter2 adapter2;
    /**
     * Index 0 is a blank ProvinceBean standing for the search row, so real categories start at
     * index 1.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    private ArrayList<IntentionSchoolBean2> mData2 = new ArrayList<>();
    private View head;
    private EditText et_name;
    private TextView tv_search;
    private LinearLayout ll_tab1, ll_search;
    private Disposable disposable;
    private String edu_id = "";
    /**
     * One instance is reused for every school request, and every field it sends is overwritten on
     * each call.
     */
    private PostBean postBean = new PostBean();
    /**
     * Replaced by the first category id once categories load, and set to 0 when the search row is
     * chosen.
     */
    private int school_type = -5;
    private TextView tv_name, tv_no_data;
    /**
     * When true, the next school response replaces the list and scrolls to the top instead of
     * appending. It is reset after every response.
     */
    private boolean refresh = false;
    /**
     * Cleared while net_school is waiting for a response. Category taps and search clicks are
     * ignored until it is set again, either by that response or by the code-101 event.
     */
    private boolean isComplete = true;
    /**
     * Set to 0 only for the search row; the no-data message can appear only in that case.
     */
    private int select_position = 0;
    private LinearLayout ll_line1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bachelor_school);
        setLeftBtn(true);
        setTextTitle("可就读本科院校");
        initData();
        initView();
        net_province_list();
    }

    private void initData() {
        if (getIntent().hasExtra("edu_id")) {
            edu_id = getIntent().getStringExtra("edu_id");
        }
        // Events arrive on the main thread. The subscription is kept in disposable so onDestroy
        // can unregister it.
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(), new Consumer<ResponseEvent>() {
            @Override
            public void accept(ResponseEvent responseEvent) throws Exception {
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
        // The search header is added to lv2 as a list header and stays hidden unless the search
        // row is selected.
        head = LayoutInflater.from(this).inflate(R.layout.head_search_select_lv, null);
        ll_tab1 = head.findViewById(R.id.ll_tab1);
        et_name = head.findViewById(R.id.et_name);
        ll_search = head.findViewById(R.id.ll_search);
        tv_search = head.findViewById(R.id.tv_search);
        tv_no_data = findViewById(R.id.tv_no_data);

        adapter1 = new BachelorSchoolAdapter1(this, mData1, 1);
        adapter2 = new BachelorSchoolAdapter2(this, mData2, 1);
        ll_line1 = head.findViewById(R.id.ll_line1);
        lv1.setAdapter(adapter1);
        lv2.getRefreshableView().addHeaderView(head);
        head.setVisibility(View.GONE);
        lv2.setAdapter(adapter2);
        // Pulling up at the end of the list loads the next page.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // refresh stays false here, so the next page is appended to the rows already
                // shown. The current search text is reused, trimmed.
                setPageIndex(getPageIndex() + 1);
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    net_school(et_name.getText().toString().trim());
                } else {
                    net_school("");
                }
                // The refresh indicator is stopped 100 ms later whether or not the response has
                // arrived.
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
                // Text made only of spaces passes this check and is then sent, trimmed, as an
                // empty query.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    return;
                }
                if (!isComplete) {
                    return;
                }
                // Page 1 with refresh set makes the search results replace the current list.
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
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(BachelorSchoolActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);
                } else {
                    tv_search.setTextColor(ContextCompat.getColor(BachelorSchoolActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_name = findViewById(R.id.tv_name);
        // SPTools defaults apply when nothing is stored: 0 for the year and "" for the others.
        String year = SPTools.INSTANCE.get(BachelorSchoolActivity.this, "enrollment_year", 0).toString();
        String province = SPTools.INSTANCE.get(BachelorSchoolActivity.this, "province_name", "").toString();
        String count = SPTools.INSTANCE.get(BachelorSchoolActivity.this, "school_count", "").toString();
        tv_name.setText(year + "年在" + province + "招生院校共" + count + "所，点击左侧导航查看每个分类下的院校");

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!isComplete) {
                    return;
                }

                // The search row turns off loading more until a search response comes back. The
                // other rows turn it back on.
                if (position == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                select_position = position;
                // Clears every selection flag before marking the tapped row, so only one row shows
                // as selected.
                for (int i = 0; i < mData1.size(); i++) {
                    if (mData1.get(i).isSelect()) {
                        mData1.get(i).setSelect(false);
                    }
                }
                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // Rows 0 and 1 show the overall sentence. A row from 2 up also names that category
                // and its count: a row named X with 12 schools adds X and 12 to the sentence.
                if (position > 1) {
                    tv_name.setText(SPTools.INSTANCE.get(BachelorSchoolActivity.this, "enrollment_year", 0).toString()
                            + "年在" + SPTools.INSTANCE.get(BachelorSchoolActivity.this, "province_name", "").toString() + "招生院校共"
                            + SPTools.INSTANCE.get(BachelorSchoolActivity.this, "school_count", "").toString() + "所，其中"
                            + mData1.get(position).getName() + "院校共计" + mData1.get(position).getSchool_count() + "所");
                } else {
                    tv_name.setText(year + "年在" + province + "招生院校共" + count + "所，点击左侧导航查看每个分类下的院校");

                }
                refresh = true;
                // The search row sends no request. It clears the results and shows the header, and
                // school_type 0 is then used by later searches.
                if (position == 0) {
                    head.setVisibility(View.VISIBLE);
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    school_type = 0;
                    mData2.clear();
                } else {
                    ll_tab1.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);
                    // The category id must parse as an int.
                    school_type = Integer.valueOf(mData1.get(position).getId());
                    setPageIndex(1);
                    net_school("");
                }
                adapter2.notifyDataSetChanged();
                // Clearing the field also fires onTextChanged, which switches the search button
                // back to its gray style.
                et_name.setText("");
            }
        });

        lv2.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Header and footer rows hold no data.
                if (position < 2 || position - 2 >= mData2.size()) {
                    return;
                }
                Intent intent = new Intent(BachelorSchoolActivity.this, SchoolDetailActivity.class);
                // Position 2 maps to mData2 index 0, because the two rows in front of the data are
                // skipped.
                intent.putExtra("school_id", mData2.get(position - 2).getSchool_id());
                intent.putExtra("title", mData2.get(position - 2).getSchool_name());
                // The school's major count is passed as a String under the "school_count" key.
                intent.putExtra("school_count", String.valueOf(mData2.get(position - 2).getMajor_count()));
                startActivity(intent);
            }
        });

    }

    //获取全部院校省份列表
    private void net_province_list() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object response) {
                Long second = Long.valueOf(response.toString());
                Map<String, String> map = new HashMap<>();
                // Place_id is sent in the string form it has in preferences.
                map.put("Edu_id", edu_id);
                map.put("Place_id", SPTools.INSTANCE.get(BachelorSchoolActivity.this, "default_province", "").toString());
                NetTools.net_get(map, Urls.get_province, BachelorSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object response) {
                        Log.e("wyt", response.toString());
                        ArrayList<ProvinceBean> temp = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        if (temp != null && temp.size() > 0) {
                            mData1.clear();
                            // The first real category is preselected, and row 0 becomes the blank
                            // search entry. When the result is empty, both lists and school_type
                            // are left as they were, yet net_school still runs.
                            temp.get(0).setSelect(true);
                            select_position = 1;
                            mData1.add(new ProvinceBean());
                            mData1.addAll(temp);
                            school_type = Integer.valueOf(temp.get(0).getId());
                        }
                        adapter1.notifyDataSetChanged();
                        // Loads the first page for the preselected category. refresh is false, so
                        // the rows are appended to the still-empty list.
                        net_school("");
                    }
                }, second, true, true);
            }
        });
    }

    //获取学校列表
    private void net_school(final String Query_Name) {
        // A null or empty argument becomes "".
        String queryName = "";
        if (!TextUtils.isEmpty(Query_Name)) {
            queryName = Query_Name;
        }
        // Set before the first asynchronous step, so the guard covers both requests.
        isComplete = false;
        final String finalQueryName = queryName;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object response) {
                Long second = Long.valueOf(response.toString());
                // edu_id must hold a numeric string.
                postBean.setEdu_id(Integer.valueOf(edu_id));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(BachelorSchoolActivity.this, "default_province", "").toString()));
                postBean.setQuery_Name(finalQueryName);
                postBean.setSchool_Type(school_type);
                PostBean.PagingBean pagingBean = new PostBean.PagingBean();
                // The page number and page size come from BaseActivity.
                pagingBean.setPageCurrent(getPageIndex());
                pagingBean.setPageSize(getPageSize());
                postBean.setPaging(pagingBean);
                NetTools.net(new Gson().toJson(postBean), Urls.school, second, BachelorSchoolActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object response) {
                        isComplete = true;
                        Log.e("wyt", response.toString());
                        ArrayList<IntentionSchoolBean2> temp = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<IntentionSchoolBean2>>() {
                        }.getType());
                        if (refresh) {
                            mData2.clear();
                            lv2.getRefreshableView().smoothScrollToPosition(0);
                        }
                        tv_no_data.setVisibility(View.GONE);
                        // A non-empty page is appended and keeps pull-up loading on. An empty page
                        // turns pull-up loading off, and it shows the no-data message only on the
                        // search row when nothing is listed.
                        if (temp != null && temp.size() > 0) {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mData2.addAll(temp);
                        } else {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (select_position == 0 && mData2.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter receives the current trimmed search text along with the
                        // data.
                        adapter2.setSearchText(et_name.getText().toString().trim());
                        adapter2.notifyDataSetChanged();
                        refresh = false;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription registered in initData.
        RxBus.getInstance().unregister(disposable);
    }
}
