package com.selvino.aigentuan.activity.regandlogin;

import android.view.View;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.SplashActivity;
import com.selvino.aigentuan.activity.mydetail.ChangeNameActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.fragment.MyTuanFragment;
import com.selvino.aigentuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S2, S4, S8: log in, the real-name prompt after it, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Ui.freshServer();
    }

    @Test
    public void logInByPhoneOrEmail() {
        MainActivity main = Ui.logIn("13800000002", "123456");
        Ui.toast("登录成功");
        // After login, Main shows MyTuanFragment in its content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MyTuanFragment);
        AgtApp app = (AgtApp) main.getApplication();
        assertEquals("2", app.getUserId_2());
        assertEquals("300", app.getCost());
        // The session id the app keeps maps to user 2 in the store.
        assertEquals("2", Store.find("sessions", "sessionid", app.getSessionId()).get("user_id"));

        // A second login in the same app replaces the user id and balance.
        Ui.logIn("guide@example.com", "123456");
        assertEquals("1", app.getUserId_2());
        assertEquals("500", app.getCost());

        // Changing the stored e-mail shows that login matches the address the store holds now.
        Store.userByLogin("member@example.com").put("emails", "member@example.org");
        Ui.logIn("member@example.org", "123456");
        assertEquals("2", app.getUserId_2());
    }

    @Test
    public void logInRefusals() {
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.click(login, R.id.btn_login);
        Ui.toast("请输入登录账号");
        // A ten-digit number fails the phone check before the password is looked at.
        Ui.type(login, R.id.et_login_account, "1380000000");
        Ui.click(login, R.id.btn_login);
        Ui.toast("请输入正确的手机号码");
        Ui.type(login, R.id.et_login_account, "13800000002");
        Ui.click(login, R.id.btn_login);
        Ui.toast("请输入登录密码");
        Ui.type(login, R.id.et_login_password, "654321");
        Ui.click(login, R.id.btn_login);
        Ui.toast("账号或密码错误");
        // No refusal opens another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userWithoutNameIsAskedForIt() {
        Map<String, Object> user = Store.userByLogin("13800000002");
        // An empty real name is what triggers the prompt after login.
        user.put("user_name", "");
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_login_account, "13800000002");
        Ui.type(login, R.id.et_login_password, "123456");
        Ui.click(login, R.id.btn_login);
        // Login starts the name prompt and then Main, so the prompt sits above Main.
        ChangeNameActivity ask = Ui.next(login, ChangeNameActivity.class);
        Ui.next(login, MainActivity.class);
        // The back button is hidden, so the prompt cannot be skipped.
        assertEquals(View.GONE, Ui.view(ask, R.id.ib_title_bar_back).getVisibility());
        Ui.click(ask, R.id.tv_title_save);
        Ui.toast("请输入名字");
        Ui.type(ask, R.id.et_detail_change_name, "李小华");
        Ui.click(ask, R.id.tv_title_save);
        Ui.toast("修改成功");
        assertTrue(ask.isFinishing());
        assertEquals("李小华", user.get("user_name"));

        // With the guide marked as seen, the next start via the splash opens only Main, and the
        // app already holds the new name.
        PrefUtils.setBoolean(RuntimeEnvironment.getApplication(), "is_user_guide_showed", true);
        SplashActivity splash = Ui.launch(SplashActivity.class);
        Ui.next(splash, MainActivity.class);
        assertNull("not asked again", shadowOf(splash).getNextStartedActivity());
        assertEquals("李小华", ((AgtApp) splash.getApplication()).getUserName());
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.click(login, R.id.tv_zhaohui_mima);
        ForgetPwdActivity forget = Ui.next(login, ForgetPwdActivity.class);
        Ui.type(forget, R.id.et_fgpwd_account, "13800000002");
        Ui.click(forget, R.id.btn_forgetpwd_getcode);
        Ui.toast("验证码已发送");
        Ui.type(forget, R.id.et_fgpwd_pwd, "654321");
        Ui.type(forget, R.id.et_fgpwd_pwd2, "654321");
        // A wrong code is refused and leaves the stored password unchanged.
        Ui.type(forget, R.id.et_fgpwd_authcode, "wrong");
        Ui.click(forget, R.id.btn_forgetpwd_login);
        Ui.toast("验证码错误");
        assertEquals("123456", Store.userByLogin("13800000002").get("user_login_pwd"));
        // The right code is read from the store's codes row for this account.
        Ui.type(forget, R.id.et_fgpwd_authcode, (String) Store.find("codes", "login", "13800000002").get("code"));
        Ui.click(forget, R.id.btn_forgetpwd_login);
        Ui.toast("密码找回成功");
        LoginActivity again = Ui.next(forget, LoginActivity.class);
        Ui.type(again, R.id.et_login_account, "13800000002");
        // After the reset the old password is refused and only the new one opens Main.
        Ui.type(again, R.id.et_login_password, "123456");
        Ui.click(again, R.id.btn_login);
        Ui.toast("账号或密码错误");
        Ui.type(again, R.id.et_login_password, "654321");
        Ui.click(again, R.id.btn_login);
        Ui.next(again, MainActivity.class);
    }
}
