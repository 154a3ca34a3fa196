/*
 * Shows one activity whose content area swaps among four tab fragments (PulseFragment,
 * LocationFragment, PassometerFragment, CurrenrFragment). It moves a blue underline under the
 * chosen tab and records the tab in currentIndex. A single onClick also drives a slide-in menu
 * list, a settings screen and a share popup. Sharing captures the window through its drawing
 * cache, writes it as a PNG, hex-encodes a re-read copy and uploads it on a background thread. The
 * handler then dismisses the progress dialog and passes the returned share URL to the QQ or WeChat
 * SDK. Results from GPSActivity switch tabs here, and result EXIT closes the activity.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.controldata.interfaces.CarePersonSelectedOnclickListener;
import com.galsanix.wealthdoctor.gps.GPSActivity;
import com.galsanix.wealthdoctor.gps.LocationFragment;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.HttpUtil;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own OnClickListener, so every view registered in initUI and showPopDesc is
 * routed through the one switch in onClick by view id.
 */
@SuppressLint("NewApi")
public class MasterDataActivity extends FragmentActivity implements OnClickListener{

	TextView textView_title_exit;
	private TextView textView_title_exit1;
	private TextView textView_jinqijianceqingkuang, textView_maibo, textView_weizhixinxi, textView_yundong, textView_title;
	TextView textView_zhongbiao;
	private TextView textView_zhongbiao1;
	private ImageView tiitleimg;
	/**
	 * Tabs use the values 2 to 5. Because this starts at 0 while PulseFragment is already shown,
	 * the first tap on the pulse tab still builds a new PulseFragment.
	 */
	private int currentIndex = 0; // 当前页卡编号
	private TextView blue_line; // 页卡线条
	
	/**
	 * Result codes checked in onActivityResult. EXIT is also set as this activity's own result
	 * just before it finishes.
	 */
	public final static int BLOODPRESSURE = 198;	//血压
	public final static int SUGAR = 199;			//血糖
	public final static int ACTICITYFINISH = 201;	//退出
	public final static int DATAPURSU = 202;		//脉搏波数据
	public final static int DATALOCATION = 203;		//位置
	public final static int DATAYUNDONG = 204;		//运动
	public final static int CURRENTID = 205;		//当前监测
	public final static int EXIT = 210;				//退出
	private FragmentTransaction fragmentTransaction;
	private RelativeLayout relayout_title1, relativeLayout_share, relativeLayout_set;
	LinearLayout relayout_title;
	LinearLayout testList;
	private Button confirmbutton, button_share, button_set;
	private TextView txt_cancle,textView_set, textView_share;
	private TextView img_right;
	private ListView listView;
	private AllServiceAdapter adapter;
	
	/**
	 * The share popup. It is null until showPopDesc first runs, which is why every dismiss is
	 * guarded.
	 */
	private PopupWindow pw;
	View relativeLayout_bottom;

	/**
	 * Screen width in pixels, read once in onCreate and used to stretch testList across the
	 * screen.
	 */
	private int screen_WIDTH;
	private int screen_HEIGHT;
	private ViewGroup.LayoutParams line_lp;
	
	/**
	 * Receives the first four entries of the menu string array in initData and backs the adapter.
	 */
	private List<String> listStr = new ArrayList<String>();
	
	MyProgressDialog pd = null;
	
	Context context;
	
	/**
	 * Path of the captured PNG. saveAndUploadCurrentImage sets it before the upload thread starts,
	 * and the handler reads it later as the image for the share.
	 */
	String filepathStr;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data);
		context = this;
		WindowManager wm = this.getWindowManager(); 
		screen_WIDTH = wm.getDefaultDisplay().getWidth();
		screen_HEIGHT = wm.getDefaultDisplay().getHeight();
		
		// Sets a static flag shared through Constants before any fragment is created, so fragments
		// that read it see 1.
		Constants.fragmenttype = 1;
		initUI();
		// Only a fresh start adds the first fragment. After recreation, the FragmentManager
		// restores the fragment that was in the container.
		if (savedInstanceState == null) {
			Fragment fragment = new PulseFragment();
			changeFragment(fragment);
		}
	}
	
	@SuppressLint("NewApi")
	public void initUI() {
		// An empty "uid" only produces an error toast; setup continues. The same value decides
		// whether the title shows the stored nickname.
		String token = (String) SharedPreferencesUtil.getData(this, "uid", "");
		if (TextUtils.isEmpty(token)) {
			ToastUtil.showToast(R.string.json_error);
		}
		relativeLayout_bottom = findViewById(R.id.relativeLayout_bottom);
		
		relativeLayout_share = (RelativeLayout) findViewById(R.id.relativeLayout_share);
		relativeLayout_share.setOnClickListener(this);
		button_share = (Button) findViewById(R.id.button_share);
		button_share.setOnClickListener(this);
		textView_share = (TextView) findViewById(R.id.textView_share);
		textView_share.setOnClickListener(this);
		
		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);
		textView_weizhixinxi = (TextView) findViewById(R.id.textView_weizhixinxi);
		textView_weizhixinxi.setOnClickListener(this);
		textView_yundong = (TextView) findViewById(R.id.textView_yundong);
		textView_yundong.setOnClickListener(this);
		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);
		blue_line = (TextView) findViewById(R.id.blue_line);	
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(R.string.zhongbiao));
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		
		tiitleimg=(ImageView) findViewById(R.id.titleimg);
		tiitleimg.setBackgroundResource(R.drawable.sidemenu_default);
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		if (!TextUtils.isEmpty(token)) {
			textView_title.setText((String) SharedPreferencesUtil.getData(this, "nickname", this.getResources().getString(R.string.textView_title)));
		}	
		// The listener is a shared instance, so its context is overwritten with this activity. The
		// most recently set activity is the one it uses.
		CarePersonSelectedOnclickListener instance = CarePersonSelectedOnclickListener.getInstance();
		instance.context = MasterDataActivity.this;
		textView_title.setOnClickListener(instance);
		
		testList = (LinearLayout) findViewById(R.id.testList);
		// The menu list starts hidden; img_right reveals it and textView_title_exit1 or
		// relayout_title1 hide it again.
		testList.setVisibility(View.GONE);
		testList.setOnClickListener(this);
		
		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);
		
		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongbiao1);
		textView_zhongbiao1.setOnClickListener(this);
		
		relayout_title1 = (RelativeLayout) findViewById(R.id.relayout_title1);
		relayout_title1.setOnClickListener(this);
		
		relativeLayout_set = (RelativeLayout) findViewById(R.id.relativeLayout_set);
		relativeLayout_set.setVisibility(View.VISIBLE);
		relativeLayout_set.setOnClickListener(this);
		button_set = (Button) findViewById(R.id.button_set);
		button_set.setOnClickListener(this);
		textView_set = (TextView) findViewById(R.id.textView_set);
		textView_set.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listView);
		
		// Must come after listView is found, because initData sets its adapter and item listener.
		initData();
	}

	@SuppressLint("NewApi")
	public void showPopDesc(View parent) {

		// The layout is inflated again on each call, so pw and txt_cancle always refer to the
		// latest popup.
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View v = mLayoutInflater.inflate(R.layout.fragment_pop, null);
		txt_cancle = (TextView) v.findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);
		v.findViewById(R.id.textView_erweima).setOnClickListener(this);
		v.findViewById(R.id.textView_link).setOnClickListener(this);

		// 创建一个PopuWidow对象
		pw = new PopupWindow(v, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), true);

		ColorDrawable cd = new ColorDrawable(R.color.trans_half);
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void shareToWeiXin1(String url) {
		// Posts to the WeChat timeline scene, with the app icon as thumbnail. If the app is not
		// installed, nothing happens and no toast is shown.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		//注册获取api
		boolean isPaySupported = api.registerApp("YOUR_WECHAT_APP_ID");
		// When registration returns false, the share is dropped without feedback.
		if (isPaySupported) {
			if (api.isWXAppInstalled()) {//先判断是否安装微信
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = getResources().getString(R.string.all_shuju);
				msg.description = getResources().getString(R.string.online_monitor);
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		}
	}

	/**
	 * Both are static and reassigned by each share. Keeping mTencent reachable lets
	 * onActivityResult forward results to the QQ SDK.
	 */
	public static IWXAPI api;
	public static Tencent mTencent;

	/**
	 * 分享到微信
	 * 
	 * @param iconPath
	 *            缩略图路径
	 * @param url
	 *            目标url
	 */
	final void shareToWeiXin(String iconPath, String url) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		boolean isPaySupported = api.registerApp("YOUR_WECHAT_APP_ID");
		if (isPaySupported) {
			
			if (api.isWXAppInstalled()) {//先判断是否安装微信
				
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = getResources().getString(R.string.all_shuju);
				msg.description = getResources().getString(R.string.online_monitor);
				
				// The captured file is decoded at full size and scaled to 100 by 100 px before use
				// as the thumbnail. The full-size bitmap is recycled once scaled.
				tmp = BitmapFactory.decodeFile(iconPath);
				Bitmap thumb = Bitmap.createScaledBitmap(tmp, 100, 100, true);
				tmp.recycle();
				Bitmap thumb1 = compressBitmap(thumb);
				msg.setThumbImage(thumb1);
				thumb.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Session scene, meaning a chat, unlike the timeline scene used by shareToWeiXin1.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			} else {
				ToastUtil.showToast(R.string.json_share_weixin);
			}
		}
	}

	final void shareToQQ(String iconPath, String url) {
		// A new instance is created on each share. The static field keeps it for onActivityResult.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());

		final Bundle params = new Bundle();
		params.putString("req_type", "MCQAROE4cRlcyqJF");
		params.putString("title", getResources().getString(R.string.all_shuju));
		params.putString("summary", getResources().getString(R.string.online_monitor));
		// targetUrl 这条分享消息被好友点击后的跳转URL。
		params.putString("targetUrl", url);
		// imageLocalUrl 分享时显示的本地图片路径。
		params.putString("imageLocalUrl", iconPath);
		params.putString("appName", getResources().getString(R.string.all_shuju));

		// context is this activity, set in onCreate, so the cast holds.
		mTencent.shareToQQ((Activity) context, params, new IUiListener() {
			@Override
			public void onCancel() {
				ToastUtil.showToast("分享取消");
			}

			@Override
			public void onComplete(Object response) {
				ToastUtil.showToast("分享成功");
			}

			@Override
			public void onError(UiError error) {
				ToastUtil.showToast("分享失败");
			}
		});
	}

	/**
	 * Bitmap slot shared by initHeader, which fills it from the cache, and shareToWeiXin, which
	 * overwrites and recycles it.
	 */
	private Bitmap tmp = null;
	
	/**
	 * Created on the main thread, so messages from NetRunnable are handled on the UI thread. The
	 * progress dialog is dismissed before the message is read. what 1 shares to QQ and what 2 to
	 * WeChat; what 3 tells that the upload failed.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Runs before the switch, so the dialog closes on success, on failure (what 3) and for
            // any other what value.
            if (pd != null){
            	pd.dismiss();
            }
            String josnString = null;
            switch (msg.what) {
            case 1:
            	josnString = msg.getData().getString("json");
				try {
					JSONObject object = new JSONObject(josnString);
					String shareUrl = object.getString("shareurl");
					// The suffix is appended as a further query parameter. For example, a shareurl
					// ending in "?id=7" becomes "?id=7&sys=1".
					String shareTargetUrl=shareUrl+"&sys=1";
					shareToQQ(filepathStr, shareTargetUrl);

				} catch (JSONException e) {
					// A missing "shareurl" or unparsable body is only logged; the user gets no
					// toast in this case.
					e.printStackTrace();
				}
            	break;
            case 2:        	
            	josnString = msg.getData().getString("json");
				try {
					JSONObject object = new JSONObject(josnString);
					String shareUrl = object.getString("shareurl");
					String shareTargetUrl=shareUrl+"&sys=1";
					shareToWeiXin(filepathStr, shareTargetUrl);

				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            case 3:
            	ToastUtil.showToast("分享失败");
            	break;
            }
        }
    };
    
	private Bitmap GetandSaveCurrentImage(int type) {
		Display display = this.getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		View v = this.getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		bitmap = v.getDrawingCache();
		v.setDrawingCacheEnabled(false);
		return bitmap;
	} 
	
	/**
	 * type 1 means QQ and 2 means WeChat. It is passed unchanged to NetRunnable, which maps it to
	 * the handler's what value.
	 */
	private void saveAndUploadCurrentImage(int type) {
		Display display = this.getWindowManager().getDefaultDisplay();
		int w = display.getWidth()/2;
		int h = display.getHeight()/2;
		Bitmap Tbitmap = Bitmap.createBitmap(w, h, Config.ARGB_4444);
		View v = this.getWindow().getDecorView();
		// The cache stays enabled until after the PNG is written and re-read, so the captured
		// bitmap is still valid during compress.
		v.setDrawingCacheEnabled(true);
		Bitmap bitmap = v.getDrawingCache();
		// The root comes from getSDCardPath, so on devices without mounted storage the file lands
		// under the app's cache directory.
		String filepath = getSDCardPath() + "/com/qiao/ya/img";
		try {
            File dir = new File(filepath);
            // One fixed file name, so each share overwrites the previous capture.
            filepathStr = filepath +"/data_1.png";
            File file = new File(filepathStr);
            if (!dir.exists()){
                    dir.mkdirs();
            }
            if (!file.exists()){
                    file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {

				// PNG is lossless, so Android ignores the quality argument of 10.
				bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
				fos.flush();
				fos.close();
				// The written file is decoded again through ImageDealUtil, and that copy is what
				// gets hex-encoded and uploaded.
				String bitmaptoString = bitmaptoString(initHeader(filepathStr));
				v.setDrawingCacheEnabled(false);
				// Any earlier dialog is closed first so that only one is showing; the handler
				// dismisses this one when the upload answers.
				if (pd != null) {
					pd.dismiss();
				}
				pd = new MyProgressDialog(context);
				pd.show();
				new Thread(new NetRunnable(bitmaptoString, bitmap, type)).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}  
	

	
	/**
	 * Returns tmp. If the file does not exist, tmp keeps whatever it held before, possibly null.
	 */
	private Bitmap initHeader(String imagePath) {

		if (new File(imagePath).exists()) {
			ImageDealUtil.addBitmapToCache(imagePath);
			tmp = ImageDealUtil.getBitmapByPath(imagePath);
		}
		
		return tmp;
	}
	
	public Bitmap compressBitmap(Bitmap bitmap) {
		int options = 30;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, options, baos);
		return bitmap;
	}
	
	public Bitmap compressBitmap(Bitmap bitmap, float filesize) {
		int options = 80;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, options, baos);
		// Quality drops by 5 per pass starting from 80, as in 80, 75, … 5. When it reaches 0 the
		// loop exits before compressing again, so at most 16 compressions run.
		while (true) {
			if (baos.toByteArray().length <= filesize
					|| options <= 0) {
				break;
			}
			options -= 5;
			baos.reset();
			if (options <= 0) {
				break;
			}
			bitmap.compress(CompressFormat.PNG, options, baos);
		}
		return bitmap;
	}
	
	/**
	 * Byte size of the pixel data. getByteCount exists from API 12; older devices use row bytes
	 * times height. For example, a 100 by 100 ARGB_8888 bitmap is 400 × 100 = 40000 bytes.
	 */
	@SuppressLint("NewApi")
	public long getBitmapsize(Bitmap bitmap) {
		// 获取bitmap大小
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	/**
	 * Encodes the bitmap as PNG and then as hex. The string is two characters per byte, so a
	 * 5000-byte PNG gives 10000 characters.
	 */
	public String bitmaptoString(Bitmap bitmap){
	        String string=null;
	        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
	        bitmap.compress(CompressFormat.PNG,20,bStream);
	        byte[] bytes=bStream.toByteArray();
	        string= bytesToHexString(bytes);
	        return string;
	}
	
	/**
	 * Returns null, not an empty string, for null or zero-length input.
	 */
	public String bytesToHexString(byte[] src) {
	    StringBuilder stringBuilder = new StringBuilder("");
	    if (src == null || src.length <= 0) {
	      return null;
	    }
	    for (int i = 0; i < src.length; i++) {
	      // The mask maps signed bytes to 0 to 255. For example, byte -1 becomes 255, which is
	      // "ff".
	      int v = src[i] & 0xFF;
	      String hv = Integer.toHexString(v);
	      // Pads single-digit values to two characters. For example, 10 gives "a", written as
	      // "0a", so every byte takes exactly two characters.
	      if (hv.length() < 2) {
	        stringBuilder.append(0);
	      }
	      stringBuilder.append(hv);
	    }
	    return stringBuilder.toString();
	 }
	
	  /**
	   * 获取sdcard路径
	   */
	  private String getSDCardPath() {
	    File sdcardDir = null;
	    // The external storage root when it is mounted, else the app's cache directory.
	    boolean sdcardExist = Environment.getExternalStorageState().equals(
	        Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	    if (sdcardExist) {
	      sdcardDir = Environment.getExternalStorageDirectory();// 获取根目录
	    } else {
	      sdcardDir = getCacheDir();
	    }
	    return sdcardDir.toString();
	  }

	 
	/**
	 * Uploads the hex image. A message is posted to the handler when the response parses and its
	 * code is 0; any other response, or none, posts what 3 (the share failed).
	 */
	class NetRunnable implements Runnable {
		
		private String bitmaptoString;
		private Bitmap bitmap;
		private int type;
		public NetRunnable(String bitmaptoString, Bitmap bitmap, int type) {
			super();
			this.bitmaptoString = bitmaptoString;
			this.bitmap = bitmap;
			this.type = type;
		}
		
		@Override
		public void run() {
			
			String param = Constants.WEBIP + "?c=index_page&m=upload_thumb";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("imgBase64", bitmaptoString);
			// Blocking HTTP POST, which is why this runs off the main thread.
			String postToUrl = HttpUtil.postToUrl(param, map);
			try {
				JSONObject object = new JSONObject(postToUrl);
				// optInt yields 0 when "code" is absent or not a number, so such a response also
				// takes this branch.
				if (object.optInt("code") == 0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("json", postToUrl);
					message.setData(bundle);
					// Any other type leaves what at 0. The handler matches no case for it, but
					// still dismisses the dialog.
					if (type == 1) {
						message.what = 1;						//qq
					} else if (type == 2) {						//weixin
						message.what = 2;
					}
					// Sent from the worker thread; the handler processes it on the main thread.
					handler.sendMessage(message);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(3);
		}

	}


	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		// Title exit, relayout_title and textView_zhongbiao all close the activity with result
		// EXIT.
		case R.id.textView_title_exit:								//返回
			setResult(EXIT, new Intent());	
			finish();											
			break;
		// Opens the menu list at full screen width and hides the title bar and bottom bar behind
		// it.
		case R.id.img_right:											//展开列表
			testList.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) testList.getLayoutParams();
			layoutParams.width = screen_WIDTH;
			testList.setLayoutParams(layoutParams);
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);
			relayout_title.setVisibility(View.GONE);
			relativeLayout_bottom.setVisibility(View.GONE);
			break;
		case R.id.relayout_title:							//返回
			setResult(EXIT, new Intent());	
			finish();											
			break;
		// Closes the menu list and restores the views the img_right branch hid; relayout_title1
		// and the first menu row do the same.
		case R.id.textView_title_exit1:						//收起列表
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			relativeLayout_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.textView_zhongbiao:						//返回
			setResult(EXIT, new Intent());	
			finish();											
			break;
		case R.id.relayout_title1:							//收起列表
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			relativeLayout_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.relativeLayout_share:						//分享
			showPopDesc(v);
			break;
		case R.id.button_share:								//分享
			showPopDesc(v);
			break;
		case R.id.textView_share:							//分享
			showPopDesc(v);
			break;
		// Shares to QQ (type 1). The "careuid" default is the non-empty "uid", so the check only
		// stops a share when an empty value was stored.
		case R.id.textView_erweima:							//分享到QQ
			if (pw != null) {
				pw.dismiss();
			}
			String careuid = (String) SharedPreferencesUtil.getData(context, "careuid", "uid");
			if (!TextUtils.isEmpty(careuid)) {
				saveAndUploadCurrentImage(1);
			}
			break;
		case R.id.textView_link:							//分享到微信
			if (pw != null) {
				pw.dismiss();
			}
			String careuid1 = (String) SharedPreferencesUtil.getData(context, "careuid", "uid");
			if (!TextUtils.isEmpty(careuid1)) {
				saveAndUploadCurrentImage(2);
			}
			break;
		case R.id.txt_cancle:
			if (pw != null) {
				pw.dismiss();
			}
			break;
		// The three settings views fall through to one branch that opens SetActivity.
		case R.id.textView_set:	
			
		case R.id.button_set:						
				
		case R.id.relativeLayout_set:						
			Intent intent = new Intent();
			intent.setClass(this, SetActivity.class);
			startActivity(intent);
			break;
		case R.id.textView_maibo:							//点击脉搏波数据
			// The underline is as wide as the tab plus 6 dp. It is shifted by the tab's left edge
			// minus textView_maibo's left edge, so for this tab the offset is 0.
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_maibo.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_maibo.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 2;		
				Fragment fragment = new PulseFragment();
				changeFragment(fragment);
			}
			break;
		case R.id.textView_weizhixinxi:							//位置信息
			if (currentIndex != 3) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_weizhixinxi.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				// Example: with the location tab's left edge at 240 px and textView_maibo's at 20
				// px, the underline moves 220 px right.
				blue_line.setTranslationX(textView_weizhixinxi.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 3;
				Fragment fragment1 = new LocationFragment();
				changeFragment(fragment1);
			} else {											//再点位置:全屏定位页
				// A second tap on the selected location tab opens GPSActivity with request 101;
				// its result codes are handled in onActivityResult.
				startActivityForResult(new Intent(this, GPSActivity.class), 101);
			}
			break;
		case R.id.textView_yundong:							//运动记录
			if (currentIndex != 4) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_yundong.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_yundong.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 4;
				Fragment fragment2 = new PassometerFragment();
				changeFragment(fragment2);
			}
			break;
		case R.id.textView_jinqijianceqingkuang:							//近期监测情况
			if (currentIndex != 5) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 5;		
				Fragment fragment3 = new CurrenrFragment();
				changeFragment(fragment3);
			}
			break;
		default:
			break;
		}
	}
	
		
	/**
	 * 切换内容区域显示的Fragment
	 */
	public void changeFragment(Fragment targetFragment) {
		// Replaces the container's content under the tag "fragment" without a back stack, so Back
		// leaves the activity rather than the previous tab. The commit is asynchronous and must
		// happen before the activity saves its state.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, targetFragment, "fragment");
		// 事务管理提交
        fragmentTransaction.commit();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Forwards every result to the QQ SDK so the IUiListener passed to shareToQQ is called.
		// mTencent stays null until a QQ share has been attempted.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data); 
		}
		
		switch (requestCode) {
		// GPSActivity's result codes reproduce the tab taps in onClick, updating the underline,
		// currentIndex and the fragment.
		case 101:
			switch (resultCode) {
			case DATAPURSU:
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_maibo.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_maibo.getLeft() - textView_maibo.getLeft());

				currentIndex = 2;		
				Fragment fragment = new PulseFragment();
				changeFragment(fragment);
				break;
			case ACTICITYFINISH:
				finish();
				break;

			case DATAYUNDONG:
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_yundong.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_yundong.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 4;
				Fragment fragment2 = new PassometerFragment();
				changeFragment(fragment2);
				break;
			case CURRENTID:
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_maibo.getLeft());
				
				currentIndex = 5;	
				Fragment fragment1 = new CurrenrFragment();
				changeFragment(fragment1);
				break;
			}
			break;

		// Request 102 with result EXIT passes EXIT on to this activity's caller and finishes.
		case 102:
			switch (resultCode) {
			case EXIT:
				setResult(EXIT, new Intent());	
				finish();
				break;
			}
			break;
		}
	}
	
	private void initData() {
		String[] stringArray = this.getResources().getStringArray(R.array.wealthdoctor_more);
		// Only the first four array entries are used, so the array must hold at least four.
		for (int i = 0; i < 4; i++) {
			listStr.add(stringArray[i]);
		}
		adapter = new AllServiceAdapter(context, R.layout.item_center, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Row 0 only closes the menu. Rows 1 to 3 start another activity with request 102
				// and then finish this one.
				if (position == 0) {
					
					testList.setVisibility(View.GONE);
					textView_title_exit.setVisibility(View.VISIBLE);
					textView_zhongbiao.setVisibility(View.VISIBLE);
					relayout_title.setVisibility(View.VISIBLE);
					relativeLayout_bottom.setVisibility(View.VISIBLE);
				} else if(position == 1){
					intent.setClass(context, BloodPressureActivity.class);
					startActivityForResult(intent, 102);		
					finish();
				} else if (position == 2) {
					intent.setClass(context, SugarActivity.class);
					startActivityForResult(intent, 102);	
					finish();
				} else if (position == 3) {
					intent.setClass(context, SelfHelpTestActivity.class);
					startActivityForResult(intent, 102);	
					finish();
				}
			}
		});
	}
}
