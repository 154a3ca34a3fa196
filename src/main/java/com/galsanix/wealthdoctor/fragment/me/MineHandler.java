/*
 * Runs on the fragment's looper and applies results to the profile page. Message ADDPEOPLELIST
 * fills the nickname, sex, phone and avatar from a JSON reply, 2 redraws the head image, and 3
 * shows a changed sex. For the avatar, a local file named after the login name is reused if it
 * exists; otherwise AvatarDownloadRunnable is started, and it sends 2 back.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class MineHandler extends Handler {
	final MineFragment2 fragment;

	MineHandler(MineFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MineFragment2.ADDPEOPLELIST: {

				if (fragment.pd != null) {
					fragment.pd.dismiss();
				}
				// Each of nickname, sex, icon and phone must be present. A missing key throws
				// JSONException, which is caught below, and views set before that key keep their
				// new text.
				JSONObject re = (JSONObject) msg.obj;
				try {
					fragment.text_nickname.setText(re.getString("nickname"));
					// Sex 0 shows 男 and any other value shows 女.
					fragment.textview_sex.setText((re.getInt("sex") == 0 ? "男" : "女"));
					String icon = re.getString("icon");
					fragment.tv_service_phone.setText("已绑定" + re.getString("phone"));
					// 处理图像
					if (icon != null && !"".equals(icon)) {
						// The file name depends only on the login name, so an earlier download is
						// reused.
						String filename = "intelligentdoctorimage_" + (String) SharedPreferencesUtil.getData(fragment.mainActivity, "loginname", "");
						if (new File(Constants.SDpath, filename).exists()) {
							SharedPreferencesUtil.saveData(fragment.mainActivity, "user_cameraHead", filename);
							fragment.initimage();
							// This break exits the switch and skips the download.
							break;
						}
						Thread thread = new Thread(new AvatarDownloadRunnable(this, icon, filename));
						thread.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				fragment.initimage();
				break;
			}
			case 3: {
				if (fragment.pd != null) {
					fragment.pd.dismiss();
				}
				// Reads the sex from the message Bundle: empty leaves the text unchanged, "0"
				// shows man, and any other value shows woman.
				String sex = msg.getData().getString("sex");
				if (!TextUtils.isEmpty(sex)) {
					if (sex.equals("0")) {
						fragment.textview_sex.setText(Constants.getResouceString(fragment.mainActivity, R.string.man));
					} else {
						fragment.textview_sex.setText(Constants.getResouceString(fragment.mainActivity, R.string.woman));
					}
				}
				break;
			}
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
