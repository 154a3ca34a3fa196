/*
 * Collects the user's sex as one questionnaire step. Tapping the man or woman image shows that
 * option's check mark, hides the other and records 0 or 1. The next button stores the value in
 * shared preferences under "sex" and then switches the activity to WeightFragment.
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

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;

/**
 * 性别
 */
public class SexFragment extends Fragment implements OnClickListener {

	private View parentView;

	private Button bnt_next;

	private QuestionnaireActivity mainActivity;

	/**
	 * Starts at 0, so pressing next without tapping either image saves "0".
	 */
	private int sex = 0; // 1 为女 0为男

	private ImageView imageView_choose_man, imageView_choose_woman;

	private ImageView img_man;

	private ImageView img_woman;

	private Button bnt_pre;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.fragment_sex, null);
		// Requires the host to be QuestionnaireActivity; onClick uses it both to save preferences
		// and to call changeFragment.
		mainActivity = (QuestionnaireActivity) getActivity();

		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);

		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);

		img_man = (ImageView) parentView.findViewById(R.id.img_man);
		img_man.setOnClickListener(this);

		img_woman = (ImageView) parentView.findViewById(R.id.img_woman);
		img_woman.setOnClickListener(this);

		imageView_choose_man = (ImageView) parentView.findViewById(R.id.imageView_choose_man);
		imageView_choose_woman = (ImageView) parentView.findViewById(R.id.imageView_choose_woman);

		return parentView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bnt_next:
				// Saved as a string, "0" or "1"; SexeventRunnable later reads the "sex" key back
				// as a String when it sends all answers.
				SharedPreferencesUtil.saveData(mainActivity, "sex", sex + "");
				mainActivity.changeFragment(new WeightFragment());

				break;

			case R.id.bnt_pre:// 返回
				CommonUtil.onBack();
				break;

			case R.id.img_man:
				// Only the two check marks change visibility; the tapped images themselves stay as
				// they are.
				imageView_choose_woman.setVisibility(View.INVISIBLE);
				imageView_choose_man.setVisibility(View.VISIBLE);
				sex = 0;
				break;

			case R.id.img_woman:
				imageView_choose_man.setVisibility(View.INVISIBLE);
				imageView_choose_woman.setVisibility(View.VISIBLE);
				sex = 1;
				break;

			default:
				break;
		}

	}
}
