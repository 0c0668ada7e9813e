/*
 * Replaces the game's native methods with Robolectric shadows that each append their name and
 * arguments to one shared list, which tests compare against expected strings. start resets that
 * list and the billing statics before building the activity, so a test sees only the calls its own
 * launch causes.
 */
package tests;

import com.welnozo.framework.AdcolonyWrapper;
import com.welnozo.framework.AppServices;
import com.welnozo.framework.DownloaderTask;
import com.welnozo.framework.Everyplay;
import com.welnozo.framework.Facebook;
import com.welnozo.linerunnerfree.LineRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's native side, which is not here: these shadows record what reaches it.
 */
public class Native {

	/**
	 * Static and shared by all tests. It is cleared only in start, so a test that skips start sees
	 * earlier entries.
	 */
	public static final List<String> calls = new ArrayList<String>();

	static void call(Object... args) {
		// Arrays.toString gives the recorded form, so call("like", false) records "[like, false]".
		calls.add(Arrays.toString(args));
	}

	/** The game as the launcher starts it, with no billing object left from an earlier start. */
	public static ActivityController<LineRunner> start() {
		ReflectionHelpers.setStaticField(AppServices.class, "billingAndroid", null);
		ReflectionHelpers.setStaticField(AppServices.class, "billingAmazon", null);
		calls.clear();
		return Robolectric.buildActivity(LineRunner.class);
	}

	public static LineRunner launch() {
		// setup runs the activity through create, start and resume before it is returned.
		return start().setup().get();
	}

	@Implements(AppServices.class)
	public static class ShadowAppServices {
		@Implementation
		protected static void androidBillingNotifyRestore() {
			call("restore");
		}

		@Implementation
		protected static void androidBillingNotifyPurchase(String sku, int isIAP, int result) {
			call("purchase", sku, isIAP, result);
		}

		@Implementation
		protected static void androidBillingNotifySKUDetails(String sku, String detail) {
			call("details", sku, detail);
		}

		@Implementation
		protected static boolean nativeWillShowInterstitial() {
			call("willShowInterstitial");
			// Always true, so the Java side carries on as if the native side will show the
			// interstitial.
			return true;
		}
	}

	@Implements(AdcolonyWrapper.class)
	public static class ShadowAdcolonyWrapper {
		@Implementation
		protected static void adColonyNativeWatchCompleted() {
			call("adColonyWatchCompleted");
		}
	}

	@Implements(Everyplay.class)
	public static class ShadowEveryplay {
		@Implementation
		protected static void everyplayNativeWatchCompleted() {
			call("everyplayWatchCompleted");
		}
	}

	@Implements(Facebook.class)
	public static class ShadowFacebook {
		@Implementation
		protected static void androidCheckForLikeResult(boolean yesItDoes) {
			call("like", yesItDoes);
		}
	}

	@Implements(DownloaderTask.class)
	public static class ShadowDownloaderTask extends ShadowPausedAsyncTask<Void, Void, Long> {
		@Implementation
		protected static boolean fileDownloaded(String url, String localPath, byte[] data, int sizeOfFile, int callbackType) {
			// Data is turned into text with the default charset, or recorded as null when absent.
			// The method returns true whatever it is given.
			call("downloaded", url, localPath, data == null ? null : new String(data), sizeOfFile, callbackType);
			return true;
		}
	}
}
