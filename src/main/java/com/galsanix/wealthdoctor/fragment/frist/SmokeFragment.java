/*
 * Collects the smoking answer for the questionnaire: a type chosen from the smoke_type string
 * array, plus a pair of text fields whose panel depends on that choice. Taps in the list and picks
 * in the pop-up window both go to setName, which records the index in position, shows the matching
 * panel and closes the list. The header row and arrow open and shut the list through
 * dropDownState. On Next, only when smoke_index is 1, the choice and field values go to shared
 * preferences and the host switches to DrinkFragment.
 */
package com.galsanix.wealthdoctor.fragment.frist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class SmokeFragment extends Fragment implements OnClickListener,
		OnItemClickListener, IOnItemSelectListener {
	private View parentView;
	private QuestionnaireActivity mainActivity;
	private Button bnt_next, bnt_pre;
	private ListView mListView;
	private SmokeAdapter adapter;
	private NormalSpinerAdapter mAdapter;
	private RelativeLayout relative_down;
	private ImageView img_down;
	private TextView txt_selectname;
	private LinearLayout liearn_fragment;
	private LinearLayout liearn_listfragment, linear_smokedesc,
			linear_smokedesc1;
	/**
	 * Shared by the pop-up window and SmokeAdapter; initUI clears and refills it, so rebuilding
	 * the view does not duplicate the entries.
	 */
	private List<String> nameList = new ArrayList<String>();
	private EditText edit_smoketime1, edit_smoketime2, edit_startsmoketime,
			edit_smoketime;

	private SpinerPopWindow mSpinerPopWindow;

	/**
	 * Read from the fragment arguments; Next saves and advances only when this is 1, otherwise it
	 * does nothing.
	 */
	private int smoke_index; // 抽烟类型索引

	/**
	 * Last selected index, read by Next to decide which answers to save; starts at 0, so untouched
	 * input saves the first type.
	 */
	private int position = 0; // 点击位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an arguments bundle; Bundle.getInt returns 0 when the key is absent, which leaves
		// Next inactive.
		smoke_index = getArguments().getInt("smoke_index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_smoke, null);
		// The host must be QuestionnaireActivity, since Next calls its changeFragment.
		mainActivity = (QuestionnaireActivity) getActivity();
		initUI();
		return parentView;
	}

	// 初始化UI
	private void initUI() {
		relative_down = (RelativeLayout) parentView
				.findViewById(R.id.relative_down);
		relative_down.setOnClickListener(this);

		img_down = (ImageView) parentView.findViewById(R.id.img_down);
		img_down.setOnClickListener(this);

		txt_selectname = (TextView) parentView.findViewById(R.id.txt_selectname);

		bnt_next = (Button) parentView.findViewById(R.id.bnt_next);
		bnt_next.setOnClickListener(this);
		bnt_pre = (Button) parentView.findViewById(R.id.bnt_pre);
		bnt_pre.setOnClickListener(this);

		liearn_fragment = (LinearLayout) parentView
				.findViewById(R.id.liearn_fragment);
		liearn_listfragment = (LinearLayout) parentView
				.findViewById(R.id.liearn_listfragment);

		String[] strs = getResources().getStringArray(R.array.smoke_type);

		/*** 得到吸烟类型名称列表 **/
		if (nameList != null)
			nameList.clear();
		// Copies the resource array into the existing list object rather than replacing it, so the
		// adapter built below sees the same entries.
		for (int i = 0; i < strs.length; i++) {
			nameList.add(strs[i]);
		}

		// The pop-up starts with index 0 selected and reports picks through onItemClick(int),
		// which also ends in setName.
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);

		mListView = (ListView) parentView.findViewById(R.id.listview);

		adapter = new SmokeAdapter(mainActivity, R.layout.listitem,
				nameList);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		linear_smokedesc = (LinearLayout) parentView
				.findViewById(R.id.linear_smokedesc);
		edit_smoketime1 = (EditText) parentView
				.findViewById(R.id.edit_smoketime1);
		edit_smoketime2 = (EditText) parentView
				.findViewById(R.id.edit_smoketime2);

		linear_smokedesc1 = (LinearLayout) parentView
				.findViewById(R.id.linear_smokedesc1);
		edit_startsmoketime = (EditText) parentView
				.findViewById(R.id.edit_startsmoketime);
		edit_smoketime = (EditText) parentView.findViewById(R.id.edit_smoketime);
	}

	/**
	 * 刷新显示
	 * 
	 * @param list
	 * @param selIndex
	 */
	public void refreshData(List<String> list, int selIndex) {
		// A null list or an index of -1 is ignored.
		if (null != list && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	/**
	 * 0 means the type list is hidden, 1 means it is shown; setName resets it to 0 when it closes
	 * the list.
	 */
	private int dropDownState = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// List taps and pop-up picks both funnel into setName, so they update the same position
		// and panels.
		setName(pos);
	}

	@Override
	public void onItemClick(int pos) {
		setName(pos);
	}

	/**
	 * 下拉列表显示名字控制方法
	 * 
	 * @param pos
	 */
	private void setName(int pos) {

		position = pos;
		System.out.println("pos: " + pos);
		if (pos >= 0 && pos <= nameList.size()) {
			// Closing the list here keeps dropDownState in step, so the next header tap opens it
			// again.
			dropDownState = 0;
			liearn_listfragment.setVisibility(View.GONE);
			String value = nameList.get(pos);

			// Index 1 shows the panel holding edit_smoketime1 and edit_smoketime2, index 2 the one
			// holding edit_startsmoketime and edit_smoketime; any other index hides both.
			if (pos == 1) {
				linear_smokedesc.setVisibility(View.VISIBLE);
			} else if (pos == 2) {
				linear_smokedesc1.setVisibility(View.VISIBLE);
			} else {
				linear_smokedesc.setVisibility(View.GONE);
				linear_smokedesc1.setVisibility(View.GONE);
			}
			txt_selectname.setText(value);

		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnt_next:

			if (smoke_index == 1) {
				if (position == 0) { // 从不抽
					SharedPreferencesUtil
							.saveData(mainActivity, "smoke", "1");
				} else if (position == 1) {

					// An empty field falls back to its hint text, so a field the user never filled
					// saves the hint shown in it.
					String time = edit_smoketime1.getText().toString().trim();
					if (TextUtils.isEmpty(time))
						time = edit_smoketime1.getHint().toString().trim();

					String count = edit_smoketime2.getText().toString().trim();
					if (TextUtils.isEmpty(count))
						count = edit_smoketime2.getHint().toString().trim();

					// 戒烟处理
					SharedPreferencesUtil
							.saveData(mainActivity, "smoke", "2");
					SharedPreferencesUtil.saveData(mainActivity,
							"nosmoketime", time);
					SharedPreferencesUtil.saveData(mainActivity,
							"smokehistorycount", count);

				} else if (position == 2) {
					String time = edit_startsmoketime.getText().toString().trim();
					if (TextUtils.isEmpty(time))
						time = edit_startsmoketime.getHint().toString().trim();

					String count = edit_smoketime.getText().toString().trim();
					if (TextUtils.isEmpty(count))
						count = edit_smoketime.getHint().toString().trim();

					// 吸烟处理
					SharedPreferencesUtil
							.saveData(mainActivity, "smoke", "3");
					SharedPreferencesUtil.saveData(mainActivity,
							"startsmoketime", time);
					SharedPreferencesUtil.saveData(mainActivity, "smokecount",
							count);

				}
				// Reached for every position once smoke_index is 1, so the next step follows even
				// if no branch above matched.
				mainActivity.changeFragment(new DrinkFragment());
			}
			break;
		case R.id.bnt_pre:
			CommonUtil.onBack();
			break;
		case R.id.relative_down:
		case R.id.img_down:
			// 列表选择显示
			if (dropDownState == 0) {
				dropDownState = 1;
				linear_smokedesc.setVisibility(View.GONE);
				liearn_listfragment.setVisibility(View.VISIBLE);
				linear_smokedesc1.setVisibility(View.GONE);

			} else {
				dropDownState = 0;
				liearn_listfragment.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}

	/*** 重写适配器 ***/
	class SmokeAdapter extends ArrayAdapter<String> {
		Context context;
		int resource;
		List<String> objects;

		public SmokeAdapter(Context context, int resoutce, List<String> objects) {
			super(context, resoutce, objects);
			this.context = context;
			this.resource = resoutce;
			this.objects = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TextView tv;

			// A new row view caches its TextView in the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,
						parent, false);

				tv = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(tv);

			} else {
				tv = (TextView) convertView.getTag();
			}
			tv.setText(objects.get(position));

			return convertView;
		}
	}
}
