/*
 * Drives AdColony rewarded videos for the Cocos2d-x game. init stores the activity context and GL
 * view, and enables the network only for a usable app ID. initialize configures the SDK once and
 * requests the first video; the public entry points post it to the UI thread before checking or
 * showing an ad. When a shown video finishes, a new one is requested, and native code is told
 * through adColonyNativeWatchCompleted unless another completion was reported less than ten
 * seconds earlier. All state is static, so init must run before any other call.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;

import com.welnozo.configuration.AppConfig;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AdcolonyWrapper {

	private static Context mContext;
	private static Cocos2dxGLSurfaceView mGLView;

	private static boolean enabled = false;
	private static boolean initialized = false;

	private static AdColonyVideoAd ad = null;

	private static Date lastVideoViewDoneTime = null;

	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
		mContext = context;
		mGLView = glSurfaceView;
		// Enabled only when the ID is non-null and neither "0" nor empty; initialize and the pause
		// and resume hooks all check this flag.
		if (AppConfig.adColonyAppID != null &&
				!AppConfig.adColonyAppID.equals("0") &&
				!AppConfig.adColonyAppID.equals("")) {
			enabled = true;
		} else {
			enabled = false;
		}
	}

	public static void initialize() {
		if (enabled && !initialized) {
			// Set before configuring, so the repeated posts from adColonyAdAvailable and
			// adColonyAdWatch configure the SDK only once.
			initialized = true;
			String clientOptions = "version:" + AppServices.getBundleVersion() + "," +
					"store:google";
			AdColony.configure((Activity)mContext, clientOptions, AppConfig.adColonyAppID, AppConfig.adColonyZoneID);
			RequestNewVideo();
		}
	}

	public static void RequestNewVideo() {
		ad = new AdColonyVideoAd(AppConfig.adColonyZoneID).withListener(
				new AdColonyAdListener() {
					@Override
					public void onAdColonyAdStarted(AdColonyAd ad) {
						GoogleAnalyticsWrapper.LogEvent("Interstitial", "Show", "Adcolony");
						AppServices.willShowInterstitial();
					}
					@Override
					public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
						if(ad.shown()) {
							GoogleAnalyticsWrapper.LogEvent("Interstitial", "Complete", "Adcolony");
							// The replacement video is requested before the throttle check, so it
							// is requested even when this completion is ignored.
							RequestNewVideo();

							// Ignore completions reported within 10 seconds of the previous one
							if (lastVideoViewDoneTime == null) {
								lastVideoViewDoneTime = new Date();
							} else {
								Date now = new Date();
								long diff = now.getTime() - lastVideoViewDoneTime.getTime();
								// A completion 4,000 ms after the last reported one returns here
								// without moving the timestamp, so the window stays anchored to
								// the last completion that reached native code.
								if (diff < 10 * 1000) return;
							}
							lastVideoViewDoneTime = new Date();
							// The native callback runs on the GL thread rather than on the SDK
							// listener's thread.
							mGLView.queueEvent(new Runnable() {
								@Override
								public void run() {
									adColonyNativeWatchCompleted();	
								}
							});
						}
					}							
				});       
	}


	public static void onPause() {
		if (enabled && initialized) {
			AdColony.pause();
		}
	}


	public static void onResume() {
		if (enabled && initialized) {
			AdColony.resume((Activity) mContext);
		}
	}

	public static void adColonyAdInitialize() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initialize();
			}
		});
	}


	public static boolean adColonyAdAvailable() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initialize();
			}
		});
		// The initialize posted above runs later on the UI thread, so it may not have run yet when
		// this check executes, and an early call can return false even when AdColony is enabled.
		if (enabled && initialized) {
			if (ad == null)return false;
			return ad.isReady();
		} else {
			return false;
		}
	}

	public static boolean adColonyAdWatch() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initialize();
				if (adColonyAdAvailable()) {
					// Show the ad to the user
					ad.show();
				}
			}
		});
		// Returns true whether or not a video was ready, because the availability check and show
		// happen later on the UI thread.
		return true;
	}

	public static native void adColonyNativeWatchCompleted();
}
