/*
 * Lets the user pick a weight on a WeightChartView, mirroring each change in a text label; Next
 * saves the chart's chosen value under the "weight" key and moves to HeightFragment. The tip image
 * follows the stored "sex" preference.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.WeightChartView;

public class WeightFragment extends Fragment implements OnClickListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private WeightChartView weight_chi;
	private Button bnt_next, bnt_pre;
	TextView weight;
	private ImageView img_usertip1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.fragment_weight, null);

		mainActivity = (QuestionnaireActivity) getActivity();
		img_usertip1 = (ImageView) parentView.findViewById(R.id.img_usertip1);
		String sex = (String) SharedPreferencesUtil.getData(mainActivity,
				"sex", "");
		// "0" picks the male icon and "1" the female one; an empty or any other value leaves the
		// image set in the layout.
		if ("0".equals(sex))
			img_usertip1.setImageResource(R.drawable.icon_male);
		else if ("1".equals(sex))
			img_usertip1.setImageResource(R.drawable.icon_female);

		weight = (TextView) parentView.findViewById(R.id.weight);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		weight_chi = (WeightChartView) parentView
				.findViewById(R.id.weight_chi);
		// 刻度变化时更新体重显示
		weight_chi.setWeightOnChangedListener(new WeightChartView.WeightOnChangedListener() {
			@Override
			public void onChanged(int value) {
				weight.setText(value + "");
			}
		});
		return parentView;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// Saved as a string, for example a chosen value of 70 becomes "70".
			SharedPreferencesUtil.saveData(mainActivity, "weight",
					weight_chi.getChooseheight() + "");
			mainActivity.changeFragment(new HeightFragment());
			break;

		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		default:
			break;
		}
	}

}
