/*
 * Holds a catalogue and an owned map per instance. consumePurchase strips the "token-" prefix that
 * addOwned gave the token to find the SKU.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service. It answers unpaid: billing is supported, details
 * come only for items in its own catalogue, nothing is owned, and its buy intent buys nothing
 * (the purchase screen answers RESULT_CANCELED). Only a test's own call adds a catalogue item or
 * an owned purchase.
 */
public class PlayStoreBillingService extends IInAppBillingService.Stub {

	private final Context context;
	private final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	private final Map<String, String> owned = new LinkedHashMap<String, String>();

	public PlayStoreBillingService(Context context) {
		this.context = context;
	}

	public void addToCatalogue(String sku, String price) {
		catalogue.put(sku, price);
	}

	public void addOwned(String sku) {
		owned.put(sku, "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}");
	}

	public boolean owns(String sku) {
		return owned.containsKey(sku);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (catalogue.containsKey(sku))
				details.add("{\"productId\":\"" + sku + "\",\"price\":\"" + catalogue.get(sku) + "\"}");
		Bundle res = new Bundle();
		res.putStringArrayList("DETAILS_LIST", details);
		return res;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle res = new Bundle();
		res.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 0);
		res.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
				new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return res;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle res = new Bundle();
		res.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		ArrayList<String> signatures = new ArrayList<String>();
		// Each signature is empty, unlike the real service, which signs every purchase entry.
		for (int i = 0; i < owned.size(); ++i) signatures.add("");
		res.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return res;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken.replaceFirst("^token-", "")) != null ? 0 : 8;
	}
}
