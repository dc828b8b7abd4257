package com.syrorex.gaozhongapp.xgk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cyf.nfcproject.tools.SPTools;
import com.syrorex.gaozhongapp.xgk.activity.main.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
