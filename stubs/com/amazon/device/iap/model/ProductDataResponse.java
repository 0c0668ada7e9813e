package com.amazon.device.iap.model;

import java.util.Map;

/**
 * Stand-in for Amazon's In-App Purchasing client (no registry serves it): only what BillingAmazon
 * uses.
 */
public class ProductDataResponse {

	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;
	private final Map<String, Product> productData;

	public ProductDataResponse(RequestStatus status, Map<String, Product> productData) {
		this.status = status;
		this.productData = productData;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}

	public Map<String, Product> getProductData() {
		return productData;
	}
}
