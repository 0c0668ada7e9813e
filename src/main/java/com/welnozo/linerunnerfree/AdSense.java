/*
 * Holds a shared static Activity and AdView; show and hide have empty bodies and do nothing.
 */
package com.welnozo.linerunnerfree;

import android.app.Activity;

import com.google.ads.AdView;

public class AdSense {

	public static Activity context;
	public static AdView adView;

	
	public static void show() {
	}
	
	public static void hide() {
	}
	
}
