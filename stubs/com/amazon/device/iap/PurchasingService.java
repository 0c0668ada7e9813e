package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Amazon's In-App Purchasing client and the Appstore behind it. It answers unpaid:
 * the user is known, product data comes only for items in its own catalogue, a purchase fails and
 * nothing is owned; a fulfilled purchase is used up. Only a test's own call adds a catalogue item
 * or lets a purchase go through. Answers reach the listener on the main thread.
 */
public class PurchasingService {

	private static PurchasingListener listener;
	private static final Map<String, String> catalogue = new HashMap<String, String>();
	private static final Set<String> payable = new HashSet<String>();
	private static final List<Receipt> owned = new ArrayList<Receipt>();
	private static final Set<String> fulfilled = new HashSet<String>();

	public static void addToCatalogue(String sku, String price) {
		catalogue.put(sku, price);
	}

	public static void letPurchaseThrough(String sku) {
		payable.add(sku);
	}

	public static boolean isFulfilled(String receiptId) {
		return fulfilled.contains(receiptId);
	}

	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	/**
	 * This returns nothing, while Amazon's call returns a RequestId for matching the answer.
	 */
	public static void getUserData() {
		answer(() -> listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL)));
	}

	public static void getProductData(Set<String> skus) {
		final Map<String, Product> data = new HashMap<String, Product>();
		for (String sku : skus)
			if (catalogue.containsKey(sku)) data.put(sku, new Product(sku, catalogue.get(sku)));
		answer(() -> listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, data)));
	}

	public static void purchase(String sku) {
		final Receipt receipt = payable.contains(sku) ? new Receipt(sku, "receipt-" + sku) : null;
		if (receipt != null) owned.add(receipt);
		answer(() -> listener.onPurchaseResponse(new PurchaseResponse(receipt != null ?
				PurchaseResponse.RequestStatus.SUCCESSFUL : PurchaseResponse.RequestStatus.FAILED, receipt)));
	}

	/**
	 * The reset flag is ignored here, and every owned receipt comes back each time.
	 */
	public static void getPurchaseUpdates(boolean reset) {
		final List<Receipt> receipts = new ArrayList<Receipt>(owned);
		answer(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts)));
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		if (result != FulfillmentResult.FULFILLED) return;
		fulfilled.add(receiptId);
		owned.removeIf(receipt -> receipt.getReceiptId().equals(receiptId));
	}
}
