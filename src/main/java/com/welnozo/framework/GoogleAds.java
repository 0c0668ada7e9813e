package com.welnozo.framework;

import android.app.Activity;

/**
 * No SDK of this service is named in the code, so its lifecycle calls do nothing.
 */
public class GoogleAds {

	/**
	 * The activity is not kept; the lifecycle calls below are empty too.
	 */
	public static void init(Activity activity) {
	}

	public static void onDestroy() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}
}
