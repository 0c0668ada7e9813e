/*
 * Wraps Unity Ads video ads for native code, keeping all state in static fields. init records the
 * Activity and GL view, and enables ads only when AppConfig.everyplayAppID is non-null, not "0"
 * and not empty. initialize sets up the SDK once, lazily, on the UI thread. A completed video that
 * was not skipped is reported to native code on the GL thread through
 * everyplayNativeWatchCompleted.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welnozo.configuration.AppConfig;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Everyplay 
{
	private static boolean enabled = false;
	private static boolean initialized = false;
	
	// Everyplay callback 
	private static Cocos2dxGLSurfaceView mGLView;
	private static Context mContext;
	
	public static void init(Context context, Cocos2dxGLSurfaceView glView)
	{
		mContext = context;	
		mGLView = glView;	
		
		if(AppConfig.everyplayAppID != null && !AppConfig.everyplayAppID.equals("0") && !AppConfig.everyplayAppID.equals(""))
		{
			enabled = true;
		}
		else
		{
			enabled = false;
		}	
		
		// Calling init again with a new Activity after the SDK is up points the SDK at that
		// Activity.
		if(enabled && initialized)
		{
			UnityAds.changeActivity((Activity)mContext);	
		}
	}
	
	public static void initialize()
	{
		if(enabled == false || initialized)
		{
			return;
		}
		
		// Set before UnityAds.init, so later calls return early even while setup is still running.
		initialized = true;
		
		UnityAds.init((Activity)mContext, AppConfig.everyplayAppID, new IUnityAdsListener()
		{
			public void onShow()
			{
			}

			public void onHide() 
			{
				
			}
						
			// Tells analytics and AppServices that an interstitial is showing.
			public void onVideoStarted() 
			{
				GoogleAnalyticsWrapper.LogEvent("Interstitial", "Show", "Everyplay");
				
				AppServices.willShowInterstitial();
			}
						
			public void onVideoCompleted(String rewardItemKey, boolean skipped) 
			{
				if(!skipped)
				{
					GoogleAnalyticsWrapper.LogEvent("Interstitial", "Complete", "Everyplay");
					
					// Queued on the GL thread so the native callback runs where native code
					// expects it.
					mGLView.queueEvent(new Runnable() 
					{		
						@Override
						public void run() 
						{
							// notify the native side that the video was watched
							everyplayNativeWatchCompleted();
						}
					});
					
			    } 
			}

			@Override
			public void onFetchCompleted() {
			}

			@Override
			public void onFetchFailed() {
			}
			
		});
	}
	
	public static void onPause()
	{
	}
	
	public static void onResume()
	{
		if(enabled == false || initialized == false)
		{
			return;
		}
		
		UnityAds.changeActivity((Activity)mContext);
	}
	
	public static void everyplayAdInitialize()
	{		
		((Activity)mContext).runOnUiThread(new Runnable()
    	{
    	    public void run() 
    	    {  
    	    	initialize();
    	    }
    	});		
	}
	
	/**
	 * initialize is only posted to the UI thread, so this check can run before it does; until
	 * initialize has run it returns false.
	 */
	public static boolean everyplayAdAvailable()
	{
		boolean res = false;
		
		((Activity)mContext).runOnUiThread(new Runnable()
    	{
    	    public void run() 
    	    {    		
    	    	initialize();
    	    }
    	});	
		
		if(enabled && initialized)
		{
			res = UnityAds.canShow() && UnityAds.canShowAds();
			
			if(!res)
			{
				Log.d("Ads", "No everyplay campaign available");			
			}
		}
		
		return res;
	}
	
	public static boolean everyplayAdWatch()
	{
		((Activity)mContext).runOnUiThread(new Runnable()
    	{
    	    public void run() 
    	    {   
    	    	initialize();
    	    	
    	    	// Checked again on the UI thread; if no ad can be shown, nothing happens.
    	    	if(UnityAds.canShow() && UnityAds.canShowAds())
    	    	{    		
    	    		HashMap<String, Object> options = new HashMap<String, Object>();
    	    		options.put("noOfferScreen", true);
    	    		options.put("openAnimated", false);
    	    		
    	    		UnityAds.show(options);
    	    	}		        	  	        		        	
    	    }
    	});	
		
		
		// Returns true whether or not an ad is shown, because the show decision is made later on
		// the UI thread.
		return true;
	}
	
	public static native void everyplayNativeWatchCompleted();
}
