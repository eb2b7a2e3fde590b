/*
 * Before each test the More page is opened from the Me tab for user 2. The tests then cover the
 * about pages and FAQ answer, feedback, taps made before the about pages arrive, and signing out.
 * The fields are set in openMore, and JUnit makes a new instance for each test, so every test
 * starts on its own fresh More page.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.SplashActivity;
import com.selvino.aigentuan.activity.regandlogin.LoginActivity;
import com.selvino.aigentuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M14, M15: the More page and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Kept so signOut can check that the Main screen is finished as well.
     */
    private MainActivity main;
    private MyMoreActivity more;
    private ListView items;

    @Before
    public void openMore() {
        Ui.freshServer();
        main = MeTabTest.meTab("13800000002");
        Ui.click(main, R.id.rl_me_more);
        more = Ui.next(main, MyMoreActivity.class);
        items = (ListView) Ui.view(more, R.id.lv_my_more);
    }

    @Test
    public void pages() {
        // more.rows stays null until the about pages arrive, and taps made before then start
        // nothing.
        Ui.waitFor("about pages", () -> more.rows != null);
        Ui.tapRow(items, "平台介绍");
        assertTrue(Ui.text(Ui.next(more, MyMore1Activity.class), R.id.tv_more_plat_intro).startsWith("爱跟团是为跟团游客和导游打造的手机平台"));
        Ui.tapRow(items, "商务合作");
        assertTrue(Ui.text(Ui.next(more, MyMore4Activity.class), R.id.tv_more_biz_intro).startsWith("旅行社、酒店和景区如需合作"));

        Ui.tapRow(items, "常见问题");
        MyMore2Activity faq = Ui.next(more, MyMore2Activity.class);
        // FAQ rows are matched by their full numbered question text.
        Ui.tapRow((ListView) Ui.view(faq, R.id.lv_my_more2), "2.忘记密码怎么办？");
        MyMoreQuestionActivity answer = Ui.next(faq, MyMoreQuestionActivity.class);
        assertEquals("2.忘记密码怎么办？", Ui.text(answer, R.id.tv_question_title));
        assertEquals("答：在登录页点“找回密码”，用注册时的手机号或邮箱获取验证码后设置新密码。", Ui.text(answer, R.id.tv_question_answer));

        Ui.tapRow(items, "用户反馈");
        MyMore3Activity feedback = Ui.next(more, MyMore3Activity.class);
        Ui.type(feedback, R.id.et_yijian_fankui, "希望能在行程页显示天气。");
        Ui.click(feedback, R.id.btn_yijian_fankui);
        Ui.toast("提交成功");
        // The feedback is stored against user 2, the logged-in account.
        assertEquals("希望能在行程页显示天气。", Store.find("feedbacks", "user_id", "2").get("feedback_content"));
    }

    /** The server answers nothing while the test holds its store, so the taps come before the about pages arrive. */
    @Test
    public void tapBeforePagesArrive() {
        // A second More page, opened inside the lock so its about pages cannot arrive before the
        // taps below.
        MyMoreActivity early;
        // The block must end before the wait below, or rows would never be set while the lock is
        // held.
        synchronized (Store.class) {
            Ui.click(main, R.id.rl_me_more);
            early = Ui.next(main, MyMoreActivity.class);
            ListView list = (ListView) Ui.view(early, R.id.lv_my_more);
            Ui.tapRow(list, "平台介绍");
            Ui.tapRow(list, "商务合作");
            // Neither tap started a screen, so taps made without the pages are dropped.
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        Ui.waitFor("about pages", () -> early.rows != null);
        // Once the pages have arrived, the same row opens its page.
        Ui.tapRow((ListView) Ui.view(early, R.id.lv_my_more), "平台介绍");
        Ui.next(early, MyMore1Activity.class);
    }

    @Test
    public void signOut() {
        Ui.click(more, R.id.btn_sign_out);
        Ui.toast("退出成功");
        Ui.next(more, LoginActivity.class);
        // Signing out finishes Main too and removes every server session of user 2.
        assertTrue(main.isFinishing());
        assertTrue(Store.where("sessions", "user_id", "2").isEmpty());
        // With the guide marked as seen, the splash goes straight on. Landing on the login screen
        // with an empty password shows that no stored login survived.
        PrefUtils.setBoolean(more, "is_user_guide_showed", true);
        LoginActivity login = Ui.next(Ui.launch(SplashActivity.class), LoginActivity.class);
        assertEquals("", Ui.text(login, R.id.et_login_password));
    }
}
