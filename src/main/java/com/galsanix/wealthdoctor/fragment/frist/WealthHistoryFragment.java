/*
 * Records which of twelve check boxes are ticked and saves them as one string under the "disease"
 * key before moving to FamilyFragment. The first box is exclusive: ticking it clears the other
 * eleven, and ticking any other clears it, so the saved value is either "1" or a comma list of the
 * other ticked box numbers. cboxs holds the boxes in layout order, so index i stands for checkbox
 * number i + 1.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WealthHistoryFragment extends Fragment implements OnClickListener,
		OnCheckedChangeListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private ListView listview;
	private List<CheckBox> cboxs = new ArrayList<CheckBox>();
	private CheckBox cbox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_wealthhistory, null);

		mainActivity = (QuestionnaireActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);

		// The list is a field, and onCreateView runs again whenever the view is rebuilt; without
		// clearing, stale boxes would stay at the front and index lookups would reach views no
		// longer shown.
		cboxs.clear();

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox1);
		cbox.setOnCheckedChangeListener(this);
		// Checked after the listener is attached, so it also runs the clear-others branch and
		// makes the first box the default answer.
		cbox.setChecked(true);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox2);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox3);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox4);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox5);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox6);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox7);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox8);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox9);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox10);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox11);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		cbox = (CheckBox) parentView.findViewById(R.id.checkbox12);
		cbox.setOnCheckedChangeListener(this);
		cboxs.add(cbox);

		return parentView;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			String diseasestr = "";
			if (!cboxs.get(0).isChecked()) {
				for (int i = 1; i < cboxs.size(); i++) {

					// Example: indices 2 and 4 ticked build "3,5," here, which the trim below
					// turns into "3,5"; with none ticked the empty string is saved.
					diseasestr = cboxs.get(i).isChecked() ? (diseasestr
							+ ((i + 1) + ",")) : diseasestr;
				}
				// 去掉末尾的逗号
				if (diseasestr.length() > 0)
					diseasestr = diseasestr.substring(0, diseasestr.length() - 1);
			} else {
				diseasestr = diseasestr + "" + "1";
			}

			SharedPreferencesUtil
					.saveData(mainActivity, "disease", diseasestr);
			mainActivity.changeFragment(new FamilyFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox1: {
			if (isChecked) {
				// Unchecking the others fires this listener again with isChecked false, which the
				// default branch ignores, so the updates do not loop.
				for (int i = 1; i < cboxs.size(); i++) {
					cboxs.get(i).setChecked(false);
				}
			}

		}
			break;
		default:
			if (isChecked) {
				cboxs.get(0).setChecked(false);
			}

			break;
		}
	}
}
