/*
 * A questionnaire page for height. The face image is chosen from the stored "sex" preference. A
 * HeightChartView reports changes through a callback that updates the height label. Next saves the
 * chart's chosen height under "height" and opens WealthHistoryFragment.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.HeightChartView;

/**
 * @ClassName: HeightFragment 
 * @Description 填写身高的界面
 *
 */
public class HeightFragment extends Fragment implements View.OnClickListener{
	private QuestionnaireActivity mainActivity;
	private View parentView;
	private Button bnt_next;
	private Button bnt_pre;
	private ImageView img_usertip1;
	TextView height;
	private HeightChartView height_relative;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_height, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		height = (TextView) parentView.findViewById(R.id.height);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		img_usertip1 = (ImageView) parentView.findViewById(R.id.img_usertip1);
		// "0" shows the female image and "1" the male image. With any other value, including the
		// empty default, the layout's own image stays.
		String sex = (String) SharedPreferencesUtil.getData(mainActivity, "sex", "");
		if ("0".equals(sex)) {
			img_usertip1.setImageResource(R.drawable.img_femaleface_height);
		} else if ("1".equals(sex)) {
			img_usertip1.setImageResource(R.drawable.img_malefaceheight);
		}
		height_relative = (HeightChartView) parentView.findViewById(R.id.height_relative);
		height_relative.setHeightOnChangedListener(new HeightChartView.HeightOnChangedListener() {
			
			@Override
			public void onChanged(String notifyMsg) {
				// The label shows the text the chart sends and is only for display.
				height.setText(notifyMsg);
			}
		});
		
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// The saved value comes from the chart's getChooseheight, not from the label text, and
			// is turned into a string by concatenation.
			SharedPreferencesUtil.saveData(mainActivity, "height", height_relative.getChooseheight()+"");
			mainActivity.changeFragment(new WealthHistoryFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		default:
			break;
		}
	}
}
