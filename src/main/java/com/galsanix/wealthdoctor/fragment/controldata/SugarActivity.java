/*
 * Hosts the blood-sugar screens. Two title tabs swap SugarFragment and SugarCurrenrFragment into
 * R.id.fragment_var, and a blue underline slides under the selected tab. The right-hand title
 * button shows a four-entry menu that hides the title and bottom bars. Menu entries 0, 1 and 3
 * start another activity with request code 102 and finish this one, while entry 2 just closes the
 * menu. The title-bar controls, and an EXIT result returned for request 102, finish this activity
 * with MasterDataActivity.EXIT as its result.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.controldata.interfaces.CarePersonSelectedOnclickListener;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ShareUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint's API-level check for calls such as setTranslationX used below.
 */
@SuppressLint("NewApi")
public class SugarActivity extends FragmentActivity implements OnClickListener {

	private Button button_share;

	private FragmentTransaction fragmentTransaction;
	/**
	 * 0 while the first tab is shown and 2 while the second is, so clicking the tab already shown
	 * does nothing.
	 */
	private int currentIndex = 0;// 当前下标
	private TextView textView_xuetang, textView_jinqijianceqingkuang,
			blue_line;
	private ViewGroup.LayoutParams line_lp;
	LinearLayout relayout_title;
	TextView textView_title_exit;
	TextView textView_zhongbiao;
	private TextView textView_zhongbiao1;
	Context context;
	View relativeLayout_bottom;
	LinearLayout testList;
	private RelativeLayout relayout_title1;
	private TextView textView_title_exit1;
	private TextView textView_title;
	private ImageView tiitleimg;
	private RelativeLayout relativeLayout_share;
	private TextView textView_share;
	private int screen_WIDTH;
	private int screen_HEIGHT;
	private TextView img_right;
	private ListView listView;
	private List<String> listStr = new ArrayList<String>();
	private AllServiceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		context=this;
		WindowManager wm = this.getWindowManager();
		// The width is kept so the menu can be stretched to the full screen width when it opens.
		screen_WIDTH = wm.getDefaultDisplay().getWidth();
		screen_HEIGHT = wm.getDefaultDisplay().getHeight();
		initUI();

		// After recreation, the fragment manager restores the fragment already in the container,
		// so a new one is added only on first creation.
		if (savedInstanceState == null) {// 判断内部的fragment对象
			changeFragment(new SugarFragment());
		}
	}

	/***
	 * 初始化控件
	 */
	@SuppressLint("NewApi") private void initUI() {
		// A missing login only shows a toast; the screen is still built and the title keeps its
		// layout text.
		String uid= (String) SharedPreferencesUtil.getData(this, "uid", "");
		if (TextUtils.isEmpty(uid)) {
			ToastUtil.showToast(R.string.please_to_login);
		}
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		relayout_title = (LinearLayout) findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right=(TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		
		textView_zhongbiao.setText(getResources().getText(R.string.gongnengliebiao));
		// 初始化控件
		textView_xuetang = (TextView) findViewById(R.id.textView_xuetang);
		textView_xuetang.setOnClickListener(this);
		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);
		blue_line = (TextView) findViewById(R.id.blue_line);

		tiitleimg = (ImageView) findViewById(R.id.tiitleimg);
		tiitleimg.setBackgroundResource(R.drawable.ic_member);
		textView_title = (TextView) findViewById(R.id.textView_title);

		if (!TextUtils.isEmpty(uid)) {// 账户存在时显示昵称，默认显示"我"
			// Shows the stored nickname, or the menu_me string when none is stored.
			textView_title.setText((String) SharedPreferencesUtil.getData(context, "nickname", getResources().getString(R.string.menu_me)));
		}
		// The listener is a shared singleton, and its context is overwritten here, so it points at
		// whichever activity ran initUI last.
		CarePersonSelectedOnclickListener carePersonSelectedOnclick = CarePersonSelectedOnclickListener.getInstance();
		carePersonSelectedOnclick.context = this;
		textView_title.setOnClickListener(carePersonSelectedOnclick);

		// 创建新控件
		testList = (LinearLayout) findViewById(R.id.testList);
		testList.setVisibility(View.GONE);
		testList.setOnClickListener(this);
		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);
		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_title1);
		textView_zhongbiao1.setOnClickListener(this);
		relayout_title1=(RelativeLayout) findViewById(R.id.relayout_title1);
		relayout_title1.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		relativeLayout_bottom = findViewById(R.id.relativeLayout_bottom);
		// 设置分享
		relativeLayout_share=(RelativeLayout) findViewById(R.id.relativeLayout_share);
		relativeLayout_share.setOnClickListener(this);
		button_share = (Button) findViewById(R.id.button_share);
		button_share.setOnClickListener(this);
		textView_share = (TextView) findViewById(R.id.textView_share);
		textView_share.setOnClickListener(this);
		
		initData();
	}

	private void initData() {
		String[] strings = getResources().getStringArray(R.array.listdata2);
		// Takes the first four entries of listdata2, whose positions match the branches in
		// onItemClick; an array shorter than four throws here.
		for (int i = 0; i < 4; i++) {
			listStr.add(strings[i]);
		}
		adapter = new AllServiceAdapter(this,context, R.layout.item_allservice,listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Each branch that opens another screen uses request code 102, which
				// onActivityResult checks, and then finishes this activity.
				if (position == 0) {
					intent.setClass(context, MasterDataActivity.class);
					startActivityForResult(intent,102);
					finish();
				}else if(position == 1){
					intent.setClass(context, BloodPressureActivity.class);
					startActivityForResult(intent,102);
					finish();
				}
				else if (position == 2) {
					testList.setVisibility(View.GONE);
					textView_title_exit.setVisibility(View.VISIBLE);
					textView_zhongbiao.setVisibility(View.VISIBLE);
					relayout_title.setVisibility(View.VISIBLE);
					relativeLayout_bottom.setVisibility(View.VISIBLE);
				}else if (position == 3) {
					intent.setClass(context, SelfHelpTestActivity.class);
					startActivityForResult(intent,102);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_xuetang:
			if (currentIndex != 0) {
				line_lp = blue_line.getLayoutParams();
				// The underline becomes the tab's measured width plus 6 dp, and translation 0 puts
				// it under the first tab; for example, a 120 px tab at density 2 gives 120 + 12 =
				// 132 px.
				line_lp.width = textView_xuetang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(0);

				currentIndex = 0;
				changeFragment(new SugarFragment());
			}
			break;
		case R.id.textView_jinqijianceqingkuang:
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				// The shift equals the gap between the two tabs' left edges; for example, left
				// edges 0 and 200 move the underline by 200 px.
				blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft() - textView_xuetang.getLeft());

				currentIndex = 2;
				changeFragment(new SugarCurrenrFragment());
			}
			break;
		case R.id.textView_share:
		case R.id.button_share:
		case R.id.relativeLayout_share:
			// All three share controls open the same share popup anchored to the clicked view.
			ShareUtil.getInstance().showPopDesc(v, context);
			break;
		case R.id.relayout_title:
		case R.id.textView_title_exit:
		case R.id.textView_zhongbiao:
			// The title controls hand EXIT back to the caller and close this screen.
			Intent intent = new Intent();
			this.setResult(MasterDataActivity.EXIT, intent);
			this.finish();
			break;
		case R.id.img_right:
			testList.setVisibility(View.VISIBLE);
			//设置显示效果
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) testList.getLayoutParams();
			layoutParams.width = screen_WIDTH;
			testList.setLayoutParams(layoutParams);
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);
			relayout_title.setVisibility(View.GONE);
			relativeLayout_bottom.setVisibility(View.GONE);
			break;
		case R.id.relayout_title1:
		case R.id.textView_title_exit1:
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			relativeLayout_bottom.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 碎片切换
	public void changeFragment(Fragment fragment) {
		// Every switch uses a new transaction whose replace removes whatever fragment is in
		// fragment_var; commit applies it asynchronously.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_var, fragment, "fragment");
		fragmentTransaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an EXIT result for request 102 is acted on; any other code or result is ignored.
		switch (requestCode) {
		case 102:
			switch (resultCode) {
			case MasterDataActivity.EXIT:
				Intent intent = new Intent();
				this.setResult(MasterDataActivity.EXIT, intent);
				this.finish();
				break;
			}
			break;
		}
	}

	/**
	 * Fills the menu list from item_allservice rows, reusing recycled rows through ViewHolder
	 * tags; a null list is replaced with an empty one for this.objects.
	 */
	class AllServiceAdapter extends ArrayAdapter<String> {
		int resource;
		Context context;
		List<String> objects;
		final SugarActivity activity;

		public AllServiceAdapter(SugarActivity activity,Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			this.activity=activity;
			this.context = context;
			this.resource = resource;
			this.objects = objects == null ? new ArrayList<String>() : objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is none to recycle; otherwise the holder
			// stored in the tag avoids another findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource,
						parent, false);
				viewHolder = new ViewHolder(activity);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.content.setText(objects.get(position));
			return convertView;
		}
	}

	/** Row view of the menu adapter above. */
	static class ViewHolder {
		final SugarActivity activity;
		TextView content;

		ViewHolder(SugarActivity activity) {
			this.activity = activity;
		}
	}
}
