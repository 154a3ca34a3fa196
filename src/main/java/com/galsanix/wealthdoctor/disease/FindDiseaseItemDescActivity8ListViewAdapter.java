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
 * Shows each DiseaseItemInfo as a text row plus a check image that is visible only when
 * isIschoose() is true.
 */
class FindDiseaseItemDescActivity8ListViewAdapter extends
		ArrayAdapter<DiseaseItemInfo> {

	Context context;
	int resource;
	List<DiseaseItemInfo> objects;
	final FindDiseaseItemDescActivity8 activity;
	
	public FindDiseaseItemDescActivity8ListViewAdapter(FindDiseaseItemDescActivity8 activity, Context context, int resource,
			List<DiseaseItemInfo> objects) {
		super(context, resource, objects);
		this.activity=activity;
		this.context = context;
		this.resource = resource;
		// getView reads rows from this field, while the base class counts rows from the list given
		// to super. Both are the same list whenever it is not null.
		this.objects = objects != null ? objects : new ArrayList<DiseaseItemInfo>();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FindDiseaseItemDescActivity8ViewHolder viewHolder=null;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(resource,parent, false);

			viewHolder = new FindDiseaseItemDescActivity8ViewHolder(activity);
			viewHolder.textView1=(TextView) view.findViewById(R.id.textView1);
			viewHolder.imageView1=(ImageView) view.findViewById(R.id.imageView1);
		
					
			view.setTag(viewHolder);
		}else {
			// Recycled rows reuse the tagged holder, so every call must set both the text and the
			// image visibility.
			viewHolder=(FindDiseaseItemDescActivity8ViewHolder) view.getTag();
		}
		
		DiseaseItemInfo diseaseItemInfo=objects.get(position);
		viewHolder.textView1.setText(diseaseItemInfo.getDisease());
		if (diseaseItemInfo.isIschoose()) {
			viewHolder.imageView1.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the image's space, unlike GONE, so checked and unchecked rows keep
			// the same layout.
			viewHolder.imageView1.setVisibility(View.INVISIBLE);
		}
		return view;

	}
			
}
