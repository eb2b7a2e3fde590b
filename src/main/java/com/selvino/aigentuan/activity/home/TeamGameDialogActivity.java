/*
 * Shows one of three small team-game screens, chosen by the int extra type. Type 4 shows a user's
 * name, type 5 loads and shows a game's scores, and type 10 asks for a score and submits it. Both
 * network paths parse a JSON reply in which status 1 means success and desc is the message shown
 * to the user.
 */
package com.selvino.aigentuan.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamGameDialogActivity extends BaseActivity<AgtApp> {


    private TextView dialogGameNum;
    private TextView dialogGameTotalMark;
    private TextView dialogGameFinalMark;
    private TextView submitMark;
    private EditText dialogMarkEt;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {


    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // A missing type extra defaults to 4. Any value other than 4, 5 or 10 sets no layout at
        // all.
        int type = getIntent().getIntExtra("type",4);
        if (type==4) {
            // 选择
            setContentView(R.layout.dialog_game_choose);

            TextView tv_dialog_user_name = (TextView) findViewById(R.id.tv_dialog_user_name);
            tv_dialog_user_name.setText(getIntent().getStringExtra("user_nick"));

        }else if (type==5) {
            // 详情
            setContentView(R.layout.dialog_game_mark);
            // These views exist only in the type 5 layout. getMarkDetail is called after they are
            // found because its reply writes into them.
            dialogGameNum = (TextView) findViewById(R.id.dialog_game_num);
            dialogGameTotalMark = (TextView) findViewById(R.id.dialog_game_total_mark);
            dialogGameFinalMark = (TextView) findViewById(R.id.dialog_game_final_mark);

            getMarkDetail();
        }else if (type==10) {
            // 必输
            setContentView(R.layout.dialog_game_markin);
            // dialogMarkEt is bound only for type 10, which is also the only case that wires up
            // markGame.
            dialogMarkEt = (EditText) findViewById(R.id.dialog_mark_et);
            submitMark = (TextView) findViewById(R.id.submit_mark);

            submitMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markGame();
                }
            });

        }


    }

    private void markGame() {
        // Blank input is rejected with a toast. Any other text is sent as grade_score exactly as
        // typed, with no number check here.
        String score = dialogMarkEt.getText().toString();
        if (TextUtils.isEmpty(score)) {
            showToast("请输入分数");
        }else {
            // Parameter names and values are passed as two arrays in matching order. Status 1
            // shows desc and closes the dialog. Any other status shows desc and leaves the dialog
            // open for another try.
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "game_gradeScore.action", new String[]{"user_id", "group_code", "grade_score", "sessionid"},
                    new String[]{app.getUserId_2(), app.getGroupCode(), score, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                    try {
                        JSONObject jo = new JSONObject(rawRes);
                        int status = jo.getInt("status");
                        String desc = jo.getString("desc");
                        if (status==1) {
                            showToast(desc);
                            finish();
                        }else {
                            showToast(desc);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or lacks status or desc, is only
                        // printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                }

                // A failed request leaves the dialog as it is, with no message.
                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                }
            }));
        }
    }

    private void getMarkDetail() {
        // The common_id extra is what gets sent as the game_id parameter.
        String common_id = getIntent().getStringExtra("common_id");
        doHttpRequest(new NetWorkTask(1,"", AgtUrl.HOME_URL+ "game_getAllMassageByGameId.action",new String[]{"game_id", "sessionid"},
                new String[]{common_id, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    String desc = jo.getString("desc");
                    if (status==1) {
                        // If gameMassage or any of its three fields is absent, the getter throws
                        // and the catch below handles it. Any fields set before that point keep
                        // their new text.
                        JSONObject gameMessage = jo.getJSONObject("gameMassage");
                        dialogGameNum.setText(gameMessage.getString("grade_num"));
                        dialogGameTotalMark.setText(gameMessage.getString("total_score"));
                        dialogGameFinalMark.setText(gameMessage.getString("final_score"));
                    }else {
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
}
