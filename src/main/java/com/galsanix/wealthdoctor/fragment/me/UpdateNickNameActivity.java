/*
 * Edits the nickname. The field starts with the "nickname" extra, and the right header button
 * submits it. A non-empty entry shows a progress dialog and starts NickNameRunnable on a new
 * thread. That thread writes mToaskName and then sends message 1 on success, so handler returns
 * the name with code 100 and finishes, or posts UIable, which toasts and keeps the screen.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the nickname. On success it returns the new value to the caller with result code 100 under
 * "nickname".
 */
public class UpdateNickNameActivity extends Activity implements OnClickListener {
	Context context;

	private TextView textView_title;
	private TextView textView_title_exit;
	private EditText edit_nickname;
	private ImageView img_right;
	/**
	 * mNickname first holds the caller's value, then the submitted text that handler returns.
	 * mToaskName carries the outcome text from the worker thread to the main thread.
	 */
	String mNickname, mToaskName;
	private TextView textView_right;
	MyProgressDialog pd = null;
	/**
	 * Runs on the main thread. Message 1 returns the name and closes the screen, and the dialog is
	 * then dismissed for any message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent();
				intent.putExtra("nickname", mNickname);
				setResult(100, intent);
				UpdateNickNameActivity.this.finish();
				// The Toast is built after finish and still shows, because finish only schedules
				// the close.
				Toast.makeText(UpdateNickNameActivity.this, mToaskName, Toast.LENGTH_SHORT).show();
			}
			// 全部处理完后取消等待UI
			if (pd != null) {
				pd.dismiss();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_nickname_activity);
		context = this;
		mNickname = getIntent().getStringExtra("nickname");

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.update_nickname);
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		// Concatenating with "" turns a null extra into the text "null" instead of passing null to
		// setText.
		edit_nickname.setText("" + mNickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			this.finish();
			break;
		case R.id.textView_right:
			// The text is not trimmed, so a name of only spaces passes the empty check.
			mNickname = edit_nickname.getText().toString();
			if (TextUtils.isEmpty(mNickname)) {
				Toast.makeText(UpdateNickNameActivity.this, getResources().getString(R.string.nicknameisnull), Toast.LENGTH_SHORT).show();
				break;
			}

			pd = new MyProgressDialog(context);
			pd.show();
			// The runnable keeps its own copy of the reference, so the value sent is fixed at
			// submit time.
			new Thread(new NickNameRunnable(mNickname)).start();

			break;
		default:
			break;
		}
	}

	public class NickNameRunnable implements Runnable {
		private String nickname;

		public NickNameRunnable(String mNickname) {
			this.nickname = mNickname;
		}

		@Override
		public void run() {
			String result = WebServices.updatepeopleNickname(context, nickname);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only result 1 counts as success; every other code, including unknown ones,
					// reports updateFail and keeps the screen open.
					switch (jsonObject.getInt("result")) {
					case 1:
						mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.updateSuccess);
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					default:
						mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.updateFail);
						handler.post(UIable);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null reply is treated as no network connection.
				mToaskName = Constants.getResouceString(UpdateNickNameActivity.this, R.string.NetworkNoConnect);
				handler.post(UIable);
			}
		}

	}

	/**
	 * Shared by the failure paths; it dismisses the dialog and toasts the current mToaskName.
	 */
	Runnable UIable = new Runnable() {

		@Override
		public void run() {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(UpdateNickNameActivity.this, mToaskName, Toast.LENGTH_SHORT).show();

		}
	};

}
