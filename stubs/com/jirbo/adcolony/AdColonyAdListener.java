package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony video ad SDK (no registry serves it): a video is ready once AdColony
 * is configured, and showing it plays it to the end at once.
 */
public interface AdColonyAdListener {

	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
