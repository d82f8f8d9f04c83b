/*
 * Reads and writes one string, the last social network used, through a new instance built on every
 * get call.
 */
package com.jalranex.ifood.module.social;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which social network (a SocialApi TAG: "qq", "sina" or "weixin") was used last, in the
 * "social_prefs" shared preferences file.
 */
public class SocialPreferences {
	private static final String PREFS_NAME = "social_prefs";
	private static final String PREF_AUTHENTICATED_NETWORK = "authenticated_network";

	private final SharedPreferences preferences;

	private SocialPreferences(Context context) {
		// Only the preferences object is kept, not the context passed in.
		preferences = context.getApplicationContext().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SocialPreferences get(Context context) {
		return new SocialPreferences(context);
	}

	/**
	 * Returns null when no network has been stored.
	 */
	public String getAuthenticatedNetwork() {
		// Returns null until setAuthenticatedNetwork has stored a value.
		return preferences.getString(PREF_AUTHENTICATED_NETWORK, null);
	}

	public void setAuthenticatedNetwork(String network) {
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		preferences.edit().putString(PREF_AUTHENTICATED_NETWORK, network)
				.commit();
	}
}
