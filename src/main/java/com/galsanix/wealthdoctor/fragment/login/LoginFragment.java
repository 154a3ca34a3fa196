/*
 * Shows the login form and logs in on a background thread. onCreateView reads the stored flags and
 * credentials first, so initUI can prefill the fields and checkboxes. If iszidongdenglu was stored
 * true, initUI queues message 2 on handler, which starts a login with the stored values.
 * LoginRunnable calls WebServices.login; on success it saves the account key and flags and sends
 * message 1, which records the login and switches to AdsFragment. On failure it sets mToaskName
 * and posts UIRunnable, which dismisses the shared progress dialog pd and shows the text.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener{
	ScrollView parentView;//父view
	private Button confirmbutton, canclebutton;
	EditText edit_account;
	private EditText edit_pwd;
	TextView login;
	MainActivity mainActivity;
	CheckBox cbkRemember,cbk_zddl;//记住密码⭐
	private TextView forget, register;//立即注册
	private PopupWindow pw;// 选择日期
	private int year, month, day;
	MyProgressDialog pd = null;
	/**
	 * Mirrors cbkRemember; LoginRunnable reads it on the worker thread to decide whether the
	 * password is stored, and saves it after a successful login.
	 */
	boolean isremember = false;//记住密码标识
	/**
	 * Mirrors cbk_zddl; when it was saved as true, the next onCreateView starts a login with the
	 * stored account and password without a tap.
	 */
	boolean iszidongdenglu = false;//自动登陆标识
	String loginaccount;
	String loginmima;
	/**
	 * Text handed to UIRunnable from either thread; UIRunnable shows whatever was last assigned
	 * before it runs.
	 */
	String mToaskName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cast to ScrollView because scrollRunnable calls fullScroll on it, so the layout root
		// must be a ScrollView.
		parentView = (ScrollView) inflater.inflate(R.layout.fragment_denglu, null);
		EntityUtil.flagname="LoginFragment";
		mainActivity = (MainActivity) getActivity();
		// These must be read before initUI, which uses them to prefill the fields and to decide on
		// automatic login.
		isremember=(Boolean) SharedPreferencesUtil.getData(mainActivity, "isremember", false);
		iszidongdenglu= (Boolean) SharedPreferencesUtil.getData(mainActivity, "iszidongdenglu", false);
		loginaccount=(String) SharedPreferencesUtil.getData(mainActivity, "loginname", "");
		loginmima=(String) SharedPreferencesUtil.getData(mainActivity, "loginmima", "");
		initUI();
		return parentView;
	}

	public void initUI() {
		TextView questionnaireEntry = (TextView) parentView.findViewById(R.id.textView1);
		questionnaireEntry.setOnClickListener(this);
		edit_account = (EditText) parentView.findViewById(R.id.edit_account);
		edit_pwd = (EditText) parentView.findViewById(R.id.edit_pwd);
		
		cbkRemember = (CheckBox)parentView.findViewById(R.id.cbk_rem);
		// The listener is attached before setChecked(true) below, so restoring the saved state
		// also passes through onCheckedChanged.
		cbkRemember.setOnCheckedChangeListener(onCheckedChangeListener);
		if (isremember == true) {
			cbkRemember.setChecked(true);
			edit_account.setText(loginaccount);
			edit_pwd.setText(loginmima);
		}
		
		cbk_zddl = (CheckBox)parentView.findViewById(R.id.cbk_zddl);
		// Attached before the automatic-login branch, so checking cbk_zddl there also sets
		// iszidongdenglu and forces cbkRemember on.
		cbk_zddl.setOnCheckedChangeListener(onCheckedChangeListener);
		
		login = (TextView) parentView.findViewById(R.id.textview_login);
		login.setOnClickListener(this);
		register = (TextView) parentView.findViewById(R.id.textview_register);
		register.setOnClickListener(this);
		forget = (TextView) parentView.findViewById(R.id.textview_forget);
		forget.setOnClickListener(this);

		if (iszidongdenglu == true) {//如果自动登陆过就自动登陆
			cbk_zddl.setChecked(true);
			// Queued as message 2 instead of starting the login directly, so unchecking cbk_zddl
			// before the message runs can still cancel it through removeMessages(2).
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
		//初始化年 月 日
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added: January gives 0 + 1 = 1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Tapping either field schedules scrollRunnable, which scrolls the form to its bottom
		// after the tap has been handled.
		edit_account.setOnClickListener(onClickListener);
		edit_pwd.setOnClickListener(onClickListener);
	}

	/**
	 * 记住密码 自动登录监听事件
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changing cbk_zddl drives cbkRemember to the same state, which re-enters this
			// listener and updates isremember too; so automatic login always comes with the
			// password remembered.
			if (buttonView == cbkRemember) {
				isremember = isChecked;
			}else if (buttonView == cbk_zddl) {
				iszidongdenglu = isChecked;
				cbkRemember.setChecked(isChecked);
				if (iszidongdenglu == false) {
					// Drops an automatic login still queued as message 2 and resets the login
					// label text.
					handler.removeMessages(2);
					login.setText(getResources().getString(R.string.denglu));
				}
			}
		}
	};
	@Override
	public void onClick(View v) {// 登录，忘记密码，注册
		switch (v.getId()) {
		case R.id.textView1:
			Intent intent=new Intent(mainActivity, QuestionnaireActivity.class);
			Bundle bundle =new Bundle();
			// Stores 4 under wealth_deal_way_activity_from and passes from = 2 in the extras
			// before opening QuestionnaireActivity.
			SharedPreferencesUtil.saveData(mainActivity, "wealth_deal_way_activity_from", 4);
			bundle.putInt("from", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.textview_login:
			// Both values are trimmed, so input made only of spaces counts as empty and shows
			// toast_hint_null without any network call.
			String account = edit_account.getText().toString().trim();
			String password = edit_pwd.getText().toString().trim();
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				// A dialog left over from an earlier attempt is closed first, so pd refers to the
				// one dialog shown for the new thread.
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				pd = new MyProgressDialog(mainActivity);
				pd.show();
				new Thread(new LoginRunnable(account, password)).start();
			} else {// 账号或密码为空
				mToaskName = Constants.getResouceString(
						mainActivity, R.string.toast_hint_null);
				handler.post(UIRunnable);
			}
			break;
		case R.id.textview_forget:
			mainActivity.changeFragment(new ForgetPwdFragment());
			break;
		case R.id.textview_register:
			mainActivity.changeFragment(new RegiesterFragment());
			break;
		// Both popup buttons built in showPopDesc arrive here and only close the popup and drop
		// the reference.
		case R.id.bnt_cancle:
		case R.id.confirmbutton:
			if(pw!=null){
				pw.dismiss();
				pw =null;
			}
			break;
		default:
			break;
		}
	}
    
    /**
	 * 异步弹出toast
	 */
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			// Posted through handler, so it runs on the main thread and may touch pd and show a
			// Toast even when LoginRunnable triggered it.
			if (pd != null) {
				pd.dismiss();
			}
			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();
		}

	};

	
	class LoginRunnable implements Runnable {

		private String account;

		private String pwd;

		public LoginRunnable(String account, String pwd) {
			this.account = account;
			this.pwd = pwd;
		}

		@Override
		public void run() {
			// Blocking call on the worker thread; a null reply is treated as a network failure and
			// shows net_miss.
			String responseword = WebServices.login(account, pwd, mainActivity);
			// 判断服务器返回的数据是否为空，
			if (responseword != null) {
				int result;
				try {
					// result 1 is success, 3 is a wrong account or password, and any other value
					// shows server_miss; a JSON error only prints the stack trace.
					result = new JSONObject(responseword).getInt("result");
					if (result == 1) {// 登录成功
						String accountid = new JSONObject(responseword)
								.getString("accountid");
						Date date = new Date();
						String strDate = DataDefine.shortFormatter.format(date);
						// The key is the MD5 of accountid followed by today's date in
						// DataDefine.shortFormatter, so the same account gets a different key on a
						// different day.
						String accountKey = CommonUtil.md5(accountid
								+ strDate);
						
						SharedPreferencesUtil.saveData(mainActivity, EntityUtil.AccountKEY, accountKey);
						SharedPreferencesUtil.saveData(mainActivity, EntityUtil.AccountID, accountid);
						// isremember is read at the moment the reply arrives; its value then
						// decides whether pwd or an empty string is stored as loginmima.
						if(isremember){//记住密码
							SharedPreferencesUtil.saveData(mainActivity, "loginmima", pwd);
					    }else{
					    	SharedPreferencesUtil.saveData(mainActivity, "loginmima", "");
					    }
						SharedPreferencesUtil.saveData(mainActivity, "isremember", isremember);
						SharedPreferencesUtil.saveData(mainActivity, "iszidongdenglu", iszidongdenglu);
						//发消息
						Message message = new Message();
						message.what = 1;
						// Success continues on the main thread through message 1, because the next
						// steps touch views and swap fragments.
						handler.sendMessage(message);
					
					} else if (result == 3) {// 账号或密码错误
						mToaskName = Constants.getResouceString(mainActivity,
								R.string.toast_login_error);
						handler.post(UIRunnable);

					} else {// 登录失败
						mToaskName = Constants.getResouceString(
								mainActivity, R.string.server_miss);
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				mToaskName = Constants.getResouceString(mainActivity,
						R.string.net_miss);
				handler.post(UIRunnable);
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		// 消息处理
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				SharedPreferencesUtil.saveData(mainActivity, "islogin", true);
				// 存储登录账号
				SharedPreferencesUtil.saveData(mainActivity, "loginname", edit_account.getText().toString());
				mainActivity.changeFragment(new AdsFragment());
				break;
			case 2:// 自动登录😄
				// Automatic login uses loginaccount and loginmima as read in onCreateView, not the
				// current field contents.
				pd = new MyProgressDialog(mainActivity);
				pd.show();
				new Thread(new LoginRunnable(loginaccount, loginmima)).start();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};


	
	/**
	 * 处理登录时控件聚焦延迟问题
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delay of 500 ms; repeated taps queue several scrolls, and each one just scrolls to
			// the bottom again.
			handler.postDelayed(scrollRunnable, 500);
		}
	};
	Runnable scrollRunnable = new Runnable() {
		public void run() {
			parentView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	};
	

	public void showTime(View view) {
		// Any open popup is closed before a new one is built, so pw refers to at most one window.
		if(pw!=null){
			pw.dismiss();
			pw=null;
		}
		showPopDesc(view);
	}

	

	public void showPopDesc(View view) {
		View popView = LayoutInflater.from(mainActivity).inflate(R.layout.check_data_pop, null);
		canclebutton = (Button) popView.findViewById(R.id.bnt_cancle);
		canclebutton.setOnClickListener(this);
		confirmbutton = (Button) popView.findViewById(R.id.confirmbutton);
		confirmbutton.setOnClickListener(this);

		// The popup takes the full screen size from ScreenUtils and is focusable (last argument
		// true), so it receives input until one of its buttons dismisses it.
		pw = new PopupWindow(popView, ScreenUtils.getScreenWidth(mainActivity),
				ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(2131034116);
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

}
