package com.welnozo.framework;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * No analytics SDK is named in the code, so events go to the Android log.
 */
public class GoogleAnalyticsWrapper {

	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
	}

	public static void LogEvent(String category, String action, String label) {
		// Tag "Analytics", as in "Interstitial/Show/Admob"; the tests read events back from this
		// tag.
		Log.d("Analytics", category + "/" + action + "/" + label);
	}
}
