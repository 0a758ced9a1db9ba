package com.calvitec.thisorthat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie of the main screen's results: the lower option's share in its colour, turned towards that
 * option (down in portrait, right in landscape), the rest in the upper option's colour, with a
 * ring left by a dark centre disc.
 */
public class Diagramm extends View {

	private RectF oval;
	private RectF centerOval;
	private Paint paintUp = new Paint();
	private Paint paintDown = new Paint();
	private Paint paintBack = new Paint();
	private int percentDown;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	public Diagramm(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintUp.setAntiAlias(true);
		paintUp.setColor(getResources().getColor(R.color.up_color));
		paintDown.setAntiAlias(true);
		paintDown.setColor(getResources().getColor(R.color.down_color));
		paintBack.setAntiAlias(true);
		paintBack.setColor(getResources().getColor(R.color.darkness));
		// Starts as an even split until real results arrive.
		setUpPercents(50);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int side = Math.min(w, h);
		// The pie is the largest centred square. For example, with w 400 and h 300 the side is 300
		// and the oval is (50, 0, 350, 300).
		oval = new RectF((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		// The centre disc is inset by a fifth of the side, leaving the pie as a ring.
		centerOval = new RectF(oval);
		// With a side of 300 the disc is inset 60 on each side, which leaves a ring 60 wide.
		centerOval.inset(side / 5, side / 5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// onDraw can run before the first onSizeChanged, when there is no oval yet.
		if (oval == null) {
			return;
		}
		// Integer degrees: 25% gives 90°, and 33% gives 118°.
		int sweepAngle = percentDown * 360 / 100;
		// Canvas angles run clockwise from three o'clock, so 90 points down and 0 points right. At
		// 25% the slice spans 45° to 135°.
		int middle = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90;
		int startAngle = middle - sweepAngle / 2;
		canvas.drawArc(oval, startAngle, sweepAngle, true, paintDown);
		canvas.drawArc(oval, startAngle + sweepAngle, 360 - sweepAngle, true, paintUp);
		canvas.drawOval(centerOval, paintBack);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		invalidate();
	}

	/**
	 * Takes the lower option's share in percent (MainActivity.showPercent passes downPercent).
	 */
	public void setUpPercents(int val) {
		this.percentDown = val;
		invalidate();
	}
}
