/*
 * Turns the fragment's careUsers list into list rows. It keeps the same list the fragment fills,
 * and its clear, add, getCount and getItem overrides all work on that list, so the fragment's
 * in-place changes appear after notifyDataSetChanged. Each row shows nickname, real name, age and
 * an icon: the downloaded file when one exists, otherwise a built-in picture chosen by a stored
 * code. Each row's delete view gets a listener bound to its position.
 */
package com.galsanix.wealthdoctor.fragment.care;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CareUser;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

class CareUserAdapter extends ArrayAdapter<CareUser>{
	final CareFragment fragment;
	Context context;
	int resource;
	List<CareUser> objects;

	public CareUserAdapter(CareFragment fragment, Context context, int resource,
			List<CareUser> objects) {
		super(context, resource, objects);
		this.fragment = fragment;
		this.context = context;
		this.resource = resource;
		// A null list is replaced by an empty one; otherwise the caller's list is kept by
		// reference, not copied.
		this.objects = null == objects ? new ArrayList<CareUser>() : objects;
	}

	@Override
	public void clear() {
		objects.clear();
	}
	
	@Override
	public void add(CareUser object) {
		objects.add(object);
	}
	
	@Override
	public int getCount() {
		return this.objects.size();
	}

	@Override
	public CareUser getItem(int position) {
		return this.objects.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CareFragment.ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(resource,
					parent, false);
			// ViewHolder and DeleteCareOnClickListener are inner classes of CareFragment, so they
			// are created through the fragment instance.
			viewHolder = fragment.new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.icon);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.age = (TextView) convertView
				.findViewById(R.id.age);
			viewHolder.menuicon = (ImageView) convertView.findViewById(R.id.menuicon);
			viewHolder.textView_delete =  (TextView) convertView.findViewById(R.id.delete_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CareFragment.ViewHolder) convertView.getTag();
		}

		CareUser careUser = objects.get(position);
		viewHolder.nickname.setText(careUser.getNickname());
		viewHolder.username.setText(careUser.getUsername());

    //后面是用户标识
	String filename = Constants.SDpath+ (String) SharedPreferencesUtil.getData(context,careUser.getUid(), "");
	 // UrlThread stores each downloaded icon's file name under the user's uid, so prefixing
	 // Constants.SDpath rebuilds the path it wrote to; initHeader returns null when that file does
	 // not exist.
	 Bitmap header =fragment.initHeader(filename, context);
	 if(header != null){
		 
		 viewHolder.icon.setImageBitmap(header);
	 }else{	
		 // The stored code defaults to 1, so a user without one gets care_icon2. Codes 0 to 8 pick
		 // care_icon1 to care_icon9 and any other value picks the default head icon; the code is
		 // also left in Constants.CAREIMAGE_CODE.
		 Constants.CAREIMAGE_CODE = (int) SharedPreferencesUtil.getData(context, careUser.getUid()+"careimagecode", 1);
			switch (Constants.CAREIMAGE_CODE) {
			case 0:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon1));
				break;
			case 1:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon2));
				break;
			case 2:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon3));
				break;
			case 3:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon4));
				break;
			case 4:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon5));
				break;
			case 5:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon6));
				break;
			case 6:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon7));
				break;
			case 7:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon8));
				break;
			case 8:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.care_icon9));
				break;
			default:
				viewHolder.icon.setImageBitmap(fragment.addBitmap(R.drawable.main_default_headicon));
				break;
			}
		 
	 }
	 // Age is year minus the first dash-separated part of born; an empty born skips the age, and a
	 // non-numeric first part makes Integer.valueOf throw.
	 String[] bornParts = careUser.getBorn().split("-");
	 if(bornParts.length >= 1 && !"".equals(careUser.getBorn())){

		viewHolder.age.setText((fragment.year - Integer.valueOf(bornParts[0]))+ "岁");
	 }
		// A new listener is set on every bind because a recycled row view can show a different
		// position.
		viewHolder.textView_delete.setOnClickListener(fragment.new DeleteCareOnClickListener(position));
		
	 return convertView;
	}
}
