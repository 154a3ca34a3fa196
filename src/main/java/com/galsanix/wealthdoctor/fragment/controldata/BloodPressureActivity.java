/*
 * Hosts three tabs, each shown as a fragment in fragment_container, with a blue underline that is
 * resized and shifted under the chosen tab. Tab clicks and the first three rows of a hidden
 * slide-in menu run the same steps. Those steps are guarded by currentIndex, so choosing the tab
 * already shown does nothing. currentIndex is saved across recreation and replayed once the views
 * are laid out. The exit controls, and an EXIT result for request 102, end the activity with EXIT
 * as its own result.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.controldata.interfaces.CarePersonSelectedOnclickListener;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.DensityUtils;
import com.galsanix.wealthdoctor.util.ShareUtil;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BloodPressureActivity extends FragmentActivity implements View.OnClickListener{
    private FragmentTransaction fragmentTransaction;
    /**
     * Index of the tab whose fragment is shown: 0, 1 or 2. While a restored tab waits to be
     * replayed it is briefly -1.
     */
    private int currentIndex = 0;
    private ViewGroup.LayoutParams line_lp;
    private TextView textView_xueya,textView_maibo,textView_jinqijianceqingkuang;
    private ImageView tiitleimg;
    private TextView blue_line;
    LinearLayout relayout_title;
    private TextView textView_title,img_right;
	/**
	 * Full screen width in pixels, given to the menu panel as its width when it opens.
	 */
	private int screen_WIDTH;
	private int screen_HEIGHT;
	/**
	 * Slide-in menu panel. It starts hidden and holds the title controls with the suffix 1 and the
	 * menu ListView.
	 */
	LinearLayout testList;
	TextView textView_title_exit,textView_zhongbiao;//返回
	Context context;
	private RelativeLayout relayout_title1;
	private TextView textView_title_exit1,textView_zhongbiao1;//返回//选择
	private ListView listView;
	private AllServiceAdapter adapter;
	/**
	 * Menu rows, filled in initData with the first four strings of a resource array.
	 */
	private List<String> listStr = new ArrayList<String>();
	private View relativeLayout_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.blood_pressure_activity);
        context = this;
        WindowManager windowManager =getWindowManager();
        screen_WIDTH = windowManager.getDefaultDisplay().getWidth();
        screen_HEIGHT = windowManager.getDefaultDisplay().getHeight();
        // This shared static is set before initUI and before any fragment is created, so code
        // built after this line sees the value 2.
        Constants.fragmenttype=2;
        initUI();
        // A new fragment is added on a fresh start.
        if (savedInstanceState == null) {
        	// Index 0 matches currentIndex's initial value, so no underline move is needed here.
        	changeFragment(new BloodPressureFragment());
        } else {
        	// On recreation the tab shown before is chosen again once laid out, which moves the
        	// underline and shows that tab's fragment anew.
        	final int index = savedInstanceState.getInt("currentIndex");
        	final TextView tab = index == 1 ? textView_maibo : index == 2 ? textView_jinqijianceqingkuang : textView_xueya;
        	// With -1, the `currentIndex != n` guard in onClick passes for every tab, including
        	// tab 0, so the saved tab really is shown again.
        	currentIndex = -1;
        	// onClick reads getMeasuredWidth and getLeft, which hold real values only after
        	// layout. Posting to the view delays the call until then.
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
        // Read back in onCreate. Any value other than 1 or 2 falls back to the first tab.
        outState.putInt("currentIndex", currentIndex);
    }
    private void initUI()
    {
    	// A missing uid only brings up a toast. The screen is still built, and the title keeps its
    	// layout text instead of the nickname.
    	String uid = (String)SharedPreferencesUtil.getData(this, "uid", "");
    	if(TextUtils.isEmpty(uid))
    	{
    		ToastUtil.showToast(R.string.toastmessage);
    	}
    	textView_title_exit=(TextView) findViewById(R.id.textView_title_exit);
    	textView_title_exit.setOnClickListener(this);
    	textView_zhongbiao=(TextView) findViewById(R.id.textView_zhongbiao);
    	textView_zhongbiao.setOnClickListener(this);
    	textView_zhongbiao.setText(getResources().getText(R.string.regist_wancheng));
    	
    	relayout_title=(LinearLayout) findViewById(R.id.relayout_title);
    	relayout_title.setOnClickListener(this);
    	img_right=(TextView) findViewById(R.id.img_right);
    	img_right.setOnClickListener(this);
    	tiitleimg=(ImageView) findViewById(R.id.tiitleimg);
    	tiitleimg.setBackgroundResource(R.drawable.icon_controldata);
    	
    	textView_xueya = (TextView) findViewById(R.id.textView_xueya);
    	textView_xueya.setOnClickListener(this);
    	textView_maibo = (TextView) findViewById(R.id.textView_maibo);
    	textView_maibo.setOnClickListener(this);
    	textView_jinqijianceqingkuang = (TextView) findViewById(R.id.textView_jinqijianceqingkuang);
    	textView_jinqijianceqingkuang.setOnClickListener(this);
    	blue_line = (TextView) findViewById(R.id.blue_line);
    	textView_title = (TextView) findViewById(R.id.textView_title);
    	if(!TextUtils.isEmpty(uid))
    		textView_title.setText((String)SharedPreferencesUtil.getData(context, "nickname", getResources().getString(R.string.iamword)));
    	// The listener is shared through getInstance, and each activity that runs this line
    	// overwrites its context. The last activity to be created is therefore the one it uses.
    	CarePersonSelectedOnclickListener onclickListener = CarePersonSelectedOnclickListener.getInstance();
    	onclickListener.context=this;
    	textView_title.setOnClickListener(onclickListener);

    	
    	testList = (LinearLayout) findViewById(R.id.relativeLayout1);
    	// The menu stays hidden until img_right opens it.
    	testList.setVisibility(View.GONE);
    	testList.setOnClickListener(this);
    	textView_title_exit1=(TextView) findViewById(R.id.textView_title_exit1);
    	textView_title_exit1.setOnClickListener(this);
    	textView_zhongbiao1=(TextView) findViewById(R.id.textView_zhongbiao1);
    	textView_zhongbiao1.setOnClickListener(this);
    	relayout_title1=(RelativeLayout) findViewById(R.id.relayout_title1);
    	relayout_title1.setOnClickListener(this);
    	listView=(ListView) findViewById(R.id.listView);
    	
    	relativeLayout_share=findViewById(R.id.relativeLayout_share);
    	View inflateViewWX=findViewById(R.id.inflateViewWX);
    	View inflateViewFriend=findViewById(R.id.inflateViewFriend);
    	relativeLayout_share.setOnClickListener(this);
    	inflateViewWX.setOnClickListener(this);
    	inflateViewFriend.setOnClickListener(this);
    	// Runs last because it needs listView, which is looked up just above.
    	initData();
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.relativeLayout_share:
			case R.id.inflateViewWX:
			case R.id.inflateViewFriend:
				// All three share views open the same popup, anchored at the view that was
				// clicked.
				ShareUtil.getInstance().showPopDesc(v,context);
				break;
			case R.id.img_right:
				// Opens the menu at full screen width and hides the main title controls; the
				// menu's own title controls or a row click bring them back.
				testList.setVisibility(View.VISIBLE);
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) testList.getLayoutParams();
				params.width=screen_WIDTH;
				testList.setLayoutParams(params);
				textView_title_exit.setVisibility(View.GONE);
		    	textView_zhongbiao.setVisibility(View.GONE);
		    	relayout_title.setVisibility(View.GONE);
		    	
				break;
			case R.id.textView_xueya:
				// The underline's laid-out position is under this first tab, so its translation
				// goes back to 0. For the other tabs the offset is measured from this tab's left
				// edge.
				if (currentIndex != 0) {
					line_lp = blue_line.getLayoutParams();
					// The underline is DensityUtils.dp2px(context, 6) pixels wider than the tab's
					// measured text view.
					line_lp.width = textView_xueya.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(0);
					currentIndex = 0;
					changeFragment(new BloodPressureFragment());
				}
				break;
			case R.id.textView_maibo:
				if (currentIndex != 1) {
					line_lp = blue_line.getLayoutParams();
					line_lp.width = textView_maibo.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					// Example: with textView_xueya at left 20 and textView_maibo at left 260, the
					// underline shifts 240 pixels to sit under the second tab.
					blue_line.setTranslationX(textView_maibo.getLeft()-textView_xueya.getLeft());
					currentIndex = 1;
					changeFragment(new BloodPressurePulseFragment());
				}
				break;
			case R.id.textView_jinqijianceqingkuang:
				if (currentIndex != 2) {
					line_lp = blue_line.getLayoutParams();
					line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft()-textView_xueya.getLeft());
					currentIndex = 2;
					changeFragment(new BloodPressureCurrenrFragment());
				}
				break;
			case R.id.textView_title_exit1:
			case R.id.textView_zhongbiao1:
			case R.id.relayout_title1:
				// Closes the menu but leaves its width at screen_WIDTH. The row-click path resets
				// the width to 0.
				testList.setVisibility(View.GONE);
				textView_title_exit.setVisibility(View.VISIBLE);
		    	textView_zhongbiao.setVisibility(View.VISIBLE);
		    	relayout_title.setVisibility(View.VISIBLE);
		    	
				break;
			case R.id.textView_title_exit:
			case R.id.textView_zhongbiao:
			case R.id.relayout_title:
				// Passes MasterDataActivity.EXIT back to the caller, so it can close as well.
				this.setResult(MasterDataActivity.EXIT, new Intent());
				finish();
				break;
			default:
				break;
		}
		
	}
	/**
	 * Replaces whatever fragment_container holds with a new instance under the tag "fragment".
	 * commit only schedules the swap, so it takes effect on a later main-loop pass.
	 */
	public void changeFragment(Fragment targetFragment) {

		fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragmentTransaction.replace(R.id.fragment_container, targetFragment,
				"fragment");

		fragmentTransaction.commit();

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){  

		 // Only an EXIT result for request 102 is handled. It is passed up the chain by closing
		 // this activity with the same result. Every other request or result is ignored.
		 switch(requestCode){

		        case 102:  

		            switch(resultCode){
		            case MasterDataActivity.EXIT:
		            	this.setResult(MasterDataActivity.EXIT, new Intent());
						finish();
		            	break;
		            }
		 }

	}
	private void initData() {
		String[] data = getResources().getStringArray(R.array.controldata_radiobuttom_menu);
		// Takes exactly four entries, so the array must hold at least four strings or this loop
		// throws ArrayIndexOutOfBoundsException.
		for(int i = 0;i<4;i++)
			listStr.add(data[i]);
		adapter = new AllServiceAdapter(this, context, R.layout.service_list_item, listStr);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this.new ServiceItemClickListener());
	}
	private final class ServiceItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long l) {
			// Rows 0 to 2 repeat the three tab cases in onClick step for step, so any change to a
			// tab must be made in both places.
			switch (position) {
			case 0:
				if (currentIndex != 0) {
					line_lp = blue_line.getLayoutParams();
					line_lp.width = textView_xueya.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(0);
					currentIndex = 0;
					changeFragment(new BloodPressureFragment());
				}
				break;
			case 1:
				if (currentIndex != 1) {
					line_lp = blue_line.getLayoutParams();
					line_lp.width = textView_maibo.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(textView_maibo.getLeft()-textView_xueya.getLeft());
					currentIndex = 1;
					changeFragment(new BloodPressurePulseFragment());
				}
				break;
			case 2:
				if (currentIndex != 2) {
					line_lp = blue_line.getLayoutParams();
					line_lp.width = textView_jinqijianceqingkuang.getMeasuredWidth()+DensityUtils.dp2px(context, 6);
					blue_line.setLayoutParams(line_lp);
					blue_line.setTranslationX(textView_jinqijianceqingkuang.getLeft()-textView_xueya.getLeft());
					currentIndex = 2;
					changeFragment(new BloodPressureCurrenrFragment());
				}
				break;
			// Row 3 changes nothing; it only falls through to the menu-closing code below.
			case 3:
				
				break;
			default:
				break;
			}
			// Runs for every row, including ones that change nothing. It hides the menu, sets its
			// width back to 0 and shows the main title controls again.
			testList.setVisibility(View.GONE);
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) testList.getLayoutParams();
			params.width=0;
			testList.setLayoutParams(params);
			textView_title_exit.setVisibility(View.VISIBLE);
	    	textView_zhongbiao.setVisibility(View.VISIBLE);
	    	relayout_title.setVisibility(View.VISIBLE);
		}
	}
}
