package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here): an ad is loaded after loadAd,
 * and showing it opens and then closes it.
 */
public class InterstitialAd {

	private String adUnitId;
	private boolean loaded = false;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The ad opens and then closes at once, with nothing shown.
	 */
	public void show() {
		loaded = false;
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
