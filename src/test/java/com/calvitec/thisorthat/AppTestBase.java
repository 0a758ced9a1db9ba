package com.calvitec.thisorthat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvitec.thisorthat.stubs.Host;
import com.calvitec.thisorthat.stubs.QuestionServer;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs the app against a question server stand-in of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Each test gets a fresh server, so state left by one test cannot leak into another.
	 */
	protected QuestionServer server;
	/** The app's last start. */
	protected static ActivityController<MainActivity> lastStart;

	@Before
	public void startServer() throws Exception {
		server = QuestionServer.start();
	}

	@After
	public void stopServer() throws InterruptedException {
		// A request still under way ends in this test, not in the next one.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Replies are posted to the main looper, so both the request threads and the looper must
		// be idle.
		await(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		server.stop();
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// The condition gets up to 15 seconds.
		assertTrue("timed out", Host.runUntil(condition, 15000));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static SharedPreferences prefs() {
		// The tests read and write the DBWorker tags in this file directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedToast(text));
	}

	/** Starts the app from its launcher and waits for the first question. */
	protected static MainActivity startWithQuestion() throws InterruptedException {
		MainActivity main = start();
		await(() -> !text(main, R.id.textUp).isEmpty());
		return main;
	}

	protected static MainActivity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup drives the activity through create, start and resume, and the launcher intent
		// makes it a real app start.
		lastStart = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		return lastStart.get();
	}

	/** Opens the screen that the activity started last with the class given, as the system would. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Building from the started intent passes its extras on to the new screen.
		return Robolectric.buildActivity(screen, started(from, screen.getName())).setup().get();
	}

	/** The next activity that this one started with the action (or component class) given. */
	protected static Intent started(Activity activity, String what) {
		// Idling first records starts that were posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// Intents that do not match are used up here, and a later call will not see them.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}
}
