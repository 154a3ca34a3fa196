/*
 * Shows and edits the signed-in user's profile screen: nickname, bound phone, sex and a round
 * avatar, plus links to password, help and logout. onCreateView sets mainActivity before initUI
 * and initdata run, and initdata then starts an AddPeopleRunnable thread. That thread and the sex
 * and upload runnables report back through handler, UIable and updateRunnable, so the view updates
 * they trigger run on the main thread. The avatar comes from a file named in preferences under
 * "user_cameraHead", or else from a preset drawable chosen by "mineimagecode". The popups share
 * the pw field, and onClick routes taps on the screen and inside the popups by view id.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 * 
 */
public class MineFragment extends Fragment implements OnClickListener {

	private View parentView;
	private ImageView imageView_upload, imageView_img;
	private TextView textView_title, textView_title_exit, text_imgdesc;
	private RelativeLayout relativeLayout_img,
			relativeLayout_nickname, relativeLayout_phone,
			relativeLayout_question, relativeLayout_aboutme,
			relativeLayout_sex;
	private Button bnt_exit;
	private TextView pwdtv;
	private RelativeLayout pwdlay;
	private ImageView pwdiv;
	
	private RelativeLayout relative_sex;
	TextView text_nickname;
	TextView tv_service_phone, textview_sex;
	
    /**
     * Cast of getActivity(), set in onCreateView; the runnables in this package reach it through
     * this package-private field.
     */
    MainActivity mainActivity;
	/**
	 * Shown while a request runs; closed by handler cases 1 and 3 or by UIable.
	 */
	MyProgressDialog pd = null;

	/**
	 * Must stay equal to the handler's case 1, the what value that AddPeopleRunnable sends on
	 * success.
	 */
	public static final int ADDPEOPLELIST = 1;
	/**
	 * Intent extra keys for the values read back in onActivityResult.
	 */
	public static final String TEXT_NICKNAME = "nickname";
	public static final String TEXT_PHONE = "phone";
	/**
	 * NICKNAME_CODE, PHONE_CODE and SYSTEM_CODE are matched in onActivityResult; CameraREQUESTCODE
	 * is handed to CommonUtil.cameraHead.
	 */
	public static final int NICKNAME_CODE = 20;
	public static final int PHONE_CODE = 21;
	public static final int CameraREQUESTCODE = 22;
	public static final int SYSTEM_CODE = 23;

	/**
	 * Toast text written by worker threads just before they post UIable.
	 */
	String mToaskName;

	/**
	 * Shared failure path: it closes the progress dialog, then toasts whatever mToaskName holds at
	 * the moment it runs.
	 */
	Runnable UIable = new Runnable() {

		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}

			Toast.makeText(mainActivity, mToaskName, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 头像更新
	 */
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			// Posted by UploadImageRunnable on a result code of 1; initimage then reloads the
			// avatar from disk.
			Toast.makeText(mainActivity, "图像上传成功", Toast.LENGTH_SHORT).show();
			initimage();
		}
	};

	/**
	 * Built with the no-argument constructor while the fragment is being created, so it is bound
	 * to the main looper. Messages 1, 2 and 3 come from the profile load, the avatar download
	 * below and the sex update.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}

				JSONObject obj = (JSONObject) msg.obj;

				try {
					text_nickname.setText(obj.getString("nickname"));

					// Sex code 0 shows 男 and any other value shows 女; for example sex 1 gives 女.
					String sex = (obj.getInt("sex") == 0) ? "男" : "女";
					textview_sex.setText(sex);

					final String icon = obj.getString("icon");

					tv_service_phone.setText("已绑定"
							+ obj.getString("phone"));

					// REFRESH IMAGE
					if (!TextUtils.isEmpty(icon)) {
						// The downloaded avatar is named after the stored login name; for example
						// login "abc" gives intelligentdoctorimage_abc.
						final String filename = "intelligentdoctorimage_"
								+ (String) SharedPreferencesUtil.getData(
										mainActivity, "loginname", "");
						final File refreshFile = new File(Constants.SDpath, filename);
						// The download runs off the main thread. The filename is saved under
						// user_cameraHead only after getBitmapGet returns, so the initimage call
						// triggered by message 2 finds the new file.
						new Thread(new Runnable() {

							@Override
							public void run() {
								WebServices.getBitmapGet(icon,
										Constants.SDpath, filename);
								SharedPreferencesUtil.saveData(mainActivity,
										"user_cameraHead", filename);
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}).start();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Sent by the download thread above once the file and the preference have been
			// written.
			case 2:
				initimage();
				break;

			// Reply from UpDatePeopleSexRunnable; the Bundle echoes the code that was sent. "0"
			// shows the male string, any other non-empty value shows the female one, and an empty
			// value leaves the label unchanged.
			case 3:
				if (pd != null) {
					pd.dismiss();
				}

				Bundle b = msg.getData();
				String sex = b.getString("sex");
				if (!TextUtils.isEmpty(sex)) {
					if (sex.equals("0")) {
						textview_sex.setText(Constants.getResouceString(
								mainActivity, R.string.male));
					} else {
						textview_sex.setText(Constants.getResouceString(
								mainActivity, R.string.female));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Avatar path last built by initimage, kept so onDestroy can release its cache entry.
	 */
	private String path;
	private MineReceiver mRec;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.mine, null);
		EntityUtil.flagname = "MineFragment";

		// Must be set before initUI and initdata, because both pass mainActivity to preference,
		// dialog and receiver calls.
		mainActivity=(MainActivity)this.getActivity();
		initUI();
		initdata();

		return parentView;
	}

	/**
	 * 界面初始化
	 */
	public void initUI() {
		textView_title_exit = (TextView) parentView
				.findViewById(R.id.textview_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title = (TextView) parentView
				.findViewById(R.id.textview_title);
		textView_title.setText(R.string.title_personCenter);
		relativeLayout_img = (RelativeLayout) parentView
				.findViewById(R.id.relative_image);
		text_imgdesc = (TextView) parentView.findViewById(R.id.text_imgdesc);
		imageView_upload = (ImageView) parentView
				.findViewById(R.id.imageview_upload);
		imageView_img = (ImageView) parentView.findViewById(R.id.imageview_img);
		bnt_exit = (Button) parentView.findViewById(R.id.bnt_exit);
		pwdtv = (TextView) parentView.findViewById(R.id.txt_pwd);
		pwdlay = (RelativeLayout) parentView.findViewById(R.id.relative_pwd);
		pwdiv = (ImageView) parentView.findViewById(R.id.img_pwd);
		relativeLayout_sex = (RelativeLayout) parentView
				.findViewById(R.id.relative_sex);
		relativeLayout_aboutme = (RelativeLayout) parentView
				.findViewById(R.id.relative_aboutme);
		relativeLayout_question = (RelativeLayout) parentView
				.findViewById(R.id.relative_question);
		relativeLayout_nickname = (RelativeLayout) parentView
				.findViewById(R.id.nickname_rl);
		relativeLayout_phone = (RelativeLayout) parentView
				.findViewById(R.id.phone_rl);
		text_nickname = (TextView) parentView.findViewById(R.id.text_nickname);
		tv_service_phone = (TextView) parentView.findViewById(R.id.tv_service_phone);
		// Placeholder until the profile arrives: the stored login name, or the literal "loginname"
		// when none is stored. Handler case 1 later replaces it with the phone from the server.
		tv_service_phone.setText("已绑定"+SharedPreferencesUtil.getData(mainActivity, "loginname", "loginname"));
		textview_sex = (TextView) parentView.findViewById(R.id.text_sex);
		relative_sex = (RelativeLayout) parentView
				.findViewById(R.id.relative_sex);

		relative_sex.setOnClickListener(this);
		relativeLayout_nickname.setOnClickListener(this);
		relativeLayout_phone.setOnClickListener(this);
		relativeLayout_question.setOnClickListener(this);
		relativeLayout_aboutme.setOnClickListener(this);
		parentView.findViewById(R.id.relative_myquestion).setOnClickListener(this);
		textView_title_exit.setOnClickListener(this);

		imageView_img.setOnClickListener(this);
		imageView_upload.setOnClickListener(this);
		text_imgdesc.setOnClickListener(this);
		relativeLayout_img.setOnClickListener(this);
		bnt_exit.setOnClickListener(this);
		relativeLayout_sex.setOnClickListener(this);

		pwdtv.setOnClickListener(this);
		pwdlay.setOnClickListener(this);
		pwdiv.setOnClickListener(this);

		// Shows the saved or preset avatar at once, before the network load finishes.
		initimage();
	}

	/**
	 * 数据初始化
	 */
	public void initdata() {
		// Registered on the activity for EntityUtil.CameraAction; onDestroy unregisters it through
		// mRec.
		mRec = new MineReceiver(this);

		// 注册一个广播
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction(EntityUtil.CameraAction);
		
		mainActivity.registerReceiver(mRec, myFilter);

		pd = new MyProgressDialog(mainActivity);
		// The dialog opened here is closed by handler case 1 on success or by UIable on failure.
		pd.show();
		new Thread(new AddPeopleRunnable(this)).start();
	}

	// 接收从下级Activity返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case NICKNAME_CODE:
			// Only result code 100 updates the label; any other code, such as a cancel, leaves it
			// as it was.
			if (resultCode == 100) {
				String nickname = data.getStringExtra(TEXT_NICKNAME);
				text_nickname.setText(nickname);
			}
			break;

		case PHONE_CODE:
			if (resultCode == 100) {
				String phone = data.getStringExtra(TEXT_PHONE);
				tv_service_phone.setText("已绑定"+phone);
			}
			break;
		// Result code 100 means a cover was chosen (the exit button returns RESULT_CANCELED): the
		// avatar is then read back from disk and sent as a hex PNG string on a worker thread.
		case SYSTEM_CODE:
			if (resultCode != 100) {
				break;
			}
			// initimage both refreshes the view and returns the bitmap it shows, so the upload
			// sends the scaled, rounded version rather than the file as picked.
			Bitmap b = initimage();
			String imagestr = this.bitmaptoString(b);
			new Thread(new UploadImageRunnable(this, imagestr)).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Whichever popup was opened last. Each show method replaces it, and the cancel and choice
	 * taps dismiss it through this field.
	 */
	PopupWindow pw;

	/**
	 * Logout confirmation sheet; its confirm and cancel buttons are routed back to onClick by id.
	 */
	public void showPopDesc(View parent) {
		View view = LayoutInflater.from(mainActivity).inflate(
				R.layout.alertdialog_exit, null);

		canclebutton = (Button) view.findViewById(R.id.button_exitalert_cancle);
		canclebutton.setOnClickListener(this);
		confirmbutton = (Button) view
				.findViewById(R.id.button_exitalert_confirm);
		confirmbutton.setOnClickListener(this);

		// Sized to the whole screen and focusable (the last argument), and anchored at the bottom
		// of the window.
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity),
				 ScreenUtils.getScreenHeight(mainActivity), true);
		 ColorDrawable dw = new ColorDrawable(R.color.ch_information_graytwo);
		 pw.setBackgroundDrawable(dw);

		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * flag_photo is the layout resource to inflate; it must contain the four text ids looked up
	 * below.
	 */
	public void showPhoto(View parent,int flag_photo) {
		View view = LayoutInflater.from(mainActivity).inflate(flag_photo, null);

		txt_cancle = (TextView) view.findViewById(R.id.text_cancle);
		txt_cancle.setOnClickListener(this);
		txt_selectrelation = (TextView) view.findViewById(R.id.text_selectrelation);
		txt_selectrelation.setOnClickListener(this);
		txt_guestselect = (TextView) view.findViewById(R.id.text_guestselect);
		txt_guestselect.setOnClickListener(this);
		txt_guestselect1 = (TextView) view
				.findViewById(R.id.text_guestselect1);
		txt_guestselect1.setOnClickListener(this);


		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity),
				 ScreenUtils.getScreenHeight(mainActivity), true);
		 ColorDrawable dw = new ColorDrawable(R.color.ch_information_graytwo);
		 pw.setBackgroundDrawable(dw);

		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sex picker; its two options start UpDatePeopleSexRunnable with code "0" or "1".
	 */
	public void showPopSex(View parent) {

		View view = LayoutInflater.from(mainActivity).inflate(
				R.layout.alertdialog_sex, null);
		txt_man = (TextView) view.findViewById(R.id.text_selectsex_man);
		txt_man.setOnClickListener(this);
		txt_woman = (TextView) view.findViewById(R.id.text_selectsex_woman);
		txt_woman.setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity),
				 ScreenUtils.getScreenHeight(mainActivity), true);
		 ColorDrawable dw = new ColorDrawable(R.color.ch_information_graytwo);
		 pw.setBackgroundDrawable(dw);

		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private TextView txt_cancle;
	private TextView txt_selectrelation, txt_guestselect, txt_guestselect1;
	private Button canclebutton, confirmbutton;
	private TextView txt_man, txt_woman;

	private Bitmap bg;

	/**
	 * Resolves the avatar in two steps: first the file at SDpath plus the user_cameraHead name,
	 * otherwise a preset drawable picked by the stored mineimagecode, which defaults to 1. Codes 0
	 * to 8 map to drawables. Any other code leaves the view unchanged and returns null.
	 */
	public Bitmap initimage() {
		// 初始化图像
		path = Constants.SDpath
				+ (String) SharedPreferencesUtil.getData(mainActivity,
						"user_cameraHead", "");
		Bitmap b = initHeader(path);
		if (b != null) {
			imageView_img.setImageBitmap(b);
		} else {
			// Also copies the code into the static Constants.IMAGE_CODE. For example, with no
			// saved file and code 7, er_h7 is rounded by initImageResource.
			int code = Constants.IMAGE_CODE = (Integer) SharedPreferencesUtil
					.getData(mainActivity, "mineimagecode", 1);
			int resid = -1;
			switch (code) {
				case 0:
					resid = R.drawable.edu_h0;
					break;
				case 1:
					resid = R.drawable.edu_h1;
					break;
				case 2:
					resid = R.drawable.edu_h2;
					break;
				case 3:
					resid = R.drawable.edu_h3;
					break;
				case 4:
					resid = R.drawable.edu_h4;
					break;
				case 5:
					resid = R.drawable.edu_h5;
					break;
				case 6:
					resid = R.drawable.edu_h6;
					break;
				case 7:
					resid = R.drawable.er_h7;
					break;
				case 8:
					resid = R.drawable.er_h8;
					break;
			}
			if (resid != -1) {
				b = initImageResource(resid);
				imageView_img.setImageBitmap(b);
			}
		}
		return b;
	}

	/**
	 * Scratch bitmap shared by initImageResource and initHeader; each call overwrites it.
	 */
	private Bitmap tmp = null;

	/**
	 * 初始化 未设置 头像 固定 的头像
	 */
	public Bitmap initImageResource(int resouceid) {

		// 用于得到diameter的值
		bg = BitmapFactory.decodeResource(mainActivity.getResources(),
				resouceid);
		int diameter = bg.getWidth();

		// 得到用于显示的图片
		tmp = BitmapFactory.decodeResource(mainActivity.getResources(),
				resouceid);
		tmp = Bitmap.createScaledBitmap(tmp, diameter, diameter, true);
		tmp = ImageUtils.toRoundCorner(tmp, diameter / 2);
		return tmp;
	}

	private Bitmap addBitmap(int resouceid) {
		return BitmapFactory.decodeResource(mainActivity.getResources(),
				resouceid);
	}

	/**
	 * When the file is missing or cannot be decoded, null comes back.
	 */
	final Bitmap initHeader(final String headerPath) {
		boolean isExist = new File(headerPath).exists();
		if (isExist) {

			int radio = DensityUtils.dp2px(mainActivity, 45);
			ImageDealUtil.addBitmapToCache(headerPath);

			tmp = ImageDealUtil.getBitmapByPath(headerPath);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, radio, radio, true);
				tmp = ImageUtils.toRoundCorner(tmp, radio / 2);
			}
		}
		return isExist ? tmp : null;
	}

	/**
	 * PNG is lossless, so the quality hint of 80 is ignored; the bytes are then hex-encoded at two
	 * characters per byte.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 80, bStream);
		byte[] bytes = bStream.toByteArray();
		return this.bytesToHexString(bytes);
	}

	/**
	 * byte[]转十六进制字符串
	 * 
	 * @param src
	 * @return
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Returns null, not an empty string, for null or zero-length input.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF maps the signed byte to 0..255, so -1 becomes 255 and then "ff".
			// Values under 16 get a leading zero, so 10 becomes "a" and then "0a".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	@Override
	public void onDestroy() {
		// Drops the bitmap that initHeader added to ImageDealUtil's cache for this path.
		if (path != null) {
			ImageDealUtil.releaseImage(path);
		}

		// Pairs with the registerReceiver call in initdata, using the same activity.
		if (mRec != null) {
			mainActivity.unregisterReceiver(mRec);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Back to the home tab: clears the selection and grays all four title-bar labels before
		// swapping in a new MainFragment.
		case R.id.textview_title_exit:
			mainActivity.getTextView1().setSelected(false);
			mainActivity.getTextView2().setSelected(false);
			mainActivity.getTextView3().setSelected(false);
			mainActivity.getTextView4().setSelected(false);
			mainActivity.getTextView1()
			.setTextColor(getResources().getColor(R.color.ch_titlebar_gray1));
			mainActivity.getTextView2()
			.setTextColor(getResources().getColor(R.color.ch_titlebar_gray1));
			mainActivity.getTextView3()
			.setTextColor(getResources().getColor(R.color.ch_titlebar_gray1));
			mainActivity.getTextView4()
			.setTextColor(getResources().getColor(R.color.ch_titlebar_gray1));
			mainActivity.changeFragment(new MainFragment());
			break;
			
		case R.id.nickname_rl://昵称
			Intent intent=new Intent();
			intent.putExtra("nickname", text_nickname.getText().toString());
			intent.setClass(mainActivity, UpdateNickNameActivity.class);
			startActivityForResult(intent, NICKNAME_CODE);

			break;

		case R.id.phone_rl://手机号，传"已绑定"+号码，修改页去掉前3个字
			Intent intentPhone = new Intent(mainActivity, UdpatePhoneActivity.class);
			intentPhone.putExtra(TEXT_PHONE, tv_service_phone.getText().toString());
			startActivityForResult(intentPhone, PHONE_CODE);
			break;

		case R.id.bnt_exit://退出登录
			showPopDesc(v);
			break;

		// All four avatar views open the same photo-source popup.
		case R.id.relative_image:
		case R.id.imageview_img://修改头像
		case R.id.text_imgdesc:
		case R.id.imageview_upload:
			showPhoto(v,R.layout.alertdialog_photo);
			break;

		case R.id.relative_sex:
			this.showPopSex(v);
			break;

		case R.id.txt_pwd:// 修改登录密码
		case R.id.relative_pwd:
		case R.id.img_pwd:

			Intent intentPwd = new Intent();
			intentPwd.setClass(mainActivity, PasswdEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("from", 1);
			intentPwd.putExtras(bundle);
			startActivity(intentPwd);
			break;

		case R.id.relative_aboutme://关于财富医生
			Intent intentAbout = new Intent();
			intentAbout.setClass(mainActivity, AboutMeActivity.class);
			startActivity(intentAbout);
			break;

		case R.id.relative_question://常见问题
			Intent intentQuestion = new Intent();
			intentQuestion.setClass(mainActivity, UserQuestionActivity.class);
			startActivity(intentQuestion);
			break;

		case R.id.relative_myquestion://我的提问
			startActivity(new Intent(mainActivity, DescUserQuestionActivity.class));
			break;

		case R.id.button_exitalert_cancle:
			if (pw != null)
				pw.dismiss();
			break;

		case R.id.button_exitalert_confirm:// 退出

			// Clears the stored preferences through SharedPreferencesUtil.clearData, then finishes
			// the host activity.
			SharedPreferencesUtil.clearData(mainActivity);
			mainActivity.finish();
			break;
		case R.id.text_guestselect:// 从手机相册选择
			//跳转到系统相册 
			Intent intentPhoto = new Intent();
			intentPhoto.setClass(mainActivity, PhotoActivity.class);
			intentPhoto.putExtra("type", "mineinfo");
			// The result arrives in onActivityResult under SYSTEM_CODE, where a result of 100
			// starts the upload.
			startActivityForResult(intentPhoto, SYSTEM_CODE);
			
			if (pw != null)
				pw.dismiss();
			break;
		case R.id.text_guestselect1:// 拍照
			String loginname = (String) SharedPreferencesUtil.getData(mainActivity, "loginname", "");
			// The capture call needs the login name together with the user_cameraHead key; when no
			// name is stored, the tap does nothing.
			if(!TextUtils.isEmpty(loginname)){
				CommonUtil.cameraHead(mainActivity, CameraREQUESTCODE,
						"user_cameraHead",loginname);
			}
			break;
		case R.id.text_cancle:// 取消
			if (pw != null)
				pw.dismiss();
			break;

		// The codes sent here must match handler case 3, where "0" shows male and "1" shows
		// female.
		case R.id.text_selectsex_man:
			if (pw != null)
				pw.dismiss();
			pd.show();
			new Thread(new UpDatePeopleSexRunnable(this, "0")).start();
			break;

		case R.id.text_selectsex_woman:
			if (pw != null)
				pw.dismiss();
			if (pd != null)
				pd.dismiss();

			pd.show();
			new Thread(new UpDatePeopleSexRunnable(this, "1")).start();
			break;

		default:
			break;
		}
	}
}
