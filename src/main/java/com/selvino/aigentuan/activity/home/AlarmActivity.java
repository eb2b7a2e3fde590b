/*
 * Raises an alarm screen that loops the device's default ringtone, vibrates, and shows a dialog
 * announcing that sign-in time has come. Confirming the dialog stops the sound and vibration,
 * opens SplashActivity and closes this screen; cancelling it only closes the screen, leaving
 * cleanup to onDestroy.
 */
package com.selvino.aigentuan.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;

import com.selvino.aigentuan.activity.SplashActivity;

import java.io.IOException;

public class AlarmActivity extends Activity {
    MediaPlayer alarmMusic;
    Vibrator vibrator;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alarmMusic = new MediaPlayer();
        try {
            // If the ringtone cannot be opened or prepared, the IOException is only printed, and
            // the screen still vibrates and shows the dialog.
            alarmMusic.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            alarmMusic.setLooping(true);
            alarmMusic.prepare();
            alarmMusic.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The values are alternating off and on durations in milliseconds: wait 1 s, buzz 3 s,
        // wait 1 s, buzz 3 s. Repeat index -1 plays the pattern once, so vibration ends after 8 s
        // even if the dialog is still open.
        vibrator.vibrate(new long[]{1000,3000,1000,3000},-1);
        new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提醒").setMessage("请注意，签到时间到了！").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alarmMusic.stop();
                vibrator.cancel();
                Intent intent=new Intent(AlarmActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player on every exit path, including a cancelled dialog that
        // never stopped the ringtone.
        alarmMusic.release();
        vibrator.cancel();
    }
}
