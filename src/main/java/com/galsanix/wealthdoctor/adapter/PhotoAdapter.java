/*
 * Binds image file names from one directory into a grid and lets the user toggle each one as
 * selected. Selections are stored as full paths, directory plus "/" plus name, in a static list
 * shared by every PhotoAdapter, so picks persist across adapter instances.
 */
package com.galsanix.wealthdoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.view.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PhotoAdapter extends CommonAdapter<String> {
	String mDirPath;
	/**
	 * Each instance reads and writes this same list. Duplicates do not arise here because add runs
	 * only when contains is false.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	public PhotoAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper
				.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper
				.getView(R.id.id_item_select);

		// Bound views are reused, so the filter is cleared before the saved selection state is
		// applied below.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else
				// 未选择该图片
				{
					mSelectedImage.add(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
