/*
 * Shows the list of people under care. On each resume it fetches the list on a worker thread
 * (CareRunnable), and the handler parses the reply into CareUser objects, refills careUsers (which
 * CareUserAdapter reads directly), and starts one UrlThread per user icon to save that icon to
 * storage. A row click copies the chosen person's ids and service ids into shared preferences
 * before opening PeopleInfoActivity, and a row delete goes through DeleteCareOnClickListener and
 * CareRunnable type 2. Until the isfirstcare preference is true, a two-step guide popup (showPop,
 * then showPopDesc) runs before CarePeopleSelectInfoActivity can be reached. Worker threads reach
 * the UI only through handler messages 1, 2 and 3 and through UIRunnable.
 */
package com.galsanix.wealthdoctor.fragment.care;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.CarePeopleSelectInfoActivity;
import com.galsanix.wealthdoctor.carelist.activity.PeopleInfoActivity;
import com.galsanix.wealthdoctor.entity.CareService;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description:主体tab看护Fragment
 */
public class CareFragment extends Fragment implements OnClickListener{

	public static final String TITLNAME = "titlename";
	public static final String PUID = "PUID";
	/**
	 * Current calendar year, set in onCreateView; CareUserAdapter subtracts each birth year from
	 * it to show the age.
	 */
	int year;
	
	private View parentView;
	
	private TextView textView_title_exit;
	private TextView textView_title;
	private RelativeLayout relative_iconright;
	private ImageView img_right;
	private ImageView img_cancel;
	private Button knowbutton;
	SlideListView2 listView;
	CareUserAdapter careUserAdapter;
	MainActivity mainActivity;
	/**
	 * Backing list shared by reference with careUserAdapter; the handler clears and refills it in
	 * place, so assigning a new list to this field would leave the adapter showing the old one.
	 */
	List<CareUser> careUsers = new ArrayList<CareUser>();
	private CareUser careUser;
	private CareReceiver careReceiver;

	/**
	 * Holds the guide popup that is open now; showPop and showPopDesc each overwrite it, and the
	 * knowbutton and knownbutton clicks dismiss whatever it holds.
	 */
	private PopupWindow pw;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.careuser_fragment, null);
		  EntityUtil.flagname = "CareFragment";
		  year = Calendar.getInstance().get(Calendar.YEAR);
		   
		  initUI();
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list on every resume, so changes made in activities opened from here appear
		// on return.
		initdata();
		
		if(pd != null){
			pd.dismiss();
		}
	}
	
	/**
	 * init UI
	 */
	public void initUI(){
		listView = (SlideListView2) parentView.findViewById(R.id.listview);
		listView.initSlideMode(SlideListView2.MOD_RIGHT);
		
		mainActivity = (MainActivity) getActivity();
		
		// The adapter gets this fragment so it can call initHeader and addBitmap, read year, and
		// create the inner ViewHolder and DeleteCareOnClickListener.
		careUserAdapter = new CareUserAdapter(this, mainActivity, R.layout.careusermanage_item, careUsers);
		listView.setAdapter(careUserAdapter);
		
		textView_title_exit = (TextView) parentView.findViewById(R.id.title_left);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) parentView.findViewById(R.id.title_txt);
		textView_title.setText(getResources().getString(R.string.title_care_user));
		img_right = (ImageView) parentView.findViewById(R.id.navigation_icon);
		img_right.setVisibility(View.VISIBLE);
		img_right.setOnClickListener(this);
		relative_iconright = (RelativeLayout) parentView.findViewById(R.id.relative_iconright);
		relative_iconright.setOnClickListener(this);
		relative_iconright.setVisibility(View.VISIBLE);
		
//       listview点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int postion, long id) {
				// Stores the clicked person as the current selection; the plain uid key is
				// overwritten as well, so the stored user switches to this person.
				SharedPreferencesUtil.saveData(mainActivity, "chooseuid", careUserAdapter.getItem(postion).getUid());
				SharedPreferencesUtil.saveData(mainActivity, "nickname", careUserAdapter.getItem(postion).getNickname());
				SharedPreferencesUtil.saveData(mainActivity, "truename", careUserAdapter.getItem(postion).getUsername());
				SharedPreferencesUtil.saveData(mainActivity,"careuid", careUserAdapter.getItem(postion).getUid());
				// 设置用户
				SharedPreferencesUtil.saveData(mainActivity,"uid", careUserAdapter.getItem(postion).getUid());
				
				  // Service ids are reset first so a service held by the previous selection leaves
				  // no stale did; each service name then sets its key through savaData. A null or
				  // empty service list leaves all four keys empty.
				  if(careUserAdapter.getItem(postion).getCareServices()!=null){
					  clearZero();
				    if(careUserAdapter.getItem(postion).getCareServices().size()>0){	  
					    for(int i=0;i<careUserAdapter.getItem(postion).getCareServices().size();i++){
							String dname = careUserAdapter.getItem(postion).getCareServices().get(i).getDname();
						    String did = careUserAdapter.getItem(postion).getCareServices().get(i).getDid();
							savaData(dname, did);
						}
				    }else{
				    	clearZero();
				    }
				 }else{
					 clearZero();
				 }
				Intent intent =new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname", careUserAdapter.getItem(postion).getNickname());
				bundle.putString("uid", careUserAdapter.getItem(postion).getUid());
				bundle.putString("truename", careUserAdapter.getItem(postion).getUsername());
				bundle.putString("born", careUserAdapter.getItem(postion).getBorn());
				bundle.putInt("sex", careUserAdapter.getItem(postion).getSex());
				bundle.putString("phone", careUserAdapter.getItem(postion).getPhone());
				bundle.putString("address", careUserAdapter.getItem(postion).getAddress());
				bundle.putString("icon", careUserAdapter.getItem(postion).getIcon());
				bundle.putString("account", careUserAdapter.getItem(postion).getAccount());
				// The cast holds for users built by the handler, which always stores an ArrayList
				// of services.
				bundle.putParcelableArrayList("careopenservice", (ArrayList<CareService>) careUserAdapter.getItem(postion).getCareServices());
				intent.putExtras(bundle);
				intent.setClass(mainActivity, PeopleInfoActivity.class);
				startActivity(intent);
			}
		});
		
		// 判断是否第一次登录
				boolean isfirst = (Boolean) SharedPreferencesUtil.getData(mainActivity, "isfirstcare", false);
				
				// The first guide popup appears on every view creation until knowbutton stores
				// isfirstcare as true.
				if(!isfirst){
					showPop(parentView);
				}
				// The receiver stays registered until onDestroy unregisters it; a broadcast on
				// this action can trigger knowbutton from outside.
				careReceiver = new CareReceiver();
				//生成action
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.galsanix.wealthdoctor.fragment.care.CareFragment");
				mainActivity.registerReceiver(careReceiver, filter);
	
	}

	/**
	 * 弹出看护的第一张窗口
	 */
	public void showPop(View views) { 
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		View view = inflater.inflate(R.layout.care_first_pop, null);
		knowbutton = (Button) view.findViewById(R.id.knowbutton);
		knowbutton.setOnClickListener(this);
		img_cancel = (ImageView) view.findViewById(R.id.cancel_img);
		img_cancel.setOnClickListener(this);
		// Focusable popup that spans the screen width and all but 40 px of the screen height,
		// placed 50 px down from the top.
		pw = new PopupWindow(view, 
					ScreenUtils.getScreenWidth(mainActivity), 
					ScreenUtils.getScreenHeight(mainActivity)-40,true);
		ColorDrawable dw = new ColorDrawable(R.color.black_alpha30);
		pw.setBackgroundDrawable(dw);
		pw.showAtLocation(views, Gravity.TOP,0,50);
		
	}
	
	/**
	 * 引导说明
	 */
	public void showPopDesc(View views) {
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		View view = inflater.inflate(R.layout.care_first_pop_des, null);
		// knowbutton is reassigned to this popup's knownbutton, so after this call CareReceiver's
		// simulated touch hits the second step instead of the first.
		knowbutton = (Button) view.findViewById(R.id.knownbutton);
		knowbutton.setOnClickListener(this);
		pw = new PopupWindow(view, 
					ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), 
					true);
		ColorDrawable dw = new ColorDrawable(R.color.black_alpha30);
		pw.setBackgroundDrawable(dw);
		pw.showAtLocation(views, Gravity.BOTTOM,0,0); // 设置　pop在底部
		
	}
	/**
	 *初始化service看护项目详细信息的
	 */
	public void initdata(){
		// The dialog is kept in pd so handler case 1 can dismiss it when the list arrives.
		pd = new MyProgressDialog(mainActivity);
		pd.show();
		new Thread(new CareRunnable(this,1)).start();
	}
	
	String mToaskName;
	MyProgressDialog pd = null;
    /*
     * 更新看护人信息
     */
	Handler handler = new Handler(){

		// Runs on the thread the fragment was created on: what=1 carries the data array from a
		// successful list request, what=2 follows a confirmed delete, and what=3 redraws rows once
		// a downloaded icon has been saved.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(pd != null){
					pd.dismiss();
				}
				try {
					JSONArray data = (JSONArray) msg.obj;
					if(data != null){
						List<CareUser> careUserlist = new ArrayList<CareUser>();
						// EntityUtil.careUsers is emptied here and refilled entry by entry below,
						// so after a full pass it holds the same users as careUsers.
						if(EntityUtil.careUsers != null){
							
							EntityUtil.careUsers.clear();
						}
						JSONObject jslist;
						JSONObject jsobj;
						JSONArray  carings;
						
						// Each getString, getInt or getJSONArray throws JSONException on a missing
						// key, which jumps to the catch below. careUsers then keeps its previous
						// contents, because it is replaced only after the loop, while
						// EntityUtil.careUsers keeps the entries added so far.
						for (int i = 0; i < data.length(); i++) {
							jsobj = data.getJSONObject(i);
							CareUser careUser = new CareUser();
							careUser.setUid(jsobj.getString("uid"));
							careUser.setUsername(jsobj.getString("truename"));
							careUser.setBorn(jsobj.getString("born"));
							careUser.setNickname(jsobj.getString("nickname"));
							careUser.setSex(jsobj.getInt("sex"));
							careUser.setPhone(jsobj.getString("phone"));
							carings = jsobj.getJSONArray("services");
							List<CareService> careOpenServices = new ArrayList<CareService>();
							
							  // Only the first person in the reply becomes the default selection:
							  // their ids go into preferences and their service ids replace the
							  // four stored keys. Later people only have their services parsed.
							  if(i==0){	  				 
									SharedPreferencesUtil.saveData(mainActivity, "chooseuid", careUser.getUid());
									SharedPreferencesUtil.saveData(mainActivity, "careuid", careUser.getUid());
								    SharedPreferencesUtil.saveData(mainActivity, "nickname", careUser.getNickname());
									  
									if(carings!=null){
								      clearZero();
										for(int j=0;j<carings.length();j++){
											CareService careOpenService = new CareService();
											jslist = carings.getJSONObject(j);
											String did = jslist.getString("did");
											careOpenService.setDid(did);
											String dname = jslist.getString("dname");
											careOpenService.setDname(dname);
											careOpenService.setSim(jslist.getString("sim"));
											savaData(dname, did);
											careOpenServices.add(careOpenService);
									  }
									}else{
										clearZero();
									}
							  }else{
								  if(carings!=null){
								  for(int k=0;k<carings.length();k++){
										CareService careOpenService = new CareService();
										jslist = carings.getJSONObject(k);
										careOpenService.setDid(jslist.getString("did"));
										careOpenService.setDname(jslist.getString("dname"));
										careOpenService.setSim(jslist.getString("sim"));
										careOpenServices.add(careOpenService);
								    }
								   }
							      }


							
							careUser.setAddress(jsobj.getString("address"));
							careUser.setIcon(jsobj.getString("icon"));
							careUser.setAccount(jsobj.getString("account"));
							careUser.setCareServices(careOpenServices);
							careUserlist.add(careUser);
							EntityUtil.careUsers.add(careUser);
						}
						// Contents are swapped in place rather than reassigning the field, because
						// careUserAdapter holds this same list.
						if(careUsers != null){
							careUsers.clear();
						}
						careUsers.addAll(careUserlist);
						careUserAdapter.notifyDataSetChanged();
						// Each non-empty icon URL gets its own download thread; the file name is
						// built from the uid, so a person's icon replaces their earlier one.
						for(int m=0;m<careUsers.size();m++){
							CareUser careUser = careUsers.get(m);
							String itemicon = careUser.getIcon();
							String uid = careUser.getUid();
							if(itemicon != null&&!"".equals(itemicon)){
								System.out.println("icon"+itemicon);
								String filename = "intelligentdoctorimage_"+uid;
								new Thread(new UrlThread(itemicon, filename, uid)).start();
							}
						}
										
					}else{
						Toast.makeText(mainActivity, "", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				break;
			case 2:
				// Sent by CareRunnable type 2 once the server reports the delete succeeded.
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
	
    /*
     * 
     * 网络请求操作
     */
	public void refresh(){
		// Blocking network request, so it has to run off the main thread; CareRunnable calls it on
		// its worker thread after a successful delete. A result of 1 forwards the data array to
		// handler case 1, and any other code, or a null reply, sets mToaskName and posts
		// UIRunnable with the matching message.
		String result = WebServices.addCarePeopleList(mainActivity);
		if(result != null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("result");
				
				if(code == 1 ){
					   //数据
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonObject.getJSONArray("data");
	                handler.sendMessage(msg);
				}else{
					mToaskName = Constants.getResouceString(mainActivity, R.string.notpeopledata);
					handler.post(UIRunnable);
					// 暂无看护人
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mToaskName = Constants.getResouceString(mainActivity, R.string.notcare);
			handler.post(UIRunnable);
			// 网络请求
		}
	}

	/**
	 * Shows whatever mToaskName holds when this runs on the handler's thread; each caller sets
	 * mToaskName just before posting it.
	 */
	Runnable UIRunnable = new Runnable() {

		@Override
		public void run() {
			Constants.ToastError(mToaskName, mainActivity);
		}
	};
	
	
	
	/**
	 * 加载图片显示
	 * @param careimagecode
	 * @return
	 */
	final Bitmap addBitmap(int careimagecode){
		// Makes a round icon from a drawable. The side is the resource's width, the bitmap is
		// scaled to a side-by-side square and rounded with radius side/2, so a 96 px wide drawable
		// becomes a 96x96 circle. The result is also left in the tmp field.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), careimagecode);
		int side= bitmap.getWidth();
		 tmp = BitmapFactory.decodeResource(getResources(),
				careimagecode);
		 tmp = Bitmap.createScaledBitmap(tmp, side, side, true);
		tmp = ImageUtils.toRoundCorner(tmp, side / 2);
		return tmp;
	}
	
	/**
	 * Last bitmap built by addBitmap or initHeader; each writes it before returning it.
	 */
	private Bitmap tmp = null;

	/**
	 * 加载用户image   设置用户头像
	 * 
	 * @param filename
	 * @param context
	 */
	final Bitmap  initHeader(String filename, Context context) {
		
		// Returns null when the file is absent, so CareUserAdapter falls back to a built-in icon.
		// An existing file is loaded through ImageDealUtil's cache, scaled to a 45 dp square and
		// rounded to a circle; a failed decode also returns null.
		File file = new File(filename);
		if(file.exists()){
			int side = DensityUtils.dp2px(context, 45);
			ImageDealUtil.addBitmapToCache(filename);
			 tmp = ImageDealUtil.getBitmapByPath(filename);
			if (tmp != null) {
				 tmp = Bitmap.createScaledBitmap(tmp, side, side, true);
				tmp = ImageUtils.toRoundCorner(tmp, side / 2);
				
			}
			return tmp;
			
		}else{
			
			return null;
		}
	}
	
	/**
	 * Views of one list row, kept in the row's tag by CareUserAdapter.getView so findViewById runs
	 * only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView icon;
		TextView nickname;
		TextView username;
		TextView age;
		ImageView menuicon;
		TextView textView_delete;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			mainActivity.changeFragment(new MainFragment());
			break;
		case R.id.navigation_icon:
		// Until the guide has been acknowledged, the add button shows the guide popup instead of
		// opening CarePeopleSelectInfoActivity.
		case R.id.relative_iconright:
			// 判断是否第一次登录
			boolean isfirst = (Boolean) SharedPreferencesUtil.getData(mainActivity, "isfirstcare", false);
			
			if(!isfirst){
				showPop(view);
			}else{
				Intent intent = new Intent();
				intent.setClass(mainActivity, CarePeopleSelectInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.cancel_img:
			break;
		// The flag is stored before the second step opens, so the guide does not return even if
		// the user leaves during that step.
		case R.id.knowbutton:
			if(pw !=null){
				pw.dismiss();
				
			}
			SharedPreferencesUtil.saveData(mainActivity, "isfirstcare", true);
			showPopDesc(view);
			break;
		// The second guide step ends by opening the same selection screen the add button opens
		// once the guide is done.
		case R.id.knownbutton:
			
			if(pw !=null){
				pw.dismiss();
				
			}
			Intent intent = new Intent();
			intent.setClass(mainActivity, CarePeopleSelectInfoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Keeps the row index from bind time; CareRunnable type 2 looks the person up by this index
	 * when its thread runs, after the row has been removed from the list view.
	 */
	class DeleteCareOnClickListener implements OnClickListener{
		private int position;
		public DeleteCareOnClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View view) {
			listView.deleteItem();
			new Thread(new CareRunnable(CareFragment.this, 2, position)).start();
		}
	}
	@Override
	public void onDestroy() {
		if(careReceiver != null){
			mainActivity.unregisterReceiver(careReceiver);
		}
		super.onDestroy();
	}
	/**
	 * Maps one of four fixed service names to its preference key and stores did there. Empty or
	 * other names are ignored, which is why callers run clearZero first to drop ids from a
	 * previous selection.
	 */
	public  void savaData(String dname,String did){
			if(!TextUtils.isEmpty(dname)){
				if(dname.equals("E脉监测")){
					SharedPreferencesUtil.saveData(mainActivity, "careEdid",did );
				}else if(dname.equals("血压测量")){
					SharedPreferencesUtil.saveData(mainActivity, "careBdid",did );
				}else if(dname.equals("血糖测量")){
					SharedPreferencesUtil.saveData(mainActivity, "careSdid",did );
				}else if(dname.equals("自助体检")){
					SharedPreferencesUtil.saveData(mainActivity, "careZdid",did );
				}			
			}
		
		
	}
	//在进行保存之前需要清空保存的数据
	public void clearZero(){		
		SharedPreferencesUtil.saveData(mainActivity, "careEdid","");
		SharedPreferencesUtil.saveData(mainActivity, "careBdid","");
		SharedPreferencesUtil.saveData(mainActivity, "careSdid","");
		SharedPreferencesUtil.saveData(mainActivity, "careZdid","");	
	}
    /**
     * On a broadcast whose extra k is "begin", feeds knowbutton a synthetic ACTION_UP; others on
     * this action (WealthDealWayActivity's from=2) are not for it. The intent must carry extras,
     * and knowbutton is assigned only in showPop or showPopDesc, so one of them must have run first.
     */
    class CareReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String k=intent.getExtras().getString("k");
			
			if("begin".equals(k)){
				knowbutton.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, 0, 0, 0));//模拟点击事件
			}
		}
    	
    }
    private Bitmap bg;
	/**
	 * Fragment 的Start方法
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The adapter exists only after initUI has run; redrawing makes getView read the icon file
		// names stored in preferences again.
		if(careUserAdapter!=null){
			careUserAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * Downloads one icon URL, writes it as a PNG at Constants.SDpath plus filename, records
	 * filename under the uid key in preferences, and sends what=3 so getView picks it up. A null
	 * decode, a malformed URL or an I/O error is only logged and no message is sent, so the row
	 * keeps its built-in icon.
	 */
	class UrlThread implements Runnable {

		String itemicon;
		String filename;
		String uid;

		public UrlThread(String icon, String filename, String uid) {
			this.itemicon = icon;
			this.filename = filename;
			this.uid = uid;
		}

		@Override
		public void run() {
			URL url = null;

			try {
				url = new URL(itemicon);
				Bitmap bitmap;
				bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

				if (bitmap != null) {
					Message msg = new Message();
					msg.what = 3;

					ByteArrayOutputStream stream;
					File file = new File(Constants.SDpath+filename);
					// Creates the folder so FileOutputStream can open the file; if that fails, the
					// FileNotFoundException below is logged and nothing is sent.
					file.getParentFile().mkdirs();

					try {
						 stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						FileOutputStream fOut = null;
						try {
							fOut = new FileOutputStream(file);
							fOut.write(stream.toByteArray());
							fOut.flush();
							fOut.close();
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
								bitmap = null;
							}

							// 记录看护人头像文件名，列表按uid读取
							SharedPreferencesUtil.saveData(mainActivity, uid, filename);
							// Sent only after the file is written and its name stored, so the
							// redraw can already find the file.
							handler.sendMessage(msg);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} finally {
							 fOut = null;
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
  }
