/*
 * Shows one subject combination: a three-character short name built from the incoming title,
 * counts of matching schools, majors and intention volunteers, and three rows that open the
 * matching-school, matching-subject and intention-volunteer screens. onCreate reads the intent
 * extras into fields, wires the rows, then calls net_title. net_title fetches a server time value
 * and uses it to request static counts for the group; that callback starts net_volunteer, which
 * posts the group, province, start id and data key and fills the volunteer row. Edu_id and
 * match_num are filled by these responses and read by the row click handlers when tapped.
 * Province, enrollment year, data key and the two intention flags come from SPTools.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionVolunteerActivity;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.bean.GroupDetailBean;
import com.syrorex.gaozhongapp.xgk.bean.PostBean;
import com.syrorex.gaozhongapp.xgk.tools.MyClickableSpan;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;
import com.cyf.nfcproject.tools.SPTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectGroupActivity extends BaseActivity {

    /**
     * Kept as the string from the extras and parsed to an int where the intention-volunteer screen
     * and the post body need it.
     */
    private String Group_id = "";
    private int volunteer_num = 0;
    private int school_count = 0;
    private int major_count = 0;
    /**
     * Forwarded as a string to the two matching screens, but parsed with Integer.valueOf in
     * net_volunteer and in the ll_03 handler, so those paths rely on it holding digits.
     */
    private String startId = "";
    /**
     * Empty until the first entry of the static-count response supplies it.
     */
    private String Edu_id = "";
    private String title = "";
    /**
     * Short name made of the first character of each of the first three title parts; also shown in
     * tv_name.
     */
    private String str = "";
    private TextView tv_school;
    private TextView tv_school_num;
    private TextView tv_subject;
    private TextView tv_subject_num;
    private TextView tv_volunteer;
    private TextView tv_volunteer_num;
    private TextView tv_content;
    /**
     * Total intention volunteers from the net_volunteer response; it stays 0 until that response
     * arrives and is forwarded when ll_03 is tapped.
     */
    private int match_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_group);
        setLeftBtn(true);

        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            // Swapping the two characters makes the first character taken below 史 instead of 历.
            if (title.contains("历史")) {
                title = title.replace("历史", "史历");
            }
            // The title must split on + into at least three non-empty parts. For example, 物理+历史+化学
            // becomes 物理+史历+化学 and yields 物史化.
            String[] split = title.split("\\+");
            str = split[0].substring(0, 1) + split[1].substring(0, 1) + split[2].substring(0, 1);
            setTextTitle(str);
        }
        // initData must run before initView, which reads volunteer_num to decide ll_03's
        // visibility. str is already set because the title block ran first.
        initData();
        initView();
        net_title();
    }

    /**
     * Each extra replaces its default only when present, so missing extras leave empty strings and
     * zeros.
     */
    private void initData() {
        if (getIntent().hasExtra("Group_id")) {
            Group_id = getIntent().getStringExtra("Group_id");
        }
        Log.e("wyt", "Group_id" + Group_id);
        if (getIntent().hasExtra("volunteer_num")) {
            volunteer_num = getIntent().getIntExtra("volunteer_num", 0);
        }
        if (getIntent().hasExtra("startId")) {
            startId = getIntent().getStringExtra("startId");
        }
        if (getIntent().hasExtra("school_num")) {
            school_count = getIntent().getIntExtra("school_num", 0);
        }
        if (getIntent().hasExtra("major_num")) {
            major_count = getIntent().getIntExtra("major_num", 0);
        }
        Log.e("wyt", "volunteer_num：" + volunteer_num);

    }

    private void initView() {
        // Handlers read Edu_id when tapped, so a tap before the static-count response forwards an
        // empty Edu_id. The raw title extra is forwarded, not the swapped or shortened form.
        findViewById(R.id.ll_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubjectGroupActivity.this, MatchingSchoolActivity.class);
                if (getIntent().hasExtra("title")) {
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                }
                intent.putExtra("Edu_id", Edu_id);
                intent.putExtra("Group_id", Group_id);
                intent.putExtra("startId", startId);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubjectGroupActivity.this, MatchingSubjectActivity.class);
                if (getIntent().hasExtra("title")) {
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                }
                intent.putExtra("Edu_id", Edu_id);
                intent.putExtra("Group_id", Group_id);
                intent.putExtra("startId", startId);
                startActivity(intent);
            }
        });
        LinearLayout ll_03 = findViewById(R.id.ll_03);
        ll_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubjectGroupActivity.this, IntentionVolunteerActivity.class);
                if (getIntent().hasExtra("title")) {
                    intent.putExtra("title", getIntent().getStringExtra("title"));
                }
                intent.putExtra("Edu_id", Edu_id);
                // Unlike the other two rows, this one sends the ids as Integer and adds match_num,
                // so it relies on both Group_id and startId being numeric strings.
                intent.putExtra("Group_id", Integer.valueOf(Group_id));
                intent.putExtra("Start_id", Integer.valueOf(startId));
                intent.putExtra("match_num", match_num);
                startActivity(intent);
            }
        });
        //有志愿数量且已设置意向时显示
        boolean status = (boolean) SPTools.INSTANCE.get(this, "intention_school_status", false);
        boolean status1 = (boolean) SPTools.INSTANCE.get(this, "intention_subject_status", false);
        if (volunteer_num != 0 && (status || status1)) {
            ll_03.setVisibility(View.VISIBLE);
        } else {
            ll_03.setVisibility(View.GONE);
        }
        tv_content = findViewById(R.id.tv_content);
        tv_school = findViewById(R.id.tv_school);
        tv_school_num = findViewById(R.id.tv_school_num);

        tv_subject = findViewById(R.id.tv_subject);
        tv_subject_num = findViewById(R.id.tv_subject_num);

        tv_volunteer = findViewById(R.id.tv_volunteer);
        tv_volunteer_num = findViewById(R.id.tv_volunteer_num);

        TextView tv_name = findViewById(R.id.tv_name);
        // str stays empty when no title extra was given, leaving empty parentheses.
        tv_name.setText("本科 （" + str + "）");
    }

    /**
     * The first request's response is taken as a numeric time value and passed to the second
     * request, along with the stored province and the group id as parameters.
     */
    private void net_title() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object json_data) {
                Log.e("wyt", json_data.toString());
                // The time response must be numeric text, or Long.valueOf throws.
                Long time = Long.valueOf(json_data.toString());
                Map<String, String> map = new HashMap<>();
                map.put("Place_id", SPTools.INSTANCE.get(SubjectGroupActivity.this, "default_province", "").toString());
                map.put("Group_id", Group_id);
                NetTools.net_get(map, Urls.get_intention_group_classify_static, SubjectGroupActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object json_data) {
                        // Called before the list is parsed, so the volunteer request starts
                        // whether or not this list turns out empty.
                        net_volunteer();
                        Log.e("wyt", json_data.toString());
                        List<GroupDetailBean> list = new Gson().fromJson(json_data.toString(), new TypeToken<ArrayList<GroupDetailBean>>() {
                        }.getType());
                        // Only the first element is used. A null or empty list leaves every text
                        // view as laid out and Edu_id empty.
                        if (list != null && list.size() > 0) {
                            Edu_id = list.get(0).getEdu_id();
                            // The sentence combines the stored enrollment year (0 if unset), the
                            // first entry's school and major counts, and volunteer_num from the
                            // intent.
                            String str1 = "该组合下" + SPTools.INSTANCE.get(SubjectGroupActivity.this, "enrollment_year", 0).toString() + "年高考可以就读的院校为" + list.get(0).getSchool_count() + "所，" + "可以报考的专业为" + list.get(0).getMajor_count() + "个，共计志愿数量为" + volunteer_num + "个";
                            String str2 = str1 + "  > 什么是志愿数量";
                            SpannableString spannableString = new SpannableString(str2);
                            final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(SubjectGroupActivity.this, R.color.blue_text));
                            final MyClickableSpan myClickableSpan = new MyClickableSpan("http://portal.example/#/pages/adArticle/main", SubjectGroupActivity.this);
                            // Both spans cover only the appended link text, from the end of str1
                            // to the end of str2, so only that suffix is blue and clickable.
                            spannableString.setSpan(foregroundColorSpan, str1.length(), str2.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(myClickableSpan, str1.length(), str2.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // LinkMovementMethod lets the clickable span receive taps, and the
                            // transparent highlight hides the tap background.
                            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            tv_content.setHighlightColor(getResources().getColor(android.R.color.transparent));
                            tv_content.setText(spannableString);
                            // These plain counts are what net_volunteer later extends with an
                            // intention suffix.
                            tv_school.setText("匹配院校" + list.get(0).getSchool_count() + "所");
                            tv_subject.setText("匹配专业" + list.get(0).getMajor_count() + "个");
                            tv_school_num.setText(SPTools.INSTANCE.get(SubjectGroupActivity.this, "enrollment_year", 0).toString() + "年在本省招生院校共有" + list.get(0).getSchool_all_count() + "所");
                            tv_subject_num.setText(SPTools.INSTANCE.get(SubjectGroupActivity.this, "enrollment_year", 0).toString() + "年在本省招生专业共有" + list.get(0).getMajor_all_count() + "个");
                            boolean isSchool = (boolean) SPTools.INSTANCE.get(SubjectGroupActivity.this, "intention_school_status", false);
                            if (!isSchool) {
                                tv_school.setText("匹配院校" + list.get(0).getSchool_count() + "所");
                            }
                            boolean isSub = (boolean) SPTools.INSTANCE.get(SubjectGroupActivity.this, "intention_subject_status", false);
                            if (!isSub) {
                                tv_subject.setText("匹配专业" + list.get(0).getMajor_count() + "个");
                            }
                        }
                    }
                }, time, true, true);
            }
        });
    }

    /**
     * Fetches its own server time, then posts a Gson-serialized PostBean and fills the volunteer
     * row from the first entry of the reply.
     */
    private void net_volunteer() {
        NetTools.net_get(Urls.get_time, this, new NetTools.MyCallBack() {
            @Override
            public void getData(Object json_data) {
                Long time = Long.valueOf(json_data.toString());
                PostBean postBean = new PostBean();
                // The stored province is parsed as an int, so this relies on default_province
                // holding digits.
                postBean.setPlace_id(Integer.valueOf(SPTools.INSTANCE.get(SubjectGroupActivity.this, "default_province", "").toString()));
                // Group_id is set only when non-empty, while Start_id below is always parsed.
                if (!TextUtils.isEmpty(Group_id)) {
                    postBean.setGroup_id(Integer.valueOf(Group_id));
                }
                postBean.setDataKey(SPTools.INSTANCE.get(SubjectGroupActivity.this, "datakey", "").toString());
                postBean.setStart_id(Integer.valueOf(startId));
                String toJson = new Gson().toJson(postBean);
                NetTools.net(toJson, Urls.intention_group_classify, time, SubjectGroupActivity.this, new NetTools.MyCallBack() {
                    @Override
                    public void getData(Object json_data) {
                        Log.e("wyt", json_data.toString());
                        List<GroupDetailBean> list = new Gson().fromJson(json_data.toString(), new TypeToken<ArrayList<GroupDetailBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            // Stored for the ll_03 click handler, which forwards it as match_num.
                            match_num = list.get(0).getVolunteer_all_count();
                            tv_volunteer.setText("匹配意向志愿" + list.get(0).getVolunteer_count() + "个");
                            tv_volunteer_num.setText("您的" + list.get(0).getEdu_name() + "意向志愿共" + list.get(0).getVolunteer_all_count() + "个");
                            // The suffix is added only for positive counts. It appends to whatever
                            // tv_school shows when this reply arrives, trimmed first, so for
                            // example 匹配院校12所 becomes 匹配院校12所，意向3所.
                            if (list.get(0).getSchool_count() > 0) {
                                tv_school.setText(tv_school.getText().toString().trim() + "，意向" + list.get(0).getSchool_count() + "所");
                            }
                            // Same rule as the school row: only a positive major count appends its
                            // suffix to the current, trimmed tv_subject text.
                            if (list.get(0).getMajor_count() > 0) {
                                tv_subject.setText(tv_subject.getText().toString().trim() + "，意向" + list.get(0).getMajor_count() + "个");
                            }
                        }
                    }
                });
            }
        });

    }
}
