/*
 * Shows a care recipient's profile received through intent extras, lets each field be changed in
 * an editor screen or a popup, and sends the changes to the server. Editors are started for a
 * result keyed by the field constants, and onActivityResult copies the returned text into both the
 * field and its label. Saving the profile and uploading the avatar each run on a new thread
 * through a runnable that reads this activity's fields, sets mToaskName and reports back through
 * handler or UIRunnable, which dismiss the shared progress dialog pd. The avatar comes from a file
 * named in shared preferences under puid, with a numbered built-in picture as fallback.
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.EditTextActivity;
import com.galsanix.wealthdoctor.PhotoActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.me.PasswdEditActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 护理人信息
 */
public class CarePeopleInfoActivity extends Activity implements OnClickListener {
	
	// 护理人昵称
	private RelativeLayout relativeLayout_nickname;
	private TextView txt_nickname;
	/**
	 * Serves both as the request code and as the "from" extra that tells EditTextActivity which
	 * field it edits; the codes 10 to 15 differ from each other, from 23 and from
	 * CameraREQUESTCODE, so onActivityResult can route every result to its own case.
	 */
	private static final int Nickname = 10;
	
	// 护理人图像头像
	private RelativeLayout relativeLayout_img;
	private ImageView imageView_img;
	
	/**
	 * Posted to handler by UploadImageRunnable after a successful upload; it turns that success
	 * into message 7, so handleMessage dismisses the dialog and shows the avatar toast on the main
	 * thread.
	 */
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 7;
			handler.sendMessage(message);
		}
	};
	
	// 护理人姓名
	private RelativeLayout relativeLayout_name;
	private TextView txt_name;
	private static final int Truename = 11;
	
	// 护理人性别
	private RelativeLayout relativeLayout_sex;
	private TextView txt_man, txt_woman, txt_sex;

	// 护理人出生年月
	private RelativeLayout relativeLayout_birthday;
	private TextView textview__birthday;
	private static final int Born = 12;
	
	// 护理人联系方式
	private RelativeLayout relativeLayout_contact;
	private TextView textview_contact;
	private static final int Phone = 13;
	
	// 家庭 住址
	private RelativeLayout relativeLayout_address;
	private TextView textview_address;
	private static final int Address = 14;
	
	// 修改密码
	private RelativeLayout relativeLayout_pwd;
    
	// 用户名
	private RelativeLayout relativeLayout_account;
	private TextView txt_account;
	private static final int Account = 15;
	
	// 护理照片
	private RelativeLayout relativeLayout_photo;
	private ImageView imageView__photo, imageView_uploadphoto;
	
	// 弹出框
	private TextView txt_cancle, txt_selectrelation, txt_guestselect, txt_guestselect1;
	/**
	 * Holds whichever popup was opened last; each show method replaces it, so a dismiss call
	 * reaches only the most recent popup.
	 */
	private PopupWindow pw;
	
	/**
	 * Full path of the avatar file, set by initimage and by the camera result and released from
	 * the image cache in onDestroy.
	 */
	private String path;
	/**
	 * Scratch bitmap shared by initImageResource and initHeader; each call overwrites it.
	 */
	private Bitmap tmp = null;

	/**
	 * Request code passed to CommonUtil.cameraHead; its result is handled in the CameraREQUESTCODE
	 * case of onActivityResult.
	 */
	private static final int CameraREQUESTCODE = 210;

	private Button bnt_exit;
	private TextView textView_title, textView_title_exit;
	private Bitmap bg;

	Context context;

	// 护理人ID
    String puid, nickname, truename, born, phone, address, account;
    private String icon;
    /**
     * 0 means 男 and any other value 女; it is sent to the server as its decimal string.
     */
    int sex;
    /**
     * Text shown by UIRunnable, written by the worker runnables just before they post it.
     */
    String mToaskName;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_care_people_info);
		context = this;		
		// The bundle is used without a null check, so callers must pass these extras; born also
		// has to be non-null because initUI splits it.
		Bundle b = getIntent().getExtras();
        nickname = b.getString("nickname");
		puid = b.getString("uid");
		truename = b.getString("truename");
		born = b.getString("born");
    	sex = b.getInt("sex");
		phone = b.getString("phone");
		address = b.getString("address");
		icon = b.getString("icon");
		account = b.getString("account");
		// initUI runs first because initimage draws into imageView_img, which is found there.
		initUI();

		initimage();

	}

	/**
	 * Finds each row, makes this activity its click listener and fills the labels from the fields
	 * read in onCreate; the account row is filled but gets no listener here.
	 */
	public void initUI() {

		// 退出
		textView_title_exit = (TextView)findViewById(R.id.txt_back);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);

		// 标题
		textView_title = (TextView) findViewById(R.id.tv_title_name);
		textView_title.setText(getResources().getString(R.string.carepeopleinfo_title_name));

		// 昵称
		relativeLayout_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		relativeLayout_nickname.setOnClickListener(this);

		txt_nickname = (TextView) findViewById(R.id.tv_nickname);
		txt_nickname.setText(nickname);
		
		// 头像
		relativeLayout_img = (RelativeLayout) findViewById(R.id.rl_headimage);
		relativeLayout_img.setOnClickListener(this);
		imageView_img = (ImageView) findViewById(R.id.iv_head);

		// 姓名
		relativeLayout_name = (RelativeLayout) findViewById(R.id.rl_name);
		relativeLayout_name.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.tv_name);
		txt_name.setText(truename);

		// 性别
		relativeLayout_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		relativeLayout_sex.setOnClickListener(this);
		txt_sex = (TextView) findViewById(R.id.tv_sex);
		// A missing sex extra reads as 0 and so shows 男.
		if (sex == 0) {
			txt_sex.setText("男");
		} else {
			txt_sex.setText("女");
		}

		// 出生年月
		relativeLayout_birthday = (RelativeLayout) findViewById(R.id.rl_born);
		relativeLayout_birthday.setOnClickListener(this);
		
		textview__birthday = (TextView) findViewById(R.id.tv_born);
		// A value with three or more dash parts is shown as a date, e.g. "1950-3-8" becomes
		// "1950年3月8日". Any other value is shown unchanged.
		String[] s = born.split("-");
        if(s.length>2){
    	   textview__birthday.setText(s[0]+"年"+s[1]+"月"+s[2]+"日");
        }else{
           textview__birthday.setText(born);
        }
		

		// 联系方式
		relativeLayout_contact = (RelativeLayout) findViewById(R.id.rl_phone);
		relativeLayout_contact.setOnClickListener(this);
		textview_contact = (TextView) findViewById(R.id.tv_phone);
		textview_contact.setText(phone);
		
		// 居住地
		relativeLayout_address = (RelativeLayout) findViewById(R.id.rl_address);
		relativeLayout_address.setOnClickListener(this);
		textview_address = (TextView) findViewById(R.id.tv_address);
		textview_address.setText(address);

		// 账号
		relativeLayout_account = (RelativeLayout) findViewById(R.id.rl_account);
		txt_account = (TextView) findViewById(R.id.tv_account);
		txt_account.setText(account);

		// 修改密码
		relativeLayout_pwd = (RelativeLayout) findViewById(R.id.rl_password);
		relativeLayout_pwd.setOnClickListener(this);
		
       // 提交修改
		bnt_exit = (Button) findViewById(R.id.btn_exit);
		bnt_exit.setOnClickListener(this);
	}

	public Bitmap initimage() {
		// The avatar file name is looked up in shared preferences under puid and appended to
		// Constants.SDpath.
		path = Constants.SDpath + (String) SharedPreferencesUtil.getData(this, puid, "");
		
		// A readable file wins; otherwise a built-in picture is chosen from the number stored
		// under puid + "careimagecode", which defaults to 1.
		Bitmap bitmap = initHeader(path);
		if (bitmap != null) {
			imageView_img.setImageBitmap(bitmap);
		} else {
			// This read also overwrites the global Constants.CAREIMAGE_CODE, and codes 0 to 8 pick
			// imagecare_0 to imagecare_8 while any other code falls back to ease_default_avatar.
			Constants.CAREIMAGE_CODE = (Integer) SharedPreferencesUtil.getData(this, puid + "careimagecode", 1);
			int imageResource = R.drawable.ease_default_avatar;
			switch (Constants.CAREIMAGE_CODE) {
			case 0:
				imageResource = R.drawable.imagecare_0;
				break;
			case 1:
				imageResource = R.drawable.imagecare_1;
				break;
			case 2:
				imageResource = R.drawable.imagecare_2;
				break;
			case 3:
				imageResource = R.drawable.imagecare_3;
				break;
			case 4:
				imageResource = R.drawable.imagecare_4;
				break;
			case 5:
				imageResource = R.drawable.imagecare_5;
				break;
			case 6:
				imageResource = R.drawable.imagecare_6;
				break;
			case 7:
				imageResource = R.drawable.imagecare_7;
				break;
			case 8:
				imageResource = R.drawable.imagecare_8;
				break;
			default:
				imageResource = R.drawable.ease_default_avatar;
			}
			bitmap = initImageResource(imageResource);
			imageView_img.setImageBitmap(bitmap);
		
		}
		// Returns the bitmap that was shown; onActivityResult re-encodes it for upload after the
		// photo screen returns.
		return bitmap;
	}

	public Bitmap initImageResource(int imageResource) {

		// bg is decoded only so its width can be read.
		bg = BitmapFactory.decodeResource(this.getResources(), imageResource);

		int bw = bg.getWidth();

		tmp = BitmapFactory.decodeResource(this.getResources(), imageResource);
		// Squares the picture to its own width and rounds it with radius bw / 2, so a 120 px wide
		// picture becomes 120 x 120 with radius 60, a circle.
		tmp = Bitmap.createScaledBitmap(tmp, bw, bw, true);

		tmp = ImageUtils.toRoundCorner(tmp, bw / 2);
		return tmp;

	}
	private Bitmap addBitmap(int drawable){
		
		return BitmapFactory.decodeResource(getResources(), drawable);
	}
    
	/**
	 * Returns null when the file does not exist, and also when it exists but getBitmapByPath gives
	 * null, since tmp is then returned unchanged.
	 */
	private Bitmap initHeader(String headpath) {
		File f = new File(headpath);
		if (f.exists()) {
			// The header is a square 45 dp wide in pixels, rounded with half that width as radius,
			// which makes it a circle.
			final int mHeaderWidth = DensityUtils.dp2px(this, 45);
			// The file is added to ImageDealUtil's cache before being read back; onDestroy
			// releases it by the same path.
			ImageDealUtil.addBitmapToCache(headpath);
			tmp = ImageDealUtil.getBitmapByPath(headpath);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, mHeaderWidth, mHeaderWidth, true);
				tmp = ImageUtils.toRoundCorner(tmp, mHeaderWidth / 2);
			}
			return tmp;
		} else {
			return null;
		}

	}

	

	@Override
	public void onClick(View v) {
		// One listener serves the screen rows and the views inside every popup, so IDs from the
		// popup layouts are dispatched here as well.
		switch (v.getId()) {
		case R.id.txt_back:
			// Closes an open popup before finishing so it is not left showing over the finished
			// activity.
			if (pw != null) {
				pw.dismiss();
			}
			finish();
			break;
		case R.id.btn_exit:
			
			// pd is assigned before the thread starts so handler or UIRunnable can dismiss it when
			// the reply arrives.
			pd = new MyProgressDialog(context);
			pd.show();
			
			// The runnable reads the current field values, including edits from the editor screens
			// and the sex popup, and sends all of them in one update.
			new Thread(new CarePeopleInfoRunnable(this)).start();
			
			break;
		// 修改密码
		case R.id.rl_password:
			Intent pwdintent = new Intent();
			pwdintent.setClass(this, PasswdEditActivity.class);
			Bundle pwdbundle = new Bundle();
			pwdbundle.putInt("from", 2);
			pwdbundle.putString("puid", puid);
			pwdintent.putExtras(pwdbundle);
			startActivity(pwdintent);
			break;
		case R.id.rl_headimage:
		case R.id.iv_head:
		case R.id.tv_head:
			// 点击修改头像的时候弹出框框
			showPopDesc(v, R.layout.popupwindow);
			break;
		// 跳转到另一个相机页面
		case R.id.btn_selectrelation:
			if (pw != null) {
				pw.dismiss();
			}
			Intent intent = new Intent();
			intent.setClass(this, PhotoActivity.class);
			intent.putExtra("type", "careinfo");
			intent.putExtra("puid", puid);
			// Request code 23 is handled in onActivityResult, which reloads the avatar and uploads
			// it whatever result code comes back.
			startActivityForResult(intent, 23);

			if (pw != null) {
				pw.dismiss();
			}
			break;
		// 取消
		case R.id.btn_select2:
			if (pw != null) {
				pw.dismiss();
			}
			break;
		case R.id.btn_select3:
			// The camera result arrives in the CameraREQUESTCODE case, which also closes this
			// popup.
			CommonUtil.cameraHead(this, CameraREQUESTCODE, puid, puid);

			break;
		case R.id.rl_nickname:

			Intent nicknameIntent = new Intent(context, EditTextActivity.class);
			Bundle nicknameBundle = new Bundle();
			// The same constant is both the "from" extra and the request code, so the editor knows
			// its field and the result returns to the matching case.
			nicknameBundle.putInt("from", Nickname);
			nicknameIntent.putExtras(nicknameBundle);
			startActivityForResult(nicknameIntent, Nickname);
			break;

		case R.id.rl_name:

			Intent truenameIntent = new Intent(context, EditTextActivity.class);
			Bundle truenameBundle = new Bundle();
			truenameBundle.putInt("from", Truename);
			truenameIntent.putExtras(truenameBundle);
			startActivityForResult(truenameIntent, Truename);
			break;
		case R.id.rl_born:

			Intent bornIntent = new Intent(context, EditTextActivity.class);
			Bundle bornBundle = new Bundle();
			bornBundle.putInt("from", Born);
			bornIntent.putExtras(bornBundle);
			startActivityForResult(bornIntent, Born);
			break;
		case R.id.rl_phone:

			Intent phoneIntent = new Intent(context, EditTextActivity.class);
			Bundle phoneBundle = new Bundle();
			phoneBundle.putInt("from", Phone);
			phoneIntent.putExtras(phoneBundle);
			startActivityForResult(phoneIntent, Phone);
			break;

		case R.id.rl_address:

			Intent addressIntent = new Intent(context, EditTextActivity.class);
			Bundle addressBundle = new Bundle();
			addressBundle.putInt("from", Address);
			addressIntent.putExtras(addressBundle);
			startActivityForResult(addressIntent, Address);
			break;
		case R.id.rl_account:

			Intent accountIntent = new Intent(context, EditTextActivity.class);
			Bundle accountBundle = new Bundle();
			accountBundle.putInt("from", Account);
			accountIntent.putExtras(accountBundle);
			startActivityForResult(accountIntent, Account);
			break;
		case R.id.rl_sex:

			// Closes any open popup first because showPopSex replaces pw, after which the old
			// popup could no longer be dismissed through it.
			if (pw != null) {
				pw.dismiss();

			}
			showPopSex(v);
			break;
		// 男
		case R.id.tv_man:

			if (pw != null) {
				pw.dismiss();

			}
			// Only the local value and its label change; nothing reaches the server until the
			// submit button runs CarePeopleInfoRunnable.
			sex = 0;
			txt_sex.setText("男");
			
			break;
		// 女
		case R.id.tv_woman:
			if (pw != null) {
				pw.dismiss();
			}
			sex = 1;
			txt_sex.setText("女");
			
			break;

		default:
			break;
		}

	}

	// 拍照得弹出框的xml布局文件的加载，跳转到另一个相机页面
	public void showPhoto(View v, int layoutRes) {
		// Builds the same popup as showPopDesc but also wires select3 to this listener.
		View conentView = LayoutInflater.from(this).inflate(layoutRes, null);

		txt_cancle = (TextView) conentView.findViewById(R.id.btn_select2);
		txt_cancle.setOnClickListener(this);

		txt_selectrelation = (TextView) conentView.findViewById(R.id.btn_selectrelation);
		txt_selectrelation.setOnClickListener(this);

		txt_guestselect = (TextView) conentView.findViewById(R.id.select3);
		txt_guestselect.setOnClickListener(this);

		txt_guestselect1 = (TextView) conentView.findViewById(R.id.btn_select3);
		txt_guestselect1.setOnClickListener(this);

		// The popup covers the whole screen, and the true flag makes it focusable so touches go to
		// it.
		pw = new PopupWindow(conentView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);

		ColorDrawable cd = new ColorDrawable(2131034116);

		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 头像更换弹出框加载
	public void showPopDesc(View v, int layoutRes) {
		// Inflates the avatar popup and wires its cancel, photo-screen and camera buttons back
		// into onClick.
		View conentView = LayoutInflater.from(this).inflate(layoutRes, null);

		txt_cancle = (TextView) conentView.findViewById(R.id.btn_select2);
		txt_cancle.setOnClickListener(this);

		txt_selectrelation = (TextView) conentView.findViewById(R.id.btn_selectrelation);
		txt_selectrelation.setOnClickListener(this);

		((TextView) conentView.findViewById(R.id.btn_select3)).setOnClickListener(this);

		pw = new PopupWindow(conentView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);

		ColorDrawable cd = new ColorDrawable(2131034116);

		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 性别选择的性别的弹出框加载
	public void showPopSex(View v) {
		// Inflates the sex chooser; each of its two options calls back into onClick, which sets
		// sex and closes pw.
		View conentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_sex, null);

		txt_man = (TextView) conentView.findViewById(R.id.tv_man);
		txt_man.setOnClickListener(this);

		txt_woman = (TextView) conentView.findViewById(R.id.tv_woman);
		txt_woman.setOnClickListener(this);

		pw = new PopupWindow(conentView, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

		ColorDrawable cd = new ColorDrawable(2131034116);

		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}


	// 处理编辑页面、相册和相机返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Edit screens answer with resultCode 1 and a "content" extra; the camera answers with RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		case CameraREQUESTCODE:
           if(resultCode == Activity.RESULT_OK){
        	   
        	    // The path is read again from preferences so the most recently stored file name is
        	    // used.
        	    path = Constants.SDpath + (String) SharedPreferencesUtil.getData(this, puid, "");
				
				if (pw != null) {
					pw.dismiss();
				}

				Bitmap bitmap = initHeader(path);
				// Only a readable image is uploaded; otherwise the result is ignored and no dialog
				// appears.
				if (bitmap != null) {
					// The image travels as a hex string of two characters per PNG byte.
					String str = bitmaptoString(bitmap);
					pd = new MyProgressDialog(context);
					pd.show();
					new Thread(new UploadImageRunnable(CarePeopleInfoActivity.this, str)).start();
				}
           }
        break;
		case 23:
			
			// Reloads the avatar, file or fallback picture, and uploads it without showing the
			// progress dialog.
			Bitmap bitmap = initimage();
			String str = bitmaptoString(bitmap);
		  	new Thread(new UploadImageRunnable(CarePeopleInfoActivity.this, str)).start();
			
			break;
		case Nickname:
			if (resultCode == 1) {

				String content = data.getExtras().getString("content");
				// The returned text replaces both the field that the submit button sends and its
				// label; the same holds for each editor case below.
				nickname = content;
				txt_nickname.setText(content);
			}
			break;

		case Truename:
			if (resultCode == 1) {
				String content = data.getExtras().getString("content");
				truename = content;
				txt_name.setText(content);
			}
			break;
		case Born:
			if (resultCode == 1) {
				String content = data.getExtras().getString("content");
				born = content;
				// Unlike initUI, this formats without checking the part count, so the editor's
				// text needs at least three dash parts.
				String[] s = content.split("-");
				textview__birthday.setText(s[0] + "年" + s[1] + "月" + s[2] + "日");
			}
			break;
		case Phone:
			if (resultCode == 1) {
				String content = data.getExtras().getString("content");
				phone = content;
				textview_contact.setText(content);
			}
			break;

		case Address:
			if (resultCode == 1) {
				String content = data.getExtras().getString("content");
				address = content;
				textview_address.setText(content);
			}
			break;
		case Account:
			if (resultCode == 1) {
				String content = data.getExtras().getString("content");
				account = content;
				txt_account.setText(content);
			}
			break;
		default:
			break;
		}

	}
	
	MyProgressDialog pd = null;
	/**
	 * Created on the main thread, so messages and posted runnables run there. Every message first
	 * dismisses pd; message 1 (profile saved) also finishes the activity, while message 7 (avatar
	 * saved) keeps it open.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				CarePeopleInfoActivity.this.finish();
				break;
			case 7:
				Toast.makeText(getApplicationContext(), "修改头像成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	
	/**
	 * Posted by both worker runnables on failure; it dismisses pd and shows whatever mToaskName
	 * was set to just before posting.
	 */
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			ToastUtil.showToastInMiddle(context, mToaskName, Toast.LENGTH_SHORT);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cache entry that initHeader added under this same path.
		if (path != null) {
			ImageDealUtil.releaseImage(path);
		}
	}
	
	public String bitmaptoString(Bitmap bitmap) {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  // PNG is lossless, so the quality value 100 is ignored and the output depends only on
		  // the bitmap.
		  bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		  byte[] bitmapBytes = baos.toByteArray();
		  return bytesToHexString(bitmapBytes);
		}

		/**
		 * Masks each byte with 0xFF to read it as 0 to 255 and writes two lowercase hex digits,
		 * padding with a leading 0: byte -1 becomes "ff", byte 10 becomes "0a". Null or empty
		 * input returns null.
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
	
}
