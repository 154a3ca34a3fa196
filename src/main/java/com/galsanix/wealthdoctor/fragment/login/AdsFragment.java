/*
 * Shows the advertisement layout with one button. A tap on that button asks the hosting
 * MainActivity to swap this screen for a new MainFragment, so the activity owns all navigation.
 */
package com.galsanix.wealthdoctor.fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.main.MainFragment;

public class AdsFragment extends Fragment implements OnClickListener {
	private View parentView;
	private Button bnt_next;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_advertisement, null);
		// The cast assumes the host is MainActivity; any other host throws ClassCastException
		// here.
		mainActivity = (MainActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.button_IKnow);
		bnt_next.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_IKnow:
			// A new MainFragment is built on every tap.
			mainActivity.changeFragment(new MainFragment());
			break;
		}

	}
}
