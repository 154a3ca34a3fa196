/*
 * Fetches one page of location records from a web service, lists their receive times, and places a
 * map marker on the first record. initUI wires the views and map listeners, then initdata starts a
 * background request. Its reply reaches the main-thread handler, which refills the locations list
 * and the adapter together, moves the map with locationGPS and opens an info window with
 * initToaskUI. Failures and status messages reach the user through the shared toastName field and
 * UIRunable. Most buttons set a result code from MasterDataActivity and finish the activity.
 */
package com.galsanix.wealthdoctor.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.Location;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.fragment.controldata.SetActivity;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ShareUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GPSActivity extends Activity implements View.OnClickListener {
	private TextView textView_title_exit;
	private TextView textView_maibo;
	public RelativeLayout relative_mai;
	public TextView maitxt;
	public Button maiimage;
	private RelativeLayout relative_location;
	private RelativeLayout relative_phone;
	private RelativeLayout relative_all;
	private RelativeLayout relative_set;
	private TextView blue_line;
	private Button locationimage;
	private TextView locationtext;
	private TextView textView_weizhixinxi;
	private TextView textView_yundong;
	private TextView textView_jinqijianceqingkuang;
	private Button bnt_celiangmaibo;
	private Context context;
	private MapView mMapView;
	private TextView textView_zhongbiao;
	private ImageView tiitleimg;
	private ListView main_list;
	private Button button_share;//分享
	private TextView textView_share;//分享
	private RelativeLayout relativeLayout_share;//分享
	private LinearLayout relayout_title;
	private ViewGroup.LayoutParams line_lp;
	Location location;
	
	int page=1;
	/**
	 * Holds the records in the same order as the adapter's own list, so a list position is also an
	 * index here; both lists are cleared and filled together in the handler.
	 */
	ArrayList<Location>locations=new ArrayList<Location>();
	ImageInfoAdapter iamgeAdapter;
    private View relativeLayout_bottom;  
    private String isflagname="projectfragment";
    private int currentIndex=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_location);
		EntityUtil.flagname="GPSFragment";
		// initUI must run after setContentView, since every findViewById in it reads the layout
		// set above.
		initUI();
	}

	@SuppressWarnings("deprecation")
	public void initUI() {
		context=this;
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        main_list = (ListView) findViewById(R.id.main_list);
        // Passing null makes the adapter create its own empty list, so locations and the adapter
        // hold separate lists that must be kept in step.
        iamgeAdapter=new ImageInfoAdapter(this, R.layout.listview_location_item,null);
        main_list.setAdapter(iamgeAdapter);
        main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row only chooses the text. The window is always anchored to mMarkerA,
				// which sits at the first record's position, so tapping row 3 shows row 3's time
				// and address at row 1's spot.
				indexposition = position;
				mBaiduMap.hideInfoWindow();  
				initToaskUI(mMarkerA);
				// Brings the first overlay on the map forward with z-index 14 and makes it visible
				// after the window is reopened.
				List<Overlay> overlays=mBaiduMap.getOverlays();
				if(null==overlays)return;
				Overlay   overlay= overlays.get(0);
				overlay.setZIndex(14); 
				overlay.setVisible(true); 
			}
		});
        // Starts from an empty map; markers appear only once the location reply arrives.
        mBaiduMap.clear();
        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				 Button btn = new Button(getApplicationContext());
			        //设置按钮的背景图片
			        btn.setBackgroundResource(R.drawable.caremap_marker);
			        // Only mMarkerA gets an info window, built from a Button rendered to a bitmap
			        // showing just the address of the selected row; taps on any other marker show
			        // nothing.
			        if(marker!=mMarkerA){
			        	
			        }else{
			        	btn.setText(locations.get(indexposition).getAddress());
			        	btn.setTextColor(Color.BLACK);
					    btn.setTextSize(12);
					    // Sizes given in dp are turned into pixels so the window keeps its size
					    // across screen densities; at density 2 it is 400 by 160 px.
					    btn.setWidth(dip2px(GPSActivity.this,200));
					    btn.setHeight(dip2px(GPSActivity.this,80));
					    btn.setPadding(dip2px(GPSActivity.this,20),0,dip2px(GPSActivity.this,20),dip2px(GPSActivity.this,10));
			            //给marker的提示支持添加点击事件
			            OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
			                // Tapping the window closes it; it reopens on the next marker tap or
			                // list click.
			                public void onInfoWindowClick() {               	   
			                	//使infowindow消失   
			                	   mBaiduMap.hideInfoWindow();  
			                       } 
			            		}     ;
			            LatLng ll = marker.getPosition();
			            //为弹出的infowindow添加点击事件
			            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), ll, -47, listener);
			            //显示infowindow
			            mBaiduMap.showInfoWindow(mInfoWindow);
			        }
				// The click is reported as handled for every marker, including ones that showed
				// nothing.
				return true;
			}
			
		});
        this.relayout_title = (LinearLayout) findViewById(R.id.title_relative);
        this.relayout_title.setOnClickListener(this);
       
		this.textView_title_exit=(TextView)findViewById(R.id.title_txt_back);
		this.textView_title_exit.setOnClickListener(this);
		this.tiitleimg = (ImageView) findViewById(R.id.title_gif);
		this.tiitleimg.setOnClickListener(this);
		
		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);
		
		textView_weizhixinxi = (TextView) findViewById(R.id.textView_weizhixinxi);
		textView_weizhixinxi.setOnClickListener(this);
		textView_yundong = (TextView) findViewById(R.id.textView_yundong);
		textView_yundong.setOnClickListener(this);
		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);
		
		blue_line = (TextView) findViewById(R.id.blue_line);
		
		relative_center = (RelativeLayout) findViewById(R.id.relative_center);
		
		bnt_celiangmaibo = (Button) findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		
		relativeLayout_bottom = findViewById(R.id.relativeLayout_bottom);
		
		
		relativeLayout_share=(RelativeLayout)this.findViewById(R.id.relativeLayout_share);
		relativeLayout_share.setOnClickListener(this);
		button_share=(Button)this.findViewById(R.id.button_share);
		button_share.setOnClickListener(this);
		textView_share=(TextView)this.findViewById(R.id.textView_share);
		textView_share.setOnClickListener(this);
		
		View textView_accountset=this.findViewById(R.id.imageview_shezhi);
		textView_accountset.setVisibility(View.VISIBLE);
		
		View textView_caredinfo=this.findViewById(R.id.imageview_care);
		View textView_keyinfo=this.findViewById(R.id.imageview_key);

		textView_accountset.setOnClickListener(this);
		textView_caredinfo.setOnClickListener(this);
		textView_keyinfo.setOnClickListener(this);
		
		initdata();
	}
	/**
	 * Rounds dp to the nearest pixel: adding 0.5 before the int cast rounds instead of truncating,
	 * so 20 dp at density 1.5 gives 30.5 and then 30, while 15 dp at 1.5 gives 22.5 + 0.5 = 23.
	 */
	public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	/**
	 * Index into locations of the row whose text the info window shows; starts at 0 and is changed
	 * only by a list click.
	 */
	int indexposition;
	/**
	 * Same kind of window as the marker-click one, but taller (100 dp) and showing the receive
	 * time, two line breaks and the address. locations must already be filled so that
	 * indexposition is in range, and mMarkerA must be set, since its position anchors the window.
	 */
	public void initToaskUI(Marker marker){
		Button btn = new Button(getApplicationContext());
        //设置按钮的背景图片
        btn.setBackgroundResource(R.drawable.caremap_marker);
        if(marker!=mMarkerA){
        	
        }else{
        	btn.setText(locations.get(indexposition).getReceivetime() + "\n\n" + locations.get(indexposition).getAddress());
        	btn.setTextColor(Color.BLACK);
		    btn.setTextSize(12);
		    btn.setWidth(dip2px(this,200));
		    btn.setHeight(dip2px(this,100));
		    btn.setPadding(dip2px(this,20),0,dip2px(this,20),dip2px(this,10));
            //给marker的提示支持添加点击事件
            OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
                public void onInfoWindowClick() { 
                	   //使infowindow消失   
                	   mBaiduMap.hideInfoWindow();  
                       } 
            		}     ;
            LatLng ll = marker.getPosition();
            //为弹出的infowindow添加点击事件
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btn), ll, -47, listener);
            //显示infowindow
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
	}
	//测试数据
	public void testdata() {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		LatLng latLng = new LatLng(39.963175, 116.400244);
		// Places a marker at a fixed coordinate without the GPS conversion that locationGPS
		// applies, then centres the map on it at zoom 16.
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		// 在地图上添加Marker，并显示
		mMarkerA = (Marker)mBaiduMap.addOverlay(option);
		// 将地图移动到当前位置
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16).build());
		// 将一个地图状态的更新事件，定义为更新地图状态
		mBaiduMap.setMapStatus(u);
	}

	BaiduMap mBaiduMap;
	/**
	 * The only marker that gets an info window; locationGPS replaces it on each reload because the
	 * map is cleared first.
	 */
	Marker mMarkerA;
	public Button setimage;
	public Button allimage;
	public Button phoneimage;
	public LinearLayout linearcare_location;
	// 标题
	public TextView care_title;
	// 信息显示
	public TextView care_alltxt;
	// 返回箭头
	public Button care_img;
	// 刷新按钮
	public Button care_load;
	public TextView care_phonetxt;
	public TextView care_settxt;
	private Button locationtip;
	private Button care_history;
	/**
	 * Clears every overlay, converts the point, drops a marker with z-index 18 and centres the map
	 * there at zoom 16; the handler calls it with the first record's coordinates.
	 */
	public void locationGPS(double lat, double lon) {
		// 清空地图
				mBaiduMap.clear();
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka);
				// 构建MarkerOption，用于在地图上添加Marker
				// Server coordinates are raw GPS readings. They are converted to Baidu's
				// coordinate system before the marker is placed, or the marker would be drawn
				// offset from the real spot.
				LatLng latLng = new LatLng(lat, lon);
				CoordinateConverter converter  = new CoordinateConverter()
				.from(CoordType.GPS);
				// sourceLatLng待转换坐标
				converter.coord(latLng);
				LatLng desLatLng = converter.convert();
				OverlayOptions option = new MarkerOptions()
				.position(desLatLng).icon(bitmap).zIndex(18);
				// 在地图上添加Marker，并显示
				mMarkerA = (Marker) mBaiduMap.addOverlay(option);
				// 将地图移动到当前位置
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().target(desLatLng)
								.zoom(16).build());
				// 将一个地图状态的更新事件，定义为更新地图状态
				mBaiduMap.setMapStatus(u);
	}
	
	InfoWindow mInfoWindow;
	RelativeLayout relative_center;
	MyProgressDialog pd = null;
	/**
	 * Shows the progress dialog, then calls the web service off the main thread because the
	 * request blocks. The ids come from shared preferences, and page and the literal 15 go to the
	 * service as strings. A reply with result 1 is passed whole to handler; any other outcome sets
	 * toastName and posts UIRunable, which both closes the dialog and shows the text.
	 */
	public void initdata() {// （转圈）
		pd = new MyProgressDialog(this);
	    pd.show();
		// 查询所有被监护的位置
		new Thread(new Runnable() {
			@Override
			public void run() {
				String edids = (String) SharedPreferencesUtil.getData(GPSActivity.this, "careEdid", "did");
				String uid = (String) SharedPreferencesUtil.getData(GPSActivity.this, "careuid", "uid");
				String locationinfo = WebServices.LocationService(uid, edids, page + "", "15",GPSActivity.this);
				if (null != locationinfo) {
					JSONObject jsonobject = null;
					try {
						jsonobject = new JSONObject(locationinfo);
						int result = jsonobject.getInt("result");
						if (result == 1) {
							Message msg1 = new Message();
							Bundle b1 = new Bundle();
							b1.putString("json", locationinfo);
							msg1.setData(b1);
							// Only the JSON string crosses threads. It is parsed again in the
							// handler, so all view and map changes happen on the main thread.
							handler.sendMessage(msg1);
						} else {
							// toastName is written here on the worker thread and read by UIRunable
							// on the main thread; posting after the write makes the read see it.
							toastName = Constants.getResouceString(GPSActivity.this,
									R.string.requestfail);
							handler.post(UIRunable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastName = Constants.getResouceString(GPSActivity.this, R.string.requestfail);
						handler.post(UIRunable);
					}
				} else {
					toastName = Constants.getResouceString(GPSActivity.this,
							R.string.mycarelistlocationserver);// 网络异常，建议重连后再次尝试。
					handler.post(UIRunable);
				}
			}
		}).start();
	}
	
	private boolean islocationclick=false;
	
	@Override
	public void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}
		
	@Override
	public void onResume() {
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// Each navigation case sets a result code from MasterDataActivity before finish so the
		// caller can tell which section was asked for; the title bar, back text and title image
		// all send ACTICITYFINISH.
		switch (view.getId()) {
		case R.id.textView_xueya:
			this.setResult(MasterDataActivity.BLOODPRESSURE, new Intent());
			this.finish();
			break;
		case R.id.title_relative:
			this.setResult(MasterDataActivity.ACTICITYFINISH, new Intent());
			this.finish();
			break;
		case R.id.title_txt_back:
			this.setResult(MasterDataActivity.ACTICITYFINISH, new Intent());
			this.finish();
			break;
		case R.id.title_gif:
			this.setResult(MasterDataActivity.ACTICITYFINISH, new Intent());
			this.finish();
			break;
		case R.id.textView_maibo:
			this.setResult(MasterDataActivity.DATAPURSU, new Intent());
			this.finish();
			break;
		case R.id.textView_yundong:
			this.setResult(MasterDataActivity.DATAYUNDONG, new Intent());
			this.finish();
			break;
		case R.id.textView_jinqijianceqingkuang:
			this.setResult(MasterDataActivity.CURRENTID, new Intent());
			this.finish();
			break;
		case R.id.textView_xuetang:
			this.setResult(MasterDataActivity.SUGAR, new Intent());
			this.finish();
			break;
		case R.id.bnt_celiangmaibo:
			//将本地的时间传输到服务端
			pd = new MyProgressDialog(this);
		    pd.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String edids = (String) SharedPreferencesUtil.getData(GPSActivity.this, "careEdid", "did");
					String DatetoString = WebServices.sendlocalTime(edids,
							GPSActivity.this);
					if (null != DatetoString) {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(DatetoString);
							int result = jsonobject.getInt("result");
							if (result == 1) {//操作成功
								toastName = Constants.getResouceString(GPSActivity.this,
										R.string.mycarelistlocation);// 手机测量点已开启，稍后可见
								handler.post(UIRunable);
							} else {
								toastName = Constants.getResouceString(GPSActivity.this,
										R.string.mycarelistlocationerror);// 开启手机测量位置失败，正常网络再次尝试。
								handler.post(UIRunable);
							}
						} catch (JSONException e) {					
							e.printStackTrace();
							toastName = Constants.getResouceString(GPSActivity.this, R.string.mycarelistlocationerror);
							handler.post(UIRunable);
						}
					} else {
						toastName = Constants.getResouceString(GPSActivity.this,
								R.string.mycarelistlocationserver);// 网络异常，建议重连后再次尝试。
						handler.post(UIRunable);
					}
				}
			}).start();
			break;
		// All three share views open the same popup, anchored on the tapped view.
		case R.id.relativeLayout_share:
		case R.id.textView_share:
		case R.id.button_share:
			//分享
			ShareUtil.getInstance().showPopDesc(view,context);
			break;
		case R.id.imageview_shezhi:
		case R.id.imageview_care:
		case R.id.imageview_key:		
			//去监护信息页面
			Intent intent=new Intent();
			intent.setClass(this, SetActivity.class);
			startActivity(intent);
			break;
		}
	}
	String toastName;

	/**
	 * Created without a Looper argument while the activity is being constructed, so messages are
	 * handled on the main thread, where the map and list may be touched.
	 */
	public Handler handler =  new Handler() {
		public void handleMessage(Message msg) {
			// 关闭转圈
			if(pd!=null)pd.dismiss();// 关闭转圈
			Bundle b = msg.getData();
			String json = b.getString("json");
			try {
				JSONObject locationinfojsonobject;
				locationinfojsonobject = new JSONObject(json);
				int result = locationinfojsonobject.getInt("result");
				if (result == 1) {// 成功
					// Old rows are cleared from both lists before adding, so a reload replaces the
					// page instead of appending to it.
					if(null!=locations&&locations.size()>0){
						locations.clear();
						iamgeAdapter.clear();
					}
					// 总数量
					int total = locationinfojsonobject.getInt("total");
					// Both total and a non-empty rows array are required; a total above 0 with an
					// empty array still gets the empty-result toast.
					if (total > 0) {//有数据
						// 获取rows
						JSONArray rows = locationinfojsonobject.getJSONArray("rows");
						if (null != rows && rows.length() > 0) {
							JSONObject itemObject;
							// 拥有数据
							for (int i = 0; i < rows.length(); i++) {
								// 数据展示
								itemObject = rows.getJSONObject(i);
								Location location = EntityUtil.converLocationFromJson(itemObject);
								locations.add(location);
								// Each record goes into both lists in the same order, so list
								// position i equals locations index i.
								iamgeAdapter.add(location);
							}
							// Needed because the adapter's add and clear work on its own list
							// without notifying the ListView.
							iamgeAdapter.notifyDataSetChanged();
							// With three rows, the list shows entries 1 to 3, the marker goes to
							// rows[0], and the info window then shows the row chosen by
							// indexposition.
							locationGPS(locations.get(0).getLat(),locations.get(0).getLon());
							initToaskUI(mMarkerA);
						} else {//不拥有数据
							toastName = Constants.getResouceString(GPSActivity.this,R.string.mycarelistuserempty);// 暂无可见信息
							// handler.post runs UIRunable later on this same thread, after this
							// message has been handled.
							handler.post(UIRunable);
						}
					} else {//不拥有数据
						toastName = Constants.getResouceString(GPSActivity.this,R.string.mycarelistuserempty);//暂无可见信息
						handler.post(UIRunable);
					}
				} else {
					toastName = Constants.getResouceString(GPSActivity.this,R.string.mycarelistlocationerror);
					handler.post(UIRunable);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				// On a parse error the list is refreshed with whatever it already holds, and no
				// toast is shown.
				iamgeAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * Shared by every error and status path. It shows the last value written to toastName, and
	 * shows nothing while that is still null.
	 */
	Runnable UIRunable = new Runnable() {

		@Override
		public void run() {
			// 关闭转圈
			if(pd!=null)pd.dismiss();// 关闭转圈
			if (null != toastName) {
				Toast.makeText(GPSActivity.this, toastName, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Passes its arguments straight to ArrayAdapter's constructor, including a separate text view
	 * id, and adds no behaviour.
	 */
	public class MyAdapter extends ArrayAdapter<Location> {

		@SuppressWarnings("unchecked")
		public MyAdapter(Context context, int resourceId,
				int textviewId, List objects) {
			super(context, resourceId, textviewId, objects);
		}

	}

	/**
	 * Caches the row's text view so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView usernameview;
	}

	/**
	 * Keeps its own list and overrides add, clear, getCount and getItem to use it, so the ListView
	 * sees changes only after an explicit notifyDataSetChanged.
	 */
	class ImageInfoAdapter extends ArrayAdapter<Location> {

		private List<Location> objects;
		private Context context;
		private int textViewResourceId;

		public ImageInfoAdapter(Context context,
				int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.textViewResourceId = textViewResourceId;
			// A null argument, as initUI passes, is replaced by a new empty list so add and
			// getCount work from the start.
			if (objects == null) {
				objects = new ArrayList<Location>();
			}
			this.objects = objects;
		}

		@Override
		public void add(Location object) {
			objects.add(object);
		}

		@Override
		public void clear() {
			objects.clear();
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Location getItem(int index) {
			return objects.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the ListView has none to recycle; the holder is
			// stored in the view's tag and read back for reused rows.
			if (convertView == null) {
				// 实例化子View
				convertView = getLayoutInflater().inflate(textViewResourceId,
						null);
				holder = new ViewHolder();
				holder.usernameview = (TextView) convertView
						.findViewById(R.id.lisetitemlocationstartimg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Location dataitem = getItem(position);
			// Numbers rows from 1, so position 0 reads as item 1, followed by the record's receive
			// time in brackets.
			holder.usernameview.setText((position + 1) + ". 定位时间: 【"
					+ dataitem.getReceivetime() + "】");
			return convertView;
		}
	}

	/**
	 * The back key reports CURRENTID, the same code as textView_jinqijianceqingkuang, before
	 * finishing; every key, back included, is still passed to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(MasterDataActivity.CURRENTID, new Intent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
