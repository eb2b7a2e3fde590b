/*
 * Shows the signed-in user's avatar, nickname, balance and coupon count, and routes taps on its
 * rows to the matching detail screens. The data is loaded with the user id and session id from the
 * appUser_getInfosByApp action. onCreateView binds the views, attaches the listeners and then
 * requests the profile. onResume requests it again, so values changed on another screen reappear
 * when the user returns. The last balance is kept in money so it can be handed to the money
 * screen.
 */
package com.selvino.aigentuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.net.NetWorkTask;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.mydetail.MyCouponActivity;
import com.selvino.aigentuan.activity.mydetail.MyDetailsActivity;
import com.selvino.aigentuan.activity.mydetail.MyMessageActivity;
import com.selvino.aigentuan.activity.mydetail.MyMoneyActivity;
import com.selvino.aigentuan.activity.mydetail.MyMoreActivity;
import com.selvino.aigentuan.activity.mydetail.MyOrderActivity;
import com.selvino.aigentuan.activity.mydetail.MyShareActivity;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.UserDetail;

// 我的分页
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The cast ties this fragment to MainActivity. Its app field provides the ids, the image
	 * loader and the request code used below.
	 */
	MainActivity activity;

	CircleImageView ci_my_icon;// 头像
	TextView tv_me_name;// 昵称
	TextView tv_my_money;// 钱
	TextView tv_my_coupon;// 优惠券

	RelativeLayout rl_me_more;// 更多
	RelativeLayout rl_my_share;// 分享
	RelativeLayout rl_my_message;
	RelativeLayout rl_my_order;
	LinearLayout ll_me_money;
	LinearLayout ll_me_coupon;
	
	/**
	 * This holds the balance text from the last successful load. It stays null until that load, so
	 * a tap on the money row before it passes null.
	 */
	String money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, null);
		initview(view);
		initListener();

		// This runs after initview, so the success callback finds the text views already bound.
		initdate();
		return view;
	}

	private void initdate() {
		doHttpRequest(new NetWorkTask(
				1,
				"",
				AgtUrl.HOME_URL + "appUser_getInfosByApp.action" ,
				new String[] { "user_id", "sessionid" },
				new String[] {
						activity.app.getUserId_2(),
						activity.app.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						UserDetail userDetail = new Gson().fromJson(rawRes,
								UserDetail.class);
						// Only status "1" fills the views. Any other status shows the server's
						// desc as a toast, and a failed request changes nothing.
						if (userDetail.getStatus().equals("1")) {

							UserDetail.InfosEntity infos = userDetail.getInfos();
							fetchDate(infos);
						} else {
							activity.showToast(userDetail.getDesc());

						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
					}
				}));
	}

	private void fetchDate(UserDetail.InfosEntity infos) {
		// The avatar is fetched from the photo URL through the app's shared IMAGE_LOADER.
		activity.app.IMAGE_LOADER.displayImage(
				infos.getPhoto(), ci_my_icon);
		
		money = infos.getCost();
		
		// Units are appended to the raw server strings. A cost of "12.5" shows as "12.5元", and a
		// my_stock_num of 3 shows as "3张".
		tv_my_money.setText(money+"元");
		tv_my_coupon.setText(infos.getMy_stock_num()+"张");
		tv_me_name.setText(infos.getUser_nick());

	}

	private void initListener() {
		ci_my_icon.setOnClickListener(this);
		rl_me_more.setOnClickListener(this);
		rl_my_share.setOnClickListener(this);
		rl_my_message.setOnClickListener(this);
		rl_my_order.setOnClickListener(this);
		ll_me_money.setOnClickListener(this);
		ll_me_coupon.setOnClickListener(this);
		
		
	}

	private void initview(View view) {

		ci_my_icon = (CircleImageView) view.findViewById(R.id.ci_my_icon);
		tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
		tv_my_money = (TextView) view.findViewById(R.id.tv_my_money);
		tv_my_coupon = (TextView) view.findViewById(R.id.tv_my_coupon);

		rl_me_more = (RelativeLayout) view.findViewById(R.id.rl_me_more);
		rl_my_share = (RelativeLayout) view.findViewById(R.id.rl_my_share);
		rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
		rl_my_order = (RelativeLayout) view.findViewById(R.id.rl_my_order);
		ll_me_money = (LinearLayout)view.findViewById(R.id.ll_me_money);
		ll_me_coupon = (LinearLayout)view.findViewById(R.id.ll_me_coupon);

	}

	@Override
	public void onClick(View v) {

		// Every view registered in initListener lands here and is dispatched by its id. Any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.ll_me_money:
			Intent toMoney = new Intent(activity, MyMoneyActivity.class);
			// The money screen receives the balance string from the last load rather than fetching
			// it again.
			toMoney.putExtra("money", money);
			startActivity(toMoney);
			
			break;
		case R.id.ll_me_coupon:
			startActivity(new Intent(activity, MyCouponActivity.class));
			break;
		case R.id.rl_my_order:
			startActivity(new Intent(activity, MyOrderActivity.class));
			break;
		case R.id.rl_my_message:
			startActivity(new Intent(activity, MyMessageActivity.class));

			break;
		case R.id.rl_my_share:
			startActivity(new Intent(activity, MyShareActivity.class));
			break;
		case R.id.rl_me_more:
			startActivity(new Intent(activity, MyMoreActivity.class));

			break;
		case R.id.ci_my_icon:
			// This is started through the host activity, so the result returns to MainActivity's
			// onActivityResult, where MYDETAILFRESH identifies it.
			activity.startActivityForResult(new Intent(activity,
					MyDetailsActivity.class), MainActivity.MYDETAILFRESH);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requesting again on resume refreshes the name, avatar, balance and coupons after the
		// user edits them elsewhere.
		initdate();
	}

}
