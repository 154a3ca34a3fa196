/*
 * Shows three current statistics for the cared-for user as list rows. onCreateView binds the
 * ListView to ImageInfoAdapter and calls initdata, which does nothing unless a "careuid" is
 * stored. Otherwise it fetches WebServices.currentInfo on a worker thread and sends a successful
 * reply to handler. handler reads monthrate, pulserate and maxstep from the nested "data" object,
 * pairs each with the title at the same index in the statisticsActivity array and adds them to the
 * adapter. The adapter's getView picks an icon and unit by row position. Every other outcome only
 * dismisses the progress dialog through uiRun.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CurrenrFragment extends Fragment implements android.view.View.OnClickListener {
	private Button details;
	private View parentView;
	Activity careActivity;
	private ListView main_list;
	ImageInfoAdapter iamgeAdapter;
	List<String> lists=new ArrayList<String>();
	/**
	 * Outcome message set by the worker thread when there is no data or the request fails.
	 */
	String flagname;
	private Bitmap bg;
	MyProgressDialog pd=null;
	private Bitmap tmp = null;
	private ImageView headimage;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_control_data_care, container, false);
		EntityUtil.flagname="CareFragment";
		careActivity=getActivity();
		initUI();
		initdata();
		return parentView;
	}
	public void initUI(){
		main_list=(ListView) parentView.findViewById(R.id.main_list);
		// Passing null makes the adapter create its own empty list.
		iamgeAdapter = new ImageInfoAdapter(getActivity(), R.layout.table_item, null);
		main_list.setAdapter(iamgeAdapter);
	}
	/**
	 * Adds one row per title with no value, then refreshes the list.
	 */
	public void testdata(){
		String[] titleset=getResources().getStringArray(R.array.statisticsActivity);
		for(int i=0;i<titleset.length;i++){
			 ImageInfo iamgetip=new ImageInfo();
		   	 iamgetip.setUsername(titleset[i]);
		   	 iamgeAdapter.add(iamgetip);
		}
		iamgeAdapter.notifyDataSetChanged();
	}
	/**
     * 加载当前统计数据
     */
    public void initdata(){
    	String careuid=(String) SharedPreferencesUtil.getData(getActivity(), "careuid", "uid");
    	// With no stored uid, nothing is fetched and no dialog is shown.
    	if(TextUtils.isEmpty(careuid)){
    		return;
    	}
    	if(pd!=null)
   		   pd.dismiss();
   	    pd=new MyProgressDialog(getActivity());
   		pd.show();
    	    new Thread(new Runnable() {
            public void run() {
            	String careEdid=(String) SharedPreferencesUtil.getData(careActivity, "careEdid", "did");
            	// Sends the stored uid and the device id stored under "careEdid"/"did".
            	String currentinfo=WebServices.currentInfo((String) SharedPreferencesUtil.getData(careActivity, "careuid", "uid"), careEdid,careActivity);
            	if(currentinfo!=null){
				      	try {
				    		int jsonint=new JSONObject(currentinfo).getInt("result");
				    		// Only result 1 forwards the reply, as the "json" string in the
				    		// message bundle.
				    		if(jsonint==1){
				    			Message msg = new Message();
				    			Bundle bd = new Bundle();
				    			bd.putString("json", currentinfo);
				    			msg.setData(bd);
				    			handler.sendMessage(msg);
				    		}else{
				    			//没有数据....
				    			 flagname=Constants.getResouceString(careActivity, R.string.care_data_no);
				    			 handler.post(uiRun);
				    		}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.post(uiRun);
						}
				}else{
				    flagname=Constants.getResouceString(careActivity, R.string.care_data_error);
				    handler.post(uiRun);	
				}
            }
		 }).start();
    }
    /**
     * Dismisses the dialog first, then reads "data" as a string and parses it again as an object.
     * titleset must have at least as many entries as lists, which here is three. Rows are appended
     * to the adapter, and notifyDataSetChanged makes them visible.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {   
            //更新之前做一下判断
			if (pd != null) {
				pd.dismiss();
			}
            Bundle b = msg.getData();  
            String successMsg = b.getString("json");
            if (lists != null) {
				lists.clear();
			}
            JSONObject dataJson;
		    JSONObject accountJson;
	    	try {
	    		dataJson =new JSONObject(successMsg);
	    		String strdata=dataJson.getString("data");
	    		if(strdata!=null){
	    		    accountJson =new JSONObject(strdata);
	    		    // This fixed order matches getView: position 0 and 1 show "%", position 2
	    		    // shows "步".
	    		    lists.add(accountJson.getString("monthrate"));
	    		    lists.add(accountJson.getString("pulserate"));
	    		    lists.add(accountJson.getString("maxstep"));
	    		}
		    	String[] titleset=careActivity.getResources().getStringArray(R.array.statisticsActivity);
				for(int i=0;i<lists.size();i++){
					 ImageInfo iamgetip=new ImageInfo();
				   	 iamgetip.setUsername(titleset[i]);
					 iamgetip.setTipname(lists.get(i));
				   	 iamgeAdapter.add(iamgetip);
				}
				iamgeAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        };
    };
    Runnable uiRun = new Runnable() {
		public void run() {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	/*
	 * 适配器
	 */
	class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {

		private Context context;
		private int textViewResourceId;
		private List<ImageInfo> objects;

		public ImageInfoAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.textViewResourceId = textViewResourceId;
			this.objects = null == objects ? new ArrayList<ImageInfo>()
					: objects;
		}

		@Override
		public void add(ImageInfo object) {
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
		public ImageInfo getItem(int index) {
			return objects.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when no recycled view is given. Its child views are
			// cached in a ViewHolder stored as the view's tag.
			ViewHolder holder;
			if (null == convertView) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				convertView = inflater.inflate(textViewResourceId, null);
				holder = new ViewHolder();
				holder.careimage=(ImageView)convertView.findViewById(R.id.careimage);
				holder.usernameview = (TextView) convertView.findViewById(R.id.username);
				holder.tipnameview = (TextView) convertView.findViewById(R.id.tipname);
				holder.tipflag = (TextView) convertView.findViewById(R.id.tipflag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageInfo imageInfo = getItem(position);
			// Only positions 0 to 2 are given an icon and unit.
			if(position==0){
				holder.careimage.setBackgroundResource(R.drawable.current_action_image);
				holder.tipflag.setText("%");
			}else if(position==1){
				holder.careimage.setBackgroundResource(R.drawable.current_pulse_image);
				holder.tipflag.setText("%");
			}else if(position==2){
				holder.careimage.setBackgroundResource(R.drawable.current_step_image);
				holder.tipflag.setText("步");
			}
			holder.usernameview.setText(imageInfo.getUsername());
			holder.tipnameview.setText(imageInfo.getTipname());
			return convertView;
		}
	}
	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
		ImageView careimage;
		TextView usernameview,tipnameview,tipflag;
	}
}
