/*
 * Boolean flags such as is_user_guide_showed, kept in the same preferences file as SpUtils.
 */
package com.selvino.aigentuan.utils;

import android.content.Context;

public class PrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SpUtils.get(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SpUtils.get(context).edit().putBoolean(key, value).apply();
    }
}
