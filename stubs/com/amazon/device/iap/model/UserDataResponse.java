package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon's In-App Purchasing client (no registry serves it): only what BillingAmazon
 * uses.
 */
public class UserDataResponse {

	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;

	public UserDataResponse(RequestStatus status) {
		this.status = status;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}
}
