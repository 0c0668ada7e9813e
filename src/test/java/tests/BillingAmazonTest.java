/*
 * Robolectric tests of the Amazon billing path, which AppConfig.isAmazon turns on before launch
 * and off again afterwards. The fake PurchasingService is filled with catalogue entries and with
 * the purchases it lets through. Idling the main looper delivers its answers.
 */
package tests;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.welnozo.configuration.AppConfig;
import com.welnozo.framework.AppServices;
import com.welnozo.linerunnerfree.LineRunner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillingAmazonTest {

	@Before
	public void start() {
		AppConfig.isAmazon = true;
		Native.launch();
	}

	@After
	public void end() {
		AppConfig.isAmazon = false;
	}

	@Test
	public void supportedOnceTheStoreKnowsTheUser() {
		ActivityController<LineRunner> controller = Native.start().create();
		// Only created, not resumed, so no user data has been asked for yet.
		assertFalse(AppServices.androidBillingIsSupported());
		controller.start().resume();
		// Delivers the user data answer that BillingAmazon.onResume requested.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppServices.androidBillingIsSupported());
	}

	@Test
	public void restoreReportsKnownPrices() {
		PurchasingService.addToCatalogue("amazon.coins", "$0.99");
		AppServices.androidBillingRegisterProduct("amazon.coins");
		AppServices.androidBillingRegisterProduct("amazon.gems");
		AppServices.restorePurchases();
		shadowOf(Looper.getMainLooper()).idle();
		// amazon.gems is registered but not in the catalogue, so it gets no details; with no
		// receipts, the restore notice follows directly.
		assertEquals(Arrays.asList("[details, amazon.coins, $0.99]", "[restore]"), Native.calls);
	}

	@Test
	public void purchaseReportsWhatTheStoreAnswers() {
		// Not let through, so the store refuses coins and it is reported with 0.
		AppServices.androidBillingPurchase("", "", "amazon.coins");
		shadowOf(Looper.getMainLooper()).idle();
		PurchasingService.letPurchaseThrough("amazon.potion");
		AppServices.androidBillingMarkConsumable("amazon.potion");
		AppServices.androidBillingPurchase("", "", "amazon.potion");
		shadowOf(Looper.getMainLooper()).idle();
		// With a title and message the purchase waits for a dialog; answering No reports the SKU
		// with 0 and buys nothing.
		AppServices.androidBillingPurchase("Potion", "Buy a potion?", "amazon.potion");
		LineRunnerTest.click(BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("[purchase, amazon.coins, 0, 0]", "[purchase, amazon.potion, 1, 0]",
				"[purchase, amazon.potion, 0, 0]"), Native.calls);
		assertTrue(PurchasingService.isFulfilled("receipt-amazon.potion"));
	}
}
