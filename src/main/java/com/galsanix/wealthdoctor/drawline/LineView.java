/*
 * Draws a chart from its Lines and turns taps into broadcasts. Every onDraw and every tap first
 * calls measureChart, which derives the plot area from the view size and caption rows and scales
 * the y axis from 0 to five nice steps above the highest value. onDraw then draws the caption,
 * date, grid, 1-based x labels, the selection line and each series with its points. The selected
 * index is static, so it is shared by every LineView; taps only broadcast it, and the view is not
 * redrawn here.
 */
package com.galsanix.wealthdoctor.drawline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsanix.wealthdoctor.entity.BloodPressure;
import com.galsanix.wealthdoctor.util.EntityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The history chart: a grid with value labels, one polyline or curve per Line (type 1 in red,
 * otherwise blue), the selected point marked, and the caption text at the top. Tapping a point
 * broadcasts its index (extra "point") on the action of the screen named by EntityUtil.flagname.
 */
public class LineView extends View {
	/**
	 * Line joins the points with straight segments; Curve joins them with cubic segments.
	 */
	public enum Mstyle {
		Line, Curve
	}

	private static final int COLOR_LOW = 0xFF2EA7E0, COLOR_HIGH = 0xFFF0635A, COLOR_GRID = 0xFFDDDDDD,
			COLOR_TEXT = 0xFF555555;
	/** The selected point, shared by every chart; -1 selects none. */
	private static int index = -1;
	/**
	 * Drawn in list order, so later series are painted over earlier ones.
	 */
	private List<Line> lines = new ArrayList<Line>();
	private Mstyle mstyle = Mstyle.Line;
	/**
	 * Split on CRLF into caption rows; each row pushes the plot down by one font spacing.
	 */
	private String text;
	/** Readings behind the blood pressure chart. */
	public ArrayList<BloodPressure> bloodPressures;
	/** x distance between two points in px; 0 spreads the points over the width. */
	public int DEFAULT_COL_SPACE;
	/** The month shown ("yyyy-M"), drawn at the top right when set. */
	public String date;
	/**
	 * One paint for everything; style, color, stroke and alignment are set before each kind of
	 * drawing because earlier steps leave them changed.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Plot area, spacing, point count and value range, worked out by measureChart.
	private float left, top, right, bottom, colSpace, density;
	/**
	 * Length of the longest series; shorter series simply stop early on the x axis.
	 */
	private int count;
	/**
	 * Value of one grid row; the y axis always spans 0 to 5 × step.
	 */
	private double step;
	/**
	 * Holds the values of lines in the same order, so series.get(s) matches lines.get(s) in
	 * onDraw.
	 */
	private List<double[]> series = new ArrayList<double[]>();
	private String[] caption = new String[0];

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static, so it marks the same index on every LineView; nothing is redrawn until the view is
	 * invalidated.
	 */
	public static void setIndex(int i) {
		index = i;
	}

	public List<Line> getLines() {
		return lines;
	}

	/**
	 * Kept by reference and not redrawn here; invalidate the view after changing it.
	 */
	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Runs on every draw and every touch, so the geometry always follows the current size, text
	 * and lines.
	 */
	private void measureChart() {
		density = getResources().getDisplayMetrics().density;
		paint.setTextSize(13 * density);
		caption = text == null || text.length() == 0 ? new String[0] : text.split("\r\n");
		left = 40 * density;
		right = getWidth() - 12 * density;
		// e.g. density 2 and two caption rows with a font spacing of 30 px give top = 20 + 60 + 16
		// = 96 px.
		top = 10 * density + caption.length * paint.getFontSpacing() + 8 * density;
		// The 24 dp left at the bottom hold the x labels.
		bottom = getHeight() - 24 * density;
		series = new ArrayList<double[]>();
		count = 0;
		// Starting at 0 keeps 0 as the axis floor, and an empty or all-zero chart gives
		// niceStep(0) = 1, an axis from 0 to 5.
		double max = 0;
		if (lines != null) {
			for (Line line : lines) {
				double[] v = values(line);
				series.add(v);
				count = Math.max(count, v.length);
				for (double d : v)
					max = Math.max(max, d);
			}
		}
		// Adds 10% headroom over the peak and splits it into 5 rows; e.g. max 180 gives 39.6,
		// which niceStep rounds up to 50, so the axis reaches 250.
		step = niceStep(max * 1.1 / 5);
		// A fixed DEFAULT_COL_SPACE can place points past right. Otherwise the points fill the
		// width, e.g. 300 px over 7 points gives 50 px, and a single point sits at left.
		colSpace = DEFAULT_COL_SPACE > 0 ? DEFAULT_COL_SPACE : count > 1 ? (right - left) / (count - 1) : 0;
	}

	private static double[] values(Line line) {
		// inList takes precedence over doList; a Line with neither list gives an empty array.
		List<? extends Number> list = line.getInList() != null ? line.getInList() : line.getDoList();
		double[] v = new double[list == null ? 0 : list.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = list.get(i) == null ? 0 : list.get(i).doubleValue();
		return v;
	}

	/** The smallest of 1, 2, 2.5, 5 or 10 times a power of ten that is at least x. */
	private static double niceStep(double x) {
		if (x <= 0)
			return 1;
		// e.g. x = 39.6: log10 is about 1.6, its floor is 1, so p = 10.
		double p = Math.pow(10, Math.floor(Math.log10(x)));
		for (double m : new double[] { 1, 2, 2.5, 5 })
			if (m * p >= x)
				return m * p;
		// Reached only when x is above 5 × p; e.g. x = 7 gives p = 1 and returns 10.
		return 10 * p;
	}

	/**
	 * Point i's x; the first point sits on left, not half a column in.
	 */
	private float x(int i) {
		return left + i * colSpace;
	}

	/**
	 * Maps 0 to bottom and 5 × step to top; e.g. with step 50, a value of 125 sits halfway.
	 */
	private float y(double value) {
		return (float) (bottom - (bottom - top) * value / (step * 5));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		measureChart();
		float fs = paint.getFontSpacing();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_TEXT);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < caption.length; i++)
			canvas.drawText(caption[i], left, 10 * density + fs * (i + 1) - paint.descent(), paint);
		if (date != null) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(date, right, 10 * density + fs - paint.descent(), paint);
		}
		// A view too small for a plot still shows the caption and date but skips the grid and
		// series.
		if (right <= left || bottom <= top)
			return;
		// Shows at most two decimals and drops trailing zeros: 2.5 shows as "2.5" and 50 as "50".
		DecimalFormat df = new DecimalFormat("#.##");
		paint.setStrokeWidth(1);
		for (int k = 0; k <= 5; k++) {
			float y = y(step * k);
			paint.setColor(COLOR_GRID);
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(COLOR_TEXT);
			canvas.drawText(df.format(step * k), left - 6 * density, y + fs / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		// Thins the x labels so they stay at least 24 dp apart; e.g. at density 2 with 10 px
		// columns, every 5th point is labelled.
		int every = colSpace <= 0 ? 1 : Math.max(1, (int) Math.ceil(24 * density / colSpace));
		for (int i = 0; i < count; i += every)
			canvas.drawText(String.valueOf(i + 1), x(i), bottom + fs, paint);
		// Uses the text color and 1 px stroke still set from the labels.
		if (index >= 0 && index < count)
			canvas.drawLine(x(index), top, x(index), bottom, paint);
		for (int s = 0; s < series.size(); s++) {
			double[] v = series.get(s);
			paint.setColor(lines.get(s).getType() == 1 ? COLOR_HIGH : COLOR_LOW);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
			Path path = new Path();
			for (int i = 0; i < v.length; i++) {
				if (i == 0) {
					path.moveTo(x(i), y(v[i]));
				} else if (mstyle == Mstyle.Curve) {
					// Control points at the middle x give each point a flat tangent.
					float mx = (x(i - 1) + x(i)) / 2;
					path.cubicTo(mx, y(v[i - 1]), mx, y(v[i]), x(i), y(v[i]));
				} else {
					path.lineTo(x(i), y(v[i]));
				}
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < v.length; i++)
				canvas.drawCircle(x(i), y(v[i]), (i == index ? 6 : 3) * density, paint);
		}
	}

	/** The index of the point whose column holds x, or -1. */
	private int pointAt(float x) {
		// Measured afresh so hit testing uses the current geometry.
		measureChart();
		if (count == 0)
			return -1;
		// Rounds to the nearest point; e.g. left 80, colSpace 50 and x = 140 give 1.2, which
		// rounds to 1. With colSpace 0 every point sits at left, so index 0 is tried.
		int i = colSpace > 0 ? Math.round((x - left) / colSpace) : 0;
		// A tap counts when it lies within half a column or 16 dp of the point, whichever is
		// larger.
		if (i < 0 || i >= count || Math.abs(x - x(i)) > Math.max(colSpace / 2, 16 * density))
			return -1;
		return i;
	}

	/** The action the receiver of the screen named by flagname listens to. */
	private static String action(String flagname) {
		// An unknown or null flagname yields null, and then no broadcast is sent.
		if ("BloodPressureFragment".equals(flagname))
			return EntityUtil.bloodPressureAction;
		if ("BloodPressurePulseFragment".equals(flagname))
			return EntityUtil.bloodPressurepulseleAction;
		if ("PulseFragment".equals(flagname))
			return EntityUtil.pulseleAction;
		if ("SugarFragment".equals(flagname))
			return EntityUtil.sugerAction;
		if ("PassometerFragment".equals(flagname))
			return EntityUtil.passometerAction;
		if ("PassometerFragment1".equals(flagname))
			return EntityUtil.passometerAction1;
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming DOWN is what makes the view receive the matching UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int i = pointAt(event.getX());
			String action = action(EntityUtil.flagname);
			// A tap away from every point still counts as a click but sends nothing.
			if (i >= 0 && action != null)
				getContext().sendBroadcast(new Intent(action).putExtra("point", i));
			// performClick reports the tap to click listeners and accessibility services.
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
