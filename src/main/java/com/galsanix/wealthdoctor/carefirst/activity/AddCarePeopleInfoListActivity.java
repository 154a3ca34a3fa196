/*
 * Collects a new care contact's nickname, true name, account, password and optional head picture,
 * then submits them to the server on a worker thread. Each text row opens EditTextActivity with a
 * request code that onActivityResult uses to route the returned "content" into the matching
 * TextView. The head picture comes from the camera or from PhotoActivity, picked from a bottom
 * popup. Either way, initimage rebuilds path from a stored file name and shows a round thumbnail.
 * On submit, CareRunnable posts the fields, hex-encoding the picture when one exists, and reports
 * back through handler (success) or UIRunnable (toast of mToaskName). The progress dialog pd is
 * shown before the thread starts and closed by whichever of the two runs.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.EditTextActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.HttpUtils;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.JSONUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/***
 * 添加关爱好友
 * 
 * 
 * @ClassName: AddCarePeopleInfoListActivity
 * 
 */
public class AddCarePeopleInfoListActivity extends Activity implements View.OnClickListener {

	private TextView textView_title_exit;
	private TextView textView_title;
	private RelativeLayout relativeLayout_nickname;// 昵称
	private TextView txt_nicknamedesc;
	private ImageView imageView_nickname;
	private TextView txt_nickname;
	private RelativeLayout relativeLayout_truename;
	private TextView txt_truename;
	private ImageView imageView_truename;
	private RelativeLayout relativeLayout_photo;// 头像
	private ImageView imageView_uploadphoto;
	private ImageView imageView__photo;
	private TextView txt_name;
	private RelativeLayout relativeLayout_account;
	private TextView txt_account;
	private RelativeLayout relativeLayout_mima;// 设置密码
	private TextView txt_mima;
	private Button bnt_exit;
	String puid, mToaskName;

	Context context;

	/**
	 * Created anew on every submit, and dismissed by both the handler and UIRunnable, which first
	 * check it for null.
	 */
	MyProgressDialog pd = null;

	/**
	 * These request codes double as the "from" value passed to EditTextActivity. The nickname rows
	 * send nickname1 (10), so their reply arrives under that case.
	 */
	private static final int nickname = 1;
	private static final int truename = 2;
	private static final int head = 3;
	private static final int account = 4;
	private static final int mima = 5;
	private static final int nickname1 = 10;
	// Message消息
	Handler handler = new Handler() {
		// The Handler is created with the activity on the main thread, so this runs on the UI
		// thread even though the worker thread sends the message.
		@Override
		public void handleMessage(Message msg) {
			// 关闭ProgressDialog
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
			// Message 2 is sent only by CareRunnable after the server reports success.
			case 2:
				if (JSONUtil.isFinshActivity) {
					JSONUtil.isFinshActivity = false;

				}
				// 通过广播通知关闭弹窗
				Intent close = new Intent();
				// Broadcasts a close request so other screens can dismiss their popups before
				// returning to the list.
				close.setAction(Constants.BROADCAST_ACTION);
				close.putExtra("closepopwindow", "close");
				sendBroadcast(close);
				Intent mintent = new Intent(AddCarePeopleInfoListActivity.this, CareFirstActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("value", "");
				bundle.putString("from", "addCareSuccess");
				mintent.putExtras(bundle);
				// CLEAR_TOP drops the screens above an existing CareFirstActivity, and "from" =
				// "addCareSuccess" tells it why it was reopened.
				mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mintent);

				finish();
				break;
			}
		}
	};
	// Runnable线程
	Runnable UIRunnable = new Runnable() {
		// Posted to the main-thread handler both for local validation errors and for failed
		// requests, so the toast is always shown on the UI thread. It reads mToaskName, which the
		// caller sets just before posting.
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			CommonUtil.showToast(AddCarePeopleInfoListActivity.this, mToaskName);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_care_info_main);
		context = this;
		initUI();
	}

	/**
	 * 初始化UI
	 * 
	 * @return void
	 */
	public void initUI() {

		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.title_addcareinfo));

		relativeLayout_nickname = (RelativeLayout) findViewById(R.id.relativeLayout_nickname);
		txt_nicknamedesc = (TextView) findViewById(R.id.txt_nicknamedesc);
		imageView_nickname = (ImageView) findViewById(R.id.imageView_nickname);
		txt_nickname = (TextView) findViewById(R.id.txt_nickname);

		relativeLayout_nickname.setOnClickListener(this);
		txt_nickname.setOnClickListener(this);
		imageView_nickname.setOnClickListener(this);

		relativeLayout_truename = (RelativeLayout) findViewById(R.id.relativeLayout_truename);
		txt_truename = (TextView) findViewById(R.id.txt_truename);
		imageView_truename = (ImageView) findViewById(R.id.imageView_truename);

		relativeLayout_truename.setOnClickListener(this);
		txt_truename.setOnClickListener(this);
		imageView_truename.setOnClickListener(this);

		// Both ImageViews and their row open the photo popup. imageView_uploadphoto is the one
		// that later shows the chosen picture.
		relativeLayout_photo = (RelativeLayout) findViewById(R.id.relativeLayout_head);
		imageView_uploadphoto = (ImageView) findViewById(R.id.imageView_head);
		imageView__photo = (ImageView) findViewById(R.id.imageview_head);

		relativeLayout_photo.setOnClickListener(this);
		imageView_uploadphoto.setOnClickListener(this);
		imageView__photo.setOnClickListener(this);

		txt_name = (TextView) findViewById(R.id.txt_head);
		txt_account = (TextView) findViewById(R.id.txt_account);
		txt_mima = (TextView) findViewById(R.id.txt_mima);
		relativeLayout_account = (RelativeLayout) findViewById(R.id.relativeLayout_account);
		relativeLayout_account.setOnClickListener(this);
		relativeLayout_mima = (RelativeLayout) findViewById(R.id.relativeLayout_mima);
		relativeLayout_mima.setOnClickListener(this);
		bnt_exit = (Button) findViewById(R.id.bnt_exit);
		bnt_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.textView_title_exit:// 退出
			finish();
			break;
		case R.id.relativeLayout_nickname:
		case R.id.txt_nickname:
		case R.id.imageView_nickname:// 修改昵称
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			// The nickname rows pass nickname1 (10) both as "from" and as the request code.
			bundle.putInt("from", nickname1);
			intent.putExtras(bundle);
			startActivityForResult(intent, nickname1);
			break;
		case R.id.relativeLayout_truename:
		case R.id.txt_truename:
		case R.id.imageView_truename:
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", truename);
			intent.putExtras(bundle);
			startActivityForResult(intent, truename);
			break;
		case R.id.relativeLayout_head:
		case R.id.imageview_head:
		case R.id.imageView_head:
			// The popup's three text views reuse this same listener, handled by the last three
			// cases below.
			showPopDesc(v, R.layout.filter_popupphoto);
			break;
		case R.id.relativeLayout_account:
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", account);
			intent.putExtras(bundle);
			startActivityForResult(intent, account);
			break;
		case R.id.relativeLayout_mima:// 密码
			intent = new Intent(context, EditTextActivity.class);
			bundle = new Bundle();
			bundle.putInt("from", mima);
			intent.putExtras(bundle);
			startActivityForResult(intent, mima);
			break;
		case R.id.bnt_exit:// 提交
			String nickname = txt_nickname.getText().toString().trim();
			String text = txt_name.getText().toString().trim();
			final String account = txt_account.getText().toString().trim();
			final String mima = txt_mima.getText().toString().trim();
			// All four fields must be non-empty after trimming. Here txt_name is the true-name
			// text filled from the truename result.
			if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(text)
					|| TextUtils.isEmpty(account) || TextUtils.isEmpty(mima)) {
				mToaskName = "用户名或者密码不能为空";
				// Posted rather than called directly so that the same code shows the toast on the
				// UI thread as the worker thread uses.
				handler.post(UIRunnable);
				return;
			}
			pd = new MyProgressDialog(context);
			pd.show();
			String headimage = null;
			// initimage builds path as SDpath plus the stored file name. A path equal to SDpath
			// therefore means no file name was stored, and the request goes without a picture.
			if (path != null && !"".equals(path)) {
				// initHeader returns null when the file is missing. In that case the picture is
				// sent as an empty string, still through mode 1.
				if (!Constants.SDpath.equals(path)) {// 已选择头像图片
					// 将头像通过imagedealutil转换为Bitmap
					Bitmap headbitmap = initHeader(path);
					// 再将Bitmap转换为String才能传给后台; a picture that cannot be read is sent as none ("")
					headimage = headbitmap == null ? "" : bitmaptoString(headbitmap);

					// Mode 1 carries the hex-encoded picture. The return skips the mode-0 thread
					// below, so only one request is sent.
					new Thread(new CareRunnable(1, text, nickname, account,
							mima, headimage)).start();

					return;

				}
			}

			// Reached when no picture was picked, or when path was still null because initimage
			// never ran.
			new Thread(new CareRunnable(0, text, nickname, account,
					mima)).start();

			break;
		case R.id.txt_selectrelation:// 进入相册
			if (pw != null) {
				pw.dismiss();
			}
			intent = new Intent();
			intent.setClass(this, PhotoActivity.class);
			intent.putExtra("type", "addcareinfo");
			// Request code 23 is handled in onActivityResult by reloading the head picture through
			// initimage.
			startActivityForResult(intent, 23);
			break;
		case R.id.txt_cancle:// 取消
			if (pw != null) {
				pw.dismiss();
			}
			break;
		case R.id.txt_cameraphoto:// 相机
			if (pw != null) {
				pw.dismiss();
			}
			// The stored key passed here is the same one initimage reads back to locate the saved
			// picture.
			CommonUtil
					.cameraHead(this, CameraREQUESTCODE,
							"default_puid_camera", "default_puid_camera");
			break;
		}
	}
	
	/** 开启图片获取弹出对象 **/
	private PopupWindow pw;// 拍照更新头像
	/**
	 * Set only by initimage. Read on submit to decide between mode 0 and mode 1.
	 */
	String path;
	private static final int CameraREQUESTCODE = 210;

	private TextView txt_cameraphoto;
	private TextView txt_selectrelation;
	private TextView txt_cancle;

	// 在 普通页面中创建 PopupWindow
	public void showPopDesc(View anchor, int layoutid) {

		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View view = inflater.inflate(layoutid, null);

		// The layout passed in must contain txt_cancle, txt_selectrelation and txt_cameraphoto, or
		// these lookups return null and the listener calls throw.
		txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);
		txt_selectrelation = (TextView) view
				.findViewById(R.id.txt_selectrelation);
		txt_selectrelation.setOnClickListener(this);
		txt_cameraphoto = (TextView) view.findViewById(R.id.txt_cameraphoto);
		txt_cameraphoto.setOnClickListener(this);

		// 创建全屏并获取焦点的PopupWindow
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(this),
				ScreenUtils.getScreenHeight(this), true);

		// 设置背景
		ColorDrawable dw = new ColorDrawable(R.color.black_aa);
		// The popup is full screen and focusable, so it takes input until one of its three options
		// dismisses it.
		pw.setBackgroundDrawable(dw);
		// 显示在底部
		pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A cancelled camera capture leaves the current picture and path unchanged.
		case CameraREQUESTCODE:// 相机
			if (Activity.RESULT_OK != resultCode) {
				break;
			}
			initimage();
			break;
		// The album result is handled without checking resultCode. initimage just re-reads
		// whatever file name is currently stored.
		case 23:// 相册

			initimage();

			break;
		case nickname:// 昵称
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_nickname.setText(bundle.getString("nickname"));

			}

			break;
		case truename:
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_name.setText(bundle.getString("content"));

			}

			break;
		case account:
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_account.setText(bundle.getString("content"));

			}

			break;
		case mima:// 密码
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_mima.setVisibility(View.VISIBLE);
				txt_mima.setText(bundle.getString("content"));

			}

			break;
		// The nickname rows launch with nickname1, so this case sets the nickname from the
		// "content" extra.
		case nickname1:// 昵称
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				txt_nickname.setText(bundle.getString("content"));

			}

			break;
		default:
			break;
		}
	}

	/***
	 * 设置图片
	 * 
	 * @return void
	 */
	public void initimage() {
		// The file name comes from shared preferences, with "" as the default. With nothing
		// stored, path ends up equal to SDpath.
		path = Constants.SDpath
				+ SharedPreferencesUtil.getData(this, "default_puid_camera", "");
		Bitmap bitmap = initHeader(path);
		if (bitmap != null) {
			imageView_uploadphoto.setImageBitmap(bitmap);
		} else {
			// The fallback picks a preset avatar by the stored "addcareimagecode", which defaults
			// to 1 (header2). Codes 0 to 8 map to header1 to header9, and any other value shows
			// first_icon. The value is also written to the shared Constants.ADDCAREIMAGE_CODE.
			Constants.ADDCAREIMAGE_CODE = (Integer) SharedPreferencesUtil
					.getData(this, "addcareimagecode", 1);
			switch (Constants.ADDCAREIMAGE_CODE) {
			case 0:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header1));
				break;

			case 1:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header2));
				break;
			case 2:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header3));
				break;
			case 3:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header4));
				break;
			case 4:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header5));
				break;
			case 5:

				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header6));
				break;
			case 6:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header7));
				break;
			case 7:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header8));
				break;
			case 8:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.header9));
				break;

			default:
				imageView_uploadphoto.setImageBitmap(initImageResource(R.drawable.first_icon));
				break;
			}
		}

	}

	/**
	 * Shared by initHeader and initImageResource. It holds the most recent round bitmap that
	 * either one produced.
	 */
	private Bitmap tmp = null;

	/**
	 * Returns null when the file does not exist. It also returns null when ImageDealUtil yields no
	 * bitmap.
	 */
	private Bitmap initHeader(String path) {
		File file = new File(path);
		if (file.exists()) {
			// A 45 dp square in pixels. For example, at a density of 2.0 wh is 90, and the corner
			// radius is 45, which makes the square a circle.
			int wh = DensityUtils.dp2px(this, 45);
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);
			// 将上面的Bitmap缩放成wh*wh
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, wh, wh, true);
				// 将上面弄成正方形的图片弄成圆角
				tmp = ImageUtils.toRoundCorner(tmp, wh / 2);
			}
			return tmp;
		}

		return null;

	}

	/**
	 * Decoded only to read the resource's width.
	 */
	private Bitmap bg;

	/**
	 * 修改图片的大小
	 * 
	 * @return Bitmap
	 */
	public Bitmap initImageResource(int uri) {
		bg = BitmapFactory.decodeResource(getResources(), uri);
		int bgwidth = bg.getWidth();
		tmp = BitmapFactory.decodeResource(getResources(), uri);
		// The picture is forced to a width × width square, so a 100×150 drawable becomes 100×100
		// with a corner radius of 50, which turns it into a circle.
		tmp = Bitmap.createScaledBitmap(tmp, bgwidth, bgwidth, true);
		tmp = ImageUtils.toRoundCorner(tmp, bgwidth / 2);
		return tmp;
	}

	/**
	 * 将bitmap类型转成String字符串
	 * 
	 * @return String
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return bytesToHexString(bytes);
	}

	/**
	 * Writes each byte as exactly two lowercase hex digits, so the result is twice as long as the
	 * input. A null or empty array gives null rather than "".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// The mask turns a signed byte into 0 to 255. For example, byte -1 becomes 255, which
			// is "ff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single-digit values. For example, byte 10 gives "a", so a 0 is prepended to
			// make "0a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * Sends the add request on a worker thread and reports back through handler. mCode 0 sends no
	 * head image and 1 sends mHeadphoto. The submit button passes the true name (txt_head) as name
	 * and the nickname text as nikename.
	 */
	class CareRunnable implements Runnable {
		private int mCode;
		private String mHeadphoto, mAccount, mNikename,mPwd;
		private String mName;

		/**
		 * Used for mode 1, with the hex-encoded picture (or "") as headphoto.
		 */
		CareRunnable(int code, String name, String nikename,
				String account, String pwd, String headphoto) {
			mCode = code;
			mHeadphoto = headphoto;
			mName = name;
			mAccount = account;
			mNikename = nikename;
			mPwd=pwd;
		}

		/**
		 * Used for mode 0. mHeadphoto stays null, and mode 0 never reads it.
		 */
		CareRunnable(int code, String name, String nikename,
				String account, String pwd) {
			mCode = code;
			mName = name;
			mAccount = account;
			mNikename = nikename;
			mPwd=pwd;
		}

		@Override
		public void run() {

			try {
				String result = null;
				// Any mCode other than 0 or 1 leaves result null, which falls through to the
				// network-error toast.
				switch (mCode) {
				case 0:
					result = HttpUtils.init().addCareInfo(mName, mAccount,
							mNikename, mPwd);
					break;
				case 1:
					result = HttpUtils.init().addCareInfo(mName, mAccount,
							mNikename,  mPwd, mHeadphoto);
					break;
				}
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String footer = JSONUtil.getString(jsonObject, "footer");

					// Only this exact footer value counts as success. Any other footer text is
					// shown to the user as the toast message.
					if ("MPCTC_00000000".equals(footer)) {
						String juid = JSONUtil.getString(jsonObject, "juid");
						// Stores the returned juid through Constants before message 2 sends the
						// user to CareFirstActivity.
						Constants.setCareJuid(juid);
						handler.sendEmptyMessage(2);
						return;
					} else {
						mToaskName = footer;
						handler.post(UIRunnable);
						return;
					}

				}
				// A null response from HttpUtils is reported the same way as an exception, as a
				// network error.
				mToaskName = getResources().getString(
						R.string.networkexception);
				handler.post(UIRunnable);
			} catch (Exception e) {
				e.printStackTrace();
				mToaskName = getResources().getString(R.string.networkexception);
				handler.post(UIRunnable);
			}
		}

	}
}
