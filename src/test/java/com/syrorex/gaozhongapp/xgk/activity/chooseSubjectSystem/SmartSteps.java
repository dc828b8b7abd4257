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
import com.syrorex.gaozhongapp.xgk.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the smart-selection tests share: follow an intent, read list rows, add an intention on the server. */
public final class SmartSteps {
    private SmartSteps() {
    }

    /** Opens the screen that the last startActivity of `from` asked for. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The row view the list shows at this position (headers counted). */
    public static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The inner list of the screen's pull list lv2. */
    public static ListView pullList(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv2)).getRefreshableView();
    }

    /** A user's drag that reaches the last row of the list. */
    public static void scrollToEnd(ListView lv) throws ReflectiveOperationException {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
        int n = lv.getAdapter().getCount();
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        l.onScroll(lv, 0, n, n);
    }

    /** Adds an intention school or major ("school"/"School_id", "major"/"Major_id") of the signed-in user on the server. */
    public static void addIntention(String kind, String key, int id) throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        String body = "data={\"User_id\":" + SPTools.INSTANCE.get(c, "id", "") + ",\"Place_id\":"
                + SPTools.INSTANCE.get(c, "default_province", "") + ",\"" + key + "\":" + id + "}";
        HttpURLConnection h = (HttpURLConnection) new URL(System.getProperty("xgk.base_url")
                + "api/postvalues/add/" + kind + "/intention").openConnection();
        h.setDoOutput(true);
        h.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("OK"));
    }
}
