/*
 * Robolectric tests of the Google Play path, with a fake billing service bound for the billing
 * intent so IabHelper talks to it. Each test launches the game with that service in place. It then
 * drives purchases through AppServices and checks the callbacks in Native.calls and what the fake
 * store still owns.
 */
package tests;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.welnozo.framework.AppServices;
import com.welnozo.linerunnerfree.LineRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingAndroidTest {

	static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private PlayStoreBillingService store;
	private LineRunner activity;

	@Before
	public void start() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
		application.setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), store);
		activity = Native.launch();
		// Idling lets the service connection and the setup result arrive.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void answer(int resultCode, Intent data) {
		// Confirms the purchase flow was started with request code 10001 and answers with that
		// same code, so handleActivityResult accepts it.
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		shadowOf(activity).callOnActivityResult(10001, resultCode, data);
	}

	@Test
	public void supportNeedsTheStore() {
		assertTrue(AppServices.androidBillingIsSupported());
		// With binding refused, setup on the relaunch fails at bindService and support turns off.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
		Native.launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppServices.androidBillingIsSupported());
	}

	@Test
	public void restoreReportsKnownPricesAndOnlyVerifiedPurchases() {
		store.addToCatalogue("coins", "$0.99");
		store.addOwned("unlock");
		AppServices.androidBillingRegisterProduct("coins");
		AppServices.androidBillingRegisterProduct("gems");
		AppServices.restorePurchases();
		shadowOf(Looper.getMainLooper()).idle();
		// The owned unlock brings no purchase report, and gems, missing from the catalogue, gets
		// no details.
		assertEquals(Arrays.asList("[details, coins, $0.99]", "[restore]"), Native.calls);
	}

	@Test
	public void confirmDialogBuysOnlyOnYes() {
		final List<Runnable> glEvents = new ArrayList<Runnable>();
		// Replaces the static GL view so queued events are collected instead of run, which shows
		// when each report is made.
		ReflectionHelpers.setStaticField(AppServices.class, "mGLView_", new Cocos2dxGLSurfaceView(activity) {
			@Override
			public void queueEvent(Runnable r) {
				glEvents.add(r);
			}
		});
		AppServices.androidBillingPurchase("Coins", "Buy coins?", "coins");
		LineRunnerTest.click(BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(), Native.calls);
		// The No answer is reported only once the queued event runs.
		glEvents.get(0).run();
		assertEquals(Arrays.asList("[purchase, coins, 0, 0]"), Native.calls);
		AppServices.androidBillingPurchase("Coins", "Buy coins?", "coins");
		LineRunnerTest.click(BUTTON_POSITIVE);
		// Yes starts the flow; the cancelled answer reports coins with 0 without any queued event
		// being run.
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("[purchase, coins, 0, 0]", "[purchase, coins, 0, 0]"), Native.calls);
	}

	@Test
	public void purchaseAnswers() {
		AppServices.androidBillingPurchase("", "", "coins");
		// Even this answer, with response 0, data and a signature, ends with coins reported as 0,
		// not bought.
		answer(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins\",\"purchaseState\":0,\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl"));
		assertEquals(Arrays.asList("[purchase, coins, 0, 0]"), Native.calls);

		store.addOwned("unlock");
		// Unlock is already owned, so it is reported with 1 at once, without a purchase flow.
		AppServices.androidBillingPurchase("", "", "unlock");
		store.addOwned("potion");
		AppServices.androidBillingMarkConsumable("potion");
		AppServices.androidBillingPurchase("", "", "potion");
		assertEquals(Arrays.asList("[purchase, coins, 0, 0]", "[purchase, unlock, 1, 0]"), Native.calls);
		assertTrue(store.owns("unlock"));
		// Buying the owned, consumable potion leaves the store no longer owning it, while no
		// potion report has reached the native side by this point.
		assertFalse(store.owns("potion"));
	}
}
