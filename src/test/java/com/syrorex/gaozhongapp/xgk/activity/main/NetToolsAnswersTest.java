/*
 * Calls NetTools.net directly with a LoginActivity as the screen. It records the codes of
 * ResponseEvents posted on RxBus and anything passed to the answer callback. There are three POSTs
 * in order: an error_id answer gives event 101 and no toast, an unreachable address gives event
 * 101 and a toast, and an unknown DataKey signs the user out, finishes the screen and starts
 * MainActivity. In the end the callback was never called, and exactly two events, both 101, were
 * seen.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.put;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.assertSignedOut;
import static org.junit.Assert.*;

import com.kw.rxbus.RxBus;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.event.ResponseEvent;
import com.syrorex.gaozhongapp.xgk.tools.NetTools;
import com.syrorex.gaozhongapp.xgk.url.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** The POST answers of NetTools.net that screens never get: error_id, a dead server, TIMEOUT. */
@RunWith(RobolectricTestRunner.class)
public class NetToolsAnswersTest {
    @After
    public void settle() {
        Backend.settle();
    }

    @Test
    public void errorAnswersSkipTheCallbackAndTimeoutSignsOut() {
        Backend.start();
        List<Integer> events = new ArrayList<>();
        List<Object> answers = new ArrayList<>();
        // Events are delivered on the main thread, which idleUntil runs, so the list sizes checked
        // below are up to date; errors from the bus are ignored.
        Disposable d = RxBus.getInstance().register(ResponseEvent.class, AndroidSchedulers.mainThread(),
                e -> events.add(e.getCode()), t -> { });
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // an error_id answer to a POST: event 101, no toast
        NetTools.net("{\"User_id\":0,\"Place_id\":33}", Urls.add_school_intention, 0L, screen, answers::add);
        Backend.idleUntil("the error answer", () -> events.size() == 1);
        assertEquals(0, ShadowToast.shownToastCount());

        // no server: event 101 and a toast
        NetTools.net("{}", "http://127.0.0.1:1/api/postvalues/school", 0L, screen, answers::add);
        Backend.idleUntil("the failure", () -> events.size() == 2);
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());

        // an unknown DataKey: signed out, screens closed, home opened
        put("isLogin", true);
        put("intention_school_status", true);
        put("intention_subject_status", true);
        NetTools.net("{\"DataKey\":\"0badc0de\",\"Place_id\":33}", Urls.intention_group_intention, 0L, screen,
                answers::add);
        Backend.idleUntil("the TIMEOUT answer", screen::isFinishing);
        assertSignedOut();
        assertEquals(MainActivity.class.getName(), HomeTest.started());

        assertTrue(answers.isEmpty());
        // The TIMEOUT answer adds no event, so the list holds only the two 101s from the first two
        // calls.
        assertEquals(Arrays.asList(101, 101), events);
        // Unregistering stops later posts from reaching this test's list.
        RxBus.getInstance().unregister(d);
    }
}
