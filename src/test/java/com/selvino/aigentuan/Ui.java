package com.selvino.aigentuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the replacement server, and a user's taps and reads on the screens the app opens. */
public final class Ui {
    private Ui() {
    }

    /** Starts stubs/server once (the app's settings point at it) and gives it its starting data again. */
    public static void freshServer() {
        try {
            Server.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Server.reset();
    }

    /** Runs the main looper, with real time passing for the network and timers, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the looper and real time run for a while (for what must not happen). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the activity starts another, opens that one as the system would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + intent[0].getComponent(), intent[0].getComponent().getClassName().equals(expected.getName()));
        return launch(expected, intent[0]);
    }

    /** Logs in on the app's log-in screen as a user does, and opens the main screen it goes on to. */
    public static MainActivity logIn(String account, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue("click on " + id, view(a, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View view(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    public static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** All texts shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** What the address answers: a page, or a server call with its key, value parameters sent in the query. */
    public static String get(String url, String... kv) {
        StringBuilder address = new StringBuilder(url);
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                address.append(i == 0 ? '?' : '&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL(address.toString()).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the latest alert dialog, which must ask this, with its positive button. */
    public static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cell of the 我的团 tab's grid (0 团队行程 ... 7 问卷调查) and opens the screen it starts. */
    public static <T extends Activity> T tapGrid(MainActivity main, int cell, Class<T> screen) {
        GridView grid = (GridView) view(main, R.id.mytuan_gridview);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        return next(main, screen);
    }
}
