/*
 * Shows the routes of the current group in a list, or an empty-state panel when there are none.
 * initView builds the views, adds a header row, sends the route request and then wires the
 * listeners. The reply is parsed with Gson and, when it holds rows, a new adapter is attached.
 * Tapping a route opens its detail screen with the route id.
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
import com.selvino.aigentuan.adapter.TeamStrokeAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TeamStroke;

import java.util.List;

/**
 * 类描述：团队行程
 */
public class TeamStrokeActivity extends BaseActivity<AgtApp> implements View.OnClickListener {
    LinearLayout ll_no_stroke;
    ListView lv_team_stroke;
    RelativeLayout rl_listview;
    TeamStrokeAdapter adapter;
    ImageView iv_add_stroke;
    LinearLayout ll_stroke_dialog, ll_stroke_history, ll_add_stroke;
    /**
     * Rows from the latest reply, assigned before the status is checked.
     */
    List<TeamStroke.RowsEntity> rows;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("团队行程");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_team_stroke);
        initViews();
        getGroupRouteList();
        initListener();
    }

    private void initListener() {
        iv_add_stroke.setOnClickListener(this);
        ll_stroke_history.setOnClickListener(this);
        ll_add_stroke.setOnClickListener(this);

        //  点击进入行程详情
        lv_team_stroke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added in initViews occupies position 0, so tapping it does nothing
                // and row positions run one ahead of adapter indices. Example: the first route is
                // at position 1 and is read with getItem(0).
                if (position < 1) {
                    return;
                }
                TeamStroke.RowsEntity teamStroke = (TeamStroke.RowsEntity) adapter.getItem(position - 1);
                String route_id = teamStroke.getRoute_id();
                Intent intent = new Intent(TeamStrokeActivity.this, TeamStrokeDetailActivity.class);
                intent.putExtra("route_id", route_id);
                startActivity(intent);


            }
        });
    }

    private void initViews() {
        ll_no_stroke = (LinearLayout) findViewById(R.id.ll_no_stroke);
        lv_team_stroke = (ListView) findViewById(R.id.lv_team_stroke);
        rl_listview = (RelativeLayout) findViewById(R.id.rl_listview);
        iv_add_stroke = (ImageView) findViewById(R.id.iv_add_stroke);
        ll_stroke_dialog = (LinearLayout) findViewById(R.id.ll_stroke_dialog);
        ll_stroke_history = (LinearLayout) findViewById(R.id.ll_stroke_history);
        ll_add_stroke = (LinearLayout) findViewById(R.id.ll_add_stroke);
        View view = View.inflate(this, R.layout.lv_headerview, null);
        // Added here, before any adapter is set, since the adapter is only attached later in the
        // reply callback.
        lv_team_stroke.addHeaderView(view);

    }

    private void getGroupRouteList() {
        // Without a group code no request is sent, and both panels keep the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(app.getGroupCode())) {
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.GETGROUPROUTE, new String[]{"group_code", "sessionid"}, new String[]{app.getGroupCode(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                        @Override
                        public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                            Gson gson = new Gson();
                            TeamStroke teamStroke = gson.fromJson(rawRes, TeamStroke.class);
                            rows = teamStroke.getRows();

                            // A status other than "1" leaves the screen unchanged; an empty row
                            // list shows the empty-state panel instead of the list.
                            if (teamStroke.getStatus().equals("1")) {
                                if (rows.size() > 0) {
                                    ll_no_stroke.setVisibility(View.INVISIBLE);
                                    rl_listview.setVisibility(View.VISIBLE);
                                    fetchData(rows);
                                } else {
                                    ll_no_stroke.setVisibility(View.VISIBLE);
                                    rl_listview.setVisibility(View.INVISIBLE);
                                }

                            }
                        }

                        @Override
                        public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                            showToast("联网失败");
                        }
                    }
            ));
        }
    }

    private void fetchData(List<TeamStroke.RowsEntity> rows) {
        // A fresh adapter is built each time a reply with rows arrives.
        adapter = new TeamStrokeAdapter(this, rows);
        lv_team_stroke.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                this.finish();
                break;
        }
    }


}
