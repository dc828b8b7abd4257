package com.syrorex.gaozhongapp.xgk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorex.gaozhongapp.xgk.activity.main.MainActivity;
import com.syrorex.gaozhongapp.xgk.activity.main.WelcomeActivity;
import com.syrorex.gaozhongapp.xgk.activity.personal.ChooseProvinceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric hosts the app. It opens the launcher screen as a user does, against the
 * backend stand-in on this machine, and prints the texts of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Backend.idleUntil("the home screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        show(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        // on a first run the home screen asks for the province, as a user sees it next
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            show(Robolectric.buildActivity(ChooseProvinceActivity.class, next).setup().get());
        }
    }

    /** Prints a screen's texts once the server's answers are in. */
    private static void show(Activity screen) {
        long until = System.currentTimeMillis() + 2000;
        Backend.idleUntil("the server's answers", () -> System.currentTimeMillis() > until);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
