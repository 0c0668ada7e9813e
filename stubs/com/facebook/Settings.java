package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK 3 (the served versions lack the calls made here, and sign-in and
 * the Graph servers are not here): only what com.welnozo.framework.Facebook calls.
 * Publishing the install keeps the app ID it was given.
 */
public class Settings {

	private static String publishedInstallAppId;

	public static void publishInstallAsync(Context context, String applicationId) {
		publishedInstallAppId = applicationId;
	}

	public static String getPublishedInstallAppId() {
		return publishedInstallAppId;
	}
}
