/*
 * Entry screen offering registration or login: Next swaps the host MainActivity to
 * RegiesterFragment and the login tip text swaps it to LoginFragment.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.login.LoginFragment;
import com.galsanix.wealthdoctor.fragment.login.RegiesterFragment;
import com.galsanix.wealthdoctor.util.EntityUtil;

public class TestFragment extends Fragment implements OnClickListener {
	private View parentView;
	private MainActivity mainActivity;
	private Button bnt_next;
	private TextView txt_tiplogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_test, null);
		// Writes this screen's name into the static EntityUtil.flagname each time its view is
		// created.
		EntityUtil.flagname = "TestFragment";
		// The host must be MainActivity, whose changeFragment performs both navigations in
		// onClick.
		mainActivity = (MainActivity) getActivity();

		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);

		txt_tiplogin = (TextView) parentView.findViewById(R.id.txt_tiplogin);
		txt_tiplogin.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			mainActivity.changeFragment(new RegiesterFragment());
			break;
		case R.id.txt_tiplogin:
			mainActivity.changeFragment(new LoginFragment());
			break;
		default:
			break;
		}
	}
}
