/*
 * Tests the matching-school and matching-major screens. Each has a left province list (lv1) and a
 * right pull-to-refresh list. Row 1 of the right list holds the tabs, search field and search
 * button, and rows from 2 on are results. answered waits on the screen's private isComplete field
 * and a non-empty left list, so assertions follow each answered page request. The first test walks
 * tabs, province filter, search and detail links. The second covers the intention row and paging
 * past an empty page.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyf.nfcproject.tools.SPTools;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchingListsTest extends SmartSteps {
    /**
     * The views compared in each result row: name, province and count line.
     */
    private static final int[] ROW = {R.id.tv_name, R.id.tv_province, R.id.tv_num};

    /** Waits until the screen's request for a page of its right list is answered. */
    private static void answered(Activity screen) throws Exception {
        // getDeclaredField finds only fields declared on the screen's own class, not on a
        // superclass.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("isComplete");
        f.setAccessible(true);
        Backend.idleUntil("the list", () -> {
            try {
                return f.getBoolean(screen) && ((ListView) screen.findViewById(R.id.lv1)).getAdapter().getCount() > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void head(Activity screen, int id) throws Exception {
        // Each tap on the controls in row 1 sends a request, so this waits for its answer.
        row(pullList(screen), 1).findViewById(id).performClick();
        answered(screen);
    }

    private static String tabs(Activity screen) {
        return texts(row(pullList(screen), 1), R.id.tv_01, R.id.tv_02);
    }

    @Test
    public void matchingSchoolsAndMajorsSplitSearchAndOpenTheDetail() throws Exception {
        Backend.signIn("13906000011");
        // Starts the group screen directly with the extras the group list would pass.
        Intent fromList = new Intent(app(), SubjectGroupActivity.class).putExtra("Group_id", "20")
                .putExtra("title", "政治+历史+地理").putExtra("volunteer_num", 34).putExtra("startId", "3");
        SubjectGroupActivity group = Robolectric.buildActivity(SubjectGroupActivity.class, fromList).setup().get();
        // The school line ends with the unit 所 once the counts have loaded.
        Backend.idleUntil("the group counts", () -> texts(group, R.id.tv_school).endsWith("所"));
        group.findViewById(R.id.ll_01).performClick();
        MatchingSchoolActivity schools = follow(group, MatchingSchoolActivity.class).get();
        answered(schools);
        assertEquals("政史地本科匹配院校", texts(schools, R.id.tv_toolsbar_title));
        // Left row 0 has empty texts, then comes the total and one row per province: 3+3+2+3+2 =
        // 13.
        assertEquals("\n全部 13\n北京 3\n上海 3\n江苏 2\n浙江 3\n湖北 2\n", rows(schools.findViewById(R.id.lv1), 0, R.id.tv_name, R.id.tv_num));
        assertEquals("2020年在浙江招生的全部院校共13所，政史地组合可就读8所，不可就读5所", texts(schools, R.id.tv_name));
        assertEquals("可就读 8 不可就读 5", tabs(schools));
        String readable = rows(pullList(schools), 2, ROW);
        // 8 readable rows, matching the tab count.
        assertEquals(8, readable.split("\n").length);
        assertEquals("京华大学 北京 招生专业共7个，可就读3个", readable.split("\n")[0]);
        // a second tab tapped before the first one's answer is ignored: the lists don't mix
        row(pullList(schools), 1).findViewById(R.id.ll_01).performClick();
        row(pullList(schools), 1).findViewById(R.id.ll_02).performClick();
        // Lets both requests finish before comparing, so a late answer would show up as a changed
        // list.
        Backend.settle();
        assertEquals(readable, rows(pullList(schools), 2, ROW));

        // The second tab now loads on its own: 5 unreadable schools, while the tab counts stay 8
        // and 5.
        head(schools, R.id.ll_02);
        assertEquals("可就读 8 不可就读 5", tabs(schools));
        String unreadable = rows(pullList(schools), 2, ROW);
        assertEquals(5, unreadable.split("\n").length);
        assertEquals("北方理工大学 北京 招生专业共5个，可就读0个", unreadable.split("\n")[0]);
        ((ListView) schools.findViewById(R.id.lv1)).performItemClick(null, 2, 2);
        // Province row 2 narrows the counts to 3 schools: 2 readable and 1 not.
        answered(schools);
        assertEquals("2020年在浙江招生的北京院校共3所，政史地组合可就读2所，不可就读1所", texts(schools, R.id.tv_name));
        assertEquals("可就读 2 不可就读 1", tabs(schools));

        ((ListView) schools.findViewById(R.id.lv1)).performItemClick(null, 0, 0);
        // Left row 0 shows only the total line and no result rows.
        assertEquals("2020年在浙江招生的院校共13所", texts(schools, R.id.tv_name));
        assertEquals("", rows(pullList(schools), 2, ROW));
        ((EditText) row(pullList(schools), 1).findViewById(R.id.et_name)).setText("理工");
        // The search finds two 理工 schools in the unreadable tab. Switching to ll_01 shows the
        // readable one.
        head(schools, R.id.ll_search);
        assertEquals("北方理工大学 北京 招生专业共5个，可就读0个\n金陵理工大学 江苏 招生专业共5个，可就读0个\n", rows(pullList(schools), 2, ROW));
        head(schools, R.id.ll_01);
        assertEquals("江城理工大学 湖北 招生专业共4个，可就读1个\n", rows(pullList(schools), 2, ROW));
        pullList(schools).performItemClick(null, 2, 2);
        // The detail screen gets the school id, the name as title1, and the group id from the
        // group screen.
        assertEquals("112 江城理工大学 20", extras(next(schools, MatchingSchoolDetailActivity.class), "school_id", "title1", "Group_id"));

        // Back on the group screen, ll_02 opens the major list, which uses the same layout and
        // helpers.
        group.findViewById(R.id.ll_02).performClick();
        MatchingSubjectActivity majors = follow(group, MatchingSubjectActivity.class).get();
        answered(majors);
        assertEquals("政史地本科匹配专业", texts(majors, R.id.tv_toolsbar_title));
        assertEquals("2020年在浙江招生的全部专业共18个，政史地组合可就读7个，不可就读11个", texts(majors, R.id.tv_name));
        assertEquals("地理科学 地理科学类 招生院校共3个，可就读3个", rows(pullList(majors), 2, ROW).split("\n")[0]);
        pullList(majors).performItemClick(null, 2, 2);
        assertEquals("1010 地理科学 20", extras(next(majors, MatchingSubjectDetailActivity.class), "Major_id", "title1", "Group_id"));
    }

    @Test
    public void intentionRowShowsWithTheToggleAndAnEmptyPageEndsPaging() throws Exception {
        Backend.signIn("13906000012");
        addIntentions("school", 101);
        addIntentions("major", 1016);
        // Turns on the stored intention-school toggle before the screen reads it on create.
        SPTools.INSTANCE.put(app(), "intention_school_status", true);
        Intent fromGroup = new Intent(app(), MatchingSchoolActivity.class).putExtra("Group_id", "1")
                .putExtra("Edu_id", "1").putExtra("startId", "2").putExtra("title", "物理+化学+生物");

        MatchingSchoolActivity schools = Robolectric.buildActivity(MatchingSchoolActivity.class, fromGroup).setup().get();
        answered(schools);
        ListView left = schools.findViewById(R.id.lv1);
        // With the toggle on, left row 1 is the intention entry with count 1, and 全部 moves to row
        // 2.
        assertEquals(View.VISIBLE, row(left, 1).findViewById(R.id.ll_02).getVisibility());
        assertEquals("1 全部", texts(row(left, 1), R.id.tv_intention_num) + " " + texts(row(left, 2), R.id.tv_name));
        assertEquals("2020年在浙江招生的我的意向院校共1所，物化生组合可就读1所，不可就读0所", texts(schools, R.id.tv_name));
        assertEquals("京华大学 北京 招生专业共7个，可就读6个\n", rows(pullList(schools), 2, ROW));
        // The first scroll to the end asks for page 2. Its answer adds nothing, so the rows stay
        // the same.
        scrollToEnd(pullList(schools));
        assertEquals(2, schools.getPageIndex());
        answered(schools);
        assertEquals("京华大学 北京 招生专业共7个，可就读6个\n", rows(pullList(schools), 2, ROW));
        scrollToEnd(pullList(schools));
        // A second scroll after the empty page leaves the index at 2, so no further page is
        // requested.
        assertEquals(2, schools.getPageIndex());

        ((ListView) schools.findViewById(R.id.lv1)).performItemClick(null, 0, 0);
        ((EditText) row(pullList(schools), 1).findViewById(R.id.et_name)).setText("没有这所");
        // A search with no match shows the no-data view.
        head(schools, R.id.ll_search);
        assertEquals(View.VISIBLE, schools.findViewById(R.id.tv_no_data).getVisibility());

    }
}
