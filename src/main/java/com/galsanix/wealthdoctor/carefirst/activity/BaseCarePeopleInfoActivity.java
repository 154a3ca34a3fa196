/*
 * Collects a cared-for person's nickname, real name and phone, each edited in EditTextActivity and
 * returned through onActivityResult, then registers that person on a background thread. The add
 * button starts BaseCareRunnable, which reports back to the UI thread in one of two ways: a
 * handler message with the new uid and phone, which shows the account dialog, or a post of
 * UIRunnable, which toasts mToaskName. uid stays null until a success arrives, and the next button
 * will not continue without it. Once it is set, the next button stores the fields in shared
 * preferences and opens QuestionnaireActivity with from 2.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.EditTextActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCarePeopleInfoActivity extends Activity implements View.OnClickListener {
	private Button bnt_next;
	private TextView textView_title_exit;
	private TextView textView_title;
	private RelativeLayout relativeLayout_nickname;
	private ImageView imageView_nickname;
	private TextView txt_basenickname;
	private TextView txt_selectrelation;
	private RelativeLayout relativeLayout4;
	private RelativeLayout relativeLayout5;
	/**
	 * Value of "from" passed to QuestionnaireActivity; 2 makes it show AgeFragment.
	 */
	private static final int nextindex = 2;
	/**
	 * 6, 7 and 8 serve both as the "from" extra telling EditTextActivity which field is edited and
	 * as the request codes onActivityResult switches on, so each must stay distinct.
	 */
	private static final int nickname = 6;
	private static final int truename = 7;
	private static final int phone = 8;
	private TextView txt_guestselect;
	Context context;
	private Button bnt_addpwd;
	
	private TextView imageView3_;
	TextView txt_basetruename;
	private TextView textView_phone;
	Dialog dialog;
	Button confirmbutton;

	/**
	 * Null until the add request succeeds; only handler sets it, and the next button checks it.
	 */
	String uid = null;
	/**
	 * Toast text written by the click handler or the worker thread just before UIRunnable is
	 * posted.
	 */
	String mToaskName;
	
	/**
	 * Progress dialog shown while the add request runs; both result paths dismiss it and reset it
	 * to null.
	 */
	MyProgressDialog pd = null;
	// 通过handler将runnable压入UI队列，在UIRunnable中更新UI
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				
				String uid_phone = (String) msg.obj;
				// The worker packs the reply as uid + "///" + phone, so splitting at the first
				// "///" recovers both; for example "17///555" gives uid "17" and phone "555".
				String mUid = uid_phone.substring(0,uid_phone.indexOf("///"));
				uid = mUid;
				// Writing the sent phone back into the view makes the dialog and later saves use
				// the number that was registered.
				textView_phone.setText(uid_phone.substring(uid_phone.indexOf("///")+3,uid_phone.length()));
				
				SharedPreferencesUtil.saveData(context, "uid", mUid);
				// Tells the user the new account (the phone) and its password.
				showPopDesc(textView_phone.getText().toString());
			} 
		}
	};

	/**
	 * Shared error path: closes any progress dialog and toasts whatever mToaskName holds when it
	 * runs.
	 */
	Runnable UIRunnable = new Runnable() {
		public void run() {
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			Toast.makeText(context, mToaskName, Toast.LENGTH_SHORT).show(); // 输出异常提示
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_basecarepersonal);
		context = this;
		initUI();
	}

	/**
	 * Finds the views and routes every click to onClick; it must run after setContentView, or the
	 * lookups find nothing.
	 */
	public void initUI(){
		textView_title_exit = (TextView)this.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView)this.findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.careinfotitle));
		
		relativeLayout_nickname = (RelativeLayout)findViewById(R.id.relativeLayout_nickname);
		txt_basenickname = (TextView)findViewById(R.id.txt_basenickname);
		imageView_nickname=(ImageView)findViewById(R.id.imageview_gologo2);
		// Holds the nickname returned by the editor; onClick reads it as the nickname to validate
		// and save.
		imageView3_=(TextView)findViewById(R.id.imageView3);
		txt_basetruename=(TextView)findViewById(R.id.txt_basetruename);
		textView_phone=(TextView)findViewById(R.id.textView_phone);
		relativeLayout_nickname.setOnClickListener(this);
		txt_basenickname.setOnClickListener(this);
		imageView_nickname.setOnClickListener(this);

		relativeLayout4 = (RelativeLayout)findViewById(R.id.relativeLayout4); // 关注人姓名
		relativeLayout4.setOnClickListener(this);
		
		relativeLayout5 = (RelativeLayout)findViewById(R.id.relativeLayout5); // 关注人电话
		relativeLayout5.setOnClickListener(this);
		
		bnt_next = (Button)findViewById(R.id.bnt_nextinfo);
		bnt_next.setOnClickListener(this);
		
		bnt_addpwd = (Button)findViewById(R.id.bnt_addrequestpwd);
		bnt_addpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch(v.getId()){
		// The nickname row, its arrow image and its text all open the same editor.
		case R.id.relativeLayout_nickname:
		case R.id.imageview_gologo2:
		case R.id.txt_basenickname:
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", nickname);
			intent.putExtras(bundle);
			startActivityForResult(intent, nickname); 
			break;
		case R.id.relativeLayout4:
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", truename);
			intent.putExtras(bundle);
			startActivityForResult(intent, truename); 
			break;
		case R.id.relativeLayout5:
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", phone);
			intent.putExtras(bundle);
			startActivityForResult(intent, phone); 
			break;
		case R.id.bnt_nextinfo:
				// uid is set only after the add request succeeds, so the user must get the account
				// first.
				if (uid ==null) {
					Toast.makeText(context, "请先获取关注人帐号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The fields reach the questionnaire through shared preferences rather than the
				// intent; only "from" goes in the bundle.
				SharedPreferencesUtil.saveData(context, "nickname", imageView3_.getText().toString().trim());
				SharedPreferencesUtil.saveData(context, "truename", txt_basetruename.getText().toString().trim());
				SharedPreferencesUtil.saveData(context, "phone", textView_phone.getText().toString().trim());
				
				intent = new Intent(context, QuestionnaireActivity.class);
				SharedPreferencesUtil.saveData(context, "uid_health_questionnaire", uid);
				SharedPreferencesUtil.saveData(context, "wealth_deal_way_activity_from", 3);
				bundle = new Bundle(); 
				bundle.putInt("from", nextindex);
				intent.putExtras(bundle);
				startActivity(intent);
			break;
		case R.id.textView_title_exit: 
			finish();
			break;
		case R.id.bnt_addrequestpwd:
			// These locals shadow the request-code constants inside this case.
			String nickname =  imageView3_.getText().toString().trim();
			String truename =  txt_basetruename.getText().toString().trim();
			String phone =  textView_phone.getText().toString().trim();
			// All three fields must be non-empty before the request is sent; otherwise the message
			// goes through the same toast path the worker uses for errors.
			if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(truename) && !TextUtils.isEmpty(phone)){
					pd = new MyProgressDialog(context);
					pd.show();
					// The network call runs off the UI thread. The phone is captured here, but the
					// real name is read again when the thread runs.
					new Thread(new BaseCareRunnable(phone)).start();
				
			}else{ 
				mToaskName = "关注人昵称或是关注人姓名或是关注人手机号码不能为空";
				handler.post(UIRunnable);
			}
			
			break;
		// Confirm button of the dialog built in showPopDesc, which registers this activity as its
		// listener.
		case R.id.button_submit :
			dialog.dismiss();
			break;
		}
		
	}
	
	/**
	 * Background add request. Server result 1 sends the new uid to handler, 4 means the account
	 * already exists, and any other value or an unreadable reply shows the HTTP error. A null reply
	 * is shown as a network error.
	 */
	class BaseCareRunnable implements Runnable {
		private String phone;
		
		public BaseCareRunnable(String phone){
			this.phone = phone;
		}
		
		@Override
		public void run() {
			
			// This is read from the view when the thread runs, so an edit made after tapping add
			// would be the one sent.
			String truename =  txt_basetruename.getText().toString().trim();
			String str = WebServices.addCarepeopleNumPwd(context,phone,truename);
			if(str != null){
				try {
					JSONObject result = new JSONObject(str);
					int r = result.getInt("result");
					if (1==r) {      
						// 发送异步请求信息，刷新UI界面
						Message message = new Message();
						message.what = 1;
						String uid = result.getString("uid"); 
						// Both values travel in one string, which handler splits again at "///".
						message.obj = uid+"///"+phone;
						handler.sendMessage(message);

					} else if (4 == r) {
						mToaskName = "该帐号已存在，请直接添加已有关注人";
						handler.post(UIRunnable) ;
					}else{
						mToaskName = Constants.getResouceString(context, R.string.http_error);
						handler.post(UIRunnable) ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mToaskName = Constants.getResouceString(context, R.string.http_error);
					handler.post(UIRunnable) ;
				}
			}
			else
			{
				mToaskName = Constants.getResouceString(context, R.string.network_error);
				handler.post(UIRunnable) ;
			}
		}
	}
	
	/**
	 * Only resultCode 1 from EditTextActivity copies the "content" extra into the matching view;
	 * any other code, such as a cancel, leaves the field unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case nickname:
			if (resultCode == 1){
				Bundle bundle = data.getExtras();
				String content = bundle.getString("content");
				imageView3_.setText(content);
			}
			break;
		case truename:
			if (resultCode == 1){
				Bundle bundle = data.getExtras();
				String content = bundle.getString("content");
				txt_basetruename.setText(content);
			}
			break;
		case phone:
			if (resultCode == 1){
				Bundle bundle = data.getExtras();
				String content = bundle.getString("content");
				textView_phone.setText(content);
			}
			break;
		
		}
	}
	
	/**
	 * 显示弹出描述
	 */
	public void showPopDesc(String data) {
			// Builds a bottom-styled dialog that shows the registered phone as the account along
			// with a fixed password. The dialog is kept in a field so that onClick can dismiss it.
			dialog = new Dialog(context,
					R.style.MyDialogStyleBottom);
			Window win = dialog.getWindow();

			View view = LayoutInflater.from(context).inflate(
					R.layout.new_account_plan_form_item_dialog, null);
			TextView datatitle=(TextView)view.findViewById(R.id.textView_data);
			TextView pwdtitle=(TextView)view.findViewById(R.id.textView_pwd);
			datatitle.setText(data);
			pwdtitle.setText("123456");
			confirmbutton=(Button)view.findViewById(R.id.button_submit);
			confirmbutton.setOnClickListener(this);
			win.setContentView(view);

			dialog.show();
	}

}
