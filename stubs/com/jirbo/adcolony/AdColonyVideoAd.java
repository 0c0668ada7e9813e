package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony video ad SDK (no registry serves it): a video is ready once AdColony
 * is configured, and showing it plays it to the end at once.
 */
public class AdColonyVideoAd extends AdColonyAd {

	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return AdColony.configured;
	}

	public void show() {
		listener.onAdColonyAdStarted(this);
		shown = true;
		listener.onAdColonyAdAttemptFinished(this);
	}
}
