/*
 * Shows intention volunteers matched to the user's stored province, split into a left list of
 * entries and a right list of schools. onCreate reads the extras that shape the query, builds both
 * adapters over mData1 and mData2, and then calls net_list. net_list gets a timestamp, sends a
 * JSON PostBean2 and fills the lists from the reply. The reply is prefixed with a synthetic 全部
 * entry that merges every entry's schools and starts selected. Tapping a left entry moves the
 * selection and shows its schools on the right; tapping a school opens VolunteerDetailActivity
 * with the same query values plus that school.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.adapter.IntentionVolunteerAdapter1;
import com.syrorex.gaozhongapp.xgk.adapter.IntentionVolunteerAdapter2;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.bean.PostBean2;
import com.syrorex.gaozhongapp.xgk.bean.VolunteerBean;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IntentionVolunteerActivity extends BaseActivity {
    private ListView lv1, lv2;
    private IntentionVolunteerAdapter1 adapter1;
    private IntentionVolunteerAdapter2 adapter2;
    private ArrayList<VolunteerBean> mData1 = new ArrayList<>();
    private ArrayList<VolunteerBean.SchoolListBean> mData2 = new ArrayList<>();
    private PostBean postBean = new PostBean();
    /**
     * Query values sent in the request and forwarded to the detail screen. The defaults apply when
     * the caller omits them, as PersonalActivity does for Group_id, Edu_id, title and match_num.
     */
    private int Start_id = 0;
    private int Group_id = 0;
    private String Edu_id = "0";
    private TextView tv_name;
    private String title = "";
    /**
     * Three-character combination code built from title; it stays empty when no title extra is
     * given, and that selects the generic summary text.
     */
    private String str ="";
    /**
     * Total count shown in the summary line, used only when str is set.
     */
    private int match_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intention_volunteer);
        setLeftBtn(true);
        setTextTitle("匹配意向志愿");
        initData();
        initView();
        net_list();
    }

    private void initData() {
        if (getIntent().hasExtra("Start_id")) {
            Start_id = getIntent().getIntExtra("Start_id", 0);
        }
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getIntExtra("Group_id", 0);
        }
        if (getIntent().hasExtra("Edu_id")) {
            Edu_id = getIntent().getStringExtra("Edu_id");
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // Swapping the first two characters puts 史 first, so the first-character abbreviation
            // below picks it up. The title must split on '+' into at least three non-empty parts.
            // For example, 历史+政治+地理 becomes 史历+政治+地理 and then str 史政地, while 物理+化学+生物 gives 物化生.
            if (title.contains("历史")){
                title=title.replace("历史","史历");
            }
            String[] sourceStrArray = title.split("\\+");
            str = sourceStrArray[0].substring(0,1)+sourceStrArray[1].substring(0,1)+sourceStrArray[2].substring(0,1);
            setTextTitle(str+"本科匹配意向志愿");
        }
        if (getIntent().hasExtra("match_num")) {
            match_num = getIntent().getIntExtra("match_num", 0);
        }
    }

    private void initView() {
        lv1 = (ListView) findViewById(R.id.lv1);
        lv2 = (ListView) findViewById(R.id.lv2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        adapter1 = new IntentionVolunteerAdapter1(this, mData1);
        adapter2 = new IntentionVolunteerAdapter2(this, mData2);
        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared before the tapped entry is marked.
                for (int i = 0; i < mData1.size(); i++) {
                    if (mData1.get(i).isSelect()) {
                        mData1.get(i).setSelect(false);
                    }
                }
                mData1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                // The right list is replaced only when the tapped entry has a school list;
                // otherwise it keeps the schools it showed before.
                if (mData1.get(position).getSchool_list() != null) {
                    mData2.clear();
                    mData2.addAll(mData1.get(position).getSchool_list());
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntentionVolunteerActivity.this, VolunteerDetailActivity.class);
                intent.putExtra("Start_id", Start_id);
                intent.putExtra("Group_id", Group_id);
                intent.putExtra("Edu_id", Edu_id);
                // The school's name becomes the detail screen's title, and str is forwarded
                // unchanged.
                intent.putExtra("school_id", mData2.get(position).getSchool_id());
                intent.putExtra("title", mData2.get(position).getSchool_name());
                intent.putExtra("str", str);
                startActivity(intent);
            }
        });
    }


    private void net_list() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {

            @Override
            public void getData(Object result) {
                Long timestamp = Long.valueOf(result.toString());
                PostBean2 bean = new PostBean2();
                // default_province is the id saved by ChooseProvinceActivity. It must be a stored
                // numeric string, and so must Edu_id, because both are parsed with
                // Integer.valueOf.
                bean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(IntentionVolunteerActivity.this, "default_province", "").toString()));
                bean.setStart_id(Start_id);
                bean.setGroup_id(Group_id);
                bean.setEdu_id(Integer.valueOf(Edu_id));
                bean.setDataKey(SPTools.INSTANCE.get(IntentionVolunteerActivity.this, "datakey", "").toString());
                String content = new Gson().toJson(bean);
                // The JSON body goes through NetTools.net together with the timestamp, unlike the
                // parameter-map calls used for the other requests.
                NetTools.net(content, Urls.intention_group_intention, timestamp, (IntentionVolunteerActivity.this), new NetTools.MyCallBack() {

                    @Override
                    public void getData(Object result) {
                        Log.e("wyt", result.toString());
                        ArrayList<VolunteerBean> newdata = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<VolunteerBean>>() {
                        }.getType());
                        if (newdata != null) {
                            if (newdata.size() > 0) {
                                // mData1 is emptied as soon as the reply has any entry, but the
                                // lists are rebuilt only when the first entry has a non-empty
                                // school list.
                                mData1.clear();
                                if (newdata.get(0).getSchool_list() != null) {
                                    if (newdata.get(0).getSchool_list().size() > 0) {
                                        VolunteerBean bean = new VolunteerBean();
                                        int sum = 0, num = 0;
                                        ArrayList<VolunteerBean.SchoolListBean> datas = new ArrayList<>();
                                        // Every entry's school_list must be non-null here. num
                                        // sums volunteer_count over all schools of all entries,
                                        // datas concatenates the school lists, and sum adds up
                                        // school_count. Example: one entry has schools with 3 and
                                        // 2 volunteers and school_count 2, and another has one
                                        // school with 4 volunteers and school_count 1. That gives
                                        // 3 schools in datas, sum 3 and num 9.
                                        for (int i = 0; i < newdata.size(); i++) {
                                            for (int m = 0; m < newdata.get(i).getSchool_list().size(); m++) {
                                                num = num + newdata.get(i).getSchool_list().get(m).getVolunteer_count();
                                            }
                                            datas.addAll(newdata.get(i).getSchool_list());
                                            sum = sum + newdata.get(i).getSchool_count();
                                        }
                                        bean.setSchool_list(datas);
                                        bean.setSchool_count(sum);
                                        bean.setProvince_name("全部");
                                        // The merged entry goes ahead of the real entries, so
                                        // after each rebuild index 0 is 全部, and it is selected
                                        // with its schools shown on the right.
                                        mData1.add(bean);
                                        mData1.addAll(newdata);
                                        mData1.get(0).setSelect(true);
                                        adapter1.notifyDataSetChanged();
                                        mData2.clear();
                                        mData2.addAll(mData1.get(0).getSchool_list());
                                        adapter2.notifyDataSetChanged();
                                        // With str set, the line shows match_num as the total and
                                        // num as the count matched for that combination; otherwise
                                        // only num is shown.
                                        if (!TextUtils .isEmpty(str)){
                                            tv_name.setText("你的本科意向志愿共"+match_num+"个，"+str+"组合匹配的意向志愿为" + num + "个");
                                        }
                                        else {
                                            tv_name.setText("根据您设置的意向院校及意向专业，匹配的意向志愿为" + num + "个");
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
            }
        });

    }

}
