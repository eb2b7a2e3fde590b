/*
 * Shows the signed-in user's orders in a list, opens a detail screen for a tapped order, and
 * deletes an order after a long-press confirmation. initView inflates the layout, attaches the
 * adapter, then calls initData. initData posts the user id and session id to the order list
 * endpoint and hands the parsed rows to the adapter. A tap copies five fields of the row into
 * Intent extras for MyOrderDetailActivity. A confirmed long-press sends the order id to the delete
 * endpoint, and a successful delete calls initData again so the list is rebuilt from the server.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.DateUtils;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.CustomAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.OrderItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    /**
     * Builds the shared title bar with a back button routed to onClick and a fixed centre title.
     */
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        // 设置监听
        ib_title_bar_back.setOnClickListener(this);

        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("我的订单");
        // 将整个标题栏填充到容器中
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The adapter is created and attached before initData runs, since the list callback writes
        // its rows into this same adapter instance.
        this.setMyContentView(R.layout.activity_my_order);
        lv_my_order = (ListView) findViewById(R.id.lv_my_order);
        adapter = new MyOrderAdapter();
        lv_my_order.setAdapter(adapter);
        initData();
        initListener();
    }

    private void initListener() {
        //设置listview的点击事件
        lv_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in the adapter by position, so it reflects the last list
                // that initData loaded.
                OrderItem.RowsEntity item = adapter.getItem(position);
                String price = item.getPrice();
                String album_title = item.getAlbum_title();
                String album_size = item.getAlbum_size();
                String page_num = item.getPage_num();
                String order_total_price = item.getOrder_total_price();
                //携带信息
                Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
                // These keys must stay identical to the ones MyOrderDetailActivity reads; note
                // that page_num is sent under MyOderSize.
                intent.putExtra("MyOderTotalPrice", order_total_price);
                intent.putExtra("MyOderAlbumTitle", album_title);
                intent.putExtra("MyOderPrice", price);
                intent.putExtra("MyOderAlbumSize", album_size);
                intent.putExtra("MyOderSize", page_num);
                startActivity(intent);
            }
        });

        //设置长按事件，弹出dialog，确定否取消删除
        lv_my_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OrderItem.RowsEntity item = adapter.getItem(position);
                // Only the order id is kept, as final, so the dialog's button callback can still
                // use it after this method returns.
                final String order_id = item.getOrder_id();
                AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderActivity.this);
                builder.setTitle("删除信息");
                builder.setMessage("你确定要删除该订单？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder(order_id);
                    }
                });
                builder.show();
                // Returning true consumes the long-press, so the item click listener does not also
                // open the detail screen.
                return true;
            }
        });
    }

    private void deleteOrder(String order_id) {
        // The key and value arrays are paired by index: order_id goes with the row's id, and
        // sessionid goes with the app's current session.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "order_deleteByIdByApp.action", new String[]{"order_id", "sessionid"}, new String[]{order_id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    // The delete reply is read with org.json rather than Gson; status 1 means
                    // success, and desc is shown to the user in both branches.
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        showToast(desc);
                        //重新请求网络，刷新数据
                        initData();
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks status or desc is only logged; no
                    // toast is shown and the list is not refreshed.
                    e.printStackTrace();
                }
            }

            // A failed delete request does nothing here, and the list keeps its current rows.
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
            }
        }
        ));
    }

    private void initData() {
        // The list is requested with the id from getUserId_2 and the session id; this method runs
        // on start and again after each successful delete.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "order_getListByApp.action", new String[]{"user_id", "sessionid"}, new String[]{app.getUserId_2(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                //解析数据填充
                OrderItem orderItem = new Gson().fromJson(rawRes, OrderItem.class);
                // Here status is compared as the string "1", while the delete reply reads it as an
                // int; any other value shows the server's desc and leaves the adapter unchanged.
                if (orderItem.getStatus().equals("1")) {
                    List<OrderItem.RowsEntity> rows = orderItem.getRows();
                    //设置适配器数据
                    adapter.setData(rows);
                    // setData alone does not redraw the list; notifyDataSetChanged makes the
                    // ListView rebind its visible rows.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(orderItem.getDesc());
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Both fields are assigned in initView and are read by the listeners and the network
     * callbacks.
     */
    ListView lv_my_order;
    MyOrderAdapter adapter;

    /**
     * Adapter for order rows; it supplies only view creation and binding for each position.
     */
    class MyOrderAdapter extends CustomAdapter<OrderItem.RowsEntity> {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new OrderViewHolder(View.inflate(MyOrderActivity.this, R.layout.lv_my_order_item, null));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            OrderViewHolder holder = (OrderViewHolder) viewHolder;
            OrderItem.RowsEntity item = getItem(position);
            holder.name.setText(item.getOrder_title());
            // The row shows the order total, not the unit price, with a ¥ prefix; for example, a
            // total of "59.00" becomes "¥59.00".
            holder.price.setText("¥" + item.getOrder_total_price());
            // The photo URL is loaded into the row's ImageView through the app-wide image loader.
            app.IMAGE_LOADER.displayImage(item.getOrder_main_photo(), holder.img);
            holder.data.setText(DateUtils.getYearMouthDayEn(item.getCreate_date()));
        }

        /**
         * Looks up the four row views once per inflated item, so binding only sets their content.
         */
        class OrderViewHolder extends CustomViewHolder {
            ImageView img;
            TextView name;
            TextView price;
            TextView data;

            public OrderViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.iv_my_order_img);
                name = (TextView) itemView.findViewById(R.id.iv_my_order_name);
                price = (TextView) itemView.findViewById(R.id.iv_my_order_price);
                data = (TextView) itemView.findViewById(R.id.iv_my_order_data);
            }

        }
    }

}
