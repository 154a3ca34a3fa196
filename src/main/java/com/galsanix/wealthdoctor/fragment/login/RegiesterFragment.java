/*
 * Registration screen: the user requests a verification code for an 11-character phone number,
 * then submits the phone, the code and the password twice. Button presses check the input on the
 * main thread and start a NetRunnable on a worker thread. Type 1 checks the number with
 * WebServices.phoneNum and then asks WebServices.addCode to send a code; type 2 calls
 * WebServices.register. Failures come back as toastFlagname plus a posted runnable, and success as
 * message 2 to handler. MyCount is a five-minute countdown started with the code request; the
 * seconds it writes into count also gate registration, and its onFinish resets bnt_yzm.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DataDefine;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiesterFragment extends Fragment implements View.OnClickListener{
	private View parentView;//父view
	private TextView textView_title_exit, currentlogin;//主标题退出按钮，立即登陆
	private EditText edit_pwd, edit_confirmpwd;//密码输入框，确认密码输入框;
	private Button bnt_register;//黑色注册按钮
	MainActivity mainActivity;
	
	 MyProgressDialog pd=null;
	 String toastFlagname;
	 private String edityzmStr;
	 MyCount mCounttime;
	 EditText  Txt_editphone;
	 private EditText edit_yzm;
	 Button bnt_yzm;
	 /**
	  * Seconds left in the code countdown, written by MyCount.onTick. Registration is refused
	  * while it is at most 1, which includes the time before any countdown has ticked.
	  */
	 long count=0;//验证码倒计时时间
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_reg, null);
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname="RegiesterFragment";
		initUI();
		return parentView;
	}

	public void initUI() {//初始化界面
		Txt_editphone=(EditText)parentView.findViewById(R.id.Txt_editphone);
		edit_pwd = (EditText) parentView.findViewById(R.id.edit_pwd);
		edit_yzm=(EditText)parentView.findViewById(R.id.edit_yzm);
		edit_confirmpwd = (EditText) parentView.findViewById(R.id.edit_confirmpwd);
		textView_title_exit = (TextView) parentView.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		bnt_register = (Button) parentView.findViewById(R.id.bnt_register);
		bnt_register.setOnClickListener(this);
		currentlogin = (TextView) parentView.findViewById(R.id.txt_currentlogin);
		currentlogin.setOnClickListener(this);
		bnt_yzm=(Button)parentView.findViewById(R.id.bnt_yzm);
		bnt_yzm.setOnClickListener(this);
		 // 300000 ms with 1000 ms ticks gives a 300-second countdown; for example, 299500 ms left
		 // shows "299s" on bnt_yzm.
		 mCounttime=new MyCount(300000, 1000);
		
	}

	@Override
	public void onClick(View v) {//注册，登陆，返回
		switch (v.getId()) {
		case R.id.textView_title_exit://未登录过就到测评页面，否则到登录页面
			// islogin is written true by LoginFragment after a successful login; until then, exit
			// leads to TestFragment.
			boolean islogin=(Boolean) SharedPreferencesUtil.getData(mainActivity, "islogin", false);
			if (islogin==false) {
				mainActivity.changeFragment(new TestFragment());
			}else {
				mainActivity.changeFragment(new LoginFragment());
			}
			break;
		case R.id.bnt_yzm://输入是否是11位手机号，获取验证码⭐

			String userphone=Txt_editphone.getText().toString();
			if (!TextUtils.isEmpty(userphone)) {
				// Only the length is checked. The countdown starts before the network call, so the
				// button is disabled at once, and NetRunnable stops it again on most failures.
				if (userphone.length()==11) {
					mCounttime.start();
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					new Thread(new NetRunnable(userphone,1)).start();
				}else {
					toastFlagname=mainActivity.getResources().getString(R.string.checkphone);
					Toast.makeText(mainActivity,toastFlagname, Toast.LENGTH_SHORT).show();		
				}
			}else {
				Toast.makeText(mainActivity,Constants.getResouceString(mainActivity,R.string.registerPhone), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bnt_register://网络访问，注册账号⭐
			String registerPhone=Txt_editphone.getText().toString();
			edityzmStr=edit_yzm.getText().toString();
			String registerPwd=edit_pwd.getText().toString();
			String registerConfirmPwd=edit_confirmpwd.getText().toString();
			if (!TextUtils.isEmpty(registerPhone)&&!TextUtils.isEmpty(edityzmStr)&&!TextUtils.isEmpty(registerConfirmPwd)&&!TextUtils.isEmpty(registerPwd)) {
				if (registerPwd.equals(registerConfirmPwd)) {
					if (registerPhone.length()==11) {//注册登录网络访问
						// A value of at most 1 means no countdown is ticking, so the timer is
						// stopped, count is cleared and settime is shown instead of registering.
						// With 120 s left, count is 120 and registration goes ahead.
						if (count<=1) {
							count=0;
							if (mCounttime!=null) {
								// Calling onFinish directly posts the reset of bnt_yzm and cancels
								// the timer.
								mCounttime.onFinish();
							}
							toastFlagname=mainActivity.getResources().getString(R.string.settime);
							Toast.makeText(mainActivity,toastFlagname, Toast.LENGTH_SHORT).show();	
							break;
						}
						pd = new MyProgressDialog(mainActivity);
						pd.show();
						new Thread(new NetRunnable(registerPhone,edityzmStr,registerPwd,2)).start();
					}
				}else {
					Toast.makeText(mainActivity,"两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mainActivity,"输入框不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_currentlogin://现在登陆⭐
			mainActivity.changeFragment(new LoginFragment());
			break;
		default:
			break;
		}
	}
	/*
	 *下面是与服务器交互获取验证码或注册
	 */
	class NetRunnable implements Runnable{
		private String phoneStr;//电话号码
		private String pwdStr,codeStr;//注册密码，验证码
	
		/**
		 * 1 requests a code and any other value registers; each constructor fills only the fields
		 * its type needs.
		 */
		private int type;//用于区分1，第一次获取验证吗 2，注册来调用
		public NetRunnable(String phoneStr,int type) {
			super();
			this.phoneStr = phoneStr;
			this.type=type;
		}
		public NetRunnable(String phoneStr, String codeStr, String pwdStr,int type) {
			super();
			this.phoneStr = phoneStr;
			this.codeStr = codeStr;
			this.pwdStr = pwdStr;
			this.type=type;
		}
		@Override
		public void run() {
			if (type==1) {//获取验证码
				// Checks the number first. Result 1 means it is already registered, and 2 or 3
				// mean a server error; each shows a toast, stops the countdown and returns. Any
				// other result falls through to sending the code.
				String phoneReply = WebServices.phoneNum(phoneStr, mainActivity);
				if (!TextUtils.isEmpty(phoneReply)) {
					try {
						int result = new JSONObject(phoneReply).getInt("result");
						switch (result) {
						case 1:
							toastFlagname = Constants.getResouceString(mainActivity,
									R.string.toast_already_register_hint);
							handler.post(UiRunnable);
							mCounttime.onFinish();
							return;

						case 2:
							toastFlagname = Constants.getResouceString(mainActivity,
									R.string.server_miss);
							handler.post(UiRunnable);
							mCounttime.onFinish();
							return;
						case 3:
							toastFlagname = Constants.getResouceString(mainActivity,
											R.string.server_miss);
							handler.post(UiRunnable);
							mCounttime.onFinish();
							return;
					
						default:
							
							break;
						}

					} catch (JSONException e) {
						// A parse failure also falls through to addCode.
						e.printStackTrace();
					}
					
					// Asks the server to send the code; on result 1 the countdown keeps running,
					// so the button stays disabled.
					String response = WebServices.addCode(phoneStr, mainActivity);
					if (response != null) {
						try {
							int result = new JSONObject(response).getInt("result");
							// 判断服务器返回的结果参数
							if (result == 1) {
								toastFlagname = Constants.getResouceString(mainActivity,
										R.string.check_code_success);//验证码已发送
								handler.post(UiRunnable);
							} else {
								toastFlagname = Constants.getResouceString(mainActivity,
										R.string.server_miss);
								handler.post(UiRunnable);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						toastFlagname = Constants.getResouceString(mainActivity,
								R.string.net_miss);
						handler.post(UiRunnable);
					}
				} else {
					toastFlagname = Constants.getResouceString(mainActivity,
							R.string.net_miss);
					handler.post(UiRunnable);
					
					// onFinish is called from this worker thread; it only posts
					// resetCodeButtonRunnable to handler and cancels the timer.
					mCounttime.onFinish();
				
				}
			}else {
				// Sends the phone, password and code; result 1 is success, 4 means already
				// registered, 5 a wrong code, and anything else shows server_miss.
				String response = WebServices.register(phoneStr, pwdStr, codeStr,
						mainActivity);
				// 判断服务器返回的数据是否为空，
				if (response != null) {
					int result;
					try {
						result = new JSONObject(response).getInt("result");
						if (result == 1) {
							//注册成功后保存账号信息
							mCounttime.onFinish();
							
							String accountid = new JSONObject(response).getString("accountid");
							Date date = new Date();
							String strDate = DataDefine.shortFormatter.format(date);
							// Same key scheme as LoginFragment: the MD5 of accountid plus today's
							// formatted date, stored with the account id.
							String accountKey = CommonUtil.md5(accountid + strDate);
							SharedPreferencesUtil.saveData(mainActivity,
									EntityUtil.AccountKEY, accountKey);
							SharedPreferencesUtil.saveData(mainActivity,
									EntityUtil.AccountID, accountid);
							Message message=new Message();
							message.what=2;
							// Message 2 moves to the main thread to show the toast and swap
							// fragments.
							handler.sendMessage(message);

						} else if (result == 4) {
							toastFlagname = Constants.getResouceString(mainActivity,
									R.string.toast_already_register_hint);
							handler.post(registerUiRunnable);
						}
						else if (result == 5) {
							toastFlagname = Constants.getResouceString(mainActivity,
									R.string.toast_check_code);
							handler.post(registerUiRunnable);
						}
						
						else {// 注册失败
							toastFlagname = Constants.getResouceString(mainActivity,
									R.string.server_miss);
							handler.post(registerUiRunnable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					toastFlagname = Constants.getResouceString(mainActivity,
							R.string.net_miss);
					// A null reply counts as a network failure; pd is dismissed by UiRunnable.
					handler.post(UiRunnable);
				}
			}
			
			}
	}
	/**
	 * 异步弹出toast
	 */
	Runnable UiRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the main thread and reads toastFlagname when it runs, so it shows the last
			// text assigned.
			if(pd!=null){
				pd.dismiss();
			}
			Toast.makeText(mainActivity,toastFlagname, Toast.LENGTH_SHORT).show();		 
		}
	};
	
	/**
	 * 消息处理handler
	 */
	Handler handler = new Handler() {
		/**
		 * 消息处理
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:				
				if(pd!=null){
					pd.dismiss();
				}
				break;
			case 2:
				if(pd!=null){
					pd.dismiss();
				}
				Toast.makeText(mainActivity,
						R.string.toast_register_hint, Toast.LENGTH_SHORT)
						.show();
				// After registering, the user goes to TestFragment unless LoginFragment has
				// recorded a login before.
				boolean islogin=(Boolean) SharedPreferencesUtil.getData(mainActivity, "islogin", false);
				if (islogin==false) {
					mainActivity.changeFragment(new TestFragment());
				}else {
					mainActivity.changeFragment(new LoginFragment());
				}
				break;
		

			default:
				break;
			}
	
			super.handleMessage(msg);
			
		}
	};
	/**
	 * Same steps as UiRunnable; posted for register replies 4, 5 and other failure codes.
	 */
	Runnable registerUiRunnable = new Runnable() {

		@Override
		public void run() {
			if(pd!=null){
				pd.dismiss();
			}
			Toast.makeText(mainActivity,toastFlagname, Toast.LENGTH_SHORT).show();		 
		}
	};
	class MyCount extends CountDownTimer {   
        /**  
         * @param millisInFuture
         *            The number of millis in the future from the call to   
         *            {@link #start()} until the countdown is done and {@link #onFinish()}  
         *            is called.  
         * @param countDownInterval  
         *            The interval along the way to receive  
         *            {@link #onTick(long)} callbacks.  
         */    
        public MyCount(long millisInFuture, long countDownInterval) {   
            super(millisInFuture, countDownInterval);   
        }   
  
        @Override   
        public void onTick(long millisUntilFinished) {   
         // Whole seconds left, truncated: 4500 ms gives count 4. The button is disabled again on
         // every tick, so it stays disabled until the reset runs.
         count=millisUntilFinished/1000;
         bnt_yzm.setEnabled(false);
         bnt_yzm.setText(count+"s");
        }   
  
        @Override   
        public void onFinish() {
        	// Posts the reset instead of touching bnt_yzm directly, because NetRunnable calls
        	// onFinish from its worker thread; cancel stops further ticks when onFinish is called
        	// early.
        	handler.post(resetCodeButtonRunnable);
          cancel();   
        }   
    }   
	
	 /**
	  * Restores the code button's label and enables it; count is left unchanged here.
	  */
	 Runnable resetCodeButtonRunnable=new Runnable() {		
			@Override
			public void run() {
				bnt_yzm.setText("点击获取");
				bnt_yzm.setEnabled(true);
			}
		};
}
