/*
 * Shows the current user's travel notes in a list, opens a note's detail screen on tap and deletes
 * a note after confirmation on long press. onCreate caches the hosting MainActivity. onCreateView
 * builds the list with a header row and an adapter, loads the notes and then wires the listeners,
 * and onResume loads them again. The load and the delete both go through doHttpRequest with
 * NetWorkTask callbacks, and a successful delete triggers the same reload, so the adapter holds
 * the rows on screen.
 */
package com.selvino.aigentuan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.travel.TravelNoteDetailActivity;
import com.selvino.aigentuan.adapter.TravelNoteAdapter;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.TravelNote;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的游记
 */
public class MyYouJiFragment extends BaseFragment {
    /**
     * Set in onCreate by casting the host, so this fragment must be attached to a MainActivity or
     * the cast throws; its app object supplies the session, group and user values sent to the
     * server.
     */
    MainActivity activity;
    ListView lv_youji_my;
    /**
     * Created in initView before any request is sent, because both network callbacks write into
     * it.
     */
    TravelNoteAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_youji, null);
        initView(view);
        // The adapter already exists here because initView ran first; onResume starts another load
        // when the fragment is first shown.
        getYouJiList();
        initListener();
        return view;
    }

    private void initListener() {
        lv_youji_my.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //列表头部不对应任何游记
                if (position < 1) {
                    return false;
                }
                // ListView positions count the header as 0, so the adapter row is one less: a long
                // press on the first note arrives as position 1 and reads adapter item 0.
                TravelNote.RowsEntity item = adapter.getItem(position - 1);
                // Kept final so the dialog's click handler can capture it after this method has
                // returned.
                final String travel_id = item.getTravel_id();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("消息");
                builder.setMessage("确定删除该游记吗");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the confirm button is pressed; the note id and current
                        // session id are sent as parallel key and value arrays matched by index.
                        doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "travel_deleteByIdByApp.action",
                                new String[]{"travel_id", "sessionid"}, new String[]{travel_id, activity.app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                            @Override
                            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                                JSONObject jo = null;
                                try {
                                    jo = new JSONObject(rawRes);
                                    int status = jo.getInt("status");
                                    String desc = jo.getString("desc");
                                    // Status 1 means the delete succeeded, and the list is fetched
                                    // again instead of removing the row locally; in both branches
                                    // the server's desc text is toasted.
                                    if (status == 1) {
                                        activity.showToast(desc);
                                        getYouJiList();
                                    } else {
                                        activity.showToast(desc);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON or lacks status or desc ends here
                                    // with only a stack trace, so no toast appears.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                            }
                        }));
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        lv_youji_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表头部不对应任何游记
                if (position < 1) {
                    return;
                }
                // Same header offset as the long-press handler: position 2 maps to adapter item 1.
                TravelNote.RowsEntity item = adapter.getItem(position - 1);
                //跳转到游记详情界面
                String travel_id = item.getTravel_id();
                String travel_name = item.getTravel_name();
                String order_id= item.getOrder_id();
                String page_num=item.getPage_num();
                Intent intent = new Intent(activity, TravelNoteDetailActivity.class);
                intent.putExtra("travel_id", travel_id);
                intent.putExtra("travel_name", travel_name);
                // The literal "isMe" is put under the key of the same name; the other four extras
                // come straight from the tapped row.
                intent.putExtra("isMe","isMe");
                intent.putExtra("order_id",order_id);
                intent.putExtra("page_num",page_num);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the note list for the current group code, user id and session, then replaces the
     * adapter's data as a whole.
     */
    private void getYouJiList() {
        doHttpRequest(new NetWorkTask(1, "", AgtUrl.GET_TRAVELNOTE_LIST,
                    new String[]{"group_code","user_id", "sessionid"}, new String[]{activity.app.getGroupCode(),activity.app.getUserId_2(), activity.app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    TravelNote travelNote = new Gson().fromJson(rawRes, TravelNote.class);
                    // Here Gson reads status as text and compares it to "1", whereas the delete
                    // response parses it as an int; any other value shows the server's desc.
                    if (travelNote.getStatus().equals("1")) {
                        List<TravelNote.RowsEntity> rows = travelNote.getRows();
                        // setData swaps the whole list and notifyDataSetChanged redraws it, so a
                        // reload after a delete drops the removed note.
                        adapter.setData(rows);
                        adapter.notifyDataSetChanged();
                    }else{
                        activity.showToast(travelNote.getDesc());
                    }
                }

                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                }
            }));
    }

    private void initView(View view) {
        lv_youji_my = (ListView) view.findViewById(R.id.lv_youji_my);
        View headerView = View.inflate(activity, R.layout.lv_headerview, null);
        headerView.setBackgroundColor(0xffffffff);
        // The header takes position 0, which is why both click handlers subtract one before
        // reading the adapter.
        lv_youji_my.addHeaderView(headerView);
        adapter = new TravelNoteAdapter(activity);
        lv_youji_my.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment returns to the foreground, for example after coming back
        // from the detail screen.
        getYouJiList();
    }
}
