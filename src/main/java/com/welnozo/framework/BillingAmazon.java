/*
 * Bridges the Amazon Appstore purchasing service to the AppServices native callbacks. The
 * constructor registers this object as the listener, and onResume asks for user data, whose answer
 * sets the flag isBillingSupported returns. Products must be registered before restorePurchases,
 * which requests their details and past receipts. purchaseProduct remembers the requested SKU so
 * that a failed answer, which has no receipt to read, can still be reported against it.
 */
package com.welnozo.framework;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The Amazon Appstore's purchases, reported to the native side as BillingAndroid reports Google
 * Play's.
 */
public class BillingAmazon implements PurchasingListener
{
	private List<String> availableProducts = new ArrayList<String>();
	private List<String> consumableProductIds = new ArrayList<String>();

	private boolean supported = false;
	/**
	 * Last requested SKU; it is read only for unsuccessful purchase answers and never cleared, so
	 * it names the most recent request.
	 */
	private String inPurchaseProduct = null;

	public BillingAmazon(Context context)
	{
		PurchasingService.registerListener(context.getApplicationContext(), this);
	}

	public void onResume()
	{
		PurchasingService.getUserData();
	}

	public boolean isBillingSupported()
	{
		return supported;
	}

	public void RegisterProduct(String productId)
	{
		availableProducts.add(productId);
	}

	public void MarkConsumable(String productId)
	{
		consumableProductIds.add(productId);
	}

	public void purchaseProduct(String productId)
	{
		Log.d("IAP", "Purchase '" + productId + "'");
		inPurchaseProduct = productId;
		PurchasingService.purchase(productId);
	}

	public void restorePurchases()
	{
		// Details and receipts come back separately, through onProductDataResponse and
		// onPurchaseUpdatesResponse.
		PurchasingService.getProductData(new HashSet<String>(availableProducts));
		PurchasingService.getPurchaseUpdates(true);
	}

	public void onUserDataResponse(UserDataResponse response)
	{
		// Any status other than SUCCESSFUL, including on a later resume, turns support back off.
		supported = response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL;
	}

	public void onProductDataResponse(ProductDataResponse response)
	{
		if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL)
		{
			Log.d("IAP", "Product data failed: " + response.getRequestStatus());
			return;
		}
		for (Product product : response.getProductData().values())
		{
			AppServices.androidBillingNotifySKUDetails(product.getSku(), product.getPrice());
		}
	}

	public void onPurchaseResponse(PurchaseResponse response)
	{
		Log.d("IAP", "Purchase finished: " + response.getRequestStatus() + " (" + inPurchaseProduct + ")");

		Receipt receipt = response.getReceipt();
		if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL)
		{
			// Only SKUs passed to MarkConsumable are reported as fulfilled to the store; others
			// are reported as bought without that step.
			if (consumableProductIds.contains(receipt.getSku()))
			{
				PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
			}
			AppServices.androidBillingNotifyPurchase(receipt.getSku(), 1, 0);
		}
		else if (inPurchaseProduct != null)
		{
			// ALREADY_PURCHASED reports the requested SKU with 1 and any other status reports it
			// with 0; before any request nothing is sent.
			AppServices.androidBillingNotifyPurchase(inPurchaseProduct,
					response.getRequestStatus() == PurchaseResponse.RequestStatus.ALREADY_PURCHASED ? 1 : 0, 0);
		}
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
	{
		if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
		{
			Log.d("IAP", "Purchase updates failed: " + response.getRequestStatus());
			return;
		}
		for (Receipt receipt : response.getReceipts())
		{
			AppServices.androidBillingNotifyPurchase(receipt.getSku(), 1, 0);
		}
		// Sent after all receipts, so the native side sees every restored purchase before the
		// restore notice.
		AppServices.androidBillingNotifyRestore();
	}
}
