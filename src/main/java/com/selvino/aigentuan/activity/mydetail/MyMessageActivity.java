/*
 * Lists the user's messages from the server and supports two ways to delete them: a long press on
 * one row after a confirm dialog, or an edit mode with per-row checkboxes. The title's edit button
 * toggles isEdit: entering edit mode reveals every checkbox and disables long press, and leaving
 * it collects the checked ids into one comma-separated delete request. deleteMessage and initData
 * share the same chain: a successful delete reloads the list, and a successful load resets edit
 * mode and the title text. Checkbox state lives on the row entities, so it is read back from the
 * adapter data rather than from the views.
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
import com.selvino.aigentuan.model.MessageInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    private ListView lv_my_message;
    /**
     * True while checkboxes are shown; item taps then toggle selection instead of opening the
     * detail screen.
     */
    boolean isEdit = false;
    private MessageAdapter adapter;

    TextView tv_title_edit;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        // The edit button is hidden in the shared title layout by default and is made visible only
        // on this screen.
        tv_title_edit = (TextView) view.findViewById(R.id.tv_title_edit);
        tv_title_edit.setVisibility(View.VISIBLE);
        tv_title_edit.setOnClickListener(this);
        tv_title_bar_center.setText("我的消息");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_my_message);

        lv_my_message = (ListView) findViewById(R.id.lv_my_message);
        adapter = new MessageAdapter();

        lv_my_message.setAdapter(adapter);
        initData();
        initListener();
    }

    private void initListener() {
        lv_my_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInfo.RowsEntity rowsEntity = adapter.getItem(position);
                final String message_id = rowsEntity.getMessage_id();
                AlertDialog.Builder builder = new AlertDialog.Builder(MyMessageActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("提示");
                builder.setMessage("确定删除该消息");
                // The confirm action sits in the negative slot and the cancel label in the
                // positive slot, so it is the negative button that deletes.
                builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessage(message_id);

                    }
                });
                builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });

        lv_my_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {

                    // The row view's tag is cast to MessageView, and toggling its checkbox gives
                    // visual feedback at once.
                    MessageAdapter.MessageView holder = (MessageAdapter.MessageView) view.getTag();
                    holder.cb.toggle();
                    // The new checked state is copied onto the row entity, because onClick and
                    // onBindViewHolder read selection from the entity and not from the recycled
                    // view.
                    adapter.getData().get(position).setIsChecked(holder.cb.isChecked());
                } else {
                    MessageInfo.RowsEntity rowsEntity = adapter.getItem(position);
                    String message_desc = rowsEntity.getMessage_desc();
                    Intent intent=new Intent(MyMessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("message_desc",message_desc);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * message_id may be a single id or a comma-joined list from edit mode. On status 1 the list is
     * reloaded, otherwise the server's desc is shown.
     */
    private void deleteMessage(String message_id) {

        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "message_deleteById.action",
                new String[]{"message_id", "user_id", "sessionid"}, new String[]{message_id,
                app.getUserId_2(), app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status == 1) {
                        showToast(desc);
                        initData();
                    } else {
                        showToast(desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    private void initData() {
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "message_getListByApp.action",
                new String[]{"user_id", "user_type", "sessionid"}, new String[]{app.getUserId_2(), "1", app.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        MessageInfo messageInfo = new Gson().fromJson(rawRes, MessageInfo.class);
                        // On status "1" the rows replace the adapter data, and edit mode is reset:
                        // isEdit false, long press on again, title back to "编辑".
                        if (messageInfo.getStatus().equals("1")) {
                            List<MessageInfo.RowsEntity> rows = messageInfo.getRows();
                            adapter.setData(rows);
                            adapter.notifyDataSetChanged();
                            isEdit = false;
                            lv_my_message.setLongClickable(true);
                            tv_title_edit.setText("编辑");
                        }

                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                    }
                }
        ));

    }

    class MessageAdapter extends CustomAdapter<MessageInfo.RowsEntity> {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new MessageView(View.inflate(MyMessageActivity.this, R.layout.lv_message, null));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            MessageView holder = (MessageView) viewHolder;
            MessageInfo.RowsEntity rowsEntity = getItem(position);
            holder.title.setText(rowsEntity.getMessage_title());
            holder.time.setText(DateUtils.getNoSecondDate(rowsEntity.getLast_update_date()));
            // isVisible is the per-row flag set when edit mode is entered; a visible checkbox is
            // bound to the stored checked state so recycled views show the right selection.
            Boolean isVisible = rowsEntity.getIsVisible();
            if (isVisible) {

                holder.cb.setVisibility(View.VISIBLE);
                holder.cb.setChecked(rowsEntity.getIsChecked());
            } else {
                holder.cb.setVisibility(View.GONE);
            }

        }

        class MessageView extends CustomViewHolder {
            TextView title;
            TextView time;

            CheckBox cb;

            public MessageView(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.message_title);
                time = (TextView) itemView.findViewById(R.id.message_date);
                cb = (CheckBox) itemView.findViewById(R.id.cb_message);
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
                isEdit = !isEdit;
                if (!isEdit) {
                    // Leaving edit mode builds the delete list, for example with rows 7 and 9
                    // checked the buffer holds "7,9," and the substring below trims it to "7,9".
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIsChecked()) {
                            buffer.append(adapter.getData().get(i).getMessage_id()).append(",");
                        }
                    }
                    if (TextUtils.isEmpty(buffer.toString())) {
                        showToast("请选择你要删除的信息");
                        // With nothing checked, isEdit is set back to true so the screen stays in
                        // edit mode with its checkboxes.
                        isEdit = true;
                        return;
                    }
                    String id = buffer.substring(0, buffer.length() - 1);
                    deleteMessage(id);

                } else {
                    // Long press is turned off so that single-row delete cannot run while
                    // checkboxes are in use.
                    lv_my_message.setLongClickable(false);
                    tv_title_edit.setText("删除");
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsVisible(true);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
