/*
 * Robolectric tests of the matched-volunteer screens, run against the test Backend with helpers
 * inherited from SmartSteps. Each test signs in and stores school and major intentions. It then
 * opens IntentionVolunteerActivity, either from the personal centre or directly with the intent a
 * subject-group screen would send. It waits for the lists to fill and checks the rendered rows and
 * the extras handed on to VolunteerDetailActivity.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchedVolunteersTest extends SmartSteps {
    /**
     * Text views of one school row on the right-hand list, in the order rows() joins them; both
     * the unfiltered and the filtered list are read with it.
     */
    private static final int[] SCHOOL = {R.id.tv_name, R.id.tv_province, R.id.tv_num};

    @Test
    public void matchedVolunteersFromPersonalCentreByLocation() throws Exception {
        Backend.signIn("13906000021");
        addIntentions("school", 101, 109);
        addIntentions("major", 1001, 1016);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Clicking ll_04 before the user information arrives only toasts "暂无意向志愿" (see
        // PersonalActivityTest), so the test waits for the count first. Two schools times two
        // matching majors gives the 4 volunteers shown.
        Backend.idleUntil("the user's counts", () -> texts(personal, R.id.tv_intention).equals("4个"));
        personal.findViewById(R.id.ll_04).performClick();
        IntentionVolunteerActivity volunteers = follow(personal, IntentionVolunteerActivity.class).get();
        ListView locations = volunteers.findViewById(R.id.lv1), schools = volunteers.findViewById(R.id.lv2);
        // The volunteer lists fill asynchronously; a non-empty province list is taken as the sign
        // that both lists have been answered.
        Backend.idleUntil("the volunteers", () -> locations.getAdapter().getCount() > 0);

        assertEquals("匹配意向志愿 根据您设置的意向院校及意向专业，匹配的意向志愿为4个", texts(volunteers, R.id.tv_toolsbar_title, R.id.tv_name));
        // Row 0 is "全部" with the total school count; each following row is one province with its
        // school count.
        assertEquals("全部 2\n北京 1\n浙江 1\n", rows(locations, 0, R.id.tv_name, R.id.tv_num));
        assertEquals("京华大学 北京 志愿数量：2个\n钱塘大学 浙江 志愿数量：2个\n", rows(schools, 0, SCHOOL));
        // Position 2 is 浙江 (0 is 全部, 1 is 北京), so the school list narrows to the one 浙江 school.
        locations.performItemClick(null, 2, 2);
        assertEquals("钱塘大学 浙江 志愿数量：2个\n", rows(schools, 0, SCHOOL));
        schools.performItemClick(null, 0, 0);
        // Opened from the personal centre, the detail screen receives 0 for Start_id, Group_id and
        // Edu_id.
        assertEquals("109 钱塘大学 0 0 0", extras(next(volunteers, VolunteerDetailActivity.class), "school_id", "title", "Start_id", "Group_id", "Edu_id"));
    }

    @Test
    public void volunteerDetailListsTheMatchedMajorsOfASchool() throws Exception {
        Backend.signIn("13906000022");
        addIntentions("school", 101);
        addIntentions("major", 1001, 1013, 1016);   // 计算机科学与技术 needs 物理+化学
        // Mimics a subject-group screen for 政治+历史+地理 with Edu_id as a string. The header sentence
        // counts 3 intentions, but only 2 match the group, because the major needing 物理+化学 is
        // dropped.
        Intent fromGroup = new Intent(app(), IntentionVolunteerActivity.class).putExtra("title", "政治+历史+地理")
                .putExtra("Edu_id", "1").putExtra("Group_id", 20).putExtra("Start_id", 0).putExtra("match_num", 3);
        IntentionVolunteerActivity volunteers = Robolectric.buildActivity(IntentionVolunteerActivity.class, fromGroup).setup().get();
        ListView schools = volunteers.findViewById(R.id.lv2);
        Backend.idleUntil("the volunteers", () -> schools.getAdapter().getCount() > 0);
        assertEquals("你的本科意向志愿共3个，政史地组合匹配的意向志愿为2个", texts(volunteers, R.id.tv_name));
        schools.performItemClick(null, 0, 0);
        VolunteerDetailActivity detail = follow(volunteers, VolunteerDetailActivity.class).get();
        ListView majors = detail.findViewById(R.id.lv);
        Backend.idleUntil("the majors", () -> majors.getAdapter().getCount() > 0);

        assertEquals("政史地京华大学匹配意向志愿 政史地组合下京华大学匹配的意向志愿为2个", texts(detail, R.id.tv_toolsbar_title, R.id.tv_name));
        // Each major row reads number, name, class, then the requirement sentence and its
        // subjects.
        assertEquals("1 经济学 经济学类\n物理、历史中选考任一门即可 物理、历史\n2 汉语言文学 中国语言文学类\n须选考历史 历史\n",
                rows(majors, 0, R.id.tv_num, R.id.tv_name, R.id.tv_content, R.id.tv_status));
    }
}
