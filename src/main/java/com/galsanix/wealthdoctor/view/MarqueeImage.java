/*
 * A LinearLayout that inflates marquee_image, holding a ViewPager fed by MarqueeAdapter and a row
 * of indicator dots. setData gives the page views to the adapter and rebuilds the dots, and the
 * page listener records currentIndex and recolors the dots. For auto-scrolling, a Timer posts
 * message 1 to mHandler every 2000 ms, and the handler moves the pager one page on from
 * currentIndex. A touch down on the pager stops the timer and a touch up restarts it.
 * setScrollerTime swaps in a FixedSpeedScroller to set the page-change animation time.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.adapter.MarqueeAdapter;
import com.galsanix.wealthdoctor.transformer.ABaseTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeImage extends LinearLayout {
	ViewPager mViewPager;
	Handler mHandler;
	private Context mContext;
	ArrayList<View> mPageViewList = new ArrayList<View>();
	private MarqueeAdapter marqueeAdapter;
	ImageView[] mImageViews;
	private TextView[] textViews;
	private ImageView mImageView;
	private TextView textView;
	private ViewGroup indicatorViewGroup;
	private LayoutInflater mInflater;
	

	
	public MarqueeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	public MarqueeImage(Context context){
		super(context);
		init(context);
	}

	public Context getmContext() {
		return mContext;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The layout must be inflated before the findViewById calls. initHandle must run before
	 * startAutoScroller, because the timer task sends to mHandler.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.marquee_image, this);
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		indicatorViewGroup = (ViewGroup)findViewById(R.id.sliding_bar);
		mViewPager.setOnPageChangeListener(new pageChangeListener(this));
		// Returning false leaves the event to the ViewPager, so swiping still works.
		mViewPager.setOnTouchListener(new OnTouchListener() {
		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						stopAutoScroller();
					}else if (action == MotionEvent.ACTION_UP) {
						startAutoScroller();
					}
					return false;
				}
		});

		marqueeAdapter = new MarqueeAdapter();
		mViewPager.setAdapter(marqueeAdapter);
		
		initHandle();
	}
	
	public void setScrollerAnimation(ABaseTransformer transformer){
		mViewPager.setPageTransformer(true,transformer);
	}
	
	public boolean startAutoScroller(){
		return startTime();
	}
	
	/**
	 * Returns true only when a timer was running. Nulling it lets startTime create a fresh Timer,
	 * since a cancelled Timer cannot be scheduled again.
	 */
	public boolean stopAutoScroller(){
		boolean isStop = false;
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
			isStop = true;
		}
		return isStop;
	}
	
	public void initHandle(){
		// The no-argument Handler binds to the looper of the thread running init, so
		// setCurrentItem runs there and not on the Timer thread.
		mHandler = new Handler(){  
			  @Override  
			  public void handleMessage(Message msg) {  
			   switch (msg.what) {  
			   case 1:  
			    // Advances one page and wraps to 0 after the adapter's last page.
			    int count = mViewPager.getAdapter().getCount();  
			    // Example: with count 3 and currentIndex 2, position becomes 3, which is at least
			    // count, so the pager wraps to page 0.
			    int position = currentIndex;                                
			    position = position + 1;  
			    if (position >= count)  
			     position = 0;  
			    mViewPager.setCurrentItem(position);  
			    break;  
			   default:  
			    break;  
			   }  
			  }  
			 };  
	}
	
	private FixedSpeedScroller scroller = null;
	/**
	 * The first call installs the scroller, and later calls only change its time.
	 */
	public void setScrollerTime(int duration){
		try {
			if(scroller != null)
				scroller.setTime(duration);
			else{
				// replace the ViewPager's private scroller field via reflection
				Field field = ViewPager.class.getDeclaredField("mScroller");  
				field.setAccessible(true);  
				scroller = new FixedSpeedScroller(mViewPager.getContext(),new AccelerateInterpolator());  
				scroller.setTime(duration);
				field.set(mViewPager, scroller);  
			}
		} catch (Exception e) {  
		}
	}
	
	public void createNavBar(){
		// The dots of an earlier call are removed first, so each call shows one set.
		indicatorViewGroup.removeAllViews();
		// One dot per page in mPageViewList, with dot 0 highlighted. An empty list gives no dots.
		mImageViews = new ImageView[mPageViewList.size()];		
		for(int i = 0; i < mImageViews.length; i++){
			mImageView = new ImageView(mContext);
			// 20×20 pixel dots, each followed by an empty 20×20 TextView that acts as a spacer.
			mImageView.setLayoutParams(new LayoutParams(20,20));
			mImageView.setPadding(calculateDpToPx(60), 0, 30, 0);
			
			textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(20,20));
		
			if (i==0) {
				mImageView.setBackgroundResource(R.drawable.circle_cur);
			}else {
				mImageView.setBackgroundResource(R.drawable.circle);
				}
				mImageViews[i] = mImageView;
				indicatorViewGroup.addView(mImageViews[i]);
				indicatorViewGroup.addView(textView);
			}
	}
	
	private int calculateDpToPx(int dp){  
	    final float scale = getResources().getDisplayMetrics().density;  
	    // The +0.5f rounds before truncation. Example: 60 dp at density 2.625 gives 157.5 + 0.5 =
	    // 158 px.
	    return (int) (dp * scale + 0.5f);  
	}  
	
	public int currentIndex = 0;
	
	private Timer mTimer = null;
	/**
	 * The null check keeps a single timer. The first tick comes after 2000 ms and then every 2000
	 * ms.
	 */
	private boolean startTime(){
		if(mTimer == null){
			mTimer = new Timer();
			mTimer.schedule(new TimerTask()
	        {
	            @Override
	            public void run() {
	            	Message msg = new Message();
	            	msg.what = 1;
	            	mHandler.sendMessage(msg);
	            }
	        }, 2000, 2000);
		}
		return false;
	}
	
	public void setData(ArrayList<View> mPageViewLists){
		if(mPageViewLists != null){
			mPageViewList = mPageViewLists;
			marqueeAdapter.setData(mPageViewList);
			marqueeAdapter.notifyDataSetChanged();
			createNavBar();
		}
	}
	
	/**
	 * The list is the one passed to setData, held by reference, so the caller's list is emptied
	 * too.
	 */
	public void clearData(){
		if(this.mPageViewList != null){
			this.mPageViewList.clear();
		}
		this.mViewPager.removeAllViews();
	}

	static class pageChangeListener implements ViewPager.OnPageChangeListener {
	
		final MarqueeImage marqueeImage;
	
		pageChangeListener(MarqueeImage marqueeimage) {
			marqueeImage = marqueeimage;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Needs mImageViews from createNavBar, so setData must have run. Swipes also update
		 * currentIndex, which is where auto-scrolling continues from.
		 */
		public void onPageSelected(int position) {
			marqueeImage.currentIndex = position;
			for (int j = 0; j < marqueeImage.mImageViews.length; j++)
				if (j == position)
					marqueeImage.mImageViews[j].setBackgroundResource(R.drawable.lvdian_03);
				else
					marqueeImage.mImageViews[j].setBackgroundResource(R.drawable.baidian_05);

		}
	}
}
