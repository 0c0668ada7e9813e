package com.welnozo.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it in its signed purchase data.
 */
public class Purchase {

	String mSku;
	int mPurchaseState;
	String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// productId is required and throws JSONException when missing; the other fields default to
		// 0 and empty.
		mSku = o.getString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}
}
