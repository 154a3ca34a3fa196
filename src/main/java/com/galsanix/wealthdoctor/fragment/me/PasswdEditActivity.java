/*
 * Lets the user change a password, either their own or, when started with "from" = 2, the one for
 * the person named by the "puid" extra. The current password and the new password (typed twice)
 * are checked on the main thread. If they pass, a progress dialog is shown and a
 * PasswdEditRunnable runs on a new thread. Every outcome comes back through the shared mToaskName
 * text: failures post UIRunnable, which shows a Toast and keeps the screen open, and success sends
 * message 1 to handler, which closes it.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

/**
 * 密码修改页面
 */
public class PasswdEditActivity extends Activity implements OnClickListener {
	/**
	 * The activity itself, kept so the handler and runnables can build Toasts and pass it to the
	 * web service calls.
	 */
	Context context;

	private TextView textView_title;
	private TextView textView_title_exit;
	private EditText curpasswdEt, newpasswdEt1, newpasswdEt2;

	private Button submitBt;

	/**
	 * 1 means the user's own password and 2 means the password of the person in puid. Any other
	 * value leaves the title unset and puid null, and the runnable's switch then matches no case.
	 */
	int from;
	/**
	 * mToaskName is written by whichever thread finds the outcome, before it posts or sends to
	 * handler, and read later on the main thread.
	 */
	String puid, mToaskName;
	/**
	 * Holds the dialog from the latest submit so the handler or UIRunnable can dismiss it once the
	 * worker thread reports back.
	 */
	MyProgressDialog pd = null;
	/**
	 * Created along with the activity, so its messages and posted runnables run on the main thread
	 * that built it.
	 */
	Handler handler = new PasswdEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_userinfo_passwdedit);
		context = this;
		Bundle bundle = getIntent().getExtras();
		from = bundle.getInt("from");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		if (from == 1) {
			textView_title.setText(R.string.updatePwd);
		} else if (from == 2) {
			textView_title.setText(R.string.updateCarePepoePwd);
			puid = bundle.getString("puid");
		}

		curpasswdEt = (EditText) findViewById(R.id.curpasswdEt);
		newpasswdEt1 = (EditText) findViewById(R.id.newpasswdEt1);
		newpasswdEt2 = (EditText) findViewById(R.id.newpasswdEt2);
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			this.finish();
			break;
		case R.id.submitBt:
			// All three fields are trimmed, so "  abc " is compared as "abc" and a field of only
			// spaces counts as empty.
			String curpasswdStr = curpasswdEt.getText().toString().trim();
			String newpasswdStr1 = newpasswdEt1.getText().toString().trim();
			String newpasswdStr2 = newpasswdEt2.getText().toString().trim();

			if (TextUtils.isEmpty(curpasswdStr) || TextUtils.isEmpty(newpasswdStr1) || TextUtils.isEmpty(newpasswdStr2)) {
				mToaskName = getResources().getString(R.string.passwdisnull);
				handler.post(UIRunnable);
				break;
			}
			// The checks run in order and only the first failure is shown: current "abc", new
			// "abc", confirm "xyz" reports pwdnoupdate, not the mismatch.
			if (curpasswdStr.equals(newpasswdStr1)) {
				mToaskName = getResources().getString(R.string.pwdnoupdate);
				handler.post(UIRunnable);
				break;
			}

			if (!newpasswdStr1.equals(newpasswdStr2)) {
				mToaskName = getResources().getString(R.string.passwdnoagain);
				handler.post(UIRunnable);
				break;
			}
			pd = new MyProgressDialog(context);
			pd.show();
			// Only the first new entry is sent, because the check above has already proven the
			// confirmation equal to it.
			new Thread(new PasswdEditRunnable(PasswdEditActivity.this, curpasswdStr, newpasswdStr1)).start();
			break;
		default:
			break;
		}
	}

	/**
	 * One shared instance is posted for every failure; it reads mToaskName when it runs, not when
	 * it is posted.
	 */
	Runnable UIRunnable = new PasswdEditUiRunnable(this);

}
