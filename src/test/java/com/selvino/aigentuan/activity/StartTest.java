/*
 * Drives the app's start and main screen through the Ui helpers. Covered are SplashActivity's
 * routing to the guide, login or main screen, the three tab radio buttons and the fragments they
 * show, the double-back exit, and the forced log-out when the same account logs in elsewhere.
 * Routing depends on the guide flag in PrefUtils and on whether the stored account can still log
 * in against the stub server.
 */
package com.selvino.aigentuan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.fragment.MeFragment;
import com.selvino.aigentuan.fragment.MyTuanFragment;
import com.selvino.aigentuan.fragment.YouJiFragment;
import com.selvino.aigentuan.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1, S3, S9, S10: the app's start (SplashActivity, the guide) and the main screen's tabs, exit and forced log-out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideOnce() {
        GuideActivity guide = Ui.next(Ui.launch(SplashActivity.class), GuideActivity.class);
        Ui.click(guide, R.id.btn_guide_start);
        Ui.next(guide, LoginActivity.class);
        // A second launch must skip the guide and go straight to LoginActivity once the guide's
        // start button has been tapped.
        Ui.next(Ui.launch(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void storedAccountLogsInSilently() {
        Ui.freshServer();
        Ui.logIn("13800000001", "123456");
        // The guide flag is set by hand so that the splash takes the stored-account path instead
        // of showing the guide.
        PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "is_user_guide_showed", true);
        SplashActivity splash = Ui.launch(SplashActivity.class);
        Ui.next(splash, MainActivity.class);
        assertNull("no real-name prompt", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // With chat_groups.action refused, the silent login must fail with a toast and fall back
        // to LoginActivity; Ui.refusing restores the route afterwards.
        Ui.refusing("chat_groups.action", () -> {
            Ui.next(Ui.launch(SplashActivity.class), LoginActivity.class);
            Ui.toast("登录失败");
        });

        // Changing the password on the server makes the saved credentials stale, so the splash
        // again ends on LoginActivity.
        Store.userByLogin("13800000001").put("user_login_pwd", "changed");
        Ui.next(Ui.launch(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        Ui.freshServer();
        MainActivity main = Ui.logIn("13800000002", "123456");
        assertTrue(((RadioButton) Ui.view(main, R.id.rb_mytuan)).isChecked());
        assertTrue(shown(main) instanceof MyTuanFragment);
        assertEquals("爱跟团", Ui.text(main, R.id.tv_title_bar_center));
        Ui.check(main, R.id.rb_youji);
        assertTrue(shown(main) instanceof YouJiFragment);
        assertEquals("游记", Ui.text(main, R.id.tv_title_bar_center));
        Ui.check(main, R.id.rb_me);
        assertTrue(shown(main) instanceof MeFragment);
        assertEquals(View.GONE, main.titleBar.getVisibility());
        Ui.check(main, R.id.rb_mytuan);
        assertTrue(shown(main) instanceof MyTuanFragment);

        // The first back press only shows a toast. The second calls System.exit, which the
        // SecurityManager below turns into an exception so the test JVM keeps running.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        Ui.toast("再按一次退出程序");
        assertFalse(main.isFinishing());
        // checkPermission is a no-op so that installing the manager blocks nothing but exit; the
        // finally block removes it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> main.dispatchKeyEvent(back));
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing when the exit call throws, so finish is called before
        // the exit attempt.
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameAccountElsewhereSendsBackToLogin() throws Exception {
        Ui.freshServer();
        MainActivity main = Ui.logIn("13800000002", "123456");
        // A second MainActivity, created and destroyed, checks that a destroyed screen no longer
        // reacts to the forced log-out.
        MainActivity gone = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        // Posting to chat_login.action as agt0002 logs the same account in from another client,
        // which the running main screen must answer with a toast and a return to login.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("agt.home_url") + "chat_login.action").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=agt0002&password=123456".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        Ui.toast("帐号在其他设备登陆");
        Ui.next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull("the destroyed screen is no longer told", shadowOf(gone).getNextStartedActivity());
    }

    /** Taps a tab (a radio button, which has no click listener of its own). */
    private static Object shown(MainActivity main) {
        // Returns whichever fragment currently sits in the fl_content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
}
