// Stand-in for the Umeng social share SDK's com.umeng.socialize.media.WBShareCallBackActivity, the screen Weibo
// returns to after a share; this stand-in reports shares by itself, so the screen just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
