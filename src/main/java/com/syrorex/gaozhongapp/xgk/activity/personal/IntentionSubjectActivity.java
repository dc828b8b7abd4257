/*
 * Lets a user browse majors by category and mark or unmark them as intended choices. Loading runs
 * as a chain: net_subject_list fetches a server time and then the category list, which goes into
 * the left list with a blank entry at index 0 that serves as a search tab. It then calls
 * net_subject, which fills the right paged list from the selected category or the typed query.
 * Every request first fetches a server time and passes it along with the call. Adding and removing
 * update the row, the count on left entry 1 and a stored status flag, while the flags isComplete,
 * isAddComplete and isDeleteComplete block taps while requests are in flight.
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
import com.syrorex.gaozhongapp.xgk.adapter.IntentionSubjectAdapter;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.IntentionSubjectBean;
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

/*添加意向专业*/
public class IntentionSubjectActivity extends BaseActivity {
    private ListView lv1;
    private PullToRefreshListView lv2;
    private EditText et_name;
    private TextView tv_name;
    private TextView tv_no_data;
    private LinearLayout ll_search;
    private TextView tv_search;
    private IntentionSchoolAdapter1 adapter1;
    private IntentionSubjectAdapter adapter2;
    /**
     * Left-hand categories; index 0 is an empty placeholder for the search tab, so server entry n
     * sits at index n+1.
     */
    private ArrayList<ProvinceBean> mData1 = new ArrayList<>();
    /**
     * Rows of the right paged list; each page response appends here unless refresh asks for a
     * reset first.
     */
    private ArrayList<IntentionSubjectBean> mData2 = new ArrayList<>();
    private View head;
    private String edu_id = "";
    /**
     * One request body shared by the list, add and delete calls; add and delete overwrite only
     * user, place and major id, so the query and paging fields from the last list request are sent
     * with them too.
     */
    private PostBean postBean = new PostBean();
    /**
     * Category id sent as Major_Type; it is 0 for the search tab and the selected entry's id
     * otherwise, and -5 remains only if the category list comes back with fewer than two entries.
     */
    private int subject_type = -5;
    /**
     * When refresh is true, the next list response clears mData2 and scrolls to the top before
     * adding rows, then sets refresh back to false.
     */
    private boolean refresh = false, add_delete = false;
    /**
     * Index into mData1 of the selected entry; 0 is the search tab and 1 is the first server
     * category, where a delete removes the row and reloads the page.
     */
    private int selectPos = 0;
    /**
     * Taken from the second server category's major_count and shown as the total in the header
     * text.
     */
    private String total_major_num = "";
    private LinearLayout ll_tab1, ll_line1;
    private Disposable disposable;
    /**
     * isComplete is false while a list request runs and blocks category taps and searches;
     * isDeleteComplete is false during a delete on entry 1 and its follow-up reload, which blocks
     * add and delete taps and puts the list response into refill mode.
     */
    private boolean isComplete = true, isDeleteComplete = true;
    private int select = 0;//将是否添加带进来，如果是1的话，就将添加专业状态传给上一个页面
    /**
     * False from sending an add request until its response arrives, blocking further add and
     * delete taps.
     */
    private boolean isAddComplete = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_subject);
        setLeftBtn(true);
        setTextTitle("添加意向专业");
        // net_subject_list starts last because its callbacks write into tv_name and both adapters,
        // which initView creates.
        initData();
        initView();
        net_subject_list();
    }

    private void initData() {
        // On the main thread, bus event code 101 marks list and delete requests as finished and
        // empties the majors list, so a pending add or delete response finds its row gone and
        // skips the row update; errors are ignored and the subscription is released in onDestroy.
        disposable = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(), new Consumer<ResponseEvent>() {
            @Override
            public void accept(ResponseEvent responseEvent) {
                if (responseEvent.getCode() == 101) {
                    isComplete = true;
                    isDeleteComplete = true;
                    mData2.clear();
                    adapter2.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        // select keeps 0 unless the extra is present; when it is 1, add and delete also store
        // intention_subject_status.
        if (getIntent().hasExtra("select")) {
            select = getIntent().getIntExtra("select", 0);
        }
    }

    private void initView() {
        lv1 = findViewById(R.id.lv1);
        lv2 = findViewById(R.id.lv2);
        // The search header sits inside the right list's inner ListView and starts hidden; it is
        // shown only when the search tab at index 0 is picked.
        head = LayoutInflater.from(this).inflate(R.layout.head_search_select_lv, null);
        ll_tab1 = head.findViewById(R.id.ll_tab1);
        et_name = head.findViewById(R.id.et_name);
        et_name.setHint("请输入要查找的专业...");
        ll_search = head.findViewById(R.id.ll_search);
        tv_search = head.findViewById(R.id.tv_search);
        tv_no_data = findViewById(R.id.tv_no_data);
        ll_line1 = head.findViewById(R.id.ll_line1);

        adapter1 = new IntentionSchoolAdapter1(this, mData1);
        adapter2 = new IntentionSubjectAdapter(this, mData2);
        lv1.setAdapter(adapter1);
        lv2.getRefreshableView().addHeaderView(head);
        head.setVisibility(View.GONE);
        lv2.setAdapter(adapter2);
        // PULL_FROM_END turns a pull at the bottom into loading the next page.
        lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the current query, or with none; refresh stays false,
                // so the results append. onRefreshComplete is posted 100 ms later instead of
                // waiting for the response.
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
            public void onClick(View v) {
                // Taps are ignored when the box is empty or a list request is running; otherwise
                // the search starts over at page 1 and the old rows are cleared when the results
                // arrive.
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
        tv_name = findViewById(R.id.tv_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only restyles the search button, blue with white text when the box has text
                // and grey otherwise; the search itself waits for a tap.
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    tv_search.setTextColor(ContextCompat.getColor(IntentionSubjectActivity.this, R.color.white));
                    ll_search.setBackgroundResource(R.drawable.shape_blue_round_bg);
                } else {
                    tv_search.setTextColor(ContextCompat.getColor(IntentionSubjectActivity.this, R.color.text2));
                    ll_search.setBackgroundResource(R.drawable.shape_gray_round_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Category taps are dropped while a list request runs, so a late response cannot
                // mix into another category.
                if (!isComplete) {
                    return;
                }
                // The search tab has no paging until a query is made, so pull-to-load is off
                // there; any other entry turns it back on.
                if (position == 0) {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    lv2.onRefreshComplete();
                    lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                selectPos = position;
                // Keeps exactly one entry marked as selected.
                for (int j = 0; j < mData1.size(); j++) {
                    if (mData1.get(j).isSelect()) {
                        mData1.get(j).setSelect(false);
                    }
                }
                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // Entries 1 and 3 onward show their own name and major_count after the total; the
                // search tab and entry 2 show only the total. For example, picking index 3 appends
                // that entry's name and count to the sentence.
                if (position == 1 || position > 2) {
                    tv_name.setText(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "enrollment_year", 0).toString() + "年在" +
                            SPTools.INSTANCE.get(IntentionSubjectActivity.this, "province_name", "").toString()
                            + "招生专业共" + total_major_num + "个，其中" + mData1.get(position).getName()
                            + "专业共计" + mData1.get(position).getMajor_count() + "个");
                } else if (position == 0 || position == 2) {
                    tv_name.setText(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "enrollment_year", 0).toString() + "年在" +
                            SPTools.INSTANCE.get(IntentionSubjectActivity.this, "province_name", "").toString()
                            + "招生专业共" + total_major_num + "个，点击左侧导航查看每个分类下的专业");
                }

                refresh = true;
                // The search tab only clears the list and waits for a query; any other entry
                // fetches page 1 of its category.
                if (position == 0) {
                    head.setVisibility(View.VISIBLE);
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_line1.setVisibility(View.VISIBLE);
                    subject_type = 0;
                    mData2.clear();
                    adapter2.notifyDataSetChanged();
                } else {
                    ll_tab1.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                    ll_line1.setVisibility(View.GONE);
                    subject_type = Integer.valueOf(mData1.get(position).getId());
                    setPageIndex(1);
                    net_subject("");
                }
                // Clearing the box also resets the button style through the TextWatcher, and later
                // pages read their query from this box.
                et_name.setText("");
            }
        });
        adapter2.setOnAddClickLisener(new IntentionSubjectAdapter.onAddClickLisener() {
            @Override
            public void setOnAddClickLisener(int position) {
                // refresh is cleared so that a reload after a delete appends instead of replacing
                // the list; taps are dropped while an add or a delete is pending.
                refresh = false;
                if (!isAddComplete || !isDeleteComplete) {
                    return;
                }

                // is_intention 1 means the major is already chosen, so the tap removes it; any
                // other value adds it.
                if (mData2.get(position).getIs_intention() == 1) {
                    net_delete_subject((mData2.get(position).getMajor_id()), position);
                } else {
                    net_add_subject(mData2.get(position).getMajor_id(), position);
                }
            }
        });
    }

    //查询所有专业类别
    private void net_subject_list() {
        // Fetches the server time first, then the category types for the stored user and default
        // province.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object success) {
                Long time = Long.valueOf(success.toString());
                Map<String, String> map = new HashMap<>();
                map.put("User_id", SPTools.INSTANCE.get(IntentionSubjectActivity.this, "id", "").toString());
                map.put("Place_id", SPTools.INSTANCE.get(IntentionSubjectActivity.this, "default_province", "").toString());
                NetTools.net_get(map, Urls.get_intention_majorType, IntentionSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object object) {
                        Log.e("wyt", object.toString());
                        ArrayList<ProvinceBean> dataList = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
                        }.getType());
                        // This needs at least two entries; with fewer, mData1 and subject_type
                        // keep their old values, yet the major list is still requested.
                        if (dataList != null && dataList.size() > 1) {
                            if ("0".equals(dataList.get(0).getMajor_count())) {//第一个分类没有专业时选中第二个
                                dataList.get(1).setSelect(true);
                                subject_type = Integer.valueOf(dataList.get(1).getId());
                                // Selection flags are set on the server list before the
                                // placeholder is inserted, so dataList index 1 becomes mData1
                                // index 2, which is why selectPos is 2 here and 1 in the other
                                // branch.
                                selectPos = 2;
                            } else {//否则选中第一个
                                dataList.get(0).setSelect(true);
                                subject_type = Integer.valueOf(dataList.get(0).getId());
                                selectPos = 1;
                            }
                            mData1.clear();
                            mData1.add(new ProvinceBean());
                            mData1.addAll(dataList);
                            // The total comes from the second server entry, which is mData1 index
                            // 2 after the insert.
                            total_major_num = dataList.get(1).getMajor_count();
                            tv_name.setText(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "enrollment_year", 0).toString() + "年在" +
                                    SPTools.INSTANCE.get(IntentionSubjectActivity.this, "province_name", "").toString()
                                    + "招生专业共" + total_major_num + "个，点击左侧导航查看每个分类下的专业");
                        }
                        adapter1.notifyDataSetChanged();
                        net_subject("");
                    }
                }, time, true, true);
            }
        });
    }

    //查询专业
    private void net_subject(String name) {
        // Marks a list request as running, then after the time call sends user, place, query,
        // category and the current page. The reply appends rows, replaces them when refresh is
        // set, or refills one row after a delete on entry 1.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        isComplete = false;
        String finalName = name;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object success) {
                Long time = Long.valueOf(success.toString());
                // Integer.valueOf throws if the stored id or province is empty or not numeric.
                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "default_province", "").toString()));
                postBean.setQuery_Name(finalName);
                postBean.setMajor_Type(subject_type);
                // Major_id 0 clears any id left in the shared body by an earlier add or delete.
                postBean.setMajor_id(0);
                PostBean.PagingBean pagingBean = new PostBean.PagingBean();
                pagingBean.setPageCurrent(getPageIndex());
                pagingBean.setPageSize(getPageSize());
                postBean.setPaging(pagingBean);
                NetTools.net(new Gson().toJson(postBean), Urls.intention_major, time, IntentionSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object object) {
                        isComplete = true;
                        Log.e("wyt", object.toString());
                        ArrayList<IntentionSubjectBean> dataList = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<IntentionSubjectBean>>() {
                        }.getType());
                        if (refresh) {
                            mData2.clear();
                            lv2.getRefreshableView().smoothScrollToPosition(0);
                        }
                        tv_no_data.setVisibility(View.GONE);
                        if (dataList != null && dataList.size() > 0) {
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            // Refill mode after a delete on entry 1: the same page is fetched
                            // again, and since one row was removed, only its last item is new to
                            // the list. For example, with 20-row pages and pages 1 and 2 shown (40
                            // rows), one removal leaves 39; the refetched page 2 ends with the
                            // former 41st item, which is appended. A short page adds nothing.
                            if (selectPos == 1 && !isDeleteComplete) {
                                if (dataList.size() == 20) {
                                    mData2.add(dataList.get(dataList.size() - 1));
                                }
                            } else {
                                mData2.addAll(dataList);
                            }
                        } else {
                            // An empty page ends paging; the no-data text appears only on the
                            // search tab when nothing is listed.
                            lv2.onRefreshComplete();
                            lv2.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (selectPos == 0 && mData2.size() == 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                        // Refill mode ends whatever the response held.
                        isDeleteComplete = true;
                        adapter2.setSearchText(et_name.getText().toString().trim());
                        adapter2.notifyDataSetChanged();
                        refresh = false;
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    //添加意向专业
    private void net_add_subject(int major_id, int position) {
        // Blocks further add and delete taps until the response returns.
        isAddComplete = false;
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object success) {
                Long time = Long.valueOf(success.toString());
                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "default_province", "").toString()));
                postBean.setMajor_id(major_id);
                NetTools.net(new Gson().toJson(postBean), Urls.add_major_intention, time, IntentionSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object object) {
                        isAddComplete = true;
                        // This flag is set on any response, even one whose state is not OK.
                        ChooseSubjectSystemActivity.Companion.setChange(true);
                        Log.e("wyt", "添加" + object.toString());
                        ArrayList<UpdataBean> updataBeanArrayList = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<UpdataBean>>() {
                        }.getType());
                        if (updataBeanArrayList != null && updataBeanArrayList.size() > 0) {
                            if (updataBeanArrayList.get(0).getState().equals("OK")) {
                                // The list may have been emptied or reloaded meanwhile.
                                if (position < mData2.size() && mData2.get(position).getMajor_id() == major_id) {
                                    mData2.get(position).setIs_intention(1);
                                }
                                adapter2.notifyDataSetChanged();
                                // Entry 1's major_count is stored as a string and adjusted by
                                // parsing it, adding 1 and formatting it back; for example, "4"
                                // becomes "5".
                                mData1.get(1).setMajor_count((Integer.valueOf(mData1.get(1).getMajor_count()) + 1) + "");
                                adapter1.notifyDataSetChanged();
                                // Only when the screen was opened with select 1 is the added
                                // status stored for the previous page.
                                if (select == 1) {
                                    SPTools.INSTANCE.put(IntentionSubjectActivity.this, "intention_subject_status", true);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //取消意向专业
    private void net_delete_subject(int major_id, int position) {
        // The dialog opens before the request; on entry 1, isDeleteComplete goes false at once so
        // no add or delete can start during the delete.
        showProgressDialog();
        if (selectPos == 1) {
            isDeleteComplete = false;
        }
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object success) {
                Long time = Long.valueOf(success.toString());
                postBean.setUser_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "id", "").toString()));
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionSubjectActivity.this, "default_province", "").toString()));
                postBean.setMajor_id(major_id);
                NetTools.net(new Gson().toJson(postBean), Urls.delete_major_intention, time, IntentionSubjectActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object object) {
                        // Reset on any response; the reload below sets it to false again when it
                        // runs.
                        isDeleteComplete = true;
                        ChooseSubjectSystemActivity.Companion.setChange(true);
                        ArrayList<UpdataBean> updataBeanArrayList = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<UpdataBean>>() {
                        }.getType());
                        if (updataBeanArrayList != null && updataBeanArrayList.size() > 0) {
                            if (updataBeanArrayList.get(0).getState().equals("OK")) {
                                // Guards against a list that was emptied (e.g. by event 101) or
                                // reloaded while the request ran.
                                boolean same = position < mData2.size() && mData2.get(position).getMajor_id() == major_id;
                                if (same) {
                                    mData2.get(position).setIs_intention(0);
                                }
                                // On entry 1 the row is removed rather than only unmarked, and the
                                // same page is fetched again with isDeleteComplete false so
                                // net_subject appends only the item that moved into the page and
                                // then sets the flag back to true.
                                if (selectPos == 1) {
                                    if (same) {
                                        mData2.remove(position);
                                    }
                                    isDeleteComplete = false;
                                    net_subject("");
                                }
                                adapter2.notifyDataSetChanged();
                                // For example, a count of "1" becomes "0", which then stores
                                // intention_subject_status as false below when select is 1.
                                mData1.get(1).setMajor_count((Integer.valueOf(mData1.get(1).getMajor_count()) - 1) + "");
                                adapter1.notifyDataSetChanged();
                                if (select == 1) {
                                    if (Integer.valueOf(mData1.get(1).getMajor_count()) > 0) {
                                        SPTools.INSTANCE.put(IntentionSubjectActivity.this, "intention_subject_status", true);
                                    } else {
                                        SPTools.INSTANCE.put(IntentionSubjectActivity.this, "intention_subject_status", false);
                                    }
                                }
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
        // Unregisters the bus subscription so event 101 no longer reaches this closed screen.
        RxBus.getInstance().unregister(disposable);
    }
}
