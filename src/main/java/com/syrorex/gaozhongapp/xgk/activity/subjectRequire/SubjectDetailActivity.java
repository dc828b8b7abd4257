/*
 * Shows, for one major, the schools that enrol it, as a list that loads more pages when pulled
 * from the bottom. onCreate reads the intent extras, builds the list with a header and footer,
 * then requests the first page. Each request first fetches a server timestamp from Urls.get_time,
 * then posts a JSON PostBean with province, major id and paging to Urls.major_school using that
 * timestamp. The returned JSON array is appended to mData, which the adapter shares. A pull moves
 * to the next page and repeats the request, and an empty page turns pulling off.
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
import com.syrorex.gaozhongapp.xgk.adapter.SubjectDetailAdapter;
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

/**
 * 查看该专业的学校
 */
public class SubjectDetailActivity extends BaseActivity {
    private PullToRefreshListView lv;
    private SubjectDetailAdapter adapter;
    /**
     * The adapter receives this same list, so addAll followed by notifyDataSetChanged is enough to
     * show new rows.
     */
    private ArrayList<VolunteerDetailBean> mData = new ArrayList<>();
    /**
     * Stays 0 when the intent has no Major_id extra.
     */
    private int Major_id;
    /**
     * When true, the next response empties mData before appending, so the list is replaced instead
     * of extended.
     */
    private boolean refresh = false;
    private String title = "";
    private String subject_count = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        setLeftBtn(true);
        // initData must run before initView, because the header text and the click extras read
        // title and subject_count.
        initData();
        initView();
        net_get_List();
    }

    private void initData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            setTextTitle(title + "招生院校");
        }

        if (getIntent().hasExtra("Major_id"))
            Major_id = getIntent().getIntExtra("Major_id", 0);

        if (getIntent().hasExtra("subject_count"))
            subject_count = getIntent().getStringExtra("subject_count");
    }

    private void initView() {
        lv = findViewById(R.id.lv);
        View view = LayoutInflater.from(this).inflate(R.layout.head_school_detail, null);
        adapter = new SubjectDetailAdapter(mData, this);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        lv.getRefreshableView().addHeaderView(view);
        lv.getRefreshableView().addFooterView(LayoutInflater.from(this).inflate(R.layout.foot_empty_lv, null));
        lv.setAdapter(adapter);
        // Only pulling from the bottom is enabled, and it serves as load-more.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is raised before the request reads it, so page 1 becomes 2 and
                // the next page is fetched.
                setPageIndex(getPageIndex() + 1);
                net_get_List();
                // Closes the pull indicator 100 ms later whether or not the response has arrived.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv.onRefreshComplete();
                    }
                }, 100);
            }
        });
        //查看详情
        findViewById(R.id.ll_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectDetailActivity.this, AnalyzeSubjectActivity.class);
                intent.putExtra("Major_id", Major_id);
                intent.putExtra("title", title);
                intent.putExtra("subject_count", subject_count);
                startActivity(intent);
            }
        });
        TextView tv_name = findViewById(R.id.tv_name);
        // Falls back to 2020 for the year and an empty province name when nothing is stored.
        tv_name.setText(SPTools.INSTANCE.get(this, "enrollment_year", 2020) + "年" + title + "在" + SPTools.INSTANCE.get(this, "province_name", "") + "招生" + subject_count + "个院校。科目要求中的\" 、\"代表任选一科，\" + \"代表同时要求");
    }

    /**
     * 获取该专业招生的院校
     */
    private void net_get_List() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object getTimeData) {
                // The time response must print as a decimal number, or Long.valueOf throws.
                Long timeStamp = Long.valueOf(getTimeData.toString());
                PostBean postBean = new PostBean();
                // A numeric default_province must already be stored, because the empty default
                // would make Integer.valueOf throw.
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(SubjectDetailActivity.this, "default_province", "").toString()));
                postBean.setMajor_id(Major_id);
                PostBean.PagingBean bean = new PostBean.PagingBean();
                bean.setPageCurrent(getPageIndex());
                bean.setPageSize(getPageSize());
                postBean.setPaging(bean);
                String postData = new Gson().toJson(postBean);
                NetTools.net(postData, Urls.major_school, timeStamp, SubjectDetailActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object gettingData) {
                        Log.e("wyt", gettingData.toString());
                        // Gson returns null for a JSON null body, and the null check below covers
                        // that case.
                        ArrayList<VolunteerDetailBean> data = new Gson().fromJson(gettingData.toString(), new TypeToken<ArrayList<VolunteerDetailBean>>() {
                        }.getType());
                        if (refresh) {
                            mData.clear();
                        }
                        // A non-empty page is appended and load-more stays enabled.
                        if (data != null && data.size() > 0) {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mData.addAll(data);
                            adapter.notifyDataSetChanged();
                            refresh = false;
                        } else {
                            lv.onRefreshComplete();
                            // A null or empty page switches the mode to DISABLED, so no further
                            // pages are requested.
                            lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
            }
        });
    }
}
