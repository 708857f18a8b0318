// Stand-in for Amazon's purchase updates response: InAppa only names the type.
package com.amazon.device.iap.model;

/**
 * Empty here; Amazon's class carries the request id, the status, the user data and the receipts.
 */
public class PurchaseUpdatesResponse {
}
