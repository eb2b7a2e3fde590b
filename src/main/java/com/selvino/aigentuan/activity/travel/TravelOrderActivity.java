/*
 * Runs the order screen for a travel photo album and takes the order through to payment. The
 * launching Intent supplies the unit price, album details and ids. The user's default delivery
 * address is loaded from the server, and the user picks a quantity from 1 to 10, a front and a
 * back cover through TravelAddCoverActivity, and optionally a coupon code that the server prices.
 * Submitting creates the order and stores the server reply in orderResult. A bottom dialog then
 * offers wallet, WeChat or Alipay payment. Outcomes arrive through direct callbacks, the Alipay
 * listener or local broadcasts, and a success opens TravelPaySuccessActivity.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.activity.mydetail.ChangeAddressActivity;
import com.selvino.aigentuan.alipay.AliPayUtils;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.constant.AgtUrl;
import com.selvino.aigentuan.model.Address;
import com.selvino.aigentuan.model.OrderResult;
import com.selvino.aigentuan.wxpay.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游相册的订单界面
 */
public class TravelOrderActivity extends BaseActivity<AgtApp> implements
		View.OnClickListener {
	RelativeLayout rl_order_choose_num;
	TextView tv_order_num;
	ProgressDialog progressDialog;
	ImageView iv_order_fengmian;
	ImageView iv_order_fengdi;
	Button btn_order_add_fengmian;
	Button btn_order_add_fengdi;
	Button btn_order_pay;
	Dialog dialog;
	/**
	 * Total taken from the total label without its currency sign when the order is submitted; it
	 * is sent to the server and shown in the pay dialog.
	 */
	String total_price;
	ListView lv_list;
	String fengMian;
	String fengDi;
	TextView tv_dialog_pay_price;
	RelativeLayout ll_dialog_pay_weixin;
	RelativeLayout ll_dialog_pay_my_wallet;
	RelativeLayout ll_dialog_pay_zhifu;
	Button btn_dialog_pay;
	ImageView iv_dialog_pay_close;
	/**
	 * Unit price string from the launching Intent; newPrice is computed from it with
	 * Integer.parseInt, so it must be a whole number.
	 */
	String price;
	TextView tv_order_album_title;
	TextView tv_order_album_size;
	TextView tv_order_album_price;
	IWXAPI wxapi;
	/**
	 * These three are static, so values written outside this instance survive; onResume copies any
	 * non-empty ones into the address labels, and onDestroy clears them.
	 */
	public static String goodsName;
	public static String goodsAddress;
	public static String goodsPhone;
	LinearLayout ll_order_get_address;
	TextView tv_order_address;
	TextView tv_order_username;
	TextView tv_order_phone;
	/**
	 * Rows from the last successful address request; fetchAddress scans them for the default
	 * entry.
	 */
	List<Address.RowsEntity> addressrows;
	ImageView iv_dialog_pay_my_wallet;
	ImageView iv_dialog_pay_winxin;
	ImageView iv_dialog_zhifu;
	String album_id;
	String id;
	/**
	 * Null until an order submission succeeds; the payment methods and startMadeGallerActivity
	 * read its bill number, total price and key id.
	 */
	OrderResult orderResult;
	TextView tv_to_total_price;
	TextView tv_to_total_noprice;
	LinearLayout ll_coupon_num_list;
	AlertDialog couponDialog;
	/**
	 * Undiscounted total, the unit price times num, e.g. 58 × 3 = 174; the displayed total is this
	 * minus stock_cost.
	 */
	int newPrice;
	EditText et_order_coupon_num;
	/**
	 * Text returned with the back cover image and sent with the order; unlike the image, it is not
	 * checked before submitting.
	 */
	String fengDiDesc;
	String fengMianDesc;
	String travel_id;

	/**
	 * 广播接受者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Handles the three payment broadcasts registered in initView; a success opens the
		// pay-success screen, which reads orderResult.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("pay_success")) {
				showToast("支付成功");
				startMadeGallerActivity();
			} else if (action.equals("pay_fail")) {
				showToast("支付失败");
			} else if (action.equals("pay_cancle")) {
				showToast("支付取消");
			}
		}
	};

	/**
	 * Puts an inflated title layout into the bar; the back button is routed through onClick, which
	 * finishes the activity.
	 */
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar,
				null);
		ImageButton ib_title_bar_back = (ImageButton) view
				.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);// 返回键监听
		TextView tv_title_bar_center = (TextView) view
				.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("订单");
		titleBar.setContentView(view);
	}

	/**
	 * The order of steps matters: the Intent ids are read first, initViews then finds the views
	 * and computes the price, and only then do initData and initlistener run, because their
	 * callbacks write to those views. The receiver registered here is unregistered in onDestroy.
	 */
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_travel_order);
		// The same app id string is registered again in weixinPay before each payment request.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		travel_id = getIntent().getStringExtra("travel_id");
		album_id = getIntent().getStringExtra("album_id");
		id = getIntent().getStringExtra("id");
		initViews();
		initData();
		initlistener();
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_success");
		filter.addAction("pay_fail");
		filter.addAction("pay_cancle");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	private void initlistener() {
		rl_order_choose_num.setOnClickListener(this);
		btn_order_add_fengmian.setOnClickListener(this);
		btn_order_add_fengdi.setOnClickListener(this);
		btn_order_pay.setOnClickListener(this);
		ll_order_get_address.setOnClickListener(this);
		et_order_coupon_num.setOnClickListener(this);
		ll_coupon_num_list.setOnClickListener(this);
		// Every edit of the coupon field re-prices the order, including the setText done when a
		// coupon is picked from the list.
		et_order_coupon_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change first drops any earlier discount and shows the full price; only a
				// trimmed code of 7 or more characters is sent to the server. For example, a
				// 6-character prefix just shows ¥newPrice.
				String coupon_num = s.toString().trim();
				stock_cost = 0;
				tv_to_total_price.setText("¥" + newPrice);
				tv_to_total_noprice.setVisibility(View.INVISIBLE);
				if (coupon_num.length() >= 7) {
					changeTatolPrice(coupon_num);
				}
			}
		});
	}

	/**
	 * Asks the server what the coupon is worth. On status 1, the first row's stock_cost becomes
	 * the discount and the total label shows newPrice minus it, e.g. 174 − 20 = 154, while the
	 * struck-through original price is made visible. On any other status or a failed request, the
	 * reset already done by the text watcher stays in place.
	 */
	private void changeTatolPrice(String coupon_num) {
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "stock_getCostAndCheck.action", new String[] { "stock_code",
				"sessionid" }, new String[] { coupon_num, app.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONObject jsonObject = jo
										.getJSONArray("rows").getJSONObject(0);
								if (TextUtils.isEmpty(jsonObject.toString())) {
									tv_to_total_noprice.setVisibility(View.INVISIBLE);
									tv_to_total_price.setText("¥" + newPrice);
									stock_cost = 0;
								} else {
									stock_cost = Integer.parseInt(jsonObject
											.getString("stock_cost"));
									int newprice = newPrice - stock_cost;
									tv_to_total_price.setText("¥" + newprice);
									tv_to_total_noprice.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				}));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The only data loaded at start-up is the address; coupons are fetched only when the list
		// row is tapped.
		getdefaulAddress();
	}

	/**
	 * 获取会员的所有的地址
	 */
	private void getdefaulAddress() {

		// Requests all of the user's addresses. Status "1" with at least one row fills the labels
		// through fetchAddress, an empty list asks the user to create one, and any other status
		// shows the server's desc.
		doHttpRequest(new NetWorkTask(1, "",
				AgtUrl.GET_ADDRESS_ORDER, new String[] { "user_id",
						"sessionid" }, new String[] { app.getUserId_2(),
						app.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						Address address = new Gson().fromJson(rawRes,
								Address.class);
						if (address.getStatus().equals("1")) {
							addressrows = address.getRows();
							if (addressrows.size() > 0) {
								fetchAddress();
							} else {
								showToast("你没有收货地址，请新建");
							}
						} else {
							showToast(address.getDesc());
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				}));
	}

	/**
	 * 将地址显示在界面上
	 */
	private void fetchAddress() {
		// Only rows whose default_flag parses to 2 are shown. If several match, the last one wins
		// because each overwrites the labels. If none match, the labels keep their old text, and
		// an empty address later blocks submitting.
		for (int i = 0; i < addressrows.size(); i++) {
			Address.RowsEntity rowsEntity = addressrows.get(i);
			if (Integer.parseInt(rowsEntity.getDefault_flag()) == 2) {
				tv_order_username.setText(rowsEntity.getGet_goods_name());
				tv_order_phone.setText(rowsEntity.getGet_goods_phone());
				// The address label is the area, street and detail joined with no separator, and
				// this exact text is sent as get_goods_address.
				tv_order_address.setText(rowsEntity.getAt_area()
						+ rowsEntity.getAt_street() + rowsEntity.getAt_address());
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		rl_order_choose_num = (RelativeLayout) findViewById(R.id.rl_order_choose_num);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		// num starts at 1, so the initial total below equals the unit price.
		tv_order_num.setText("" + num);
		progressDialog = new ProgressDialog(this);
		ll_order_get_address = (LinearLayout) findViewById(R.id.ll_order_get_address);
		ll_coupon_num_list = (LinearLayout) findViewById(R.id.ll_coupon_num_list);
		iv_order_fengmian = (ImageView) findViewById(R.id.iv_order_fengmian);
		iv_order_fengdi = (ImageView) findViewById(R.id.iv_order_fengdi);
		iv_order_fengmian.setOnClickListener(this);
		iv_order_fengdi.setOnClickListener(this);
		btn_order_add_fengmian = (Button) findViewById(R.id.btn_order_add_fengmian);
		btn_order_add_fengdi = (Button) findViewById(R.id.btn_order_add_fengdi);
		btn_order_pay = (Button) findViewById(R.id.btn_order_pay);
		tv_order_album_title = (TextView) findViewById(R.id.tv_order_album_title);
		tv_order_album_size = (TextView) findViewById(R.id.tv_order_album_size);
		tv_order_album_price = (TextView) findViewById(R.id.tv_order_album_price);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_username = (TextView) findViewById(R.id.tv_order_username);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		tv_to_total_price = (TextView) findViewById(R.id.tv_to_total_price);
		tv_to_total_noprice = (TextView) findViewById(R.id.tv_to_total_noprice);
		et_order_coupon_num = (EditText) findViewById(R.id.et_order_coupon_num);
		price = getIntent().getStringExtra("price");
		String pricesize = getIntent().getStringExtra("pricesize");
		String album_title = getIntent().getStringExtra("album_title");
		String album_size = getIntent().getStringExtra("album_size");
		// Computed here because this is where the price extra is read; showChooseNumDialog
		// recomputes it when the quantity changes.
		newPrice = Integer.parseInt(price) * num;
		tv_order_album_title.setText(album_title);
		tv_order_album_price.setText("页数与价格:" + pricesize);
		tv_order_album_size.setText("相册尺寸:" + album_size);
		tv_to_total_price.setText("¥" + newPrice);
		// This label shows the undiscounted total with a strike-through and stays invisible until
		// a coupon discount is applied.
		tv_to_total_noprice.setText("¥" + newPrice);
		tv_to_total_noprice.setVisibility(View.INVISIBLE);
		tv_to_total_noprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * One listener serves the page, the title back button and the pay dialog's views, dispatched
	 * by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 11 means back cover (cover extra ""), and 10 means front cover (cover extra
		// "fengmin"); onActivityResult tells the two apart by these codes.
		case R.id.iv_order_fengdi:
			startActivityForResult(new Intent(this, TravelAddCoverActivity.class).putExtra("cover", ""), 11);
			break;
		case R.id.btn_order_add_fengdi:
			startActivityForResult(new Intent(this, TravelAddCoverActivity.class).putExtra("cover", ""), 11);
			break;
		case R.id.iv_order_fengmian:
			// 编辑封面
			startActivityForResult(new Intent(this, TravelAddCoverActivity.class).putExtra("cover", "fengmin"), 10);
			break;
		case R.id.btn_order_add_fengmian:
			// 编辑封面
			startActivityForResult(new Intent(this, TravelAddCoverActivity.class).putExtra("cover", "fengmin"), 10);
			break;
		case R.id.rl_order_choose_num:
			// 选择购买份数
			showChooseNumDialog();
			break;
		// No result is requested here; the labels are refreshed in onResume from the static goods
		// fields.
		case R.id.ll_order_get_address:
			// 跳转到地址界面
			Intent jump = new Intent(this, ChangeAddressActivity.class);
			jump.putExtra("activity", "1");
			startActivity(jump);
			break;
		case R.id.ll_coupon_num_list:
			getCouponList();
			break;
		case R.id.btn_order_pay:
			// 弹出支付界面
			submitOrderToServer();
			break;
		case R.id.ib_title_bar_back:// 返回键点击事件
			finish();
			break;
		case R.id.iv_dialog_pay_close:
			dialog.dismiss();
			break;
		// The three pay rows behave like radio buttons: each click selects one row and shows its
		// check image while clearing the other two, and payOrder reads the isSelected flags.
		case R.id.ll_dialog_pay_my_wallet:
			iv_dialog_zhifu.setVisibility(View.GONE);
			iv_dialog_pay_winxin.setVisibility(View.GONE);
			iv_dialog_pay_my_wallet.setVisibility(View.VISIBLE);
			ll_dialog_pay_my_wallet.setSelected(true);
			ll_dialog_pay_weixin.setSelected(false);
			ll_dialog_pay_zhifu.setSelected(false);
			break;
		case R.id.ll_dialog_pay_weixin:
			iv_dialog_zhifu.setVisibility(View.GONE);
			iv_dialog_pay_winxin.setVisibility(View.VISIBLE);
			iv_dialog_pay_my_wallet.setVisibility(View.GONE);
			ll_dialog_pay_my_wallet.setSelected(false);
			ll_dialog_pay_weixin.setSelected(true);
			ll_dialog_pay_zhifu.setSelected(false);
			break;
		case R.id.ll_dialog_pay_zhifu:
			iv_dialog_zhifu.setVisibility(View.VISIBLE);
			iv_dialog_pay_winxin.setVisibility(View.GONE);
			iv_dialog_pay_my_wallet.setVisibility(View.GONE);
			ll_dialog_pay_my_wallet.setSelected(false);
			ll_dialog_pay_weixin.setSelected(false);
			ll_dialog_pay_zhifu.setSelected(true);
			break;
		case R.id.btn_dialog_pay:
			payOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择购买份数的菜单
	 */
	private void showChooseNumDialog() {
		// The picker allows 1 to 10 and starts at the current num. num changes as the wheel turns,
		// but newPrice and the labels are recomputed only when the confirm button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		View numChooser = LayoutInflater.from(this).inflate(
				R.layout.dialog_num_picker, null);
		NumberPicker dialogNumNp = (NumberPicker) numChooser
				.findViewById(R.id.dialog_num_np);
		dialogNumNp.setMaxValue(10);
		dialogNumNp.setMinValue(1);
		dialogNumNp.setValue(num);

		dialogNumNp
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						num = newVal;
					}
				});

		builder.setView(numChooser);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Example: unit price 58, num 3 gives newPrice 174; with stock_cost 20 the total
				// label shows ¥154 and the struck-through label ¥174.
				newPrice = Integer.parseInt(price) * num;
				tv_to_total_price.setText("¥" + (newPrice-stock_cost));
				tv_to_total_noprice.setText("¥" + newPrice);
				tv_order_num.setText("" + num);
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 判断选择的是哪种方式的支付
	 */
	private void payOrder() {
		// Checks the wallet first, then WeChat, then Alipay; showPayDialog preselects the wallet
		// row.
		if (!ll_dialog_pay_my_wallet.isSelected()
				&& !ll_dialog_pay_weixin.isSelected()
				&& !ll_dialog_pay_zhifu.isSelected()) {
			showToast("请选择支付的类型");
		} else {
			if (ll_dialog_pay_my_wallet.isSelected()) {
				payOrderByMyWallet();
			} else if (ll_dialog_pay_weixin.isSelected()) {
				// WeChat is used only when its app is installed; the dialog closes right after the
				// request starts, and the result comes back later through the broadcast receiver.
				if (Constants.isInstallWX(this)) {
					weixinPay();
					dialog.dismiss();
				} else {
					showToast("请安装微信");
				}
			} else if (ll_dialog_pay_zhifu.isSelected()) {
				alipay();
				dialog.dismiss();
			}
		}
	}

	/**
	 * 支付宝支付
	 */
	private void alipay() {
		// Sends the album title and size from the launching Intent together with the server's
		// total and bill number, and gives a notify URL on this app's server. The outcome comes
		// through PayResultListener, and a success goes to the pay-success screen.
		AliPayUtils payUtils = new AliPayUtils(this, AgtUrl.HOME_URL
				+ "payRecord_notifyByAliPay.action");
		payUtils.pay(getIntent().getStringExtra("album_title"), getIntent().getStringExtra("album_size"),
				orderResult.getOrder_total_price(),
				orderResult.getPay_bill_num());
		payUtils.setPayResult(new AliPayUtils.PayResultListener() {

			@Override
			public void paySuccess() {
				showToast("支付成功");
				startMadeGallerActivity();
			}

			@Override
			public void payFailure() {
				showToast("支付失败");
			}
		});
	}

	/**
	 * 微信支付
	 */
	private void weixinPay() {
		// The server builds the signed payment parameters for this bill. On status 1 they are
		// copied from "infos" into a PayReq and sent to WeChat; otherwise the server's desc is
		// shown. The payment result does not return here.
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "payRecord_goPayByWeiXinByTourist.action",
				new String[] { "pay_bill_num" },
				new String[] { orderResult.getPay_bill_num() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							String desc = jo.getString("desc");
							if (status == 1) {
								JSONObject json = jo.getJSONObject("infos");
								PayReq req = new PayReq();
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp = json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("paySign");
								wxapi.registerApp("YOUR_WX_APP_ID");
								wxapi.sendReq(req);
							} else {
								showToast(desc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {

					}
				}));
	}

	/**
	 * 用余额支付
	 */
	private void payOrderByMyWallet() {
		// Compares the stored balance with the order total as doubles. For example, a balance of
		// 150.0 against 154.0 shows the top-up toast, while 160.0 closes the dialog and pays with
		// pay_plat "3".
		if (Double.parseDouble(app.getCost()) >= Double.parseDouble(orderResult
				.getOrder_total_price())) {
			dialog.dismiss();
			doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
					+ "order_payByCost.action", new String[] { "pay_bill_num",
					"key_id", "pay_plat", "type", "order_total_price",
					"user_id", "sessionid" }, new String[] {
					orderResult.getPay_bill_num(), orderResult.getKey_id(), "3",
					orderResult.getType(), orderResult.getOrder_total_price(),
					app.getUserId_2(), app.getSessionId() },
					new NetWorkTask.OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								int status = jo.getInt("status");
								String desc = jo.getString("desc");
								if (status == 1) {
									startMadeGallerActivity();
								} else {
									showToast(desc);
								}
								dialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {

						}
					}));
		} else {
			showToast("余额不足，请充值");
		}
	}

	/**
	 * 跳转到支付成功界面
	 */
	private void startMadeGallerActivity() {
		// Forwards the travel id and name, the page count from the launching Intent, and the
		// order's key id to the success screen.
		Intent intent = new Intent(this, TravelPaySuccessActivity.class);
		String key_id = orderResult.getKey_id();
		intent.putExtra("travel_id", travel_id);
		intent.putExtra("travel_name", getIntent().getStringExtra("travel_name"));
		intent.putExtra("order_id", key_id);// 还有一个订单的key的id
		intent.putExtra("page_num", getIntent().getStringExtra("page_num"));// 页数
		startActivity(intent);
		resultfinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data is used. The image URL and caption are stored, the add button
		// is swapped for the image, and the URL is loaded into it. Both image URLs must be set
		// before submitOrderToServer will send the order.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				if (data != null) {
					fengMian = data.getStringExtra("imgurl");
					fengMianDesc = data.getStringExtra("content");
					LLog.i("封面文字", fengMianDesc);
					btn_order_add_fengmian.setVisibility(View.GONE);
					iv_order_fengmian.setVisibility(View.VISIBLE);
					app.IMAGE_LOADER.displayImage(fengMian,
							iv_order_fengmian);
				}
			} else if (requestCode == 11) {
				if (data != null) {
					fengDi = data.getStringExtra("imgurl");
					fengDiDesc = data.getStringExtra("content");
					LLog.i("封底文字", fengDiDesc);
					btn_order_add_fengdi.setVisibility(View.GONE);
					iv_order_fengdi.setVisibility(View.VISIBLE);
					app.IMAGE_LOADER.displayImage(fengDi,
							iv_order_fengdi);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 提交订单，成功后弹出支付框
	 */
	private void submitOrderToServer() {
		// substring(1) drops the leading "¥" that every write to the total label adds, e.g. "¥154"
		// becomes "154", so any coupon discount is included in the submitted amount.
		total_price = tv_to_total_price.getText().toString().trim().substring(1);
		String username = tv_order_username.getText().toString().trim();
		String phone = tv_order_phone.getText().toString().trim();
		String address = tv_order_address.getText().toString().trim();
		String coupon = et_order_coupon_num.getText().toString().trim();
		String order_num = tv_order_num.getText().toString().trim();
		// Checks run in this order: address, then front cover, then back cover. The coupon may be
		// empty.
		if (TextUtils.isEmpty(address)) {
			showToast("请选择地址");
		} else if (TextUtils.isEmpty(fengMian)) {
			showToast("请添加封面");
		} else if (TextUtils.isEmpty(fengDi)) {
			showToast("请添加封底");
		} else {
			// The key and value arrays pair up by index, e.g. "stock_code" with coupon and
			// "get_goods_address" with address, so any change must keep both arrays aligned.
			doHttpRequest(new NetWorkTask(1, "", AgtUrl.GENERATE_ORDER_NOTE, new String[] { "user_id", "group_code",
					"travel_id", "album_id", "id", "order_num", "order_total_price",
					"get_goods_name", "get_goods_phone", "stock_code",
					"get_goods_address", "sessionid", "goods_cover",
					"goods_cover_desc", "goods_back_cover","goods_back_desc" }, new String[] {
					app.getUserId_2(), app.getGroupCode(), travel_id, album_id, id, order_num,
					total_price, username, phone, coupon, address,
					app.getSessionId(), fengMian, fengMianDesc, fengDi,fengDiDesc },
					new NetWorkTask.OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							// orderResult is replaced on every submit, and its status must parse
							// as an integer; status 1 opens the pay dialog.
							orderResult = new Gson().fromJson(rawRes,
									OrderResult.class);
							if (Integer.parseInt(orderResult.getStatus()) == 1) {
								showPayDialog();
							} else {
								showToast(orderResult.getDesc());
							}
						}

						@Override
						public void onTaskDoneFail(String rawRes, int taskId,
								String taskTag) {

						}
					}));
		}
	}

	/**
	 * 从底部弹出选择支付方式的对话框
	 */
	private void showPayDialog() {
		// Each call inflates a fresh view and rebinds the dialog fields, so onClick and payOrder
		// act on the latest dialog. The wallet row starts out selected with its check showing. The
		// window sits at the bottom with full width, wrapped height and a transparent background,
		// and a touch outside does not close it.
		View view = View.inflate(this, R.layout.dialog_pay_detail, null);
		btn_dialog_pay = (Button) view.findViewById(R.id.btn_dialog_pay);
		tv_dialog_pay_price = (TextView) view
				.findViewById(R.id.tv_dialog_pay_price);
		ll_dialog_pay_weixin = (RelativeLayout) view
				.findViewById(R.id.ll_dialog_pay_weixin);
		ll_dialog_pay_my_wallet = (RelativeLayout) view
				.findViewById(R.id.ll_dialog_pay_my_wallet);
		ll_dialog_pay_my_wallet.setSelected(true);
		ll_dialog_pay_zhifu = (RelativeLayout) view
				.findViewById(R.id.ll_dialog_pay_zhifu);
		iv_dialog_zhifu = (ImageView) view.findViewById(R.id.iv_dialog_zhifu);
		iv_dialog_pay_winxin = (ImageView) view
				.findViewById(R.id.iv_dialog_pay_winxin);
		iv_dialog_pay_my_wallet = (ImageView) view
				.findViewById(R.id.iv_dialog_pay_my_wallet);
		iv_dialog_pay_my_wallet.setVisibility(View.VISIBLE);
		iv_dialog_pay_close = (ImageView) view
				.findViewById(R.id.iv_dialog_pay_close);
		tv_dialog_pay_price.setText("¥" + total_price);
		ll_dialog_pay_weixin.setOnClickListener(this);
		ll_dialog_pay_my_wallet.setOnClickListener(this);
		ll_dialog_pay_zhifu.setOnClickListener(this);
		btn_dialog_pay.setOnClickListener(this);
		iv_dialog_pay_close.setOnClickListener(this);
		dialog = new Dialog(this, R.style.pay_dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		Rect rect = new Rect();
		View decorView = dialogWindow.getDecorView();
		decorView.getWindowVisibleDisplayFrame(rect);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.width = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setWindowAnimations(R.style.animation_bottom_dialog);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		dialogWindow.setAttributes(attributes);
		dialog.show();
	}

	/**
	 * 获取用户的优惠券列表
	 */
	private void getCouponList() {
		// Loads the user's coupons. Status 1 with rows goes to fetchCoupon, no rows suggests
		// typing a code by hand, and any other status shows desc.
		doHttpRequest(new NetWorkTask(1, "", AgtUrl.HOME_URL
				+ "stockUserRelate_getListByAppWeb.action", new String[] {
				"user_id", "sessionid" }, new String[] { app.getUserId_2(),
				app.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId,
					String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					String desc = jo.getString("desc");
					if (status == 1) {
						JSONArray rows = jo.getJSONArray("rows");
						if (rows.length() > 0) {
							fetchCoupon(rows);
						} else {
							showToast("你没有优惠券,请添加或者手动输入");
						}
					} else {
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

	/**
	 * Shared by fetchCoupon, CouponAdapter and the list click handler, so list positions map
	 * directly to indexes here.
	 */
	ArrayList<String> coupons = new ArrayList<String>();
	/**
	 * Discount from the last coupon check, in the same units as newPrice; it is reset to 0 on
	 * every coupon edit.
	 */
	int stock_cost = 0;
	/**
	 * Quantity ordered, kept between 1 and 10 by the picker and sent as order_num through
	 * tv_order_num.
	 */
	int num = 1;

	/**
	 * The list is cleared first so repeated opens do not duplicate entries. Only rows with
	 * stock_use_flag 1 are kept, and the dialog opens even if none pass.
	 */
	private void fetchCoupon(JSONArray rows) throws JSONException {
		coupons.clear();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject jsonObject = rows.getJSONObject(i);
			if (jsonObject.getInt("stock_use_flag") == 1) {
				String stock_code = jsonObject.getString("stock_code");
				coupons.add(stock_code);
			}
		}
		showDialog();
	}

	/**
	 * 显示出优惠券的列表
	 */
	private void showDialog() {
		// A new ListView and adapter are built on each call, then placed in a new dialog.
		initListview();
		couponDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		couponDialog.setTitle("请选择优惠券");
		couponDialog.setView(lv_list);
		couponDialog.show();
	}

	/**
	 * 初始化优惠券列表项
	 */
	private void initListview() {
		// Choosing a coupon puts its code in the input field, which triggers the text watcher and
		// the server price check, and closes the dialog.
		lv_list = new ListView(this);
		lv_list.setDivider(null);
		lv_list.setDividerHeight(2);
		lv_list.setAdapter(new CouponAdapter());
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String coupon = coupons.get(position);
				et_order_coupon_num.setText(coupon);
				couponDialog.dismiss();
			}

		});
	}

	/**
	 * 优惠券的适配器
	 */
	class CouponAdapter extends BaseAdapter {
		/**
		 * Backed directly by coupons; getView inflates a new row on every call instead of reusing
		 * convertView.
		 */
		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(TravelOrderActivity.this,
					R.layout.lv_coupon_item, null);
			TextView tv_coupon_num = (TextView) view
					.findViewById(R.id.tv_coupon_num);
			String s = coupons.get(position);
			tv_coupon_num.setText(s);
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so non-empty static goods values overwrite the
		// address shown by fetchAddress.
		if (!TextUtils.isEmpty(goodsName)) {
			tv_order_username.setText(goodsName);
		}
		if (!TextUtils.isEmpty(goodsAddress)) {
			tv_order_address.setText(goodsAddress);
		}
		if (!TextUtils.isEmpty(goodsPhone)) {
			tv_order_phone.setText(goodsPhone);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the statics keeps a later order screen from showing this address, and the
		// receiver registered in initView is removed here.
		super.onDestroy();
		goodsName = null;
		goodsAddress = null;
		goodsPhone = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

}
