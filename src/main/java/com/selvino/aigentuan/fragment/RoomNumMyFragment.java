/*
 * Lets the user submit their own room number. The upload button reads the trimmed text field and
 * rejects empty input with a toast. Otherwise it posts the group code, user id, nickname, room
 * number and session id from the hosting HotelRoomNumActivity to the upload endpoint, then shows
 * the reply's desc text as a toast. The activity is captured in onCreate and read later inside the
 * click handler and the network callback.
 */
package com.selvino.aigentuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.home.HotelRoomNumActivity;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNumMyFragment extends BaseFragment {


    EditText et_rm_num;
    Button btn_rm_upload;
    /**
     * Cast in onCreate; provides the app object for request parameters and showToast for feedback.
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
        View view = inflater.inflate(R.layout.fragment_my_roomnum, null);
        initView(view);


        return view;
    }

    /**
     * Binds the views and installs the click listener; no request is sent until the button is
     * pressed.
     */
    private void initView(View view) {
        et_rm_num = (EditText) view.findViewById(R.id.et_rm_num);
        btn_rm_upload = (Button) view.findViewById(R.id.btn_rm_upload);
        btn_rm_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty: "  " becomes "" and shows
                // the prompt toast without sending a request.
                final String roomnum = et_rm_num.getText().toString().trim();
                if (TextUtils.isEmpty(roomnum)) {
                    activity.showToast("请输入房号");
                } else {
                    // Keys and values match by position: house_num takes roomnum, user_id takes
                    // getUserId_2(), user_nick takes getUserNick(), and so on.
                    doHttpRequest(new NetWorkTask(
                            1, "", AgtUrl.UPLOAD_ROOM_NUM,
                            new String[]{"group_code", "user_id", "user_nick", "house_num", "sessionid"},
                            new String[]{activity.app.getGroupCode(), activity.app.getUserId_2(), activity.app.getUserNick(), roomnum, activity.app.getSessionId()},

                            new NetWorkTask.OnTaskDoneCallBack() {
                                @Override
                                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                                    JSONObject jo;
                                    try {
                                        // Expects a JSON object with an int "status" and a string
                                        // "desc". If either key is missing or the body is not
                                        // JSON, the JSONException is caught and only its stack
                                        // trace is printed, so no toast appears.
                                        jo = new JSONObject(rawRes);
                                        int status = jo.getInt("status");
                                        String desc = jo.getString("desc");
                                        if(status==1){
                                        activity.showToast(desc);
                                        }else{
                                            activity.showToast(desc);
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

            }
        });
    }
}
