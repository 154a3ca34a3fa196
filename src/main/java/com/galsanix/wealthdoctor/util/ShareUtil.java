/*
 * Runs the screenshot-sharing flow through one eagerly created singleton. showPopDesc stores the
 * context and shows a full-screen share pop-up. Tapping QZone (type 1) or WeChat (type 2) closes
 * the pop-up, captures the activity window to a fixed PNG file and uploads a hex copy on a worker
 * thread. When the reply has result 1, the handler reads shareurl on the handler's thread, appends
 * "&sys=1" and passes the link and the saved file to shareToQQ or shareToWeiXin. Every step uses
 * the shared context, pop-up, dialog and file-path fields, so showPopDesc must come first, and
 * only one share can be in progress at a time.
 */
package com.galsanix.wealthdoctor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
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

public class ShareUtil {
	/**
	 * The instance is built when the class is first used, which also builds its Handler. The
	 * no-argument Handler binds to the looper of that thread, so ShareUtil must first be touched
	 * on the main thread.
	 */
	private static ShareUtil shareUtil = new ShareUtil();
	private IWXAPI api;
	private Tencent mTencent;
	Context context;
	String filepathStr;
	PopupWindow pw;
	private Bitmap tmp;
	private ShareUtil(){
		
	}
	public static ShareUtil getInstance(){
		return shareUtil;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_cancel_bt:
				if (pw != null)
					pw.dismiss();
				break;
				case R.id.qzoneShare:
				if (pw != null)
					pw.dismiss();
				// The default passed for CareUID is "uid", which is not empty. The check therefore
				// fails only when an empty string was stored under CareUID.
				if (!TextUtils.isEmpty((String)SharedPreferencesUtil.getData(context,
						Constants.CareUID, Constants.UID))) {
					saveAndUploadCurrentImage(1);
				}
				break;
			case R.id.weiChatShare:
				if (pw != null)
					pw.dismiss();
				if (!TextUtils.isEmpty((String)SharedPreferencesUtil.getData(context,
						Constants.CareUID, Constants.UID))) {
					saveAndUploadCurrentImage(2);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets the context used by every later step. The pop-up is full-screen and focusable, so it
	 * takes touches and the back key; a background drawable is set so that outside touches and
	 * back can dismiss it.
	 */
	public void showPopDesc(View v, Context con) {
		context = con;
		LayoutInflater mLayoutInflater = LayoutInflater.from(con);
		View become_popLayout = mLayoutInflater.inflate(R.layout.pop_share_layout, null);
		TextView cancle = (TextView) become_popLayout.findViewById(R.id.pop_cancel_bt);
		cancle.setOnClickListener(onClickListener);
		become_popLayout.findViewById(R.id.qzoneShare).setOnClickListener(onClickListener);
		become_popLayout.findViewById(R.id.weiChatShare).setOnClickListener(onClickListener);
		pw = new PopupWindow(become_popLayout, ScreenUtils.getScreenWidth(con), ScreenUtils.getScreenHeight(con), true);
        ColorDrawable dw = new ColorDrawable(R.color.transparent);
        pw.setBackgroundDrawable(dw);
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	// Saves a screenshot of the current window and uploads it to obtain a share link.
	final void saveAndUploadCurrentImage(int type) {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth() / 2;
		int h = display.getHeight() / 2;
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		View view = ((Activity) context).getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		// The decor view is the activity window only; the pop-up has its own window, so it is not
		// in the capture.
		Bmp = view.getDrawingCache();
		String str = "/com/qiao/ya/img";
		String SavePath = getSavePath() + str;
		// The path is fixed, so each share overwrites the last screenshot. filepathStr keeps the
		// path so the handler can attach the same file later.
		String path = SavePath + "/data_1.png";
		try {
			File dir = new File(SavePath);
			filepathStr = path;
			File file = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (null != fos) {
				// PNG is lossless, so the quality argument 10 has no effect on the output.
				Bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
				fos.flush();
				fos.close();
				Bitmap bitmap = initHeader(filepathStr);
				// The upload carries the file reloaded and re-encoded as PNG, then hex-encoded;
				// each byte becomes two characters, so the payload is twice the PNG size.
				String content = bitmaptoString(bitmap);
				view.setDrawingCacheEnabled(false);
				if (pd != null)
					pd.dismiss();
				// Any earlier dialog is dismissed first, so only one dialog is on screen. The
				// handler or UIRunnable closes this one.
				pd = new MyProgressDialog(context);
				pd.show();
				new Thread(new ShareNetRunnable(content, Bmp, type)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	MyProgressDialog pd;
	// Uploads the hex-encoded image and hands the server reply to the handler.
	private class ShareNetRunnable implements Runnable {
		private String iconStr;
		private int type;
		private Bitmap Bmp;

		public ShareNetRunnable(String content, Bitmap Bmp, int type) {
			this.iconStr = content;
			this.Bmp = Bmp;
			this.type = type;
		}
		@Override
		public void run() {
			String responseStr = null;
			String uid = (String) SharedPreferencesUtil.getData(context, Constants.CareEDID,
					"did");

			String careUid = (String) SharedPreferencesUtil.getData(context, Constants.CareUID,
					Constants.UID);
			// The type goes to the server as "1" or "2". The two ids are the stored CareUID
			// (default "uid") and CareEDID (default "did").
			responseStr = WebServices.iconImage(careUid, uid, iconStr, type + "", context);
			if (responseStr != null) {
				try {
					JSONObject json = new JSONObject(responseStr);
					int result = json.getInt("result");
					// Only result 1 leads to sharing. Any other value, a reply that is not JSON, or a
					// null reply just closes the dialog.
					if (result == 1) {
						// message.what carries the share type, so the handler picks QQ for 1 and
						// WeChat for 2.
						Message message = new Message();
						message.what = type;
						Bundle data = new Bundle();
						data.putString("json", responseStr);
						message.setData(data);
						handler.sendMessage(message);
					} else {
						handler.post(UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.post(UIRunnable);
				}
			} else {
				handler.post(UIRunnable);
			}
		}
	}
	/**
	 * Used on every failure path: it closes the dialog and shows nothing to the user.
	 */
	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos);
		byte[] bytes = baos.toByteArray();
		return bytesToHexString(bytes);
	}
	/**
	 * Returns null when the file does not exist. The result is also kept in the shared tmp field.
	 */
	private Bitmap initHeader(String imagepath) {
		File file = new File(imagepath);
		tmp = null;
		if (file.exists()) {
			ImageDealUtil.addBitmapToCache(imagepath);
			tmp = ImageDealUtil.getBitmapByPath(imagepath);
		}
		return tmp;
	}

	/**
	 * Writes each byte as two lowercase hex digits. For example, 0xFF becomes "ff", and 0x0A
	 * becomes "a", which is padded to "0a". Null or empty input returns null, not an empty string.
	 */
	public String bytesToHexString(byte[] src) {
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

	/**
	 * Uses the external storage root when it is mounted and the app cache directory otherwise. The
	 * fallback needs context to be set already.
	 */
	public String getSavePath() {
		String path = null;

		if (Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED)) {

			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录

			path = sdDir.toString();

		} else {
			path = context.getCacheDir().toString();
		}
		return path;

	}
	
	/**
	 * Creates a new Tencent instance on every call. The share opens targetUrl and shows the local
	 * screenshot as its image.
	 */
	final void shareToQQ(String filestr, String shareurl) {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				context.getApplicationContext());
		final Bundle params = new Bundle();
		params.putString("req_type",
				"MCQAROE4cRlcyqJF");
		params.putString("title", context
				.getResources().getString(R.string.wealthdoctor));
		params.putString("summary", context
				.getResources().getString(R.string.wealth_energe));
		params.putString("targetUrl", shareurl);
		params.putString("imageLocalUrl",
				filestr);
		params.putString("appName", context
				.getResources().getString(R.string.wealthdoctor));
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
	}

	
	/**
	 * Each outcome shows a long toast: share succeeded, failed or was cancelled.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Toast.makeText(context,
					"分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(
					context,
					"分享失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * If registerApp returns false, nothing happens and nothing is shown. If WeChat is not
	 * installed, a toast tells the user.
	 */
	final void shareToWeiXin(String filepath, String webpageUrl) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		boolean isRegister = api.registerApp("YOUR_WECHAT_APP_ID");
		if(isRegister){
			if(!api.isWXAppInstalled()){
				Toast.makeText(context, context.getResources().getString(R.string.noweixin), Toast.LENGTH_SHORT).show();
			}else{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webpageUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = context.getResources().getString(R.string.wealthdoctor);
				msg.description = context.getResources().getString(
						R.string.wealth_energe);
				tmp = BitmapFactory.decodeFile(filepath);
				// The thumbnail is 100x100 with filtering on; the aspect ratio of the screenshot
				// is not kept.
				Bitmap bm = Bitmap.createScaledBitmap(tmp, 100, 100, true);
				tmp.recycle();
				msg.setThumbImage(compressBitmap(bm));
				msg.thumbData = ImageDealUtil.bmpToByteArray(bm, true);
				bm.recycle();
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds gives each request its own transaction id.
				// WXSceneSession sends the link to a chat.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		}
		
	}
	public Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
		return bitmap;
	}
	/**
	 * Every message closes the dialog first. A reply without "shareurl" throws JSONException,
	 * which is only logged, so nothing is shared. Appending "&sys=1" fits a link that already has
	 * a query string, such as ...?id=5, which becomes ...?id=5&sys=1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				String qqreJson = msg.getData().getString("json");
				try {
					JSONObject json = new JSONObject(qqreJson);
					String shareurl = json.getString("shareurl");
					shareurl = shareurl + "&sys=1";
					shareToQQ(filepathStr, shareurl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String weChatJson = msg.getData().getString("json");
				try {
					JSONObject json = new JSONObject(weChatJson);
					String shareurl = json.getString("shareurl");
					shareurl = shareurl + "&sys=1";
					shareToWeiXin(filepathStr, shareurl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}
