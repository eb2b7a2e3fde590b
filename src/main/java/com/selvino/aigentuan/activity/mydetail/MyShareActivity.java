/*
 * Lists the user's shared travel notes and opens a detail screen for a tapped note. Notes can be
 * deleted one at a time by long-press, or several at once through an edit mode. The title-bar edit
 * text flips isEdit in onClick; changeEditStatus then either shows a checkbox on every row or, on
 * the next tap, joins the checked share ids and sends them to the delete endpoint. The long-press
 * uses the same delete method. Each successful delete calls initData, whose success callback
 * reloads the rows and returns the screen to normal mode. isEdit decides whether a row tap toggles
 * its checkbox or opens the detail screen.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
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
import com.selvino.aigentuan.model.MyShareInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShareActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    /**
     * Set in initTitle; its text doubles as the mode label, showing "编辑" in normal mode and "删除"
     * while editing.
     */
    TextView tv_title_edit;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        // 设置监听
        ib_title_bar_back.setOnClickListener(this);

        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_edit = (TextView) view.findViewById(R.id.tv_title_edit);
        // This screen shows the edit action and routes its taps to onClick, which switches edit
        // mode.
        tv_title_edit.setVisibility(View.VISIBLE);
        tv_title_edit.setOnClickListener(this);
        tv_title_bar_center.setText("我的分享");
        // 将整个标题栏填充到容器中
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        this.setMyContentView(R.layout.activity_my_share);
        initViews();

        initData();
        initListener();
    }

    private void initListener() {
        lv_my_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // The row's tag is cast to MyShareView, so this relies on each row view
                    // carrying its holder as its tag.
                    MyShareAdapter.MyShareView tag = (MyShareAdapter.MyShareView) view.getTag();
                    tag.cb.toggle();

                    // The checked state is copied into the row object for two reasons:
                    // onBindViewHolder restores the checkbox from it when a row is rebound, and
                    // changeEditStatus collects ids from it.
                    adapter.getData().get(position).setIsChecked(tag.cb.isChecked());
                } else {
                    // Outside edit mode, the row's travel id, name and token are passed to
                    // MyShareDetailActivity under keys of the same names.
                    String travel_id = adapter.getData().get(position).getTravel_id();
                    String travel_name = adapter.getData().get(position).getTravel_name();
                    String token = adapter.getData().get(position).getToken();
                    Intent intent = new Intent(MyShareActivity.this, MyShareDetailActivity.class);
                    intent.putExtra("travel_id", travel_id);
                    intent.putExtra("travel_name", travel_name);
                    intent.putExtra("token", token);
                    startActivity(intent);
                }
            }
        });
        lv_my_share.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                MyShareInfo.RowsEntity item = adapter.getItem(position);

                // A long-press deletes a single share; its id goes to the same method that takes
                // the comma-joined batch.
                final String share_id = item.getShare_id();

                new AlertDialog.Builder(MyShareActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("你要删除该条分享吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteMyShare(share_id);
                    }


                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the long-press, so no item click follows it. Edit mode
                // turns long-clicking off, so this dialog only appears in normal mode.
                return true;
            }
        });
    }

    private void initData() {
        // Requests the share list for the current user and session; this runs at start and after
        // each successful delete.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "myShare_getList.action", new String[]{"user_id", "sessionid"}, new String[]{app.getUserId_2(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                //解析数据填充
                MyShareInfo myShareInfo = new Gson().fromJson(rawRes, MyShareInfo.class);
                if (myShareInfo.getStatus().equals("1")) {
                    List<MyShareInfo.RowsEntity> rows = myShareInfo.getRows();
                    // An empty list is also handed to the adapter, so rows from before a delete
                    // are cleared; the only difference is the hint toast.
                    if (rows.size() > 0) {
                        //设置适配器数据
                        adapter.setData(rows);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("你没有分享过游记，快点去分享吧");
                        //设置适配器数据
                        adapter.setData(rows);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Every success reply, whatever its status, ends edit mode: long-press is
                // re-enabled and the title action goes back to "编辑".
                isEdit = false;
                lv_my_share.setLongClickable(true);
                tv_title_edit.setText("编辑");
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    ListView lv_my_share;
    MyShareAdapter adapter;

    private void initViews() {
        lv_my_share = (ListView) findViewById(R.id.lv_my_share);

        adapter = new MyShareAdapter();
        lv_my_share.setAdapter(adapter);
    }


    class MyShareAdapter extends CustomAdapter<MyShareInfo.RowsEntity> {


        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Each row is inflated from layout_my_share_item without a parent.
            return new MyShareView(View.inflate(MyShareActivity.this, R.layout.layout_my_share_item, null));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            MyShareView holder = (MyShareView) viewHolder;
            MyShareInfo.RowsEntity rowsEntity = getItem(position);
            holder.name.setText(rowsEntity.getTravel_name());
            holder.time.setText(DateUtils.getYearMouthDayEn(rowsEntity.getCreate_date()));
            // The checkbox appears only after changeEditStatus has marked the row visible, and its
            // tick comes from the row itself, so a rebound view shows that row's own state.
            Boolean isVisible = rowsEntity.getIsVisible();
            if (isVisible) {
                holder.cb.setVisibility(View.VISIBLE);
                holder.cb.setChecked(rowsEntity.getIsChecked());
            } else {
                holder.cb.setVisibility(View.GONE);
            }

        }

        class MyShareView extends CustomViewHolder {
            TextView name;
            TextView time;
            CheckBox cb;

            public MyShareView(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_share_travel_name);
                time = (TextView) itemView.findViewById(R.id.tv_share_travel_time);
                cb = (CheckBox) itemView.findViewById(R.id.myshare_cb);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_back:
                finish();
                break;
            case R.id.tv_title_edit:
                // Each tap flips the mode first, and changeEditStatus then acts on the new value.
                isEdit = !isEdit;
                changeEditStatus();
                break;

            default:
                break;
        }
    }


    /**
     * When false, taps open details and long-press deletes; when true, checkboxes are shown and
     * taps toggle them.
     */
    boolean isEdit = false;

    private void changeEditStatus() {
        // Leaving edit mode means delete, so the share ids of the checked rows are collected.
        if (!isEdit) {
            //完成状态
            //删除信息：选中的分享id以逗号拼接
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getIsChecked()) {
                    // Each id is followed by a comma; for example, checked ids 7 and 9 give
                    // "7,9,".
                    buffer.append(adapter.getData().get(i).getShare_id()).append(",");
                }
            }
            if (TextUtils.isEmpty(buffer.toString())) {
                showToast("请选择你要删除的信息");
                // With nothing checked, the mode is set back to true, so the screen stays in edit
                // mode and the next tap tries again.
                isEdit = true;
            } else {
                // Drops the trailing comma, so "7,9," becomes "7,9", which is sent as share_id.
                String id = buffer.substring(0, buffer.length() - 1);
                deleteMyShare(id);
            }

        } else {
            //编辑状态
            lv_my_share.setLongClickable(false);

            // With long-press off, the title action is relabelled as the delete trigger, and every
            // row is marked so its checkbox appears on rebind.
            tv_title_edit.setText("删除");
            for (int i = 0; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setIsVisible(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteMyShare(String id) {
        // share_id carries either one id or a comma-separated list, and the session id is sent
        // alongside it.
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "myShare_deleteById.action", new String[]{"share_id", "sessionid"}, new String[]{id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    // On status 1 the list is reloaded, which also resets edit mode; otherwise
                    // only the server's desc is shown.
                    if (status == 1) {
                        showToast(desc);
                        //重新请求网络，刷新数据
                        initData();
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, with no toast and no reload.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }


}
