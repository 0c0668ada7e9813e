package com.welnozo.framework;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * No SDK of this service is named in the code, so its lifecycle calls do nothing.
 */
public class PluginChartboost {

	/**
	 * Neither argument is kept; every lifecycle call below is empty too.
	 */
	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	/**
	 * Nothing of this service is ever on screen to close.
	 */
	public static boolean onBackPressed() {
		// False reports the back press as not handled here.
		return false;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}
}
