package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon's In-App Purchasing client (no registry serves it): only what BillingAmazon
 * uses.
 */
public enum FulfillmentResult {
	FULFILLED, UNAVAILABLE
}
