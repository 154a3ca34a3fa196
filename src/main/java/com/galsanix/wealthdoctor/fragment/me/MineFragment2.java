/*
 * Profile page showing the nickname, sex, bound phone and round head image, with entries to change
 * the password, read questions, view about, and log out. onCreateView wires the views and draws
 * the head image from a local file, or else from a built-in drawable. It then registers a
 * MineReceiver for EntityUtil.CameraAction, shows a progress dialog and starts AddPeopleRunnable
 * on a new thread. Background work reports through the MineHandler in handler, which writes the
 * views on its looper. The photo, sex and logout popups share the single pw field. Sex changes and
 * head uploads run on their own threads.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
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

public class MineFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Message what value that MineHandler handles by filling the nickname, sex, phone and avatar
	 * from a JSONObject in msg.obj.
	 */
	public static final int ADDPEOPLELIST = 1;

	/**
	 * Set in onCreateView from getActivity() and used as the Context for preferences, popups and
	 * the receiver, so it is null until then.
	 */
	MainActivity mainActivity;

	private View parentView;

	private Button confirmbutton, canclebutton;
	/**
	 * Each of showPopDesc, showPhoto and showPopSex replaces this reference, so the dismiss calls
	 * in onClick and MineReceiver act only on the most recent popup.
	 */
	PopupWindow pw;
	/**
	 * Request code handed to CommonUtil.cameraHead in the txt_guestselect1 branch.
	 */
	public static final int CameraREQUESTCODE = 22;

	private TextView textView_title, textView_title_exit;
	private RelativeLayout relativeLayout_img;// 设置头像
	private RelativeLayout relativeLayout_sex;// 性别设置
	private RelativeLayout relativeLayout_aboutme;// 关于我
	private RelativeLayout relativeLayout_question;// 常见问题
	private RelativeLayout relativeLayout_nickname;// 昵称
	private RelativeLayout relativeLayout_phone;
	TextView text_imgdesc, tv_service_phone, pwdtv;
	private ImageView imageView_upload;
	private ImageView imageView_img;
	private Button bnt_exit;
	private RelativeLayout pwdlay;
	private ImageView pwdiv;
	// 拍照相关
	private TextView txt_guestselect, txt_selectrelation, txt_cancle, txt_guestselect1;

	// 单选性别相关
	private TextView txt_man, txt_woman;
	private RelativeLayout relative_sex;

	/**
	 * Extra key used both to send the current nickname to UpdateNickNameActivity and to read the
	 * new one back under NICKNAME_CODE.
	 */
	public static final String TEXT_NICKNAME = "nickname";
	public static final String TEXT_PHONE = "phone";
	/**
	 * Request codes for startActivityForResult; onActivityResult acts on each of them only when
	 * the result code is 100.
	 */
	public static final int NICKNAME_CODE = 20;
	public static final int PHONE_CODE = 21;
	public static final int SYSTEM_CODE = 23;

	/**
	 * Full head-image path built in initimage; onDestroy releases this path from ImageDealUtil.
	 */
	private String path;

	// 自定义dialog
	MyProgressDialog pd = null;
	/**
	 * Text shown by ToastRunnable (UIable), so it has to be assigned before that runnable runs.
	 */
	String mToaskName;
	// UI显示操作，成功或失败等
	Runnable UIable = new ToastRunnable(this);

	/**
	 * Shows the upload-success toast and redraws the head image when run.
	 */
	Runnable updateRunnable = new UploadSuccessRunnable(this);

	/**
	 * Registered in initdata and unregistered in onDestroy.
	 */
	private MineReceiver mRec;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so messages from worker
	 * threads are handled there.
	 */
	Handler handler = new MineHandler(this);

	/**
	 * Shared by initImageResource and initHeader. initHeader returns null when it cannot decode a
	 * new image.
	 */
	private Bitmap tmp = null, bg;

	/**
	 * Package-visible so MineHandler can write the nickname and sex it receives.
	 */
	TextView text_nickname;
	TextView textview_sex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mainActivity is assigned before initUI, which reads preferences through it. initUI runs
		// before initdata, so the views that MineHandler writes exist before the background load
		// starts.
		parentView = inflater.inflate(R.layout.mine_fragment_detail, null);
		EntityUtil.flagname = "MineFragment";
		mainActivity = (MainActivity) getActivity();

		initUI();
		initdata();

		return parentView;
	}

	public void initUI() {
		textView_title_exit = (TextView) parentView.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title = (TextView) parentView.findViewById(R.id.textVeiw_title);
		textView_title.setText(R.string.mine_page_name);

		relativeLayout_img = (RelativeLayout) parentView.findViewById(R.id.rl_set_head_portrait);// 设置头像

		text_imgdesc = (TextView) parentView.findViewById(R.id.text_imgdesc);// 设置头像说明
		imageView_upload = (ImageView) parentView.findViewById(R.id.imageView_upload);// 设置头像上传
		imageView_img = (ImageView) parentView.findViewById(R.id.imageView_img1);// 设置头像
		bnt_exit = (Button) parentView.findViewById(R.id.bnt_exit);// 退出
		pwdtv = (TextView) parentView.findViewById(R.id.pwdtv);// 修改密码
		pwdlay = (RelativeLayout) parentView.findViewById(R.id.pwdlay);// 修改密码
		pwdiv = (ImageView) parentView.findViewById(R.id.pwdiv);// 修改密码

		relativeLayout_sex = (RelativeLayout) parentView.findViewById(R.id.rl_sex);

		relativeLayout_aboutme = (RelativeLayout) parentView.findViewById(R.id.rl_aboutme);// 关于我
		relativeLayout_question = (RelativeLayout) parentView.findViewById(R.id.pwdlay2);// 常见问题
		relativeLayout_nickname = (RelativeLayout) parentView.findViewById(R.id.nickname);// 昵称
		relativeLayout_phone = (RelativeLayout) parentView.findViewById(R.id.phonebinding);// 手机号
		text_nickname = (TextView) parentView.findViewById(R.id.editText_nickname);
		tv_service_phone = (TextView) parentView.findViewById(R.id.service_phone);
		// Shows the stored login name as the bound phone until a reply supplies the phone field;
		// if nothing is stored, the default is the literal "loginname".
		tv_service_phone.setText("已绑定" + SharedPreferencesUtil.getData(mainActivity, "loginname", "loginname"));
		textview_sex = (TextView) parentView.findViewById(R.id.textview_sex);
		relative_sex = (RelativeLayout) parentView.findViewById(R.id.rl_sex);
		relative_sex.setOnClickListener(this);
		// 点击监听
		relativeLayout_nickname.setOnClickListener(this);
		relativeLayout_phone.setOnClickListener(this);
		relativeLayout_question.setOnClickListener(this);
		relativeLayout_aboutme.setOnClickListener(this);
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

		// initimage sets imageView_img, so it has to come after the lookups.
		initimage();
	}

	/**
	 * The progress dialog shown here is dismissed by MineHandler when it handles ADDPEOPLELIST or
	 * message 3.
	 */
	public void initdata() {
		mRec = new MineReceiver(this);
		IntentFilter mFil = new IntentFilter();
		mFil.addAction(EntityUtil.CameraAction);
		mainActivity.registerReceiver(mRec, mFil);
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		new Thread(new AddPeopleRunnable(this)).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 昵称修改
			case NICKNAME_CODE: {
				// 100 is the success code here; data is read only in that case, since a cancelled
				// activity can return null data.
				if (resultCode == 100) {
					String nickname = data.getStringExtra(TEXT_NICKNAME);
					text_nickname.setText(nickname);
				}
				break;
			}
			// 电话号码修改
			case PHONE_CODE: {
				if (resultCode == 100) {
					String phone = data.getStringExtra(TEXT_PHONE);
					tv_service_phone.setText("已绑定" + phone);
				}
				break;
			}
			// Once a cover was chosen (result code 100), reloads the head image from the file named
			// in preferences and uploads it as a hex string.
			case SYSTEM_CODE: {
				if (resultCode != 100) {
					break;
				}
				// initimage returns the round bitmap it has just displayed, taken from the saved
				// file or from a built-in drawable.
				Bitmap bmp = initimage();
				String value = bitmaptoString(bmp);
				new Thread(new UploadImageRunnable(this, value)).start();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Shows the logout confirmation as a full-screen focusable popup anchored at the bottom of
	 * parent; its buttons route back to onClick as canclebutton and confirmbutton.
	 */
	public void showPopDesc(View parent) {
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.cancleconfirm, null);
		canclebutton = (Button) view.findViewById(R.id.canclebutton);
		canclebutton.setOnClickListener(this);
		confirmbutton = (Button) view.findViewById(R.id.confirmbutton);
		confirmbutton.setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable drawable = new ColorDrawable(Constants.getResouceColor(mainActivity, R.color.popupwindow_bg));
		pw.setBackgroundDrawable(drawable);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * The given layout must contain txt_cancle, txt_selectrelation, txt_guestselect and
	 * txt_guestselect1, or setOnClickListener is called on a null view.
	 */
	public void showPhoto(View parent, int layoutid) {
		View view = LayoutInflater.from(mainActivity).inflate(layoutid, null);
		txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);
		txt_selectrelation = (TextView) view.findViewById(R.id.txt_selectrelation);
		txt_selectrelation.setOnClickListener(this);
		txt_guestselect = (TextView) view.findViewById(R.id.txt_guestselect);
		txt_guestselect.setOnClickListener(this);
		txt_guestselect1 = (TextView) view.findViewById(R.id.txt_guestselect1);
		txt_guestselect1.setOnClickListener(this);
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable drawable = new ColorDrawable(Constants.getResouceColor(mainActivity, R.color.popupwindow_bg));
		pw.setBackgroundDrawable(drawable);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Man/woman choice popup; in onClick, txt_man sends "0" and txt_woman sends "1".
	 */
	public void showPopSex(View parent) {
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.singlechoice, null);
		txt_man = (TextView) view.findViewById(R.id.txt_man);
		txt_man.setOnClickListener(this);
		txt_woman = (TextView) view.findViewById(R.id.txt_woman);
		txt_woman.setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable drawable = new ColorDrawable(Constants.getResouceColor(mainActivity, R.color.popupwindow_bg));
		pw.setBackgroundDrawable(drawable);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Tries the file at Constants.SDpath plus the "user_cameraHead" preference first. If that
	 * gives no bitmap, it picks headimage_0 to headimage_8 by the "mineimagecode" preference
	 * (default 1) and stores that code in Constants.IMAGE_CODE.
	 */
	public Bitmap initimage() {
		path = Constants.SDpath + (String) SharedPreferencesUtil.getData(mainActivity, "user_cameraHead", "");
		// This local shadows the field tmp. initHeader and initImageResource also assign the
		// field, but the method returns the local.
		Bitmap tmp = initHeader(path);
		if (tmp != null) {
			imageView_img.setImageBitmap(tmp);
		} else {
			// 没有本地头像时使用内置头像
			Constants.IMAGE_CODE = (Integer) SharedPreferencesUtil.getData(mainActivity, "mineimagecode", 1);
			// -1 marks a code outside 0..8; for example, mineimagecode 9 leaves the view unchanged
			// and the method returns null.
			int imageResource = -1;
			switch (Constants.IMAGE_CODE) {
				case 0:
					imageResource = R.drawable.headimage_0;
					break;
				case 1:
					imageResource = R.drawable.headimage_1;
					break;
				case 2:
					imageResource = R.drawable.headimage_2;
					break;
				case 3:
					imageResource = R.drawable.headimage_3;
					break;
				case 4:
					imageResource = R.drawable.headimage_4;
					break;
				case 5:
					imageResource = R.drawable.headimage_5;
					break;
				case 6:
					imageResource = R.drawable.headimage_6;
					break;
				case 7:
					imageResource = R.drawable.headimage_7;
					break;
				case 8:
					imageResource = R.drawable.headimage_8;
					break;
			}
			if (imageResource != -1) {
				tmp = initImageResource(imageResource);
				imageView_img.setImageBitmap(tmp);
			}
		}
		return tmp;
	}

	/**
	 * Decodes the drawable twice: bg only supplies the width w, and the second copy is scaled to a
	 * w by w square and rounded with radius w/2 to form a circle. For example, a 120 px wide
	 * drawable becomes 120x120 with radius 60. The result is also left in the field tmp.
	 */
	public Bitmap initImageResource(int imageResource) {
		bg = BitmapFactory.decodeResource(getResources(), imageResource);
		int bitLen = bg.getWidth();
		tmp = BitmapFactory.decodeResource(getResources(), imageResource);
		tmp = Bitmap.createScaledBitmap(tmp, bitLen, bitLen, true);
		tmp = ImageUtils.toRoundCorner(tmp, bitLen / 2);
		return tmp;
	}

	/**
	 * Plain decode of a drawable resource, with no scaling or rounding.
	 */
	private Bitmap addBitmap(int resource) {
		return BitmapFactory.decodeResource(getResources(), resource);
	}

	/**
	 * Returns null if the file does not exist or ImageDealUtil gives no bitmap. Otherwise it
	 * scales to a 45 dp square and rounds with half of that as the radius; for example, at density
	 * 2 that is 90 px with radius 45. MineReceiver also calls this method.
	 */
	final Bitmap initHeader(String path) {
		File f = new File(path);
		if (f.exists()) {
			int size = DensityUtils.dp2px(mainActivity, 45f);
			// The path is passed to ImageDealUtil before being read back, and onDestroy calls
			// releaseImage on the path field.
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, size, size, true);
				tmp = ImageUtils.toRoundCorner(tmp, size / 2);
				return tmp;
			}
		}
		return null;
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// For PNG, Android ignores the quality argument, so 80 does not change the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, bStream);
		byte[] bytes = bStream.toByteArray();
		return bytesToHexString(bytes);
	}

	/**
	 * Returns null for null or empty input. Each byte is masked to 0..255 and padded to two
	 * lower-case hex digits; for example, byte -1 gives 255, written "ff", and byte 10 gives "a",
	 * padded to "0a".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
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
		// Both checks cover the case where onCreateView never ran.
		if (path != null) {
			ImageDealUtil.releaseImage(path);
		}
		if (mRec != null) {
			mainActivity.unregisterReceiver(mRec);
		}
		super.onDestroy();
	}

	/**
	 * Single dispatcher, keyed by view id, for the page views and for the popup views created by
	 * the show methods.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nickname: {
				// 跳到昵称修改页面
				Intent nickName = new Intent();
				nickName.putExtra(TEXT_NICKNAME, text_nickname.getText().toString());
				nickName.setClass(mainActivity, UpdateNickNameActivity.class);
				startActivityForResult(nickName, NICKNAME_CODE);
				break;
			}
			case R.id.pwdtv:
			case R.id.pwdlay:
			case R.id.pwdiv:
				Intent intent = new Intent();
				intent.setClass(mainActivity, PasswdEditActivity.class);
				Bundle b = new Bundle();
				b.putInt("from", 1);
				intent.putExtras(b);
				startActivity(intent);
				break;
			case R.id.pwdlay2:
				Intent intentQuestion = new Intent();
				intentQuestion.setClass(mainActivity, UserQuestionActivity.class);
				startActivity(intentQuestion);
				break;
			// These four head-image views fall through to the same photo popup.
			case R.id.imageView_img1:

			case R.id.text_imgdesc:

			case R.id.imageView_upload:

			case R.id.rl_set_head_portrait:
				showPhoto(v, R.layout.photo);
				break;
			// 修改性别
			case R.id.rl_sex:
				showPopSex(v);
				break;
			// 拍照相关
			case R.id.txt_cancle:
				if (pw != null) {
					pw.dismiss();
				}
				break;
			// Opens PhotoActivity with type "mineinfo"; its result comes back under SYSTEM_CODE.
			case R.id.txt_selectrelation: {
				Intent intentPhoto = new Intent();
				intentPhoto.setClass(mainActivity, PhotoActivity.class);
				intentPhoto.putExtra("type", "mineinfo");
				startActivityForResult(intentPhoto, SYSTEM_CODE);
				if (pw != null) {
					pw.dismiss();
				}
				break;
			}
			case R.id.txt_guestselect1: {
				// 调用照相机，获得图片保存到路径
				String name = (String) SharedPreferencesUtil.getData(mainActivity, "loginname", "");
				if (!TextUtils.isEmpty(name)) {
					CommonUtil.cameraHead(mainActivity, CameraREQUESTCODE, "user_cameraHead", name);
				}

				break;
			}

			// 性别修改
			case R.id.txt_man: {
				if (pw != null) {
					pw.dismiss();
				}
				pd.show();
				// "0" matches MineHandler, which shows 男 for sex 0.
				new Thread(new UpDatePeopleSexRunnable(this, "0")).start();
				break;
			}
			// 性别修改
			case R.id.txt_woman: {
				if (pw != null) {
					pw.dismiss();
				}

				if (pd != null) {
					pd.dismiss();
				}
				pd.show();
				new Thread(new UpDatePeopleSexRunnable(this, "1")).start();
				break;
			}
			case R.id.bnt_exit:
				showPopDesc(v);
				break;// 退出软件
			// 返回首页
			case R.id.textView_title_exit:
				// Clears the selection state and colour of all four tab labels before switching
				// MainActivity to a new MainFragment.
				mainActivity.getTextView1().setSelected(false);
				mainActivity.getTextView3().setSelected(false);
				mainActivity.getTextView2().setSelected(false);
				mainActivity.getTextView4().setSelected(false);
				mainActivity.getTextView1().setTextColor(getResources().getColor(R.color.bnt_no));
				mainActivity.getTextView2().setTextColor(getResources().getColor(R.color.bnt_no));
				mainActivity.getTextView3().setTextColor(getResources().getColor(R.color.bnt_no));
				mainActivity.getTextView4().setTextColor(getResources().getColor(R.color.bnt_no));
				mainActivity.changeFragment(new MainFragment());
				break;
			case R.id.canclebutton:// 取消
				if (pw != null) {
					pw.dismiss();
				}
				break;

			case R.id.confirmbutton:// 确认
				// Clears the stored login name and password and both remember and auto-login
				// flags, then finishes the activity.
				SharedPreferencesUtil.saveData(mainActivity, "loginname", "");
				SharedPreferencesUtil.saveData(mainActivity, "loginmima", "");
				SharedPreferencesUtil.saveData(mainActivity, "isremember", false);
				SharedPreferencesUtil.saveData(mainActivity, "iszidongdenglu", false);
				mainActivity.finish();

				break;
			case R.id.rl_aboutme: // 关于我
			{
				Intent intentAbout = new Intent();
				intentAbout.setClass(mainActivity, AboutMeActivity.class);
				startActivity(intentAbout);
				break;
			}
			default:
				break;
		}
	}
}
