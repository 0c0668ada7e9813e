package com.welnozo.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What a query of the store found: product details and the verified owned purchases.
 */
public class Inventory {

	/**
	 * The getters hand back these lists themselves, so a caller's changes alter the inventory.
	 */
	List<SkuDetails> mSkus = new ArrayList<SkuDetails>();
	List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<SkuDetails> getAllSKUs() {
		return mSkus;
	}

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
