/*
 * Shows a customer's pulse readings as a curve with summary text. onCreateView inflates the
 * layout, binds the views and sets the chart's column spacing once its container has been
 * measured. onStart draws any readings already held in EntityUtil.bloodPressures, starts a
 * background request through WebServices.sendPurseTime and registers CircleReceiver. A broadcast
 * carrying a "point" index redraws the curve with that reading highlighted, reading the PurseInfo
 * list that the first drawqu overload fills in EntityUtil. Worker threads reach the UI only
 * through handler, which either dismisses the progress dialog or, for a message with a "json"
 * bundle, fills the summary fields.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.entity.PurseInfo;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压
 */
public class BloodPressurePulseFragment extends Fragment implements android.view.View.OnClickListener{
	private View parentView;
	Activity activity; 
	private Button leftbnt,rightbnt,bnt_celiangmaibo;
	private RelativeLayout relative_leftbnt,relative_rightbnt;
	private LineView lineView;
	private  Line line;
	String flagname="无数据";
	private TextView pulsedesc, time,text_celiangmaibo;
	/**
	 * Pulse values for the single plotted line. Each drawqu clears and refills it, and the same
	 * list object is handed to Line.setInList every time.
	 */
	private ArrayList<Integer> map = new ArrayList<Integer>();
	/**
	 * Cleared by each drawqu before one new Line is added, so after a redraw it holds exactly one
	 * line.
	 */
	private List<Line> lines = new ArrayList<Line>();
	private LinearLayout lieanr_puserdesc,linearLayout_showdata;
	int page=1;
	MyProgressDialog pd=null;
	ArrayList<PurseInfo> purseinfos =new ArrayList<PurseInfo>();
	TextView txt_descpurse,txt_descpursetime,txt_puserdesc,textview_range;
	RelativeLayout quxian;
	PurseInfo puInfo;
	/**
	 * Strings taken from the last JSON reply parsed by handler: the advice text and the low and
	 * high ends of the normal range.
	 */
	String infomessage,high,low;
	private CircleReceiver circleReceiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_bloodpressurepulse, null);
		EntityUtil.flagname="BloodPressurePulseFragment";
		activity=getActivity();
		quxian=(RelativeLayout)parentView.findViewById(R.id.quxian);
		ViewTreeObserver vto = quxian.getViewTreeObserver(); 
		// A pre-draw listener runs after layout, so the measured width is known here. It removes
		// itself first so the spacing is computed only once.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			quxian.getViewTreeObserver().removeOnPreDrawListener(this); 
			int width = quxian.getMeasuredWidth(); 
			// Spreads 30 columns across the width minus a 20 px margin. For example, a width of
			// 620 gives (620-20)/30 = 20 per column.
			lineView.DEFAULT_COL_SPACE=(width-20)/30;
			return true; }
		});
		initUI();
		 return parentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start: a new progress dialog and request, then a receiver registration
		// that onDestroy undoes.
		initdata();
		blooddata();
		//注册广播
		circleReceiver =new CircleReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction(EntityUtil.bloodPressurepulseleAction);
		getActivity().registerReceiver(circleReceiver, filter);
	    lineView.invalidate();
	}
   /**
    * Draws only when the shared list has entries, so a null or empty list leaves the chart as it
    * was. The count label always reads 15, whatever the list size.
    */
   public void blooddata(){
	   if(EntityUtil.bloodPressures!=null&&EntityUtil.bloodPressures.size()>0){
		   txt_puserdesc.setText("显示数量:最近"+15+"次");
		   drawqu(EntityUtil.bloodPressures);
	   }
   }
	public void initUI(){
    	lineView = (LineView) parentView.findViewById(R.id.pushview);
    	
    	txt_descpurse=(TextView)parentView.findViewById(R.id.txt_descpurse);
    	txt_descpursetime=(TextView)parentView.findViewById(R.id.txt_descpursetime);
    	txt_puserdesc=(TextView)parentView.findViewById(R.id.txt_puserdesc);
    	text_celiangmaibo=(TextView)parentView.findViewById(R.id.text_celiangmaibo);
    	bnt_celiangmaibo=(Button)parentView.findViewById(R.id.bnt_celiangmaibo);
    	bnt_celiangmaibo.setOnClickListener(this);
    	textview_range=(TextView)parentView.findViewById(R.id.textview_range);
    	linearLayout_showdata=(LinearLayout)parentView.findViewById(R.id.linearLayout_showdata);
	}
 	//获取测试数据
	 public void testdata(){
			 map.add(53);
			 map.add(0);
			 map.add(58);
			 map.add(65);
			 map.add(78);
			 map.add(33);
			 map.add(90);
			 map.add(187);
			 map.add(82);
			 map.add(74);
			 map.add(66);
			 map.add(74);
			 map.add(147);
			 map.add(88);
			 map.add(35);
			 line = new Line();
			 line.setInList(map);
			 lines.add(line);
			 lineView.setLines(lines);
			 lineView.setMstyle(Mstyle.Line);
	 }
	 
	 /**
	  * Dismisses any open dialog before showing a new one. The worker thread reads the device id
	  * stored under "careBdid"/"did" and calls sendPurseTime. Every outcome (result 1, another
	  * result, a parse error or a null reply) posts UIRunable so the dialog is closed on the
	  * handler's thread. toastName is set for each outcome except the parse error.
	  */
	 public void initdata(){
		 if(pd!=null)
		   pd.dismiss();
		   pd=new MyProgressDialog(activity);
		   pd.show();
		   new Thread(new Runnable(){
			  public void run(){  
			   String did =(String)SharedPreferencesUtil.getData(activity, "careBdid", "did");
			   String sendbloddpressure =WebServices.sendPurseTime(did,activity);
			   if(sendbloddpressure!=null){
					try {
						int jsonint =new JSONObject(sendbloddpressure).getInt("result");
						if(jsonint==1){
							toastName =Constants.getResouceString(activity, R.string.careAlreadyRequesthear);
							handler.post(UIRunable);
						}else{
							toastName =Constants.getResouceString(activity, R.string.careRequesthear);
							handler.post(UIRunable);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.post(UIRunable);
					}   
			   }else{
				   toastName =Constants.getResouceString(activity, R.string.care_data_error);
				   handler.post(UIRunable);
			   }
			  }
		  }).start();
	 }
	 /**
	  * Rebuilds EntityUtil.bloodpressurepurseInfos from each reading's pulse and time, then plots
	  * the pulses in the same order and labels the chart with entry 0. CircleReceiver and the
	  * indexed overload read this shared list later, so it must be filled before any point
	  * broadcast is handled.
	  */
	 public void drawqu(ArrayList<BloodPressure> bloodPressures) {
		   if(map!=null){
			   map.clear();
		   }
		   if(lines!=null){
			   lines.clear();
		   }
		   // Clearing before appending keeps the shared list's indexes aligned one-to-one with
		   // map.
		   if(EntityUtil.bloodpressurepurseInfos!=null){
			   EntityUtil.bloodpressurepurseInfos.clear();
		   }
		   for(int i=0;i<bloodPressures.size();i++){
			   PurseInfo puInfo =new PurseInfo();
			   puInfo.setPulse(bloodPressures.get(i).getIpulse());
			   puInfo.setReceivetime(bloodPressures.get(i).getReceivetime());
			   EntityUtil.bloodpressurepurseInfos.add(puInfo);
		   }
		 for(int i=0;i<bloodPressures.size();i++){
			   map.add(bloodPressures.get(i).getIpulse());				  
		   }
		  line = new Line();
		  line.setInList(map);
		  lines.add(line);
		  lineView.setLines(lines);
		  lineView.setMstyle(Mstyle.Curve);
		  // Resets the highlighted point to the first reading, matching the label built from entry
		  // 0.
		  LineView.setIndex(0);
		  String numstr ="客户脉搏数据 "+EntityUtil.bloodpressurepurseInfos.get(0).getPulse()+"次/分";
		  String timestr ="测量时间:"+EntityUtil.bloodpressurepurseInfos.get(0).getReceivetime();
		  // The label is the pulse line and the time line joined by CRLF.
		  String settext =numstr+"\r\n"+timestr;
		  lineView.setText(settext);
		  lineView.invalidate();
	 }
	 /**
	  * Replots from the given list and highlights index. The label text comes from
	  * EntityUtil.bloodpressurepurseInfos at the same index. CircleReceiver passes that same list,
	  * so the label matches the plotted point. Unlike the other overload, this one leaves the
	  * shared list unchanged.
	  */
	 public void drawqu(ArrayList<PurseInfo> PurseInfos,int index) {
		   if(map!=null){
			   map.clear();
		   }
		   if(lines!=null){
			   lines.clear();
		   }
		 for(int i=0;i<PurseInfos.size();i++){
			   map.add(PurseInfos.get(i).getPulse());				  
		   }
		  line = new Line();
		  line.setInList(map);
		  lines.add(line);
		  lineView.setLines(lines);
		  lineView.setMstyle(Mstyle.Curve);
		  LineView.setIndex(index);
		  String numstr ="客户脉搏数据 "+EntityUtil.bloodpressurepurseInfos.get(index).getPulse()+"次/分";
		  String timestr ="测量时间:"+EntityUtil.bloodpressurepurseInfos.get(index).getReceivetime();
		  String settext =numstr+"\r\n"+timestr;
		  lineView.setText(settext);
		  lineView.invalidate();
	 }
	 /**
	  * Listens for EntityUtil.bloodPressurepulseleAction. A missing "point" extra defaults to 0,
	  * the first reading.
	  */
	 public class  CircleReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int point=intent.getIntExtra("point", 0);
			if(EntityUtil.bloodpressurepurseInfos.get(point)!=null){
				drawqu(EntityUtil.bloodpressurepurseInfos,point);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bnt_celiangmaibo:
			   // Sends the same request as initdata, with the same dialog handling and outcomes.
			   if(pd!=null)
			   pd.dismiss();
			   pd=new MyProgressDialog(activity);
			   pd.show();
			   new Thread(new Runnable(){
				  public void run(){  
				   String did =(String)SharedPreferencesUtil.getData(activity, "careBdid", "did");
				   String sendbloddpressure =WebServices.sendPurseTime(did,activity);
				   if(sendbloddpressure!=null){
						try {
							int jsonint =new JSONObject(sendbloddpressure).getInt("result");
							if(jsonint==1){
								toastName =Constants.getResouceString(activity, R.string.careAlreadyRequesthear);
								handler.post(UIRunable);
							}else{
								toastName =Constants.getResouceString(activity, R.string.careRequesthear);
								handler.post(UIRunable);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.post(UIRunable);
						}   
				   }else{
					   toastName =Constants.getResouceString(activity, R.string.care_data_error);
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
	 * Outcome message written by the worker threads just before they post UIRunable.
	 */
	String toastName;
	/**
	 * Posted through handler so the dialog is dismissed on the handler's thread rather than on the
	 * worker.
	 */
	Runnable UIRunable =new Runnable(){
		public void run(){
			if(pd!=null){
				pd.dismiss();
			}
		}
	};
	 /**
	  * The no-argument Handler is tied to the looper of the thread that constructs the fragment.
	  * For a non-empty "json" string it parses "info", "high", "low" and the "data" array, turning
	  * each element into a PurseInfo. A JSONException stops the loop partway, leaving purseinfos
	  * partly filled.
	  */
	 public Handler handler = new Handler() {
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 Bundle b = msg.getData();
			 String jsonStr = b.getString("json");
			 if(purseinfos!=null){
				 purseinfos.clear();
			 }
			 if (!TextUtils.isEmpty(jsonStr)) {
				 try {
					 // The JSON string is parsed again for each field read.
					 infomessage=new JSONObject(jsonStr).getString("info");
					 high=new JSONObject(jsonStr).getString("high");
					 low=new JSONObject(jsonStr).getString("low");
		    		 JSONArray jsonResult = new JSONObject(jsonStr).getJSONArray("data");
		    			for(int i=0;i<jsonResult.length();i++){
		    				puInfo =new PurseInfo();
		    				JSONObject accountJson =(JSONObject)jsonResult.get(i);
		    				puInfo.setPulse(accountJson.getInt("pulse"));
		    				puInfo.setReceivetime(accountJson.getString("receivetime"));
		    				purseinfos.add(puInfo);
		    			}
		    			if(purseinfos!=null){
		    				// Publishes the same list object, so clearing purseinfos on the next
		    				// message also empties EntityUtil.purseInfos.
		    				EntityUtil.purseInfos=purseinfos;
		    				if(purseinfos.size()>0){
		    					txt_puserdesc.setText("显示数量:最近"+15+"次");
				    			// The summary uses the last element of the data array.
				    			txt_descpurse.setText("客户脉搏数据 "+purseinfos.get(purseinfos.size()-1).getPulse()+"次/分");
				    			txt_descpursetime.setText("测量时间: "+purseinfos.get(purseinfos.size()-1).getReceivetime());
				    			text_celiangmaibo.setText(infomessage);
				    			textview_range.setText("上次正常范围"+low+"次/分-"+high+"次/分");

		    				}else{
		    					// An empty data array shows the no-data texts and a 0–0 range.
		    					txt_puserdesc.setText("最近无脉搏数据");
		    					text_celiangmaibo.setText("您最近无脉搏数据,请检查");
		    					textview_range.setText("上次正常范围0次/分-0次/分");
		    				}
		    			}else{
		    				txt_puserdesc.setText("最近无脉搏数据");
		    				text_celiangmaibo.setText("您最近无脉搏数据,请检查");
		    				textview_range.setText("上次正常范围0次/分-0次/分");
		    			}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			 }
		 };
	 };
	   @Override
		public void onDestroy() {
			// Unregisters only when onStart has created a receiver.
			if(circleReceiver!=null){
				getActivity().unregisterReceiver(circleReceiver);
			}
			super.onDestroy();
		}
	   /**
	    * Dismisses the progress dialog when run, like UIRunable.
	    */
	   Runnable uiRun = new Runnable() {
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};
}
