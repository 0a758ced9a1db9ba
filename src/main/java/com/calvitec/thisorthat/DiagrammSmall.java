/*
 * Draws a compact ring chart showing how the vote split and which side the user chose. The circle
 * is a square as tall as the view, placed against the right edge, with a short vertical divider to
 * its left. setUpPercents sets the lower share, the chosen side and the centre label, then
 * redraws. onMeasure builds the rectangles that onDraw paints, so drawing depends on a measure
 * pass having run.
 */
package com.calvitec.thisorthat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class DiagrammSmall extends View {

	private RectF oval;
	private RectF centerOval;
	private Paint paintUp = new Paint();
	private Paint paintDown;
	private Paint paintEmpty;
	private Paint paintBack;
	private Paint paintText;
	/**
	 * Share of the lower option, 0 to 100; it sets the angle of the lower wedge.
	 */
	private int percentDown;
	private boolean isUp;
	private String percentText;

	public DiagrammSmall(Context context, AttributeSet attrs) {
		super(context, attrs);

		paintUp.setAntiAlias(true);
		paintUp.setColor(Color.rgb(240, 113, 64));
		paintDown = new Paint();
		paintDown.setAntiAlias(true);
		paintDown.setColor(Color.rgb(138, 93, 167));

		paintBack = new Paint();
		paintBack.setAntiAlias(true);
		paintBack.setColor(getResources().getColor(R.color.darkness));

		paintEmpty = new Paint();
		paintEmpty.setAntiAlias(true);
		paintEmpty.setColor(Color.rgb(51, 51, 51));

		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setColor(Color.WHITE);
		// Starts at an even 50/50 split with the upper side chosen, so the view has a label before
		// any data arrives.
		setUpPercents(50, true);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		
		// The ring is one tenth of the view height thick.
		int ringWidth = height / 10;
		
		paintEmpty.setStrokeWidth(dipToPixels(getContext(), 1));
		// The square sits against the right edge: a 300 by 100 view puts the circle from x 200 to
		// 300.
		oval = new RectF(width - height, 0, width, height);
		centerOval = new RectF(width - height + ringWidth, ringWidth, width - ringWidth, height -
                ringWidth);

		Log.i("onMeasure", "viewHeight: " + height);
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Angles run clockwise from 3 o'clock, so the lower wedge is centred on 90°, straight
		// down. At 30%, the sweep is 108° and the start is 36°; the lower wedge spans 36° to 144°,
		// and the upper wedge is drawn backwards from 36° over the remaining 252°.
		int sweepAngle = (percentDown * 360 / 100);
		int startAngle = (180 - sweepAngle) / 2;
		Paint upper, downer;
		// Only the chosen side is coloured; the other wedge is painted dark grey.
		if (isUp){
			upper = paintUp;
			downer = paintEmpty;
		} else {
			upper = paintEmpty;
			downer = paintDown;
		}
		canvas.drawArc(oval, startAngle, -(360 - sweepAngle), true, upper);
		canvas.drawArc(oval, startAngle, sweepAngle, true, downer);
		
		
		// The divider stands 20% of the circle's width to its left and spans the middle 70% of its
		// height.
		int x =(int) (oval.left - 2 * oval.width() / 10);
		int y1 =(int) (oval.top + 3 * oval.height() / 20);
		int y2 =(int) (oval.bottom - 3 * oval.height() / 20);
		canvas.drawLine(x, y1, x, y2, paintEmpty);
		
		// A disc in the background colour covers the wedge centres, leaving only the ring visible.
		canvas.drawArc(centerOval, 0, 360, true, paintBack);

		// The size shrinks by 10% steps from 50 px until "100%" fits in 90% of the inner disc, so
		// every label uses a size that fits the widest value.
		int diffSize = (int) (centerOval.width() * 0.9f);
		paintText.setTextSize(50);
		while (paintText.measureText("100%") > diffSize){
			paintText.setTextSize(0.9f * paintText.getTextSize());
		}
		
		Rect bounds = new Rect();
		paintText.getTextBounds(percentText, 0, percentText.length(), bounds);
		// The offsets use the measured text bounds, centring the glyphs inside the inner disc both
		// ways.
		canvas.drawText(percentText, centerOval.centerX() - bounds.centerX(), centerOval.centerY() - bounds.centerY(), paintText);

	}
	
	public void setUpPercents(int val, boolean isUp){
		this.percentDown = val;
		this.isUp = isUp;
		// The label shows the chosen side's share: val 30 with the upper side chosen reads "70%".
		this.percentText = (isUp ? (100 - val) : val) + "%";
		invalidate();
	}
	
	protected int dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
}
