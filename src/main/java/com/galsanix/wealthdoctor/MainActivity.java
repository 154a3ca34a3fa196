/*
 * Root screen that hosts one fragment at a time in relativeLayout_main, with a four-tab bottom
 * bar. The bar is shown only for MainFragment, MineFragment and CareFragment. onCreate builds the
 * views, starts the update check on a worker thread and starts SalarmServer. It then shows
 * TestFragment or LoginFragment depending on the saved "islogin" flag; onDestroy stops the same
 * service. Tab taps, popup buttons and Back all run through this activity. Back is routed by the
 * fragment name held in EntityUtil.flagname, and an exit popup or update dialogs are shown where
 * needed.
 */
package com.galsanix.wealthdoctor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.dialog.ShowDailog.Builder;
import com.galsanix.wealthdoctor.fragment.care.CareFragment;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.fragment.frist.UserNameFragment;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.fragment.me.MineFragment;
import com.galsanix.wealthdoctor.service.SalarmServer;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentTransaction fragmentTransaction;
	public TextView textView1, textView2, textView3, textView4;
	public Button imageView1, imageView2, imageView3, imageView4;
	private RelativeLayout relativeLayout_bottom;
	private RelativeLayout relativeLayout1, relativeLayout2,
			relativeLayout2_care, relativeLayout3, relativeLayout4,
			relativeLayout4_me;
	private RelativeLayout fragmentre;
	private TextView txt_updatedesc;
	/**
	 * Exit confirmation popup. showPopDesc creates it, the cancel button dismisses it, and onPause
	 * dismisses it and sets it to null.
	 */
	PopupWindow pw;
	private Button canclebutton, confirmbutton;

	public TextView getTextView4() {
		return textView4;
	}

	public TextView getTextView3() {
		return textView3;
	}

	public TextView getTextView2() {
		return textView2;
	}

	public TextView getTextView1() {
		return textView1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.initUI();
		this.autoUpdateApp();
		this.initService();
		boolean islogin = (Boolean) SharedPreferencesUtil.getData(
				MainActivity.this, "islogin", false);
		// savedInstanceState is null only on a fresh start. After recreation the fragment manager
		// restores the previous fragment, and this check keeps it from being replaced. Note that a
		// false flag opens TestFragment and a true flag opens LoginFragment.
		if (!islogin) {
			if (savedInstanceState == null)
				changeFragment(new TestFragment());
		} else {
			if (savedInstanceState == null)
				changeFragment(new LoginFragment());
		}
	}

	/**
	 * 启动后台警报服务
	 */
	public void initService() {
		// 开启服务
		Intent yIntent = new Intent();
		yIntent.setClass(this, SalarmServer.class); // 连接的service
		startService(yIntent);
	}

	/**
	 * 得到版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		// Stays null when the package lookup throws, so callers receive null rather than an
		// exception.
		String appVersion = null;
		try {
			appVersion = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	/**
	 * 获取app的版本号，如果有新的版本号自动升级
	 */
	public void autoUpdateApp() {
		// The runnable receives this activity and runs on a new thread, not on the UI thread.
		new Thread(new UpdateAppRunnable(this)).start();
	}

	public void initUI() {
		// Each tab registers its container, button and label with this activity, and tabs 2 and 4
		// also register a second container. A tap anywhere on a tab therefore reaches onClick.
		relativeLayout_bottom = (RelativeLayout) findViewById(R.id.relativeLayout_bottom);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4_1);
		relativeLayout4.setOnClickListener(this);
		relativeLayout4_me = (RelativeLayout) findViewById(R.id.relativeLayout4_1_me);
		imageView4 = (Button) findViewById(R.id.button4);
		imageView4.setOnClickListener(this);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setOnClickListener(this);
		relativeLayout4_me.setOnClickListener(this);

		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3_1);
		relativeLayout3.setOnClickListener(this);
		imageView3 = (Button) findViewById(R.id.button3);
		imageView3.setOnClickListener(this);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setOnClickListener(this);

		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout2_care = (RelativeLayout) findViewById(R.id.relativeLayout2_1);
		imageView2 = (Button) findViewById(R.id.button2);
		textView2 = (TextView) findViewById(R.id.textView2);

		relativeLayout2.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		textView2.setOnClickListener(this);
		relativeLayout2_care.setOnClickListener(this);

		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1_1);
		imageView1 = (Button) findViewById(R.id.button1);
		textView1 = (TextView) findViewById(R.id.textView1);

		relativeLayout1.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		textView1.setOnClickListener(this);

		// Used only as the anchor view for the exit popup shown from onKeyDown.
		fragmentre = (RelativeLayout) findViewById(R.id.relativeLayout_fragemt);

	}

	/**
	 * 点击切换fragment
	 * 
	 * @param fragment
	 */
	public void changeFragment(Fragment fragment) {
		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment sits in relativeLayout_main, and every fragment gets
		// the same tag. No back-stack entry is added, so onKeyDown decides what Back shows.
		fragmentTransaction.replace(R.id.relativeLayout_main, fragment, "fragment");
		fragmentTransaction.commit();
		// Only these three fragment types show the bottom bar. Every other fragment sets it to
		// GONE, so the bar takes no space.
		if (fragment instanceof MainFragment || fragment instanceof MineFragment
				|| fragment instanceof CareFragment) {
			relativeLayout_bottom.setVisibility(RelativeLayout.VISIBLE);
		} else {
			relativeLayout_bottom.setVisibility(RelativeLayout.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Each tab group first checks its own button's selected state, so tapping the active tab
		// does nothing. Otherwise it selects that button, clears the other three, colours only its
		// own label as selected and swaps in a new fragment.
		switch (view.getId()) {
		case R.id.relativeLayout4_1:
		case R.id.relativeLayout4_1_me:
		case R.id.button4:
		case R.id.textView4:
			if (!imageView4.isSelected()) {
				imageView4.setSelected(true);
				imageView3.setSelected(false);
				imageView2.setSelected(false);
				imageView1.setSelected(false);

				textView4.setTextColor(getResources().getColor(
						R.color.tab_bg_select_text));
				textView3.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView2.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView1.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				changeFragment(new MineFragment());
			}
			break;
		// Tabs 1 and 3 both open a new UserNameFragment.
		case R.id.relativeLayout3_1:

		case R.id.button3:
		case R.id.textView3:
			if (!imageView3.isSelected()) {
				imageView3.setSelected(true);
				imageView4.setSelected(false);
				imageView2.setSelected(false);
				imageView1.setSelected(false);

				textView1.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView2.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView4.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView3.setTextColor(getResources().getColor(
						R.color.tab_bg_select_text));
				changeFragment(new UserNameFragment());
			}
			break;

		case R.id.relativeLayout2:
		case R.id.relativeLayout2_1:
		case R.id.button2:
		case R.id.textView2:
			if (!imageView2.isSelected()) {
				imageView2.setSelected(true);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView1.setSelected(false);

				textView4.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView3.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView1.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView2.setTextColor(getResources().getColor(
						R.color.tab_bg_select_text));
				changeFragment(new CareFragment());
			}
			break;

		case R.id.relativeLayout1_1:
		case R.id.button1:
		case R.id.textView1:
			if (!imageView1.isSelected()) {
				imageView1.setSelected(true);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView2.setSelected(false);

				textView4.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView3.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView2.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView1.setTextColor(getResources().getColor(
						R.color.tab_bg_select_text));
				changeFragment(new UserNameFragment());
			}
			break;

		case R.id.canclepopbutton:// 取消
			// pw is null after onPause, hence the check. Cancel only closes the popup.
			if (pw != null) {
				pw.dismiss();
			}
			break;
		case R.id.canfimpopbutton:// 确定
			// Confirm finishes this activity, and onDestroy then stops the alarm service.
			finish();
			break;
		}
	}

	public RelativeLayout getRelativeLayout4() {
		return relativeLayout4;
	}

	public void setRelativeLayout4(RelativeLayout relativeLayout4) {
		this.relativeLayout4 = relativeLayout4;
	}

	// 主要执行返回键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routing depends on the string in EntityUtil.flagname. For example, "CareFragment"
			// clears every tab and shows MainFragment, "MainFragment" opens the exit popup, and
			// any unlisted name finishes the activity.
			if (EntityUtil.flagname.equals("MineFragment")
					|| EntityUtil.flagname.equals("CareFragment")) {
				// Clearing all four selections lets the next tap on any tab pass that tab's
				// isSelected check in onClick.
				imageView1.setSelected(false);
				imageView4.setSelected(false);
				imageView3.setSelected(false);
				imageView2.setSelected(false);
				textView4.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView3.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView2.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				textView1.setTextColor(getResources().getColor(
						R.color.tab_bg_normal_text));
				changeFragment(new MainFragment());
			} else if (EntityUtil.flagname.equals("TestFragment")) {
				// In TestFragment, Back closes the app when not logged in. Otherwise it asks for
				// confirmation first.
				boolean islogin = (Boolean) SharedPreferencesUtil.getData(
						MainActivity.this, "islogin", false);
				if (!islogin) {
					finish();
				} else {
					showPopDesc(fragmentre);
				}
			} else if (EntityUtil.flagname.equals("RegiesterFragment")) {
				// Back from the registration fragment returns to the same start fragment that
				// onCreate picks for the current "islogin" value.
				boolean islogin = (Boolean) SharedPreferencesUtil.getData(
						MainActivity.this, "islogin", false);
				if (!islogin) {
					changeFragment(new TestFragment());
				} else {
					changeFragment(new LoginFragment());
				}
			} else if (EntityUtil.flagname.equals("LoginFragment")) {
				finish();
			} else if (EntityUtil.flagname.equals("MainFragment")) {
				showPopDesc(fragmentre);
			} else {
				finish();
			}
			// Returning true consumes Back, so the default handling does not also finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示退出确认框
	 * 
	 * @param v
	 */
	public void showPopDesc(View v) {

		View popView;
		LayoutInflater inflater = LayoutInflater.from(this);
		popView = inflater.inflate(R.layout.descmp, null);
		// Both popup buttons report to this activity's onClick, where their ids cancel or finish.
		canclebutton = (Button) popView.findViewById(R.id.canclepopbutton);
		canclebutton.setOnClickListener(this);
		confirmbutton = (Button) popView.findViewById(R.id.canfimpopbutton);
		confirmbutton.setOnClickListener(this);
		int height = ScreenUtils.getScreenHeight(this);
		int width = ScreenUtils.getScreenWidth(this);
		// Each call inflates a fresh layout and replaces pw. The popup is the full screen size and
		// focusable (the last argument is true), so it takes input until it is dismissed.
		pw = new PopupWindow(popView, width, height, true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.pw_bg));

		pw.setBackgroundDrawable(dw);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers the case where the popup was never shown. Clearing pw stops the
		// cancel handler from acting on a stale popup.
		if (pw != null) {
			pw.dismiss();
			pw = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 22 with RESULT_OK becomes a broadcast on EntityUtil.CameraAction with
			// "from" set to 1. Any other code or result is ignored.
			case 22:
				Intent intent = new Intent(EntityUtil.CameraAction);
				Bundle bundle = new Bundle();
				bundle.putInt("from", 1);
				intent.putExtras(bundle);
				MainActivity.this.sendBroadcast(intent);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭服务
		Intent yIntent = new Intent();
		// Pairs with initService: the service started in onCreate is stopped here by the same
		// class.
		yIntent.setClass(this, SalarmServer.class);
		stopService(yIntent);
	}

	/**
	 * 显示更新提示框
	 * 
	 * @param msg
	 * @param url
	 */
	public void showPopUpdateAppDesc(String msg, final String url) {
		// msg is placed between the fixed prefix and suffix. For example, msg "2.1" puts "2.1" in
		// the middle of the prompt.
		String message = "app新版本" + msg + "，请升级";
		Builder builder = new Builder(this);
		builder.setMessage(message);

		builder.setTitle("");

		builder.setPositiveButton("确定", new ConfirmUpdateListener(this, url));

		// Unlike the forced variant below, this dialog also offers a cancel button, handled by
		// CancelUpdateListener.
		builder.setNegativeButton("取消", new CancelUpdateListener(this));

		builder.create().show();

	}

	/**
	 * 显示更新提示框
	 * 
	 * @param msg
	 * @param url
	 */
	public void showPopForceUpdateAppDesc(String msg, final String url) {
		String message = "app新版本" + msg + "，请升级";
		Builder builder = new Builder(this);
		builder.setMessage(message);

		builder.setTitle("");

		// Only a positive button is set, wired to ConfirmOnlyListener with the url. No cancel
		// button is added.
		builder.setPositiveButton("确定", new ConfirmOnlyListener(this, url));

		builder.create().show();

	}

	boolean isServiceRunning() {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Passing Integer.MAX_VALUE as the limit asks for the whole list of running services.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// The match uses a fully qualified class-name string, so moving or renaming
			// UpdateService means changing this literal. The loop stops at the first match.
			if (serviceList.get(i).service.getClassName().equals(
					"com.galsanix.wealthdoctor.net.UpdateService") == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	private static final String APK_SUFFIX = ".apk";

	final String getProjectName(String url) {
		String[] segs = url.split("/");
		String fileName = segs[segs.length - 1];
		return fileName.substring(0, fileName.indexOf(APK_SUFFIX));
	}

	/**
	 * Built when the activity is constructed and given this activity. It is not used by the code
	 * of this class itself.
	 */
	Handler handler = new MainHandler(this);
}
