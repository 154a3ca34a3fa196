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
 * One row per DiseaseItemInfo: its text, plus imageView1 shown only for the chosen item.
 */
class FindDiseaseItemStartDescActivity1ListViewAdapter extends
		ArrayAdapter<DiseaseItemInfo> {

	Context context;
	int resource;
	List<DiseaseItemInfo> objects;
	final FindDiseaseItemStartDescActivity1 activity;

	public FindDiseaseItemStartDescActivity1ListViewAdapter(
			FindDiseaseItemStartDescActivity1 activity, Context context,
			int resource, List<DiseaseItemInfo> objects) {
		super(context, resource, objects);
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		// The base class counts rows from the list passed to super, while getView indexes this
		// field. They match unless the list given was null.
		this.objects = objects != null ? objects
				: new ArrayList<DiseaseItemInfo>();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FindDiseaseItemStartDescActivity1ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(resource, parent, false);

			viewHolder = new FindDiseaseItemStartDescActivity1ViewHolder(
					activity);
			viewHolder.textView1 = (TextView) view.findViewById(R.id.textView1);
			viewHolder.imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);

			view.setTag(viewHolder);
		} else {
			// A recycled view carries its holder as a tag. Both text and visibility are reset
			// below, so no stale check mark survives recycling.
			viewHolder = (FindDiseaseItemStartDescActivity1ViewHolder) view
					.getTag();
		}

		DiseaseItemInfo diseaseItemInfo = objects.get(position);
	
		
		viewHolder.textView1.setText(diseaseItemInfo.getDisease());
		// INVISIBLE rather than GONE, so the image keeps its space and row text does not shift
		// when the choice moves.
		if (diseaseItemInfo.isIschoose()) {
			viewHolder.imageView1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imageView1.setVisibility(View.INVISIBLE);
		}
		return view;

	}

}
