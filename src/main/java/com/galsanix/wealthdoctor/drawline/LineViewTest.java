/*
 * Custom View that draws a grid chart. onDraw fills a background rectangle, and then
 * testDrawQuLine draws 11 horizontal lines labelled 1 to 11 and 11 vertical lines. The spacing
 * comes from the view height and from bg_width and bg_height. Other helpers draw red point
 * markers, join points with smooth cubic curves when mstyle is Curve, return sorted lists from a
 * map's values or keys, and shrink a Bitmap by sampling and JPEG quality. The context saved by
 * every constructor supplies resources and the display density used for dp conversion.
 */
package com.galsanix.wealthdoctor.drawline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsanix.wealthdoctor.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewConstructor", "ResourceAsColor" })
public class LineViewTest extends View {
	public static final int RECT_SIZE = 10;
	private Canvas canvas;
	private Paint paint;
	private List<LineTest> lines = new ArrayList<LineTest>();
	
	private LineViewTestMstyle mstyle = LineViewTestMstyle.Line;
	
	 
	private Point mSelectedPoint;
	
	 
	private Point mPoints[] = new Point[100];
	
	private List<Point[]> points = new ArrayList<Point[]>();
	
	int c = 0;
	
	
	int resid = 0;
	
	// Defaults work out to 1020 by 900. onDraw converts them from dp for the background, while
	// testDrawQuLine uses them directly as pixel offsets.
	private int bg_width = 680*3/2;
	private int bg_height = 600*3/2;
	// hWidth and hHeight are offsets that drawcircle passes to getpoints when it places points.
	private int hWidth;//曲线X轴距离
	private int hHeight;
	Context context;
	public LineViewTest(Context context) {
		super(context);
		this.context = context;
	}

	public LineViewTest(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public LineViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

 

	 
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each draw uses a fresh anti-aliased Paint, not the paint field. Every helper then sets
		// the color it needs.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		System.out.println("height: "+getBg_height());
		// The background runs from (0,0) to the dp size converted to pixels. For example, at
		// density 2 the defaults give a 2040 by 1800 px rectangle.
		drawbg(paint, canvas, context.getResources().getColor(R.color.simi_bg_color), 0, 0,
				dip2px(context,getBg_width()), dip2px(context,getBg_height()));
		testDrawQuLine(paint, canvas);
	}

	

	 
	// Row spacing is getHeight()/12 with integer division. For example, a 1200 px tall view puts
	// rows at y = 100, 200, …, 1100. Rows run from 40dp to 1020/12*11 + 40dp = 935 + 40dp. Column
	// i sits at 40dp + 85*i and spans y 75 to 825.
	public void testDrawQuLine(Paint paint, Canvas canvas) {
		int color = context.getResources().getColor(R.color.color_black);
		for (int i = 0; i <11; i++) {
			//draw横线
			drawHline(canvas, paint, color, dip2px(context,40),
					getHeight()/12*(i+1),
					getBg_width()/12*11+dip2px(context,40), getHeight()/12*(i+1));

			// The label number is centered at x = 20dp, and its baseline sits on the row's y, so
			// the text is drawn just above the line.
			drawLabel((i+1)+"", dip2px(context,20),
					getHeight()/12*(i+1),
					canvas,paint);

			//draw竖线
			drawHline(canvas, paint, color,
					(dip2px(context,40) + getBg_width()/12*i),
					getBg_height()/12,
					(dip2px(context,40)  + getBg_width()/12*i),
					(getBg_height()/12*11));

		}
	}
	
	
	
  
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	
	
	// Draws a filled red circle of radius 8 px at each point, in array order.
	public void drawPointCircles(Paint paint, Canvas canvas, Point[] point,
			ArrayList<Integer> clist) {
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < point.length; i++) {
			canvas.drawCircle(point[i].x, point[i].y, (float) 8d, paint);
		}

	}



	public void drawbg(Paint paint, Canvas canvas, int color, int left, int top,
			int right, int bottom) {
		paint.setColor(color);
		canvas.drawRect(ToRect(left, top, right, bottom), paint);
	}

	public void drawlefttxt(Paint paint, Canvas canvas, int left, int top,
			int count) {

		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

	}
	
	// Positions come from clist through getpoints, using the current hWidth and hHeight fields.
	public void drawcircle(Paint paint, Canvas canvas, Point[] point,
			ArrayList<Double> clist,int bottom,int left) {
		
 
		Point positions[] = this.getpoints(clist,bottom, left, this.hWidth, this.hHeight);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < positions.length; i++) {
			canvas.drawCircle(positions[i].x , positions[i].y, (float) 8d, paint);
		}

	}
	
	 
	// x = (int)(bottom + hWidth + value), and every point gets the same y = left + hHeight. For
	// example, bottom 10, hWidth 50 and value 3.7 give x = (int)63.7 = 63.
	private Point[] getpoints(ArrayList<Double> clist,int bottom,int left,int hWidth,int hHeight) {
		Point point[] = new Point[clist.size()];
		 
		for (int i = 0; i < clist.size(); i++) {
            point[i] = new Point((int)(bottom+hWidth + clist.get(i) / 1),
            		left + hHeight);
		}
		return point;
	}

	// Sets a 6 px stroke in the given color. Only the Curve style draws anything.
	public void drawquline(Paint paint, Canvas canvas, int color,
			 Point[] point) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
 
		if (this.mstyle == LineViewTestMstyle.Curve) {
			 
			drawscrollline(point, canvas, paint);
		}

	}

	// Builds a 10 by 10 box centered on the point.
	private RectF pointToRect(Point p) {
		return new RectF(p.x - 5, p.y - 5, p.x + 5, p.y + 5);
	}
	
	public RectF ToRect(float left, float top, float right, float bottom) {
		return new RectF(left, top, right, bottom);
	}

	// Each pair of neighbouring points is joined by one cubic segment whose two control points
	// share the pair's mid x, at the start's y and the end's y. For example, (0,100) to (100,50)
	// uses (50,100) and (50,50). n points give n−1 segments, and fewer than 2 give none.
	private void drawscrollline(Point[] p, Canvas canvas, Paint paint) {
		Point p1 = new Point();
		Point p2 = new Point();
		for (int i = 0; i < p.length - 1; i++) {
			Point cur = p[i];
			Point next = p[i + 1];

			p1.x = (cur.x + next.x) / 2;
			p1.y = cur.y;
			p2.x = p1.x;
			p2.y = next.y;
			Path path = new Path();
			path.moveTo(cur.x, cur.y);
			path.cubicTo(p1.x, p1.y, p2.x, p2.y, next.x, next.y);
			canvas.drawPath(path, paint);
		}
	}

	private void drawHline(Canvas canvas, Paint paint, int color, int sx, int sy,
			int ex, int ey) {
		paint.setColor(color);
		canvas.drawLine(sx, sy, ex, ey, paint);

	}

	// Sets color, an 18dp size, a bold face and center alignment on the paint it is passed. These
	// stay set for later callers, though drawHline sets its own color each time.
	private void drawLabel(String name, int tx, int ty, Canvas canvas,
			Paint paint) {

		paint.setColor(getResources().getColor(R.color.color_black));
		paint.setTextSize(dip2px(context, 18));

		paint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(name, tx, ty, paint);
	}

	// Uses its own Paint with a 20 px size that is not converted from dp, so the caller's paint is
	// left untouched.
	private void drawWhiteLabel(String name, int tx, int ty, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.color_white));
		paint.setTextSize(20);

		paint.setTypeface(Typeface.create("宋体", Typeface.ITALIC));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(name, tx, ty, paint);
	}
	
	// Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 13dp
	// at density 1.5 gives 19.5 + 0.5 = 20.
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);

	}

	public float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int px2dip(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) ((dp / scale) + 0.5f);

	}

	// A null map gives null. Otherwise the values, duplicates included, come back sorted ascending
	// by selection sort, whatever the map's iteration order. For example, {1:5, 2:3} gives [3, 5].
	public ArrayList<Integer> getfrommap(HashMap<Integer, Integer> map) {
		if (map == null) {
			return null;
		} else {
			ArrayList<Integer> clist = new ArrayList<Integer>();
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				clist.add(entry.getValue());
			}
			Integer min = null;
			int minIndex = 0;
			for (int i = 0; i < clist.size(); i++) {
				min = clist.get(i);
				minIndex = i;
				for (int j = i + 1; j < clist.size(); j++) {
					if (clist.get(j) < min) {
						min = clist.get(j);
						minIndex = j;
					}
				}
				// Swaps the minimum into slot i. When minIndex equals i, both writes store the same
				// value.
				clist.set(minIndex, clist.get(i));
				clist.set(i, min);

			}
			return clist;
		}
	}
	
	// Unlike getfrommap, this sorts the map's keys, which are unique, in ascending order. A null
	// map gives null.
	public ArrayList<Double> getintfrommap(HashMap<Double, Double> map) {
		if (map == null) {
			return null;
		} else {
			ArrayList<Double> clist = new ArrayList<Double>();
			for (Map.Entry<Double, Double> entry : map.entrySet()) {
				clist.add(entry.getKey());
			}
			Double min = null;
			int minIndex = 0;
			for (int i = 0; i < clist.size(); i++) {
				min = clist.get(i);
				minIndex = i;
				for (int j = i + 1; j < clist.size(); j++) {
					if (clist.get(j) < min) {
						min = clist.get(j);
						minIndex = j;
					}
				}
				clist.set(minIndex, clist.get(i));
				clist.set(i, min);

			}
			return clist;
		}
	}

 
	public void setbg(int color) {
		this.setBackgroundColor(color);
	}
 

 
	public int getC() {
		return c;
	}

 
	public void setC(int c) {
		this.c = c;
	}

 
	public int getResid() {
		return resid;
	}

 
	public void setResid(int resid) {
		this.resid = resid;
	}

 
	public Canvas getCanvas() {
		return canvas;
	}

 
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

 
	public Paint getPaint() {
		return paint;
	}

 
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

 
	public List<LineTest> getLines() {
		return lines;
	}

 
	public void setLines(List<LineTest> lines) {
		this.lines = lines;
	}

	// First re-encodes the image as JPEG at quality 50 when quality 100 exceeds 1024 KB. A
	// bounds-only decode then reads the size, and a whole-number sample factor is chosen from the
	// longer side. For example, 2160×1440 gives be = (int)(2160/720) = 3. A square image matches
	// neither branch and keeps be = 1.
	private Bitmap comp(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280f;// 这里设置高度为1280f
		float ww = 720f;// 这里设置宽度为720f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		System.out.println("w: " + w + "  h: " + h + "  ");
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB8888到RGB565
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		// 压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);
	}

	// Quality drops by 10 per pass until the JPEG is at most 100 KB by integer division, so
	// anything under 101×1024 bytes passes. For example, an image still too large at 90 is tried
	// again at 80, and so on.
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}	

	public int getBg_width() {
		return bg_width;
	}

	public void setBg_width(int bg_width) {
		this.bg_width = bg_width;
	}

	public int getBg_height() {
		return bg_height;
	}

	public void setBg_height(int bg_height) {
		this.bg_height = bg_height;
	}

	public int gethWidth() {
		return hWidth;
	}

	public void sethWidth(int hWidth) {
		this.hWidth = hWidth;
	}

	public int gethHeight() {
		return hHeight;
	}

	public void sethHeight(int hHeight) {
		this.hHeight = hHeight;
	}

}
