/*
 * Form for adding a delivery address: receiver name, phone, area picked from a dialog, street,
 * detail and zip code. Pressing finish runs the checks in a fixed order and shows only the first
 * failure as a toast. When all checks pass, the fields go to address_saveOrUpdate.action with the
 * user id and session id. The server's desc is always toasted, and only status 1 closes the screen
 * through WaitTwoSecondtoFinish. The area text is written only by the dialog's callback.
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
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.dialog.ChangeAddressDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//我的地址
public class ChangeAddress2Activity extends BaseActivity<AgtApp> implements View.OnClickListener{
	EditText et_address_username;
	EditText et_address_phone;
	EditText et_address_detail;
	EditText et_address_zip_code;
	/**
	 * tv_address_street is an EditText. Its click listener reaches onClick but matches no case
	 * there.
	 */
	EditText tv_address_street;
	Button btn_address_finish;
	TextView tv_address_area;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(),R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("新增收货地址");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_change_address2);
		// initViews must run first, since initListener attaches listeners to the views it binds.
		initViews();
		initListener();
	}
	private void initListener() {
		tv_address_area.setOnClickListener(this);
		tv_address_street.setOnClickListener(this);
		btn_address_finish.setOnClickListener(this);
	}
	private void initViews() {
		tv_address_area= (TextView) findViewById(R.id.tv_address_area);
		tv_address_street= (EditText) findViewById(R.id.tv_address_street);
		btn_address_finish= (Button) findViewById(R.id.btn_address_finish);
		et_address_username = (EditText) findViewById(R.id.et_address_username);
		et_address_phone = (EditText) findViewById(R.id.et_address_phone);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_address_zip_code = (EditText) findViewById(R.id.et_address_zip_code);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_address_area:
				showAreaDialog();
				break;
			case R.id.btn_address_finish:
				sendDateToServer();
				break;
			case R.id.ib_title_bar_back:
				finish();
				break;
		}
	}
	/**
	 * 将用户填写的数据提交
	 */
	private void sendDateToServer() {
		String username = et_address_username.getText().toString().trim();
		String phone = et_address_phone.getText().toString().trim();
		String address = et_address_detail.getText().toString().trim();
		String area = tv_address_area.getText().toString().trim();
		String street = tv_address_street.getText().toString().trim();
		String zipcode = et_address_zip_code.getText().toString().trim();
		// The zip code is never checked and may be sent empty.
		if(TextUtils.isEmpty(username)){
			showToast("请输入收货人");
		}else if(TextUtils.isEmpty(phone)){
			showToast("请输入手机号码");
		}else if(!Pattern.compile("^1\\d{10}$").matcher(phone).matches()){
			showToast("请输入正确的手机号码");
		}else if(TextUtils.isEmpty(address)){
			showToast("请输入详细地址");
		}else if(TextUtils.isEmpty(area)){
			showToast("请选择区域");
		}else if(TextUtils.isEmpty(street)){
			showToast("请输入街道");
		}else{
			// 发送请求给服务器
			doHttpRequest(new NetWorkTask(1, "",AgtUrl.HOME_URL+"address_saveOrUpdate.action",
					new String[]{"user_id", "get_goods_name", "get_goods_phone", "at_area", "at_street", "at_address", "post_code","sessionid"},
					new String[]{app.getUserId_2(),username, phone, area, street, address, zipcode,app.getSessionId()},
					new NetWorkTask.OnTaskDoneCallBack() {
				@Override
				public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
					try {
						JSONObject jo = new JSONObject(rawRes);
						// A missing or non-numeric status throws JSONException. The exception is
						// only printed, and no toast appears.
						int status = jo.getInt("status");
						String desc = jo.getString("desc");
						if(status==1){
							showToast(desc);
							WaitTwoSecondtoFinish();
						}else{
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
	private void showAreaDialog() {
		ChangeAddressDialog mChangeAddressDialog=new ChangeAddressDialog(this);
		// Preselects a fixed province, city and district as the dialog's starting choice.
		mChangeAddressDialog.setAddress("广东","广州","天河区");
		//显示地址选择的对话框
		mChangeAddressDialog.show();
		// The listener is set after show(), which still works because the callback fires only when
		// the user picks an address.
		mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
			@Override
			public void onClick(String province, String city, String area) {
				// For example, 广东, 广州 and 天河区 become "广东省广州市天河区", and that text is sent as
				// at_area.
				tv_address_area.setText(province+"省"+city+"市"+area);
			}
		});
	}
}
