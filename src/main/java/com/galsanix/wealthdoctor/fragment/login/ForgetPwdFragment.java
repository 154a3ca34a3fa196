/*
 * First step of password recovery, driven by two buttons and one handler. For an 11-character
 * number, bnt_yzm starts a five-minute countdown and a NetRunnable type 3 phone check. Result 1
 * from that check comes back as what 1, which starts a type 1 request to send the code; result 4
 * comes back as what 3, which stops the countdown and marks the number. bnt_next sends the number
 * and typed code for a type 2 check, and its success (what 2) opens ChongzhiFragment with the
 * number as "account". Workers report failures by writing toastFlagname and posting UiRunnable.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.TestFragment;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

public class ForgetPwdFragment extends Fragment implements OnClickListener {
	private View parentView;
	MainActivity mainActivity;
	private EditText edit_pwd;
	private Button bnt_next;
	private EditText edit_confirmpwd;
	private TextView currentlogin;
	EditText Txt_editphone;
	private TextView textView_title_exit;
	private TextView textView_title;
	private EditText edit_yzm;
	private String codestr;
	// 验证码的时间
	MyCount mCounttime;
	Button bnt_yzm;
	TextView textView_1;
	TextView textView_2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_forgetpassword1, null);
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname = "ForgetPwdFragment";
		initUI();
		return parentView;
	}

	public void initUI() {
		Txt_editphone = (EditText) parentView.findViewById(R.id.Txt_editphone);
		edit_yzm = (EditText) parentView.findViewById(R.id.edit_yzm);
		textView_title_exit = (TextView) parentView
				.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) parentView
				.findViewById(R.id.textView_title);
		textView_title.setText(mainActivity.getResources().getString(
				R.string.text_173));
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		textView_1 = (TextView) parentView.findViewById(R.id.textView_1);
		textView_2 = (TextView) parentView.findViewById(R.id.textView_2);
		bnt_yzm = (Button) parentView.findViewById(R.id.bnt_yzm);
		bnt_yzm.setOnClickListener(this);
		// 300000 ms with 1000 ms ticks gives a five-minute countdown shown in whole seconds; the
		// timer is created once per view and started only from bnt_yzm.
		mCounttime = new MyCount(this, 300000L, 1000L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			// The stored "islogin" flag, defaulting to false, picks the exit target: TestFragment
			// when false, LoginFragment when true.
			if (!(Boolean) SharedPreferencesUtil.getData(mainActivity,
					"islogin", false)) {
				mainActivity.changeFragment(new TestFragment());
			} else {
				mainActivity.changeFragment(new LoginFragment());
			}
			break;
		case R.id.bnt_next:
			// Ending the countdown early re-enables bnt_yzm and resets its label before the code
			// is checked.
			mCounttime.onFinish();
			String numberStr = Txt_editphone.getText().toString();
			edityzmStr = edit_yzm.getText().toString();
			if (!TextUtils.isEmpty(numberStr) && !TextUtils.isEmpty(edityzmStr)) {
				// A non-empty number of any other length starts no request.
				if (numberStr.length() == 11) {
					// 校验短信验证码
					new Thread(new NetRunnable(this, numberStr, edityzmStr, 2))
							.start();
				}
			} else {
				Toast.makeText(mainActivity, "输入框不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.bnt_yzm:
			String str = Txt_editphone.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				if (str.length() == 11) {
					// The countdown starts before the network call, so bnt_yzm stays disabled
					// while the phone check and code request run.
					mCounttime.start();
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					new Thread(new NetRunnable(this, str, 3)).start();
				} else {
					Toast.makeText(mainActivity, "手机号码不为11位",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mainActivity, "手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	String toastFlagname;
	MyProgressDialog pd = null;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Phone check passed: the status hint and drawable are cleared, and the code request
			// runs on a further thread with the same number taken from msg.obj.
			if (msg.what == 1) {
				textView_2.setVisibility(View.GONE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				String numberStr = (String) msg.obj;
				new Thread(new NetRunnable(ForgetPwdFragment.this, numberStr, 1)).start();
			} else if (msg.what == 2) {
				if(pd!=null){
				pd.dismiss();}
				ChongzhiFragment chongzhiFragment = new ChongzhiFragment();
				Bundle args = new Bundle();
				args.putString("account", (String) msg.obj);
				chongzhiFragment.setArguments(args);
				mainActivity.changeFragment(chongzhiFragment);
			} else if (msg.what == 3) {
				mCounttime.onFinish();
				if(pd!=null){
				pd.dismiss();}
				textView_2.setVisibility(View.VISIBLE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.phone_ok1,
						0);
			} else if (msg.what == 4) {
				if(pd!=null){
				pd.dismiss();}
				Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT)
						.show();
				textView_1.setVisibility(View.VISIBLE);
				Txt_editphone.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.phone_no1, 0);
			}
			super.handleMessage(msg);
		};
	};
	Runnable UiRunnable = new Runnable() {
		@Override
		public void run() {
			if(pd!=null){
			pd.dismiss();}
			Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT)
					.show();
		}
	};
	Runnable ui = new Runnable() {
		@Override
		public void run() {
			if(pd!=null){
			pd.dismiss();}
			Toast.makeText(mainActivity, toastFlagname, Toast.LENGTH_SHORT)
					.show();
		}
	};

	private String edityzmStr;

	/**
	 * The verification-code countdown, as in RegiesterFragment: bnt_yzm shows the seconds left and
	 * stays disabled; at the end (or when finished early) it shows "点击获取" again.
	 */
	static class MyCount extends CountDownTimer {
		/**
		 * Strong reference to the fragment whose bnt_yzm the timer updates.
		 */
		final ForgetPwdFragment fragment;

		MyCount(ForgetPwdFragment fragment, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.fragment = fragment;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			fragment.bnt_yzm.setEnabled(false);
			// Integer division truncates, so 125400 ms left shows as "125s".
			fragment.bnt_yzm.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			fragment.bnt_yzm.setText("点击获取");
			fragment.bnt_yzm.setEnabled(true);
			// cancel() stops pending ticks when onFinish is called directly, as onClick and the
			// handler do.
			cancel();
		}
	}
}
