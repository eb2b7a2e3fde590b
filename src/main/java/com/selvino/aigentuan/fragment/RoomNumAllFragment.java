/*
 * Lists the room numbers for the current group. When the view is created, it posts the group code
 * and session id from the hosting HotelRoomNumActivity to the room-number endpoint. Gson parses
 * the JSON reply into RoomNumInfo, and RoomnumAdapter fills a ListView with the rows. The activity
 * is captured in onCreate because onCreateView sends the request at once.
 */
package com.selvino.aigentuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.HotelRoomNumActivity;
import com.selvino.aigentuan.adapter.RoomnumAdapter;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.RoomNumInfo;

import java.util.List;

public class RoomNumAllFragment extends BaseFragment {


    ListView lv_rm_all;
    /**
     * Cast in onCreate and used for the app object, which supplies the request values, and for
     * showToast. The cast throws ClassCastException if the fragment is attached to any other
     * activity.
     */
    HotelRoomNumActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (HotelRoomNumActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_roomnum, null);
        // initView runs before initData, so lv_rm_all is already bound when a response reaches
        // fetchData.
        initView(view);
        initData();


        return view;
    }

    private void initData() {
        // The key and value arrays pair by index, so group_code takes getGroupCode() and sessionid
        // takes getSessionId().
        doHttpRequest(new NetWorkTask(
                1, "", AgtUrl.GET_ROOM_NUM,
                new String[]{"group_code", "sessionid"},
                new String[]{activity.app.getGroupCode(), activity.app.getSessionId()},

                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        Gson gson = new Gson();
                        RoomNumInfo info = gson.fromJson(rawRes, RoomNumInfo.class);
                        List<RoomNumInfo.RowsEntity> rows = info.getRows();

                        // Status "1" is success; any other status shows the server's desc text. A
                        // success with no rows shows a fixed toast instead of an empty list.
                        if (info.getStatus().equals("1")) {
                            if (rows.size() > 0) {
                                fetchData(rows);

                            } else {
                                activity.showToast("没有消息");


                            }

                        } else {
                            activity.showToast(info.getDesc());
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                    }
                }));
    }

    /**
     * Builds a new adapter on every call and replaces the previous one, so the list shows exactly
     * the latest rows.
     */
    private void fetchData(List<RoomNumInfo.RowsEntity> rows) {

        RoomnumAdapter adapter = new RoomnumAdapter(activity,rows);
        lv_rm_all.setAdapter(adapter);

    }

    private void initView(View view) {
        lv_rm_all = (ListView) view.findViewById(R.id.lv_rm_all);
    }
}
