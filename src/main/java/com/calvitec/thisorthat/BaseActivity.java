/*
 * Every screen subclasses this class and supplies getScreenName. That name is sent as a screen
 * view on each onStart and is also the label of each social event. Network commands report back
 * through onSuccess and onFailure. Subclasses override these and call up, so that the dialog from
 * showProgressIndicator gets dismissed.
 */
package com.calvitec.thisorthat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Toast;

import com.calvitec.thisorthat.CmdManager.CommandType;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of every screen: gives DBWorker its context, the shared typeface and screen width, messages,
 * the progress dialog of network commands and the analytics hits.
 */
public abstract class BaseActivity extends Activity {
	protected Typeface roboto;
	protected int screenWidth;
	private ProgressDialog progressDialog;
	/** The application context that DBWorker was given, once a process. */
	private static Context registered;
	private Tracker tracker = new Tracker();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The contexts are compared by identity, so DBWorker is given the application context once
		// per process rather than on every screen's creation.
		if (registered != getApplicationContext()) {
			registered = getApplicationContext();
			DBWorker.getInstance().regContext(registered);
		}
		roboto = Typeface.create("sans-serif-light", Typeface.NORMAL);
		// Display.getWidth is deprecated, which is why the method carries the suppression. The
		// value is in pixels.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tracker.sendScreenView(getScreenName());
	}

	protected abstract String getScreenName();

	public void showMessage(int id) {
		showMessage(getString(id));
	}

	public void showMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showProgressIndicator(String message) {
		// Only the latest dialog is kept, and that is the one hideProgressIndicator dismisses.
		progressDialog = ProgressDialog.show(this, getString(R.string.progress_title), message, true);
	}

	public void onSuccess(CommandType cmdType, String message) {
		hideProgressIndicator();
	}

	public void onFailure(CommandType cmdType, String message, int statusCode) {
		hideProgressIndicator();
		if (message != null) {
			showMessage(message);
		}
	}

	/**
	 * The null check makes a callback with no dialog shown, or a second callback, do nothing.
	 */
	private void hideProgressIndicator() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void gaEvent(String category, String action, String label) {
		tracker.sendEvent(category, action, label);
	}

	protected void gaSocialEvent(String action) {
		tracker.sendEvent("Social", action, getScreenName());
	}
}
