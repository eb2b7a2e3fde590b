/*
 * Lists the user's coupons and lets the user add more. initData posts user id and session id to
 * the stockUserRelate_getListByAppWeb action. A status of 1 with a non-empty rows array builds a
 * new MyCouponAdapter over that array and attaches it to the list. The add text in the title bar
 * opens CouponAddActivity for a result, and when that returns RESULT_OK with data, initData runs
 * again. Each row shows the coupon code plus its end date, a used label or an expired label.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    ListView lv_my_coupon;
    /**
     * Replaced as a whole on each non-empty load, never modified in place.
     */
    MyCouponAdapter adapter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        TextView tv_title_add_coupon = (TextView) view.findViewById(R.id.tv_title_add_coupon);
        tv_title_bar_center.setText("优惠券");
        tv_title_add_coupon.setVisibility(View.VISIBLE);
        tv_title_add_coupon.setOnClickListener(this);
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_my_coupon);

        initViews();

        // initViews must run before initData, because fetchData sets the adapter on lv_my_coupon
        // from the request callback.
        initData();

        initListener();

    }

    private void initListener() {

    }

    private void initData() {

        //请求我的优惠券

        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "stockUserRelate_getListByAppWeb.action", new String[]{"user_id", "sessionid"}, new String[]{app.getUserId_2(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        JSONArray rows = jo.getJSONArray("rows");
                        // An empty rows array only shows a toast and leaves the list untouched, so
                        // after a reload that finds nothing the previously shown adapter stays.
                        if (rows.length() > 0) {
                            fetchData(rows);
                        } else {
                            showToast("你没有优惠券");
                        }
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored: no toast, and the list keeps what it showed before.
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));

    }

    private void fetchData(JSONArray rows) {
        adapter = new MyCouponAdapter(rows);
        lv_my_coupon.setAdapter(adapter);
    }

    private void initViews() {
        lv_my_coupon = (ListView) findViewById(R.id.lv_my_coupon);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_add_coupon:
                // Request code 0 is what onActivityResult checks to recognise this launch.
                startActivityForResult(new Intent(this, CouponAddActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions must hold; a cancel, or RESULT_OK without an intent, skips the
        // reload.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {

            //刷新我的优惠券
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps the raw JSONArray without converting rows into objects; each getView reads its row
     * from the array again.
     */
    class MyCouponAdapter extends BaseAdapter {


        private final JSONArray rows;

        public MyCouponAdapter(JSONArray rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows, so the ListView draws nothing.
            return rows == null ? 0 : rows.length();
        }

        @Override
        public Object getItem(int position) {

            // Falls back to the Integer 0 when rows is null or the index lookup throws, so the
            // method returns a non-null Object either way.
            Object o = 0;
            try {
                o = rows == null ? 0 : rows.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row inflates lv_coupon_item and caches its two TextViews in the tag; a
            // recycled row takes them back from the tag instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyCouponActivity.this, R.layout.lv_coupon_item, null);
                holder.num = (TextView) convertView.findViewById(R.id.tv_coupon_num);
                holder.status = (TextView) convertView.findViewById(R.id.tv_coupon_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject jsonObject = rows.getJSONObject(position);
                String stock_code = jsonObject.getString("stock_code");
                String stock_end_date = jsonObject.getString("stock_end_date");

                int stock_use_flag = jsonObject.getInt("stock_use_flag");

                holder.num.setText(stock_code);
                // Color is reset to gray on every bind because a recycled row may still be red
                // from a used coupon.
                holder.status.setTextColor(getResources().getColor(R.color.text_gray));
                // stock_use_flag 1 shows the end date, 2 shows a red used label, and any other
                // value shows the expired label.
                if (stock_use_flag == 1) {

                    // Parsing and then formatting with yyyy-MM-dd keeps only the year-month-day
                    // part, because parse ignores text after the pattern; a value with a trailing
                    // time such as 12:00:00 comes back without it.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date parse = dateFormat.parse(stock_end_date);

                    String format = dateFormat.format(parse);

                    holder.status.setText(format);
                } else if (stock_use_flag == 2) {
                    holder.status.setTextColor(Color.RED);
                    holder.status.setText("已使用");
                } else {
                    holder.status.setText("已过期");
                }


            } catch (JSONException e) {
                // If a field is missing or the date does not parse, the rest of this bind is
                // skipped and the recycled views keep their earlier text.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    class ViewHolder {

        TextView num;
        TextView status;
    }
}
