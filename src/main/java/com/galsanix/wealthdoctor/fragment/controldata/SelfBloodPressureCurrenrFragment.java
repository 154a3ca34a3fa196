/*
 * Shows three of today's self-test figures for the client whose uid is stored under "careuid", one
 * list row each. initdata runs a worker thread that calls WebServices.currentSelfTestInfo with
 * that uid and the device id stored under "careZdid"; on result 1 it hands the raw JSON to the
 * handler in a Bundle under "json". The handler reads the "data" object's monthrate, bgrate and
 * bprate, pairs each with a label from R.array.currentday_data and adds the pairs to
 * ImageInfoAdapter, whose getView gives each of the three positions its icon and a "%" flag. Any
 * other result, or a failure, only closes the progress dialog.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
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
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor") public class SelfBloodPressureCurrenrFragment extends Fragment implements View.OnClickListener{
	
	 private View parentView;
	 
	 private ListView main_list;
	 ImageInfoAdapter iamgeAdapter;
	 
	 List<String> lists=new ArrayList<String>();
	 
	 Activity careActivity;
	 
	 String flagname;
	 
	 private ImageView  headimage;
	 private Button details;
	 
	 MyProgressDialog pd=null;
	 
 	 /**
 	  * Handles only the success message from initdata: it closes the dialog, rebuilds lists in the
 	  * order monthrate, bgrate, bprate and appends one adapter row per value. A missing key throws
 	  * before the loop, so no rows are added.
 	  */
 	 public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(pd!=null){
					pd.dismiss();
				}
				Bundle bundle=msg.getData();
				String json=bundle.getString("json");
				
				if(lists!=null){
					lists.clear();
				}
				
				try{
				  JSONObject js= new JSONObject(json);
				  String data=js.getString("data");
				  if(data!=null){
					  JSONObject js_data= new JSONObject(data);
					  lists.add(js_data.getString("monthrate"));
					  lists.add(js_data.getString("bgrate"));
					  lists.add(js_data.getString("bprate"));
				  }
				  
				  // Labels pair with values by index, so the array needs at least as many entries
				  // as lists holds, three here.
				  String[] resourceList=careActivity.getResources().getStringArray(R.array.currentday_data);
				  
				  
				  for(int i=0;i<lists.size();i++){
					  ImageInfo imageInfo=new ImageInfo();
			    	  imageInfo.setUsername(resourceList[i]);
			    	  imageInfo.setTipname(lists.get(i));
			    	  iamgeAdapter.add(imageInfo);
			      }
				  iamgeAdapter.notifyDataSetChanged();
				 
				}catch(JSONException e){
				  e.printStackTrace();
				}
				
				
			}
		};
		
	 	/**
	 	 * Posted for a result other than 1, a JSON error or a null response; it only closes the
	 	 * dialog, while flagname keeps the matching message text when one was set.
	 	 */
	 	Runnable uiRun = new Runnable(){
			public void run() {
				
				if(pd!=null){
					pd.dismiss();
				}
				
			}
			
		};
	 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
		parentView = inflater.inflate(R.layout.selfbloodpress_careblood_currentfragment, container,false);
		EntityUtil.flagname="CareFragment";
		careActivity=getActivity();
		
		initUI();
		
		initdata();
		
		return parentView;
	}
	
	private Bitmap bg;
	
	private Bitmap tmp=null; 
	public void initUI(){
		
		
		main_list=(ListView) parentView.findViewById(R.id.lixt_main);
		
		// A null list makes the adapter create its own empty list, which add then fills.
		iamgeAdapter=new ImageInfoAdapter(getActivity(), R.layout.select_itemgoavan, null);
		main_list.setAdapter(iamgeAdapter);
		
	}
	
	/**
	 * Adds one row per label in currentday_data with no value, so the list layout can be seen
	 * without a server call.
	 */
	public void testdata(){
		
		 String[] resourceList=getResources().getStringArray(R.array.currentday_data);
	      for(int i=0;i<resourceList.length;i++){
	    	  ImageInfo imageInfo=new ImageInfo();
	    	  imageInfo.setUsername(resourceList[i]);
	    	  iamgeAdapter.add(imageInfo);
	      }
	      iamgeAdapter.notifyDataSetChanged();
		
	}
	
	public void initdata(){
		String uid=(String) SharedPreferencesUtil.getData(getActivity(), "careuid", "uid");
		// Without a stored uid nothing is fetched and no dialog is shown.
		if(!TextUtils.isEmpty(uid)){
			if(pd!=null){
				pd.dismiss();
			}
			pd=new MyProgressDialog(getActivity());
			pd.show();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// The uid is read again on the worker thread instead of being taken from the
					// check above; both reads use the same key and default.
					String careZdid=(String) SharedPreferencesUtil.getData(getActivity(), "careZdid", "did");
					String uid=(String) SharedPreferencesUtil.getData(getActivity(), "careuid", "uid");
					String result=WebServices.currentSelfTestInfo(uid, careZdid,getActivity());
					if(result!=null){
							JSONObject js;
						try{
							js = new JSONObject(result);
							if(js.getInt("result")==1){
							   Message message=new Message();
							   Bundle bundle=new Bundle();
							   bundle.putString("json", result);
							   message.setData(bundle);
							   handler.sendMessage(message);
							   
							}else{
								flagname=careActivity.getResources().getString(R.string.nopress);
								handler.post(uiRun);
							}
							
						}catch (JSONException e) {
							e.printStackTrace();
							handler.post(uiRun);
						}
					}else{
						flagname=careActivity.getResources().getString(R.string.czyc);
						handler.post(uiRun);
					}
				}
					
				
			}).start();
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		
		}
		
	}
	
	  /**
	   * Keeps its rows in its own objects list; add, clear, getCount and getItem all go through
	   * that list, so rows added here are exactly what the ListView shows after
	   * notifyDataSetChanged.
	   */
	  class ImageInfoAdapter extends ArrayAdapter<ImageInfo>{
			
			private Context context;
			
			private List<ImageInfo> objects;
			
			private int textViewResourceId;
			
			public ImageInfoAdapter(Context context, int textViewResourceId,List objects) {
				super(context, textViewResourceId, objects);
				this.context=context;
				this.textViewResourceId=textViewResourceId;
				this.objects=(objects==null)?new ArrayList<ImageInfo>():objects;
			}
			
			public void add(ImageInfo imageInfo) {
		        objects.add(imageInfo);
		    }
			
			public void clear() {
		        objects.clear();
		    }
			
			@Override
			public int getCount() {
				return objects.size();
			}
			
			@Override
			public ImageInfo getItem(int position) {
		        return objects.get(position);
		    }

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder viewHolder=null;
				// A new row is inflated and its views cached in a ViewHolder tag; a recycled row
				// reuses the cached views without another findViewById.
				if(convertView==null){
					
					LayoutInflater inflater=getActivity().getLayoutInflater();
					view=inflater.inflate(textViewResourceId,null);
					viewHolder=new ViewHolder();
					viewHolder.careimage=(ImageView) view.findViewById(R.id.careimage);
					viewHolder.usernameview=(TextView) view.findViewById(R.id.careuername);
					viewHolder.tipnameview=(TextView) view.findViewById(R.id.tipname);
					viewHolder.tipflag=(TextView) view.findViewById(R.id.tipflag);
					view.setTag(viewHolder);
				}else{
					viewHolder=(ViewHolder) view.getTag();
				}
				
				ImageInfo entity=(ImageInfo) getItem(position);
				// Positions 0, 1 and 2 each get their own icon and a "%" flag; any other position
				// keeps whatever icon and flag the inflated or recycled row already has.
				if(position==0){
					viewHolder.careimage.setBackgroundResource(R.drawable.xy0);
					viewHolder.tipflag.setText("%");
				  }else if(position==1){
					 viewHolder.careimage.setBackgroundResource(R.drawable.mb);
					 viewHolder.tipflag.setText("%");
				  }else if(position==2){
					 viewHolder.careimage.setBackgroundResource(R.drawable.shushi1);
					 viewHolder.tipflag.setText("%");
				  }
				
				viewHolder.usernameview.setText(entity.getUsername());
				viewHolder.tipnameview.setText(entity.getTipname());
				return view;
			}
			
		}
		
		class ViewHolder{
			
			private ImageView  careimage;
			private TextView usernameview;
			private TextView tipnameview,tipflag;
		}
	
	
}
