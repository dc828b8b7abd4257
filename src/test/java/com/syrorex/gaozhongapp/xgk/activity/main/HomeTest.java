/*
 * Tests the home screen and provides static helpers that the other test classes import. home()
 * opens MainActivity and waits until exactly two "wyt" log lines show that the place list and the
 * update description were handled. header, text, sp, put, started, choose and assertSignedOut wrap
 * view lookups, preference access, started intents and province picking. The tests cover the
 * first-run province choice, the entries and header before and after sign-in, the update dialog's
 * two buttons, and the absence of that dialog when the installed version is not below the
 * server's.
 */
package com.syrorex.gaozhongapp.xgk.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyf.nfcproject.tools.SPTools;
import com.syrorex.gaozhongapp.xgk.Backend;
import com.syrorex.gaozhongapp.xgk.R;
import com.syrorex.gaozhongapp.xgk.activity.chooseSubjectSystem.ChooseSubjectSystemActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.ChooseProvinceActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.PersonalActivity;
import com.syrorex.gaozhongapp.xgk.activity.subjectRequire.SubjectRequireActivity;
import com.syrorex.gaozhongapp.xgk.bean.ProvinceBean;
import com.syrorex.gaozhongapp.xgk.dialog.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void settle() {
        Backend.settle();
    }

    /** Opens the home screen and waits until it has handled the places and the update description. */
    public static ActivityController<MainActivity> home() {
        Backend.start();
        // Clearing the log first makes the count of exactly 2 below hold even when home() is
        // called twice in one test, as updateDialogDownloadsOrCancels does; without it the second
        // call would already see 2 old lines and return early.
        ShadowLog.clear();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Only messages starting with "main_place" or "更新：" count, one for each answer the home
        // screen handles.
        Backend.idleUntil("the home answers", () -> ShadowLog.getLogsForTag("wyt").stream()
                .filter(l -> l.msg.startsWith("main_place") || l.msg.startsWith("更新：")).count() == 2);
        return home;
    }

    /**
     * Asks the adapter for a fresh view of position 0 with no view to recycle, so the header
     * reflects the adapter's current data; callers fetch it again after a resume instead of
     * keeping the old view.
     */
    public static View header(MainActivity home) {
        ListView lv = home.findViewById(R.id.lv);
        return lv.getAdapter().getView(0, null, lv);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The default also sets the expected type: false for flags, "" for ids and names, 0 for the
     * enrollment year.
     */
    public static Object sp(String key, Object def) {
        return SPTools.INSTANCE.get(RuntimeEnvironment.getApplication(), key, def);
    }

    public static void put(String key, Object value) {
        SPTools.INSTANCE.put(RuntimeEnvironment.getApplication(), key, value);
    }

    /** The class name of the next screen started, or null. */
    public static String started() {
        // getNextStartedActivity removes the intent it returns, so calling this twice in a row
        // returns null the second time; tests use that to show that a tap started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps a province of the ChooseProvinceActivity opened with this intent, once listed; returns it. */
    public static ProvinceBean choose(Intent open, int position) {
        // The intent passed in is the one the home screen started, so the chooser is built the way
        // the app opened it.
        ChooseProvinceActivity cp = Robolectric.buildActivity(ChooseProvinceActivity.class, open).setup().get();
        GridView grid = cp.findViewById(R.id.gridView);
        // Waits until the server's list reaches the wanted position; before that, the item at that
        // position does not exist.
        Backend.idleUntil("the provinces", () -> grid.getAdapter().getCount() > position);
        // The rendered cell's name must match the bean behind it, so the tap below hits the
        // province the caller expects.
        assertEquals(((ProvinceBean) grid.getAdapter().getItem(position)).getName(),
                text(grid.getAdapter().getView(position, null, grid), R.id.tv_name));
        grid.performItemClick(null, position, position);
        // The chooser finishes only after its "update/province" answer arrives, so the preferences
        // are written by the time this returns.
        Backend.idleUntil("update/province", cp::isFinishing);
        return (ProvinceBean) grid.getAdapter().getItem(position);
    }

    /**
     * Each default is true, so a missing key fails; only a stored false passes.
     */
    public static void assertSignedOut() {
        assertEquals(false, sp("isLogin", true));
        assertEquals(false, sp("intention_school_status", true));
        assertEquals(false, sp("intention_subject_status", true));
    }

    @Test
    public void firstRunChoosesProvinceAndHomeNamesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification channel "1" exists as soon as the application is created, before any
        // screen opens.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("1"));
        ActivityController<MainActivity> home = home();
        // With no province stored, opening home immediately starts ChooseProvinceActivity.
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseProvinceActivity.class.getName(), choose.getComponent().getClassName());

        // Position 1 of the server's list is 山东, which the stored province_name below confirms.
        ProvinceBean shandong = choose(choose, 1);
        assertEquals(shandong.getId(), sp("default_province", ""));
        assertEquals("山东", sp("province_name", ""));
        assertEquals(shandong.getSchool_count(), sp("school_count", ""));
        assertEquals(shandong.getMajor_count(), sp("major_count", ""));
        assertEquals(shandong.getVolunteer_count(), sp("volunteer_count", ""));
        assertEquals(2020, sp("enrollment_year", 0));

        // Pausing and resuming makes home read the stored province again; started() being null
        // shows it no longer asks for one.
        home.pause().resume();
        assertNull(started());
        ListView lv = home.get().findViewById(R.id.lv);
        assertEquals("2020年山东考试院公布的选考科目要求", text(lv.getAdapter().getView(1, null, lv), R.id.tv_content));
    }

    @Test
    public void homeEntriesAndHeaderFollowSignIn() {
        // Storing a province before home opens keeps the chooser from starting, so started() below
        // first sees the entry's screen.
        put("default_province", "33");
        put("province_name", "浙江");
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertEquals("Hi,游客您好！", text(header(main), R.id.tv_name));
        assertEquals("请登录", text(header(main), R.id.tv_login));
        ListView lv = main.findViewById(R.id.lv);
        // The item id argument is ignored here; only the position, 1 for the first entry, is used.
        lv.performItemClick(null, 1, 0);
        assertEquals(SubjectRequireActivity.class.getName(), started());
        // As a guest, the second entry starts nothing and shows a prompt naming the stored
        // province and year instead.
        lv.performItemClick(null, 2, 0);
        assertNull(started());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("当前为浙江2020年专业及院校数据,登录后可修改", text(prompt.getWindow().getDecorView(), R.id.tv_content));
        // The prompt's ll_01 button closes it and opens login, as does the header's ll_01 below
        // while signed out.
        prompt.findViewById(R.id.ll_01).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginActivity.class.getName(), started());
        header(main).findViewById(R.id.ll_01).performClick();
        assertEquals(LoginActivity.class.getName(), started());

        // After sign-in, the greeting ends with the last four digits of the phone (0101), and the
        // same header button now opens the personal centre.
        Backend.signIn("13800000101");
        home.pause().resume();
        assertEquals("Hi,用户0101,您好!", text(header(main), R.id.tv_name));
        assertEquals("个人中心", text(header(main), R.id.tv_login));
        lv.performItemClick(null, 2, 0);
        assertEquals(ChooseSubjectSystemActivity.class.getName(), started());
        header(main).findViewById(R.id.ll_01).performClick();
        assertEquals(PersonalActivity.class.getName(), started());
    }

    @Test
    public void updateDialogDownloadsOrCancels() throws Exception {
        // On open, the update dialog is a CustomDialog, and view_shadow stays visible behind it
        // until the dialog closes.
        MainActivity main = home().get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CustomDialog && update.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_shadow).getVisibility());
        // The positive button only closes the dialog and hides the shadow; no download follows.
        update.findViewById(R.id.tv_dialog_positive).performClick();
        assertFalse(update.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.view_shadow).getVisibility());

        // A second home screen shows the dialog again; its negative button starts the download,
        // which ends with a ProgressDialog at 100 that has closed.
        main = home().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_negative).performClick();
        Backend.idleUntil("the download", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        // The file saved in the external cache must match the bytes the backend serves from the
        // test resources, byte for byte.
        File apk = new File(main.getExternalCacheDir(), "xgk-update.apk");
        byte[] served = getClass().getResourceAsStream("/backend/xgk-update.apk").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void noUpdateDialogWhenServerVersionIsNotAbove() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionCode is raised to 2 before home opens; with the server's version
        // not above it, no dialog appears at all.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
