/*
 * Shows the list of people the user cares for and lets the user pick one, loading the list from
 * the server on a worker thread. initdata starts CareRunnable, which sends the parsed JSON array
 * back through handler as message 1. The handler builds CareUser objects into the careUsers list
 * that the adapter shares, saves the first person as the default choice in shared preferences, and
 * fetches avatars. Tapping a row saves that person's ids and service device ids, forwards the
 * incoming intent to the activity named in its class_name extra, and finishes. CareReceiver,
 * registered in initUI and unregistered in onDestroy, adds people or triggers a reload, and every
 * failure path sets mToaskName and posts UIRunnable.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.CarePeopleSelectInfoActivity;
import com.galsanix.wealthdoctor.entity.CareService;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ImageDealUtil;
import com.galsanix.wealthdoctor.util.ImageUtils;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;
import com.galsanix.wealthdoctor.view.SlideListView2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarePersonSelectedActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String TITLNAME = "titlename";
	public static final String PUID = "PUID";
	private TextView textView_title_exit, textView_title;
	/**
	 * Current calendar year; the adapter subtracts each person's birth year from it to show an
	 * age.
	 */
	int year;
	SlideListView2 listView;
	/**
	 * Backing list shared by reference with CareUserAdapter and written by CareReceiver, so it
	 * must be changed in place (clear/addAll/add), never reassigned, or the adapter would keep
	 * drawing the old list.
	 */
	List<CareUser> careUsers = new ArrayList<CareUser>();
	CareUserAdapter careUserAdapter;
	/**
	 * Set to this in initUI and used as the Context by every helper, so it is null until initUI
	 * has run.
	 */
	CarePersonSelectedActivity mainActivity;
	/**
	 * Message for UIRunnable; worker threads write it just before posting UIRunnable, so one
	 * shared field carries whichever error came last.
	 */
	String mToaskName;
	/**
	 * Progress dialog shown before each background request; it is dismissed either by handler
	 * message 1 or by UIRunnable.
	 */
	MyProgressDialog pd = null;
	/**
	 * Only the most recently created popup; showPop and showPopDesc each overwrite it, so onClick
	 * can dismiss only the latest one.
	 */
	private PopupWindow pw;
	private Button knowbutton;
	private ImageView img_right, imageView1;
	private CareReceiver crec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carefirst_carepersonselecte);
		year = Calendar.getInstance().get(Calendar.YEAR);
		// initUI must run first: it sets mainActivity and the adapter, which initdata and the
		// handler depend on.
		initUI();
		initdata();
	}

	public void initUI() {

		listView = (SlideListView2) this.findViewById(R.id.li_lv);
		listView.initSlideMode(SlideListView2.MOD_RIGHT);
		mainActivity = this;
		careUserAdapter = new CareUserAdapter(this, mainActivity,
				R.layout.carefirst_listview_item_care, careUsers);
		listView.setAdapter(careUserAdapter);
		textView_title_exit = (TextView) this.findViewById(R.id.tv_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) this.findViewById(R.id.tv_title);
		textView_title
				.setText(getResources().getString(R.string.carePersonSelect));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen person's uid is written under chooseuid, careuid and uid, so every
				// reader of these keys sees the same person.
				SharedPreferencesUtil.saveData(mainActivity, "chooseuid",
						careUserAdapter.getItem(position).getUid());
				// 将昵称存入缓存
				SharedPreferencesUtil.saveData(mainActivity, "nickname",
						careUserAdapter.getItem(position).getNickname());
				SharedPreferencesUtil.saveData(mainActivity, "careuid",
						careUserAdapter.getItem(position).getUid());
				SharedPreferencesUtil.saveData(mainActivity, "uid",
						careUserAdapter.getItem(position).getUid());// 让uid都使用该值

				// clearZero runs before the services are saved so device ids from a previously
				// chosen person never survive. For example, a person whose only service is the
				// blood-pressure one ends with careBdid set and the other three keys empty; a null
				// or empty service list leaves all four empty.
				if (careUserAdapter.getItem(position).getCareServices() != null) {
					clearZero();
					if (careUserAdapter.getItem(position).getCareServices().size() > 0) {
						for (int k = 0; k < careUserAdapter.getItem(position)
								.getCareServices().size(); k++) {
							String dname = careUserAdapter.getItem(position)
									.getCareServices().get(k).getDname();
							String did = careUserAdapter.getItem(position)
									.getCareServices().get(k).getDid();
							savaData(dname, did);
						}
					} else {
						clearZero();
					}
				} else {
					clearZero();
				}

				// The incoming intent is reused and only its target class is changed, so every
				// extra the caller passed travels on to the next screen; finish removes this
				// chooser from the back stack.
				Intent it=getIntent();
				String className=it.getStringExtra("class_name");
				it.setClassName(CarePersonSelectedActivity.this, className);
				startActivity(it);
				finish();
			}
		});
		// 注册广播接收
		crec = new CareReceiver(this);
		// Listens for the action string that CareReceiver handles; onDestroy unregisters it.
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.galsanix.wealthdoctor.fragment.care.CareFragment");
		mainActivity.registerReceiver(crec, filter2);
	}

	public void showPop(View rootView) {
		// Guide popup: its button goes through onClick, which moves on to the second popup.
		View view = LayoutInflater.from(mainActivity).inflate(
				R.layout.pop_with_view, null);

		knowbutton = (Button) view.findViewById(R.id.btn_i_know);
		knowbutton.setOnClickListener(this);
		imageView1 = (ImageView) view.findViewById(R.id.iv_dismiss);
		imageView1.setOnClickListener(this);

		// Full screen width, screen height minus 40 px, focusable, placed 50 px down from the top
		// of the anchor's window.
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity),
				ScreenUtils.getScreenHeight(mainActivity) - 40, true);
		ColorDrawable cd = new ColorDrawable(2131034116);
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(rootView, Gravity.TOP, 0, 50);

	}

	/**
	 * Second guide popup, full screen and anchored at the bottom; its btn_add opens the add-person
	 * screen through onClick.
	 */
	public void showPopDesc(View rootView) {
		View view = LayoutInflater.from(mainActivity).inflate(
				R.layout.pop_with_view_desc, null);

		knowbutton = (Button) view.findViewById(R.id.btn_add);
		knowbutton.setOnClickListener(this);

		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity),
				ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(2131034116);
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

	}

	// 发送请求
	public void initdata() {
		// The dialog is shown on the UI thread first; the worker thread then does the blocking
		// request, and the result comes back through handler.
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		new Thread(new CareRunnable(this, 1))
				.start();
	}

	/**
	 * Same request and result handling as CareRunnable type 1, but run on the caller's thread. It
	 * blocks on the network, so it is called from CareRunnable's worker thread after a successful
	 * delete.
	 */
	public void refresh() {
		String data = WebServices.addCarePeopleList(mainActivity);
		if (data != null) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				int result = jsonObj.getInt("result");
				Message msg;
				// A result of 1 sends the data array as message 1. Any other result shows the
				// firstfragment1 text, while a null response or unparsable JSON shows
				// firstfragment2.
				if (result == 1) {
					msg = new Message();
					msg.what = 1;
					msg.obj = jsonObj.getJSONArray("data");
					handler.sendMessage(msg);
				} else {
					mToaskName = Constants.getResouceString(mainActivity,
							R.string.firstfragment1);
					handler.post(UIRunnable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mToaskName = Constants.getResouceString(mainActivity,
						R.string.firstfragment2);
				handler.post(UIRunnable);
			}

		} else {
			mToaskName = Constants.getResouceString(mainActivity,
					R.string.firstfragment2);
			handler.post(UIRunnable);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Closes the first guide popup, records isfirstcare as true, then shows the second popup
		// anchored on the list.
		case R.id.btn_i_know:
			if (pw != null) {
				pw.dismiss();
			}
			SharedPreferencesUtil
					.saveData(mainActivity, "isfirstcare", true);// 第一次进入设置
			showPopDesc(listView);

			break;

		case R.id.btn_add:// 跳转到添加用户状态
			if (pw != null) {
				pw.dismiss();
			}
			Intent intent = new Intent();
			intent.setClass(mainActivity, CarePeopleSelectInfoActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_exit:
			finish();
			break;
		}
	}

	/**
	 * Turns a drawable into a circle. The resource is decoded once to read its width, decoded
	 * again, scaled to width by width, and then rounded with radius width/2. For example, a 120 px
	 * wide icon becomes 120×120 with radius 60.
	 */
	final Bitmap addBitmap(int drawablue) {
		Bitmap bit = BitmapFactory.decodeResource(this.getResources(), drawablue);
		int width = bit.getWidth();
		// The result goes through the shared field tmp, which initHeader also uses; both are
		// called only from getView on the UI thread.
		tmp = BitmapFactory.decodeResource(this.getResources(), drawablue);
		tmp = Bitmap.createScaledBitmap(tmp, width, width, true);
		tmp = ImageUtils.toRoundCorner(tmp, width / 2);
		return tmp;
	}

	// 读取本地头像并裁成圆形,文件不存在时返回null
	final Bitmap initHeader(String path, Context context) {
		Bitmap bitmap;
		if (new File(path).exists()) {
			// Avatars are scaled to 45 dp square and rounded with half that as the radius. If the
			// cache returns no bitmap, tmp stays null and so does the result.
			int size = DensityUtils.dp2px(context, 45.0f);
			ImageDealUtil.addBitmapToCache(path);
			tmp = ImageDealUtil.getBitmapByPath(path);
			if (tmp != null) {
				tmp = Bitmap.createScaledBitmap(tmp, size, size, true);
				tmp = ImageUtils.toRoundCorner(tmp, size / 2);
			}
			bitmap = tmp;
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Posted from worker threads so the dialog and toast are handled on the handler's thread.
	 */
	Runnable UIRunnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
			Constants.ToastError(mToaskName, mainActivity);
		}
	};

	/**
	 * Created when the activity is constructed, so it runs on the main looper. Message 1 carries
	 * the list array, 2 slides an open row back after a delete, and 3 redraws once an avatar
	 * download has finished.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				try {
					JSONArray jsonArray = (JSONArray) msg.obj;
					if (jsonArray != null) {
						JSONObject jo;
						// This local list shadows the field. It is filled completely before being
						// swapped into the field list, so the adapter never sees a half-parsed
						// list.
						List<CareUser> careUsers = new ArrayList<CareUser>();
						// EntityUtil.careUsers is cleared and refilled in step with the parsed
						// list.
						if (EntityUtil.careUsers != null) {
							EntityUtil.careUsers.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							jo = jsonArray.getJSONObject(i);
							CareUser careUser = new CareUser();
							careUser.setUid(jo.getString("uid"));
							careUser.setUsername(jo.getString("truename"));
							careUser.setBorn(jo.getString("born"));
							careUser.setNickname(jo.getString("nickname"));
							careUser.setSex(jo.getInt("sex"));
							careUser.setPhone(jo.getString("phone"));

							// Any missing key in an entry throws and jumps to the catch at the
							// end, leaving the displayed list unchanged.
							JSONArray joArray = jo.getJSONArray("services");

							List<CareService> carServices = new ArrayList<CareService>();

							// The first person becomes the default choice: their ids and nickname
							// are saved, and their service device ids replace the old ones. The
							// uid key itself is not written here, unlike a row tap.
							if (i == 0) {
								// 将第一个UID存入缓存
								SharedPreferencesUtil.saveData(mainActivity,
										"chooseuid", careUser.getUid());
								// 将careuid存入缓存
								SharedPreferencesUtil.saveData(mainActivity,
										"careuid", careUser.getUid());
								// 将昵称存入缓存
								SharedPreferencesUtil.saveData(mainActivity,
										"nickname", careUser.getNickname());
								if (joArray != null) {
									CarePersonSelectedActivity.this.clearZero();
									for (int j = 0; j < joArray.length(); j++) {
										CareService careService = new CareService();
										JSONObject serviceJo = joArray.getJSONObject(j);
										String did = serviceJo.getString("did");
										careService.setDid(did);
										String dname = serviceJo.getString("dname");
										careService.setDname(dname);
										careService.setSim(serviceJo.getString("sim"));
										savaData(dname, did);
										carServices.add(careService);
									}
								} else {
									clearZero();
								}
							} else {
								if (joArray != null) {
									for (int j = 0; j < joArray.length(); j++) {
										CareService careService = new CareService();
										JSONObject serviceJo = joArray.getJSONObject(j);
										careService.setDid(serviceJo.getString("did"));
										careService.setDname(serviceJo
												.getString("dname"));
										careService.setSim(serviceJo.getString("sim"));
										carServices.add(careService);
									}
								}
							}

							careUser.setAddress(jo.getString("address"));
							careUser.setIcon(jo.getString("icon"));
							careUser.setAccount(jo.getString("account"));
							careUser.setCareServices(carServices);

							careUsers.add(careUser);
							EntityUtil.careUsers.add(careUser);
						}
						// Refilled in place because the adapter holds this same list object.
						if (CarePersonSelectedActivity.this.careUsers != null) {
							CarePersonSelectedActivity.this.careUsers.clear();
						}
						CarePersonSelectedActivity.this.careUsers
								.addAll(careUsers);
						careUserAdapter.notifyDataSetChanged();

						// Avatars are stored as intelligentdoctorimage_<uid> under
						// Constants.SDpath, and a preference keyed by the uid records that file
						// name for getView. For uid "42" the file is intelligentdoctorimage_42. An
						// existing file is reused, and a missing one is downloaded on its own
						// thread, which then sends message 3.
						for(int i=0;i<CarePersonSelectedActivity.this.careUsers.size();i++){
							CareUser aCareUser = CarePersonSelectedActivity.this.careUsers.get(i);
							final String icon = aCareUser.getIcon();
							final String uid = aCareUser.getUid();
							if(icon!=null&&!"".equals(icon)){
								System.out.println("icon"+icon);
								final String imageName = "intelligentdoctorimage_"+uid;
								File file = new File(Constants.SDpath,
										imageName);
								// 如果本地有图片的话，直接使用本地图片
								if (file.exists()) {
									SharedPreferencesUtil.saveData(mainActivity,
											uid, imageName);
									careUserAdapter.notifyDataSetChanged();
								} else {
									new Thread(new Runnable() {
										@Override
										public void run() {
											WebServices.getBitmapGet(icon, Constants.SDpath,
													imageName);
											SharedPreferencesUtil.saveData(mainActivity,
													uid, imageName);
											Message msg = new Message();
											msg.what = 3;
											handler.sendMessage(msg);
										}
									}).start();
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				// Delete succeeded; closes the slid-open row before the reload triggered by
				// refresh arrives as message 1.
				listView.slideBack();
				break;
			case 3:		
				careUserAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Scratch bitmap shared by addBitmap and initHeader.
	 */
	private Bitmap tmp = null;

	@Override
	public void onDestroy() {
		// Pairs with registration in initUI; crec is only null if initUI never ran.
		if (crec != null) {
			mainActivity.unregisterReceiver(crec);
		}
		super.onDestroy();
	}

	/**
	 * Stores a service's device id under one of four preference keys, chosen by matching dname
	 * against four fixed service names. Any other name, or an empty one, is ignored.
	 */
	public void savaData(String dname, String did) {
		if (!TextUtils.isEmpty(dname)) {
			if (dname.equals("E脉监测")) {
				SharedPreferencesUtil.saveData(mainActivity, "careEdid", did);
			} else if (dname.equals("血压测量")) {
				SharedPreferencesUtil.saveData(mainActivity, "careBdid", did);
			} else if (dname.equals("血糖测量")) {
				SharedPreferencesUtil.saveData(mainActivity, "careSdid", did);
			} else if (dname.equals("自助体检")) {
				SharedPreferencesUtil.saveData(mainActivity, "careZdid", did);
			}
		}
	}

	/**
	 * Empties all four service device-id keys so a later savaData starts from a blank state.
	 */
	public void clearZero() {

		SharedPreferencesUtil.saveData(mainActivity, "careEdid", "");
		SharedPreferencesUtil.saveData(mainActivity, "careBdid", "");
		SharedPreferencesUtil.saveData(mainActivity, "careSdid", "");
		SharedPreferencesUtil.saveData(mainActivity, "careZdid", "");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws rows on return so avatar files or preferences written meanwhile are picked up.
		if (careUserAdapter != null)
			careUserAdapter.notifyDataSetChanged();
	}
}
