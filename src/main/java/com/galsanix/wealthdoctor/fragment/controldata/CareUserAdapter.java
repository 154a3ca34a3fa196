/*
 * Adapter over the activity's careUsers list that reads and writes the list it holds directly, not
 * through ArrayAdapter's own storage. getView fills each row with the nickname, username, an
 * avatar and an age, and gives its delete text a listener bound to the row's position. Avatars
 * come from the file whose name the activity saved under the person's uid, or else from built-in
 * icons.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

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

class CareUserAdapter extends ArrayAdapter<CareUser> {
	final CarePersonSelectedActivity activity;
	Context context;
	int resource;
	List<CareUser> objects;

	public CareUserAdapter(CarePersonSelectedActivity carePersonSelectedActivity,
			Context context, int resource, List<CareUser> objects) {
		super(context, resource, objects);
		activity = carePersonSelectedActivity;
		this.context = context;
		this.resource = resource;
		// A null list is replaced with an empty one, so the overrides below never need a null
		// check.
		this.objects = objects == null ? new ArrayList<CareUser>() : objects;
	}

	@Override
	public void add(CareUser object) {
		// Changes the list without notifying; callers must call notifyDataSetChanged themselves.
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
	public CareUser getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as a tag, so views are looked up only once
		// per inflated row.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(resource, parent, false);
			viewHolder = new ViewHolder(activity);
			viewHolder.icon = (ImageView) v
					.findViewById(R.id.im_carefirst_listview_icon);
			viewHolder.nickname = (TextView) v
					.findViewById(R.id.im_carefirst_listview_carename);
			viewHolder.username = (TextView) v
					.findViewById(R.id.im_carefirst_listview_username);
			viewHolder.age = (TextView) v
					.findViewById(R.id.im_carefirst_listview_carepwd);
			viewHolder.menuicon = (ImageView) v
					.findViewById(R.id.iv_menu_icon);
			viewHolder.textView_delete = (TextView) v
					.findViewById(R.id.tv_item_delete);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		CareUser careUser = objects.get(position);
		viewHolder.nickname.setText(careUser.getNickname());
		viewHolder.username.setText(careUser.getUsername());

		// The file name comes from the preference keyed by uid that the activity writes after
		// finding or downloading the avatar; initHeader returns null when that file does not
		// exist.
		String imagename = (String) SharedPreferencesUtil.getData(context,
				careUser.getUid(), "");
		String url = Constants.SDpath + imagename;

		Bitmap bitmap = activity.initHeader(url, context);
		if (bitmap != null) {
			viewHolder.icon.setImageBitmap(bitmap);
		} else {
			// Fallback icon choice comes from the preference <uid>careimagecode, defaulting to 1,
			// and is also stored in the global Constants.CAREIMAGE_CODE. Codes 0 to 8 pick fixed
			// icons, and any other value uses the default image.
			Constants.CAREIMAGE_CODE = (Integer) SharedPreferencesUtil.getData(
					context, careUser.getUid() + "careimagecode", 1);
			switch (Constants.CAREIMAGE_CODE) {
			case 0:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon147));
				break;
			case 1:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon171));
				break;
			case 2:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon172));
				break;
			case 3:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon173));
				break;
			case 4:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon174));
				break;
			case 5:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon175));
				break;
			case 6:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon176));
				break;
			case 7:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon177));
				break;
			case 8:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.icon178));
				break;
			default:
				viewHolder.icon.setImageBitmap(activity
						.addBitmap(R.drawable.doctorcarepeopleimage));
				break;
		}
		}
		// Age is the activity's year minus the first dash-separated part of born. An empty born
		// value still yields one element after split, and that case shows blank text instead.
		String[] str = careUser.getBorn().split("-");
		if (str.length >= 1) {
			if (!"".equals(careUser.getBorn())) {
				viewHolder.age.setText(activity.year
						- Integer.valueOf(str[0]).intValue() + "岁");
			} else {
				viewHolder.age.setText("");
			}
		}
		// A fresh listener is made on every bind so a recycled view always deletes the position it
		// currently shows.
		viewHolder.textView_delete.setOnClickListener(new DeleteCareOnClickListener(activity, position));
		return v;
	}
}
