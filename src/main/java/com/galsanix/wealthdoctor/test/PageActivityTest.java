/*
 * Shows a full-screen PageWidget with no title bar. onCreate tells the widget the display size in
 * pixels and decodes five drawables into an array. It scales two of those drawables to exactly the
 * screen size and sets them as the widget's foreground and background images. decodeResource
 * chooses between scaled and unscaled decoding according to the screen density.
 */
package com.galsanix.wealthdoctor.test;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.view.PageWidget;

import java.io.InputStream;

public class PageActivityTest extends Activity
{

/** Called when the activity is first created. */

@Override  

protected void onCreate(Bundle savedInstanceState)

{

	//设置无标题   

	requestWindowFeature(Window.FEATURE_NO_TITLE);  

	//自定义视图   

	final PageWidget pageWidget = new PageWidget(this); 

	// Display width and height are in pixels; both page images are scaled to exactly these values.
	Display display=getWindowManager().getDefaultDisplay();  
  
	int screenWidth = display.getWidth();  
	int screenHeight = display.getHeight();  
	pageWidget.SetScreen(screenWidth, screenHeight);
	Bitmap[] bmps = new Bitmap[5];  

	bmps[0] = decodeResource(getResources(), R.drawable.config_defualt_dot_6);  

	bmps[1] = decodeResource(getResources(), R.drawable.config_defualt_dot_7);  

	bmps[2] = decodeResource(getResources(), R.drawable.config_defualt_dot_8);  

	bmps[3] = decodeResource(getResources(), R.drawable.config_defualt_dot_9);  

	bmps[4] = decodeResource(getResources(), R.drawable.config_defualt_dot_10);  

	Bitmap bitforeground=decodeResource(getResources(), R.drawable.config_defualt_dot_6);  
	Bitmap bitbackground=decodeResource(getResources(), R.drawable.config_defualt_dot_7);
	// The image is stretched to fill the screen without keeping its aspect ratio, so a 480x480
	// image becomes 1080x1920 on a 1080x1920 display; filter false means nearest-neighbour
	// sampling.
	Bitmap foregrimg=Bitmap.createScaledBitmap(bitforeground, screenWidth , screenHeight , false);
	Bitmap backgrimg=Bitmap.createScaledBitmap(bitbackground, screenWidth , screenHeight , false); 

	pageWidget.setBgImage(backgrimg);
	pageWidget.setForeImage(foregrimg);
	// The title feature is requested at the top of onCreate because requestWindowFeature has to
	// run before any content view is set.
	setContentView(pageWidget);


	super.onCreate(savedInstanceState);

}

/**
 * Above DENSITY_HIGH (240 dpi), the bitmap is decoded at the density of the folder it came from,
 * so it is not scaled up. On a 480 dpi screen, an image from a 240 dpi folder keeps its pixel size
 * instead of doubling. At 240 dpi or below, the default decode scales it to the screen density.
 */
public static Bitmap decodeResource(Resources res, int id) {   

	Bitmap bitmap = null;   

	final int sDefaultDensity = DisplayMetrics.DENSITY_HIGH;   

	int mCurDensity = res.getDisplayMetrics().densityDpi;   

	TypedValue value = new TypedValue();   

	// This call is used only to fill value.density with the density of the resource folder that
	// was chosen; the decode calls below open the resource again by id.
	InputStream is = res.openRawResource(id, value);   

	BitmapFactory.Options opts = new BitmapFactory.Options();   

	// opts, and with it ARGB_8888, is used only in the high-density branch.
	opts.inPreferredConfig = Bitmap.Config.ARGB_8888;   

	// A screen of exactly 240 dpi takes the default branch.
	if (mCurDensity > sDefaultDensity) {   

	opts.inTargetDensity = value.density;   

	bitmap = BitmapFactory.decodeResource(res, id, opts);  

	}   

	else {   

	bitmap = BitmapFactory.decodeResource(res, id);   

	} 

	// BitmapFactory returns null when the resource cannot be decoded, so callers may get null.
	return bitmap;   

	}   
}
