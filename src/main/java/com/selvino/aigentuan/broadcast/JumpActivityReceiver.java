/*
 * Turns each incoming broadcast action into the launch of a screen, passing an int "type" extra
 * that the target activity uses to tell the cases apart. Types 1, 2, 3, 6, 7 and 8 open
 * NotificationActivity and forward msg_title. Types 4 and 5 open TeamGameDialogActivity and
 * forward user_nick or common_id. The TeamGameDialogActivity action opens that dialog with type
 * 10. The group-accept action opens the notification screen with type 11 and a fixed title. Each
 * branch sets the new-task flag, because it starts an activity from a receiver context.
 */
package com.selvino.aigentuan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.until.LLog;
import com.selvino.aigentuan.activity.NotificationActivity;
import com.selvino.aigentuan.activity.home.TeamGameDialogActivity;

public class JumpActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions are tested in order with equals, and the first match wins. An action that
        // matches none of the branches starts nothing.
        if (intent.getAction().equals("yEMNotifierEventForType1")) {// type=1
            String Title = intent.getStringExtra("msg_title");
            LLog.i("JumpActivityReceiver", "getStringExtra---------->" + Title);
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 1);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals("yEMNotifierEventForType2")) {// type=2
            // Types 1, 2, 3, 6, 7 and 8 differ only in the type number they pass on, so the
            // notification screen gets the same title extra for each of them.
            String Title = intent.getStringExtra("msg_title");
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 2);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals("yEMNotifierEventForType3")) {// type=3
            String Title = intent.getStringExtra("msg_title");
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 3);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals("yEMNotifierEventForType4")) {// type=4
            // Type 4 reads the nickname under user_nick instead of a title, and it opens the team
            // game dialog rather than the notification screen.
            String Title = intent.getStringExtra("user_nick");
            Intent sendIntent = new Intent(context, TeamGameDialogActivity.class);
            sendIntent.putExtra("user_nick", Title);
            sendIntent.putExtra("type", 4);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } else if (intent.getAction().equals("yEMNotifierEventForType5")) {// type=5
            // Type 5 forwards only common_id, with no title or nickname, so the dialog must work
            // from that id alone.
            Intent sendIntent = new Intent(context, TeamGameDialogActivity.class);
            sendIntent.putExtra("type", 5);
            String common_id = intent.getStringExtra("common_id");
            sendIntent.putExtra("common_id", common_id);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } else if (intent.getAction().equals("yEMNotifierEventForType6")) {// type=6
            String Title = intent.getStringExtra("msg_title");
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 6);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals("yEMNotifierEventForType7")) {// type=7
            String Title = intent.getStringExtra("msg_title");
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 7);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals("yEMNotifierEventForType8")) {// type=8
            String Title = intent.getStringExtra("msg_title");
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("msg_title", Title);
            sendIntent.putExtra("type", 8);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);

        } else if (intent.getAction().equals(
                "com.selvino.aigentuan.activity.home.TeamGameDialogActivity")) {
            // This branch passes no extras besides type 10, so the dialog receives nothing else to
            // show.
            Intent sendIntent = new Intent(context, TeamGameDialogActivity.class);
            sendIntent.putExtra("type", 10);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } else if (intent.getAction().equals("MyGroupChangeListener_onApplicationAcceptdao")) {//type=11

            LLog.i("JumpActivityReceiver", "------------------- >  加团申请成功");

            // Unlike the numbered types, this branch reads nothing from the broadcast and supplies
            // its own title.
            Intent sendIntent = new Intent(context, NotificationActivity.class);
            sendIntent.putExtra("type", 11);
            // The title is a fixed message saying the user has successfully joined the group. It
            // is not taken from the broadcast.
            sendIntent.putExtra("msg_title","恭喜你,成功加入团");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        }
    }
}
