// Stand-in for Google's ads SDK (com.google.android.gms.ads), which no reachable registry serves:
// the banner sizes that the app asks for, in dp.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
