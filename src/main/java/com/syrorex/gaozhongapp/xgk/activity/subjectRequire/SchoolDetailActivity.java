/*
 * Shows the majors that one school, passed in by intent, enrols in the stored province, as a list
 * that loads further pages when pulled from the bottom. onCreate reads title, school_id and
 * school_count, builds the list with a header, footer and summary line, then fetches page one.
 * net_get_List gets the server time first and then posts a PostBean with province, school and
 * paging to the school_major endpoint, appending each page to mData. The ll_01 row opens
 * AnalyzeSchoolActivity with the same three extras.
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.SchoolDetailAdapter;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerDetailBean;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SchoolDetailActivity extends BaseActivity {
    private PullToRefreshListView lv;
    private SchoolDetailAdapter adapter;
    private ArrayList<VolunteerDetailBean> mData = new ArrayList<>();
    /**
     * Never set true in this class, so each response is appended to mData rather than replacing
     * it.
     */
    private boolean refresh = false;
    private String title = "";
    private String school_count = "";//学校招生专业数量
    /**
     * Stays 0 if the intent carries no school_id.
     */
    private int school_id;//学校id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        setLeftBtn(true);
        initData();
        initView();
        net_get_List();
    }

    private void initData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // The title changes only when the intent carries one.
            setTextTitle(title + "招生专业");
        }
        if (getIntent().hasExtra("school_id")) {
            school_id = getIntent().getIntExtra("school_id", 0);
        }
        if (getIntent().hasExtra("school_count")) {
            school_count = getIntent().getStringExtra("school_count");
        }
    }

    private void initView() {
        lv = findViewById(R.id.lv);
        View head = LayoutInflater.from(this).inflate(R.layout.head_school_detail, null);
        adapter = new SchoolDetailAdapter(mData, this);
        // Header and footer are added before setAdapter, which older ListView versions require.
        lv.getRefreshableView().addHeaderView(head);
        lv.getRefreshableView().addFooterView(LayoutInflater.from(this).inflate(R.layout.foot_empty_lv, null));
        lv.setAdapter(adapter);
        // Pulling from the bottom requests the next page.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page and fetches it. The indicator is closed after 100 ms
                // regardless, and the response handler closes it too.
                setPageIndex(getPageIndex() + 1);
                net_get_List();
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv.onRefreshComplete();
                    }
                }, 100);
            }
        });
        findViewById(R.id.ll_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolDetailActivity.this, AnalyzeSchoolActivity.class);
                // Forwards the same three extras this screen received.
                intent.putExtra("school_id", school_id);
                intent.putExtra("title", title);
                intent.putExtra("school_count", school_count);
                startActivity(intent);
            }
        });
        TextView tv_name = findViewById(R.id.tv_name);
        // Summary built from the stored year (2020 if none), the province name and the count from
        // the intent, followed by a note on the subject symbols.
        tv_name.setText(SPTools.INSTANCE.get(this, "enrollment_year", 2020) + "年" + title + "在" +
                SPTools.INSTANCE.get(this, "province_name", "") + "招生" + school_count + "个专业。科目要求中的\" 、\"代表任选一科，\" + \"代表同时要求");
    }

    private void net_get_List() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object Time) {
                // The server time from the first call is passed into the list request.
                Long time = Long.valueOf(Time.toString());
                PostBean bean = new PostBean();
                // default_province is stored as a string and parsed into the Place_id int.
                bean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(SchoolDetailActivity.this, "default_province", "").toString()));
                bean.setSchool_id(school_id);
                PostBean.PagingBean paging = new PostBean.PagingBean();
                paging.setPageCurrent(getPageIndex());
                paging.setPageSize(getPageSize());
                bean.setPaging(paging);
                NetTools.net(new Gson().toJson(bean), Urls.school_major, time, SchoolDetailActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object s) {
                        Log.e("wyt", s.toString());
                        ArrayList<VolunteerDetailBean> bean = new Gson().fromJson(s.toString(), new TypeToken<ArrayList<VolunteerDetailBean>>() {
                        }.getType());
                        if (refresh) {
                            mData.clear();
                        }
                        // A non-empty page is appended and keeps paging on. An empty page turns
                        // pull-up off, and the adapter is not notified since mData did not change.
                        if (bean != null && bean.size() > 0) {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mData.addAll(bean);
                            adapter.notifyDataSetChanged();
                            refresh = false;
                        } else {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
            }
        });
    }
}
