/*
 * Shows a person's blood-sugar history as a curve. onResume calls initdata, which fetches readings
 * on a background thread and passes successful JSON to the main-thread handler. The handler parses
 * the JSON into sugars and calls drawqu. drawqu copies the readings in reverse into the static
 * EntityUtil.sugars and plots their bg values on lineView, with a caption for the first point.
 * CircleReceiver, registered in onCreateView for EntityUtil.sugerAction, redraws the curve around
 * the point index carried by a broadcast, reading from EntityUtil.sugars, so a broadcast only
 * works once a load has filled that list.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
import com.galsanix.wealthdoctor.drawline.LineView.Mstyle;
import com.galsanix.wealthdoctor.entity.Sugar;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖列表
 */
public class SelfSugarFragment extends Fragment implements OnClickListener{

	private View parentView;
	private String toastName;
	private Button leftbnt, rightbnt;
	private RelativeLayout relative_leftbnt, relative_rightbnt;
	TextView txt_puserdesc;
	String flagname = "无数据";
	private TextView txt_descpurse;
	private TextView txt_descpursetime;// 血糖测量时间

	private String high, low, infomessage;
	private LineView lineView;
	// 设置线条数据
	private ArrayList<Double> map = new ArrayList<Double>();
	private List<Line> lines = new ArrayList<Line>();
	private Line line;
	
	private TextView text_celiangmaibo;// 血糖文本
	private Button bnt_celiangmaibo;// 测量脉搏按钮
	RelativeLayout quxian;
	private CircleReceiver circleReceiver;
	private TextView time;
	private TextView pulsedesc;
	
	private TextView textview_range;
	LinearLayout linearLayout_showdata;
	Activity activity;
	Sugar sugar;
	private LinearLayout lieanr_puserdesc;
	int page=1;
	MyProgressDialog pd = null;
	ArrayList<Sugar> sugars = new ArrayList<Sugar>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_sugar2, null);
		EntityUtil.flagname="SugarFragment";
		activity=getActivity();
		quxian = (RelativeLayout) parentView.findViewById(R.id.quxian);
		ViewTreeObserver vto = quxian.getViewTreeObserver();
		// Runs before the first draw, once quxian has been measured, and cuts its height to five
		// sevenths; for example, a measured 700 px height becomes 500 px at the same width.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				// Removing the listener first stops the layout pass caused by the resize from
				// shrinking the view again.
				quxian.getViewTreeObserver().removeOnPreDrawListener(this);
				int finalHeight = quxian.getMeasuredHeight();
				int finalWidth = quxian.getMeasuredWidth();
				// The params type has to match quxian's parent layout, or the parent rejects them.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						finalWidth, 5 * finalHeight / 7);
				quxian.setLayoutParams(layoutParams);

				return true; // 这里需要设置为true
			}
		});
		initUI();
		// The receiver keeps this fragment so it can call drawqu when a point-selection broadcast
		// arrives.
		circleReceiver = new CircleReceiver(this); 
		IntentFilter filter=new IntentFilter(); 
		filter.addAction(EntityUtil.sugerAction); 
		getActivity().registerReceiver(circleReceiver, filter); 
		return parentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		this.initdata();
	}
	public void initUI() {
		lineView = (LineView) this.parentView.findViewById(R.id.lineview);
		txt_descpurse = (TextView) this.parentView.findViewById(R.id.txt_descpurse);
		txt_descpursetime = (TextView) this.parentView.findViewById(R.id.txt_descpursetime);
		txt_puserdesc= (TextView) this.parentView.findViewById(R.id.txt_puserdesc);
		text_celiangmaibo = (TextView) this.parentView.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo = (Button) this.parentView.findViewById(R.id.bnt_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		textview_range=(TextView) this.parentView.findViewById(R.id.textview_range);
		linearLayout_showdata = (LinearLayout) this.parentView.findViewById(R.id.linearLayout_showdata);
	}
	public void testdata(){
	}
	public void initdata() {
		String  uid= (String) SharedPreferencesUtil.getData(activity, "careuid", "uid");
		// With no selected person, nothing is fetched and no progress dialog appears.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		// Dismissing any earlier dialog keeps repeated onResume calls from stacking dialogs.
		if (pd!=null) {
			pd.dismiss();
		}
		pd=new MyProgressDialog(activity);
		pd.show();
		// There are three outcomes: result 1 is sent as a message, any other parsed result sets
		// flagname and posts uiRun, and a null response or unparsable JSON falls through to
		// UIRunable, which only closes the dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The self-test kiosk's readings: result 1 goes to handler as Bundle "json".
				String zdid = (String) SharedPreferencesUtil.getData(activity, "careZdid", "did");
				String json = WebServices.LookSugar(uid, zdid, activity);
				try {
					if (json != null && new JSONObject(json).getInt("result") == 1) {
						android.os.Message msg = new android.os.Message();
						Bundle b = new Bundle();
						b.putString("json", json);
						msg.setData(b);
						handler.sendMessage(msg);
						return;
					} else if (json != null) {
						// uiRun compares against this exact text to decide whether to hide the
						// data panel, so both strings must stay identical.
						flagname = "数据加载失败,请检查当前的账户是否开通此项服务功能";
						handler.post(uiRun);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.post(UIRunable);
			}
		}).start();
	}
	/**
	 * Rebuilds the curve from freshly parsed readings, reversing their order. For list [a,b,c],
	 * both EntityUtil.sugars and the plotted values become [c,b,a], and the caption shows c. The
	 * list must not be empty because of get(0); the handler only calls this with at least one
	 * reading.
	 */
	public void drawqu(ArrayList<Sugar> list) {
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		// The static list is what CircleReceiver and drawqu(list, point) index into, so it is
		// rebuilt on every load.
		if (EntityUtil.sugars != null) {
			EntityUtil.sugars.clear();
		}
		for (int i = list.size()-1; i >=0; i--) {
			// Copies keep the shared list separate from the Sugar objects held in sugars, which
			// the handler clears and refills on the next load.
			Sugar copy=new Sugar();
			copy.setBg(list.get(i).getBg());
			copy.setReceivetime(list.get(i).getReceivetime());
			copy.flag=list.get(i).flag;
			EntityUtil.sugars.add(copy);
		}
		for (int i = list.size()-1; i >=0; i--) {
			map.add(list.get(i).getBg());
		}
		line = new Line();// 折线对象
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);// 为曲线
		// Index 0 matches the caption built below from the first entry of the shared list.
		LineView.setIndex(0);
		String flag = "随机血糖 ";
		// Flag values other than 0, 1 and 2 keep the random-glucose label.
		switch (EntityUtil.sugars.get(0).flag) {
		case 0:
			flag = "随机血糖 ";
			break;
		case 1:
			flag = "餐前血糖 ";
			break;
		case 2:
			flag = "餐后血糖 ";
			break;
		}
		String strsugar = flag + EntityUtil.sugars.get(0).getBg() + "mmoL/L";
		String strtime = "测量时间:" + EntityUtil.sugars.get(0).getReceivetime();
		String str = strsugar + "\r\n" + strtime;
		lineView.setText(str);
		lineView.invalidate();
	}
	/**
	 * Redraws with one point selected. Unlike the one-argument form, this plots list in its given
	 * order and takes the caption from EntityUtil.sugars, so CircleReceiver passes that same list
	 * to keep curve and caption in step. point must be a valid index into EntityUtil.sugars.
	 */
	public void drawqu(ArrayList<Sugar> list,int point) {
		if (map != null) {
			map.clear();
		}
		if (lines != null) {
			lines.clear();
		}
		
		for (int i = 0; i < list.size(); i++) {
			map.add(list.get(i).getBg());
		}
		line = new Line();// 折线对象
		line.setDoList(map);
		lines.add(line);
		lineView.setLines(lines);
		lineView.setMstyle(Mstyle.Curve);// 为曲线
		LineView.setIndex(point);
		String flag = "随机血糖 ";
		switch (EntityUtil.sugars.get(point).flag) {
		case 0:
			flag = "随机血糖 ";
			break;
		case 1:
			flag = "餐前血糖 ";
			break;
		case 2:
			flag = "餐后血糖 ";
			break;
		}
		String strsugar = flag + EntityUtil.sugars.get(point).getBg() + "mmoL/L";
		String strtime = "测量时间:" + EntityUtil.sugars.get(point).getReceivetime();
		String str = strsugar + "\r\n" + strtime;
		lineView.setText(str);
		lineView.invalidate();
	}

	/***
	 * 实现血糖测量
	 */
  @Override
	public void onClick(View v) {
	  switch (v.getId()) {
	  case R.id.bnt_celiangmaibo:
		  	
		  Intent intent=new Intent();
		  intent.setClass(activity, SelfPressSugarActivity.class);
		  startActivity(intent);
		  break;
	  }
	}
	 /**
	  * Posted when the server answers with a result other than 1; it closes the dialog and hides
	  * the data panel.
	  */
	 Runnable uiRun = new Runnable() {
			@Override
			public void run() {
				if (pd!=null) {
					pd.dismiss();
				}
				if ("数据加载失败,请检查当前的账户是否开通此项服务功能".equals(flagname)) {
					linearLayout_showdata.setVisibility(View.INVISIBLE);
				}
			}
		};
		/**
		 * Built while the fragment is constructed, so it uses that thread's looper; messages then
		 * run on the UI thread and may touch views. Every entry in "data" needs bg, receivetime
		 * and flag. A missing key throws, ends parsing and leaves nothing drawn, because drawqu
		 * runs only after the loop.
		 */
		public Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (pd!=null) {
					pd.dismiss();
				}
				String json = msg.getData().getString("json");
				if (sugars!=null) {
					sugars.clear();
				}
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject jb = new JSONObject(json);
						JSONArray jsonArray = jb.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							sugar=new Sugar();
							JSONObject bp = (JSONObject) jsonArray.get(i);
							sugar.setBg(bp.getDouble("bg"));
							sugar.setReceivetime(bp.getString("receivetime"));
							sugar.flag=bp.getInt("flag");
							sugars.add(sugar);
						}
						if (sugars!=null) {
							if (sugars.size()>0) {
								txt_puserdesc.setText("显示数量:最近15次");
								drawqu(sugars);
							}else {
								txt_puserdesc.setText("最近无血糖数据");
							}
						}else {
							txt_puserdesc.setText("最近无血糖数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}
		}
		};
		 /**
		  * Used when the response is null or cannot be parsed; it only closes the progress dialog.
		  */
		 Runnable UIRunable = new Runnable() {
			 @Override
			public void run() {
				 if (pd!=null) {
						pd.dismiss();
					}
			}
		 };
	public class CircleReceiver extends BroadcastReceiver{  
			final SelfSugarFragment fragment;
			 public CircleReceiver(SelfSugarFragment fragment) {
			        this.fragment = fragment;
			    }
	        @Override  
	        public void onReceive(Context context, Intent intent) { 
	        	// point defaults to 0 when the extra is missing; an index outside
	        	// EntityUtil.sugars makes get throw.
	        	int point = intent.getIntExtra("point", 0);  
	        	Sugar sugar = EntityUtil.sugars.get(point);
	        	if (sugar!=null) {
	        		fragment.drawqu(EntityUtil.sugars,point);
				}
	        }  
	    }  
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView, on the same activity.
		if (circleReceiver != null) {
			getActivity().unregisterReceiver(circleReceiver); // 取消接收器
		}
		super.onDestroy();
	}
	
}
