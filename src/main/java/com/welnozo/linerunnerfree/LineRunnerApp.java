/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.welnozo.linerunnerfree;

import android.app.Application;

public class LineRunnerApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
