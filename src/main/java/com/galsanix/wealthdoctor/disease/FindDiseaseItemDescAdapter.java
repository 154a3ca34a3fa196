package com.galsanix.wealthdoctor.disease;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the single-choice rows. Each row shows the disease text and a mark that is visible
 * only on chosen items.
 */
class FindDiseaseItemDescAdapter extends ArrayAdapter<DiseaseItemInfo> {
    final FindDiseaseItemDescActivity1 activity;
    Context context;
    int resource;
    List<DiseaseItemInfo> objects;


    public FindDiseaseItemDescAdapter(final FindDiseaseItemDescActivity1 activity, Context _context,
            int _resource, List<DiseaseItemInfo> _objects) {
        // The activity's list is handed to ArrayAdapter and also kept here. Choices the activity
        // changes in it show after notifyDataSetChanged.
        super(_context, _resource, _objects);

        this.activity=activity;
        // Assign the visible Context object and resource id for
        // the layout file from incoming method parameters.
        this.context = _context;
        this.resource = _resource;

        // Create a new ArrayList if one was not provided on construction.
        this.objects = (_objects == null) ? new ArrayList<DiseaseItemInfo>() : _objects;

    }

    
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        // Get the view for the current row, creating a new one
        // if necessary.
        FindDiseaseItemDescActivity1.ViewHolder holder;

        final View v;

        if (convertView == null) {
            // If convertView was null, this is a new row and we need to
            // inflate a new view from the XML layout definition.
            holder = activity.new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(this.context);
            v = inflater.inflate(this.resource, parent, false);

            holder.textView1 = (TextView) v.findViewById(R.id.textView1);
            holder.imageView1 = (ImageView) v.findViewById(R.id.imageView1);

            // The holder is kept as the tag so a recycled row can skip the view lookups.
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (FindDiseaseItemDescActivity1.ViewHolder) v.getTag();
        }

        // Get the disease item for the current row, and populate
        // it into the inflated view.
        DiseaseItemInfo currentDiseaseItem = this.objects.get(position);
        holder.textView1.setText(currentDiseaseItem.getDisease());
        if (currentDiseaseItem.isIschoose()) {
            holder.imageView1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space reserved, so the row layout stays
            // the same when the choice moves.
            holder.imageView1.setVisibility(View.INVISIBLE);
        }

        return v;
    }

}
