package com.selvino.aigentuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.home.UseCameraActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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

    /** Taps a radio button (a tab of the main screen, a template…). */
    public static void check(Activity a, int id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of an activity that finished to the one that started it for a result, as the system does. */
    public static void result(Activity parent, Activity child) {
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a picture (1200 x 900 pixels) into the device's Pictures folder, where the image selector looks. */
    public static void picture() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            assertTrue(dir.isDirectory() || dir.mkdirs());
            ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "picture.png"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a file that is no picture where the image selector finds pictures, and makes decoding it fail as on a device. */
    public static void notAPicture() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Files.write(new File(dir, "picture.png").toPath(), "no picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /** Taps the picture slot and picks the first picture in the image selector it opens. */
    public static void pickPicture(Activity a, int slot) {
        click(a, slot);
        Activity selector = next(a, ImageSelectorActivity.class);
        find(selector.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        result(a, selector);
    }

    /** Picks a picture for the slot as pickPicture does and waits until it is uploaded. */
    public static void uploadPicture(Activity a, int slot) {
        ShadowToast.reset();
        pickPicture(a, slot);
        toast("上传成功");
    }

    /** Returns to the activity as the system does when the one above it has finished: pauses and resumes it. */
    public static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    /** The row of the list at this position (headers counted) as the list shows it. */
    public static View row(ListView list, int position) {
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** The texts of each row of the list below its headers, one string a row. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) out.add(String.join(" ", texts(row(list, i))));
        return out;
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void longPressRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows a row with this text and returns that row. */
    public static View row(ListView list, String text) {
        View[] found = new View[1];
        waitFor("a row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the list's row with this text. */
    public static void tapRow(ListView list, String text) {
        tapRow(list, list.getPositionForView(row(list, text)));
    }

    /** Long-presses the list's row with this text. */
    public static void longPressRow(ListView list, String text) {
        longPressRow(list, list.getPositionForView(row(list, text)));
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

    /** The first text view or button under root that shows this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Mounts the SD card and the device's media scanner, which the platform asks about a camera's output file. */
    public static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The media scanner: it answers a file's own address. */
    public static class MediaScanner extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The camera screen that `from` has just started takes this picture, as the system camera would, and hands it back. */
    public static void takePicture(Activity from, byte[] picture) throws IOException {
        UseCameraActivity camera = next(from, UseCameraActivity.class);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        result(from, camera);
    }

    /** Runs the body while the server refuses every call to this address, as when that service fails. */
    @SuppressWarnings("unchecked")
    public static void refusing(String address, Runnable body) {
        Map<String, Server.Handler> routes;
        try {
            Field f = Server.class.getDeclaredField("ROUTES");
            f.setAccessible(true);
            routes = (Map<String, Server.Handler>) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Server.Handler handler = routes.put(address, req -> {
            throw Server.fail("服务器错误");
        });
        try {
            body.run();
        } finally {
            routes.put(address, handler);
        }
    }
}
