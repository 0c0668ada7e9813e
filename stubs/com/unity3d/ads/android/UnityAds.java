package com.unity3d.ads.android;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the Unity Ads SDK (no registry serves it): ads can be shown once it is
 * initialised, and show plays one to the end.
 */
public class UnityAds {

	private static IUnityAdsListener listener;

	public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		listener.onFetchCompleted();
	}

	public static void changeActivity(Activity activity) {
	}

	public static boolean canShow() {
		return listener != null;
	}

	public static boolean canShowAds() {
		return listener != null;
	}

	/**
	 * Options are ignored here; Unity Ads reads its show options from them.
	 */
	public static boolean show(HashMap<String, Object> options) {
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(null, false);
		listener.onHide();
		return true;
	}
}
