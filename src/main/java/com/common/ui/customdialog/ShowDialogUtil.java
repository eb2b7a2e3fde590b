/*
 * Builds a title-less dialog from a layout, sets how it may be closed and where its window sits,
 * then shows it and returns it already visible, so the caller only keeps the reference to dismiss
 * it.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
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
        // The no-title feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The offsets move the window away from the position its gravity gives it.
        lp.x = x;
        lp.y = y;
        w.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
