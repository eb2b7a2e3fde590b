// Stand-in for the project's modified EaseUI com.easemob.easeui.ui.EaseBaseActivity: a support FragmentActivity with
// resultfinish() as com.common.base.BaseActivity has it.
package com.easemob.easeui.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {

    protected void resultfinish() {
        Intent intent = new Intent();
        intent.putExtra("fresh", "fresh");
        setResult(RESULT_OK, intent);
        finish();
    }
}
