/*
 * Robolectric tests of the personal centre. They cover the counts it shows from user/information,
 * which row opens which screen, the province change, and how the Start_id passed to the volunteer
 * list follows which intentions exist. They also cover sign-out by hand and on an expired session.
 * Intentions are posted straight to the backend over HttpURLConnection, and shared preferences are
 * read and written through the HomeTest helpers.
 */
package com.syrorex.gaozhongapp.xgk.activity.personal;

import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.assertSignedOut;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.header;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.put;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.sp;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.started;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.text;
import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.main.HomeTest;
import com.syrorex.gaozhongapp.xgk.activity.main.MainActivity;
import com.syrorex.gaozhongapp.xgk.url.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;


@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    @After
    public void settle() {
        Backend.settle();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the personal centre from the home header, as a signed-in user does. */
    private static ActivityController<PersonalActivity> personal(MainActivity home) {
        header(home).findViewById(R.id.ll_01).performClick();
        // Under Robolectric the header click only records the intent; building PersonalActivity
        // from that recorded intent gives it the extras the home screen set.
        return Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** Sends an intention change as the intention screens do, e.g. (Urls.add_school_intention, "School_id", 101). */
    private static void intention(String url, String key, int id) throws Exception {
        // Precondition: a signed-in user, because User_id is written unquoted from the stored
        // "id". Place_id is fixed at 33. For example, (add_school_intention, "School_id", 101)
        // posts data={"User_id":<id>,"Place_id":33,"School_id":101}.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data={\"User_id\":" + sp("id", "") + ",\"Place_id\":33,\"" + key + "\":" + id + "}").getBytes(UTF_8));
        }
        // getInputStream throws on an HTTP error status; otherwise the reply must contain "OK" or
        // the test fails here.
        assertTrue(new String(c.getInputStream().readAllBytes(), UTF_8).contains("OK"));
    }

    /**
     * Clicks the volunteer row and returns the Start_id extra of the intent it fired, or -1 if the
     * extra is absent. It fails if the target is not IntentionVolunteerActivity.
     */
    private static int volunteerStartId(PersonalActivity p) {
        p.findViewById(R.id.ll_04).performClick();
        Intent open = shadowOf(p).getNextStartedActivity();
        assertEquals(IntentionVolunteerActivity.class.getName(), open.getComponent().getClassName());
        return open.getIntExtra("Start_id", -1);
    }

    @Test
    public void personalCentreShowsChangesAndSignsOut() {
        Backend.signIn("13800000301");
        ActivityController<MainActivity> home = HomeTest.home();
        ActivityController<PersonalActivity> pc = personal(home.get());
        PersonalActivity p = pc.get();
        // A non-empty intention text is the sign that the user information has been answered and
        // every row is filled.
        Backend.idleUntil("user/information", () -> !text(p, R.id.tv_intention).isEmpty());
        assertEquals("浙江", text(p, R.id.tv_province));
        assertEquals("未设置", text(p, R.id.tv_school));
        assertEquals("未设置", text(p, R.id.tv_subject));
        assertEquals("未匹配", text(p, R.id.tv_intention));
        p.findViewById(R.id.ll_04).performClick();
        // With no matched volunteers the row shows a toast instead of opening the list.
        assertEquals("暂无意向志愿", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        p.findViewById(R.id.ll_02).performClick();
        assertEquals(IntentionSchoolActivity.class.getName(), started());
        p.findViewById(R.id.ll_03).performClick();
        assertEquals(IntentionSubjectActivity.class.getName(), started());

        p.findViewById(R.id.ll_01).performClick();
        // The chooser is handed the current province id "33"; HomeTest.choose picks entry 1, which
        // is 山东.
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals("33", choose.getStringExtra("id"));
        assertEquals("山东", HomeTest.choose(choose, 1).getName());
        // The test relies on the resume to reload the user information, so the new province
        // appears and is stored as province_name.
        pc.pause().resume();
        Backend.idleUntil("the new province", () -> text(p, R.id.tv_province).equals("山东"));
        assertEquals("山东", sp("province_name", ""));

        put("intention_school_status", true);
        put("intention_subject_status", true);
        p.findViewById(R.id.tv_quit).performClick();
        assertTrue(p.isFinishing());
        assertSignedOut();
        home.pause().resume();
        assertEquals("Hi,游客您好！", text(header(home.get()), R.id.tv_name));
    }

    @Test
    public void volunteerRowStartIdFollowsTheIntentionCounts() throws Exception {
        Backend.signIn("13800000302");
        intention(Urls.add_school_intention, "School_id", 101);
        ActivityController<PersonalActivity> pc = personal(HomeTest.home().get());
        PersonalActivity p = pc.get();
        Backend.idleUntil("user/information", () -> !text(p, R.id.tv_intention).isEmpty());
        assertEquals("1个", text(p, R.id.tv_school));
        assertEquals("未设置", text(p, R.id.tv_subject));
        // The volunteer count depends on backend data, so only a positive count is required.
        assertTrue(text(p, R.id.tv_intention).matches("[1-9]\\d*个"));
        assertEquals(2, volunteerStartId(p));

        intention(Urls.add_major_intention, "Major_id", 1001);
        pc.pause().resume();
        Backend.idleUntil("both intentions", () -> text(p, R.id.tv_subject).equals("1个"));
        assertEquals(0, volunteerStartId(p));

        intention(Urls.delete_school_intention, "School_id", 101);
        pc.pause().resume();
        Backend.idleUntil("major intention only", () -> text(p, R.id.tv_school).equals("未设置"));
        assertEquals(1, volunteerStartId(p));
    }

    @Test
    public void sessionExpirySignsOutAndOpensHome() {
        // The preferences are filled as for a signed-in user, but with a datakey the backend
        // answers with TIMEOUT, as the wait label says. The personal centre then finishes, the
        // home screen finishes too, the user is signed out, and a fresh MainActivity greets a
        // guest.
        put("isLogin", true);
        put("datakey", "0badc0de0badc0de");
        put("default_province", "33");
        put("province_name", "浙江");
        put("intention_school_status", true);
        put("intention_subject_status", true);
        ActivityController<MainActivity> home = HomeTest.home();
        PersonalActivity p = personal(home.get()).get();
        Backend.idleUntil("the TIMEOUT answer", p::isFinishing);
        assertTrue(home.get().isFinishing());
        assertSignedOut();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The restarted home screen is built from the intent the expiry fired, so its header shows
        // the guest greeting.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("Hi,游客您好！", text(header(again), R.id.tv_name));
    }
}
