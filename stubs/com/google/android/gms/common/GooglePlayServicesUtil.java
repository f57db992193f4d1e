/* A plain stand-in for Google's ad SDK (Play services ads): no network, no real ads; it only lets the app's code run. */
package com.google.android.gms.common;

import android.content.Context;

/** Play services always answer SUCCESS here. */
public class GooglePlayServicesUtil {
	/**
	 * Context is ignored; nothing is checked.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
