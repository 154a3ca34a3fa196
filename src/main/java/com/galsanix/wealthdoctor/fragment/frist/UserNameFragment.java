package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;

/**
 * Step with a single Next button that opens RelativeFragment (in QuestionnaireActivity). Nothing is read or saved
 * here.
 */
public class UserNameFragment extends Fragment implements OnClickListener {
	private View parentView;
	private MainActivity mainActivity;
	private Button bnt_next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_username, null);
		// The cast requires a MainActivity host; any other activity throws ClassCastException.
		mainActivity = (MainActivity) getActivity();

		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		return parentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// RelativeFragment needs its own host: QuestionnaireActivity shows it for from=1.
			startActivity(new Intent(mainActivity, QuestionnaireActivity.class).putExtra("from", 1));
			break;
		default:
			break;
		}
	}
}
