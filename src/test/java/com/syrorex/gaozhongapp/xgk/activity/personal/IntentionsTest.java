/*
 * Tests IntentionSchoolActivity and IntentionSubjectActivity, which share one layout, so most
 * tests loop over SCREENS and run the same steps on both. Each screen has a left category list lv1
 * (search, my intentions with its count, all with its count, then categories) and a right
 * pull-to-refresh list lv2 whose rows carry an add or remove mark iv_add. The helpers open a
 * screen and wait for both lists, scroll a row into view before reading it, tap marks, read a
 * mark's drawable resource, and flatten visible texts into bracketed strings for comparison. The
 * tests cover personal-centre counts, adding and removing, the select=1 flag, stray answers,
 * search highlighting and paging.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyf.nfcproject.tools.SPTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kw.rxbus.RxBus;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.ChooseSubjectSystemActivity;
import com.syrorex.gaozhongapp.xgk.base.BaseActivity;
import com.syrorex.gaozhongapp.xgk.event.ResponseEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Choosing intention schools and intention majors, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntentionsTest {
    @After
    public void settle() {
        Backend.settle();
    }

    /** The two screens, with their personal-centre row and count, their flag and a search that hits. */
    private static final Object[][] SCREENS = {
            {IntentionSchoolActivity.class, R.id.ll_02, R.id.tv_school, R.id.ll_school, "intention_school_status", "理工", 3, 15},
            {IntentionSubjectActivity.class, R.id.ll_03, R.id.tv_subject, R.id.ll_subject, "intention_subject_status", "工程", 4, 20},
    };

    @Test
    public void addingASchoolFromThePersonalCentreShowsEverywhere() {
        // A new user's school count reads "未设置"; the helper checks this before the screen is
        // followed.
        ActivityController<PersonalActivity> personal = signInAtPersonalCentre("13707070001");
        Activity screen = follow(personal.get(), R.id.ll_02);
        ListView left = screen.findViewById(R.id.lv1);
        // The search row shows only its label; the count views of the other rows are not visible,
        // so texts() skips them.
        assertEquals("[搜索]", texts(row(left, 0)));
        assertEquals("[我的意向][0]", texts(row(left, 1)));
        assertEquals("[全部][15]", texts(row(left, 2)));
        assertEquals("[北京][3]", texts(row(left, 3)));
        assertEquals("2020年在浙江招生院校共15所，点击左侧导航查看每个分类下的院校", text(screen, R.id.tv_name));
        assertEquals(15, rows(screen));
        // Row 1 of the "all" list is the school that is added below.
        assertEquals("[北方理工大学][北京][招生专业：5个]", texts(row(right(screen), 1)));
        assertEquals(R.mipmap.ai_sel_list_add, mark(screen, 1));

        // Choosing 北京 reloads the right list to its 3 schools and changes the summary line to name
        // the category and its count.
        left.performItemClick(row(left, 3), 3, 3);
        Backend.idleUntil("the schools in 北京", () -> rows(screen) == 3);
        assertEquals("2020年在浙江招生院校共15所，其中北京院校共计3所", text(screen, R.id.tv_name));

        // Adding updates the "my intentions" count, flips the mark to remove, and leaves the flag
        // false, because this screen was opened from the personal centre without select=1.
        tapMark(screen, 1);
        Backend.idleUntil("the count", () -> texts(row(left, 1)).equals("[我的意向][1]"));
        assertEquals(R.mipmap.ai_sel_list_reduce, mark(screen, 1));
        assertFalse((boolean) SPTools.INSTANCE.get(screen, "intention_school_status", false));

        // backTo reopens the personal centre, which reloads and shows the new count of 1.
        backTo(personal, screen);
        Backend.idleUntil("the new count", () -> text(personal.get(), R.id.tv_school).equals("1个"));
        assertEquals("5个", text(personal.get(), R.id.tv_intention));
    }

    @Test
    public void addingAMajorFromThePersonalCentreShowsEverywhere() {
        ActivityController<PersonalActivity> personal = signInAtPersonalCentre("13707070002");
        Activity screen = follow(personal.get(), R.id.ll_03);
        ListView left = screen.findViewById(R.id.lv1);
        assertEquals("[我的意向][0]", texts(row(left, 1)));
        assertEquals("[全部][20]", texts(row(left, 2)));
        assertEquals("[工学][6]", texts(row(left, 3)));
        assertEquals("2020年在浙江招生专业共20个，点击左侧导航查看每个分类下的专业", text(screen, R.id.tv_name));
        assertEquals(20, rows(screen));
        assertEquals("[软件工程][计算机类][招生院校：3个]", texts(row(right(screen), 1)));
        left.performItemClick(row(left, 3), 3, 3);
        Backend.idleUntil("the majors of 工学", () -> rows(screen) == 6);
        assertEquals("2020年在浙江招生专业共20个，其中工学专业共计6个", text(screen, R.id.tv_name));

        tapMark(screen, 1);
        Backend.idleUntil("the count", () -> texts(row(left, 1)).equals("[我的意向][1]"));
        assertEquals(R.mipmap.ai_sel_list_reduce, mark(screen, 1));

        backTo(personal, screen);
        Backend.idleUntil("the new count", () -> text(personal.get(), R.id.tv_subject).equals("1个"));
    }

    /** Adding and removing in the whole list and in "my intentions": the mark, the count, the rows, what the server keeps. */
    @Test
    public void countsFollowAddingAndRemoving() {
        Backend.signIn("13707070003");
        for (Object[] s : SCREENS) {
            Activity screen = open(s, new Intent());
            ListView left = screen.findViewById(R.id.lv1);
            // Rows 0 and 2 are remembered before any change, so their order can be checked in the
            // "my intentions" list.
            String first = texts(row(right(screen), 0)), third = texts(row(right(screen), 2));
            // Rows 0, 1 and 2 are added one by one, each raising the count by one, up to 3.
            for (int i = 0; i < 3; i++) {
                tapMark(screen, i);
                String count = "[我的意向][" + (i + 1) + "]";
                Backend.idleUntil("the count " + (i + 1), () -> texts(row(left, 1)).equals(count));
            }
            // Removing row 1 drops the count back to 2 and restores its add mark.
            tapMark(screen, 1);
            Backend.idleUntil("the count back at 2", () -> texts(row(left, 1)).equals("[我的意向][2]"));
            assertEquals(R.mipmap.ai_sel_list_add, mark(screen, 1));

            // "My intentions" lists the two remaining items in their original order: the first,
            // then the third.
            left.performItemClick(row(left, 1), 1, 1);
            Backend.idleUntil("my intentions", () -> rows(screen) == 2);
            assertEquals(first, texts(row(right(screen), 0)));
            assertEquals(R.mipmap.ai_sel_list_reduce, mark(screen, 1));
            // Removing from this list deletes the row as well, leaving the third item alone at the
            // top.
            tapMark(screen, 0);
            Backend.idleUntil("the row gone", () -> rows(screen) == 1 && texts(row(left, 1)).equals("[我的意向][1]"));
            assertEquals(third, texts(row(right(screen), 0)));

            // A new screen of the same kind shows the server's state: count 1 and one row with the
            // remove mark.
            Activity again = open(s, new Intent());
            assertEquals("[我的意向][1]", texts(row((ListView) again.findViewById(R.id.lv1), 1)));
            assertEquals(R.mipmap.ai_sel_list_reduce, mark(again, 0));
            assertEquals(1, rows(again));
        }
    }

    /** Opened from the smart selection's header (select=1), the flag follows whether any intention remains. */
    @Test
    public void selectOneFlagFollowsWhetherAnyIntentionRemains() {
        Backend.signIn("13707070004");
        ActivityController<ChooseSubjectSystemActivity> system = Robolectric.buildActivity(ChooseSubjectSystemActivity.class).setup();
        ListView lv = system.get().findViewById(R.id.lv);
        for (Object[] s : SCREENS) {
            String key = (String) s[4];
            // Opened from the smart-selection header, the screen has select=1 in its intent; here
            // the flag follows whether any intention remains.
            Activity screen = fromHeader(system, s);
            tapMark(screen, 0);
            Backend.idleUntil("the flag on", () -> (boolean) SPTools.INSTANCE.get(screen, key, false));
            tapMark(screen, 1);
            Backend.idleUntil("the second", () -> mark(screen, 1) == R.mipmap.ai_sel_list_reduce);
            // Removing the first of two leaves one, so the flag stays on.
            tapMark(screen, 0);
            Backend.idleUntil("one left", () -> mark(screen, 0) == R.mipmap.ai_sel_list_add);
            assertTrue((boolean) SPTools.INSTANCE.get(screen, key, false));

            // The smart-selection screen is stopped before the intention screen closes and
            // restarted after, so it reloads its header.
            system.pause().stop();
            screen.findViewById(R.id.iv_left).performClick();
            system.restart().resume();
            // The header names the one remaining intention, and the matching toggle shows
            // ai_sel_on.
            String shown = (s[0] == IntentionSchoolActivity.class ? "[意向院校1]" : "[意向专业1]");
            Backend.idleUntil("the header", () -> lv.getChildCount() > 0 && texts(lv.getChildAt(0)).contains(shown));
            int toggle = s[0] == IntentionSchoolActivity.class ? R.id.iv_select1 : R.id.iv_select2;
            assertEquals(R.mipmap.ai_sel_on, shadowOf(((ImageView) lv.getChildAt(0).findViewById(toggle)).getDrawable()).getCreatedFromResId());

            // Reopened from the header, the screen lists the single intention; removing it clears
            // the flag and empties the list.
            Activity again = fromHeader(system, s);
            assertEquals(1, rows(again));
            tapMark(again, 0);
            Backend.idleUntil("the flag off", () -> !(boolean) SPTools.INSTANCE.get(again, key, false));
            Backend.idleUntil("the row gone", () -> rows(again) == 0);
        }
    }

    /** A list emptied while an add or a delete runs: the answer changes the count and no row. */
    @Test
    public void answersForAListEmptiedMeanwhileOnlyChangeTheCount() {
        Backend.signIn("13707070007");
        for (Object[] s : SCREENS) {
            Activity screen = open(s, new Intent());
            ListView left = screen.findViewById(R.id.lv1);
            // Row 0 is added, and the list is switched to the empty search entry before the answer
            // arrives; the answer still raises the count to 1.
            tapMark(screen, 0);
            left.performItemClick(row(left, 0), 0, 0);
            Backend.idleUntil("the count", () -> texts(row(left, 1)).equals("[我的意向][1]"));

            left.performItemClick(row(left, 1), 1, 1);
            Backend.idleUntil("my intentions", () -> rows(screen) == 1);
            // While the delete is pending, a failure event like another request's arrives; the
            // count must still return to 0.
            tapMark(screen, 0);
            RxBus.getInstance().send(new ResponseEvent(101, "访问失败")); // as when another request fails
            Backend.idleUntil("the count back", () -> texts(row(left, 1)).equals("[我的意向][0]"));
        }
    }

    /** The search entry: an empty box sends nothing, a name part lists the matches with the part highlighted, no match says so. */
    @Test
    public void searchListsMatchesWithThePartHighlighted() {
        Backend.signIn("13707070005");
        for (Object[] s : SCREENS) {
            Activity screen = open(s, new Intent());
            ListView left = screen.findViewById(R.id.lv1);
            // The search entry starts with an empty right list.
            left.performItemClick(row(left, 0), 0, 0);
            assertEquals(0, rows(screen));
            // Searching with an empty box sends nothing; after half a second the list is still
            // empty.
            screen.findViewById(R.id.ll_search).performClick();
            long t = System.currentTimeMillis();
            Backend.idleUntil("a while", () -> System.currentTimeMillis() - t > 500);
            assertEquals(0, rows(screen));

            String part = (String) s[5];
            ((EditText) screen.findViewById(R.id.et_name)).setText(part);
            screen.findViewById(R.id.ll_search).performClick();
            // Each match must contain the text once, highlighted by exactly one span; for "北方理工大学"
            // and "理工", indexOf gives 2, so the span runs from 2 to 4.
            Backend.idleUntil("the matches", () -> rows(screen) == (int) s[6]);
            for (int i = 0; i < rows(screen); i++) {
                CharSequence name = ((TextView) row(right(screen), i).findViewById(R.id.tv_name)).getText();
                int at = name.toString().indexOf(part);
                assertTrue(name.toString(), at >= 0);
                ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
                assertEquals(1, spans.length);
                assertEquals(at, ((Spanned) name).getSpanStart(spans[0]));
                assertEquals(at + part.length(), ((Spanned) name).getSpanEnd(spans[0]));
            }
            ((EditText) screen.findViewById(R.id.et_name)).setText("无此名");
            screen.findViewById(R.id.ll_search).performClick();
            Backend.idleUntil("no match", () -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
            assertEquals(0, rows(screen));
        }
    }

    /** Pulling up at the end of the list appends the next page, until an empty page stops it. */
    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        Backend.signIn("13707070006");
        for (Object[] s : SCREENS) {
            Activity screen = open(s, new Intent());
            ((BaseActivity) screen).setPageSize(6);
            ListView left = screen.findViewById(R.id.lv1);
            left.performItemClick(row(left, 2), 2, 2);
            Backend.idleUntil("page 1", () -> rows(screen) == 6);
            int total = (int) s[7];
            // Each pull adds one page, capped at the total: 15 gives 12, then 15; 20 gives 12, 18,
            // then 20.
            for (int n = 12; n < total + 6; n += 6) {
                int expected = Math.min(n, total);
                pullUp(screen);
                Backend.idleUntil("page " + n / 6, () -> rows(screen) == expected);
            }
            // All rows differ, so no page was loaded twice.
            Set<String> names = new HashSet<>();
            for (int i = 0; i < total; i++) names.add(texts(row(right(screen), i)));
            assertEquals(total, names.size());
            // Two more pulls past the end add no rows.
            pullUp(screen);
            long t = System.currentTimeMillis();
            Backend.idleUntil("a while", () -> System.currentTimeMillis() - t > 500);
            pullUp(screen);
            Backend.idleUntil("a while", () -> System.currentTimeMillis() - t > 1000);
            assertEquals(total, rows(screen));
            // The index is the number of pages with rows, ceil(total/6), plus the empty page: 15
            // gives 3+1=4 and 20 gives 4+1=5, so the second pull did not advance it.
            assertEquals((total + 5) / 6 + 1, ((BaseActivity) screen).getPageIndex());
        }
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static ActivityController<PersonalActivity> signInAtPersonalCentre(String phone) {
        Backend.signIn(phone);
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        // The personal centre fills tv_school once the user information answers; before that it is
        // empty.
        Backend.idleUntil("the user information", () -> !text(personal.get(), R.id.tv_school).isEmpty());
        assertEquals("未设置", text(personal.get(), R.id.tv_school));
        return personal;
    }

    private static Activity follow(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is matched to a SCREENS row by class name, so the right wait in
        // open() is used; an unknown screen fails with the intent.
        for (Object[] s : SCREENS) {
            if (((Class<?>) s[0]).getName().equals(intent.getComponent().getClassName())) return open(s, intent);
        }
        throw new AssertionError(intent.toString());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Object[] s, Intent intent) {
        // The wait needs more than the two fixed left rows, so the server's categories are in, and
        // at least one right row.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) s[0], intent).setup().get();
        Backend.idleUntil("the lists", () -> ((ListView) screen.findViewById(R.id.lv1)).getCount() > 2 && rows(screen) > 0);
        return screen;
    }

    private static Activity fromHeader(ActivityController<ChooseSubjectSystemActivity> system, Object[] s) {
        ListView lv = system.get().findViewById(R.id.lv);
        Backend.idleUntil("the header", () -> lv.getChildCount() > 0);
        lv.getChildAt(0).findViewById((int) s[3]).performClick();
        // The header must pass select=1; the flag behaviour tested above depends on it.
        Intent intent = shadowOf(system.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("select", 0));
        return open(s, intent);
    }

    private static void backTo(ActivityController<PersonalActivity> personal, Activity screen) {
        // The personal centre is stopped first, so restart and resume run the same steps as a real
        // return from the closed screen.
        personal.pause().stop();
        screen.findViewById(R.id.iv_left).performClick();
        assertTrue(screen.isFinishing());
        personal.restart().resume();
    }

    private static ListView right(Activity screen) {
        // PullToRefreshListView wraps the ListView that holds the adapter; row positions and
        // headers belong to that inner list.
        return ((PullToRefreshListView) screen.findViewById(R.id.lv2)).getRefreshableView();
    }

    private static int rows(Activity screen) {
        // Header views count toward getCount, so they are subtracted to give the number of data
        // rows.
        return right(screen).getCount() - right(screen).getHeaderViewsCount();
    }

    /** The shown view of data row i (after the list's headers), scrolled into sight. */
    private static View row(ListView lv, int i) {
        // Positions include the headers; a row out of sight is scrolled to with setSelection, and
        // the method waits for layout before reading the child.
        int pos = i + lv.getHeaderViewsCount();
        if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
            lv.setSelection(pos);
            Backend.idleUntil("row " + i, () -> pos >= lv.getFirstVisiblePosition() && pos <= lv.getLastVisiblePosition());
        }
        // getChildAt indexes only the views on screen, so the first visible position is
        // subtracted.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static void tapMark(Activity screen, int i) {
        row(right(screen), i).findViewById(R.id.iv_add).performClick();
    }

    private static int mark(Activity screen, int i) {
        // The drawable's source resource tells add from remove: ai_sel_list_add or
        // ai_sel_list_reduce.
        return shadowOf(((ImageView) row(right(screen), i).findViewById(R.id.iv_add)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the right list to its end as a user does: a touch scroll that reaches the last row. */
    private static void pullUp(Activity screen) throws Exception {
        ListView lv = right(screen);
        // The listener is read from AbsListView's private field and called directly, starting with
        // a touch scroll.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // This reports the last item as visible (first visible count-1, one visible, count items
        // in total), then goes idle, the sequence that triggers loading the next page.
        l.onScroll(lv, lv.getCount() - 1, 1, lv.getCount());
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under v, each in brackets. */
    private static String texts(View v) {
        // Hidden views give "", TextViews are bracketed, and groups are walked in child order; a
        // school row gives "[北方理工大学][北京][招生专业：5个]".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
