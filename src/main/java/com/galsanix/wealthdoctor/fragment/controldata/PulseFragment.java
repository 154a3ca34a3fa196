/*
 * Shows a client's pulse readings as a curve. On each start a worker thread fetches readings for
 * the uid stored under "careuid", parses them into purseinfos and sends message 0 to the handler,
 * which closes the progress dialog and redraws through drawqu. drawqu reverses the readings into
 * map, the values behind the single Line given to lineView, and into the shared
 * EntityUtil.purseInfos, then labels the chart with the pulse and time of the selected point. A
 * broadcast carrying a "point" index redraws with that point selected, and the measure button asks
 * the server to take a new reading.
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
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.Line;
import com.galsanix.wealthdoctor.drawline.LineView;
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

public class PulseFragment extends Fragment implements View.OnClickListener{
	
	 private View parentView;
	 
	 private RelativeLayout  relative_leftbnt,relative_rightbnt;
	 private Button leftbnt,rightbnt ;
	 private TextView time,pulsedesc;
	 private LinearLayout lieanr_puserdesc;
	 
	 private LineView lineView;
	 
	 TextView txt_descpurse,txt_descpursetime,txt_puserdesc,text_celiangmaibo;
	 
	 RelativeLayout quxian;
	 
	 private Button bnt_celiangmaibo;
	 
	 private LinearLayout linearLayout_showdata;
	 
	 TextView textview_range;
	  
	 private Line line; 
	 
	 String high,low;
	 
	 String infomessage;
	 
	 String flagname="无数据";
	 
	 Activity activity;
	 
	 private CircleReceiver circleReceiver;
	 
	
	 /**
	  * Chart values handed to the Line; each drawqu call clears this list and refills it in
	  * reverse order of the readings it is given.
	  */
	 private ArrayList<Integer> map = new ArrayList<Integer>();
	 private List<Line> lines = new ArrayList<Line>();
	 
	 int page=1;
	 
	 MyProgressDialog pd=null;
	 
	 PurseInfo puInfo;
	 
	 /**
	  * Readings in the order the server returned them; PurseAdapter rebuilds this list on its
	  * worker thread, and the handler and CircleReceiver read it on the main thread.
	  */
	 ArrayList<PurseInfo> purseinfos=new ArrayList<PurseInfo>();
	
	 /**
	  * Any message closes the progress dialog; only what == 0, sent after a successful load,
	  * redraws the curve on the handler's thread, when there are readings.
	  */
	 public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(pd!=null){
					pd.dismiss();
				}
				int flag=msg.what;
				if(flag==0&&purseinfos.size()>0){
					drawqu(purseinfos);
				}
			}
		};
	 
	 /**
	  * Posted when the load returns a result other than 1 or throws; it only closes the dialog and
	  * leaves the current chart as it was.
	  */
	 Runnable uiRun=new Runnable(){
		public void run() {

			if(pd!=null){
				pd.dismiss();
			}
			
		}
		
	 };
	 
	 
	@Override
	public void onStart() {
		
		super.onStart();
		// Reloads on every start, so coming back to the fragment fetches fresh readings; the
		// invalidate below redraws whatever the view already holds while the load runs.
		initdata();
		
		lineView.invalidate();
		
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		

		parentView = inflater.inflate(R.layout.line, null);
		EntityUtil.flagname="PulseFragment";
		activity=getActivity();

		
		quxian=(RelativeLayout) parentView.findViewById(R.id.quxian);
		 //为控件绑定监听，用于获取控件的高度
		quxian.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
             quxian.getViewTreeObserver().removeOnPreDrawListener(this);
             Constants.height=quxian.getMeasuredHeight();
            return true;
           }
          });
		
		
		initUI();
		
		// Redraws with a chosen point whenever EntityUtil.pulseleAction is broadcast to the
		// activity; onDestroy unregisters it.
		circleReceiver = new CircleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(EntityUtil.pulseleAction);
		getActivity().registerReceiver(circleReceiver, filter);
		
		return parentView;
	}
	
	public void initUI(){
		
		/*   折线图   */
		lineView=(LineView) parentView.findViewById(R.id.line_view);
		txt_descpurse=(TextView) parentView.findViewById(R.id.textview_desc);
		txt_descpursetime=(TextView) parentView.findViewById(R.id.textview_descsj);
		txt_puserdesc=(TextView) parentView.findViewById(R.id.textview_descpurse);
		
		text_celiangmaibo=(TextView) parentView.findViewById(R.id.textview_desccelian);
		bnt_celiangmaibo=(Button) parentView.findViewById(R.id.text_celiangmaibo);
		bnt_celiangmaibo.setOnClickListener(this);
		
		textview_range=(TextView) parentView.findViewById(R.id.textview_range);
		linearLayout_showdata=(LinearLayout) parentView.findViewById(R.id.textview_showdata);
		
	}
	
	/**
	 * Fills the chart with a fixed series of fifteen values in straight-line style with no label;
	 * it does not clear map or lines first.
	 */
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
	    lineView.setMstyle(LineView.Mstyle.Line);
		
	}
	
	public void initdata(){
		String uid=(String) SharedPreferencesUtil.getData(activity, "careuid", "uid");
		// A missing or empty uid only closes any open dialog, and nothing is fetched.
		if(!TextUtils.isEmpty(uid)){
			if(pd!=null){
				pd.dismiss();
			}
			pd=new MyProgressDialog(activity);
			pd.show();
			new Thread(new PurseAdapter(uid)).start();
		}else{
			if(pd!=null){
				pd.dismiss();
			}
		}
	}
	

	
/**
 * 刷新折线属性信息
 * @param pi
 */
	public void drawqu(ArrayList<PurseInfo> pi){
		if(map!=null){
			map.clear();
		}
		if(lines!=null){
			lines.clear();
		}
		
		if(EntityUtil.purseInfos!=null){
			EntityUtil.purseInfos.clear();
		}
		
		// Copies pulse and time into the shared list in reverse: for pi = [a, b, c]
		// EntityUtil.purseInfos becomes [c, b, a], so index 0 is the last reading the server sent.
		for(int i=pi.size()-1;i>=0;i--){
			PurseInfo pinfo=new PurseInfo();
			pinfo.setPulse(pi.get(i).getPulse());
			pinfo.setReceivetime(pi.get(i).getReceivetime());
			EntityUtil.purseInfos.add(pinfo);
		}
		
		
		
		for(int i=pi.size()-1;i>=0;i--){
			map.add(pi.get(i).getPulse());
		}
		
		line = new Line();
		line.setInList(map);
	    lines.add(line);
	    
	    lineView.setLines(lines);
	    lineView.setMstyle(LineView.Mstyle.Curve);
	    LineView.setIndex(0);
	    // The label reads index 0 of the reversed list, pi's last element; pi must be non-empty,
	    // which the handler checks before calling.
	    String proj="客户脉搏数据 "+EntityUtil.purseInfos.get(0).getPulse()+"次/分";
		String time="测量时间:"+EntityUtil.purseInfos.get(0).getReceivetime();
		String showtext=proj+"\r\n"+time;
		lineView.setText(showtext);
		
		lineView.invalidate();
	}
	
	/**
	 * Same redraw as drawqu(pi), but marks position as the selected index and labels that point;
	 * position counts in the reversed order, so 0 shows pi's last reading, and it must be below
	 * pi.size().
	 */
	public void drawqu(ArrayList<PurseInfo> pi,int position){
		if(map!=null){
			map.clear();
		}
		if(lines!=null){
			lines.clear();
		}
		
		
		for(int i=pi.size()-1;i>=0;i--){
			map.add(pi.get(i).getPulse());
		}
		
		line = new Line();
		line.setInList(map);
	    lines.add(line);
	    
	    lineView.setLines(lines);
	    lineView.setMstyle(LineView.Mstyle.Curve);
	    LineView.setIndex(position);
	    if(EntityUtil.purseInfos!=null){
			EntityUtil.purseInfos.clear();
		}
	    for(int i=pi.size()-1;i>=0;i--){
			PurseInfo pinfo=new PurseInfo();
			pinfo.setPulse(pi.get(i).getPulse());
			pinfo.setReceivetime(pi.get(i).getReceivetime());
			EntityUtil.purseInfos.add(pinfo);
		}
	    String proj="客户脉搏数据 "+EntityUtil.purseInfos.get(position).getPulse()+"次/分";
		String time="测量时间:"+EntityUtil.purseInfos.get(position).getReceivetime();
		String showtext=proj+"\r\n"+time;
	    lineView.setText(showtext);
	    
		lineView.invalidate();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/**
		 * 测量脉搏
		 */
		case R.id.text_celiangmaibo:
			if(pd!=null){
				pd.dismiss();
			}
			pd=new MyProgressDialog(activity);
			pd.show();
			// Asks the server to take a pulse measurement on the device stored under "careEdid";
			// each outcome except a JSON error sets toastName to a matching message, and every
			// path posts UIRunable to close the dialog.
			new Thread(new Runnable(){
				public void run() {
					String careEdid=(String) SharedPreferencesUtil.getData(activity, "careEdid","did");
					String result=WebServices.sendPurseTime(careEdid,activity);
					if(result!=null){
					   JSONObject js;
					try {
						js = new JSONObject(result);
						if(js.getInt("result")==1){
							toastName=Constants.getResouceString(activity, R.string.celiangmaibosucess);
							handler.post(UIRunable);
						 }else{
							 toastName=Constants.getResouceString(activity, R.string.celiangmaiboerro);
							 handler.post(UIRunable);
						}
					   } catch (JSONException e) {
						 e.printStackTrace();
						 handler.post(UIRunable);
					   }
					}else{
						 toastName=Constants.getResouceString(activity, R.string.czyc);
						 handler.post(UIRunable);
					}
				}
			}).start();
			break;
		}
	}
	
	
	public class PurseAdapter implements Runnable{
		String uid;
		public PurseAdapter(String uid){
			this.uid=uid;
		}

		@Override
		public void run() {
			try {
				String result=WebServices.LookPurse(uid, activity);	
				JSONObject js = new JSONObject(result);
				// Only result 1 replaces purseinfos; each element of "data" needs heartrate and
				// createdate, and a missing key throws JSONException into the same catch.
				if(js.getInt("result")==1){
					String data=js.getString("data");
					JSONArray data_jar=new JSONArray(data);
					if(purseinfos!=null){
						purseinfos.clear();
					}
					
					for(int i=0;i<data_jar.length();i++){
						PurseInfo notfearmountInfo=new PurseInfo();
						JSONObject data_jo=data_jar.getJSONObject(i);
						String heartrate=data_jo.getString("heartrate");
						String createdate=data_jo.getString("createdate");
						// A heartrate that is not an integer throws NumberFormatException. The
						// catch below then ends the whole load and only closes the dialog.
						notfearmountInfo.setPulse(Integer.valueOf(heartrate));
						notfearmountInfo.setReceivetime(createdate);
						purseinfos.add(notfearmountInfo);
					}
					
					if(purseinfos!=null){
						
					  // Message 0 makes the handler close the dialog and, when at least one
					  // reading was parsed, draw the curve on the handler's thread.
					  handler.sendEmptyMessage(0);
					  
					}	
				 }else{
					handler.post(uiRun);
				 }
				
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(uiRun);
			}
			
		
		}
		
	}
	
	String toastName;
	Runnable UIRunable=new Runnable(){
		public void run() {

			if(pd!=null){
				pd.dismiss();
			}
			
		}
		
	};
	
	
	
	public class CircleReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "point" extra defaults to 0; purseinfos.get throws when the index is out of
			// range, so the sender must pass an index below the reading count.
			int position=intent.getIntExtra("point", 0);
			if(purseinfos.get(position)!=null){
				drawqu(purseinfos,position);
			}
		}
		
	}
	
	public void onDestroy() {
		if(circleReceiver!=null){
			// Unregisters from the same activity the receiver was registered on in onCreateView.
			getActivity().unregisterReceiver(circleReceiver);
		}
		super.onDestroy();
	}
	
}
