/*
 * Loads and shows AdMob interstitials for the Cocos2d-x game. fetchAdmob and showAdmob post to the
 * UI thread, where fetch builds a new interstitial for the given unit ID and show displays the
 * current one if it has loaded. Closing an ad logs the completion and fetches again with the
 * stored ID, so one ad is kept ready after each showing. Every method except init returns at once
 * unless GooglePlayServices reports Play Services available, and init must supply an Activity
 * context first.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AdmobInterstitial {

	private static Context mContext;    
	private static Cocos2dxGLSurfaceView mGLView;  


	private static String admobID;
	private static InterstitialAd interstitial = null;


	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {
		mContext = context;
		mGLView = glSurfaceView;
	}

	public static void initialize() {
		if (!GooglePlayServices.playServicesAvailable) return;
	}


	public static void onPause() {
		if (!GooglePlayServices.playServicesAvailable) return;
	}


	public static void onResume() {
		if (!GooglePlayServices.playServicesAvailable) return;
	}


	public static void fetch(String adUnitID) {
		if (!GooglePlayServices.playServicesAvailable) return;

		// Stored so onAdClosed can reload the same unit without the caller passing it again.
		admobID = adUnitID;

		// Each fetch replaces the previous interstitial object, dropping any ad it had loaded.
		interstitial = new InterstitialAd((Activity)mContext);
		interstitial.setAdUnitId(admobID);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}
			
			public void onAdFailedToLoad(int errorCode) {
			}
			
			// Opening an ad notifies native code through AppServices, which queues the call on the
			// GL thread.
			public void onAdOpened() {
				GoogleAnalyticsWrapper.LogEvent("Interstitial", "Show", "Admob");
				AppServices.willShowInterstitial();
			}
			
			public void onAdClosed() {
				GoogleAnalyticsWrapper.LogEvent("Interstitial", "Complete", "Admob");
				fetch(admobID);
			}				

			public void onAdLeftApplication() {
				GoogleAnalyticsWrapper.LogEvent("Interstitial", "Click", "Admob");
			}
		});		
	}

	public static native void vungleNativeWatchCompleted();

	public static void show(String adUnitID) {
		if (!GooglePlayServices.playServicesAvailable) return;

		// The adUnitID argument plays no part; the ad shown is the one from the last fetch, and
		// nothing happens until it has finished loading.
		if (interstitial != null 
				&& admobID != null 
				&& interstitial.isLoaded()) {		
			interstitial.show();
		}
	}


	public static void showAdmob(final String adUnitID) {
		if (!GooglePlayServices.playServicesAvailable) return;

		((Activity)mContext).runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  show(adUnitID);
			  }
			});
	}


	public static void fetchAdmob(final String adUnitID) {
		if (!GooglePlayServices.playServicesAvailable) return;

		((Activity)mContext).runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  fetch(adUnitID);
			  }
			});
	}


}
