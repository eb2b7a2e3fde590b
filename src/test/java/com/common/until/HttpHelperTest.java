/*
 * Exercises the app's network layer through a small activity that forwards to BaseActivity's
 * request and upload helpers and exposes a copy of its TaskList. Each test builds a NetWorkTask
 * with a Result callback. It then pumps the main looper with Ui.waitFor until either callback
 * field is set. setUp resets the stub server and builds a fresh activity before every test. The
 * tests cover a form login, a missing address, a closed port, an upload whose returned address is
 * fetched back, and cancellation when the activity is destroyed.
 */
package com.common.until;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer, as every screen uses it: BaseActivity.doHttpRequest / doHttpUploadFile against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * Concrete BaseActivity with empty title and view hooks, so the tests can reach its protected
     * network helpers and TaskList.
     */
    public static class Probe extends BaseActivity<AgtApp> {
        @Override
        protected void initTitle(CustomTitleBar titleBar) {
        }

        @Override
        protected void initView(RelativeLayout contentView) {
        }

        void send(NetWorkTask task) {
            doHttpRequest(task);
        }

        void upload(NetWorkTask task) {
            doHttpUploadFile(task);
        }

        /**
         * Returns a snapshot copy; the cancellation test reads index 0 right after its single send
         * on a fresh activity.
         */
        List<AsyncTask<?, ?, ?>> tasks() {
            return new ArrayList<AsyncTask<?, ?, ?>>(TaskList);
        }
    }

    /** What the callback was handed. */
    static class Result implements NetWorkTask.OnTaskDoneCallBack {
        String success;
        String failure;
        /**
         * Set only by the success callback, recording whether it ran on the main looper's thread.
         */
        boolean onMainThread;

        @Override
        public void onTaskDoneSucess(String rawRes, int id, String tag) {
            success = rawRes;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onTaskDoneFail(String rawRes, int id, String tag) {
            failure = rawRes;
        }

        /**
         * True once either callback has stored a non-null string; a callback handed null would
         * leave it false, and Ui.waitFor would fail after 15 seconds.
         */
        boolean done() {
            return success != null || failure != null;
        }
    }

    private ActivityController<Probe> controller;

    @Before
    public void setUp() {
        // Restores the stub server's starting data, so a login or upload made in one test does not
        // leak into the next.
        Ui.freshServer();
        controller = Robolectric.buildActivity(Probe.class).setup();
    }

    /**
     * Sends a form request with id 1 and an empty tag, with keys and values as parallel arrays,
     * and blocks until a callback fires.
     */
    private Result request(String url, String[] keys, String[] values) {
        Result r = new Result();
        controller.get().send(new NetWorkTask(1, "", url, keys, values, r));
        Ui.waitFor("the reply", r::done);
        return r;
    }

    @Test
    public void formPostReachesTheServerAndTheBodyComesFirstOnTheMainThread() throws Exception {
        Result r = request(AgtUrl.LOGIN, new String[]{"user_login_name", "user_login_pwd"},
                new String[]{"13800000002", "123456"});
        assertNull(r.failure);
        assertTrue(r.onMainThread);
        JSONObject body = new JSONObject(r.success);
        assertEquals("1", body.getString("status"));
        assertEquals("小李", body.getJSONObject("resultInfos").getString("user_nick"));

        // a null value goes empty, and keys without values are left out
        Result wrong = request(AgtUrl.LOGIN, new String[]{"user_login_name", "user_login_pwd", "extra"},
                new String[]{"13800000002", null});
        // A null password still yields an answer, with status "0", so it arrives through
        // onTaskDoneSucess rather than onTaskDoneFail.
        assertEquals("0", new JSONObject(wrong.success).getString("status"));
    }

    @Test
    public void failingOrUnreachableServerReachesOnTaskDoneFail() throws Exception {
        Result missing = request(AgtUrl.HOME_URL + "no_such.action", new String[0], new String[0]);
        assertNull(missing.success);
        // Passing the failure text as the assertion message shows what actually arrived if it
        // lacks the phrase.
        assertTrue(missing.failure, missing.failure.contains("no such address"));

        int closedPort;
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Result unreachable = request("http://127.0.0.1:" + closedPort + "/agt/x.action", new String[0], new String[0]);
        assertNull(unreachable.success);
        assertTrue(unreachable.failure.length() > 0);
    }

    @Test
    public void uploadAnswersAnAddressThatServesTheSameBytes() throws Exception {
        byte[] bytes = new byte[3000];
        // Byte i holds i*7 truncated to eight bits, for example index 40 gives 280, stored as 24,
        // so a shifted or cut-short copy fails the comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        Result r = new Result();
        controller.get().upload(new NetWorkTask(1, "", AgtUrl.UPLOAD_IMAGE,
                new String[]{"file1"}, new String[]{file.getPath()}, r));
        Ui.waitFor("the upload", r::done);
        // The server answers the stored file's address in resultMap.message; reading it back
        // checks that all 3000 bytes survived unchanged.
        String url = new JSONObject(r.success).getJSONObject("resultMap").getString("message");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void unfinishedRequestsAreCancelledWhenTheActivityIsDestroyed() throws Exception {
        // A bound socket that never answers keeps the request pending, so it is still running when
        // the activity is destroyed.
        try (ServerSocket silent = new ServerSocket(0)) {
            Result r = new Result();
            controller.get().send(new NetWorkTask(1, "", "http://127.0.0.1:" + silent.getLocalPort() + "/agt/x.action",
                    new String[0], new String[0], r));
            AsyncTask<?, ?, ?> task = controller.get().tasks().get(0);
            controller.pause().stop().destroy();
            assertTrue(task.isCancelled());
            // Letting 300 ms of looper and real time pass checks that the cancelled task hands
            // nothing to either callback afterwards.
            Ui.settle(300);
            assertFalse(r.done());
        }
    }
}
