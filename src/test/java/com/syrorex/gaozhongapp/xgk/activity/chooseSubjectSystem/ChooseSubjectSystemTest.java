/*
 * Tests the subject-combination screen against the server. Each test signs in with its own phone
 * number, so intentions added on the server do not carry over. The helpers wait on the screen's
 * isComplete flag after every request, so assertions read settled data. firstGroup combines the
 * start code that the first group row passes on with that row's three intention-filtered counts.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import static org.junit.Assert.assertEquals;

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
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionSubjectActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.IntentionVolunteerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseSubjectSystemTest extends SmartSteps {

    /**
     * Builds a fresh screen, so it reads the stored toggle states. The last test relies on this to
     * check that the toggles persist.
     */
    private static ChooseSubjectSystemActivity open(int schools) {
        ChooseSubjectSystemActivity cs = Robolectric.buildActivity(ChooseSubjectSystemActivity.class).setup().get();
        loaded(cs, schools);
        return cs;
    }

    /** Waits for the intention counts (this many schools) and the group counts that follow them. */
    private static void loaded(ChooseSubjectSystemActivity cs, int schools) {
        // size() > 0 guards get(0). Matching school_count makes the wait hold out for the answer
        // that reflects the intentions just added, not an earlier one.
        Backend.idleUntil("the group list", () -> cs.getSelectData().size() > 0
                && cs.getSelectData().get(0).getSchool_count() == schools && cs.isComplete());
    }

    /** The Start code the first group's row hands on, then its counts under the intention filter. */
    private static String firstGroup(ChooseSubjectSystemActivity cs) {
        ListView lv = cs.findViewById(R.id.lv);
        // Position 1 is the first group, because row 0 is the header with the toggles, subject
        // grid and counts.
        lv.performItemClick(null, 1, 1);
        // The click must come before next(), which reads the intent it started.
        return extras(next(cs, SubjectGroupActivity.class), "startId") + ": "
                + texts(row(lv, 1), R.id.tv_school_num, R.id.tv_subject_num, R.id.tv_volunteer_num);
    }

    private static void tap(ChooseSubjectSystemActivity cs, int id) {
        row((ListView) cs.findViewById(R.id.lv), 0).findViewById(id).performClick();
        // A toggle reloads the group counts, so the wait lasts until the screen marks them
        // complete.
        Backend.idleUntil("the group counts", cs::isComplete);
    }

    @Test
    public void groupListFromHomeReloadsWithAnIntentionAndOpensAGroup() {
        Backend.signIn("13906000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        // Home list item 2 must start this screen, or follow fails.
        ActivityController<ChooseSubjectSystemActivity> controller = follow(main, ChooseSubjectSystemActivity.class);
        ChooseSubjectSystemActivity cs = controller.get();
        loaded(cs, 0);
        ListView lv = cs.findViewById(R.id.lv);
        assertEquals("意向院校0 意向专业0 当前6个科目下共有20种组合",
                texts(row(lv, 0), R.id.tv_school_intention, R.id.tv_subject_intention, R.id.tv_num_head));
        assertEquals("物理+化学+生物 15 20 59", texts(row(lv, 1), R.id.tv_name, R.id.tv_school_num_total,
                R.id.tv_subject_num_total, R.id.tv_volunteer_num_total));
        // With no intentions, the start code is 3 and the filtered counts show as -.
        assertEquals("3: - - -", firstGroup(cs));
        // Turning on the school filter with no intention school is refused with a toast.
        tap(cs, R.id.ll_01);
        assertEquals("请选择意向学校", ShadowToast.getTextOfLatestToast());

        row(lv, 0).findViewById(R.id.ll_subject).performClick();
        // Both intention links pass select with the value 1.
        assertEquals("1", extras(next(cs, IntentionSubjectActivity.class), "select"));
        row(lv, 0).findViewById(R.id.ll_school).performClick();
        IntentionSchoolActivity schools = follow(cs, IntentionSchoolActivity.class).get();
        assertEquals(1, schools.getIntent().getIntExtra("select", 0));
        ListView list = pullList(schools);
        Backend.idleUntil("the schools", () -> list.getAdapter().getCount() > 2);
        row(list, 2).findViewById(R.id.iv_add).performClick();   // 京华大学
        // Adding the school sets the screen's static isChange flag, which this wait checks.
        Backend.idleUntil("the added school", ChooseSubjectSystemActivity.Companion::isChange);
        schools.finish();
        // With isChange set, pausing and resuming makes the screen reload. loaded then waits for
        // the school count to reach 1.
        controller.pause().resume();
        loaded(cs, 1);

        assertEquals("意向院校1", texts(row(lv, 0), R.id.tv_school_intention));
        tap(cs, R.id.ll_02);
        assertEquals("请选择意向专业", ShadowToast.getTextOfLatestToast());
        // With one intention school and only the school toggle on, the start code is 2.
        assertEquals("2: 1 - 6", firstGroup(cs));
        lv.performItemClick(null, 1, 1);
        // The row passes the group id, title, volunteer count, and a school count of 1 under the
        // school filter.
        assertEquals("1 物理+化学+生物 59 1", extras(next(cs, SubjectGroupActivity.class), "Group_id", "title", "volunteer_num", "school_num"));
    }

    @Test
    public void groupStatisticsShowCountsAndOpenTheMatchingScreens() throws Exception {
        Backend.signIn("13906000002");
        addIntentions("school", 101);
        addIntentions("major", 1001, 1016);   // 汉语言文学 needs 历史: not open to 物化生
        ChooseSubjectSystemActivity cs = open(1);
        tap(cs, R.id.ll_01);
        tap(cs, R.id.ll_02);
        ((ListView) cs.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        SubjectGroupActivity group = follow(cs, SubjectGroupActivity.class).get();
        Backend.idleUntil("the volunteers", () -> texts(group, R.id.tv_volunteer_num).length() > 0);

        assertEquals("物化生 本科 （物化生）", texts(group, R.id.tv_toolsbar_title, R.id.tv_name));
        Spanned content = (Spanned) ((TextView) group.findViewById(R.id.tv_content)).getText();
        assertEquals("该组合下2020年高考可以就读的院校为13所，可以报考的专业为18个，共计志愿数量为59个  > 什么是志愿数量", content.toString());
        // The clickable span must begin exactly where the trailing link text starts.
        assertEquals(content.length() - "  > 什么是志愿数量".length(), content.getSpanStart(content.getSpans(0, 99, ClickableSpan.class)[0]));
        assertEquals("匹配院校13所，意向1所 2020年在本省招生院校共有13所", texts(group, R.id.tv_school, R.id.tv_school_num));
        assertEquals("匹配专业18个，意向1个 2020年在本省招生专业共有18个", texts(group, R.id.tv_subject, R.id.tv_subject_num));
        assertEquals(View.VISIBLE, group.findViewById(R.id.ll_03).getVisibility());
        assertEquals("匹配意向志愿1个 您的本科意向志愿共2个", texts(group, R.id.tv_volunteer, R.id.tv_volunteer_num));

        group.findViewById(R.id.ll_01).performClick();
        // startId 0 is the code for both toggles on, as the last test shows.
        assertEquals("1 1 0 物理+化学+生物", extras(next(group, MatchingSchoolActivity.class), "Group_id", "Edu_id", "startId", "title"));
        group.findViewById(R.id.ll_02).performClick();
        assertEquals("1 1 0 物理+化学+生物", extras(next(group, MatchingSubjectActivity.class), "Group_id", "Edu_id", "startId", "title"));
        group.findViewById(R.id.ll_03).performClick();
        // match_num is the total of 2 intended volunteers, not the 1 that matches.
        assertEquals("1 1 0 2", extras(next(group, IntentionVolunteerActivity.class), "Group_id", "Edu_id", "Start_id", "match_num"));
    }

    @Test
    public void subjectGridKeepsOnlyGroupsOfSelectedSubjects() {
        Backend.signIn("13906000003");
        ListView lv = open(0).findViewById(R.id.lv);
        // The header follows C(n,3). 5 subjects give 10 combinations, 4 give 4 and 3 give 1. The
        // refused tap keeps 3 subjects, so the count stays at 1.
        int[] clicks = {5, 2, 1, 3, 5};   // 地理, 生物, 化学 off; 政治 refused; 地理 back on
        String[] heads = {"5个科目下共有10种", "4个科目下共有4种", "3个科目下共有1种", "3个科目下共有1种", "4个科目下共有4种"};
        for (int i = 0; i < clicks.length; i++) {
            ((GridView) row(lv, 0).findViewById(R.id.gridView)).performItemClick(null, clicks[i], clicks[i]);
            assertEquals("当前" + heads[i] + "组合", texts(row(lv, 0), R.id.tv_num_head));
        }
        // The refused tap leaves this toast, because at least three subjects must stay selected.
        assertEquals("不能少于三科", ShadowToast.getTextOfLatestToast());
        // The 4 remaining subjects give these 4 combinations, from row 1 on.
        assertEquals("物理+政治+历史\n物理+政治+地理\n物理+历史+地理\n政治+历史+地理\n", rows(lv, 1, R.id.tv_name));
    }

    @Test
    public void intentionTogglesGiveTheStartCodeAndStayAsChosen() throws Exception {
        Backend.signIn("13906000004");
        addIntentions("school", 101);
        addIntentions("major", 1001, 1016);
        ChooseSubjectSystemActivity cs = open(1);
        tap(cs, R.id.ll_01);
        // Start codes by toggle state: school only is 2, both is 0, major only is 1 and neither is
        // 3.
        assertEquals("2: 1 - 6", firstGroup(cs));
        tap(cs, R.id.ll_02);
        assertEquals("0: 1 1 1", firstGroup(cs));
        tap(cs, R.id.ll_01);
        assertEquals("1: - 2 7", firstGroup(cs));

        // A new screen keeps the last state, major only, so it shows code 1 again.
        ChooseSubjectSystemActivity again = open(1);
        assertEquals("1: - 2 7", firstGroup(again));
        tap(again, R.id.ll_02);
        assertEquals("3: - - -", firstGroup(again));
    }
}
