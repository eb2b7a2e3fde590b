/*
 * Opens user 2's wallet from the Me tab and checks the 300 balance. The withdrawal form is refused
 * while the ID number is missing, then accepted. The accepted request is stored with the whole
 * balance as its amount and the card and ID as typed.
 */
package com.selvino.aigentuan.activity.mydetail;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** M10: my wallet and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balanceAndWithdrawal() {
        Ui.freshServer();
        MyMoneyActivity wallet = MeTabTest.open("13800000002", R.id.ll_me_money, MyMoneyActivity.class);
        assertEquals("300", Ui.text(wallet, R.id.tv_money));
        Ui.click(wallet, R.id.btn_get_pull_money);
        TakeMoneyActivity form = Ui.next(wallet, TakeMoneyActivity.class);
        // Fields and values pair by index, and the ID field is left out so the first submit is
        // refused.
        int[] fields = {R.id.card_host_et, R.id.ready_phone_et, R.id.bank_name_et, R.id.bank_subbranch_et, R.id.card_num_et};
        String[] values = {"李华", "13800000002", "中国银行", "昆明分行", "6217000000000000002"};
        for (int i = 0; i < fields.length; i++) Ui.type(form, fields[i], values[i]);
        Ui.click(form, R.id.submit_take_money);
        Ui.toast("请输入身份证号");
        // The refused submit stores no withdrawal.
        assertNull(Store.find("withdrawals", "user_id", "2"));
        Ui.type(form, R.id.ready_identity_et, "530102199001010022");
        Ui.click(form, R.id.submit_take_money);
        Ui.toast("提交成功");
        // The accepted submit goes back to Main.
        Ui.next(form, MainActivity.class);
        Map<String, Object> sent = Store.find("withdrawals", "user_id", "2");
        // The amount is the full balance, though no amount was typed.
        assertEquals("300", sent.get("ready_money_cost"));
        assertEquals("6217000000000000002", sent.get("card_num"));
        assertEquals("530102199001010022", sent.get("ready_identity"));
    }
}
