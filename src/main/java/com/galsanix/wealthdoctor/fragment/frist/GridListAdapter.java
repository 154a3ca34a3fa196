package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.CBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkbox list for SexeventFragment; the CBoxInfo entries it is given carry the checked state.
 */
class GridListAdapter extends ArrayAdapter<CBoxInfo> {
    final SexeventFragment fragment;
    Context context;
    List<CBoxInfo> objects;
    int resource;

    public GridListAdapter(SexeventFragment fragment, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.fragment = fragment;
        this.context = context;
        this.resource = resource;
        // A null list becomes an empty list, so getView never dereferences null.
        this.objects = objects == null ? new ArrayList<CBoxInfo>() : objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        CheckBox cb = null;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            v = inflater.inflate(resource, parent, false);

            cb = (CheckBox) v.findViewById(R.id.cb);

            // The CheckBox is kept in the tag so recycled rows skip the findViewById lookup.
            v.setTag(cb);

        } else {

            v = convertView;

            cb = (CheckBox) v.getTag();
        }

        CBoxInfo info = objects.get(position);

        cb.setText(info.getContent());

        // Every row's checked state is set from its CBoxInfo because recycled rows keep the state
        // of the item they showed before. The row's earlier listener comes off first, so setting the
        // state reports to no other item.
        cb.setOnCheckedChangeListener(null);
        if (info.isChecked()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        // A new listener is attached on every bind so the callback gets this row's current
        // position.
        cb.setOnCheckedChangeListener(new GridCheckListener(fragment, position));

        return v;
    }
}
