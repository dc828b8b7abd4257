/*
 * Shows one school's majors for a subject group as a paged list. onCreate reads the intent extras
 * into fields and sets the title. It then builds the list with a header and a footer and loads the
 * first page. Each pull from the end raises the page index and loads the next page, which is
 * appended to mData. A load first fetches the server time, then posts a PostBean with the stored
 * province, the school, the group and the paging. The answer is parsed as a list of
 * VolunteerDetailBean, and an empty page turns further pulling off.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

/**
 * The majors one school enrolls, each marked by whether the subject group can apply to it (rows
 * with readable 0 are greyed out). Extras: school_id (int), Group_id (String), title (the group
 * name) and the school name as title1 or school_name.
 */
public class MatchingSchoolDetailActivity extends BaseActivity {
    private PullToRefreshListView lv;
    private SchoolDetailAdapter adapter;
    /**
     * The adapter is built on this same list, so rows appear once notifyDataSetChanged runs. Pages
     * are only appended, never replaced, so the list grows one page at a time.
     */
    private ArrayList<VolunteerDetailBean> mData = new ArrayList<>();
    private int school_id;
    /**
     * Stays empty when the Group_id extra is missing, and net_get_List then sends group 0.
     */
    private String Group_id = "";
    private String school_name = "";
    /**
     * The abbreviated group name, empty when there is no title extra. It decides how the title is
     * formatted and is also shown in the header text.
     */
    private String str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_school_detail);
        setLeftBtn(true);
        // initData must run before initView, because the header text uses school_name and str.
        // Both must run before net_get_List, which reads school_id and Group_id.
        initData();
        initView();
        net_get_List();
    }

    private void initData() {
        school_id = getIntent().getIntExtra("school_id", 0);
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getStringExtra("Group_id");
        }
        // When both extras are present, title1 is used instead of school_name.
        if (getIntent().hasExtra("title1")) {
            school_name = getIntent().getStringExtra("title1");
        } else if (getIntent().hasExtra("school_name")) {
            school_name = getIntent().getStringExtra("school_name");
        }
        if (getIntent().hasExtra("title")) {
            // The title extra is passed straight to abbreviation, so it must be a group name in
            // the form that method expects.
            str = abbreviation(getIntent().getStringExtra("title"));
        }
        // With str "物化生" the title is the school name followed by "（物化生）". Without a title extra,
        // only the school name is shown.
        setTextTitle(TextUtils.isEmpty(str) ? school_name : school_name + "（" + str + "）");
    }

    /**
     * "物理+化学+生物" gives "物化生"; "历史" (or "史历", as one caller forwards it) gives "史".
     */
    static String abbreviation(String title) {
        // Swapping the two characters makes 史 the first character of that part. For example,
        // "历史+政治+地理" becomes "史历+政治+地理" and abbreviates to "史政地".
        if (title.contains("历史")) {
            title = title.replace("历史", "史历");
        }
        String[] split = title.split("\\+");
        // Reads exactly parts 0, 1 and 2 and takes one character from each. The title must
        // therefore split on '+' into at least three parts, each of them non-empty.
        return split[0].substring(0, 1) + split[1].substring(0, 1) + split[2].substring(0, 1);
    }

    private void initView() {
        lv = findViewById(R.id.lv);
        adapter = new SchoolDetailAdapter(mData, this);
        // Header and footer are added before setAdapter. On older Android versions, ListView needs
        // this order to wrap the adapter so that the extra views are shown.
        lv.getRefreshableView().addHeaderView(LayoutInflater.from(this).inflate(R.layout.head_school_detail, null));
        lv.getRefreshableView().addFooterView(LayoutInflater.from(this).inflate(R.layout.foot_empty_lv, null));
        lv.setAdapter(adapter);
        // Only pulling from the end of the list is enabled, so a pull loads the next page instead
        // of reloading the first one.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index, held by BaseActivity, is raised before the request so that the
                // paging sent is the next page.
                setPageIndex(getPageIndex() + 1);
                net_get_List();
                // The refresh indicator is also closed after 100 ms, so it does not stay up while
                // the answer is slow. The answer callback closes it again.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv.onRefreshComplete();
                    }
                }, 100);
            }
        });
        TextView tv_name = findViewById(R.id.tv_name);
        // enrollment_year is read with an Int default (2020 when nothing is stored), so it must be
        // stored as an Int. province_name is read with a String default and shows as empty when
        // unset.
        tv_name.setText(SPTools.INSTANCE.get(this, "enrollment_year", 2020) + "年" + school_name + "在"
                + SPTools.INSTANCE.get(this, "province_name", "") + "招生的专业，" + str
                + "组合不可就读的专业显示为灰色。科目要求中的\" 、\"代表任选一科，\" + \"代表同时要求");
    }

    private void net_get_List() {
        // The server time is fetched first. Its answer is a number as text, and it is passed to
        // NetTools.net together with the request body.
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object Time) {
                Long time = Long.valueOf(Time.toString());
                PostBean bean = new PostBean();
                // default_province is read as a String and parsed. It must therefore be stored as
                // a String of digits, or Integer.valueOf throws NumberFormatException.
                bean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(MatchingSchoolDetailActivity.this, "default_province", "").toString()));
                bean.setSchool_id(school_id);
                // Both group fields get the same value, which is 0 when no Group_id was passed.
                int group = TextUtils.isEmpty(Group_id) ? 0 : Integer.valueOf(Group_id);
                bean.setGroup_id(group);
                bean.setSubject_Group_Id(group);
                PostBean.PagingBean paging = new PostBean.PagingBean();
                paging.setPageCurrent(getPageIndex());
                paging.setPageSize(getPageSize());
                bean.setPaging(paging);
                NetTools.net(new Gson().toJson(bean), Urls.school_subject_group_major, time, MatchingSchoolDetailActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object s) {
                        Log.e("wyt", s.toString());
                        // The answer is a JSON array of rows. A TypeToken is needed because the
                        // element type of a generic ArrayList is erased at runtime.
                        ArrayList<VolunteerDetailBean> list = new Gson().fromJson(s.toString(), new TypeToken<ArrayList<VolunteerDetailBean>>() {
                        }.getType());
                        lv.onRefreshComplete();
                        // A non-empty page is appended and pulling stays enabled. A null or empty
                        // page disables pulling, so the list stops asking once the server runs out
                        // of rows.
                        if (list != null && list.size() > 0) {
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mData.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
            }
        });
    }
}
