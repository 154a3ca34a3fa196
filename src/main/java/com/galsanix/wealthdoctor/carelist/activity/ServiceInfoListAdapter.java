/*
 * ArrayAdapter of CarePeopleInfo rows that keeps them in its own objects list; add, clear,
 * getCount and getItem all use it. add does not refresh the view, so ServiceInfoActivity and
 * ServiceInfoHandler call notifyDataSetChanged after their changes. getView shows each row's dname
 * and one of two fixed labels chosen by isBang().
 */
package com.galsanix.wealthdoctor.carelist.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CarePeopleInfo;

import java.util.ArrayList;
import java.util.List;

class ServiceInfoListAdapter extends ArrayAdapter<CarePeopleInfo> {
	final ServiceInfoActivity activity;
	Context context;
	int resource;
	List<CarePeopleInfo> objects;

	public ServiceInfoListAdapter(ServiceInfoActivity activity,
			Context context, int resource, List<CarePeopleInfo> objects) {
		super(context, resource);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// A null list gives a fresh empty one, which is what ServiceInfoActivity passes.
		this.objects = objects == null ? new ArrayList<CarePeopleInfo>() : objects;
	}

	@Override
	public void add(CarePeopleInfo object) {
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
	public CarePeopleInfo getItem(int index) {
		return objects.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ServiceInfoViewHolder holder = null;
		// New rows inflate resource and keep a ServiceInfoViewHolder in the tag, so recycled rows
		// skip the view lookups.
		if(convertView == null){
		    convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		    holder = new ServiceInfoViewHolder(activity);
		    holder.icon = (ImageView)convertView.findViewById(R.id.icon);
		    holder.txt_introduct = (TextView)convertView.findViewById(R.id.txt_introduct);
		    holder.youhui_tip = (TextView)convertView.findViewById(R.id.youhui_tip);
		    holder.txt_introductdesc = (TextView)convertView.findViewById(R.id.txt_introductdesc);
		    convertView.setTag(holder);
		}else{
		    holder = (ServiceInfoViewHolder)convertView.getTag();
		}
		
		CarePeopleInfo item = getItem(position);
		// youhui_tip is hidden on every row and txt_introductdesc is made visible each time,
		// because a recycled view keeps its earlier state.
		holder.youhui_tip.setVisibility(View.GONE);
		
		holder.txt_introductdesc.setVisibility(View.VISIBLE);
		// The label follows the row's current flag, which ServiceInfoHandler sets after a fetch.
		// For example, a row whose dname came back in the reply shows the first label.
		if (item.isBang()) {
			holder.txt_introductdesc.setText("已绑定");
		} else {
			holder.txt_introductdesc.setText("绑定服务");
		}
		
		holder.txt_introduct.setText(item.getDname());
		return convertView;
	}

}
