/*
 * After a verification code is sent, the "get code" button is disabled and shows the seconds left
 * (60秒, 59秒, ...). When the time is up it gets its own label back and can be tapped again.
 * Must be called on the main thread.
 */
package com.selvino.aigentuan.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonTimeCountDown {

    private static final long SECONDS = 60;

    public static void TimeCountDowm(final Button button) {
        final CharSequence label = button.getText();
        button.setEnabled(false);
        new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setText(label);
                button.setEnabled(true);
            }
        }.start();
    }
}
