/* A plain stand-in for Google's ad SDK (Play services ads): no network, no real ads; it only lets the app's code run. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
