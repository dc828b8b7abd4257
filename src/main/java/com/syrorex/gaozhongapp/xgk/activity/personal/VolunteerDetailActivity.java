/*
 * Shows the intended application choices that match one school and group, fetched from the server
 * and listed with a count line above them. onCreate reads the Intent extras first, then binds the
 * list view to mData, then starts the request, because the request and its callback use both. The
 * request runs in two steps: the server time is fetched first, and its value is passed into the
 * main call. That call posts a PostBean built from the extras and from stored preferences.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.VolunteerDetailAdapter;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerDetailBean;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VolunteerDetailActivity extends BaseActivity {

    private ListView lv;
    private VolunteerDetailAdapter adapter;
    private TextView tv_name;
    private String title = "";
    private int school_id = 0;
    private int Start_id = 0;
    private int Group_id = 0;
    private String Edu_id = "";
    /**
     * The adapter holds this same list instance, so it is changed in place and never replaced.
     */
    private ArrayList<VolunteerDetailBean> mData = new ArrayList<>();
    /**
     * Filled from the "str" extra; when it is non-empty it is placed in front of both the page
     * title and the count text.
     */
    private String prefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_detail);
        setLeftBtn(true);
        initData();
        initView();
        net_get_List();
    }

    private void initData() {
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            setTextTitle(title + "匹配意向志愿");
        }
        if (getIntent().hasExtra("school_id")) {
            school_id = getIntent().getIntExtra("school_id", 0);
        }
        if (getIntent().hasExtra("Start_id")) {
            Start_id = getIntent().getIntExtra("Start_id", 0);
        }
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getIntExtra("Group_id", 0);
        }
        if (getIntent().hasExtra("Edu_id")) {
            Edu_id = getIntent().getStringExtra("Edu_id");
        }
        if (getIntent().hasExtra("str")) {
            prefix = getIntent().getStringExtra("str");
            if (!TextUtils.isEmpty(prefix)) {
                setTextTitle(prefix + title + "匹配意向志愿");
            }
        }
    }

    private void initView() {
        lv = findViewById(R.id.lv);
        adapter = new VolunteerDetailAdapter(mData, this);
        lv.setAdapter(adapter);
        tv_name = findViewById(R.id.tv_name);
    }

    //获取意向志愿列表
    private void net_get_List() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object response) {
                // The time response must be a decimal number, because it is parsed as a Long and
                // passed to the second request.
                Long second = Long.valueOf(response.toString());
                PostBean postBean = new PostBean();
                // The stored default_province value is kept as a string and must parse as an int
                // for Place_id.
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(VolunteerDetailActivity.this, "default_province", "").toString()));
                postBean.setStart_id(Start_id);
                postBean.setDataKey(SPTools.INSTANCE.get(VolunteerDetailActivity.this, "datakey", "").toString());
                postBean.setId(String.valueOf(school_id));
                postBean.setGroup_id(Group_id);
                // Edu_id defaults to "" when the extra is absent, so the caller must supply a
                // numeric string for this parse.
                postBean.setEdu_id(Integer.valueOf(Edu_id));
                NetTools.net(new Gson().toJson(postBean), Urls.intention_group_intention_page, second, VolunteerDetailActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object response) {
                        Log.e("wyt", response.toString());
                        ArrayList<VolunteerDetailBean> temp = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<VolunteerDetailBean>>() {
                        }.getType());
                        // A null or empty result leaves the earlier list and count text unchanged.
                        if (temp != null && temp.size() > 0) {
                            mData.clear();
                            mData.addAll(temp);
                            adapter.notifyDataSetChanged();
                            // The count text depends on prefix: with a prefix it names the prefix
                            // group and title, otherwise it gives the generic sentence about the
                            // saved intended schools and majors.
                            if (!TextUtils.isEmpty(prefix)) {
                                tv_name.setText(prefix + "组合下" + title + "匹配的意向志愿为" + mData.size() + "个");
                            } else {
                                tv_name.setText("根据您设置的意向院校及意向专业，匹配的意向志愿为" + mData.size() + "个");
                            }
                        }
                    }
                });
            }
        });
    }
}
