/*
 * Shows the line_test layout and gives the chart view the exact pixel size of its RelativeLayout
 * container. onCreate finds both views and registers a pre-draw listener on the container's view
 * tree. The listener runs once the container has been measured and laid out, copies the
 * container's width and height into the chart's layout params, then removes itself. initUI sets up
 * the title bar, whose exit button ends the activity through onClick.
 */
package com.galsanix.wealthdoctor.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.LineViewTest;

public class LineTestActivity extends Activity implements View.OnClickListener {
	com.galsanix.wealthdoctor.drawline.LineViewTest lineView;
	private Context context;
	Handler handler = new Handler(){
		
	};
	RelativeLayout quxian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_test);
		context = this;
		lineView = (LineViewTest) findViewById(R.id.chart_find_pregnancy);
		quxian = (RelativeLayout) findViewById(R.id.quxian);
		// The listener is kept in a field so onPreDraw can unregister exactly this listener, from
		// the observer the view has by then (the one taken here dies when the view is attached).
		vto = quxian.getViewTreeObserver();
		lineObserverListener = new LineObserverListener();
		vto.addOnPreDrawListener(lineObserverListener);
	}

	private EditText curpasswdEt,newpasswdEt1,newpasswdEt2;
	private Button submitBt;
	private LineObserverListener lineObserverListener;
	private ViewTreeObserver vto;
	private TextView textView_title,textView_title_exit;
	
	/**
	 * Must run after setContentView, because it looks the title-bar views up in the layout that
	 * call inflated.
	 */
	public void initUI(){
		textView_title_exit = ((TextView)findViewById(R.id.textView_title_exit));
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = ((TextView)findViewById(R.id.textView_title));
		textView_title.setText(R.string.zxingscan);
	}
	@Override
	public void onClick(View v) {
		// Only the exit text view, which gets this listener in initUI, is handled; clicks on any
		// other view id do nothing.
		switch (v.getId()) {
		case R.id.textView_title_exit:
			finish();
			break;
		default:
			break;
		}
	}

	// Once the container is laid out, sizes the line view to fill it.
	private class LineObserverListener implements OnPreDrawListener {
		@Override
		public boolean onPreDraw() {
			// vto is assigned in onCreate before the listener is added, so this branch runs;
			// returning true lets the current draw go ahead, and setLayoutParams asks for a new
			// layout at the new size.
			if (vto != null) {
				int width = quxian.getWidth();
				int height = quxian.getHeight();
				LayoutParams llp = lineView.getLayoutParams();
				llp.width = width;
				llp.height = height;
				lineView.setLayoutParams(llp);
				// Because the listener removes itself here, the chart is sized only once, from the
				// container's first laid-out size; later size changes of the container are not
				// copied.
				quxian.getViewTreeObserver().removeOnPreDrawListener(lineObserverListener);
				return true;
			}
			return false;
		}

	}
}
