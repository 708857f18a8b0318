// Stand-in for Amazon's user data response: InAppa only names the type.
package com.amazon.device.iap.model;

/**
 * Empty here; Amazon's class carries the request id, the status and the user data.
 */
public class UserDataResponse {
}
