package com.syrorex.gaozhongapp.xgk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cyf.nfcproject.tools.SPTools;
import com.syrorex.gaozhongapp.xgk.activity.main.LoginActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in (stubs/server) on the port that the build's settings point the app
 * at, and waits for its answers, which NetTools hands to the main looper.
 */
public final class Backend {
    private static backend.Server server;

    private Backend() {
    }

    public static synchronized backend.Server start() {
        if (server == null) {
            server = backend.Server.start(Integer.getInteger("xgk.server.port", 18089));
        }
        return server;
    }

    /**
     * Signs in through LoginActivity as a user does: asks for a code, types the one the server
     * printed, and waits until the app has stored the user. Returns the closed login screen.
     */
    public static LoginActivity signIn(String phone) {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        idleUntil("the code", () -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.tv_submit).performClick();
        idleUntil("the sign-in", login::isFinishing);
        if (!(boolean) SPTools.INSTANCE.get(RuntimeEnvironment.getApplication(), "isLogin", false)) {
            throw new AssertionError("not signed in");
        }
        return login;
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until none of the app's requests is in flight and nothing is due on
     * it. Each test ends with this: the answer to a request still in flight when a test ends is
     * handed to the main looper of the next test, where it would pass for an answer of that test.
     */
    public static void settle() {
        Dispatcher calls = calls();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still in flight at the end of the test");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The calls of the one HTTP client that all of the app's NetTools requests go through. */
    private static Dispatcher calls() {
        try {
            Field client = com.zhy.http.okhttp.request.RequestCall.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
