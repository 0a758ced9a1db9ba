/*
 * Shows a full-screen, transparent-backed gift popup with a title, an icon and a message, and
 * closes when it is tapped. onCreate sizes every part from the screen's pixel dimensions, then
 * chooses the message from the coin count in the launching intent.
 */
package com.calvitec.thisorthat;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Popup announcing a coin gift: the daily one without EXTRA_COINS_COUNT, else the coins for
 * approved questions.
 */
public class GiftPopupActivity extends BaseActivity {
	/**
	 * Intent extra holding the number of coins granted; it is read as an int.
	 */
	public static final String EXTRA_COINS_COUNT = "extra_coins_count";

	private RelativeLayout root;

	private TextView title;

	private TextView text;

	private ImageView icon;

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
		// requestWindowFeature throws once content has been set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.activity_gift_popup);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		root = (RelativeLayout) findViewById(R.id.root);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);
		icon = (ImageView) findViewById(R.id.icon);

		// The card is 90% of the screen width, padded by one eighteenth of it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);

		int padding = screenWidth / 18;
		root.setPadding(padding, padding, padding, padding);

        int titleHeight = screenHeight / 15;

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		title.setLayoutParams(titleParams);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The message starts a quarter of the title height below the title: a 1920 px tall screen
		// gives a 128 px title and a 32 px gap.
		textParams.topMargin = titleHeight / 4;
		text.setLayoutParams(textParams);
		
		// The icon is a centred square one third of the screen height, 640 px on a 1920 px tall
		// screen.
		int iconSize = screenHeight / 3;
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.gravity = Gravity.CENTER;
		icon.setLayoutParams(iconParams);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 17);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / MainActivity.SMALL_TEXT_SIZE_TO_WIDTH);

		// A missing extra shows the daily gift text; a count fills the approval text's format
		// argument.
		int coinsCount = getIntent().getIntExtra(EXTRA_COINS_COUNT, 0);
		// An explicit count of 0 is treated the same as a missing extra.
		if (coinsCount == 0){
			text.setText(R.string.popup_gift_daily);
		} else {
			// The count fills the format argument of the approval string.
			text.setText(String.format(getString(R.string.popup_gift_approve), coinsCount));
		}
		
		// A tap anywhere on the card closes the popup.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
