package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon's In-App Purchasing client (no registry serves it): only what BillingAmazon
 * uses.
 */
public class Receipt {

	private final String sku;
	private final String receiptId;

	public Receipt(String sku, String receiptId) {
		this.sku = sku;
		this.receiptId = receiptId;
	}

	public String getSku() {
		return sku;
	}

	public String getReceiptId() {
		return receiptId;
	}
}
