package com.galsanix.wealthdoctor.fragment.frist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.window.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A questionnaire page for drinking habits. The options come from R.array.drink and are shown both
 * in an inline ListView and in a SpinerPopWindow. A pick from either one goes through setName,
 * which records the index, shows the text and hides the list. The arrow or its row toggles the
 * list's visibility. Next stores the 1-based index under "drink" and opens SexeventFragment.
 */
public class DrinkFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,IOnItemSelectListener {
	private QuestionnaireActivity mainActivity;
	private View parentView;
	private NormalSpinerAdapter mAdapter;
	private TextView txt_selectname;
	private ImageView img_down;
	private RelativeLayout relative_down;
	private LinearLayout liearn_listfragment;
	private LinearLayout liearn_fragment;
	private Button bnt_next;
	private Button bnt_pre;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * One list is shared by the popup window, the list adapter and setName, so indices from any of
	 * them refer to the same entries.
	 */
	private List<String> nameList = new ArrayList<String>();
	private ListView mListView;
	private DrinkSmokeAdapter adapter;
	/**
	 * A 0-based selected index. It defaults to 0, so pressing Next without a pick stores "1".
	 */
	private int position = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_drink, null);
		mainActivity = (QuestionnaireActivity) getActivity();
		//获取控件
		initUI();
		return parentView;
	}
	
	private void initUI() {
		//初始化控件
		relative_down = (RelativeLayout) parentView.findViewById(R.id.relative_down);
		relative_down.setOnClickListener(this);
		img_down = (ImageView) parentView.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		txt_selectname = (TextView) parentView.findViewById(R.id.txt_selectname);
		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);
		liearn_fragment = (LinearLayout) parentView.findViewById(R.id.liearn_drink);
		liearn_listfragment = (LinearLayout) parentView.findViewById(R.id.liearn_listfragment);
		//初始化是否喝酒的选项
		String[] stringArray = getResources().getStringArray(R.array.drink); 
		// Cleared before filling because the field outlives the view, and onCreateView may run
		// again on the same instance.
		nameList.clear();
		for (int i = 0; i < stringArray.length; i++) {
			nameList.add(stringArray[i]);
		}
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
		mListView = (ListView) parentView.findViewById(R.id.listview);
		adapter = new DrinkSmokeAdapter(this, mainActivity, R.layout.fragment_smokeitemlist, nameList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Passes the list on only when the list is non-null and itemID is not -1.
	 */
	public void refreshData(List<String> list, int itemID) {
		if (list != null && itemID != -1) {
			mAdapter.refreshData(list, itemID);
		}
	}
	
	private void showSpinWindow() {
		// The popup is made 40 pixels narrower than liearn_fragment and drops down below it.
		mSpinerPopWindow.setWidth(liearn_fragment.getWidth() - 40);
		mSpinerPopWindow.showAsDropDown(liearn_fragment);
	}

	/**
	 * Called for taps on rows of the inline list. Popup selections arrive through onItemClick(int)
	 * instead, and both paths end in setName.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		setName(pos);
	}
	
	@Override
	public void onItemClick(int pos) {
		setName(pos);
	}

	private void setName(int pos) {
		// The index is recorded before the range check, so Next saves whatever index arrived.
		position = pos;
		if (pos >= 0 && pos <= nameList.size()) {
			String value = nameList.get(pos);
			txt_selectname.setText(value);
			liearn_listfragment.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:
			// Stored as a 1-based string: index 0 becomes "1".
			SharedPreferencesUtil.saveData(mainActivity, "drink", ""+(position+1));
			mainActivity.changeFragment(new SexeventFragment());
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.relative_down:
		case R.id.img_down:
			// Switches only between INVISIBLE and VISIBLE. Any other visibility is left as it is.
			if (liearn_listfragment.getVisibility() == View.INVISIBLE) {
				liearn_listfragment.setVisibility(View.VISIBLE);
			} else if (liearn_listfragment.getVisibility() == View.VISIBLE) {
				liearn_listfragment.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
