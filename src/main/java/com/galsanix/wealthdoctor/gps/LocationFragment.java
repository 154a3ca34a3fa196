/*
 * Lists a device's past positions fetched from a web service and places the chosen one on a Baidu
 * map. initData asks for page 1 of 15 rows on a worker thread and hands the JSON to handler, which
 * rebuilds both the adapter's list and locations. Tapping a row converts its GPS coordinates,
 * drops mMarkerA and opens an info window for the row held in indexposition. The locate button
 * sends a separate request on its own thread. Worker threads reach the UI only through handler,
 * either with a message carrying the JSON or by setting toastName and posting UIRunable.
 */
package com.galsanix.wealthdoctor.gps;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.Location;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS 定位
 * 
 */
@SuppressLint("InflateParams")
public class LocationFragment extends Fragment implements OnClickListener {

	private LinearLayout parentView;
	private MapView mMapView;
	FragmentActivity activity;
	BaiduMap mBaiduMap;

	private Button bnt_dingwei;
	private ListView main_list;
	/**
	 * Mirrors the adapter's own list row for row; row clicks and info windows index it with
	 * indexposition, so both lists must be filled and cleared together, as handler does.
	 */
	ArrayList<Location> locations = new ArrayList<Location>();

	/**
	 * Scratch slot for the handler loop, which puts a new instance here for every row.
	 */
	Location location;
	ImageInfoAdapter iamgeAdapter;
	
	/**
	 * Replaced each time a request starts; handler and UIRunable dismiss whichever dialog is
	 * current.
	 */
	MyProgressDialog pd;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(pd != null){
				pd.dismiss();
			}

			Bundle bundle = msg.getData();
			String json = bundle.getString("json");
			// Both lists are emptied first, so a reload replaces the rows instead of appending to
			// them.
			if (iamgeAdapter != null) {
				iamgeAdapter.clear();
			}
			if (locations != null) {
				locations.clear();
			}
			// The list panel is shown again whenever new data arrives; a row click hides it.
			relative_center.setVisibility(View.VISIBLE);
			try {
				JSONObject jobj = new JSONObject(json);
				JSONArray jarry = jobj.getJSONArray("data");
				for (int i = 0; i < jarry.length(); i++) {

					location = new Location();
					JSONObject job = (JSONObject) jarry.get(i);
					// getString throws when a key is absent, which ends the loop at that item; the
					// catch below still tells the list of the rows added so far.
					String longtitude = job.getString("longtitude");
					String latitude = job.getString("latitude");
					// A blank coordinate becomes 0.0, and a latitude of 0 is what the row click
					// later treats as having no position.
					if (longtitude != null && !longtitude.equals("")) {

						location.setLongtitude(Double.parseDouble(longtitude));
					} else {
						location.setLongtitude(Double.parseDouble("0.0"));
					}
					if (latitude != null && !latitude.equals("")) {
						location.setLatitude(Double.parseDouble(latitude));
					} else {
						location.setLatitude(Double.parseDouble("0.0"));
					}
					location.setAddress(job.getString("address"));
					location.setReceivetime(job.getString("receivetime"));
					iamgeAdapter.add(location);
					locations.add(location);

				}
				// One refresh after the loop, because the overridden add does not notify the list.
				iamgeAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				iamgeAdapter.notifyDataSetChanged();
			}

		}

	};

	/**
	 * A worker thread writes this just before posting UIRunable, which reads it; the write must
	 * come first, or the toast shows the previous text.
	 */
	String toastName;
	Runnable UIRunable = new Runnable() {
		public void run() {
			if(pd != null){
				pd.dismiss();
			}
			Toast.makeText(activity, toastName, Toast.LENGTH_SHORT).show();
		}
	};

	RelativeLayout relative_center;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = (LinearLayout) inflater.inflate(
				R.layout.fragment_mainlocation, null);

		EntityUtil.flagname = "GPSFragment";
		activity = getActivity();
		// initUI must run first, because initData's reply lands in handler, which uses
		// iamgeAdapter and relative_center created there.
		initUI();// 初始化控件
		initData();// 初始化数据
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Baidu MapView has to be told of the fragment's resume, pause and destroy; these
		// three overrides forward them.
		mMapView.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initUI() {

		relative_center = (RelativeLayout) parentView
				.findViewById(R.id.relative_center);

		// 初始化百度地图
		mMapView = (MapView) parentView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		main_list = (ListView) parentView.findViewById(R.id.list_queue);

		// Passing null makes the adapter keep its own empty list, separate from locations.
		iamgeAdapter = new ImageInfoAdapter(R.layout.fragment_update_row,
				null);
		main_list.setAdapter(iamgeAdapter);

		main_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (locations.size() > 0) {

					// Stored before locationGPS and initToaskUI run, since both the info window
					// text and the marker click read the row through it.
					indexposition = position;
					double latitude = locations.get(position).getLatitude();
					// A row whose latitude parsed as 0, for example a blank value in the reply, is
					// not placed; a short toast is shown instead.
					if (latitude != 0) {
						locationGPS(latitude, locations.get(position)
								.getLongtitude());
						relative_center.setVisibility(View.GONE);
						// mMarkerA was just replaced by locationGPS, so the identity check in
						// initToaskUI passes.
						initToaskUI(mMarkerA);
					} else {
						Toast.makeText(activity.getApplicationContext(),
								"无位置", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mBaiduMap.clear();
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(activity.getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				// Only the marker from the last locationGPS call gets a window. This one shows the
				// address alone, while initToaskUI also shows the time. Returning true marks the
				// click as handled.
				if (marker == mMarkerA) {
					button.setText(locations.get(indexposition).getAddress());
					button.setTextColor(Color.BLACK);
					button.setTextSize(12);
					button.setWidth(DensityUtils.dp2px(activity, 200));
					button.setHeight(DensityUtils.dp2px(activity, 80));
					button.setPadding(DensityUtils.dp2px(activity, 20), 0,
							DensityUtils.dp2px(activity, 20),
							DensityUtils.dp2px(activity, 10));
					OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							// Tapping the window moves the marker 0.005 degrees in each axis, so
							// (39.900, 116.400) becomes (39.905, 116.405), and then closes the
							// window.
							LatLng ll = marker.getPosition();
							LatLng llNew = new LatLng(ll.latitude + 0.005,
									ll.longitude + 0.005);
							marker.setPosition(llNew);
							mBaiduMap.hideInfoWindow();
						}
					};
					LatLng ll = marker.getPosition();
					// The window is anchored at the marker's point with a y offset of -47.
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(button), ll, -47,
							listener);

					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});

		relative_center = (RelativeLayout) parentView
				.findViewById(R.id.relative_center);
		bnt_dingwei = (Button) parentView.findViewById(R.id.bnt_dingwei);
		bnt_dingwei.setOnClickListener(this);

	}

	private void initData() {

		pd = new MyProgressDialog(activity);
		pd.show();

		new Thread(new Runnable() {

			// Always 1 here; nothing in this code advances it.
			int page = 1;

			@Override
			public void run() {
				// The stored device and user ids fall back to the literal defaults did and uid
				// when nothing is saved.
				String careEdid = (String) SharedPreferencesUtil.getData(
						activity, "careEdid", "did");
				String uid = (String) SharedPreferencesUtil.getData(activity,
						"careuid", "uid");

				String json = WebServices.LocationService(uid, careEdid,
						page + "", "15", activity);

				// There are three outcomes. A null reply gives the network error toast. A result
				// other than 1, or unparsable JSON, gives the json error toast. A result of 1
				// sends the whole JSON to handler.
				if (json != null) {
					try {
						JSONObject jobj = new JSONObject(json);

						int result = jobj.getInt("result");

						if (result == 1) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("json", json);
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							toastName = Constants.getResouceString(activity,R.string.json_error_toast);
							handler.post(UIRunable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastName = Constants.getResouceString(activity,R.string.json_error_toast);
						handler.post(UIRunable);
					}
				} else {
					toastName =  Constants.getResouceString(activity,R.string.net_error);
					handler.post(UIRunable);
				}
			}
		}).start();

	}

	Marker mMarkerA;

	InfoWindow mInfoWindow;

	int indexposition;

	/**
	 * gps定位
	 * 
	 * @param latitude
	 * @param longtitude
	 */
	public void locationGPS(double latitude, double longtitude) {
		// Clearing first removes the previous marker and any open window, so at most one marker is
		// on the map.
		mBaiduMap.clear();
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.location_leida);
		LatLng point = new LatLng(latitude, longtitude);

		// Row coordinates are treated as raw GPS values and converted into Baidu's coordinate
		// system before the marker and camera use them.
		CoordinateConverter converter = new CoordinateConverter()
				.from(CoordType.GPS);

		converter.coord(point);
		LatLng desLatLng = converter.convert();
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions options = new MarkerOptions().position(desLatLng)
				.icon(bd).zIndex(18);

		// Replaces the marker that the marker click and initToaskUI compare against by identity.
		mMarkerA = (Marker) (mBaiduMap.addOverlay(options));
		// The camera centres on the converted point at zoom level 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(desLatLng)
				.zoom(16).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}

	/**
	 * Builds the same popup as the marker click, but with the receive time, a blank line and then
	 * the address, which is why it is 100 dp tall instead of 80.
	 */
	public void initToaskUI(final Marker marker) {
		// 创建InfoWindow的view内容
		Button button = new Button(activity.getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		if (marker == mMarkerA) {
			button.setText(new StringBuilder().append(
					locations.get(indexposition).getReceivetime()).append("\n\n")
					.append(locations.get(indexposition).getAddress())
					.toString());

			button.setTextColor(Color.BLACK);
			button.setTextSize(12);
			button.setWidth(DensityUtils.dp2px(activity, 200));
			button.setHeight(DensityUtils.dp2px(activity, 100));
			button.setPadding(DensityUtils.dp2px(activity, 20), 0,
					DensityUtils.dp2px(activity, 20),
					DensityUtils.dp2px(activity, 10));
			OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					LatLng ll = marker.getPosition();
					LatLng llNew = new LatLng(ll.latitude + 0.005, ll.longitude + 0.005);
					marker.setPosition(llNew);
					mBaiduMap.hideInfoWindow();
				}
			};
			LatLng ll = marker.getPosition();
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);

			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the locate button is handled. A result of 1 toasts the dingwei string, any other
		// result or a parse failure toasts jindiao, and a null reply toasts net_error.
		switch (v.getId()) {
		case R.id.bnt_dingwei:
			pd = new MyProgressDialog(activity);
			pd.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String careEdid = (String) SharedPreferencesUtil.getData(
							activity, "careEdid", "did");
					String json = WebServices.sendlocalTime(careEdid, activity);

					if (json != null) {
						try {
							JSONObject jobj = new JSONObject(json);

							int result = jobj.getInt("result");

							if (result == 1) {
								toastName = Constants.getResouceString(
										activity, R.string.dingwei);
								handler.post(UIRunable);
							} else {
								toastName = Constants.getResouceString(
										activity, R.string.jindiao);
								handler.post(UIRunable);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toastName = Constants.getResouceString(activity, R.string.jindiao);
							handler.post(UIRunable);
						}
					} else {
						toastName =  Constants.getResouceString(activity,R.string.net_error);
						handler.post(UIRunable);
					}
				}
			}).start();

			break;

		default:
			break;
		}
	}

	/**
	 * Keeps rows in its own objects list and overrides add, clear, getCount and getItem to use
	 * that list, so changes show only after an explicit notifyDataSetChanged.
	 */
	class ImageInfoAdapter extends ArrayAdapter<Location> {
		private int textViewResourceId;
		private List<Location> objects;

		public ImageInfoAdapter(int textViewResourceId, List objects) {
			super(activity, textViewResourceId, objects);

			this.textViewResourceId = textViewResourceId;
			// A null list is replaced with a new empty one, so add and clear always have a list to
			// work on.
			this.objects = objects == null
					? new ArrayList<Location>()
					: objects;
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
		public Location getItem(int i) {
			return objects.get(i);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Inflates and tags a holder only for fresh rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(textViewResourceId, null);

				viewHolder = new ViewHolder();
				viewHolder.usernameview = (TextView)convertView.findViewById(R.id.index_id);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			Location item = getItem(position);
			// Numbering is one-based, so the row at position 0 starts with "1.", followed by the
			// receive time in brackets.
			viewHolder.usernameview.setText((position + 1) + ". 定位时间: 【" + item.getReceivetime() + "】");

			return convertView;
		}
	}

	/**
	 * Caches a row's text view so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView usernameview;
	}

}
