/*
 * Shows the majors that a three-subject combination can or cannot study. A category list sits on
 * the left, and a paged pull-up list of majors sits on the right under a search header. onCreate
 * reads the intent extras, builds the views and calls net_province, which fills the categories and
 * starts the first net_subject load. After that, category clicks, the readable and not-readable
 * tabs, the search button and pulling up at the end each call net_subject again. These calls share
 * refresh, isComplete, Readable_id, major_type, lv1_position and the base class's page index, and
 * every request first fetches the server time and sends it with the query.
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
import com.syrorex.gaozhongapp.xgk.bean.PostBean1;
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

public class MatchingSubjectActivity extends BaseActivity {


    private PullToRefreshListView lv2;
    private ListView lv1;
    /**
     * Row 0 is a blank ProvinceBean that net_province puts in front of the server's categories;
     * selecting it opens the intention view, and every later row is one major category.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    /**
     * Majors shown in lv2; replaced when refresh is set, otherwise each new page is appended.
     */
    private ArrayList<MatchingSchoolBean.DataBean> mData2 = new ArrayList<>();
    /**
     * Like Group_id and startId, this stays empty unless the intent supplies it, and net_subject
     * parses each with Integer.valueOf, so they must arrive as integer strings or the request
     * throws NumberFormatException.
     */
    private String Edu_id = "";
    private TextView tv_no_data;
    private PostBean postBean = new PostBean();
    private EditText et_name;
    private TextView tv_search;
    private LinearLayout ll_search, ll_line1, ll_line2;
    /**
     * Holds its starting value until net_province sets it to the first category's id; a category
     * click replaces it, and net_subject sends it as Major_Type unless a name is searched.
     */
    private int major_type = -5;
    private View head;
    private MatchingSchoolAdapter1 adapter1;
    private MatchingSchoolAdapter2 adapter2;
    private LinearLayout ll_01;
    private ImageView iv1;
    private TextView tv1;
    private LinearLayout ll_02;
    private ImageView iv2;
    private TextView tv2;
    /**
     * When true, the next net_subject response replaces mData2 and scrolls to the top; the
     * response clears it so later pull-up pages append.
     */
    private boolean refresh = false;
    private String Group_id = "";
    /**
     * 1 selects the readable tab and 0 the not-readable one; net_subject sends it and uses it to
     * decide which count goes on which tab label.
     */
    private int Readable_id = 1;
    private Disposable disposable;
    private String startId = "";
    private boolean readable = true;
    /**
     * Index into mData1 of the selected row; it starts at 1 because net_provincepreselects the
     * first real category, which sits after the blank row 0.
     */
    private int lv1_position = 1;
    /**
     * False while a net_subject request is in flight, which blocks category clicks, tab clicks and
     * the search button.
     */
    private boolean isComplete = true;
    private TextView tv_name;
    private String title = "";
    /**
     * Three-character combination built from the title, used in the activity title and the header
     * sentence.
     */
    private String str = "";
    private String school_name = "";
    private String school_count = "";
    private LinearLayout ll_tab1, ll_tab2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_subject);
        setLeftBtn(true);
        // initData and initView run before net_province because its callbacks notify adapter1 and
        // call net_subject, which need the views and adapters.
        initData();
        initView();
        net_province();

    }

    private void initData() {
        if (getIntent().hasExtra("Edu_id")) {
            Edu_id = getIntent().getStringExtra("Edu_id");
        }
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getStringExtra("Group_id");
        }
        if (getIntent().hasExtra("startId")) {
            startId = getIntent().getStringExtra("startId");
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // Swapping the characters makes that subject contribute "史"; for "历史+化学+地理" the title
            // becomes "史历+化学+地理" and str becomes "史化地". The swapped title is also what is passed
            // to the detail screen.
            if (title.contains("历史")) {
                title = title.replace("历史", "史历");
            }
            // The title needs at least three '+'-separated non-empty parts or the indexing and
            // substring calls throw; for "物理+化学+生物" str is "物化生".
            String[] split1 = title.split("\\+");
            str = split1[0].substring(0, 1) + split1[1].substring(0, 1) + split1[2].substring(0, 1);
            setTextTitle(str + "本科匹配专业");
        }
        // A code 101 event unblocks requests and empties the major list; it is registered with the
        // main-thread scheduler so the adapter is touched on the UI thread, and the disposable is
        // released in onDestroy.
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(), new Consumer<ResponseEvent>() {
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
        lv1 = (ListView) findViewById(R.id.lv1);
        lv2 = (PullToRefreshListView) findViewById(R.id.lv2);
        // The header holds the search box and the readable tabs and scrolls together with lv2's
        // rows.
        head = LayoutInflater.from(MatchingSubjectActivity.this).inflate(R.layout.head_search_select_lv, null);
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


        adapter1 = new MatchingSchoolAdapter1(this, mData1, 2);
        adapter2 = new MatchingSchoolAdapter2(this, mData2, 2, Readable_id);
        lv1.setAdapter(adapter1);
        // The item click below treats positions under 2 as non-data rows, so with this header in
        // place the first major is at position 2.
        lv2.getRefreshableView().addHeaderView(head);
        lv2.setAdapter(adapter2);

        // Only pulling up from the end is enabled; it loads the next page.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the current trimmed search text; refresh stays false so
                // results are appended, and isComplete is not checked on this path.
                setPageIndex(getPageIndex() + 1);
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    net_subject(et_name.getText().toString().trim());
                } else {
                    net_subject("");
                }

                // The spinner is closed after 100 ms whatever the request does; the response calls
                // onRefreshComplete again.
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
                // Empty text or a request in flight makes the button do nothing; a search restarts
                // at page 1 and replaces the list, and here the text is sent untrimmed.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    return;
                }
                if (!isComplete) {
                    return;
                }
                refresh = true;
                setPageIndex(1);

                net_subject(et_name.getText().toString());
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns blue with white text while the box holds any text and gray when
                // it is empty, matching the click guard on the button.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);

                } else {
                    tv_search.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isComplete) {
                    return;
                }
                // Restarts at page 1. In the intention view (row 0) it reloads only when a search
                // term is typed; in a category view it reloads the whole category and ignores the
                // typed text.
                Readable_id = 1;
                iv1.setImageResource(R.mipmap.ai_it_sel_on);
                tv1.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.blue_text));
                iv2.setImageResource(R.mipmap.ai_it_sel_off);
                tv2.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.text2));
                refresh = true;
                setPageIndex(1);
                if (lv1_position == 0) {//意向专业
                    if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        net_subject(et_name.getText().toString().trim());
                    }
                } else {
                    net_subject("");
                }
            }
        });
        ll_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isComplete) {
                    return;
                }
                // Same as the readable tab but with Readable_id 0, which net_subject uses to swap
                // the two counts.
                Readable_id = 0;
                iv1.setImageResource(R.mipmap.ai_it_sel_off);
                tv1.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.text2));
                iv2.setImageResource(R.mipmap.ai_it_sel_on);
                tv2.setTextColor(ContextCompat.getColor(MatchingSubjectActivity.this, R.color.blue_text));
                refresh = true;
                setPageIndex(1);
                if (lv1_position == 0) {//意向专业
                    if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                        net_subject(et_name.getText().toString().trim());
                    }
                } else {
                    net_subject("");
                }
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!MatchingSubjectActivity.this.isComplete) {
                    return;
                }
                // The intention view has no paging, so pull-up is disabled there, and selecting a
                // category turns it back on.
                if (position == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                lv1_position = position;
                // Clears any earlier selection so only the clicked row is marked.
                for (int i = 0; i < mData1.size(); i++) {
                    if (mData1.get(i).isSelect()) {
                        mData1.get(i).setSelect(false);
                    }
                }

                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                refresh = true;
                // Row 0 shows the search tab and empties the list without loading anything; majors
                // appear there only after a search.
                if (position == 0) {
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_tab2.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    mData2.clear();
                    // Both branches read the count of the server's second category. With the
                    // intention status set nothing was removed, so that entry is mData1[2];
                    // without it the server's first entry was dropped, shifting it to mData1[1].
                    // net_province fills mData1 only when the server returns at least two entries,
                    // so either index exists.
                    if ((boolean) SPTools.INSTANCE.get(MatchingSubjectActivity.this, "intention_subject_status", false)) {
                        //已填写意向
                        tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的专业共" + mData1.get(2).getMajor_count() + "个");
                    } else {
                        //未填写意向
                        tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的专业共" + mData1.get(1).getMajor_count() + "个");

                    }
                } else {
                    ll_tab1.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);
                    // The category id is a numeric string and becomes the Major_Type of the
                    // request that follows.
                    major_type = Integer.valueOf(mData1.get(position).getId());
                    setPageIndex(1);
                    net_subject("");

                }

                adapter2.notifyDataSetChanged();
                // Clearing the box also turns the search button gray through the text watcher; the
                // tab labels lose their counts until the next response fills them in.
                et_name.setText("");
                tv1.setText("可就读   " );
                tv2.setText("不可就读   " );
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header and footer rows hold no data.
                if (position < 2 || position - 2 >= mData2.size()) {
                    return;
                }
                // Item position p maps to mData2[p - 2], so position 2 opens the first major.
                Intent intent = new Intent(MatchingSubjectActivity.this, MatchingSubjectDetailActivity.class);
                intent.putExtra("Group_id", Group_id);
                intent.putExtra("Major_id", mData2.get(position - 2).getMajor_id());
                intent.putExtra("title1", mData2.get(position - 2).getMajor_name());
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }


    private void net_province() {
        // The server time is fetched first and passed along with the category request.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object res) {
                Long time = Long.valueOf(res.toString());
                Map<String, String> map = new HashMap<>();
                map.put("DataKey", SPTools.INSTANCE.get(MatchingSubjectActivity.this, "datakey", "").toString());
                map.put("Place_id", SPTools.INSTANCE.get(MatchingSubjectActivity.this, "default_province", "").toString());
                map.put("Edu_id", Edu_id);
                NetTools.net_get(map, Urls.get_intention_group_majorType, MatchingSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object res) {
                        Log.e("wyt", res.toString());
                        ArrayList<ProvinceBean> list = new Gson().fromJson(res.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        // Fewer than two types leaves mData1 unchanged and requests no majors.
                        if (list != null && list.size() > 1) {
                            mData1.clear();
                            // Without a filled-in intention, the server's first entry is dropped.
                            // Whichever entry is then first gets preselected and lands at
                            // mData1[1] after the blank row, matching the initial lv1_position of
                            // 1.
                            if (!(boolean) SPTools.INSTANCE.get(MatchingSubjectActivity.this, "intention_subject_status", false)) {
                                //未填写意向
                                list.remove(0);
                            }
                            list.get(0).setSelect(true);
                            mData1.add(new ProvinceBean());
                            mData1.addAll(list);
                            major_type = Integer.valueOf(list.get(0).getId());
                            school_count = list.get(0).getMajor_count();
                            net_subject("");
                        }
                        // Notified even when nothing was added, in which case the list stays as it
                        // was.
                        adapter1.notifyDataSetChanged();
                    }
                }, time, true, true);

            }
        });
    }

    private void net_subject(String name) {
        // Null becomes "", so a name is sent only when one was typed.
        String query_name = TextUtils.isEmpty(name) ? "" : name;
        // The category list, the readable tabs and the search ignore clicks while this is false.
        // It turns true again only when the result arrives or a code 101 event is received.
        isComplete = false;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object res) {
                Long time = Long.valueOf(res.toString());
                PostBean1 post1 = new PostBean1();
                post1.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "id", "").toString()));
                post1.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "default_province", "").toString()));
                post1.setDataKey(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "datakey", "").toString());
                // Group_id, Edu_id and startId come from the intent, and the user id and province
                // come from preferences; each must parse as an integer.
                post1.setGroup_id(Integer.valueOf(Group_id));
                post1.setReadable_id(Readable_id);
                post1.setEdu_id(Integer.valueOf(Edu_id));
                // A typed name searches across all categories by sending Major_Type 0; otherwise
                // the selected category is used.
                if (!"".equals(query_name)) {
                    post1.setMajor_Type(0);
                }else{
                    post1.setMajor_Type(major_type);
                }
                post1.setQuery_Name(query_name);
                post1.setStart_id(Integer.valueOf(startId));
                // The page number comes from the base activity: clicks reset it to 1, and pull-up
                // raises it by one.
                PostBean1.PagingBean pagingBean = new PostBean1.PagingBean();
                pagingBean.setPageCurrent(getPageIndex());
                pagingBean.setPageSize(getPageSize());
                post1.setPaging(pagingBean);
                NetTools.net(new Gson().toJson(post1), Urls.intention_group_major, time, MatchingSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object res) {
                        // Unblocked as soon as any response arrives, before it is parsed.
                        isComplete = true;
                        Log.e("wyt----->11111", res.toString());
                        MatchingSchoolBean obj = new Gson().fromJson(res.toString(), new TypeToken<MatchingSchoolBean>() {
                        }.getType());

                        if (refresh) {
                            mData2.clear();
                            lv2.getRefreshableView().smoothScrollToPosition(0);
                        }
                        tv_no_data.setVisibility(View.GONE);
                        // The intention view shows only the category total; a category view builds
                        // a sentence with both readable counts.
                        if (lv1_position == 0) {

                            if ((boolean) SPTools.INSTANCE.get(MatchingSubjectActivity.this, "intention_subject_status", false)) {
                                //已填写意向
                                tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的专业共" + mData1.get(2).getMajor_count() + "个");

                            } else {
                                //未填写意向
                                tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的专业共" + mData1.get(1).getMajor_count() + "个");

                            }
                        } else {
                            // With Readable_id 1, RecordCount counts the readable majors and
                            // OppositeCount the rest; with 0 they swap. For example, RecordCount
                            // 12 and OppositeCount 30 on the not-readable tab give the labels "可就读
                            // 30" and "不可就读 12".
                            if (Readable_id == 1) {
                                tv1.setText("可就读 " + obj.getRecordCount());
                                tv2.setText("不可就读 " + obj.getOppositeCount());
                                tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的" + mData1.get(lv1_position).getName() + "专业共" + mData1.get(lv1_position).getMajor_count() + "个，" + str + "组合可就读" + obj.getRecordCount() + "个，不可就读" + obj.getOppositeCount() + "个");
                            } else {
                                tv1.setText("可就读 " + obj.getOppositeCount());
                                tv2.setText("不可就读 " + obj.getRecordCount());
                                tv_name.setText(SPTools.INSTANCE.get(MatchingSubjectActivity.this, "enrollment_year", 2020) + "年在" + SPTools.INSTANCE.get(MatchingSubjectActivity.this, "province_name", "") + "招生的" + mData1.get(lv1_position).getName() + "专业共" + mData1.get(lv1_position).getMajor_count() + "个，" + str + "组合可就读" + obj.getOppositeCount() + "个，不可就读" + obj.getRecordCount() + "个");
                            }
                        }

                        // An empty page means there is no more data, so pull-up is switched off.
                        // Only the intention view shows the no-data text, and only when nothing
                        // has been loaded.
                        if (obj != null && obj.getData().size() > 0) {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                            mData2.addAll(obj.getData());
                        } else {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (lv1_position == 0) {//意向专业
                                if (mData2.size() == 0) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The adapter receives the trimmed search term together with the new rows.
                        adapter2.setSearchText(et_name.getText().toString().trim());
                        adapter2.notifyDataSetChanged();
                        // Reset so the next pull-up page appends instead of replacing.
                        refresh = false;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription made in initData.
        RxBus.getInstance().unregister(disposable);
    }
}
