/*
 * Edits a phone number. The field starts with the incoming "phone" extra minus its first three
 * characters, and the right header button submits it. A non-empty entry shows a progress dialog
 * and starts PhoneRunnable on a new thread. That thread writes mToaskName and then either sends
 * message 1, so handler returns the number and finishes, or posts UIable, which toasts and leaves
 * the screen open.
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
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a phone number. On success it returns the new number to the caller with result code 100
 * under "phone".
 */
public class UdpatePhoneActivity extends Activity implements OnClickListener {
	Context context;

	private TextView textView_title;
	private TextView textView_title_exit;
	private EditText edit_nickname;
	private ImageView img_right;
	/**
	 * mPhone first holds the incoming extra; after a submit it holds the edited text that handler
	 * returns. mToaskName carries the outcome text from the worker thread to the main thread.
	 */
	String mPhone, mToaskName;
	private TextView textView_right;
	MyProgressDialog pd = null;
	/**
	 * Runs on the main thread. Only message 1, which means success, returns a result, but the
	 * dialog is dismissed for any message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent();
				// mPhone now holds the edited text, which lacks the first 3 characters removed
				// in onCreate.
				intent.putExtra("phone", mPhone);
				setResult(100, intent);
				UdpatePhoneActivity.this.finish();
				// finish only schedules the close, so this Toast, built after it, is still shown.
				Toast.makeText(UdpatePhoneActivity.this, mToaskName, Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.show_update_phone_activity);
		context = this;
		mPhone = getIntent().getStringExtra("phone");

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.edit_wealthdoctor_mobil);
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		// Precondition: the "phone" extra must be non-null and at least three characters long, or
		// substring throws. For example, "abc12345" is shown as "12345".
		edit_nickname.setText(mPhone.substring(3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			this.finish();
			break;
		case R.id.textView_right:
			// The entry is not trimmed, so a field of only spaces passes the empty check and is
			// sent.
			mPhone = edit_nickname.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				Toast.makeText(UdpatePhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			pd = new MyProgressDialog(context);
			pd.show();
			// The runnable gets its own reference to the text, so later edits to mPhone don't
			// change what is sent.
			new Thread(new PhoneRunnable(mPhone)).start();

			break;
		default:
			break;
		}
	}

	public class PhoneRunnable implements Runnable {
		private String phoneNum;

		public PhoneRunnable(String phone) {
			this.phoneNum = phone;
		}

		@Override
		public void run() {
			String result = WebServices.updateCarepeoplePhoneNum(context, "1", phoneNum);
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code 1 is the only success path. Codes 0, 2, 3 and 4 each post UIable with
					// their own text, and any other code posts nothing.
					switch (jsonObject.getInt("result")) {
					case 0:
						mToaskName = getResources().getString(R.string.updateFail);
						handler.post(UIable);
						break;
					case 1:
						mToaskName = "修改成功";
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					case 2:
						mToaskName = getResources().getString(R.string.networkOut);
						handler.post(UIable);
						break;
					case 3:
						mToaskName = "修改失败";
						handler.post(UIable);
						break;
					case 4:
						mToaskName = "此手机已被使用";
						handler.post(UIable);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null reply is treated as no network connection.
				mToaskName = getResources().getString(R.string.NetworkNoConnect);
				handler.post(UIable);
			}
		}

	}

	/**
	 * Shared by every failure path; it dismisses the dialog and toasts whatever mToaskName holds
	 * when it runs.
	 */
	Runnable UIable = new Runnable() {

		@Override
		public void run() {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(UdpatePhoneActivity.this, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

}
