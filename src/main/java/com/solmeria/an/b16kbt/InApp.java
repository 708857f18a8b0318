/*
 * Runs a paid registration flow through the Play in-app billing service and rewrites a stored
 * registration key to match the result. onCreate binds the service and picks a product by screen
 * size. onStart loads the key from preferences and shows a terms dialog whose Accept button calls
 * queryPurchased. That method restores the key from this device's existing purchase, consumes a
 * stale purchase and buys again, or buys directly; purchase results and billing errors both end in
 * keySave on a background task. keySave and keyRestore write the new key to preferences and, when
 * B16KB.xstrg is set, to two external files, and return a code that cnfrmBox turns into a dialog,
 * some of which retry the save.
 */
package com.solmeria.an.b16kbt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.Transaction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InApp extends Activity {
	/**
	 * Current time in milliseconds copied from B16KB at creation; every expiry check compares
	 * against this value, not the live clock.
	 */
	long cTime;
	String deviceId;
	/**
	 * Product id chosen in onCreate; queryPurchased matches owned purchases against it and
	 * onPurchaseCompleted compares it.
	 */
	String productSku;
	/**
	 * Assigned and cleared only by mServiceConn's callbacks, so it stays null until the bind
	 * completes.
	 */
	IInAppBillingService mService;
	static boolean registered;
	static boolean T;
	/**
	 * Argument of the last runKeySave, kept so the retry dialog (msgBox mode 1) repeats the same
	 * kind of save.
	 */
	boolean saveOnRetry;
	/**
	 * 0 means the purchase screen was launched or returned success, 9 a billing error that leads
	 * to keySave(false), 1 a failure or cancel that is only reported.
	 */
	int connectState;
	int extendCount;
	/**
	 * Key loaded from preference sht in onStart; keySave keeps all but its last 15 characters and
	 * rebuilds that tail.
	 */
	String storedKey = "";
	/**
	 * Arguments of the last runKeyRestore, replayed by the retry dialog (msgBox mode 2).
	 */
	String restoreData0 = "";
	String restoreData1 = "";
	/**
	 * Counts save retries offered by cnfrmBox; a retry dialog is shown only while the incremented
	 * count stays below 6.
	 */
	int retryCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inapp);
		cTime = B16KB.cTime;
		deviceId = B16KB.Id;
		// Large and extra-large screens buy a different product id than smaller screens.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			productSku = "b16kbrgstr1";
		} else {
			productSku = "b16kbrgstr";
		}
		 // Binding is asynchronous; mService is set later by mServiceConn, and nothing here waits
		 // for it.
		 Intent callIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");          
         callIntent.setPackage("com.android.vending");
         Boolean tf = bindService(callIntent, mServiceConn, Context.BIND_AUTO_CREATE);
         tf.booleanValue();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		storedKey = B16KB.preferences.getString("sht", "");
		extendCount = B16KB.preferences.getInt("xpnd", 0);
		// An empty stored key ends the activity through msgBox mode 0, so the purchase flow never
		// starts.
		if (storedKey.equals("")) msgBox(0, "Registration cannot be done because the existing key file has discrepancies.");
		else confirmBox();
	}
	
	private void confirmBox() {
	    String verN = "";
        try {
            verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
	    String str = 
	     	"The registering fee is $0.99. " + 
	     	"The registration key is created based on the Android ID of the device and saved not only in internal storage but also in external storage as a spare key. " +
	    	"Update to latest version has no influence on the key, thus you can feel free to update. " +
	    	"A key is effective for a year. " +
	     	"For your registration to be effective during the year, " + 
	    	"you need to keep the same Android ID and at least one of the two key files. " + 
	     	"Factory reset can change the Android ID and delete all key files, thus can make the registration no longer effective. " +
	    	""; 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.ime_name) + " v" + verN);
        builder.setMessage(str);
        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				queryPurchased();
			}
        });
        builder.setNegativeButton("Decline", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.gc();
	    		finish();
			}
        });
        AlertDialog myDlg = builder.create();
        // Not cancelable, so the user leaves this dialog only through Accept or Decline.
        myDlg.setCancelable(false);
        myDlg.show();
	}
	
	/**
	 * Sets ys to 0 when no purchase of productSku is owned, 1 when one is owned for another device
	 * or near expiry, and 2 when it can be restored; billing or JSON failures keep the value
	 * reached so far.
	 */
	private void queryPurchased() {
		int ys = 0;
		String dpl = "";
		String pdate = "";
		String token = "";
		try {
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = getResponseCodeFromBundle(ownedItems);
			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						if (sku.equals(productSku)) {
							ys = 1;
							token = jo.getString("purchaseToken");
							dpl = jo.getString("developerPayload");
							// developerPayload carries the key sent with getBuyIntent, so the
							// device id is read from the characters starting at index 14, as long
							// as deviceId, and decoded with DownLtr before comparing.
							String id = B16KB.DownLtr(dpl.substring(14, deviceId.length() + 14), 3, false);
							if (id.equals(deviceId)) {
								// 31536000000 ms is 365 days and 259200000 ms is 3 days: a
								// purchase made 360 days ago has 5 days left and is restored,
								// while one made 363 days ago has 2 left and is consumed and
								// bought again.
								pdate = jo.getString("purchaseTime");
								long pDate = Long.valueOf(pdate).longValue();
								// purchase of this device still valid: restore the key instead of buying again
								if (pDate + 31536000000L  > cTime + 259200000L) {
									ys = 2;
								}
							}
							// Only the first purchase with the matching product id is examined.
							break;
						}
					} catch (JSONException e) {}
				}
			}
		} catch (RemoteException e) {}
		if (ys == 1) {
			// runConsume calls startPurchase once the consume finishes, so the same product can be
			// bought again.
			new runConsume().execute(token);
		} else if (ys == 2) {
			new runKeyRestore().execute(dpl, pdate);
		} else {
			startPurchase();
		}
	}
	
	/**
	 * params are the developer payload and the purchase time string. The key keeps the payload
	 * minus its last 15 characters, then appends type 2 as a letter and an encoding of the
	 * purchase time's first 7 digits. Returns 31 if at least one of the three stores was written,
	 * otherwise 30.
	 */
	private int keyRestore(String... params) {
		String former = params[0].substring(0, params[0].length() - 15);
		String  typeLetter = B16KB.DecToLtr(B16KB.DownLtr("2", 3, true), true);
		// Example: a purchase time of 1400000000000 gives 1400000, so for 13-digit times the date
		// keeps a resolution of 1000000 ms, about 16.7 minutes.
		String dateDigits = params[1].substring(0, 7);
		String dateLetters = B16KB.DecToLtr(dateDigits, true);
		String newKey = former + typeLetter + B16KB.DownLtr(dateLetters + dateDigits, 5, true);
		boolean f = false;
		B16KB.editor.putString("sht", newKey);
		// f ends true if any one of the preference commit or the two file writes succeeds.
		if (B16KB.editor.commit()) f = true;
		if (B16KB.xstrg) {
			File dir = Environment.getExternalStoragePublicDirectory(".sys6dir");
			File file = new File(dir, ".syskey");
			File dir1 = Environment.getExternalStorageDirectory();
			File file1 = new File(dir1, ".an6sys");
	        byte[] data = newKey.getBytes();
	        // Only the public directory is created; the second file goes straight into the
	        // external storage root.
	        if (!dir.exists()) {
	        	dir.mkdirs();
	        }
	        try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.flush();
				fos.close();
				f = true;
			} catch (FileNotFoundException e) {} catch (IOException e) {}
			try {
	        	FileOutputStream fos = new FileOutputStream(file1);
				fos.write(data);
				fos.flush();
				fos.close();
				f = true;
	        } catch (FileNotFoundException e) {} catch (IOException e) {}
		}
		return f ? 31 : 30;
	}
	
	private void startPurchase() {
		try {
			// storedKey travels as the developer payload, which queryPurchased later parses to
			// match the device.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), productSku, "inapp", storedKey);
			int r = getResponseCodeFromBundle(buyIntentBundle);
			if (r == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				try {
					// Request code 5867 is what onActivityResult checks to recognise this purchase
					// result.
					startIntentSenderForResult(pendingIntent.getIntentSender(), 5867, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
							Integer.valueOf(0).intValue());
					connectState = 0;
				} catch (IntentSender.SendIntentException e) {
					connectState = 9;
				}
			} else if (r > 3 && r < 9) {
				connectState = 9;
			} else connectState = 1;
		} catch (RemoteException e) {
			connectState = 9;
		}
		if (connectState != 0) {
			if (connectState == 9) {
				new runKeySave().execute(false);
			} else msgBox(0, "The procedure failed or was canceled.");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5867) {
			// A missing response code counts as 0, so success also requires RESULT_OK.
			int i = getResponseCodeFromIntent(data); 
			if (i == 0 && resultCode == Activity.RESULT_OK) {
				connectState = 0;
			} else if (i > 3 && i < 9) {
				connectState = 9;
			} else connectState = 1;
			if (connectState == 0) {
				// Analytics is reported on the UI thread before the key save starts in the
				// background.
				onPurchaseCompleted(data);
				new runKeySave().execute(true);
			} else if (connectState == 9) {
				new runKeySave().execute(false);
			} else msgBox(0, "The procedure failed or was canceled.");
		}
	}
	
	/**
	 * t[0] is true after a successful purchase. The key tail is one type character, seven more
	 * characters and a seven-character date code; type and date are rebuilt. Returns 21/20 for a
	 * bought key saved/not saved, 11/10 for a free extension saved/not saved, -1 when extensions
	 * are used up and 0 when the current period is still running, in which case nothing is
	 * written.
	 */
	private int keySave(Boolean... t) {
		int newType;
		int rn;
		String former = storedKey.substring(0, storedKey.length() - 15);
		String a = storedKey.substring(storedKey.length() - 15, storedKey.length() - 14);
		int keyType = Integer.valueOf(B16KB.DecToLtr(B16KB.DownLtr(a, 3, false), false));
		String dateCode = storedKey.substring(storedKey.length() - 7, storedKey.length());
		if (t[0]) {
			newType = 2;
			// A paid key is renewed from its own expiry, 365 days after its stored date, while
			// that is still ahead; otherwise the new year starts now. Example: a key with 10 days
			// left gets a date 10 days after now.
			if (keyType == 2) {
				long d = B16KB.getTime(storedKey, true) + 31536000000L;
				if (d > cTime) {
					dateCode = B16KB.DownLtr(Long.toString(d).substring(0, 7), 5, true);
				} else {
					dateCode = B16KB.DownLtr(Long.toString(cTime).substring(0, 7), 5, true);
				}
			} else {
				// Other key types start from the date read by getTime with false, plus
				// B16KB.freeday days.
				long d = B16KB.getTime(storedKey, false) + (long) B16KB.freeday * 86400000L;
				if (d > cTime) {
					dateCode = B16KB.DownLtr(Long.toString(d).substring(0, 7), 5, true);
				} else {
					dateCode = B16KB.DownLtr(Long.toString(cTime).substring(0, 7), 5, true);
				}
			}
			// This put, like the one in the extension branch, is written only by the commit that
			// saves the new key.
			if (extendCount > 0) B16KB.editor.putInt("xpnd", 0);
		} else {
			// Without a purchase, a key whose period is still running is left untouched (newType
			// 0).
			if (keyType == 0) {
				long d = B16KB.getTime(storedKey, true) + (long) B16KB.freeday * 86400000L;
				if (d > cTime) {
					newType = 0;
				} else {
					newType = 1;
					dateCode = B16KB.DownLtr(Long.toString(cTime).substring(0, 7), 5, true);
				}
			} else if (keyType == 2) {
				long d = B16KB.getTime(storedKey, true) + 31536000000L;
				if (d > cTime) {
					newType = 0;
				} else {
					newType = 1;
					dateCode = B16KB.DownLtr(Long.toString(cTime).substring(0, 7), 5, true);
				}
			} else {
				// Other types are extended only while extendCount is below 5: with count 4 the key
				// is renewed and xpnd becomes 5, and the next expired attempt returns -1.
				long d = B16KB.getTime(storedKey, true) + (long) B16KB.exday * 86400000L;
				if (d > cTime) {
					newType = 0;
				} else if (extendCount < 5) {
					newType = 1;
					dateCode = B16KB.DownLtr(Long.toString(cTime).substring(0, 7), 5, true);
					B16KB.editor.putInt("xpnd", extendCount + 1);
				} else {
					newType = -1;
				}
			}
		}
		if (newType > 0) {
			String c = B16KB.DecToLtr(dateCode, true);
			String a1 = B16KB.DecToLtr(B16KB.DownLtr(Integer.toString(newType), 3, true), true);
			// The type letter and the letter form of dateCode sit between the kept prefix and
			// dateCode, the layout keySave reads back from the end.
			String newKey = former + a1 + c + dateCode;
			boolean f = false;
			B16KB.editor.putString("sht", newKey);
			if (B16KB.editor.commit()) f = true;
			if (B16KB.xstrg) {
				File dir = Environment.getExternalStoragePublicDirectory(".sys6dir");
				File file = new File(dir, ".syskey");
				File dir1 = Environment.getExternalStorageDirectory();
				File file1 = new File(dir1, ".an6sys");
		        byte[] data = newKey.getBytes();
		        if (!dir.exists()) {
		        	dir.mkdirs();
		        }
		        try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data);
					fos.flush();
					fos.close();
					f = true;
				} catch (FileNotFoundException e) {} catch (IOException e) {}
				try {
		        	FileOutputStream fos = new FileOutputStream(file1);
					fos.write(data);
					fos.flush();
					fos.close();
					f = true;
		        } catch (FileNotFoundException e) {} catch (IOException e) {}
			}
			if (f) {
				rn = newType == 2 ? 21 : 11;
			} else rn = newType == 2 ? 20 : 10;
		} else if (newType == -1) {
			rn = -1;
		} else {
			rn = 0;
		}
		return rn;
	}

	private void cnfrmBox(int x) {
		
		// Each result code from keySave or keyRestore maps to one dialog; successful saves set
		// B16KB.vrrslt to 4 for a free extension and 10 for a registration or restore.
		switch (x) {
			case -1: msgBox(0, "failed over five times. Your are no longer given expended peroid. ");break;
			case 0: msgBox(0, "failed in buying owing to an error not belonging to you. You have still usage period left.");break;
			case 10: msgBox(0, "failed in both buying key and saving free extra extended key.");break;
			case 11: B16KB.vrrslt = 4; msgBox(0, "failed in buying owing to an error not belonging to you. You are given extra extended free usage period.");break;
			case 20: if (++retryCount < 6) msgBox(1, "suceeded in buying but failed in saving key. It will automatically retry saving up to 5 times. You need to press [OK] with sufficient breaktime so that the system can suceed in saving.");break;
			case 21: B16KB.vrrslt = 10; msgBox(0, "suceeded in registering");break;
			case 30: if (++retryCount < 6) msgBox(2, "suceeded in restoring key but failed in saving key. It will automatically retry saving up to 5 times. You need to press [OK] with sufficient breaktime so that the system can suceed in saving.");break;
			case 31: B16KB.vrrslt = 10; msgBox(0, "Your registration key was restored.");break;
		}
	}
	
	/**
	 * x picks what Ok does: 0 finishes the activity, 1 reruns runKeySave with saveOnRetry, 2
	 * reruns runKeyRestore with restoreData0 and restoreData1.
	 */
	private void msgBox(final int x, String message) {
	     String verN = "";
	     try {
	            verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	     } catch (PackageManager.NameNotFoundException e) {}
		 AlertDialog myDlg = (new AlertDialog.Builder(this)).create();
		 myDlg.setTitle(getResources().getString(R.string.ime_name) + " v" + verN);
		 myDlg.setMessage(message);
		 myDlg.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (x == 0) {
						System.gc();
						finish();
					} else if (x == 1) {
						new runKeySave().execute(saveOnRetry);
					} else if (x == 2) {
						new runKeyRestore().execute(restoreData0, restoreData1);
					}
				}
		 });
		 myDlg.setCancelable(false);
		 myDlg.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mServiceConn != null) unbindService(mServiceConn);
	}
	
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	
	/**
	 * A missing RESPONSE_CODE reads as 0 (success), a Long is narrowed to int, and any other type
	 * throws a RuntimeException naming that type.
	 */
	int getResponseCodeFromBundle(Bundle b) {
		Object o = b.get("RESPONSE_CODE");
        int code;
         if (o == null) {
             code = 0;
         } else if (o instanceof Integer) {
             code = ((Integer)o).intValue();
         } else if (o instanceof Long) {
             code = (int)((Long)o).longValue();
         } else {
        	 throw new RuntimeException(o.getClass().getName());
         }
         return code;
	}
	
	/**
	 * Same rules as getResponseCodeFromBundle, applied to the result intent's extras.
	 */
	int getResponseCodeFromIntent(Intent i) {
		Object o = i.getExtras().get("RESPONSE_CODE");
         int code;
         if (o == null) {
             code = 0;
         } else if (o instanceof Integer) {
             code = ((Integer)o).intValue();
         } else if (o instanceof Long) {
             code = (int)((Long)o).longValue();
         } else {
        	 throw new RuntimeException(o.getClass().getName());
         }
         return code;
	}
    
    /**
     * Sends the order to the analytics tracker; if the purchase JSON cannot be parsed, the preset
     * id and an empty sku are sent. Tax is a tenth of the price.
     */
    public void onPurchaseCompleted(Intent data) {
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String sku = "";
		String id = "b16kbt6123456789";
		long price;
		String name;
        if (productSku.equals("b162kbrgstr")) {
        	price = -1444967296L;
        	name = "kbgood";
        } else {
        	price = -444967296L;
        	name = "kbgood1";
        }
        try {
             JSONObject jo = new JSONObject(purchaseData);
             id = jo.getString("orderId");
             sku = jo.getString("productId");
        }
        catch (JSONException e) {}
        Transaction myTrans = new Transaction.Builder(id, price)
        .setAffiliation("In-App Store")
        .setTotalTaxInMicros((long) (price * 0.1))
        .setShippingCostInMicros(0)
        .build();
        myTrans.addItem(new Transaction.Item.Builder(sku, name, price, 1L)
        .setProductCategory("B16KB").build());
        B16KB.mTracker.sendTransaction(myTrans);
    }
    
	/**
	 * Runs consumePurchase off the UI thread; its response code is ignored and onPostExecute
	 * always moves on to startPurchase.
	 */
	private class runConsume extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... str) {
			int response = -1;
			try {
				response = mService.consumePurchase(3, getPackageName(), str[0]);
			} catch (RemoteException e) {}
			return response;
		}
	
		@Override
		protected void onPostExecute(Integer result) {
			startPurchase();
		}
	}
	
	/**
	 * Records its argument in saveOnRetry before saving so a retry repeats the same kind of save,
	 * then hands the result code to cnfrmBox on the UI thread.
	 */
	private class runKeySave extends AsyncTask<Boolean, Void, Integer> {
		@Override
		protected Integer doInBackground(Boolean... t) {
			int x;
			saveOnRetry = t[0];
			x = keySave(t);
			return x;
		}
	
		@Override
		protected void onPostExecute(Integer result) {
			cnfrmBox(result);
		}
	}
	
	/**
	 * Keeps its two arguments in restoreData0 and restoreData1 for retries, then passes
	 * keyRestore's 30 or 31 to cnfrmBox.
	 */
	private class runKeyRestore extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... str) {
			int x;
			restoreData0 = str[0];
			restoreData1 = str[1];
			x = keyRestore(str);
			return x;
		}
	
		@Override
		protected void onPostExecute(Integer result) {
			cnfrmBox(result);
		}
	}
}
