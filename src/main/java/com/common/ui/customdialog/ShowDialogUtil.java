package com.common.ui.customdialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示一个提示布局的对话框
 */
public class ShowDialogUtil {

    /**
     * @param layoutResId 对话框的布局
     * @param x           窗口横向偏移（px），0 为居中
     * @param y           窗口纵向偏移（px），0 为居中
     * @param cancelable  能否用返回键或点外面关闭
     */
    public static Dialog getShowDialog(Context context, int layoutResId, int x, int y, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = x;
        lp.y = y;
        w.setAttributes(lp);
        if (context instanceof Activity) {
            dismissWithActivity((Activity) context, dialog);
        }
        dialog.show();
        return dialog;
    }

    /** Activity 销毁时一并关闭对话框，不留下泄漏的窗口 */
    private static void dismissWithActivity(final Activity owner, final Dialog dialog) {
        final Application app = owner.getApplication();
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == owner) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                app.unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
    }
}
