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
  * A list adapter that fills one TextView per row and keeps each row's holder in the view tag.
  */
 class SelfHelpTestActivity$AllServiceAdapter extends ArrayAdapter<String> {

    final SelfHelpTestActivity outer;

    public SelfHelpTestActivity$AllServiceAdapter(final SelfHelpTestActivity activity, Context context, int resource,
            List objects) {
        super(context, resource, objects);
        outer = activity;
        this.context = context;
        this.resource = resource;
        // A null list becomes empty here, and getView reads this field rather than ArrayAdapter's
        // own list.
        this.objects = objects == null ? new ArrayList<String>() : objects;
    }

    Context context;

    int resource;

    List<String> objects;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfHelpTestActivity$ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new SelfHelpTestActivity$ViewHolder(outer);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder, so findViewById runs only once per row
            // view.
            holder = (SelfHelpTestActivity$ViewHolder) convertView.getTag();
        }

        holder.content.setText(objects.get(position));

        return convertView;
    }
}
