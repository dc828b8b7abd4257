/*
 * Helpers the smart-selection tests inherit. They drive screens with Robolectric, read the intents
 * those screens start and the texts in list rows, and add intentions on the server. Every test
 * ends with Backend.settle through the @After method, so no answer leaks into the next test. Texts
 * are joined by single spaces, one line per row, for comparison with expected strings.
 */
package com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyf.nfcproject.tools.SPTools;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** Steps the smart-selection tests share. */
public abstract class SmartSteps {
    @After
    public void settle() {
        Backend.settle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent of the last startActivity of `from`, which must be for this screen. */
    protected static Intent next(Activity from, Class<?> screen) {
        // Robolectric removes the intent from its queue, so each start is read once. With none
        // left it returns null and this fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // Builds the started screen from that intent and runs it through create, start and resume,
        // as the launch would.
        return Robolectric.buildActivity(screen, next(from, screen)).setup();
    }

    protected static String extras(Intent intent, String... keys) {
        StringBuilder sb = new StringBuilder();
        // A missing key appends "null", so a wrong extra name shows up in the failed comparison.
        for (String k : keys) sb.append(sb.length() > 0 ? " " : "").append(intent.getExtras().get(k));
        return sb.toString();
    }

    protected static View row(ListView lv, int position) {
        // Asks the adapter for a new view with no recycled one, so the row reflects current data
        // even when the list is not laid out.
        return lv.getAdapter().getView(position, null, lv);
    }

    protected static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return sb.toString();
    }

    protected static String texts(Activity a, int... ids) {
        // Searches the whole window; findViewById returns the first view with that id.
        return texts(a.getWindow().getDecorView(), ids);
    }

    /** The rows of a list from a position on, one line each, the texts of these views joined by spaces. */
    protected static String rows(ListView lv, int from, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int p = from; p < lv.getAdapter().getCount(); p++) sb.append(texts(row(lv, p), ids)).append('\n');
        return sb.toString();
    }

    protected static ListView pullList(Activity a) {
        // lv2 is a pull-to-refresh wrapper, and the adapter sits on its inner ListView.
        return ((PullToRefreshListView) a.findViewById(R.id.lv2)).getRefreshableView();
    }

    /**
     * AbsListView has no getter for its scroll listener, hence the reflection. The listener then
     * gets a touch scroll and a window with first 0, visible n and total n, as a scroll to the
     * bottom would produce.
     */
    protected static void scrollToEnd(ListView lv) throws ReflectiveOperationException {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
        int n = lv.getAdapter().getCount();
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        l.onScroll(lv, 0, n, n);
    }

    /** Adds intention schools ("school") or majors ("major") of the signed-in user on the server. */
    protected static void addIntentions(String kind, int... ids) throws Exception {
        for (int id : ids) {
            // xgk.base_url must end with a slash, since the path is appended directly.
            HttpURLConnection h = (HttpURLConnection) new URL(System.getProperty("xgk.base_url")
                    + "api/postvalues/add/" + kind + "/intention").openConnection();
            h.setDoOutput(true);
            // Posts a form field named data holding JSON with the signed-in user's id from
            // SPTools, Place_id 33 and the school or major id. The reply must contain OK, or the
            // test fails here.
            h.getOutputStream().write(("data={\"User_id\":" + SPTools.INSTANCE.get(app(), "id", "") + ",\"Place_id\":33,\""
                    + (kind.equals("school") ? "School_id" : "Major_id") + "\":" + id + "}").getBytes("UTF-8"));
            assertTrue(new String(h.getInputStream().readAllBytes(), "UTF-8").contains("OK"));
        }
    }
}
