package com.amazon.device.iap.model;

import java.util.List;

/**
 * Stand-in for Amazon's In-App Purchasing client (no registry serves it): only what BillingAmazon
 * uses.
 */
public class PurchaseUpdatesResponse {

	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;
	private final List<Receipt> receipts;

	public PurchaseUpdatesResponse(RequestStatus status, List<Receipt> receipts) {
		this.status = status;
		this.receipts = receipts;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public List<Receipt> getReceipts() {
		return receipts;
	}
}
