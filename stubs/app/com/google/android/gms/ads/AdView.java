// Stand-in for Google's ads SDK (com.google.android.gms.ads): a visible placeholder banner of the
// requested size; it fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, loadAd requests no ad; it only shows this grey placeholder.
 */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Реклама");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(200, 200, 200));
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
	}

	public void loadAd(AdRequest request) {
		setVisibility(VISIBLE);
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
