/*
 * Builds the order string for the payment SDK and runs PayTask on a new thread, because that call
 * waits for the payment to finish. It then posts the outcome to the main looper, so the listener
 * runs on the main thread and may touch views. setPayResult must be called before pay, because the
 * listener is called directly.
 */
package com.selvino.aigentuan.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：由订单参数拼出订单信息，在子线程中调起支付，结果回到主线程交给PayResultListener
 */
public class AliPayUtils {

	/** 支付宝返回的支付成功状态码 */
	private static final String STATUS_SUCCESS = "9000";

	private Activity activity;
	private String notifyUrl;
	private PayResultListener payResultListener;

	public AliPayUtils(Activity activity, String notifyUrl) {
		this.activity = activity;
		this.notifyUrl = notifyUrl;
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param outTradeNo 商户订单号
	 */
	public void pay(String subject, String body, String price, String outTradeNo) {
		// Each value is wrapped in double quotes and the pairs are joined with &, for example
		// out_trade_no="A1"&subject="Book"; notify_url comes from the constructor.
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// Only "9000" counts as success. A reply without resultStatus (null) or with any
				// other code goes to payFailure.
				final boolean success = STATUS_SUCCESS.equals(getResultStatus(result));
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (success) {
							payResultListener.paySuccess();
						} else {
							payResultListener.payFailure();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 取出结果中的resultStatus={...}
	 */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		// For "resultStatus={9000};memo={}", the key is found at 0, start moves past the
		// 14-character key to 14, and the next "}" at 18 gives "9000".
		int start = result.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		return result.substring(start, result.indexOf("}", start));
	}

	public void setPayResult(PayResultListener payResultListener) {
		this.payResultListener = payResultListener;
	}

	public interface PayResultListener {
		void paySuccess();

		void payFailure();
	}
}
