/*
 * Last questionnaire step. It shows options from a string array as a grid of check boxes, turns
 * the checked ones into a code string saved under "sexevent", shows a progress dialog and starts a
 * background thread running SexeventRunnable, which passes the stored answers to a web service
 * call. That runnable writes sexResult and text into this fragment and posts UIRunnable to
 * handler, which dismisses pd and calls showPopDesc to display text. The popup's stop button comes
 * back to onClick, which opens WealthDealWayActivity and passes sexResult along.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.carelist.activity.WealthDealWayActivity;
import com.galsanix.wealthdoctor.entity.CBoxInfo;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 性事件
 */
public class SexeventFragment extends Fragment implements OnClickListener {

	private View parentView;

	private Button bnt_next;

	private Button bnt_pre;

	private GridView grid;

	QuestionnaireActivity mainActivity;

	GridListAdapter adapter;

	/**
	 * Handed to the grid adapter as its list, so onClick reads the checked flags from the same
	 * CBoxInfo objects the adapter binds.
	 */
	List<CBoxInfo> listStr = new ArrayList<CBoxInfo>();

	/**
	 * These package-visible fields are shared with SexeventRunnable, which writes them on a
	 * background thread, and with PopDescRunnable, which reads them later on the handler.
	 */
	MyProgressDialog pd = null;

	Handler handler = new Handler();

	String sexResult;

	Runnable UIRunnable = new PopDescRunnable(this);

	String text;

	Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainActivity = (QuestionnaireActivity) getActivity();
		parentView = inflater.inflate(R.layout.fragment_sexevent, null);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);

		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		grid = (GridView) parentView.findViewById(R.id.grid);
		intiGrid();
		return parentView;
	}

	private void intiGrid() {
		String[] gridStr = getResources().getStringArray(R.array.select_rb_sexevent);
		listStr.clear();
		for (int i = 0; i < gridStr.length; i++) {
			CBoxInfo cinfo = new CBoxInfo();

			// The last option starts checked, so the default answer is that last choice.
			if (i == gridStr.length - 1) {
				cinfo.setChecked(true);
			} else {
				cinfo.setChecked(false);
			}

			cinfo.setContent(gridStr[i]);
			listStr.add(cinfo);
		}
		adapter = new GridListAdapter(this, mainActivity, R.layout.activity_answer_grid, listStr);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bnt_next:

				String select = "";
				// When the last option is unchecked, each other checked option adds its 1-based
				// position: options 1 and 3 checked give "1,3," and then "1,3" once the trailing
				// comma is cut, and nothing checked saves an empty string. When the last option is
				// checked, the others are ignored and "1" is saved.
				if (!listStr.get(listStr.size() - 1).isChecked()) {
					for (int i = 0; i < listStr.size() - 1; i++) {
						if (listStr.get(i).isChecked()) {
							select = select + (i + 1) + ",";
						}
					}
					select = select.isEmpty() ? select : select.substring(0, select.length() - 1);
				} else {
					select = select + "1";
				}

				SharedPreferencesUtil.saveData(mainActivity, "sexevent", select);

				pd = new MyProgressDialog(mainActivity);
				pd.show();

				new Thread(new SexeventRunnable(this)).start();

				break;

			case R.id.bnt_pre:// 返回
				CommonUtil.onBack();
				break;

			case R.id.textView_stop:
				dialog.dismiss();
				Intent intent = new Intent(mainActivity, WealthDealWayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("from", 1);
				bundle.putString("PUID", (String) SharedPreferencesUtil.getData(mainActivity, "uid", "uid"));
				if (!TextUtils.isEmpty(sexResult)) {
					bundle.putString("quest_json", sexResult);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	public void showPopDesc() {
		dialog = new Dialog(mainActivity, R.style.froyo_dialog);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.activity_questionnaire_popmenu, null);
		Button textView_stop = (Button) view.findViewById(R.id.textView_stop);

		TextView textView_desc = (TextView) view.findViewById(R.id.textView_desc);
		textView_desc.setText(text);

		textView_stop.setOnClickListener(this);
		window.setContentView(view);

		dialog.show();
	}

}
