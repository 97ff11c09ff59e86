// Stand-in for Urban Airship's com.urbanairship.push.PushManager.
package com.urbanairship.push;

/**
 * Keeps the alias the app registers for push; nothing is sent anywhere.
 */
public class PushManager {

	private static final PushManager sShared = new PushManager();

	private String mAlias;

	public static PushManager shared() {
		return sShared;
	}

	public synchronized void setAlias(String alias) {
		mAlias = alias;
	}

	public synchronized String getAlias() {
		return mAlias;
	}
}
