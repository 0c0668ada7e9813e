package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony video ad SDK (no registry serves it): a video is ready once AdColony
 * is configured, and showing it plays it to the end at once.
 */
public class AdColonyAd {

	boolean shown = false;

	public boolean shown() {
		return shown;
	}
}
