/*
 * Hosts four self-test tabs in one fragment container, with an underline under the chosen tab,
 * plus a title bar and a full-width menu overlay. currentIndex records the tab on show and guards
 * each tab click against reloading the same fragment. It is also saved, so a recreated activity
 * reselects that tab through onClick. The img_right button opens the overlay over the title and
 * bottom bar. Each overlay row either starts another screen and finishes this one, or closes the
 * overlay. The exit controls and an EXIT result for request 102 both end this activity with
 * MasterDataActivity.EXIT.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
 * 自助检测
 */
@SuppressLint("NewApi")
public class SelfHelpTestActivity extends FragmentActivity implements
		View.OnClickListener {

	Context context;
	/**
	 * Index into TABS of the tab on show. It starts at 0 because onCreate adds the blood-pressure
	 * fragment, and is set to -1 briefly during restore.
	 */
	private int currentIndex = 0;
	/** The tabs, in currentIndex order. */
	private static final int[] TABS = { R.id.textView_xueya, R.id.textView_xuetang, R.id.textView_maibo,
			R.id.textView_jinqijianceqingkuang };


	private TextView textView_xueya;
	private TextView textView_xuetang;
	private TextView textView_maibo;
	private TextView textView_jinqijianceqingkuang;
	// 底部蓝色线条
	private TextView blue_line;
	private ViewGroup.LayoutParams line_lp;
	private TextView textView_title;

	TextView textView_title_exit, textView_zhongbiao;
	private TextView textView_zhongbiao1, textView_title_exit1;
	private ImageView tiitleimg;
	LinearLayout testList;
	private RelativeLayout relayout_title1;
	private TextView img_right;
	private ListView listView;
	LinearLayout relayout_title;
	View relativeLayout_bottom;

	private FragmentTransaction fragmentTransaction;

	/** 存储屏幕的分辨率 */
	private int screen_WIDTH;
	private int screen_HEIGHT;

	private void initUI() {
		// Reads uid with an empty default. Without a uid a toast is shown but setup continues, and
		// the title keeps its layout text instead of the nickname.
		String uid = (String) SharedPreferencesUtil.getData(SelfHelpTestActivity.this,
				"uid", "");
		if (TextUtils.isEmpty(uid)) {
			 ToastUtil.showToast(com.galsanix.wealthdoctor.R.string.toast_content00);
		}
		textView_title_exit = (TextView) findViewById(com.galsanix.wealthdoctor.R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		textView_zhongbiao = (TextView) findViewById(com.galsanix.wealthdoctor.R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		textView_zhongbiao.setText(getResources().getText(com.galsanix.wealthdoctor.R.string.biaoti));
		relayout_title = (LinearLayout) findViewById(com.galsanix.wealthdoctor.R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		img_right = (TextView) findViewById(R.id.img_right);
		img_right.setOnClickListener(this);
		tiitleimg = (ImageView) findViewById(R.id.titleimg);
		tiitleimg.setBackgroundResource(R.drawable.bt_title_circle_historyapplication);
		textView_xueya = (TextView) findViewById(R.id.textView_xueya);
		textView_xueya.setOnClickListener(this);

		textView_xuetang = (TextView) findViewById(R.id.textView_xuetang);
		textView_xuetang.setOnClickListener(this);

		textView_maibo = (TextView) findViewById(R.id.textView_maibo);
		textView_maibo.setOnClickListener(this);

		textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
		textView_jinqijianceqingkuang.setOnClickListener(this);

		blue_line = (TextView) findViewById(R.id.blue_line);

		textView_title = (TextView) findViewById(R.id.textView_title);
		if(!TextUtils.isEmpty(uid)){
			textView_title.setText((String)SharedPreferencesUtil.getData(context, "nickname", getResources().getString(R.string.nickname)));
		}
		// The shared listener is given this activity as its context before it is attached to the
		// title.
		CarePersonSelectedOnclickListener.getInstance().context = this;
		textView_title.setOnClickListener(CarePersonSelectedOnclickListener
				.getInstance());	
		
		testList = (LinearLayout) findViewById(R.id.testList);
		// The menu overlay starts hidden; img_right shows it.
		testList.setVisibility(View.GONE);
		testList.setOnClickListener(this);
		textView_title_exit1 = (TextView) findViewById(R.id.textView_title_exit1);
		textView_title_exit1.setOnClickListener(this);
		textView_zhongbiao1 = (TextView) findViewById(R.id.textView_zhongbiao1);
		textView_zhongbiao1.setOnClickListener(this);
		relayout_title1 = (RelativeLayout) findViewById(R.id.relayout_title1);
		relayout_title1.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		relativeLayout_bottom = findViewById(R.id.relayout_bottom);

		View tab_yunxing_lichen= findViewById(R.id.tab_yunxing_lichen);
		View tab_yunxing_jilu= findViewById(R.id.tab_yunxing_jilu);
		View tab_yunxing_pinggu= findViewById(R.id.tab_yunxing_pinggu);
		tab_yunxing_lichen.setOnClickListener(this);
		tab_yunxing_jilu.setOnClickListener(this);
		tab_yunxing_pinggu.setOnClickListener( this);
		// Runs last because it fills listView, which is found above.
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_self_help_test);
		this.context = this;
		
		WindowManager wm = getWindowManager();
		// The screen width is kept for sizing the menu overlay in onClick.
		screen_WIDTH = wm.getDefaultDisplay().getWidth();
		screen_HEIGHT = wm.getDefaultDisplay().getHeight();

		initUI();
		// A new fragment is added on a fresh start. On recreation the tab shown before is chosen
		// again once laid out, which moves the underline and shows that tab's fragment anew.
		if (savedInstanceState == null) {
			changeFragment(new SelfBloodPressureFragment());
		} else {
			final View tab = findViewById(TABS[savedInstanceState.getInt("currentIndex")]);
			// -1 matches no tab, so the posted onClick passes that tab's currentIndex guard. For
			// example, a saved 2 selects textView_maibo and runs its branch in full.
			currentIndex = -1;
			tab.post(new Runnable() {
				public void run() {
					onClick(tab);
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can look it up in TABS on recreation.
		outState.putInt("currentIndex", currentIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_xueya:// 点击血压项
		{

			// Tapping the tab already shown does nothing, so its fragment is not replaced.
			if (currentIndex != 0) {
				line_lp = blue_line.getLayoutParams();
				// The underline is the tab's measured width plus 6 dp. Its offset is 0 because
				// this is the first tab.
				line_lp.width = textView_xueya.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(0);
				currentIndex = 0;
				changeFragment(new SelfBloodPressureFragment());
			}

		}
			break;
		case R.id.textView_xuetang:// 点击血糖项
		{
			if (currentIndex != 1) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_xuetang.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				// The offset is measured from the first tab's left edge. For example, lefts of 0
				// and 180 px move the underline 180 px.
				blue_line.setTranslationX(textView_xuetang.getLeft()
						-textView_xueya.getLeft());
				currentIndex = 1;
				changeFragment(new SelfSugarFragment());
			}
		}
			break;
		case R.id.textView_maibo:// 点击脉搏血氧
		{
			if (currentIndex != 2) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_maibo.getMeasuredWidth()+ DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_maibo.getLeft()
						-textView_xueya.getLeft());
				currentIndex = 2;
				changeFragment(new BloodPressurePulseFragment());
			}
		}
			break;
		case R.id.textView_jinqijianceqingkuang:// 点击今期监测情况
		{
			if (currentIndex != 3) {
				line_lp = blue_line.getLayoutParams();
				line_lp.width = textView_jinqijianceqingkuang
						.getMeasuredWidth() + DensityUtils.dp2px(context, 6);
				blue_line.setLayoutParams(line_lp);
				blue_line.setTranslationX(textView_jinqijianceqingkuang
						.getLeft()- textView_xueya.getLeft());
				currentIndex = 3;
				changeFragment(new SelfBloodPressureCurrenrFragment());
			}
		}
			break;
		// Closes the menu overlay and restores the title and bottom bar, undoing the img_right
		// case.
		case R.id.textView_title_exit1:
		case R.id.relayout_title1:
			testList.setVisibility(View.GONE);
			textView_title_exit.setVisibility(View.VISIBLE);
			textView_zhongbiao.setVisibility(View.VISIBLE);
			relayout_title.setVisibility(View.VISIBLE);
			relativeLayout_bottom.setVisibility(View.VISIBLE);
			break;
		case R.id.textView_title_exit:
		case R.id.relayout_title:
		case R.id.textView_zhongbiao:
			// All three title controls end this screen with EXIT for the caller to act on.
			setResult(MasterDataActivity.EXIT, new Intent());
			finish();
			break;
		case R.id.img_right:// 控制区
			testList.setVisibility(View.VISIBLE);
			// Stretches the overlay to the screen width read in onCreate.
			RelativeLayout.LayoutParams line_lp1 = (RelativeLayout.LayoutParams) testList.getLayoutParams();
			line_lp1.width = screen_WIDTH;
			testList.setLayoutParams(line_lp1);
			textView_title_exit.setVisibility(View.GONE);
			textView_zhongbiao.setVisibility(View.GONE);
			relayout_title.setVisibility(View.GONE);
			relativeLayout_bottom.setVisibility(View.GONE);
			break;
		case R.id.tab_yunxing_lichen:
		case R.id.tab_yunxing_jilu:
		case R.id.tab_yunxing_pinggu:
			// Each of the three bottom tabs only shows ShareUtil's popup, anchored at the tapped
			// view.
			ShareUtil.getInstance().showPopDesc(v, context);
			break;
		default:
			break;
		}

	}

	public void changeFragment(Fragment fragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment sits in frgemot. commit is asynchronous, so the new
		// fragment appears on a later main-thread pass.
		fragmentTransaction.replace(R.id.frgemot, fragment, "fragment");
		fragmentTransaction.commit();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 102 is the code MenuItemClickListener starts screens with. An EXIT result is
		// passed on, and this activity finishes.
		case 102:
			switch (resultCode) {
			case MasterDataActivity.EXIT:
				Intent intent = new Intent();
				setResult(MasterDataActivity.EXIT, intent);
				finish();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}



	 // 自助检测目录
	    private AllServiceAdapter adapter;
	    private List<String> listStr = new ArrayList<>();

	    private void initData() {
	        // Only the first four entries are used, matching positions 0 to 3 in
	        // MenuItemClickListener. The array must hold at least four, or this throws
	        // ArrayIndexOutOfBoundsException.
	        String[] strs = getResources().getStringArray(R.array.listself);
	        for (int i = 0; i < 4; i++) {
	            listStr.add(strs[i]);
	        }
	        adapter = new AllServiceAdapter(SelfHelpTestActivity.this, context, R.layout.item_allserviceactivity,
	                listStr);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new MenuItemClickListener(this));

	    }

	/**
	 * Rows 0 to 2 start MasterDataActivity, BloodPressureActivity and SugarActivity, each with
	 * request 102, and this activity finishes at once. Row 3 only closes the overlay, as
	 * textView_title_exit1 does.
	 */
	static class MenuItemClickListener implements AdapterView.OnItemClickListener {

		final SelfHelpTestActivity outer;

		MenuItemClickListener(final SelfHelpTestActivity activity) {
			super();
			outer = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			Intent it = new Intent();
			if (i == 0) {
				it.setClass(outer.context, MasterDataActivity.class);
				outer.startActivityForResult(it, 102);
				outer.finish();
			} else if (i == 1) {
				it.setClass(outer.context, BloodPressureActivity.class);
				outer.startActivityForResult(it, 102);
				outer.finish();
			} else if (i == 2) {
				it.setClass(outer.context, SugarActivity.class);
				outer.startActivityForResult(it, 102);
				outer.finish();
			} else if (i == 3) {
				outer.testList.setVisibility(View.GONE);
				outer.textView_title_exit.setVisibility(View.VISIBLE);
				outer.textView_zhongbiao.setVisibility(View.VISIBLE);
				outer.relayout_title.setVisibility(View.VISIBLE);
				outer.relativeLayout_bottom.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Binds each menu string into the content TextView of item_allserviceactivity. A null list is
	 * replaced by an empty one for getView.
	 */
	static class AllServiceAdapter extends ArrayAdapter<String> {

		final SelfHelpTestActivity outer;

		public AllServiceAdapter(final SelfHelpTestActivity activity, Context context, int resource,
				List objects) {
			super(context, resource, objects);
			outer = activity;
			this.context = context;
			this.resource = resource;
			this.objects = objects == null ? new ArrayList<String>() : objects;
		}

		Context context;

		int resource;

		List<String> objects;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and tagged with a ViewHolder. Recycled rows reuse the tagged
			// holder and skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(resource, parent, false);
				holder = new ViewHolder(outer);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.content.setText(objects.get(position));

			return convertView;
		}
	}

	/**
	 * Row view of SelfHelpTestActivity's menu (AllServiceAdapter).
	 */
	static class ViewHolder {
		final SelfHelpTestActivity owner;
		TextView content;

		ViewHolder(SelfHelpTestActivity owner) {
			this.owner = owner;
		}
	}
}
