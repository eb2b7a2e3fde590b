/*
 * Places an order for user 1 through the same server action the app uses, then finds it in the
 * order list from the Me tab with its price and date. It opens the order's detail screen and
 * checks the album and price fields. A long-press deletes the order, which must empty both the
 * list and the store.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.DialogInterface;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M12: my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Test
    public void listOpenDelete() throws Exception {
        Ui.freshServer();
        MainActivity main = MeTabTest.meTab("13800000001");
        // The order totals 39 and uses travel 1's main photo as its cover, with an empty coupon
        // code.
        MeTabTest.call(main, "order_commitByApp.action", "user_id", "1", "group_code", "100001", "travel_id", "1", "album_id", "1",
                "id", "1", "order_num", "1", "order_total_price", "39", "get_goods_name", "王明", "get_goods_phone", "13800000001",
                "stock_code", "", "get_goods_address", "云南省昆明市五华区东风西路1号", "goods_cover",
                (String) Store.find("travels", "travel_id", "1").get("travel_main_photo"), "goods_cover_desc", "洱海",
                "goods_back_cover", "", "goods_back_desc", "");
        // The list shows the order's date as the first ten characters of create_date with dashes
        // turned to dots, so yyyy-MM-dd… becomes yyyy.MM.dd.
        String when = ((String) Store.find("orders", "user_id", "1").get("create_date")).substring(0, 10).replace('-', '.');
        Ui.click(main, R.id.rl_my_order);
        MyOrderActivity orders = Ui.next(main, MyOrderActivity.class);
        ListView rows = (ListView) Ui.view(orders, R.id.lv_my_order);
        assertTrue(Ui.texts(Ui.row(rows, "大理洱海一日")).containsAll(List.of("¥39", when)));
        Ui.tapRow(rows, "大理洱海一日");
        MyOrderDetailActivity one = Ui.next(orders, MyOrderDetailActivity.class);
        assertEquals("精装旅行相册", Ui.text(one, R.id.tv_my_order_album_title));
        assertEquals("20cm×20cm", Ui.text(one, R.id.tv_my_order_album_size));
        assertEquals("3/39", Ui.text(one, R.id.tv_my_order_size_price));
        assertEquals("¥39", Ui.text(one, R.id.tv_my_order_total_price));

        Ui.longPressRow(rows, "大理洱海一日");
        // Unlike the message list, this dialog deletes on its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.toast("删除成功");
        Ui.waitFor("order gone", () -> rows.getCount() == 0);
        assertTrue(Store.where("orders", "user_id", "1").isEmpty());
    }
}
