/*
 * Shows a customer-service screen where the main button places a call straight to a fixed number
 * through the system's ACTION_CALL intent, and the title's exit view closes the screen. One click
 * handler serves both the views from the main layout and the confirm and cancel buttons of a
 * full-screen popup built by showPopDesc. Confirm in the popup dials exactly as the main button
 * does, and cancel dismisses the popup held in pw.
 */
package com.galsanix.wealthdoctor.call.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.ScreenUtils;

/**
 * 拨打客服电话
 * 
 * @ClassName: CallPhoneActivity
 */
public class CallPhoneActivity extends Activity implements View.OnClickListener {

	private TextView textView_title_exit, textView_title;
	private Button bnt_callphone;
	private PopupWindow pw;
	private Button confirmbutton;// 拨打
	private Button canclebutton;// 取消
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_phone_main);
		initUI();

	}

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.call_phone));

		bnt_callphone = (Button) findViewById(R.id.bnt_callphone);
		bnt_callphone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Views from the main layout and from the popup all share this listener, so it dispatches
		// on the view id.
		switch (v.getId()) {
		case R.id.textView_title_exit:// 退出
			finish();
			break;
		case R.id.confirmbutton:// popup拨打
		case R.id.bnt_callphone:// 拨打客服
							
			// 调用系统的拨号服务实现电话拨打功能
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "4001234567"));
			// ACTION_CALL starts the call without the dialer asking for confirmation, which needs
			// the CALL_PHONE permission at run time.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.canclebutton:// popup取消

			// The cancel button gets this listener only inside showPopDesc, so pw has already been
			// assigned whenever this branch runs.
			pw.dismiss();

			break;
		default:
			break;
		}
	}

	// 在 普通页面中创建 PopupWindow
	public void showPopDesc(View anchor) {

		// Each call inflates a fresh popup view and replaces pw and both button fields.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View view = inflater.inflate(R.layout.filter_popup_order, null);

		confirmbutton = (Button) view
				.findViewById(R.id.confirmbutton);
		confirmbutton.setOnClickListener(this);
		canclebutton = (Button) view.findViewById(R.id.canclebutton);
		canclebutton.setOnClickListener(this);
		// 创建全屏并获取焦点的PopupWindow
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(this),
				ScreenUtils.getScreenHeight(this), true);

		// 设置背景
		ColorDrawable dw = new ColorDrawable(R.color.black_aa);
		// The popup is created full screen and focusable, so it covers the activity and takes
		// input until it is dismissed.
		pw.setBackgroundDrawable(dw);
		// 显示在底部
		pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

	}
}
