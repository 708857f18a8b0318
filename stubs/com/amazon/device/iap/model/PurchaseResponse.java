// Stand-in for Amazon's purchase response: only its request status, which InAppa reads.
package com.amazon.device.iap.model;

public class PurchaseResponse {
	/**
	 * This stub has only two statuses; Amazon's enum also has INVALID_SKU, ALREADY_PURCHASED and
	 * NOT_SUPPORTED.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;

	public PurchaseResponse(RequestStatus status) {
		this.status = status;
	}

	public RequestStatus getRequestStatus() {
		return status;
	}
}
