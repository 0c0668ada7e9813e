package com.welnozo.framework;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * No SDK of this service is named in the code, so its lifecycle calls do nothing.
 */
public class AmazonAdInterstitial {

	/**
	 * Neither argument is kept; onResume and onPause below are empty as well.
	 */
	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}
}
