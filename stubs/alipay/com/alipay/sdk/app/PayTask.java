// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, a billing stand-in: every payment comes back unpaid,
// as cancelled by the user (resultStatus 6001), in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order; blocks, so it is called off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
