/*
 * Drives the coupon flow for account 13800000002 from the Me tab: an empty list, then adding a
 * coupon by code, where an unknown code is refused before a known one is accepted. After the add
 * screen hands its result back, the new row is checked in the list and the store.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M9: my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void addByCode() {
        Ui.freshServer();
        MyCouponActivity coupons = MeTabTest.open("13800000002", R.id.ll_me_coupon, MyCouponActivity.class);
        Ui.toast("你没有优惠券");
        Ui.click(coupons, R.id.tv_title_add_coupon);
        CouponAddActivity add = Ui.next(coupons, CouponAddActivity.class);
        Ui.type(add, R.id.et_add_coupon_num, "AGT99XYZ");
        Ui.click(add, R.id.tv_title_finish);
        Ui.toast("优惠券不存在");
        Ui.type(add, R.id.et_add_coupon_num, "AGT50OFF");
        Ui.click(add, R.id.tv_title_finish);
        Ui.toast("添加成功");
        Ui.result(coupons, add);
        // The row is found by the coupon code and must also show the date 2027-12-31.
        assertTrue(Ui.texts(Ui.row((ListView) Ui.view(coupons, R.id.lv_my_coupon), "AGT50OFF")).contains("2027-12-31"));
        // The store now ties the code to user 2, the id LoginTest shows this phone number logs in
        // as.
        assertEquals("2", Store.find("coupons", "stock_code", "AGT50OFF").get("user_id"));
    }
}
