/*
 * Shows one group's details, taken from a serialized GroupInfo.RowsEntity passed in the intent,
 * and lets the user apply to join it. initTitle reads the entity and titles the screen with the
 * group name. initViews fills the description, member count, codes and photo. The join button
 * posts the user id, group code and session id. On status 1 it stores the group code on the app,
 * shows a success dialog and moves on to MainActivity.
 */
package com.selvino.aigentuan.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customdialog.ShowDialogUtil;
import com.common.ui.customimageview.CircleImageView;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {


    TextView tv_groupdetail_desc;
    TextView tv_groupdetail_num;
    TextView tv_groupdetail_host;
    TextView tv_groupdetail_code;
    TextView tv_groupdetail_admin;
    Button btn_apply_join;
    CircleImageView ci_group_icon;
    /**
     * Read in initTitle, and later dereferenced by initViews and joinGroup, so initTitle must run
     * before initView.
     */
    GroupInfo.RowsEntity groupInfo;


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        groupInfo = (GroupInfo.RowsEntity) getIntent().getSerializableExtra("GroupInfo");
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);

        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);

        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText(groupInfo.getGroup_name());
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_group_detail);
        initViews();
    }

    private void initViews() {
        tv_groupdetail_desc = (TextView) findViewById(R.id.tv_groupdetail_desc);
        tv_groupdetail_num = (TextView) findViewById(R.id.tv_groupdetail_num);
        tv_groupdetail_host = (TextView) findViewById(R.id.tv_groupdetail_host);
        tv_groupdetail_code = (TextView) findViewById(R.id.tv_groupdetail_code);
        tv_groupdetail_admin = (TextView) findViewById(R.id.tv_groupdetail_admin);
        ci_group_icon = (CircleImageView) findViewById(R.id.ci_group_icon);

        tv_groupdetail_desc.setText(groupInfo.getGroup_desc());
        // The member count is shown against a fixed cap of 200; for example, 35 becomes "35/200".
        tv_groupdetail_num.setText(groupInfo.getGroup_num()+"/200");
        tv_groupdetail_host.setText(groupInfo.getGroup_name());
        tv_groupdetail_code.setText(groupInfo.getGroup_code());
        tv_groupdetail_admin.setText(groupInfo.getGroup_host());
        // The photo URL is loaded into the circular view through the application's shared image
        // loader.
        app.IMAGE_LOADER.displayImage(groupInfo.getGroup_photo(),ci_group_icon);

        btn_apply_join = (Button) findViewById(R.id.btn_apply_join);
        btn_apply_join.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.btn_apply_join:
                joinGroup();

                break;
        }
    }

    /**
     * 加入团队
     */
    private void joinGroup() {
        // Names and values are paired by array index. The user id comes from the app's
        // getUserId_2.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.JOIN_GROUP, new String[]{"user_id", "group_code", "sessionid"}, new String[]{app.getUserId_2(), groupInfo.getGroup_code(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jsonObject = new JSONObject(rawRes);
                    // getInt throws if status is missing or not numeric; that JSONException is
                    // caught below and only printed.
                    int status = jsonObject.getInt("status");
                    if (status == 1) { //申请加入成功
                        // The group code is saved on the app before the success dialog appears and
                        // the screen moves on. Any status other than 1 shows nothing to the user.
                        app.setGroupCode2(groupInfo.getGroup_code());
                        ShowDialogUtil.getShowDialog(GroupDetailActivity.this, R.layout.dialog_shenqing_success, 0, 0, false);
                        twoSecondtoJumpOther(GroupDetailActivity.this, MainActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failed request shows a toast reading "network failure" and leaves the screen
                // open.
                showToast("联网失败");
            }
        }));
    }
}
