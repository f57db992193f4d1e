/* A plain stand-in for Google's ad SDK (Play services ads): no network, no real ads; it only lets the app's code run. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded as soon as loadAd is called; show() closes the ad at once and tells the listener. */
public class InterstitialAd {
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored; the real loadAd throws without one.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}
}
