/*
 * Shows a centered progress dialog with a text message that an outside touch does not close, and
 * offers preset Chinese texts for common waits. The message may be set before or after creation:
 * setMessage stores it, and onCreate applies the stored value once the layout exists.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.R;

public class ProgressDialog extends Dialog{

	/**
	 * Preset texts meant to be passed to setMessage.
	 */
	public static final String LOGIN = "正在登录，请稍后...";
	public static final String REGISTER = "注册中，请稍后...";
	public static final String REQUEST = "正在请求，请稍后...";
	public static final String PAYING = "正在购买，请稍后...";
	public static final String PUBLISH = "正在发帖，请稍后...";
	public static final String COMMENT = "正在评论，请稍后...";
	public static final String SAVING = "正在保存，请稍后...";
	public static final String ALTER_NICKNAME = "正在修改用户昵称，请稍后...";
	public static final String UPDATE = "正在检查更新，请稍后...";
	public static final String SENDING = "正在发送数据，请稍后...";
	public static final String CHECK_CODE = "正在请求验证码...";
	
	private Context context;
	private TextView tv_message;
	private String message;

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		// Outside touches are ignored, so tapping around the dialog does not dismiss the wait.
		setCanceledOnTouchOutside(false);
		tv_message = (TextView)findViewById(R.id.tv_message);
		tv_message.setText(message);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The attributes are read and written back unchanged, so only the gravity set above alters
		// the window.
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 获取对话框当前的参数值
		dialogWindow.setAttributes(p);
	}

	public ProgressDialog setMessage(String message) {
		this.message = message;
		// Before onCreate the TextView is still null, so the value is only stored and applied when
		// the layout is inflated; returning this allows chaining, as in new
		// ProgressDialog(ctx).setMessage(LOGIN).
		if(tv_message != null){
			tv_message.setText(message);
		}
		return this;
	}
}
