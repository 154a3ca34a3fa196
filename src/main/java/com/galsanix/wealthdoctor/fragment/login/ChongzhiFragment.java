/*
 * Second step of password recovery: takes the account passed in by ForgetPwdFragment and asks for
 * a new password twice. On a match it shows a progress dialog and hands the request to a
 * ChongzhiRunnable on a new thread. That worker reports back through the handler field, where what
 * 1 means success and leads to LoginFragment, or by setting toastFlagname and posting UiRunnable,
 * which dismisses the dialog and toasts that text. The exit link returns to ForgetPwdFragment.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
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
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

/**
 * 忘记密码之后重置密码
 * 
 */
public class ChongzhiFragment extends Fragment implements OnClickListener {
	private View parentView;
	private EditText Txt_editphone;
	private Button bnt_next;
	MainActivity mainActivity;
	String account;
	private TextView textView_title;
	private TextView textView_title_exit;
	private EditText edit_yzm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_forgetpassword2, null);
		mainActivity = (MainActivity) getActivity();
		// Requires arguments with an "account" key, as ForgetPwdFragment supplies; without any
		// arguments getArguments() returns null and this line throws.
		account = getArguments().getString("account");
		EntityUtil.flagname = "ChongzhiFragment";
		initUI();
		return parentView;
	}

	private void initUI() {
		Txt_editphone = (EditText) parentView.findViewById(R.id.Txt_editphone);
		edit_yzm = (EditText) parentView.findViewById(R.id.edit_yzm);
		textView_title_exit = (TextView) parentView
				.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) parentView
				.findViewById(R.id.textView_title);
		textView_title.setText("重置密码");
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			mainActivity.changeFragment(new ForgetPwdFragment());
			break;
		case R.id.bnt_next:
			// On this screen Txt_editphone holds the new password and edit_yzm its confirmation;
			// both are trimmed, so "abc " and "abc" match.
			String newPwd = Txt_editphone.getText().toString().trim();
			String confirmPwd = edit_yzm.getText().toString().trim();
			if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
				if (newPwd.equals(confirmPwd)) {
					// pd is replaced on each submit, and both completion paths dismiss whichever
					// dialog it points to last.
					pd = new MyProgressDialog(mainActivity);
					pd.show();
					new Thread(new ChongzhiRunnable(this, newPwd)).start();
				} else {
					Toast.makeText(mainActivity, "您两次输入的密码不一致", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(mainActivity, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	MyProgressDialog pd = null;
	String toastFlagname;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the fragment; the worker thread relies on that to get its results back onto
	 * the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(pd!=null){
				pd.dismiss();}
				mainActivity.changeFragment(new LoginFragment());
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
}
