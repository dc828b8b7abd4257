package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import static com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps.addIntention;
import static com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps.follow;
import static com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps.pullList;
import static com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps.row;
import static com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.SmartSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.main.MainActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionSchoolActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionVolunteerActivity;
import com.syrorex.gaozhongapp.xgk.bean.ChooseSubjectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseSubjectSystemTest {

    private static ChooseSubjectSystemActivity open(int schools) {
        ChooseSubjectSystemActivity cs = Robolectric.buildActivity(ChooseSubjectSystemActivity.class).setup().get();
        loaded(cs, schools);
        return cs;
    }

    /** Waits for the counts (the user has this many intention schools) and the group counts after them. */
    private static void loaded(ChooseSubjectSystemActivity cs, int schools) {
        Backend.idleUntil("the group list", () -> cs.getSelectData().size() > 0
                && cs.getSelectData().get(0).getSchool_count() == schools && cs.isComplete());
    }

    /** The first group's school, major and volunteer counts under the intention filter, and the Start code its row hands on. */
    private static String firstGroup(ChooseSubjectSystemActivity cs) {
        ListView lv = cs.findViewById(R.id.lv);
        View first = row(lv, 1);
        lv.performItemClick(first, 1, 1);
        Intent next = shadowOf(cs).getNextStartedActivity();
        return text(first, R.id.tv_school_num) + " " + text(first, R.id.tv_subject_num) + " "
                + text(first, R.id.tv_volunteer_num) + " Start " + next.getStringExtra("startId");
    }

    private static void toggle(ChooseSubjectSystemActivity cs, int id) {
        row((ListView) cs.findViewById(R.id.lv), 0).findViewById(id).performClick();
        Backend.idleUntil("the group counts", cs::isComplete);
    }

    @Test
    public void groupListFromHomeReloadsWithAnIntentionAndOpensAGroup() {
        Backend.signIn("13906000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        ActivityController<ChooseSubjectSystemActivity> controller = follow(main, ChooseSubjectSystemActivity.class);
        ChooseSubjectSystemActivity cs = controller.get();
        loaded(cs, 0);
        ListView lv = cs.findViewById(R.id.lv);
        assertEquals(21, lv.getAdapter().getCount());
        View head = row(lv, 0);
        assertEquals("当前6个科目下共有20种组合", text(head, R.id.tv_num_head));
        assertEquals("意向院校0", text(head, R.id.tv_school_intention));
        assertTrue(text(head, R.id.tv_name_title).endsWith("  > 什么是志愿数量"));
        View first = row(lv, 1);
        assertEquals("物理+化学+生物", text(first, R.id.tv_name));
        assertEquals("15 20 59", text(first, R.id.tv_school_num_total) + " " + text(first, R.id.tv_subject_num_total)
                + " " + text(first, R.id.tv_volunteer_num_total));
        assertEquals("- - -", text(first, R.id.tv_school_num) + " " + text(first, R.id.tv_subject_num) + " " + text(first, R.id.tv_volunteer_num));
        head.findViewById(R.id.ll_01).performClick();
        assertEquals("请选择意向学校", ShadowToast.getTextOfLatestToast());

        head.findViewById(R.id.ll_school).performClick();
        IntentionSchoolActivity schools = follow(cs, IntentionSchoolActivity.class).get();
        assertEquals(1, schools.getIntent().getIntExtra("select", 0));
        ListView list = pullList(schools);
        Backend.idleUntil("the schools", () -> list.getAdapter().getCount() > 2);
        assertEquals("京华大学", text(row(list, 2), R.id.tv_name));
        row(list, 2).findViewById(R.id.iv_add).performClick();
        Backend.idleUntil("the added school", ChooseSubjectSystemActivity.Companion::isChange);
        schools.finish();
        controller.pause().resume();
        loaded(cs, 1);

        head = row(lv, 0);
        assertEquals("意向院校1", text(head, R.id.tv_school_intention));
        head.findViewById(R.id.ll_02).performClick();
        assertEquals("请选择意向专业", ShadowToast.getTextOfLatestToast());
        assertEquals("1 - 6 Start 2", firstGroup(cs));
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent group = shadowOf(cs).getNextStartedActivity();
        assertEquals(SubjectGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("Group_id"));
        assertEquals("物理+化学+生物", group.getStringExtra("title"));
        assertEquals(59, group.getIntExtra("volunteer_num", 0));
        assertEquals(1, group.getIntExtra("school_num", 0));
    }

    @Test
    public void groupStatisticsShowCountsAndOpenTheMatchingScreens() throws Exception {
        Backend.signIn("13906000002");
        addIntention("school", "School_id", 101);
        addIntention("major", "Major_id", 1001);
        addIntention("major", "Major_id", 1016);
        ChooseSubjectSystemActivity cs = open(1);
        toggle(cs, R.id.ll_01);
        toggle(cs, R.id.ll_02);
        ListView lv = cs.findViewById(R.id.lv);
        lv.performItemClick(row(lv, 1), 1, 1);
        SubjectGroupActivity group = follow(cs, SubjectGroupActivity.class).get();
        Backend.idleUntil("the volunteers", () -> text(group, R.id.tv_volunteer_num).length() > 0);

        assertEquals("物化生", text(group, R.id.tv_toolsbar_title));
        assertEquals("本科 （物化生）", text(group, R.id.tv_name));
        TextView content = group.findViewById(R.id.tv_content);
        assertEquals("该组合下2020年高考可以就读的院校为13所，可以报考的专业为18个，共计志愿数量为59个  > 什么是志愿数量", content.getText().toString());
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan[] link = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("  > 什么是志愿数量", spanned.subSequence(spanned.getSpanStart(link[0]), spanned.length()).toString());
        // one of the two intention majors (汉语言文学 needs 历史) is open to 物化生
        assertEquals("匹配院校13所，意向1所", text(group, R.id.tv_school));
        assertEquals("匹配专业18个，意向1个", text(group, R.id.tv_subject));
        assertEquals("2020年在本省招生院校共有13所", text(group, R.id.tv_school_num));
        assertEquals("2020年在本省招生专业共有18个", text(group, R.id.tv_subject_num));
        assertEquals(View.VISIBLE, group.findViewById(R.id.ll_03).getVisibility());
        assertEquals("匹配意向志愿1个", text(group, R.id.tv_volunteer));
        assertEquals("您的本科意向志愿共2个", text(group, R.id.tv_volunteer_num));

        group.findViewById(R.id.ll_01).performClick();
        MatchingSchoolActivity schools = follow(group, MatchingSchoolActivity.class).get();
        assertEquals("1 1 0", schools.getIntent().getStringExtra("Group_id") + " " + schools.getIntent().getStringExtra("Edu_id")
                + " " + schools.getIntent().getStringExtra("startId"));
        assertEquals("物化生本科匹配院校", text(schools, R.id.tv_toolsbar_title));
        group.findViewById(R.id.ll_02).performClick();
        assertEquals("物化生本科匹配专业", text(follow(group, MatchingSubjectActivity.class).get(), R.id.tv_toolsbar_title));
        group.findViewById(R.id.ll_03).performClick();
        IntentionVolunteerActivity volunteers = follow(group, IntentionVolunteerActivity.class).get();
        Backend.idleUntil("the matched volunteers", () -> text(volunteers, R.id.tv_name).length() > 0);
        assertEquals("你的本科意向志愿共2个，物化生组合匹配的意向志愿为1个", text(volunteers, R.id.tv_name));
    }

    @Test
    public void subjectGridKeepsOnlyGroupsOfSelectedSubjects() {
        Backend.signIn("13906000003");
        ChooseSubjectSystemActivity cs = open(0);
        ListView lv = cs.findViewById(R.id.lv);
        int[] clicks = {0, 1, 2, 3, 0};   // 物理, 化学, 生物 off; 政治 refused; 物理 back on
        String[] heads = {"当前5个科目下共有10种组合", "当前4个科目下共有4种组合", "当前3个科目下共有1种组合",
                "当前3个科目下共有1种组合", "当前4个科目下共有4种组合"};
        for (int i = 0; i < clicks.length; i++) {
            GridView grid = row(lv, 0).findViewById(R.id.gridView);
            grid.performItemClick(null, clicks[i], clicks[i]);
            assertEquals(heads[i], text(row(lv, 0), R.id.tv_num_head));
        }
        assertEquals("不能少于三科", ShadowToast.getTextOfLatestToast());
        StringBuilder names = new StringBuilder();
        for (int p = 1; p < lv.getAdapter().getCount(); p++) {
            names.append(((ChooseSubjectBean.GroupDataBean) lv.getAdapter().getItem(p)).getSubject_group_name()).append(' ');
        }
        assertEquals("物理+政治+历史 物理+政治+地理 物理+历史+地理 政治+历史+地理 ", names.toString());
    }

    @Test
    public void intentionTogglesGiveTheStartCodeAndStayAsChosen() throws Exception {
        Backend.signIn("13906000004");
        addIntention("school", "School_id", 101);
        addIntention("major", "Major_id", 1001);
        addIntention("major", "Major_id", 1016);
        ChooseSubjectSystemActivity cs = open(1);
        assertEquals("- - - Start 3", firstGroup(cs));
        toggle(cs, R.id.ll_01);
        assertEquals("1 - 6 Start 2", firstGroup(cs));
        toggle(cs, R.id.ll_02);
        assertEquals("1 1 1 Start 0", firstGroup(cs));
        toggle(cs, R.id.ll_01);
        assertEquals("- 2 7 Start 1", firstGroup(cs));

        ChooseSubjectSystemActivity again = open(1);
        assertEquals("- 2 7 Start 1", firstGroup(again));
        toggle(again, R.id.ll_02);
        assertEquals("- - - Start 3", firstGroup(again));
        assertFalse(ChooseSubjectSystemActivity.Companion.isChange());
    }
}
