/*
 * Checks that the app starts correctly under Robolectric. The application is MyApp and has a
 * typeface. The welcome screen stays up at least a second, then finishes itself and starts
 * MainActivity, and it leaves MyApp's activity list once destroyed. The home screen it leads to
 * shows a guest header and two entries. The test ends by checking how the default province is
 * chosen: a first run stores one the server answers with, and a province already stored survives a
 * later home screen. Backend.start comes before any screen is built.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyf.nfcproject.tools.SPTools;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.app.MyApp;
import com.syrorex.gaozhongapp.xgk.bean.MainBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Backend.settle runs after every test; the test body also calls it before reading preferences
     * that background answers write.
     */
    @After
    public void settle() {
        Backend.settle();
    }

    @Test
    public void welcomeOpensHomeWithHeaderAndTwoEntries() {
        Backend.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertNotNull(MyApp.Companion.getInstace().getTypeface());

        // The time is taken before setup, so the check below covers the welcome screen's whole
        // life, delay included.
        long opened = System.currentTimeMillis();
        ActivityController<WelcomeActivity> opening = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = opening.get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        Backend.idleUntil("MainActivity", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - opened >= 1000);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        opening.destroy();
        // Destroying the controller must take the welcome screen out of MyApp's list of live
        // activities.
        assertFalse(MyApp.Companion.getActivies().contains(welcome));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Hi,游客您好！", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("请登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
        ListView lv = main.findViewById(R.id.lv);
        // The adapter's position 0 is the header row, which is why the two entries are read at
        // positions 1 and 2.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("选考科目要求", ((MainBean) lv.getAdapter().getItem(1)).getName());
        assertEquals("智能选科系统", ((MainBean) lv.getAdapter().getItem(2)).getName());

        // the first run takes the server's first province; a chosen one stays
        Backend.settle();
        // Id and name are joined so that one assertion checks both, here "33" + " " + "浙江".
        assertEquals("33 浙江", SPTools.INSTANCE.get(main, "default_province", "") + " " + SPTools.INSTANCE.get(main, "province_name", ""));
        // A province stored before the next home screen opens must not be replaced by the server's
        // first one.
        SPTools.INSTANCE.put(main, "default_province", "37");
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.settle();
        assertEquals("37", SPTools.INSTANCE.get(main, "default_province", ""));
    }
}
