package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows plain strings in the menu, one service_list_item row each, and reuses rows through a
 * ServiceViewHolder kept as the view's tag. Built without an activity (MasterDataActivity's
 * menu), it shows each string in the fragment_introduction TextView of the given row layout.
 */
class AllServiceAdapter extends ArrayAdapter<String> {
    final BloodPressureActivity activity;
    int resource;

    Context context;
    List<String> objects;
    public AllServiceAdapter(BloodPressureActivity activity, Context _context, int _resource, List _objects) {

        super(_context, _resource, _objects);

        this.activity = activity;
        this.context = _context;
        this.resource = _resource;
        // A null list becomes an empty one here, but the superclass got the original argument.
        // getView reads this field.
        this.objects = _objects == null ? new ArrayList<String>() : _objects;

    }

	public AllServiceAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.activity = null;
		this.resource = resource;
		// getView reads this field, so a null list gives an empty list here instead of failing on
		// access.
		this.objects = (objects != null) ? objects : new ArrayList<String>();
	}

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder viewHolder = null;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(resource, parent, false);

            viewHolder = new ServiceViewHolder(activity);
            viewHolder.content=(TextView)convertView.findViewById(activity != null ? R.id.service_item_title : R.id.fragment_introduction);
            convertView.setTag(viewHolder);

        } else {
            // Recycled rows already carry the holder set above, so the findViewById lookup is
            // skipped.
            viewHolder = (ServiceViewHolder) convertView.getTag();
        }
        viewHolder.content.setText(objects.get(position));
        return convertView;
    }
}
