/*
 * Shows a full-screen, untitled popup with a title and text, sized from the display's pixel
 * dimensions, that closes when its box is tapped. onCreate sets the window flags and feature
 * before inflating the layout, then resizes the views.
 */
package com.calvitec.thisorthat;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RulesPopupActivity extends BaseActivity {

	private int screenWidth;
	private int screenHeight;

	private RelativeLayout root;
	private TextView title;
	private TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_rules_popup);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		root = (RelativeLayout) findViewById(R.id.root);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);

		// The box takes 90% of the screen width with a padding of 1/18 of the width on each side;
		// for example, 1080 px gives a 972 px box and 60 px padding.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);
		root.setPadding(screenWidth / 18, screenWidth / 18, screenWidth / 18, screenWidth / 18);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, screenHeight/ 15);
		title.setLayoutParams(titleParams);

		// Integer division in pixels, so 1080 px wide gives a 63 px title.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / MainActivity.SMALL_TEXT_SIZE_TO_WIDTH);

		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected String getScreenName() {
		return "";
	}

}
