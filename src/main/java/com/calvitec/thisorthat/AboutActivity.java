/*
 * Sets up the about screen in the shared light typeface. Tapping the group line records a social
 * analytics event labelled with this screen's name, then opens the group's page through an
 * ACTION_VIEW intent.
 */
package com.calvitec.thisorthat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, so this
		// call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		((TextView) findViewById(R.id.title)).setTypeface(roboto);
		((TextView) findViewById(R.id.text)).setTypeface(roboto);
		TextView textVk = (TextView) findViewById(R.id.textVk);
		textVk.setTypeface(roboto);
		textVk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gaSocialEvent("vk-group-about");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vk.com/example_group")));
			}
		});
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.screen_about);
	}
}
