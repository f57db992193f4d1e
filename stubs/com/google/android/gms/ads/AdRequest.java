/* A plain stand-in for Google's ad SDK (Play services ads): no network, no real ads; it only lets the app's code run. */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
