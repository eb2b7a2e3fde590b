/*
 * Logging wrappers that print only when the app configuration is absent or reports debug mode.
 */
package com.common.until;

import android.util.Log;

import com.common.base.BaseApp;

/**
 * 日志工具：只在调试模式下输出（BaseApp.appConfiguration 未建立时也输出）
 */
public class LLog {

    private static boolean enabled() {
        return BaseApp.appConfiguration == null || BaseApp.appConfiguration.isDebug();
    }

    public static void i(String tag, String msg) {
        if (enabled()) {
            // A null message is logged as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
