/*
 * Registers a user by phone and by e-mail from the log-in screen, then logs the new account in. It
 * checks the password-length and agreement refusals, and that the code replies never carry the
 * code. It also checks that the agreement text loads. registerAndLogIn runs the full path for
 * either page with its field ids, and getCode presses the code button on the right page. Codes are
 * read from the store's codes table because the replies hold none.
 */
package com.selvino.aigentuan.activity.regandlogin;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.mydetail.ChangeNameActivity;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S5, S6, S7: register by phone or e-mail from the log-in screen, and read the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        Ui.freshServer();
    }

    @Test
    public void registerByPhone() {
        // Each argument is the phone page's own id for the tab, account, two passwords, code,
        // agreement box and submit button.
        registerAndLogIn(R.id.tv_reg_tab_phone, "13900000003", R.id.et_reg_phone_num, R.id.et_reg_phone_pwd,
                R.id.et_reg_phone_pwd2, R.id.et_reg_phone_anthcode, R.id.cbx_reg_phone, R.id.btn_phone_register);
        assertEquals("13900000003", Store.userByLogin("13900000003").get("user_phone"));
    }

    @Test
    public void registerByEmail() {
        registerAndLogIn(R.id.tv_reg_tab_email, "traveller@example.com", R.id.et_reg_email, R.id.et_reg_email_pwd,
                R.id.et_reg_email_pwd2, R.id.et_reg_email_anthcode, R.id.cbx_reg_email, R.id.btn_email_register);
        assertEquals("traveller@example.com", Store.userByLogin("traveller@example.com").get("emails"));
    }

    @Test
    public void phoneRegistrationMistakes() {
        RegisterActivity reg = Ui.launch(RegisterActivity.class);
        Ui.type(reg, R.id.et_reg_phone_num, "13900000003");
        // The code is requested first, so the next refusal comes from the five-character password.
        getCode(reg, R.id.et_reg_phone_num);
        Ui.type(reg, R.id.et_reg_phone_pwd, "abc12");
        Ui.type(reg, R.id.et_reg_phone_pwd2, "abc12");
        Ui.click(reg, R.id.btn_phone_register);
        // Five characters are refused, and the six-character abc123 gets past this check.
        Ui.toast("请输入不少于6位的密码");
        Ui.type(reg, R.id.et_reg_phone_pwd, "abc123");
        Ui.type(reg, R.id.et_reg_phone_pwd2, "abc123");
        Ui.type(reg, R.id.et_reg_phone_anthcode, (String) Store.find("codes", "login", "13900000003").get("code"));
        Ui.click(reg, R.id.btn_phone_register);
        // The agreement box is never ticked in this test, so registration stops there and no user
        // is created.
        Ui.toast("你还没有同意协议，请同意。");
        assertNull(Store.userByLogin("13900000003"));
    }

    @Test
    public void codeRepliesHoldNoCode() throws Exception {
        // Both code actions must reply with the sent message and no code field.
        for (String url : new String[]{AgtUrl.REG_BY_PHONE_AUTHCODE, AgtUrl.REG_BY_EMAILS_AUTHCODE}) {
            JSONObject reply = new JSONObject(Ui.get(url, "user_login_name", "13900000003", "type", "1"));
            assertEquals("验证码已发送", reply.getString("desc"));
            assertFalse(reply.toString(), reply.has("code"));
        }
    }

    @Test
    public void agreementShows() {
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.click(login, R.id.tv_mianfei_zhuce);
        RegisterActivity reg = Ui.next(login, RegisterActivity.class);
        Ui.click(reg, R.id.tv_reg_phone_xieyi);
        XieyiActivity xieyi = Ui.next(reg, XieyiActivity.class);
        // The agreement text arrives later, so the test waits for it.
        Ui.waitFor("the agreement", () -> Ui.text(xieyi, R.id.tv_xieyi).startsWith("欢迎注册爱跟团"));
    }

    /**
     * From the log-in screen: the page's tab, a code for the account, the form sent; then log in with the account
     * (Main opens, and the new user, who has no real name yet, is asked for it).
     */
    private static void registerAndLogIn(int tab, String account, int accountId, int pwdId, int pwd2Id, int codeId,
                                         int agreeId, int registerId) {
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.click(login, R.id.tv_mianfei_zhuce);
        RegisterActivity reg = Ui.next(login, RegisterActivity.class);
        // The tab chooses the phone or e-mail page, and the remaining ids belong to that page.
        Ui.click(reg, tab);
        Ui.type(reg, accountId, account);
        Button getCode = getCode(reg, accountId);
        // Once a code is sent, the button is disabled and shows a countdown of digits followed by
        // 秒.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+秒"));
        Ui.type(reg, pwdId, "abc123");
        Ui.type(reg, pwd2Id, "abc123");
        // Ticks the agreement, so the only fault left is the wrong code.
        Ui.view(reg, agreeId).performClick();
        Ui.type(reg, codeId, "wrong");
        Ui.click(reg, registerId);
        Ui.toast("验证码错误");
        // A wrong code creates no user.
        assertNull(Store.userByLogin(account));
        Ui.type(reg, codeId, (String) Store.find("codes", "login", account).get("code"));
        Ui.click(reg, registerId);
        Ui.toast("注册成功");
        // Successful registration finishes the register screen, which leaves the log-in screen in
        // front.
        Ui.waitFor("back to Login", reg::isFinishing);

        Ui.type(login, R.id.et_login_account, account);
        Ui.type(login, R.id.et_login_password, "abc123");
        Ui.click(login, R.id.btn_login);
        // A new user has no real name, so login opens the name prompt and then Main.
        Ui.next(login, ChangeNameActivity.class);
        Ui.next(login, MainActivity.class);
    }

    /** Taps 获取验证码 on the page of the account field (both pages' buttons have one id); waits for the code to be sent. */
    private static Button getCode(RegisterActivity reg, int accountId) {
        // Searching from the account field's parent finds the button on that field's own page.
        Button b = (Button) ((View) Ui.view(reg, accountId).getParent()).findViewById(R.id.btn_reg_getcode);
        assertTrue(b.performClick());
        // Runs the main looper's queued work so the reply has been handled before the message is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Ui.toast("验证码已发送");
        return b;
    }
}
