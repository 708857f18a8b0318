// Stand-in for Amazon's RequestId, which PurchasingService.purchase returns; InAppa ignores it.
package com.amazon.device.iap.model;

public class RequestId {
}
