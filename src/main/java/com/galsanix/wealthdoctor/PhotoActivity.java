/*
 * Shows nine built-in cover images in a grid and returns the one the user picked. onCreate reads
 * the "type" and "puid" extras. initView then wires the title buttons and the grid, and initdata
 * fills the adapter with the first cover chosen. The picked position is held in clickpoint. The
 * right title button saves it to Constants.IMAGE_CODE and to preference keys chosen by type, then
 * finishes with result 100. The exit button finishes with RESULT_CANCELED.
 */
package com.galsanix.wealthdoctor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.adapter.PhotoAdapter;
import com.galsanix.wealthdoctor.entity.ImageFloder;
import com.galsanix.wealthdoctor.entity.ImageInfo;
import com.galsanix.wealthdoctor.util.Constants;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.ListImageDirPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoActivity extends Activity implements View.OnClickListener {
	/**
	 * 存储文件夹中的图片数量
	 */
	private int mPicsSize;
	/**
	 * 图片数量最多的文件夹
	 */
	private File mImgDir;
	/**
	 * 所有的图片
	 */
	private List<String> mImgs;

	private GridView mGirdView;
	private PhotoAdapter mAdapter;

	/**
	 * 扫描拿到所有的图片文件夹
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	private RelativeLayout mBottomLy;

	private TextView mChooseDir;
	private TextView mImageCount;
	private HashSet<String> mDirPaths = new HashSet<String>();
	private int mScreenHeight;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	private TextView textView_title, textView_right, textView_title_exit;
	private String type;
	private String puid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		// type selects which preference keys onClick writes: "mineinfo", "careinfo" or
		// "addcareinfo". Any other value saves only Constants.IMAGE_CODE.
		type = getIntent().getStringExtra("type");
		try {
			// puid is read only by the "careinfo" branch of onClick, where it forms the preference
			// keys.
			puid = getIntent().getStringExtra("puid");
		} catch (Exception e) {
			puid = null;
		}
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText(R.string.systemphoto);
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setOnClickListener(this);

		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

		// Passing null makes the adapter build its own empty list, which initdata then fills.
		iamgeAdapter = new ImageInfoAdapter(PhotoActivity.this, this,
				R.layout.article_chooser_ico_item, null);
		mGirdView.setAdapter(iamgeAdapter);
		mGirdView.setOnItemClickListener(new ItemClickListener(this));
		initdata();
	}

	public void initdata() {
		// Array order sets grid order: entry i becomes adapter position i.
		int image[] = { R.drawable.image_cover_01, R.drawable.image_cover_02,
				R.drawable.image_cover_03, R.drawable.image_cover_04,
				R.drawable.image_cover_05, R.drawable.image_cover_06,
				R.drawable.image_cover_07, R.drawable.image_cover_08,
				R.drawable.image_cover_09 };
		for (int i = 0; i < image.length; i++) {
			ImageInfo info = new ImageInfo();
			info.setImageId(image[i]);
			// 默认选中第一张
			if (i == 0) {
				info.setChosen(true);
			} else {
				info.setChosen(false);
			}
			// add does not refresh the grid, so the single notifyDataSetChanged after the loop
			// redraws all nine cells at once.
			iamgeAdapter.add(info);
		}
		iamgeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.textView_right:
			String fileName = "intelligentdoctorimage_"
					+ (String) SharedPreferencesUtil.getData(PhotoActivity.this,
							"loginname", "");

			// Stores the selected position in a static field, so it outlives this activity.
			Constants.IMAGE_CODE = clickpoint;
			if (type.equals("mineinfo")) {
				// The camera-image key is emptied as the cover code is saved; careinfo and
				// addcareinfo do the same with their own keys.
				SharedPreferencesUtil.saveData(PhotoActivity.this,
						"user_cameraHead", "");
				SharedPreferencesUtil.saveData(PhotoActivity.this,
						"mineimagecode", clickpoint);
			} else if (type.equals("careinfo")) {
				// For careinfo both keys come from puid: the bare puid key is emptied and puid +
				// "careimagecode" holds the position, so puid "p1" writes "p1careimagecode".
				SharedPreferencesUtil.saveData(PhotoActivity.this, puid, "");
				SharedPreferencesUtil.saveData(PhotoActivity.this, puid
						+ "careimagecode", clickpoint);
			} else if (type.equals("addcareinfo")) {
				SharedPreferencesUtil.saveData(PhotoActivity.this,
						"default_puid_camera", "");
				SharedPreferencesUtil.saveData(PhotoActivity.this,
						"addcareimagecode", clickpoint);
			}
			intent = new Intent();
			intent.putExtra("nickname", 23);
			// Result code 100 tells the caller a cover was chosen; the exit button returns
			// RESULT_CANCELED instead.
			setResult(100, intent);
			finish();
			break;
		case R.id.textView_title_exit:
			// Cancel leaves every preference and Constants.IMAGE_CODE unchanged.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	ImageInfoAdapter iamgeAdapter;

	int totalCount = 0;
	ProgressDialog mProgressDialog;

	// 当前选中的图片位置
	int clickpoint = 0;

	private Handler mHandler = new PhotoHandler(this);

}
