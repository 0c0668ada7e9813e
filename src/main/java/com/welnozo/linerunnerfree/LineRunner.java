/*
 * Game activity that hands each lifecycle event to AppServices after the base Cocos2dx activity
 * has handled it.
 */
package com.welnozo.linerunnerfree;

import android.content.Intent;
import android.os.Bundle;

import com.welnozo.framework.AppServices;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LineRunner extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the view passed in is the one the base activity prepared,
		// and init comes before AppServices.onCreate.
		AppServices.init(this, mGLSurfaceView);
		AppServices.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppServices.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppServices.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppServices.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppServices.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppServices.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppServices.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// AppServices gets the back press first; the default behaviour, finishing the activity,
		// runs only when it returns false.
		if (!AppServices.onBackPressed())
			super.onBackPressed();
	}
}
