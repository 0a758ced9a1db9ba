/*
 * Draws a white, dashed horizontal line along the view's top edge for its full width. It reuses
 * DottedLine's dash and gap lengths in dp, converted to pixels for the screen's density, so it
 * matches the vertical line.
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

public class HorizontalDottedLine extends View {

    private Paint paint = new Paint();

    @SuppressLint("NewApi")
	public HorizontalDottedLine(Context context, AttributeSet atts) {
        super(context, atts);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStyle(Style.STROKE);
        // The 50 px stroke is centred on y 0, so the half above the view is clipped away.
        paint.setStrokeWidth(50);

        Resources r = getResources();
        // The dash pattern comes from DottedLine's constants, so changing them changes both lines.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DottedLine.LINE_LENGTH, r.getDisplayMetrics());
        float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DottedLine.SPACE_LENGTH, r.getDisplayMetrics());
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

        // The line runs the full canvas width along its top edge.
        canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
    }
}
