/*
 * Shows the user's profile summary and opens the province, intention school, intention subject and
 * matched-volunteer screens. Each onResume calls net_get_list, which fetches a timestamp and then
 * the user information for the stored DataKey. That reply refreshes the labels and the fields id,
 * school_count, major_count and intention_count. Those fields drive the click handlers: id is
 * handed to ChooseProvinceActivity, and the counts decide whether and how
 * IntentionVolunteerActivity opens. The quit label resets three stored flags and closes the
 * screen.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.PersonalBean;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//个人中心
public class PersonalActivity extends BaseActivity {
    /**
     * Request code used when launching ChooseProvinceActivity.
     */
    private static int CHOOSE_PROVINCE = 1990;
    private TextView tv_quit, tv_province, tv_school, tv_subject, tv_intention;
    /**
     * Default province as a string; it is "-1" until the first user-information reply arrives.
     */
    private String id = "-1";
    private int intention_count = 0;
    /**
     * Copied from the latest reply. They are zero before it arrives, so the volunteer entry shows
     * the toast until data has loaded.
     */
    private int major_count = 0, school_count = 0;
    /**
     * Kept as a field, so when intention_count is nonzero but both counts are zero, the value from
     * an earlier click is reused.
     */
    private int Start_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        setLeftBtn(true);
        setTextTitle("个人中心");
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means that returning from ChooseProvinceActivity or
        // the intention screens shows their updated values.
        net_get_list();
    }

    private void initData() {
    }

    private void initView() {
        LinearLayout ll_01 = findViewById(R.id.ll_01);
        LinearLayout ll_02 = findViewById(R.id.ll_02);
        LinearLayout ll_03 = findViewById(R.id.ll_03);
        LinearLayout ll_04 = findViewById(R.id.ll_04);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_intention = (TextView) findViewById(R.id.tv_intention);
        ll_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PersonalActivity.this, ChooseProvinceActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, CHOOSE_PROVINCE);
            }
        });
        ll_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, IntentionSchoolActivity.class);
                startActivity(intent);
            }
        });
        ll_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, IntentionSubjectActivity.class);
                startActivity(intent);
            }
        });
        ll_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start_id is chosen from the counts: schools only gives 2, majors only gives 1,
                // and both gives 0. For example, major_count 0 and school_count 5 sends 2.
                if (intention_count==0){
                    Toast.makeText(PersonalActivity.this,"暂无意向志愿",Toast.LENGTH_SHORT).show();
                }
                else {
                    if (major_count==0&&school_count!=0){
                        Start_id = 2;
                    }
                    else if (major_count!=0&&school_count==0){
                        Start_id = 1;
                    }
                    else if (major_count!=0&&school_count!=0){
                        Start_id = 0;
                    }
                    Intent intent=new Intent(PersonalActivity.this,IntentionVolunteerActivity.class);
                    // Only Start_id is sent, so IntentionVolunteerActivity uses its defaults for
                    // Group_id, Edu_id, title and match_num.
                    intent.putExtra("Start_id",Start_id);
                    startActivity(intent);
                }
            }
        });
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out sets isLogin and both intention status flags to false before
                // closing.
                SPTools.INSTANCE.put(PersonalActivity.this, "isLogin", false);
                SPTools.INSTANCE.put(PersonalActivity.this, "intention_subject_status", false);
                SPTools.INSTANCE.put(PersonalActivity.this, "intention_school_status", false);
                PersonalActivity.this.finish();
            }
        });

    }

    private void net_get_list() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {

            @Override
            public void getData(Object result) {
                Long timestamp = Long.valueOf(result.toString());
                Map<String, String> map = new HashMap<>();
                // DataKey is always sent, as an empty string when none is stored.
                map.put("DataKey", SPTools.INSTANCE.get(PersonalActivity.this, "datakey", "").toString());
                NetTools.net_get(map, Urls.get_user_information, PersonalActivity.this, new NetTools.MyCallBack() {

                    @Override
                    public void getData(Object result) {
                        Log.e("wyt", result.toString());
                        ArrayList<PersonalBean> newdata = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<PersonalBean>>() {
                        }.getType());
                        // Only the first record of the reply is used; a null or empty reply leaves
                        // the labels and fields unchanged.
                        if (newdata != null) {
                            if (newdata.size() > 0) {
                                school_count = newdata.get(0).getIntention_school_count();
                                major_count = newdata.get(0).getIntention_major_count();
                                // The province label keeps its previous text when the name is
                                // empty.
                                if (!TextUtils.isEmpty(newdata.get(0).getProvince_name())) {
                                    tv_province.setText(newdata.get(0).getProvince_name());
                                }
                                // A zero count shows 未设置 for schools and majors or 未匹配 for
                                // intentions; otherwise the count is shown followed by 个.
                                if (newdata.get(0).getIntention_school_count() == 0) {
                                    tv_school.setText("未设置");
                                } else {
                                    tv_school.setText(newdata.get(0).getIntention_school_count() + "个");
                                }
                                if (newdata.get(0).getIntention_major_count() == 0) {
                                    tv_subject.setText("未设置");
                                } else {
                                    tv_subject.setText(newdata.get(0).getIntention_major_count() + "个");
                                }
                                intention_count = newdata.get(0).getIntention_count();
                                if (intention_count == 0) {
                                    tv_intention.setText("未匹配");
                                } else {
                                    tv_intention.setText(newdata.get(0).getIntention_count() + "个");
                                }
                                // Converted to a string because it is passed as the "id" extra to
                                // ChooseProvinceActivity.
                                id = newdata.get(0).getDefault_province() + "";
                            }
                        }
                    }
                }, timestamp, true, true);
            }
        });
    }
}
