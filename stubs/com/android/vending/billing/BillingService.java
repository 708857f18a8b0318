// Stand-in for Google Play's billing service (bound by InApp): answers unpaid, i.e. every buy is cancelled
// (RESPONSE_CODE 1) and nothing is owned, unless a test sets paid. App code never sets paid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class BillingService extends Service {
	/** Tests only: true makes getBuyIntent sell. */
	public static boolean paid;
	/** Purchase data (JSON) that getPurchases lists; paid buys add to it, consumePurchase removes. */
	public static final List<String> owned = new CopyOnWriteArrayList<>();
	/** The buy screen's result for the last paid buy (RESPONSE_CODE 0, INAPP_PURCHASE_DATA), for a test to hand to onActivityResult. */
	public static Intent bought;

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public Bundle getPurchases(int v, String pkg, String type, String token) {
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", 0);
				// Only the data list is returned, and type and token are ignored; Google Play's
				// answer also holds INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST.
				b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
				return b;
			}

			@Override
			public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", paid ? 0 : 1);
				if (!paid) return b;
				long now = System.currentTimeMillis();
				String data = new JSONObject(Map.of("orderId", "order" + now, "productId", sku,
						"purchaseToken", "token" + now, "developerPayload", payload, "purchaseTime", now)).toString();
				owned.add(data);
				// This stub adds no INAPP_DATA_SIGNATURE extra, which Google Play's buy result
				// carries.
				bought = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, bought, PendingIntent.FLAG_IMMUTABLE));
				return b;
			}

			@Override
			public int consumePurchase(int v, String pkg, String token) {
				return owned.removeIf(s -> s.contains('"' + token + '"')) ? 0 : 8;
			}
		};
	}
}
