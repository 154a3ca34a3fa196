/*
 * One-field editor screen shared by several profile forms. The caller's int extra "from" picks the
 * title, the hint and any input limits in onCreate. Save returns the typed text as extra "content"
 * with result code 1, while the exit button and Back return RESULT_CANCELED. For "from" 12, save
 * first checks the date shape and leaves the screen open when the check fails.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextActivity extends Activity implements View.OnClickListener {

	private TextView textView_title, textView_right, textView_title_exit;
	private EditText edit_nickname;
	/**
	 * Caller-chosen mode code, read once in onCreate. It drives the title and hint there, and for
	 * the value 12 it turns on the date check in onClick.
	 */
	private int from;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittext);
		context = EditTextActivity.this;
		// The launching intent must carry extras. A missing "from" key reads as 0, which matches
		// no branch below, so the layout's own title and hint stay.
		from = this.getIntent().getExtras().getInt("from");
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		// 各调用方的字段：2/7/11 姓名，4/15 帐号，5 密码，6 关系，8/13 手机，10 昵称，12 生日，14 地址
		if (from == 2) {
			textView_title.setText(R.string.edit_wealthdoctor_fullname);
			edit_nickname.setHint(R.string.edit_wealthdoctor_fullname_hint);
		} else if (from == 4) {
			textView_title.setText(R.string.lay1_account);
			edit_nickname.setHint(R.string.registerPhone);
		} else if (from == 5) {
			textView_title.setText(R.string.lay1_password);
			edit_nickname.setHint(R.string.lay1_pwd_hint);
		} else if (from == 6) {
			textView_title.setText(R.string.mine_relation);
			edit_nickname.setHint(R.string.mine_relation_hint);
		} else if (from == 7) {
			textView_title.setText(R.string.edit_wealthdoctor_fullname);
			edit_nickname.setHint(R.string.edit_wealthdoctor_fullname_hint);
		} else if (from == 8) {
			textView_title.setText(R.string.edit_wealthdoctor_mobil);
			edit_nickname.setHint(R.string.edit_wealthdoctor_mobile_hint);
			// Unlike mode 13, which has the same title and hint, this mode limits input to digits
			// and at most 11 characters.
			edit_nickname.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_nickname
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							11) });
		} else if (from == 10) {
			textView_title.setText(R.string.edit_wealthdoctor_nickname);
			edit_nickname.setHint(R.string.edit_wealthdoctor_nickname_hint);
		} else if (from == 11) {
			textView_title.setText(R.string.edit_wealthdoctor_fullname);
			edit_nickname.setHint(R.string.edit_wealthdoctor_fullname_hint);
		} else if (from == 12) {
			textView_title.setText(R.string.mine_birthday);
			edit_nickname.setHint("请输入出生日期，例如：1997-7-7");
		} else if (from == 13) {
			textView_title.setText(R.string.edit_wealthdoctor_mobil);
			edit_nickname.setHint(R.string.edit_wealthdoctor_mobile_hint);
		} else if (from == 14) {
			textView_title.setText(R.string.mine_address);
			edit_nickname.setHint(R.string.mine_address_hint);
		} else if (from == 15) {
			textView_title.setText(R.string.lay1_account);
			edit_nickname.setHint(R.string.registerPhone);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:// 返回
			// RESULT_CANCELED means nothing was saved. Result 1 below carries the text.
			this.setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.textView_right:// 保存
			if (from == 12) {
				String birthtime = edit_nickname.getText().toString().trim();
				// For example, "1997-7-7" splits into 3 parts and is saved. "1997-7" gives 2 parts
				// and "1997-7-" also gives 2, because trailing empty strings are dropped, so save
				// returns without finishing. An empty field gives 1 part.
				String[] arr = birthtime.split("-");
				int count = arr.length;
				if (count != 3) {
					return;
				}
			}
			// Reusing the launching intent means the original extras, including "from", come back
			// together with "content". The check above uses trimmed text, but the untrimmed text
			// is what gets stored.
			Intent intent = this.getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("content", edit_nickname.getText().toString());
			intent.putExtras(bundle);
			this.setResult(1, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the exit button and returns RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
