/*
 * Places a wrap-content popup dialog at an anchor view's on-screen location, shifted by pixel
 * offsets the caller supplies, and closes it on an outside touch.
 */
package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.common.R;
import com.common.until.DensityUtil;

public class MenuDialog extends Dialog {

	public MenuDialog(Context context,final View anchor,final int offsetX,final int offsetY ) {
		super(context, R.style.memu_dialog);
		
		init(anchor,offsetX,offsetY);
	}

	private void init(View anchor,int offsetX,int offsetY) {
		int[] location = new int[2];
		// With a null anchor the location stays (0, 0), so only the offsets and the dip terms
		// decide the position.
		if(anchor!=null)anchor.getLocationOnScreen(location);
		Window w = this.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();

		w.getDecorView().setPadding(0, 0, 0, 0);

		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// With TOP|LEFT gravity, x and y count from the top-left corner; for example, an anchor at
		// (100, 300) with offsets (10, 20) gives x = 90 - dip2px(0) and y = 280 - dip2px(-16).
		lp.x = location[0]-DensityUtil.dip2px(this.getContext(), 0)-offsetX;
		lp.y = location[1]-DensityUtil.dip2px(this.getContext(), -16)-offsetY;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;

		w.setAttributes(lp);

		this.setCanceledOnTouchOutside(true);

	}

}
