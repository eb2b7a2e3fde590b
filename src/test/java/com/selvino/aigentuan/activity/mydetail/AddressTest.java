/*
 * Tests the delivery address screens, reached from My Details and from order checkout. The first
 * test seeds one address for user 2 with default_flag 2, adds a second through the form and its
 * area picker, then moves the default badge and deletes one address. The second test starts with
 * no address, adds one and picks it for an order, and the choice lands in the static
 * TravelOrderActivity.goodsName. backTo replays the restart and resume the list receives when the
 * form finishes.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.ui.spinnerwheel.AbstractWheel;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.travel.TravelOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M8: my delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void addSetDefaultDelete() {
        Ui.freshServer();
        // default_flag 2 marks this address as the default, as the badge check below confirms.
        Store.insert("addresses", "id", "900", "user_id", "2", "get_goods_name", "李华", "get_goods_phone", "13800000002",
                "at_area", "北京省北京市朝阳区", "at_street", "建国路", "at_address", "1号", "post_code", "", "default_flag", "2");
        MyDetailsActivity details = MeTabTest.open("13800000002", R.id.ci_my_icon, MyDetailsActivity.class);
        Ui.click(details, R.id.ll_my_detail_adderss);
        ChangeAddressActivity list = Ui.next(details, ChangeAddressActivity.class);
        Ui.row((ListView) Ui.view(list, R.id.lv_change_address), "李华");
        Ui.click(list, R.id.tv_title_add_address);
        ChangeAddress2Activity form = Ui.next(list, ChangeAddress2Activity.class);
        fill(form);
        Ui.click(form, R.id.tv_address_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AbstractWheel) picker.findViewById(R.id.wheel_selecter_3)).setCurrentItem(2);
        assertTrue(picker.findViewById(R.id.ok_btn).performClick());
        assertEquals("广东省广州市海珠区", Ui.text(form, R.id.tv_address_area));
        Ui.click(form, R.id.btn_address_finish);
        Ui.toast("保存成功");
        backTo(list, form);

        ListView rows = (ListView) Ui.view(list, R.id.lv_change_address);
        assertTrue(Ui.texts(Ui.row(rows, "王芳")).contains("广东省广州市海珠区新港中路"));
        // The new address is not made the default; the seeded address keeps the badge.
        assertFalse(isDefault(rows, "王芳"));
        assertTrue(isDefault(rows, "李华"));
        Ui.longPressRow(rows, "王芳");
        // Item 0 of the long-press menu sets the default, and item 1 deletes the address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Ui.toast("设置成功");
        Ui.waitFor("badge moved", () -> isDefault(rows, "王芳") && !isDefault(rows, "李华"));
        Ui.longPressRow(rows, "李华");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Ui.toast("删除成功");
        Ui.waitFor("row gone", () -> rows.getChildCount() == 1);
        List<Map<String, Object>> kept = Store.where("addresses", "user_id", "2");
        assertEquals(1, kept.size());
        assertEquals("王芳", kept.get(0).get("get_goods_name"));
    }

    @Test
    public void addWhileChoosingForOrder() {
        Ui.freshServer();
        // goodsName is static, so it is cleared first; otherwise a value left by another test
        // could pass the final check.
        TravelOrderActivity.goodsName = null;
        MeTabTest.meTab("13800000002");
        // The extra activity=1 opens the list in choosing mode, where tapping a row passes it to
        // the order and closes the list.
        ChangeAddressActivity chooser = Ui.launch(ChangeAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class).putExtra("activity", "1"));
        Ui.toast("你没有收货地址，请新增");
        Ui.click(chooser, R.id.tv_title_add_address);
        ChangeAddress2Activity form = Ui.next(chooser, ChangeAddress2Activity.class);
        fill(form);
        ((TextView) Ui.view(form, R.id.tv_address_area)).setText("广东省广州市海珠区");
        Ui.click(form, R.id.btn_address_finish);
        Ui.toast("保存成功");
        backTo(chooser, form);
        Ui.tapRow((ListView) Ui.view(chooser, R.id.lv_change_address), "王芳");
        assertTrue(chooser.isFinishing());
        assertEquals("王芳", TravelOrderActivity.goodsName);
    }

    /** Types 王芳's name, phone, house and street into the address form. */
    private static void fill(ChangeAddress2Activity form) {
        Ui.type(form, R.id.et_address_username, "王芳");
        Ui.type(form, R.id.et_address_phone, "13900000003");
        Ui.type(form, R.id.et_address_detail, "3栋201");
        Ui.type(form, R.id.tv_address_street, "新港中路");
    }

    /** The form closes by itself, starting nothing, and the list below it comes back to the front. */
    private static void backTo(ChangeAddressActivity list, ChangeAddress2Activity form) {
        Ui.waitFor("form closed", form::isFinishing);
        assertNull(shadowOf(form).getNextStartedActivity());
        // Restart and resume are called by hand so the list runs its return path and reloads its
        // rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        Ui.resume(list);
    }

    private static boolean isDefault(ListView rows, String name) {
        // A row counts as the default when its badge image is visible.
        return Ui.row(rows, name).findViewById(R.id.iv_address_detail_default).getVisibility() == View.VISIBLE;
    }
}
