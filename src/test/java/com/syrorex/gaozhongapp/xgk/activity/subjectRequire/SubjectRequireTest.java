/*
 * Robolectric tests of the subject-requirement section. They cover the summary opened from home,
 * the bachelor school and major lists by category, search, paging, the detail screens, the two
 * analysis screens with their subject grid, and the group detail screens. Each test starts the
 * backend and chooses 浙江 on ChooseProvinceActivity. It then walks from screen to screen by
 * building each activity from the intent the previous click recorded, and waits with
 * Backend.idleUntil for asynchronous lists. The h2000dp qualifier gives a tall screen, so the rows
 * that row() reads by position are laid out as children.
 */
package com.syrorex.gaozhongapp.xgk.activity.subjectRequire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.MatchingSchoolDetailActivity;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.MatchingSubjectDetailActivity;
import com.syrorex.gaozhongapp.xgk.activity.main.MainActivity;
import com.syrorex.gaozhongapp.xgk.activity.main.WebActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.ChooseProvinceActivity;
import com.syrorex.gaozhongapp.xgk.bean.AnalyzeSchoolBean;
import com.syrorex.gaozhongapp.xgk.view.LineCharView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubjectRequireTest {
    @After
    public void settle() {
        Backend.settle();
    }

    /**
     * Explains the " 、" and " + " separators; the detail screens append this sentence to their
     * header.
     */
    private static final String RULE = "科目要求中的\" 、\"代表任选一科，\" + \"代表同时要求";

    /** The summary from the home screen's first entry; its article entries open WebActivity. */
    @Test
    public void homeEntryShowsTheSummaryAndItsArticles() {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a fresh start the home screen opens the province chooser first; choosing 浙江 there
        // makes the summary counts refer to 浙江.
        chooseProvince(follow(main, ChooseProvinceActivity.class));
        ((ListView) main.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        // Home list position 1 opens the summary.
        SubjectRequireActivity summary = loaded(follow(main, SubjectRequireActivity.class));
        assertEquals("选考科目要求 | 2020年在浙江招生的院校共13所，其中涉及到专业18个，产生志愿数量69个  > 什么是志愿数量"
                + " | 可就读本科院校 | 2020年在浙江招生的本科院校共有13所 | 可就读本科专业 | 2020年在浙江招生的本科专业共有18个",
                texts(summary, R.id.tv_toolsbar_title, R.id.tv_name, R.id.tv_school,
                        R.id.tv_school_num, R.id.tv_subject, R.id.tv_subject_num));
        TextView sentence = summary.findViewById(R.id.tv_name);
        Spanned text = (Spanned) sentence.getText();
        // The sentence holds one clickable span, and it covers exactly the "什么是志愿数量" link text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("  > 什么是志愿数量", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(sentence);
        // Both article entries are checked. The first pass follows the span's intent and the
        // second follows the one from the ll_web click at the end of the first pass. Both must
        // load the same article URL under the same title.
        for (int i = 0; i < 2; i++) {
            WebActivity web = follow(summary, WebActivity.class);
            assertEquals("新高考文章", texts(web, R.id.tv_toolsbar_title));
            assertEquals("http://portal.example/#/pages/adArticle/main",
                    shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            summary.findViewById(R.id.ll_web).performClick();
        }
    }

    /** Bachelor schools: the categories, the first one's schools, another category, a school's detail. */
    @Test
    public void bachelorSchoolsByCategoryOpenTheSchoolDetail() {
        Activity screen = bachelor(R.id.ll_01, BachelorSchoolActivity.class);
        // shows() waits for 13 schools on the right. On the left, row 0 is not a category, so 全部
        // is at 1 and 北京 at 2; the count 7 includes that first row.
        ListView left = screen.findViewById(R.id.lv1), right = shows(screen, 13);
        assertEquals("7 全部 | 13 | 北京 | 3", left.getCount() + " " + texts(row(left, 1), R.id.tv_name, R.id.tv_num)
                + " | " + texts(row(left, 2), R.id.tv_name, R.id.tv_num));
        // The selected category is drawn in white, and 全部 is selected on opening.
        assertEquals(Color.WHITE, ((TextView) row(left, 1).findViewById(R.id.tv_name)).getCurrentTextColor()); // selected
        // Right-hand position 2 is the first school, after the two header rows.
        assertEquals("京华大学 | 北京 | 招生专业：7个", texts(row(right, 2), R.id.tv_name, R.id.tv_province, R.id.tv_num));
        assertEquals("可就读本科院校 | 2020年在浙江招生院校共15所，点击左侧导航查看每个分类下的院校",
                texts(screen, R.id.tv_toolsbar_title, R.id.tv_name));
        // Left position 5 is 浙江; its 3 schools replace the list, and the header sentence names the
        // category.
        left.performItemClick(null, 5, 5);
        shows(screen, 3);
        assertEquals("2020年在浙江招生院校共15所，其中浙江院校共计3所", texts(screen, R.id.tv_name));
        // The first 浙江 school opens its detail with its id, name and a school_count of 7.
        assertEquals("109 | 钱塘大学 | 7", extras(tap(right, 2), SchoolDetailActivity.class, "school_id", "title", "school_count"));
    }

    /** Bachelor majors: the major categories, the first one's majors, another category, a major's detail. */
    @Test
    public void bachelorMajorsByCategoryOpenTheMajorDetail() {
        Activity screen = bachelor(R.id.ll_02, BachelorSubjectActivity.class);
        ListView left = screen.findViewById(R.id.lv1), right = shows(screen, 18);
        assertEquals("8 全部 | 18", left.getCount() + " " + texts(row(left, 1), R.id.tv_name, R.id.tv_num));
        assertEquals("计算机科学与技术 | 计算机类 | 招生院校：6个", texts(row(right, 2), R.id.tv_name, R.id.tv_province, R.id.tv_num));
        assertEquals("可就读本科专业 | 2020年在浙江招生专业共20个，点击左侧导航查看每个分类下的专业",
                texts(screen, R.id.tv_toolsbar_title, R.id.tv_name));
        left.performItemClick(null, 5, 5);
        // Left position 5 is the economics category, which has 2 majors; position 3 on the right
        // is the second of them.
        shows(screen, 2);
        assertEquals("2020年在浙江招生专业共20个，其中经济学专业共计2个", texts(screen, R.id.tv_name));
        assertEquals("1014 | 金融学 | 4", extras(tap(right, 3), SubjectDetailActivity.class, "Major_id", "title", "subject_count"));
    }

    /** Search: a name part lists the matches highlighted, no match shows "no data", an empty box does nothing. */
    @Test
    public void searchListsHighlightedMatchesOrNoData() {
        Activity schools = bachelor(R.id.ll_01, BachelorSchoolActivity.class);
        shows(schools, 13);
        ((ListView) schools.findViewById(R.id.lv1)).performItemClick(null, 0, 0);
        // Left position 0 empties the right list and shows the search tab ll_tab1.
        ListView right = shows(schools, 0);
        assertEquals(View.VISIBLE, schools.findViewById(R.id.ll_tab1).getVisibility());
        // An empty box sends nothing: a request would hold back the next search and list all 13.
        search(schools, "");
        search(schools, "理工");
        // "理工" matches 3 school names.
        shows(schools, 3);
        Spanned name = (Spanned) ((TextView) row(right, 2).findViewById(R.id.tv_name)).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // The first colour span covers exactly the searched part of the name.
        assertEquals("北方理工大学 理工 #ff3b91ff", name + " " + name.subSequence(name.getSpanStart(marks[0]),
                name.getSpanEnd(marks[0])) + " #" + Integer.toHexString(marks[0].getForegroundColor()));
        assertEquals(View.GONE, schools.findViewById(R.id.tv_no_data).getVisibility());
        right.performItemClick(null, 1, 1); // the search header row opens nothing
        assertNull(shadowOf(schools).getNextStartedActivity());
        search(schools, "\\"); // sent as typed, a backslash is in no name
        shows(schools, 0);
        // The "no data" view becomes visible only once the empty answer has arrived, so it is
        // waited for rather than asserted at once.
        Backend.idleUntil("no data", () -> schools.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    /** Paging: a pull past the last row appends the next page; an empty page stops paging. */
    @Test
    public void pullingUpAppendsPagesUntilAnEmptyOne() {
        SubjectRequireActivity summary = loaded(open(SubjectRequireActivity.class, new Intent()));
        summary.findViewById(R.id.ll_01).performClick();
        ActivityController<BachelorSchoolActivity> c = Robolectric.buildActivity(BachelorSchoolActivity.class,
                shadowOf(summary).getNextStartedActivity());
        // The page size is set on the built activity before setup runs onCreate, so the first
        // request already asks for 5 rows.
        c.get().setPageSize(5);
        BachelorSchoolActivity screen = c.setup().get();
        ListView right = shows(screen, 5);
        scrollToEnd(right);
        shows(screen, 10);
        scrollToEnd(right);
        // 13 schools arrive as pages of 5, 5 and 3; position 5 is the fourth school.
        assertEquals("申江大学", texts(row(shows(screen, 13), 5), R.id.tv_name));
        scrollToEnd(right);
        // The fourth pull gets an empty page, which disables pulling.
        pagingStops(screen.findViewById(R.id.lv2));
        scrollToEnd(right);
        // A pull after paging has stopped leaves the page index at 4 and the list at 13 rows.
        assertEquals(4, screen.getPageIndex());
        shows(screen, 13);
    }

    /** School detail: a school's majors with class and requirement, paged; its analysis entry. */
    @Test
    public void schoolDetailListsMajorsAndOpensTheAnalysis() {
        // The first school has 7 majors; firstRowDetail also pulls once and checks that no further
        // rows arrive.
        ListView rows = firstRowDetail(bachelor(R.id.ll_01, BachelorSchoolActivity.class), SchoolDetailActivity.class, 7);
        // The inner list's context is the detail activity that holds it.
        Activity detail = (Activity) rows.getContext();
        assertEquals("京华大学招生专业 | 2020年京华大学在浙江招生7个专业。" + RULE,
                texts(detail, R.id.tv_toolsbar_title, R.id.tv_name));
        // Position 2 is the first major: number, name, class with its tag, then the requirement
        // sentence and subjects.
        assertEquals("1 | 计算机科学与技术 | 计算机类 一流学科\n须同时选考物理和化学 | 物理+化学", texts(row(rows, 2), R.id.tv_num, R.id.tv_name, R.id.tv_content, R.id.tv_status));
        detail.findViewById(R.id.ll_01).performClick();
        assertEquals("101 | 京华大学 | 7", extras(shadowOf(detail).getNextStartedActivity(), AnalyzeSchoolActivity.class,
                "school_id", "title", "school_count"));
    }

    /** Major detail: the schools offering a major with their requirement, paged; its analysis entry. */
    @Test
    public void majorDetailListsSchoolsAndOpensTheAnalysis() {
        ListView rows = firstRowDetail(bachelor(R.id.ll_02, BachelorSubjectActivity.class), SubjectDetailActivity.class, 6);
        Activity detail = (Activity) rows.getContext();
        assertEquals("计算机科学与技术招生院校 | 2020年计算机科学与技术在浙江招生6个院校。" + RULE,
                texts(detail, R.id.tv_toolsbar_title, R.id.tv_name));
        assertEquals("1 | 京华大学 | 北京  985  211 双一流\n须同时选考物理和化学 | 物理+化学", texts(row(rows, 2), R.id.tv_num, R.id.tv_name, R.id.tv_content, R.id.tv_status));
        detail.findViewById(R.id.ll_01).performClick();
        assertEquals("1001 | 计算机科学与技术 | 6", extras(shadowOf(detail).getNextStartedActivity(), AnalyzeSubjectActivity.class,
                "Major_id", "title", "subject_count"));
    }

    /** School analysis: groups, sentence, tabs, the chart's subject labels, a group's detail. */
    @Test
    public void schoolAnalysisShowsGroupsTabsChartAndOpensAGroup() {
        // Row 0 is the header holding the sentence, tabs, chart and subject grid; rows 1 to 20 are
        // the groups, one per choice of 3 from 6 subjects.
        ListView lv = schoolAnalysis();
        View head = row(lv, 0);
        assertEquals("京华大学科目分析 | 2020年京华大学在浙江招生的7个专业中，要求包含物理、化学的专业较多 | 当前院校下所有专业对科目的要求分析",
                texts(lv.getContext(), R.id.tv_toolsbar_title, R.id.tv_name, R.id.tv_analyze));
        assertEquals("以下为每个组合可报京华大学的专业数 | 7个专业中要求包含物理科目的有5个", texts(head, R.id.tv_num_head, R.id.tv_content));
        assertEquals("1 | 物理+化学+生物 | 6个", texts(row(lv, 1), R.id.tv_num, R.id.tv_name, R.id.tv_count));
        // Tab ll_05 switches the header sentence from 物理 to 历史.
        head.findViewById(R.id.ll_05).performClick();
        assertEquals("7个专业中要求包含历史科目的有2个", texts(head, R.id.tv_content));
        String[] axis = ((LineCharView) head.findViewById(R.id.line_char)).getWeeksArray();
        assertEquals("物理 化学 地理", axis[1] + " " + axis[3] + " " + axis[11]);
        // Row positions equal group numbers because the header is at 0, so row 3 is group 3,
        // 物理+化学+历史.
        assertEquals("物理+化学+历史 | 101 | 3 | 京华大学", extras(tap(lv, 3), MatchingSchoolDetailActivity.class,
                "title", "school_id", "Group_id", "school_name"));
    }

    /** Major analysis: groups, sentence, first tab, a group's detail. */
    @Test
    public void majorAnalysisShowsGroupsTabsChartAndOpensAGroup() {
        ListView lv = majorAnalysis();
        View head = row(lv, 0);
        assertEquals("计算机科学与技术科目分析 | 2020年计算机科学与技术在浙江招生的6所院校中，要求包含物理、化学的专业较多 | 当前专业下所有院校对科目的要求分析",
                texts(lv.getContext(), R.id.tv_toolsbar_title, R.id.tv_name, R.id.tv_analyze));
        assertEquals("以下为每个组合可报计算机科学与技术的院校数 | 6个院校中要求包含物理科目的有6个", texts(head, R.id.tv_num_head, R.id.tv_content));
        // Groups with no schools stay in the list and show "0个".
        assertEquals("11 | 化学+生物+政治 | 0个", texts(row(lv, 11), R.id.tv_num, R.id.tv_name, R.id.tv_count));
        assertEquals("物理+生物+政治 | 1001 | 5 | 计算机科学与技术", extras(tap(lv, 5), MatchingSubjectDetailActivity.class,
                "title", "Major_id", "Group_id", "school_name"));
    }

    /** The subject grid keeps only the groups of three selected subjects, never fewer than three, on both screens. */
    @Test
    public void subjectGridKeepsOnlyGroupsOfSelectedSubjects() {
        // Both analysis screens must behave the same way.
        for (ListView lv : new ListView[] {schoolAnalysis(), majorAnalysis()}) {
            tapSubjects(lv, 2); // 生物 off
            // Turning 生物 off leaves the 10 groups of 3 from the remaining 5 subjects, plus the
            // header row.
            assertEquals(11, lv.getCount());
            tapSubjects(lv, 3, 5); // 政治 and 地理 off
            // With 政治 and 地理 also off, only 物理, 化学 and 历史 remain, which makes one group.
            assertEquals("物理+化学+历史", groups(lv));
            // Turning 物理 off would leave two subjects, so the screen refuses with a toast and
            // keeps the list.
            tapSubjects(lv, 0);
            assertEquals("不能少于三科", ShadowToast.getTextOfLatestToast());
            tapSubjects(lv, 2); // 生物 on again
            // Four subjects selected give 4 groups of three.
            assertEquals("物理+化学+生物 物理+化学+历史 物理+生物+历史 化学+生物+历史", groups(lv));
            // Group ids keep the full list's numbering: the fourth shown group is 12, not 4.
            assertEquals("12", tap(lv, 4).getStringExtra("Group_id"));
        }
    }

    /** A group of either analysis shows the school's majors (major's schools) marked for it. */
    @Test
    public void groupDetailsMarkWhatTheGroupCanStudy() {
        // Group 11 is 化学+生物+政治, whose short name appears in the title.
        Activity school = follow(tap(schoolAnalysis(), 11), MatchingSchoolDetailActivity.class);
        assertEquals("京华大学（化生政）", texts(school, R.id.tv_toolsbar_title));
        assertEquals("计算机科学与技术- 数学与应用数学- 物理学- 临床医学- 经济学- 法学+ 汉语言文学-", marked(school, 7));
        Activity major = follow(tap(majorAnalysis(), 5), MatchingSubjectDetailActivity.class);
        assertEquals("计算机科学与技术（物生政）", texts(major, R.id.tv_toolsbar_title));
        assertEquals("京华大学- 北方理工大学- 申江大学- 金陵理工大学+ 钱塘大学- 之江工业大学+", marked(major, 6));
    }

    /** Chooses 浙江, the first province, on ChooseProvinceActivity, which stores it. */
    private static void chooseProvince(ChooseProvinceActivity choose) {
        // The chooser's grid lists provinces; entry 0 is 浙江.
        AbsListView grid = choose.findViewById(R.id.gridView);
        Backend.idleUntil("the provinces", () -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // The chooser finishes once the choice is stored, so its finishing is the signal to wait
        // for.
        Backend.idleUntil("the province stored", choose::isFinishing);
    }

    /** A screen opened with the extras its caller puts, once 浙江 is chosen. */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Backend.start();
        chooseProvince(Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get());
        return Robolectric.buildActivity(screen, extras).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return follow(shadowOf(from).getNextStartedActivity(), screen);
    }

    /**
     * Fails unless the intent targets the expected screen, then builds that screen from the same
     * intent so it receives the caller's extras.
     */
    private static <T extends Activity> T follow(Intent next, Class<T> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static SubjectRequireActivity loaded(SubjectRequireActivity summary) {
        // The summary counts as loaded once its major count has text.
        Backend.idleUntil("the summary", () -> texts(summary, R.id.tv_subject_num).length() > 0);
        return summary;
    }

    /** A bachelor list opened from the summary's entry. */
    private static Activity bachelor(int entry, Class<? extends Activity> screen) {
        SubjectRequireActivity summary = loaded(open(SubjectRequireActivity.class, new Intent()));
        summary.findViewById(entry).performClick();
        return follow(summary, screen);
    }

    /** Waits until a bachelor list's right side holds n rows (after its two header rows). */
    private static ListView shows(Activity screen, int n) {
        // lv2 is a pull-to-refresh wrapper; the inner ListView holds the adapter. The adapter
        // counts two header rows, hence n + 2.
        ListView right = ((PullToRefreshListView) screen.findViewById(R.id.lv2)).getRefreshableView();
        Backend.idleUntil(n + " rows", () -> right.getAdapter().getCount() == n + 2);
        return right;
    }

    /**
     * No wait here: callers wait through shows() for the answered list.
     */
    private static void search(Activity screen, String part) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(part);
        screen.findViewById(R.id.ll_search).performClick();
    }

    /** Opens a bachelor list's first row, waits for its n rows and pulls once past them. */
    private static ListView firstRowDetail(Activity list, Class<? extends Activity> screen, int n) {
        ListView right = ((PullToRefreshListView) list.findViewById(R.id.lv2)).getRefreshableView();
        // Waits only for a first data row past the two header rows before tapping it.
        Backend.idleUntil("the list", () -> right.getAdapter().getCount() > 2);
        Activity detail = follow(tap(right, 2), screen);
        ListView rows = waitRows(detail, n);
        scrollToEnd(rows);
        pagingStops(detail.findViewById(R.id.lv));
        // Pulling past the last row must get an empty page and stop paging, and the list must
        // still hold n rows afterwards.
        return waitRows(detail, n);
    }

    private static ListView waitRows(Activity screen, int n) {
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
        // The detail lists' adapter count is n + 3; their data rows sit at positions 2 to n + 1.
        Backend.idleUntil(n + " rows", () -> lv.getAdapter().getCount() == n + 3);
        return lv;
    }

    /** The rows of a group detail: greyed, struck-through ones as "name-", the others as "name+". */
    private static String marked(Activity screen, int n) {
        ListView lv = waitRows(screen, n);
        StringBuilder s = new StringBuilder();
        for (int i = 2; i < n + 2; i++) {
            TextView name = row(lv, i).findViewById(R.id.tv_name);
            // A struck-through name marks a row the group cannot take; it is written as "name-",
            // and the others as "name+".
            boolean grey = (name.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            s.append(i > 2 ? " " : "").append(name.getText()).append(grey ? "-" : "+");
        }
        return s.toString();
    }

    /** An analysis opened from the detail screen's entry, with its header row and 20 groups. */
    private static ListView analysis(Class<? extends Activity> detail, Intent extras, Class<? extends Activity> screen) {
        Activity from = open(detail, extras);
        from.findViewById(R.id.ll_01).performClick();
        Activity analyze = follow(from, screen);
        ListView lv = analyze.findViewById(R.id.lv);
        // Waits for both the analysis sentence and all 21 rows: the header plus 20 groups.
        Backend.idleUntil("the analysis", () -> texts(analyze, R.id.tv_analyze).length() > 0 && lv.getCount() == 21);
        return lv;
    }

    private static ListView schoolAnalysis() {
        // The same extras the school list passes, with school_count as a string.
        return analysis(SchoolDetailActivity.class, new Intent().putExtra("school_id", 101).putExtra("title", "京华大学")
                .putExtra("school_count", "7"), AnalyzeSchoolActivity.class);
    }

    private static ListView majorAnalysis() {
        return analysis(SubjectDetailActivity.class, new Intent().putExtra("Major_id", 1001)
                .putExtra("title", "计算机科学与技术").putExtra("subject_count", "6"), AnalyzeSubjectActivity.class);
    }

    private static void tapSubjects(ListView lv, int... subjects) {
        for (int subject : subjects) {
            // The grid is looked up again on each pass so each tap uses the header as it is after
            // the previous tap was handled.
            AdapterView<?> grid = row(lv, 0).findViewById(R.id.gridView);
            // Grid positions follow the subject order, for example 2 for 生物; the child at that
            // position is passed as the clicked view.
            grid.performItemClick(grid.getChildAt(subject), subject, subject);
            // Running the main looper after each tap lets the list rebuild before the next tap or
            // assertion.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static String groups(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < lv.getCount(); i++) {
            // Both analysis screens hold AnalyzeSchoolBean.GroupDataBean items; position 0, the
            // header, is skipped.
            s.append(i > 1 ? " " : "").append(((AnalyzeSchoolBean.GroupDataBean) lv.getItemAtPosition(i)).getSubject_group_name());
        }
        return s.toString();
    }

    /** Taps a list row and gives the intent it fired. */
    private static Intent tap(ListView lv, int position) {
        lv.performItemClick(row(lv, position), position, position);
        // The started intent is read from the activity that owns the list.
        return shadowOf((Activity) lv.getContext()).getNextStartedActivity();
    }

    /** Checks the intent's screen; gives its extras under these keys, joined by " | ". */
    private static String extras(Intent intent, Class<? extends Activity> screen, String... keys) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        StringBuilder s = new StringBuilder();
        for (String key : keys) {
            // A key missing from the extras is written as "null".
            s.append(s.length() > 0 ? " | " : "").append(intent.getExtras().get(key));
        }
        return s.toString();
    }

    /** The texts of these views of a screen or row, joined by " | ". */
    private static String texts(Object in, int... ids) {
        // An activity is searched through its whole decor view, and a view through its own
        // children. Each id must name a TextView, or the cast fails.
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " | " : "").append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The row shown for an adapter position (header rows count). */
    private static View row(ListView list, int position) {
        // getChildAt counts only laid-out children, so the position is shifted by the first
        // visible one; a row that is not on screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Waits until the pull list, answered an empty page, no longer pulls. */
    private static void pagingStops(PullToRefreshBase<?> list) {
        // The pull library keeps its mode in a private field, read here by reflection; DISABLED
        // means it no longer offers a pull.
        Backend.idleUntil("paging stopped", () -> ReflectionHelpers.getField(list, "mode") == PullToRefreshBase.Mode.DISABLED);
    }

    /** A user's drag that reaches the end of the list and stops. */
    private static void scrollToEnd(ListView list) {
        // Drives the listener the screen installed on the list. A touch scroll, then a scroll
        // report where every row is visible, then idle together reach the list's end the way a
        // user's drag does.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
