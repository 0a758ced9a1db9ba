/*
 * Draws a white, dashed vertical line down the view's left edge for its full height. The dash and
 * gap lengths are given in dp, converted to pixels for the screen's density, and shared with the
 * horizontal variant.
 */
package com.calvitec.thisorthat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class DottedLine extends View {

    private Paint paint = new Paint();

    /**
     * Dash and gap lengths in dp, also read by HorizontalDottedLine so both lines match.
     */
    public static final int LINE_LENGTH = 1;
    public static final int SPACE_LENGTH = 2;

    @SuppressLint("NewApi")
	public DottedLine(Context context, AttributeSet atts) {
        super(context, atts);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStyle(Style.STROKE);
        // The 50 px stroke is centred on x 0, so the half left of the view is clipped away.
        paint.setStrokeWidth(50);

        Resources r = getResources();
        // At density 2, this gives 2 px dashes with 4 px gaps.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_LENGTH, r.getDisplayMetrics());
        float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACE_LENGTH, r.getDisplayMetrics());
        paint.setPathEffect(new DashPathEffect(new float[]{px, px2}, 0));
        // From Honeycomb on, the view draws in a software layer, so the dash effect is painted in
        // software rather than by the hardware renderer.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawLine(0, 0, 0, canvas.getHeight(), paint);
    }
}
