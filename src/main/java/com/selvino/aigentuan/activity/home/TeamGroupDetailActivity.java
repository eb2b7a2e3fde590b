/*
 * Shows the settings screen for the user's current group: name, code, member count, notice and a
 * grid of member avatars, all from one server request. The reply decides whether the user is the
 * group's host. That choice picks the host or member panel and decides which method the bottom
 * button calls. Both button paths post to the same exit endpoint. On success they clear the stored
 * group code and chat group id, then call resultfinish two seconds later. initView binds the views
 * before initData and initListener, because the request callback and the listeners use those
 * fields.
 */
package com.selvino.aigentuan.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.selvino.aigentuan.MyView.GridViewWithoutScroll;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.GroupMember;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamGroupDetailActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    private GridViewWithoutScroll groupMemberGv;
    private TextView groupAllMember;
    private TextView groupNameTv;
    private TextView groupCodeTv;
    private LinearLayout isGroupHostLl;
    private CheckBox groupChatPermission;
    private RelativeLayout groupSetManager;
    private TextView groupDescTv;
    private LinearLayout isGroupMemberLl;
    private TextView groupMemberDescTv;
    private Button deleteOutBtn;
    /**
     * Stays null until the group reply arrives, and onClick treats null as not host.
     */
    Boolean isHost;

    GroupMemberAdapter adapter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("团设置");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_team_group_detail);
        initViews();
        initData();
        initListener();
    }

    private void initListener() {
        deleteOutBtn.setOnClickListener(this);
        groupSetManager.setOnClickListener(this);
    }

    private void initData() {
        // The reply is parsed with Gson into GroupMember, which carries both the header values and
        // the member list. Status "1" means success; otherwise desc is shown as a toast.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "group_getListBasicDao.action", new String[]{"group_code", "sessionid"},
                new String[]{app.getGroupCode(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                GroupMember groupSetting = new Gson().fromJson(rawRes, GroupMember.class);
                if (groupSetting.getStatus().equals("1")) {
                    fetchData(groupSetting);
                } else {
                    showToast(groupSetting.getDesc());
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    private void fetchData(GroupMember groupSetting) {
        // The count label shows the member count in parentheses, so a group_num of 12 appears as
        // "(12)" after the label text.
        groupAllMember.setText("全部团成员(" + groupSetting.getGroup_num() + ")");
        groupNameTv.setText(groupSetting.getGroup_name());
        groupCodeTv.setText(groupSetting.getGroup_code());
        String group_notice = groupSetting.getGroup_notice();
        String groupnotice = group_notice;
        // A null or empty notice is replaced with fixed placeholder text before it is shown in
        // either panel.
        if (TextUtils.isEmpty(group_notice)) {
            groupnotice="没有公告";
        }
        // The user is host when the app's user id equals the group's user_id. Hosts see the host
        // panel with the notice in groupDescTv, and everyone else sees the member panel with it in
        // groupMemberDescTv.
        if (app.getUserId_2().equals(groupSetting.getUser_id())) {
            isGroupHostLl.setVisibility(View.VISIBLE);
            isGroupMemberLl.setVisibility(View.GONE);
            groupDescTv.setText(groupnotice);
            isHost=true;
        }else {
            isHost=false;
            isGroupMemberLl.setVisibility(View.VISIBLE);
            isGroupHostLl.setVisibility(View.GONE);
            groupMemberDescTv.setText(groupnotice);
        }

        List<GroupMember.GroupMemberListEntity> groupMemberList = groupSetting.getGroupMemberList();
        initGridview(groupMemberList);
    }

    private void initGridview(List<GroupMember.GroupMemberListEntity> groupMemberList) {

        // Each successful reply builds a new adapter around the list as given. A null list shows
        // an empty grid because getCount returns 0.
        adapter = new GroupMemberAdapter(groupMemberList);

        groupMemberGv.setAdapter(adapter);
    }

    private void initViews() {
        groupMemberGv = (GridViewWithoutScroll) findViewById(R.id.group_member_gv);
        groupAllMember = (TextView) findViewById(R.id.group_all_member);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupCodeTv = (TextView) findViewById(R.id.group_code_tv);
        isGroupHostLl = (LinearLayout) findViewById(R.id.is_group_host_ll);
        groupChatPermission = (CheckBox) findViewById(R.id.group_chat_permission);
        groupSetManager = (RelativeLayout) findViewById(R.id.group_set_manager);
        groupDescTv = (TextView) findViewById(R.id.group_desc_tv);
        isGroupMemberLl = (LinearLayout) findViewById(R.id.is_group_member_ll);
        groupMemberDescTv = (TextView) findViewById(R.id.group_member_desc_tv);
        deleteOutBtn = (Button) findViewById(R.id.delete_out_btn);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;

            case R.id.delete_out_btn:
                // Boolean.TRUE.equals copes with isHost being null. A tap before the group reply
                // arrives, or after it failed, therefore goes to exitGroup.
                if (Boolean.TRUE.equals(isHost)) {
                    dissolveGroup();
                }else {
                    exitGroup();
                }
                break;
        }
    }

    private void dissolveGroup() {
        // Posts user, group and session to groupUserRelate_exitGroup.action, the same endpoint
        // exitGroup uses. Hosts and members differ only in which method onClick calls.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "groupUserRelate_exitGroup.action", new String[]{"user_id", "group_code", "sessionid"},
                new String[]{app.getUserId_2(), app.getGroupCode(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                try {
                    JSONObject jo = new JSONObject(rawRes);
                    String desc = jo.getString("desc");
                    int status = jo.getInt("status");
                    if (status==1) {
                        showToast(desc);
                        // The stored chat group id and group code are emptied as soon as the
                        // server confirms, so any later read of these app values finds no group.
                        app.setEasemobGroupid("");
                        app.setGroupCode("");
                        // java.util.Timer runs the task on the timer's own thread, not the main
                        // thread, calling resultfinish 2000 ms after the success reply.
                        Timer timer=new Timer();
                        TimerTask task=new TimerTask() {
                            @Override
                            public void run() {
                                resultfinish();
                            }
                        };
                        timer.schedule(task, 2000);
                    } else {
                        showToast(desc);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks desc or status, is only printed,
                    // with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }
    private void exitGroup() {
        // Sends the same request and handles the reply the same way as dissolveGroup.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "groupUserRelate_exitGroup.action", new String[]{"user_id", "group_code", "sessionid"},
                new String[]{app.getUserId_2(), app.getGroupCode(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                try {
                    JSONObject jo = new JSONObject(rawRes);
                    String desc = jo.getString("desc");
                    int status = jo.getInt("status");
                    if (status==1) {
                        showToast(desc);
                        app.setEasemobGroupid("");
                        app.setGroupCode("");
                        Timer timer=new Timer();
                        TimerTask task=new TimerTask() {
                            @Override
                            public void run() {
                                resultfinish();
                            }
                        };
                        timer.schedule(task, 2000);
                    } else {
                        showToast(desc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

            }
        }));
    }

    /**
     * Feeds the member grid from the list it was built with. It has no way to swap that list, so
     * new data needs a new adapter, as initGridview creates.
     */
    class GroupMemberAdapter extends BaseAdapter{

        private final List<GroupMember.GroupMemberListEntity> groupMemberList;

        public GroupMemberAdapter(List<GroupMember.GroupMemberListEntity> groupMemberList) {
            this.groupMemberList = groupMemberList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid never asks getView for a position in
            // it.
            return groupMemberList==null?0:groupMemberList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupMemberList==null?0:groupMemberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the tag, so findViewById runs once per
            // inflated cell. Name and avatar are still set on every call because a reused cell
            // would otherwise show its previous member.
            if (convertView==null) {
                holder = new ViewHolder();
                convertView=View.inflate(TeamGroupDetailActivity.this,R.layout.group_member_item,null);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.group_member_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.group_member_name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            GroupMember.GroupMemberListEntity groupMember = groupMemberList.get(position);
            holder.name.setText(groupMember.getUser_nick());
            // The avatar URL goes to the app's shared IMAGE_LOADER, which fills the
            // CircleImageView. The grid labels members by user_nick, while the chat screen's
            // getUser uses user_name.
            app.IMAGE_LOADER.displayImage(groupMember.getPhoto(),holder.avatar);
            return convertView;
        }
        class ViewHolder{
            CircleImageView avatar;
            TextView name;
        }
    }
}
