package com.syrorex.gaozhongapp.xgk.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void settle() {
        Backend.settle();
    }

    @Test
    public void welcomeOpensHomeWithHeaderAndTwoEntries() {
        Backend.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertNotNull(MyApp.Companion.getInstace().getTypeface());

        long opened = System.currentTimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Backend.idleUntil("MainActivity", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - opened >= 1000);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Hi,游客您好！", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("请登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
        ListView lv = main.findViewById(R.id.lv);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("选考科目要求", ((MainBean) lv.getAdapter().getItem(1)).getName());
        assertEquals("智能选科系统", ((MainBean) lv.getAdapter().getItem(2)).getName());
    }
}
