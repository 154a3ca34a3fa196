package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.constant.PlanDetailConstant;
import com.galsanix.wealthdoctor.util.ScreenUtils;

public class ShowDiagle {

	/**
	 * Shows a focusable, screen-sized popup at the bottom of view's window. Its close button
	 * dismisses it.
	 */
	public static void showPopDesc(Context context, View view,
			final Handler handler) {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.main_popwindow, null);
		final PopupWindow popWindow = new PopupWindow(popView,
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context), true);
		// Setting a background lets the focusable popup close on back or on an outside touch.
		popWindow.setBackgroundDrawable(new ColorDrawable(R.color.T_d8d3d3d));
		popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		Button btn_close = (Button) popView.findViewById(R.id.close_popwindow);

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// handler must be non-null. The close button closes the popup and sends POPUP_CLOSED to it.
				popWindow.dismiss();
				handler.sendEmptyMessage(PlanDetailConstant.POPUP_CLOSED);
			}
		});
	}
}
