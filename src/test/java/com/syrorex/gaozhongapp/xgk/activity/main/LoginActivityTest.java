/*
 * Tests LoginActivity. askCode types a phone number, taps get-code, waits for the sent toast, then
 * reads the code Backend issued for that phone. One test signs in from the home header as a guest
 * who already chose 山东, then checks the stored user, the kept province and the new greeting. The
 * other test checks that empty fields are refused before any "zj" log line is written, and that a
 * wrong code is refused and stores nothing.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.header;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.put;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.sp;
import static com.syrorex.gaozhongapp.xgk.activity.main.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void settle() {
        Backend.settle();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static String askCode(LoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_get_code).performClick();
        Backend.idleUntil("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The issued code is read through the object that Backend.start() returns, so the test
        // types exactly what the server expects.
        return Backend.start().codeFor(phone);
    }

    @Test
    public void signInFromHomeStoresTheUserAndGreetsThem() {
        // a guest who chose 山东 (the choice stores its counts too)
        put("default_province", "37");
        put("province_name", "山东");
        put("volunteer_count", "30");
        ActivityController<MainActivity> home = HomeTest.home();
        // The header's ll_01 starts LoginActivity as a guest; that started intent is used to build
        // the login screen.
        header(home.get()).findViewById(R.id.ll_01).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        type(login, R.id.et_code, askCode(login, "13800000201"));
        login.findViewById(R.id.tv_submit).performClick();
        Backend.idleUntil("the sign-in", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, sp("isLogin", false));
        // The id is stored as a string holding a positive number, and datakey as 32 lowercase
        // hexadecimal characters.
        assertTrue(Integer.parseInt((String) sp("id", "")) > 0);
        assertTrue(((String) sp("datakey", "")).matches("[0-9a-f]{32}"));
        assertEquals("用户0201", sp("user_name", ""));
        // Sign-in must not replace the guest's chosen province or the enrollment year with server
        // defaults.
        assertEquals("37", sp("default_province", ""));
        assertEquals("山东", sp("province_name", ""));
        assertEquals(2020, sp("enrollment_year", 0));

        home.pause().resume();
        assertEquals("Hi,用户0201,您好!", text(header(home.get()), R.id.tv_name));
        assertEquals("个人中心", text(header(home.get()), R.id.tv_login));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The log is cleared after setup, so the check below only sees lines written by the two
        // refused taps.
        ShadowLog.clear();
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000202");
        login.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No "zj" line is logged when the phone or the code is empty, so the refusals happen
        // before anything is sent.
        assertTrue(ShadowLog.getLogsForTag("zj").isEmpty());

        String code = askCode(login, "13800000202");
        // Picks a code that cannot match the issued one: 111111 if 000000 was issued, otherwise
        // 000000.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_submit).performClick();
        Backend.idleUntil("the refusal", () -> ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertFalse(login.isFinishing());
        // A refused code leaves every sign-in value at its default.
        assertEquals(false, sp("isLogin", false));
        assertEquals("", sp("datakey", ""));
        assertEquals("", sp("id", ""));
    }
}
