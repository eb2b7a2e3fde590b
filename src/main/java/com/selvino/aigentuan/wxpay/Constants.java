/*
 * Reports whether WeChat is installed, asking an API object made without an app id or signature
 * check.
 */
package com.selvino.aigentuan.wxpay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class Constants {

	/**
	 * 是否安装了微信
	 */
	public static boolean isInstallWX(Context context) {
		return WXAPIFactory.createWXAPI(context, null, false).isWXAppInstalled();
	}
}
