package com.unity3d.ads.android;

/**
 * Stand-in for the Unity Ads SDK (no registry serves it): ads can be shown once it is
 * initialised, and show plays one to the end.
 */
public interface IUnityAdsListener {

	void onShow();

	void onHide();

	void onVideoStarted();

	void onVideoCompleted(String rewardItemKey, boolean skipped);

	void onFetchCompleted();

	void onFetchFailed();
}
