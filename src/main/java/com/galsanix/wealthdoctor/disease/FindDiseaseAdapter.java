/*
 * Feeds the category ListView from a private list of strings instead of ArrayAdapter's own
 * storage. add, clear, getCount and getItem all go to that list. getView inflates a row once,
 * caches its views in FindDiseaseActivity.ViewHolder and reuses them when the ListView hands back
 * a recycled row.
 */
package com.galsanix.wealthdoctor.disease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

class FindDiseaseAdapter extends ArrayAdapter<String> {
    /**
     * Needed because ViewHolder is an inner class of FindDiseaseActivity, so a holder can only be
     * made through an enclosing instance.
     */
    final FindDiseaseActivity activity;

    private List<String> objects;

    private Context context;
    private int resource;

    public FindDiseaseAdapter( final FindDiseaseActivity activity, Context context, int resource,
            List objects ) {
        // The superclass gets no list, so its internal storage stays empty and the overrides below
        // must keep serving the private list.
        super(context, resource);

        this.activity = activity;

        this.context = context;
        this.resource = resource;

        this.objects = (objects == null) ? new ArrayList<String>() : objects;

    }

    /**
     * Does not notify the ListView. Callers call notifyDataSetChanged after adding, as
     * FindDiseaseActivity.initdata does.
     */
    public void add( String object ) {
        objects.add(object);
    }

    public void clear() {
        objects.clear();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem( int i ) {
        return objects.get(i);
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        FindDiseaseActivity.ViewHolder holder;

        final View v;

        if (convertView == null) {
            holder = activity.new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(resource, parent, false);

            holder.relative1 = (RelativeLayout) v.findViewById(R.id.relative1);
            holder.imageView1 = (ImageView) v.findViewById(R.id.imageView1);
            holder.textView_txt = (TextView) v.findViewById(R.id.textView_txt);
            holder.textView2 = (TextView) v.findViewById(R.id.textView2);

            v.setTag(holder);

        } else {
            v = convertView;
            holder = (FindDiseaseActivity.ViewHolder) v.getTag();
        }

        String str = getItem(position);

        // Only rows 0 and 1 receive an icon here, matching the two categories the activity's click
        // handler starts.
        if (position == 0) {
            holder.imageView1.setImageResource(R.drawable.irc_sleep);
        } else if (position == 1) {
            holder.imageView1.setImageResource(R.drawable.irc_shoushang);
        }

        // Concatenating with an empty string shows a null entry as the text null instead of
        // throwing.
        holder.textView_txt.setText("" + str);

        return v;
    }

}
