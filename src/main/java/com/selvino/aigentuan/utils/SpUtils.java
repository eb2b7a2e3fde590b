/*
 * Keeps the app's saved values (account, session, group and the like, see AgtApp) in one private
 * SharedPreferences file. save stores the value's text, null as "", so the next get returns what
 * was saved last rather than an older value.
 */
package com.selvino.aigentuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final String NAME = "aigentuan_sp";

    public static void save(Context context, String key, Object value) {
        get(context).edit().putString(key, value == null ? "" : value.toString()).apply();
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
