/*
 * Builds the home screen. onCreateView inflates the layout, records this screen in
 * EntityUtil.flagname, registers an alarm broadcast receiver on the host activity, resets the
 * host's four image and text views, and then wires the tiles and the image carousel. This fragment
 * is the single click listener for every tile and for the popup's confirm button, and each tile id
 * opens its own activity. The carousel's auto scrolling follows the lifecycle: it starts in
 * onResume and stops in onPause. The receiver registered on creation is unregistered from the same
 * activity in onDestroy.
 */
package com.galsanix.wealthdoctor.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsanix.wealthdoctor.MainActivity;
import com.galsanix.wealthdoctor.MedicalGuiActivity;
import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.call.activity.CallPhoneActivity;
import com.galsanix.wealthdoctor.disease.FindDiseaseActivity;
import com.galsanix.wealthdoctor.fragment.controldata.MasterDataActivity;
import com.galsanix.wealthdoctor.health.activity.HealthRemindActivity1;
import com.galsanix.wealthdoctor.transformer.AccordionTransformer;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.EntityUtil;
import com.galsanix.wealthdoctor.util.ScreenUtils;
import com.galsanix.wealthdoctor.view.MarqueeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/***
 * 主页面的类 (包含 疾病康向导  健康小闹钟 医药导报  电话护士)
 */
public class MainFragment extends Fragment implements View.OnClickListener {

	private View parentView;
	MainActivity mainActivity;
	private TextView textView_title;
	private Button confirmbutton;
	/**
	 * Created anew by every showPopDesc call and dismissed by the confirm case in onClick, so it
	 * stays null until the description text has been tapped once.
	 */
	private PopupWindow pw;
	private TextView txt_desctip;
	private TextView txt_line;
	/**
	 * Carousel fed with mImageList; its scrolling is started in onResume and stopped in onPause.
	 */
	private MarqueeImage marqueeImage;
	/**
	 * Holds the six carousel ImageViews in display order; initimgData fills it before it is handed
	 * to marqueeImage.
	 */
	private ArrayList<View> mImageList = new ArrayList<View>();
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	/**
	 * The reminders receiver, built with a reference to this fragment.
	 */
	private SarlarmRecevice sarlarmRecevice;
	/**
	 * Package-private so that SarlarmRecevice, a static nested class, can reach it through its
	 * fragment reference.
	 */
	TextView txttip;
	/**
	 * Collects the six clickable views in the order initUI wires them; the shown code only adds to
	 * it.
	 */
	private List<View> relativeList = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_main, null);
		mainActivity = (MainActivity) getActivity();
		EntityUtil.flagname = "MainFragment";
		// The receiver is registered before initUI runs, which is why its onReceive checks txttip
		// for null.
		sarlarmRecevice = new SarlarmRecevice(this);
		IntentFilter myIntenttFilter = new IntentFilter();
		myIntenttFilter.addAction("com.galsanix.wealth.salarm");
		// Registered on the activity rather than on the fragment, so onDestroy must unregister it
		// from the same mainActivity.
		mainActivity.registerReceiver(sarlarmRecevice, myIntenttFilter);
		// Must follow the mainActivity assignment above, since it reads that activity's image and
		// text views.
		initclickselect();
		initUI();
		return parentView;
	}

	// 初始化控件
	public void initUI() {
		textView_title = (TextView) parentView.findViewById(R.id.textView_title);
		textView_title.setText(Constants.getResouceString(mainActivity, R.string.home_page));
		txttip = (TextView) parentView.findViewById(R.id.txttip);
		View llyt11 = parentView.findViewById(R.id.llyt11);
		llyt11.setOnClickListener(this);
		relativeList.add(llyt11);
		View llyt12 = parentView.findViewById(R.id.llyt12);
		llyt12.setOnClickListener(this);
		relativeList.add(llyt12);
		View llyt21 = parentView.findViewById(R.id.llyt21);
		llyt21.setOnClickListener(this);
		relativeList.add(llyt21);
		View llyt22 = parentView.findViewById(R.id.llyt22);
		llyt22.setOnClickListener(this);
		relativeList.add(llyt22);
		View llyt3 = parentView.findViewById(R.id.llyt3);
		llyt3.setOnClickListener(this);
		relativeList.add(llyt3);
		View txt_popdesc = parentView.findViewById(R.id.txt_popdesc);
		txt_popdesc.setOnClickListener(this);
		relativeList.add(txt_popdesc);
		marqueeImage = (MarqueeImage) parentView.findViewById(R.id.marqueeImage);
		// initimagedata uses marqueeImage, so it runs only after the lookup above.
		initimagedata();
	}

	public void initimagedata() {
		initimgData();
		// The list must already hold the six views built by initimgData when it is given to the
		// carousel.
		marqueeImage.setData(mImageList);
		marqueeImage.setScrollerAnimation(new AccordionTransformer());
		marqueeImage.startAutoScroller();
	}

	/**
	 * Builds one full-size ImageView for each carousel drawable, loopview_t1 to loopview_t6. Each
	 * is stretched with FIT_XY to fill the carousel whatever its aspect ratio, and is appended to
	 * mImageList in that order.
	 */
	public void initimgData() {
		iv1 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv1.setLayoutParams(lp);
		iv1.setImageBitmap((getStreamBitmap(R.drawable.loopview_t1, mainActivity)));
		iv1.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv1);
		iv2 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv2.setLayoutParams(lp2);
		iv2.setImageBitmap((getStreamBitmap(R.drawable.loopview_t2, mainActivity)));
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv2);
		iv3 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv3.setLayoutParams(lp3);
		iv3.setImageBitmap((getStreamBitmap(R.drawable.loopview_t3, mainActivity)));
		iv3.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv3);
		iv4 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv4.setLayoutParams(lp4);
		iv4.setImageBitmap((getStreamBitmap(R.drawable.loopview_t4, mainActivity)));
		iv4.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv4);
		iv5 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv5.setLayoutParams(lp5);
		iv5.setImageBitmap((getStreamBitmap(R.drawable.loopview_t5, mainActivity)));
		iv5.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv5);
		iv6 = new ImageView(mainActivity);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		iv6.setLayoutParams(lp6);
		iv6.setImageBitmap((getStreamBitmap(R.drawable.loopview_t6, mainActivity)));
		iv6.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageList.add(iv6);
	}

	/**
	 * Decodes a resource straight from its raw stream with options chosen to cut memory use. A
	 * failure to close the stream is only printed, so the decoded bitmap is still returned.
	 */
	public Bitmap getStreamBitmap(int id, Context context) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888; a 720 by 360 image
		// thus takes 518,400 bytes instead of 1,036,800.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// Every tile and the popup's confirm button share this listener, so the branch is chosen
		// by view id alone.
		switch (v.getId()) {
		case R.id.llyt11:
			Intent mainIntent = new Intent(mainActivity, FindDiseaseActivity.class);
			startActivity(mainIntent);
			break;
		// 点击"医疗向导"
		case R.id.llyt12:
			Intent itn_medical = new Intent(mainActivity,MedicalGuiActivity.class);
			startActivity(itn_medical);
			break;

		case R.id.llyt21:
			Intent callPhoneIntent = new Intent(mainActivity,CallPhoneActivity.class);
			startActivity(callPhoneIntent);
			break;

		case R.id.llyt22:
			startActivity(new Intent(mainActivity, MasterDataActivity.class));
			break;

		case R.id.llyt3:
			// Hides the reminders badge that SarlarmRecevice shows, then opens the reminders
			// screen.
			txttip.setVisibility(View.GONE);
			Intent sarlarm = new Intent(mainActivity, HealthRemindActivity1.class);
			startActivity(sarlarm);
			break;

		// 点击弹出poup
		case R.id.txt_popdesc:
			showPopDesc(v);
			break;
		// 取消
		case R.id.confirm:
			// pw was set by showPopDesc, the only place that registers this listener on the
			// confirm button, so this case cannot run before pw exists.
			pw.dismiss();
			break;
		default:
			break;
		}

	}

	// 显示poup
	@SuppressWarnings("deprecation")
	public void showPopDesc(View v) {
		// Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
		// below rather than from the layout root.
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.layout_popup_4m, null);
		confirmbutton = (Button) view.findViewById(R.id.confirm);
		SpannableStringBuilder style = new SpannableStringBuilder(Constants.getResouceString(mainActivity,R.string.results_dispose_tip));
		// Colours characters 4 through 12 of the tip, because end index 13 is exclusive; the
		// string needs at least 13 characters or setSpan throws. EXCLUSIVE_EXCLUSIVE keeps the
		// span from spreading over text inserted at either edge.
		style.setSpan(new ForegroundColorSpan(Constants.getResouceColor(mainActivity, R.color.color_blue_dark)), 4, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		confirmbutton.setText(style);
		confirmbutton.setOnClickListener(this);
		// Sized to ScreenUtils' screen width and height and made focusable, so it takes touches
		// and keys until it is dismissed; the half-transparent background below dims the page
		// underneath.
		pw = new PopupWindow(view, ScreenUtils.getScreenWidth(mainActivity), ScreenUtils.getScreenHeight(mainActivity), true);
		ColorDrawable cd = new ColorDrawable(Constants.getResouceColor(mainActivity,R.color.theme_one_half_transparent_color));
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	public void onResume() {
		super.onResume();
		// Back in front (e.g. from the data centre, which wrote its own name), so that the back key
		// asks to exit again.
		EntityUtil.flagname = "MainFragment";
		// Restarts the carousel stopped in onPause; marqueeImage is set by then because
		// onCreateView runs before the first onResume.
		marqueeImage.startAutoScroller();
	}

	public void onPause() {
		super.onPause();
		marqueeImage.stopAutoScroller();
	}

	public void onDestroy() {
		super.onDestroy();
		// sarlarmRecevice is assigned in onCreateView; the check covers a fragment destroyed
		// before its view was created.
		if (sarlarmRecevice != null) {
			mainActivity.unregisterReceiver(sarlarmRecevice);
		}

	}

	/**
	 * Clears the selected state of MainActivity's four image views and turns its four text views
	 * gray, so none of them appears chosen while this page shows. It reads public fields of the
	 * host, so mainActivity must already be set.
	 */
	public void initclickselect() {
		mainActivity.imageView1.setSelected(false);
		mainActivity.imageView4.setSelected(false);
		mainActivity.imageView3.setSelected(false);
		mainActivity.imageView2.setSelected(false);
		mainActivity.textView4.setTextColor(getResources().getColor(R.color.color_gray));
		mainActivity.textView3.setTextColor(getResources().getColor(R.color.color_gray));
		mainActivity.textView2.setTextColor(getResources().getColor(R.color.color_gray));
		mainActivity.textView1.setTextColor(getResources().getColor(R.color.color_gray));
	}

	/**
	 * Receives the alarm service's "com.galsanix.wealth.salarm" broadcast and shows the reminders
	 * badge txttip, which tapping the reminders tile hides again.
	 */
	public static class SarlarmRecevice extends BroadcastReceiver {
		/**
		 * Fixed reference given at construction and used to reach txttip.
		 */
		final MainFragment fragment;

		public SarlarmRecevice(MainFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// txttip stays null until initUI runs, so a broadcast arriving before then is ignored.
			if (fragment.txttip != null) {
				fragment.txttip.setVisibility(View.VISIBLE);
			}
		}
	}
}
