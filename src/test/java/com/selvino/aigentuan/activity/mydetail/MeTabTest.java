package com.selvino.aigentuan.activity.mydetail;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONObject;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** M1: the Me tab's summary from the server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void summary() {
        Ui.freshServer();
        Store.find("coupons", "stock_code", "AGT50OFF").put("user_id", "2");
        MainActivity main = meTab("13800000002");
        Ui.waitFor("summary", () -> Ui.text(main, R.id.tv_me_name).equals("小李"));
        assertEquals("300元", Ui.text(main, R.id.tv_my_money));
        assertEquals("1张", Ui.text(main, R.id.tv_my_coupon));
        ImageView avatar = (ImageView) Ui.view(main, R.id.ci_my_icon);
        Ui.waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10) == 0xffc62828);
    }

    /** Logs in with the seeded password and taps the 我 tab. */
    static MainActivity meTab(String account) {
        MainActivity main = Ui.logIn(account, "123456");
        Ui.check(main, R.id.rb_me);
        return main;
    }

    /** Logs in, taps the 我 tab, waits for its summary, taps the entry there and returns the screen it opens. */
    static <T extends Activity> T open(String account, int entry, Class<T> screen) {
        MainActivity main = meTab(account);
        Ui.waitFor("summary", () -> !Ui.text(main, R.id.tv_my_money).isEmpty());
        Ui.click(main, entry);
        return Ui.next(main, screen);
    }

    /** Calls the server, with the session the app holds, as another part of the app does; returns the reply. */
    static JSONObject call(MainActivity main, String action, String... kv) throws Exception {
        String[] params = Arrays.copyOf(kv, kv.length + 2);
        params[kv.length] = "sessionid";
        params[kv.length + 1] = main.app.getSessionId();
        JSONObject reply = new JSONObject(Ui.get(AgtUrl.HOME_URL + action, params));
        assertEquals(reply.toString(), 1, reply.getInt("status"));
        return reply;
    }
}
