/*
 * Wraps the Play Store billing service behind callbacks. startSetup binds the service and sets
 * mService when the connection arrives. The other store calls read mService, and while it is null
 * they fail inside their try blocks and report IABHELPER_REMOTE_EXCEPTION. launchPurchaseFlow
 * saves the request code and listener. handleActivityResult hands the answer to that listener
 * once, after verifyPurchase has checked the signature. queryInventoryAsync and consumeAsync call
 * the store on the calling thread and post only the listener call to the main looper.
 */
package com.welnozo.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's In-app Billing service, version 3. Every purchase the store hands
 * back is checked against the app's public key; one that does not verify is not a purchase.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	IInAppBillingService mService;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	/**
	 * Bound to the main looper, so inventory and consume listeners run on the main thread whatever
	 * thread called them.
	 */
	Handler mMainHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, which binding and getPackageName use, rather than the
		// caller's context.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d("IabHelper", msg);
	}

	/**
	 * Binds the Play Store's billing service; without one, setup fails.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Stays at billing unavailable when the binder gives no interface or
				// isBillingSupported throws, so setup then reports failure.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null)
						response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
				}
				logDebug("Billing supported: " + response);
				// Only response 0 counts as success; any other code, such as 3, is passed on with
				// the unavailable message.
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ?
						"Setup successful." : "Billing v3 unavailable."));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// bindService returning false means no connection will arrive, so the listener is told
		// here instead; when it returns true, onServiceConnected calls the listener later.
		if (!mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Starts the store's buy intent for result. When the store says the item is already owned,
	 * the listener gets the owned purchase at once.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			// A null mService or a failing call lands in the catch below, which reports
			// IABHELPER_REMOTE_EXCEPTION with no purchase.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
				Purchase owned = null;
				// Lists owned purchases again to find one with this SKU; if several match the last
				// wins, and if none does the listener gets null.
				for (String[] p : ownedPurchases()) {
					Purchase purchase = new Purchase(p[0]);
					if (purchase.getSku().equals(sku)) owned = purchase;
				}
				listener.onIabPurchaseFinished(new IabResult(response, "Item already owned."), owned);
				return;
			}
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Both must be saved before the flow starts, since handleActivityResult matches the
			// answer against them.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to launch purchase: " + e), null);
		}
	}

	/**
	 * Reads the store's answer to the purchase flow. Returns false for a result that is not ours.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// mRequestCode starts at 0, so before any launch it is the null listener that turns every
		// result away.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before calling, so a second result with the same code is not delivered to this
		// listener again.
		mPurchaseListener = null;

		// A cancelled flow and a missing intent are both reported as IABHELPER_USER_CANCELLED.
		if (data == null || resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not made."), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as 0, so such an answer still goes on to signature
		// verification.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Checks run in order: store error code first, then signature, then parsing; null data or
		// signature fail verification and end as IABHELPER_VERIFICATION_FAILED.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed."), null);
		} else if (!verifyPurchase(purchaseData, dataSignature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			try {
				// The Purchase constructor throws when productId is absent, which turns a verified
				// answer into IABHELPER_BAD_RESPONSE.
				listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(purchaseData));
			} catch (Exception e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	/**
	 * Reads the owned purchases, keeping those that verify, and the details of the given SKUs.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		try {
			// Purchases whose signature does not verify are left out, so the inventory can hold
			// fewer purchases than the store lists.
			for (String[] p : ownedPurchases())
				if (verifyPurchase(p[0], p[1])) inv.mPurchases.add(new Purchase(p[0]));
			// Details are fetched only when asked for and the SKU list is non-empty; a failure
			// here still leaves the purchases already added in the inventory that is delivered.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
				// One unparsable entry jumps to the catch, so later details are dropped and the
				// result becomes IABHELPER_REMOTE_EXCEPTION.
				for (String d : details.getStringArrayList("DETAILS_LIST"))
					inv.mSkus.add(new SkuDetails(d));
			}
		} catch (Exception e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
		}
		final IabResult finalResult = result;
		// The listener gets inv even on failure, so callers must check the result before trusting
		// its contents.
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(finalResult, inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		int response;
		try {
			// Runs on the calling thread; the store's code, or IABHELPER_REMOTE_EXCEPTION on any
			// exception, becomes the result.
			response = mService.consumePurchase(3, mContext.getPackageName(), purchase.mToken);
		} catch (Exception e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		}
		final IabResult result = new IabResult(response, "Consume of " + purchase.getSku());
		mMainHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * The owned purchases as the store lists them: purchase data and signature of each.
	 */
	List<String[]> ownedPurchases() throws Exception {
		Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		List<String[]> res = new ArrayList<String[]>();
		// The i-th signature is paired with the i-th data entry; an exception here, such as from a
		// missing list, propagates to the caller's catch.
		for (int i = 0; i < data.size(); ++i)
			res.add(new String[] { data.get(i), signatures.get(i) });
		return res;
	}

	/**
	 * SHA1withRSA over the purchase data, against the app's base64 X.509 public key.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The public key is decoded and parsed on every call; a malformed key makes every
			// purchase fail verification.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any exception, including from null input or bad base64, counts as a failed
			// verification rather than propagating.
			logDebug("Purchase signature verification failed: " + e);
			return false;
		}
	}
}
