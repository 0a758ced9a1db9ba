/*
 * Shows a full-screen, transparent-backed popup that explains coins and closes when its card is
 * tapped. onCreate inflates the layout, then sizes the card, padding, title and text from the
 * screen's pixel dimensions, so the popup keeps its proportions on any display.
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

public class CoinsHelpPopupActivity extends BaseActivity {


	private RelativeLayout root;

	private TextView title;

	private TextView text;

	private int screenHeight;

	private int screenWidth;

	@Override
	protected String getScreenName() {
		return "";
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature throws once content has been set; the transparent background lets
		// the card float over the screen beneath.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.activity_coins_help_popup);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		root = (RelativeLayout) findViewById(R.id.root);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);

		// The card is 90% of the screen width, with a padding of one eighteenth of it: a 1080 px
		// wide screen gives a 972 px card with 60 px padding.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);

		int padding = screenWidth / 18;
		root.setPadding(padding, padding, padding, padding);

		// The title row gets a fixed height of one fifteenth of the screen height, whatever its
		// text.
		int titleHeight = screenHeight / 15;

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titleHeight);
		title.setLayoutParams(titleParams);

		// Text sizes are in raw pixels tied to screen width, so a 1080 px screen gives a 63 px
		// title.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / MainActivity.SMALL_TEXT_SIZE_TO_WIDTH);

		// A tap anywhere on the card closes the popup.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
