// Stand-in for Amazon's in-app purchasing service: answers each purchase on the main thread through the
// registered listener, FAILED unless a test has called setPaid(true). App code never calls setPaid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;

public final class PurchasingService {
	/**
	 * This stub always sets this to true; in Amazon's library it reports whether the app runs in
	 * sandbox mode.
	 */
	public static final boolean IS_SANDBOX_MODE = true;
	private static PurchasingListener listener;
	private static boolean paid;

	private PurchasingService() {
	}

	/** Tests only: true makes purchases answer SUCCESSFUL. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void registerListener(Context context, PurchasingListener l) {
		listener = l;
	}

	public static RequestId purchase(String sku) {
		PurchasingListener l = listener;
		PurchaseResponse r = new PurchaseResponse(paid ? PurchaseResponse.RequestStatus.SUCCESSFUL : PurchaseResponse.RequestStatus.FAILED);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (l != null) l.onPurchaseResponse(r);
		});
		return new RequestId();
	}
}
