package com.jirbo.adcolony;

import android.app.Activity;

/**
 * Stand-in for the AdColony video ad SDK (no registry serves it): a video is ready once AdColony
 * is configured, and showing it plays it to the end at once.
 */
public class AdColony {

	static boolean configured = false;
	static String clientOptions;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.clientOptions = clientOptions;
		configured = true;
	}

	public static String getClientOptions() {
		return clientOptions;
	}

	/**
	 * This is empty in this stub, unlike AdColony, which pauses its ad session.
	 */
	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
