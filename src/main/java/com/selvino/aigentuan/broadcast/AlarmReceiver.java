/*
 * Logs each broadcast it receives and opens the alarm screen.
 */
package com.selvino.aigentuan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.until.LLog;
import com.selvino.aigentuan.activity.home.AlarmActivity;

public class AlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        LLog.i("AlarmReceiver", "onReceive----->时间到了。");
        Intent sendIntent = new Intent(context, AlarmActivity.class);
        // A receiver's context is not an activity, so startActivity needs the new-task flag to
        // launch from here.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);

    }
}
