/*
 * Adapts ImageInfo rows for one of two screens, picked by which constructor was used. The unused
 * fragment field stays null, and getView sends work to getSugarView whenever sugarFragment is set.
 * Both screens use ImageViewHolder kept as the row's tag to reuse views. Each gives rows 0 to 2 a
 * fixed icon and unit text, then shows the item's username and tipname.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own list and overrides add, clear, getCount and getItem to use it, bypassing
 * ArrayAdapter's list. add does not notify, so callers must call notifyDataSetChanged.
 * Built for SugarCurrenrFragment, it fills that screen's rows and icons instead.
 */
class ImageInfoAdapter extends ArrayAdapter<ImageInfo> {
    private Context context;
    /**
     * Row layout, inflated for each new row in both branches.
     */
    private int textViewResourceId;
    private List<ImageInfo> objects;
    final BloodPressureCurrenrFragment fragment;
    /**
     * Exactly one of fragment and sugarFragment is non-null. getView tests sugarFragment to pick
     * the branch.
     */
    final SugarCurrenrFragment sugarFragment;

    public ImageInfoAdapter(BloodPressureCurrenrFragment fragment, Context context,
                            int textViewResourceId, List objects) {
        // The superclass receives the same list, but the overrides below read and write only
        // this.objects.
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
        this.sugarFragment = null;
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.objects = objects == null ? new ArrayList<ImageInfo>() : objects;

    }

	public ImageInfoAdapter(SugarCurrenrFragment sugarcurrentfragment,
			Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.fragment = null;
		sugarFragment = sugarcurrentfragment;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		// Reassigns the parameter, so a null argument still leaves this.objects with an empty
		// list, just as in the first constructor.
		if (objects == null)
			objects = new ArrayList<ImageInfo>();
		this.objects = objects;
	}

    @Override
    public void add(ImageInfo info) {
        objects.add(info);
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
        // Reads this adapter's own list, so a position outside it throws
        // IndexOutOfBoundsException.
        return objects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The sugar branch uses different view ids and icons, so its rows cannot be mixed with
        // blood-pressure rows.
        if (sugarFragment != null) {
            return getSugarView(position, convertView, parent);
        }
        ImageViewHolder holder;
        if (convertView == null) {
            // New rows are inflated from the host fragment's activity, so the fragment must be
            // attached when the list draws.
            convertView = fragment.getActivity().getLayoutInflater()
                    .inflate(textViewResourceId, null);
            holder = new ImageViewHolder(fragment);
            holder.careimage = (ImageView) convertView
                    .findViewById(R.id.careimage);
            holder.usernameview = (TextView) convertView
                    .findViewById(R.id.usernameview);
            holder.tipnameview = (TextView) convertView
                    .findViewById(R.id.tipnameview);
            holder.tipflag = (TextView) convertView
                    .findViewById(R.id.tipflag);
            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        ImageInfo item = getItem(position);
        // Only rows 0 to 2 get an icon and a unit. A row past index 2 that reuses a view keeps
        // whatever the view showed for its previous position.
        if (position == 0) {
            holder.careimage.setBackgroundResource(R.drawable.xuetianghuanbi);
            holder.tipflag.setText("%");
        } else if (position == 1) {
            holder.careimage.setBackgroundResource(R.drawable.quandoushuaixiang);
            holder.tipflag.setText("%");
        }else if (position == 2) {
            holder.careimage.setBackgroundResource(R.drawable.buliang);
            holder.tipflag.setText("步");
        }
        // These are set for every row, so unlike the icon and unit they never carry over from a
        // reused view.
        holder.usernameview.setText(item.getUsername());
        holder.tipnameview.setText(item.getTipname());

        return convertView;
    }

	private View getSugarView(int position, View convertView, ViewGroup parent) {
		// The local shadows the field fragment, which is null in this branch.
		final SugarCurrenrFragment fragment = sugarFragment;
		View v = convertView;
		ImageViewHolder holder;
		if (v == null) {
			LayoutInflater vi = fragment.getActivity()
					.getLayoutInflater();
			v = vi.inflate(textViewResourceId, null);
			// The holder takes the sugar fragment here, while the other branch gives it the
			// blood-pressure fragment.
			holder = new ImageViewHolder(fragment);
			holder.careimage = (ImageView) v
					.findViewById(R.id.image_currentsugar);
			holder.usernameview = (TextView) v
					.findViewById(R.id.textview_descname);
			holder.tipnameview = (TextView) v.findViewById(R.id.textview_tip);
			holder.tipflag = (TextView) v.findViewById(R.id.textview_tipflag);
			v.setTag(holder); // 这是重点
		} else {
			holder = (ImageViewHolder) v.getTag(); // 这是重点
		}
		ImageInfo ii = getItem(position);
		// Same row rule as the blood-pressure branch: icon and unit for rows 0 to 2 only, with
		// different icons.
		if (position == 0) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_currentsugar);
			holder.tipflag.setText("%");
		} else if (position == 1) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_sleepsugar);
			holder.tipflag.setText("%");
		} else if (position == 2) {
			holder.careimage.setBackgroundResource(R.drawable.monitor_sportssugar);
			holder.tipflag.setText("步");
		} else {

		}
		holder.usernameview.setText(ii.getUsername());
		holder.tipnameview.setText(ii.getTipname());

		return v;
	}
}
