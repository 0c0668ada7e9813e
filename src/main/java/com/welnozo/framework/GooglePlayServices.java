/*
 * Records at init whether the com.google.android.gms package is installed; the flag stays false
 * until init runs.
 */
package com.welnozo.framework;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GooglePlayServices {

	public static boolean playServicesAvailable = false;

	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
		playServicesAvailable = AppServices.isPackageInstalled("com.google.android.gms");
	}
}
