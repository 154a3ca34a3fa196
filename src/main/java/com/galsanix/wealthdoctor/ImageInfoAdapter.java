/*
 * Supplies a grid of cover images, each cell showing an ImageInfo's drawable plus a marker when
 * its chosen flag is set. Items live in the adapter's own list. add, clear, getCount and getItem
 * all use that list, so callers must call notifyDataSetChanged after changing it.
 */
package com.galsanix.wealthdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {
	final PhotoActivity activity;
	private List<ImageInfo> objects = null;
	private Context context;
	private int textViewResourceId;

	public ImageInfoAdapter(PhotoActivity activity, Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		// A null list becomes a new empty one, so add and getCount work when PhotoActivity passes
		// null.
		this.objects = objects == null ? new ArrayList<ImageInfo>() : objects;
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
	public ImageInfo getItem(int position) {
		return objects.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder viewHolder;
		if (vi == null) {
			LayoutInflater vil = activity.getLayoutInflater();
			// A view is inflated only when none is recycled; the holder stored as the tag saves
			// both lookups on reuse.
			vi = vil.inflate(textViewResourceId, null);
			viewHolder = new ViewHolder(activity);
			viewHolder.imageView = (ImageView) vi
					.findViewById(R.id.ico_imageView);
			viewHolder.chooseImageView = (ImageView) vi
					.findViewById(R.id.choose_imageView);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) vi.getTag();
		}
		ImageInfo item = getItem(position);
		viewHolder.imageView.setImageResource(item.getImageId());
		// 选中标记
		if (item.isChosen()) {
			viewHolder.chooseImageView.setVisibility(View.VISIBLE);
		} else {
			// This branch is needed because a recycled view may still show the marker of the item
			// it last held.
			viewHolder.chooseImageView.setVisibility(View.GONE);
		}

		return vi;
	}

}
