// Part of the host stand-in (Robolectric runs the app): runs the main looper, with its clock, until
// the app has done what is awaited, as the phone's main thread would.
package com.calvitec.thisorthat.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {
	private Host() {
	}

	/** Returns whether the condition came true within the time given. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.nanoTime() + millis * 1000000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return true;
	}
}
