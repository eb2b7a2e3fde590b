/*
 * Holds broadcast action names for dialog, network-timeout and login events, and builds
 * app-specific action strings from them.
 */
package com.common.constant;

import android.content.Context;

public class BaseAction {

	/**
	 * 显示进度条del广播
	 */
	public static final String ACTION_SHOW_PROGRESS_DIALOG = "ACTION_SHOW_PROGRESS_DIALOG";
	
	/**
	 * 隐藏进度条del广播
	 */
	public static final String ACTION_DISMISS_PROGRESS_DIALOG = "ACTION_DISMISS_PROGRESS_DIALOG";
	
	/**
	 * 显示提示del框广播
	 */
	public static final String ACTION_SHOW_TIP_DIALOG = "ACTION_SHOW_TIP_DIALOG";
	
	/**
	 * 隐藏提示del框广播
	 */
	public static final String ACTION_DISMISS_TIP_DIALOG = "ACTION_DISMISS_TIP_DIALOG";
	
	
	/**
	 * 网路超时的广播
	 */
	public static final String ACTION_SHOW_NETWORK_TIMEOUT = "ACTION_SHOW_NETWORK_TIMEOUT";
	
	/**
	 * 当前用户别踢出的broadcast
	 */
	public final static String ACTION_LOGIN_OUT = "ACTION_LOGIN_OUT";
	
	// 登录广播
	public final static String ACTION_LOGIN_IN = "ACTION_LOGIN_IN";
	
	/**
	 * Prefixes the short name with the app's package name, e.g. package "a.b" with ACTION_LOGIN_IN
	 * gives "a.b.BaseAction.ACTION_LOGIN_IN", so apps that share these names still get distinct
	 * actions.
	 */
	public static String getAction(Context context, String action) {
		return context.getPackageName() + ".BaseAction." + action;
	}
	
}
