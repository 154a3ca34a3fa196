/*
 * Lets the user confirm or change the device did for one care service of a person, then submits
 * it. onCreate takes sim, dname, servicetype and PUID from the launching Intent, didData picks the
 * locally stored did for that service name, and initUI puts it in the edit box. When bnt_next is
 * pressed with a non-empty did that equals the stored one, a popup is posted right away. Any other
 * non-empty did shows pd and starts ConfirmServiceRunnable on a new thread, which reads enteredDid
 * and the Intent values from this activity. Results come back as a ConfirmServiceUIable posted to
 * handler, which closes pd and calls showPopDesc.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

public class ConfirmServiceActivity extends Activity implements View.OnClickListener {

	MyProgressDialog pd = null;

	/**
	 * Created while the activity is built, on that thread, so Runnables posted to it from the
	 * worker thread run on the thread that owns the views.
	 */
	Handler handler = new ConfirmServiceHandler(this);

	private TextView textView_title;
	private TextView textView_title_exit;

	private PopupWindow pw;
	private View view;
	private Button confirmbutton;
	private Button canclebutton;
	private EditText curpasswdEt;
	Button bnt_next;

	private Context context;
	private String did;
	private String dname;
	private EditText passwdedit_did;

	/**
	 * Set from the edit box just before the worker thread starts; ConfirmServiceRunnable reads it
	 * from here, so it must be assigned first.
	 */
	String enteredDid;
	String sim;
	String puid;
	String servicetype;
	private EditText passwdedit_tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmservice_activity);
		context = this;

		Intent intent = getIntent();
		sim = intent.getStringExtra("sim");
		dname = intent.getStringExtra("dname");
		servicetype = intent.getStringExtra("servicetype");
		puid = intent.getStringExtra("PUID");

		didData(dname);

		initUI();

	}

	public void initUI() {
		textView_title_exit = (TextView) findViewById(R.id.top_text_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.top_text);
		textView_title.setText(R.string.confirm_service_seventh);
		passwdedit_did = (EditText) findViewById(R.id.passwdedit_did);
		passwdedit_did.setText(did+"");
		bnt_next = (Button) findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
	}

	/**
	 * Maps the four known service names to the same preference keys that
	 * ServiceInfoActivity.savaData writes. For an empty or any other name, did keeps its old
	 * value, which on the call from onCreate is still null.
	 */
	public void didData(String dname) {
		if (!TextUtils.isEmpty(dname)) {

			if (dname.equals("E脉监测")) {

				did = (String) SharedPreferencesUtil.getData(context, "careEdid", "did");
				System.out.println("did---->" + did);

			} else if (dname.equals("血压测量")) {
				did = (String) SharedPreferencesUtil.getData(context, "careBdid", "did");

			} else if (dname.equals("血糖测量")) {
				did = (String) SharedPreferencesUtil.getData(context, "careSdid", "did");

			} else if (dname.equals("自助体检")) {
				did = (String) SharedPreferencesUtil.getData(context, "careZdid", "did");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_text_exit:
			finish();
			break;
		case R.id.bnt_next:
			enteredDid = passwdedit_did.getText().toString();
			// An empty box does nothing: no popup and no request.
			if(!TextUtils.isEmpty(enteredDid)){
				
				
				// 输入的did与本地保存的did相同时不再提交
				if(TextUtils.equals(enteredDid, did)){
					String fail = getResources().getString(R.string.double_did_same);
					// The popup is only posted here, so the dismiss below closes a popup still
					// open from before, not this new one.
					handler.post(new ConfirmServiceUIable(this,fail));
					if (pw != null) {
						pw.dismiss();
						pw = null;
					}
					// The service name is recorded under confirmservice both in this branch and
					// when the popup's confirm button is pressed.
					SharedPreferencesUtil.saveData(context, "confirmservice", dname);
				}else{
					// pd is closed by ConfirmServiceUIable once the worker posts its result.
					pd = new MyProgressDialog(context);
					pd.show();
					new Thread(new ConfirmServiceRunnable(this)).start();
				}
			}
			break;
			// 关闭弹出框
		case R.id.confirmbutton:
			if (pw != null) {
				pw.dismiss();
				pw = null;
			}
			SharedPreferencesUtil.saveData(context, "confirmservice", dname);
			break;
		}

	}

	/**
	 * Builds a focusable popup as wide and as tall as the screen, with a transparent background.
	 * Its confirm button routes back to onClick, whose confirmbutton case dismisses it. An empty
	 * text keeps the layout's own text in desc.
	 */
	public void showPopDesc(View v, CharSequence text) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popView = layoutInflater.inflate(R.layout.pw_textview, null);
		confirmbutton = (Button) popView.findViewById(R.id.confirmbutton);
		TextView descTv = (TextView) popView.findViewById(R.id.desc);
		if (!TextUtils.isEmpty(text)) {
			descTv.setText(text);
		}
		confirmbutton.setOnClickListener(this);
		pw = new PopupWindow(popView, ScreenUtils.getScreenWidth(ConfirmServiceActivity.this), ScreenUtils.getScreenHeight(ConfirmServiceActivity.this), true);

		ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.transparent));
		pw.setBackgroundDrawable(cd);
		// 第一个参数表示在哪个View上面显示
		// 第3 4 个参数表示
		// x y 方向的偏移量
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
