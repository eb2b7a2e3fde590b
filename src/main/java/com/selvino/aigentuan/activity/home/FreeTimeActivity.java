/*
 * Shows the current group's free activities in a list with a header row, or an empty placeholder
 * when there are none. On start it looks up its views, requests the list for the app's group code
 * and session, and wires the listeners. A successful response is parsed with Gson into
 * FreeActivityInfo and handed to a TeamActivityAdapter. Tapping a row opens FreeTimeDetailActivity
 * with that row's id. The add icon toggles a panel, and the title bar's back button closes the
 * screen.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.TeamActivityAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.FreeActivityInfo;

import java.util.List;

/**
 * 自由团活动
 */
public class FreeTimeActivity extends BaseActivity<AgtApp> implements View.OnClickListener, AdapterView.OnItemClickListener {

    LinearLayout ll_activity_history;
    ListView lv_team_activity;
    ImageView iv_add_activity;
    LinearLayout ll_activity_dialog;
    LinearLayout ll_no_activity;
    RelativeLayout rl_listview;
    LinearLayout ll_add_activity;
    /**
     * Set only after a successful non-empty load, so onItemClick must allow for it still being
     * null.
     */
    TeamActivityAdapter adapter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("自由活动");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // initViews has to run before getFreeActivityList and initListener because both use the
        // fields it fills.
        setMyContentView(R.layout.activity_free_time);
        initViews();
        getFreeActivityList();
        initListener();
    }

    private void initListener() {
        iv_add_activity.setOnClickListener(this);
        ll_activity_history.setOnClickListener(this);
        ll_add_activity.setOnClickListener(this);
        lv_team_activity.setOnItemClickListener(this);
    }

    private void initViews() {
        ll_no_activity = (LinearLayout) findViewById(R.id.ll_no_activity);
        lv_team_activity = (ListView) findViewById(R.id.lv_team_activity);
        rl_listview = (RelativeLayout) findViewById(R.id.rl_listview);

        iv_add_activity = (ImageView) findViewById(R.id.iv_add_activity);
        ll_activity_dialog = (LinearLayout) findViewById(R.id.ll_activity_dialog);
        ll_activity_history = (LinearLayout) findViewById(R.id.ll_activity_history);
        ll_add_activity = (LinearLayout) findViewById(R.id.ll_add_activity);

        // The header takes position 0 in the ListView, which shifts every activity row down by
        // one, as onItemClick accounts for.
        View view = View.inflate(this, R.layout.lv_headerview, null);
        lv_team_activity.addHeaderView(view);
    }

    /**
     * 获取自由活动列表
     */
    private void getFreeActivityList() {
        // With no group code, no request is sent, and both the placeholder and the list keep the
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(app.getGroupCode())) {
            // Parameter names and values are paired by array index: group_code with the app's
            // group code, sessionid with its session id.
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.GET_ACTIVITY_LIST, new String[]{"group_code", "sessionid"}, new String[]{app.getGroupCode(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    Gson gson = new Gson();
                    FreeActivityInfo freeActivityInfo = gson.fromJson(rawRes, FreeActivityInfo.class);
                    List<FreeActivityInfo.RowsEntity> rows = freeActivityInfo.getRows();
                    // Only status "1" changes the views; any other status, and a failed request,
                    // leaves the screen as it was.
                    if (freeActivityInfo.getStatus().equals("1")) {
                        // A non-empty list hides the placeholder and shows the list, and an empty
                        // one does the reverse. INVISIBLE keeps the hidden view's space in the
                        // layout.
                        if (rows.size() > 0) {
                            ll_no_activity.setVisibility(View.INVISIBLE);
                            rl_listview.setVisibility(View.VISIBLE);
                            fetchData(rows);
                        } else {
                            ll_no_activity.setVisibility(View.VISIBLE);
                            rl_listview.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                }
            }));
        }
    }

    private void fetchData(List<FreeActivityInfo.RowsEntity> rows) {
        // A new adapter is built for each load instead of the old one being refreshed.
        adapter = new TeamActivityAdapter(this, rows);
        lv_team_activity.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_activity:
                // The icon's selected state records whether the panel is open, so each tap flips
                // both together.
                if (iv_add_activity.isSelected()) {
                    iv_add_activity.setSelected(false);
                    ll_activity_dialog.setVisibility(View.GONE);
                } else {
                    iv_add_activity.setSelected(true);
                    ll_activity_dialog.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list header, not an activity
        if (position < 1 || adapter == null) {
            return;
        }
        // For example, tapping the first activity row gives position 1, which reads adapter item
        // 0.
        FreeActivityInfo.RowsEntity freeactivityinfo = (FreeActivityInfo.RowsEntity) adapter.getItem(position - 1);
        String activityId = freeactivityinfo.getId();
        Intent intent = new Intent(this, FreeTimeDetailActivity.class);
        // FreeTimeDetailActivity reads this extra under the same key to build its page URL.
        intent.putExtra("activityId", activityId);
        startActivity(intent);
    }
}
