/*
 * Collects a card holder's bank and identity details for a withdrawal and submits them together
 * with the amount passed in the intent as "money". The submit button calls takeMoney, which checks
 * the fields in a fixed order, shows a toast for the first problem and stops. Only when every
 * check passes does it send one request. A status of 1 shows the server's message and then calls
 * twoSecondtoJumpOther toward MainActivity, while any other status only shows the message.
 */
package com.selvino.aigentuan.activity.mydetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

    private EditText cardHostEt;
    private EditText readyPhoneEt;
    private EditText bankNameEt;
    private EditText bankSubbranchEt;
    private EditText cardNumEt;
    private EditText remarkEt;
    private EditText readyIdentityEt;
    private Button submitTakeMoney;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
        ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
        ib_title_bar_back.setOnClickListener(this);
        TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tv_title_bar_center.setText("填写资料");
        titleBar.setContentView(view);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_take_money);
        initViews();
    }

    private void initViews() {
        cardHostEt = (EditText) findViewById(R.id.card_host_et);
        readyPhoneEt = (EditText) findViewById(R.id.ready_phone_et);
        bankNameEt = (EditText) findViewById(R.id.bank_name_et);
        bankSubbranchEt = (EditText) findViewById(R.id.bank_subbranch_et);
        cardNumEt = (EditText) findViewById(R.id.card_num_et);
        remarkEt = (EditText) findViewById(R.id.remark_et);
        readyIdentityEt = (EditText) findViewById(R.id.ready_identity_et);
        submitTakeMoney = (Button) findViewById(R.id.submit_take_money);
        submitTakeMoney.setOnClickListener(this);
    }

    private void takeMoney() {
        // Every field is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String cardHost = cardHostEt.getText().toString().trim();
        String readyPhone = readyPhoneEt.getText().toString().trim();
        String bankName = bankNameEt.getText().toString().trim();
        String bankSubbranch = bankSubbranchEt.getText().toString().trim();
        String cardNum = cardNumEt.getText().toString().trim();
        String remark = remarkEt.getText().toString().trim();
        String readyIdentity = readyIdentityEt.getText().toString().trim();

        // Checks run top to bottom and report only the first failure. The remark is never checked,
        // so it may be sent empty.
        if (TextUtils.isEmpty(cardHost)) {
            showToast("请输入持卡人");
        } else if (TextUtils.isEmpty(readyPhone)) {
            showToast("请输入手机号");
        } else if (!Pattern.compile("^1\\d{10}$").matcher(readyPhone).matches()) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(bankName)) {
            showToast("请输入开户行名称");
        } else if (TextUtils.isEmpty(bankSubbranch)) {
            showToast("请输入支行/分行");
        } else if (TextUtils.isEmpty(cardNum)) {
            showToast("请输入银行卡号");
        } else if (TextUtils.isEmpty(readyIdentity)) {
            showToast("请输入身份证号");
        } else {
            // Keys and values are parallel arrays: position i of each belongs together, so a field
            // added or moved must change both arrays at the same index. The amount comes straight
            // from the intent and is not checked here.
            doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL + "readyMoney_saveOrUpdate.action", new String[]{"user_id", "ready_money_cost", "card_host", "ready_phone", "bank_name", "bank_subbranch", "card_num", "ready_identity", "remark", "sessionid"}, new String[]{app.getUserId_2(), getIntent().getStringExtra("money"), cardHost, readyPhone, bankName, bankSubbranch, cardNum, readyIdentity, remark, app.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
                @Override
                public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                    try {
                        JSONObject jo = new JSONObject(rawRes);
                        // desc is read before status, so a reply without desc throws even when the
                        // status is 1.
                        String desc = jo.getString("desc");
                        if (jo.getInt("status") == 1) {
                            showToast(desc);
                            twoSecondtoJumpOther(TakeMoneyActivity.this, MainActivity.class);
                        } else {
                            showToast(desc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored, so the form stays as it was with no message shown.
                @Override
                public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        // The same listener handles the submit button and the title bar's back button.
        switch (v.getId()) {
            case R.id.submit_take_money:
                takeMoney();
                break;
            case R.id.ib_title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
