/*
 * Shows a list of relationship names loaded from a string array and lets the user pick one, either
 * from the in-page ListView or from a drop-down popup. It then hands the picked name back to the
 * hosting QuestionnaireActivity as its result. initUI fills one nameList that backs both the popup
 * and the list adapter. Both pick callbacks go through setName, so the label shows the last pick
 * from either source. Pressing the complete button finishes the activity with result code 1 and
 * puts the label text under "nickname".
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.adapter.AbstractSpinerAdapter.IOnItemSelectListener;
import com.galsanix.wealthdoctor.adapter.NormalSpinerAdapter;
import com.galsanix.wealthdoctor.carefirst.activity.QuestionnaireActivity;
import com.galsanix.wealthdoctor.util.CommonUtil;
import com.galsanix.wealthdoctor.window.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择称呼并返回给调用方
 */
public class RelativeFragment extends Fragment implements OnClickListener, OnItemClickListener, IOnItemSelectListener {

	private ListView mListView;

	private NormalSpinerAdapter mAdapter;

	private SpinerPopWindow mSpinerPopWindow;

	private View parentView;

	private RelativeLayout relative_down;

	private LinearLayout liearn_fragment;

	private TextView txt_selectname;

	private ImageView img_down;

	private Button bnt_next;

	private QuestionnaireActivity mainActivity;

	private List<String> nameList = new ArrayList<String>();

	private Button bnt_pre;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.fragment_relative, null);
		// The cast requires the fragment to be hosted by QuestionnaireActivity; onClick later uses
		// that reference to set the result and finish.
		mainActivity = (QuestionnaireActivity) getActivity();
		initUI();
		return parentView;
	}

	public void initUI() {

		relative_down = (RelativeLayout) parentView.findViewById(R.id.relative_down);
		relative_down.setOnClickListener(this);

		img_down = (ImageView) parentView.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);

		txt_selectname = (TextView) parentView.findViewById(R.id.txt_selectname);

		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_next.setText(R.string.complete);

		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);

		liearn_fragment = (LinearLayout) parentView.findViewById(R.id.liearn_fragment);

		String[] names = getResources().getStringArray(R.array.array_relativeNames);

		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}

		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		// Both the popup and the list start with index 0 as their selection; this only sets the
		// adapters' selection, and the label text is not changed until a pick.
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);

		mListView = (ListView) parentView.findViewById(R.id.list_item);
		mAdapter = new NormalSpinerAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		refreshData(nameList, 0);
	}

	/**
	 * Passes the data to the list adapter only when a list is given and the index is not -1;
	 * otherwise the list keeps what it already showed.
	 */
	public void refreshData(List<String> list, int selIndex) {
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.bnt_pre:// 返回
				CommonUtil.onBack();
				break;

			case R.id.bnt_next:
				// The activity's own launching intent is reused as the result intent, so the
				// caller gets its original extras plus "nickname".
				Intent intent = mainActivity.getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname", txt_selectname.getText().toString());
				intent.putExtras(bundle);
				mainActivity.setResult(1, intent);
				mainActivity.finish();
				break;

			default:
				break;
		}

	}

	private void showSpinWindow() {
		// The popup is made 40 pixels narrower than the container it drops below.
		mSpinerPopWindow.setWidth(liearn_fragment.getWidth() - 40);
		mSpinerPopWindow.showAsDropDown(liearn_fragment);
	}

	@Override
	public void onItemClick(int pos) {
		setName(pos);
	}

	private void setName(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			String value = nameList.get(pos);
			txt_selectname.setText(value);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		setName(pos);
	}

}
