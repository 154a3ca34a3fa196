/*
 * Shows a single guide screen whose next button asks the host MainActivity to replace this
 * fragment with a new MainFragment. onCreateView inflates the layout, keeps the host cast to
 * MainActivity and registers this fragment as the button's click listener, which onClick relies
 * on.
 */
package com.galsanix.wealthdoctor.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;

public class GuangGaoFragment extends Fragment implements View.OnClickListener{
	private View parentView;
	private MainActivity mainActivity;
	private Button bnt_next;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_guide, null);
		// The cast assumes a MainActivity host; any other host throws ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		return parentView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			mainActivity.changeFragment(new MainFragment());
			break;

		default:
			break;
		}
	}
	
}
