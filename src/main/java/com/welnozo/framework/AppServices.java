/*
 * Bridges the Cocos2d-x game to Android platform services. init stores the activity context and GL
 * view, builds a Handler that turns queued DialogMessage objects into toasts or alert dialogs,
 * picks Amazon or Google Play billing from AppConfig (Samsung builds get none), and initializes
 * the ad, analytics, download and controller wrappers. Activity lifecycle calls fan out to those
 * wrappers, and billing calls route to whichever billing object was created. Dialog buttons act by
 * dialog type, recording rating choices in the "apprater" preferences and calling native code on
 * the GL thread through queueEvent.
 */
package com.welnozo.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welnozo.configuration.AppConfig;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("ParserError")
public class AppServices {

	/**
	 * Message codes for the handler; each one leads to showDialog, and the code then decides what
	 * the dialog's buttons do.
	 */
	private static final int HANDLER_SHOW_DIALOG			= 1;
	private static final int HANDLER_RATE_DIALOG			= 2;
	private static final int HANDLER_SHOW_DIALOG_FOR_INAPP	= 3;
	private static final int HANDLER_SHOW_DIALOG_OPEN_URL	= 4;
	private static final int HANDLER_ASK_EXIT				= 5;

	/**
	 * Created in init and bound to the looper of the thread that runs init; every dialog method
	 * sends through it, so init must come first.
	 */
	private static Handler handler;
	private static Context mContext;
	private static Cocos2dxGLSurfaceView mGLView_;

	private static BillingAndroid billingAndroid = null;
	private static BillingAmazon billingAmazon = null;


	/**
	 * Forwards the result to Google Play billing when it exists and always to Facebook, then
	 * reports the result as unhandled.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingAndroid != null) {
			billingAndroid.onActivityResult(requestCode, resultCode, data);
		}

		Facebook.onActivityResult(requestCode, resultCode, data);
		return false;
	}

	public static void onStart() {
		PluginChartboost.onStart();
		Flurry.onStart();
	}


	public static void onStop() {
		PluginChartboost.onStop();
		Flurry.onStop();
	}

	public static void init(Context context, Cocos2dxGLSurfaceView glSurfaceView) {

		mGLView_ = glSurfaceView;
		mContext = context;
		GoogleAnalyticsWrapper.init(mContext, mGLView_);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SHOW_DIALOG:
				case HANDLER_RATE_DIALOG:
				case HANDLER_SHOW_DIALOG_FOR_INAPP:
				case HANDLER_SHOW_DIALOG_OPEN_URL:
				case HANDLER_ASK_EXIT:
					// The code travels on as the dialog type, so a plain message and a URL prompt
					// share one builder but differ in their button actions.
					showDialog((DialogMessage)msg.obj, msg.what);
					break;
				}
			}
		};

		// The null checks keep a repeated init from replacing an existing billing object, whose
		// state would otherwise be lost.
		if (isAmazon()) {
			if (billingAmazon == null)
				billingAmazon = new BillingAmazon(mContext);
		} else if(isSamsung()){
		} else {
			if (billingAndroid == null)
				billingAndroid = new BillingAndroid(mContext);
		}

		Facebook.init(mContext, mGLView_);
		GooglePlayServices.init(mContext, mGLView_);
		Downloader.init(mContext, mGLView_);

		Heyzap.init(mContext, mGLView_);
		Flurry.init(mContext, mGLView_);
		Vungle.init(mContext, mGLView_);
		AdcolonyWrapper.init(mContext, mGLView_);
		AmazonAdInterstitial.init(mContext, mGLView_);
		Everyplay.init(mContext, mGLView_);
		AdmobInterstitial.init(mContext, mGLView_);
		MogaController.init(mContext, mGLView_);
		AmazonGameController.init(mContext, mGLView_);

		// Plugins
		PluginChartboost.init(mContext, mGLView_);
		
		// These wrappers take the context as an Activity, so init must be given one.
		GoogleAds.init((Activity)mContext);
		MopubBanner.init((Activity)mContext);
		AmazonAdBanner.init((Activity)mContext);
	}


	public static void onCreate() {
	}


	public static void onDestroy() {
		PluginChartboost.onDestroy();
		GoogleAds.onDestroy();
	}


	
	public static boolean onBackPressed() {
		// Chartboost gets the back press first, and Heyzap is asked only if Chartboost did not
		// consume it.
		if (PluginChartboost.onBackPressed())
			return true;
		else if (Heyzap.onBackPressed())
			return true;
		return false;
	}
	
	
	public static boolean isAmazon() {
		return AppConfig.isAmazon;
	}

	public static boolean isASB() {
		// True only for an Amazon build running on a device whose model name starts with "AFT".
		if (AppConfig.isAmazon && Build.MODEL.startsWith("AFT"))
			return true;
		else 
			return false;
	}

	public static boolean isSamsung() {
		return AppConfig.isSamsung;
	}


	public static boolean androidBillingIsSupported() {
		// Samsung builds always report false; the other stores ask the billing object created in
		// init.
		if (isAmazon()) 
			return billingAmazon.isBillingSupported();
		else {
			if (isSamsung())
				return false;
			else
				return billingAndroid.isBillingSupported();
		}
	}

	@SuppressLint("ParserError")
	public static void androidBillingPurchase(String heading, String message, String packageName) {
		// With both a heading and a message, a Yes/No dialog is queued and the purchase waits for
		// Yes; if either is empty, the purchase starts at once. The product ID rides in the
		// DialogMessage url slot.
		if (heading.length()>0 && message.length()>0) {
			Message msg = new Message();
			msg.what = HANDLER_SHOW_DIALOG_FOR_INAPP;
			msg.obj = new DialogMessage(heading, message, "Yes", "No, thanks", null, packageName);
			handler.sendMessage(msg);
		} else {
			if (isAmazon()) {
				billingAmazon.purchaseProduct(packageName);
			} else {
				if (isSamsung())
					;
				else
					billingAndroid.purchaseProduct(packageName);
			}
		}
	}

	@SuppressLint("ParserError")
	public static void androidBillingMarkConsumable(String packageName) {
		// As in the other billing routes, Samsung builds do nothing here.
		if (isAmazon()) {
			billingAmazon.MarkConsumable(packageName);
		} else {
			if (isSamsung())
				;
			else
				billingAndroid.MarkConsumable(packageName);
		}
	}

	@SuppressLint("ParserError")
	public static void androidBillingRegisterProduct(String packageName) {
		if (isAmazon()) {
			billingAmazon.RegisterProduct(packageName);
		} else {
			if (isSamsung())
				;
			else
				billingAndroid.RegisterProduct(packageName);
		}
	}

	public static void restorePurchases() {
		if (isAmazon()) {
			billingAmazon.restorePurchases();
		} else {
			if (isSamsung())
				;
			else
				billingAndroid.restorePurchases();

		}
	}

	public static void androidShowMessage(String title, String msg, String buttonDone, int popupOrNotification) { // 0: Popup, 1: Android Notification
		// Any nonzero value passes the extra true flag, which showDialog turns into a long toast;
		// zero gives an alert with a single button.
		if (popupOrNotification != 0) { // Android Notification message
			Message message = new Message();
			message.what = HANDLER_SHOW_DIALOG;
			message.obj = new DialogMessage(title, msg, buttonDone, null, null, null, true);
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = HANDLER_SHOW_DIALOG;
			message.obj = new DialogMessage(title, msg, buttonDone, null, null, null);
			handler.sendMessage(message);
		}
	}


	public static void openURL(String url) {

		// Any failure, such as no activity able to open the URL, is swallowed and nothing is
		// shown.
		try{
			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			mContext.startActivity(browserIntent);
		} catch (Exception e) {}
	}



	private static void showDialog(final DialogMessage message, final int type) {
		// Runs on the handler's thread when a queued message is delivered.
		if (message.isNotification) {
			// If the method is called from other than main UI thread, you may need to use Handler.
			Toast.makeText(mContext, message.msg, Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(mContext)
			.setTitle(message.title)
			.setMessage(message.msg)
			.setPositiveButton(message.buttonOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Positive button: the rating dialog opens the store link and sets rated so
					// showRatingAlert stops; the in-app dialog buys the product ID held in url;
					// the exit dialog backgrounds the task; a plain message falls to default and
					// passes its url to openURL.
					switch (type) {
					case HANDLER_RATE_DIALOG:
						openURL(message.url);
						SharedPreferences.Editor editor = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
						editor.putBoolean("rated", true);
						editor.commit();
						break;
					case HANDLER_SHOW_DIALOG_FOR_INAPP:
						if (isAmazon()) {
							billingAmazon.purchaseProduct(message.url);	
						}
						else {
							if (isSamsung())
								;
							else
								billingAndroid.purchaseProduct(message.url);	
						}
						break;
					case HANDLER_SHOW_DIALOG_OPEN_URL:
						openURL(message.url);
						break;
					case HANDLER_ASK_EXIT:
						((Activity) mContext).moveTaskToBack(true);
						break;
					default:
						openURL(message.url);
						break;
					}
				}
			})
			.setNegativeButton(message.buttonCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					switch (type) {
					case HANDLER_RATE_DIALOG:
						// don't rate
						SharedPreferences.Editor editor = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
						// Declining the rating sets dontshowagain, which also stops all future
						// prompts.
						editor.putBoolean("dontshowagain", true);
						editor.commit();							
						break;
					// Declining tells native code, on the GL thread, that the purchase failed, with
					// isIAP and result both 0.
					case HANDLER_SHOW_DIALOG_FOR_INAPP:
						// don't buy
						mGLView_.queueEvent(new Runnable() {
							@Override
							public void run() {
								if (isAmazon())
									androidBillingNotifyPurchase(message.url, 0, 0);
								else {
									if (isSamsung())
										;
									else
										androidBillingNotifyPurchase(message.url, 0, 0);
								}
							}
						});
						break;
					default:
						break;
					}
				}
			})
			.setNeutralButton(message.buttonNeutral, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					switch (type) {
					case HANDLER_RATE_DIALOG:
						// remind me later->reset launch count
						SharedPreferences.Editor editor = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
						// With the count back at 0 and a launchesdelay of 3, the dialog returns on
						// the third later call of showRatingAlert.
						editor.putLong("launch_count", 0);
						editor.commit();							
						break;
					default:
						break;
					}
				}
			})
			.create().show(); 
		}

	}


	public static void openURLMessageBox(String title, String msg, String buttonOk, String buttonCancel, String url) {
		Message message = new Message();
		message.what = HANDLER_SHOW_DIALOG_OPEN_URL;
		message.obj = new DialogMessage(title, msg, buttonOk, buttonCancel, null, url);
		handler.sendMessage(message);	
	}



	public static void onResume() {
		// Amazon billing is resumed only when it was created; Google Play billing gets no resume
		// call.
		if (isAmazon() && billingAmazon != null)
			billingAmazon.onResume();

		Facebook.onResume();
		GoogleAds.onResume();
		MopubBanner.onResume();
		Vungle.onResume();
		AdcolonyWrapper.onResume();
		AmazonAdInterstitial.onResume();
		Everyplay.onResume();
		MogaController.onResume();
		PluginChartboost.onResume();
	}

	public static void onPause() {
		Vungle.onPause();
		AdcolonyWrapper.onPause();
		Everyplay.onPause();
		AmazonAdInterstitial.onPause();
		MogaController.onPause();
		GoogleAds.onPause();
		PluginChartboost.onPause();
	}


	public static native boolean isLite();


	public static boolean androidFacebookCheckForWelnozoLike() {
		return Facebook.checkForWelnozoLike();
	}

	static public native void androidBillingNotifyRestore();
	static public native void androidBillingNotifyPurchase(String sku, int isIAP, int result);
	static public native void androidBillingNotifySKUDetails(String sku, String detail);


	// Rate dialog
	public static void showRatingAlert(String appName, String link, int launchesdelay) {
		// Either stored flag stops all further prompts; otherwise each call counts one launch.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return; // AppRater has been configured to NOT display the rate app dialog box
		} else if (prefs.getBoolean("rated", false)) {
			return; // User has rated the app, so do not show
		}

		// Increment launch counter
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Wait at least a certain number of launches before showing the dialog
		if (launch_count >= launchesdelay) {
			showRateDialog(editor, appName, link);
		}
		// The new count is saved here; a later "Remind me later" press overwrites it with 0.
		editor.commit();
	}



	public static void showRateDialog(SharedPreferences.Editor editor, String appName, String link) {
		Message msg = new Message();
		msg.what = HANDLER_RATE_DIALOG;
		// The only dialog with a neutral button; url carries the link opened by the Rate button.
		msg.obj = new DialogMessage("Rate " + appName, "If you enjoy using " + appName + 
										", please take a moment to rate it. Thanks for your support!", 
										"Rate " + appName, "No, thanks", "Remind me later", link);
		handler.sendMessage(msg);	
	}


	public static void askExit(String appName) {
		Message msg = new Message();
		msg.what = HANDLER_ASK_EXIT;
		// Yes moves the task to the back rather than finishing the activity; No has no action.
		msg.obj = new DialogMessage("Confirm Exit", "Are you sure you want to exit " + appName + "?", "Yes", "No", null, null);
		handler.sendMessage(msg);	
	}


	public static void willShowInterstitial() {
		// Ad wrappers call this when an interstitial opens; queueEvent makes the native call on
		// the GL thread.
		mGLView_.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeWillShowInterstitial();
			}
		});
	}

	public static native boolean nativeWillShowInterstitial();


	public static void playVideo(String videoURL) {
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoURL)));
		} catch (Exception e) {}
	}

	
	public static String getCountryCode(){
		String countryCode = Locale.getDefault().getCountry();
		if(countryCode == null) countryCode = "US";
		return countryCode ;
	}
	
	public static String getBundleVersion(){
		PackageInfo packageInfo;
		// Returned when the package lookup throws.
		String version = "0.0";
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName() , 0);
			Log.d("VERSION", "Version is " + packageInfo.versionName );
			version = packageInfo.versionName;
		} catch (Exception e) {
		}   
		return version;	
	}
	
	
	public static boolean isPackageInstalled(String packageName){
        try {
        	// Only whether the lookup succeeds matters; the flag just widens the returned info,
        	// which is discarded.
        	mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        	return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } 
    }

}
