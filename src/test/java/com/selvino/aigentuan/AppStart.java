package com.selvino.aigentuan;

import android.app.Activity;
import android.content.Intent;

import com.selvino.aigentuan.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test of a job): runs stubs/server and the app under Robolectric from its launcher,
 * SplashActivity with AgtApp, opens each screen the app starts for a while, and prints what the last one shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Ui.freshServer();
        Activity screen = Ui.launch(SplashActivity.class);
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            Ui.settle(100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
        for (String text : Ui.texts(screen.getWindow().getDecorView())) {
            if (!text.isEmpty()) System.out.println(text);
        }
    }
}
