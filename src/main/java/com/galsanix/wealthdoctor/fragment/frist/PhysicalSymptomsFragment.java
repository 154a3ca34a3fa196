/*
 * A questionnaire page for physical symptoms, drawn as a grid of check boxes built from
 * R.array.stateofillness. Only the first entry starts checked. Each row's ItemCheckListener sends
 * toggles to GridCheckListener.check with this fragment's listStr and adapter. Next encodes the
 * checked items under "healthcheck" and opens SmokeFragment with a "smoke_index" argument of 1.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.entity.CBoxInfo;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhysicalSymptomsFragment 
 * @Description 身体症状界面
 *
 */
public class PhysicalSymptomsFragment extends Fragment implements View.OnClickListener {
	private QuestionnaireActivity mainActivity;
	private View parentView;
	private GridView grid;
	private Button bnt_next;
	private Button bnt_pre;
	
	/**
	 * The same list object the adapter shows. ItemCheckListener reaches it and the adapter through
	 * package access.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();
	PhysicalSymptomsGridListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_physical, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView) parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}
	
	private void intiGrid() {
		String[] stringArray = getResources().getStringArray(R.array.stateofillness); 
		listStr.clear();
		for (int i = 0; i < stringArray.length; i++) {
			CBoxInfo itemCBoxInfo = new CBoxInfo();
			// The default state has only item 0 checked.
			if (i == 0) {
				itemCBoxInfo.setChecked(true);
			} else {
				itemCBoxInfo.setChecked(false);
			}
			itemCBoxInfo.setContent(stringArray[i]);
			listStr.add(itemCBoxInfo);
		}
		adapter = new PhysicalSymptomsGridListAdapter(this, mainActivity, R.layout.grid_item, listStr);
		grid.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			String temstr = "";
			String temstrr = "";
			// If item 0 is checked, "1" is saved and the others are ignored. Otherwise the saved
			// value is the 1-based numbers of the checked items joined by commas: indices 2 and 5
			// give "3,6". With nothing checked it is the empty string.
			if (listStr.get(0).isChecked()) {
				temstr = temstr + "" + "1";
				temstrr = temstr;
			} else {
				for (int i = 1; i < listStr.size(); i++) {
					if (listStr.get(i).isChecked()) {
						temstr = temstr + (i + 1) + ",";
					}
				}
				// Drops the trailing comma, for example "3,6," becomes "3,6".
				temstrr = temstr.isEmpty() ? temstr : temstr.substring(0, temstr.length() - 1);
			}
			SharedPreferencesUtil.saveData(mainActivity, "healthcheck", temstrr);
			
			SmokeFragment smoke = new SmokeFragment();
			Bundle bundle = new Bundle();
			// SmokeFragment receives smoke_index 1 as its argument on this path.
			bundle.putInt("smoke_index", 1);
			smoke.setArguments(bundle);
			mainActivity.changeFragment(smoke);
			
		break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		default:
			break;
		}
	}

	/**
	 * PhysicalSymptomsFragment's grid boxes: keeps listStr in step; item 0 ("none") is exclusive.
	 */
	static class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
		final PhysicalSymptomsFragment fragment;
		/**
		 * The grid row this listener was created for in the adapter's getView.
		 */
		final int position;

		ItemCheckListener(PhysicalSymptomsFragment fragment, int position) {
			this.fragment = fragment;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Passes this fragment's list and adapter, the index 0, the row position, the box and
			// its new state.
			GridCheckListener.check(fragment.listStr, fragment.adapter, 0, position, buttonView, isChecked);
		}
	}
}
