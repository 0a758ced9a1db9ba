// The start (README): the host stand-in opens the app from its launcher activity in Robolectric,
// with the question server and billing stand-ins running, prints what the main screen shows and
// saves a screenshot of it as target/screenshot.png. It asserts nothing.
package com.calvitec.thisorthat.stubs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.calvitec.thisorthat.MainActivity;
import com.calvitec.thisorthat.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		QuestionServer server = QuestionServer.start();
		try {
			BillingService.install(RuntimeEnvironment.getApplication());
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			final TextView textUp = (TextView) activity.findViewById(R.id.textUp);
			// Robolectric's main looper, unlike a phone's, runs posted work only when idled, so it
			// is driven here until the upper text or a matching toast appears (20 s at most), then
			// half a second more.
			Host.runUntil(() -> textUp.length() > 0 || ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Ошибка"), 20000);
			Host.runUntil(() -> false, 500);
			System.out.println("Title:  " + ((TextView) activity.findViewById(R.id.title)).getText());
			System.out.println("This:   " + textUp.getText());
			System.out.println("Or:     " + ((TextView) activity.findViewById(R.id.textDown)).getText());
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
			}
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/screenshot.png");
		} finally {
			server.stop();
		}
	}
}
