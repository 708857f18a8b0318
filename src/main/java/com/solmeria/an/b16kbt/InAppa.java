/*
 * Runs the paid registration flow for the keyboard. On start it reads the stored key and extension
 * count from B16KB.preferences, then asks the user to accept the fee. It then sends a purchase
 * request to the Amazon PurchasingService for a SKU chosen by screen size. The purchase outcome
 * arrives in MyPurchasingListener, which on success starts runKeySave; that task runs keySave off
 * the UI thread to rebuild the key's type and expiry tail and store it. cnfrmBox maps the returned
 * status code to a closing dialog, and showMessageBox either finishes the activity or reruns the
 * save.
 */
package com.solmeria.an.b16kbt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InAppa extends Activity {

    /**
     * SKU passed to PurchasingService.purchase; set once in onCreate from the screen size bucket.
     */
    String productSku;
    /**
     * Stored key read in onStart; keySave needs at least 15 characters here, since it splits off
     * the last 15 as the type character and expiry parts.
     */
    String registrationKey = "";
    String spareKey0 = "";
    String spareKey1 = "";
    /**
     * Copied from B16KB.cTime at creation; every expiry comparison and new tail in keySave uses
     * this snapshot rather than the clock at save time.
     */
    long cTime;
    String Id;
    /**
     * Counts failed saves after a purchase; cnfrmBox stops offering a retry once it reaches 6.
     */
    int retryCount = 0;
    /**
     * Flag given to the last runKeySave, kept so a retry from showMessageBox resends the same
     * value.
     */
    boolean restoreMode;
    int connectCount;
    /**
     * Stored under "xpnd"; keySave grants an extension only while it is below 5 and resets it to 0
     * after a purchase.
     */
    int extensionCount;
    
    static boolean T;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inapp);

        // Copied before any dialog can start keySave, which reads cTime.
        cTime = B16KB.cTime;
        Id = B16KB.Id;

        /*
         * Checks, via screen size information, whether the device is
         * large or larger and assigns the corresponding product SKU
         * to the productSku field.
         */
        int screenSize = getResources().getConfiguration().screenLayout 
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTabletSize = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (isTabletSize) {
            productSku = "b16kbrgstr1";
        } else {
            productSku = "b16kbrgstr";
        }

        
        // The listener must be registered before startPurchase can run, because the purchase
        // result is delivered only through it.
        MyPurchasingListener purchasingListener = new MyPurchasingListener(this);

        Log.d(null, "onCreate: registering PurchasingListener");
        /*
         * Upon launch, the application registers the PurchasingListener.
         */
        PurchasingService.registerListener(getApplicationContext(), purchasingListener);

        Log.d(null, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty default means no stored key; that case only shows a closing message and never
        // reaches the purchase dialog.
        registrationKey = B16KB.preferences.getString("sht", "");
        extensionCount = B16KB.preferences.getInt("xpnd", 0);
        
        if (registrationKey.equals("")) {
            showMessageBox(0,"Registration cannot be done because the existing key file has discrepancies.");
        } else {
            confirmBox();
        }

    }

    
    private void confirmBox() {

        // Stays empty if the package lookup fails, so the title then ends in " v".
        String verN = "";
        try {
            verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        
        String message = "The registering fee is $0.99. " +
                "The registration key is created based on the Android ID of the device and saved not only in internal storage " +
                "but also in external storage as a spare key. " + 
                "Update to latest version has no influence on the key, " +
                "thus you can feel free to update. " +
                "A key is effective for a year. " +
                "For your registration to be effective during the year, " +
                "you need to keep the same Android ID and at least one of the two key files. " +
                "Factory reset can change the Android ID and delete all key files, thus can make " +
                "the registration no longer effective. ";
                
        AlertDialog.Builder builder = new AlertDialog.Builder(InAppa.this);
        builder.setTitle(getResources().getString(R.string.ime_name) + " v" + verN);
        builder.setMessage(message);
        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                startPurchase();            
            }
        });

        builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                System.gc();
                InAppa.this.finish();         
            }
        });

        AlertDialog myDlg = builder.create();
        // Not cancelable, so the dialog closes only through Accept or Decline.
        myDlg.setCancelable(false);
        myDlg.show();

    }

    
    private void startPurchase() {
        /* 
         * To purchase an item, the application makes a call to the 
         * PurchasingService and provides the SKU for the item. The result
         * arrives in the onPurchaseResponse method of the PurchasingListener.
         */
        PurchasingService.purchase(productSku);

    }


    /**
     * Rebuilds and stores the key; times[0] true means the call follows a purchase, false means a
     * free extension request. Returns 21 or 11 when the key was rebuilt and at least one store
     * succeeded, and 20 or 10 when none did. The tens digit is 2 for a purchase and 1 for an
     * extension. It returns 0 when the current key has not yet expired, and -1 when five
     * extensions are used up.
     */
    private int keySave(Boolean... times) {
    	
        // formerKey is everything before the type character at length-15, and tail starts as the
        // last seven characters; everything from the type character on is rebuilt below.
        String formerKey = registrationKey.substring(0, registrationKey.length() - 15);
        String typeChar = registrationKey.substring(registrationKey.length() - 15, registrationKey.length() - 14);
        // keyType picks the branch: 2 is treated as a bought key, 0 in the extension branch as not
        // bought, and any other value as extended.
        int keyType = Integer.valueOf(B16KB.DecToLtr(B16KB.DownLtr(typeChar, 3, false), false));
        String tail = registrationKey.substring(registrationKey.length() - 7, registrationKey.length());
        int result;  //2:by InApp, 1:by extension, 0:by none, -1:no more extension
        boolean saveKeySuceeded = false;

        if (times[0]) { //by InApp

        	result = 2;

        	if (keyType == 2) { //if existing key was bought
		        // A bought key lasts 31536000000 ms (365 days) from B16KB.getTime. If that expiry
		        // is still after cTime, the new year counts from it, so unused time is kept;
		        // otherwise it counts from cTime.
		        long existingTime = B16KB.getTime(registrationKey, true) + 31536000000L;
		        if (existingTime > cTime) {
		            // Only the first seven digits of the millisecond value are kept; for a
		            // 13-digit value that drops six digits, a step of 1,000,000 ms.
		            tail = B16KB.DownLtr(Long.toString(existingTime).substring(0, 7),5,true);
		        } else { //cTime >= existing time	
		            tail = B16KB.DownLtr(Long.toString(cTime).substring(0, 7),5,true);
		        }
        	} else { //if existing key was not bought
		        // A key that was not bought expires B16KB.freeday days (86400000 ms each) after
		        // getTime called with false; the same carry-over rule applies.
		        long existingTime = B16KB.getTime(registrationKey, false) + B16KB.freeday * 86400000L;
		        if (existingTime > cTime) {
		            tail = B16KB.DownLtr(Long.toString(existingTime).substring(0, 7),5,true);
		        } else { //cTime >= existing time	
		            tail = B16KB.DownLtr(Long.toString(cTime).substring(0, 7),5,true);
		        }
        	} //END if existing key was bought/not bought
	        
	        // The reset is written only by the commit further down, which always runs on this path
	        // because result is 2.
	        if (extensionCount > 0) {
	        	B16KB.editor.putInt("xpnd", 0);
	        }
	                	
        } else { //by extension 

        	// Extension branch: an unexpired key yields 0 and leaves the stored key untouched,
        	// while an expired one gets a new tail from cTime.
        	if (keyType == 0) { //if existing key was not bought
        		long existingTime = B16KB.getTime(registrationKey, true) + B16KB.freeday * 86400000L;    	
		        if (existingTime > cTime) {
		        	result = 0;
		        } else { //cTime >= existing time	
		        	result = 1;
		            tail = B16KB.DownLtr(Long.toString(cTime).substring(0, 7),5,true);
		        }
        	} else if (keyType == 2){ //if existing key was bought
        		long existingTime = B16KB.getTime(registrationKey, true) + 31536000000L;    	
		        if (existingTime > cTime) {
		        	result = 0;          
		        } else { //cTime >= existing time	
		        	result = 1;
		            tail = B16KB.DownLtr(Long.toString(cTime).substring(0, 7),5,true);
		        }	        		
        	} else { //if existing key was extended
        		// Extended keys use the B16KB.exday period. After expiry a new extension is
        		// granted only while extensionCount is under 5: a count of 4 is stored as 5 and
        		// returns 1, while a count of 5 returns -1 with nothing written.
        		long existingTime = B16KB.getTime(registrationKey, true) + B16KB.exday * 86400000L;    	
		        if (existingTime > cTime) {
		        	result = 0;
		        } else { //cTime >= existing time	
		        	if (extensionCount < 5) {
			        	result = 1;
			        	tail = B16KB.DownLtr(Long.toString(cTime).substring(0, 7),5,true);	        
			            B16KB.editor.putInt("xpnd", (extensionCount + 1));
		        	} else {
			            result = -1;        		
		        	}
		        }	        		
        	}
        	    	        
        } //END by InApp or not

        // Only results 2 and 1 rebuild and store the key; 0 and -1 skip every write.
        if (result > 0) {
        	String tail1 = B16KB.DecToLtr(tail, true);
	        // The type character is derived from result (2 or 1) through the same B16KB helpers
	        // used to read keyType above.
	        String type = B16KB.DecToLtr(B16KB.DownLtr(Integer.toString(result), 3, true), true);

	        String str = formerKey + type + tail1 + tail;

	        B16KB.editor.putString("sht", str);
	        // saveKeySuceeded starts from the preferences commit, which also persists any "xpnd"
	        // change made above.
	        boolean toInternal = B16KB.editor.commit();
	        saveKeySuceeded = toInternal;

	        // When B16KB.xstrg is set, the same key is also written to two external files as spare
	        // copies. Either write succeeding counts as a saved key, even if the commit failed.
	        if (B16KB.xstrg) {
		        File pDir = Environment.getExternalStoragePublicDirectory(".sys6dir");
		        File pFile = new File(pDir, ".syskey");
		        File sDir =  Environment.getExternalStorageDirectory();
		        File sFile = new File(sDir, ".an6sys");
		        byte[] data = str.getBytes();
		        if (!pDir.exists()) {
		            pDir.mkdirs();
		        }

		        try {
		            FileOutputStream fos = new FileOutputStream(pFile);
		            fos.write(data);
		            fos.flush();
		            fos.close();
		            saveKeySuceeded = true;
		        } catch (FileNotFoundException e2) {
		        } catch (IOException e2) {
		        }

		        try {
		            FileOutputStream fos = new FileOutputStream(sFile);
		            fos.write(data);
		            fos.flush();
		            fos.close();
		            saveKeySuceeded = true;
		        } catch (FileNotFoundException e2) {
		        } catch (IOException e2) {
		        }
	        	
	        }  //END if option xstrg=true
	        
	        // Adds a second digit: 1 when any store succeeded and 0 when all failed. For example,
	        // a purchase with a failed commit but a written external file gives 21.
	        if (saveKeySuceeded) {
	        	if (result == 2) {
	        		result = 21;
	        	} else {
	        		result = 11;
	        	}
	        } else {
	        	if (result == 2) {
	        		result = 20;
	        	} else {
	        		result = 10;
	        	}	        		
	        } // END if saveKeySuceeded 
        } else {
        	if (result != -1) {
        		result = 0;
        	} //END if over 5 times
        } //if over 5 times or not

        return result;      

    }  //END keySave
 
    
    /**
     * Runs keySave on a background thread because it commits preferences and writes files;
     * onPostExecute runs on the UI thread, where the result dialog can be shown.
     */
    private class runKeySave extends AsyncTask<Boolean,Void,Integer>{

    	@Override
    	protected Integer doInBackground(Boolean... params) {
    		restoreMode = params[0];
    		int x = keySave(params);
    		return x;
    	}

        @Override
        protected void onPostExecute(Integer result) {  
        	cnfrmBox(result);
        }    	
    	
    }
    
    
    /**
     * Maps keySave codes to the closing dialog; 11, 21 and 31 also set B16KB.vrrslt before showing
     * it.
     */
    private void cnfrmBox(int x) {

        switch (x) { 
	        case 10: 
	        showMessageBox(0,"failed in both buying key and saving free extra extended key.");
	        break;
	        case 11: 
	        B16KB.vrrslt = 4;
	        showMessageBox(0,"failed in buying owing to an error not belonging to you. You are given extra extended free usage period.");
	        break;
	        case 0: 
	        showMessageBox(0,"failed in buying owing to an error not belonging to you. You have still usage period left.");
	        break;
	        case -1: 
	        showMessageBox(0,"failed over five times. Your are no longer given expended peroid. ");
	        break;
	        case 20:
	        // The first five failures raise retryCount to 1 through 5, and each shows a retry
	        // dialog. On the sixth it becomes 6, no dialog is shown and the activity stays open.
	        retryCount++;
	        if (retryCount < 6) {
	            showMessageBox(1,"suceeded in buying but failed in saving key. It will automatically retry saving up to 5 times. You need to press [OK] with sufficient breaktime so that the system can suceed in saving.");            	
	        } //END if retry count reached 5 or not            	
	        break;
	        case 30:
	        retryCount++;
	        if (retryCount < 6) {
	            showMessageBox(2,"suceeded in restoring key but failed in saving key. It will automatically retry saving up to 5 times. You need to press [OK] with sufficient breaktime so that the system can suceed in saving.");            	
	        } //END if retry count reached 5 or not
	        break;
	        case 21: 
	        B16KB.vrrslt = 10;
	        showMessageBox(0,"suceeded in registering");
	        break;
	        case 31: 
	        B16KB.vrrslt = 10;
	        showMessageBox(0,"Your registration key was restored.");
	        break;
        } //END switch            
        
    	
    }

    
    /**
     * Shows a non-cancelable dialog whose Ok button acts on op: 0 finishes the activity, 1 starts
     * another runKeySave with restoreMode, and any other value only closes the dialog.
     */
    private void showMessageBox(final int op, String message) {  //op: 0:finish the activity, 1:retry saving the key
        String verN = "";
        try {
        	verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    } catch (PackageManager.NameNotFoundException e1) {
	    }
        AlertDialog myDlg = new AlertDialog.Builder(InAppa.this).create();
        myDlg.setTitle(getResources().getString(R.string.ime_name) + " v" + verN);
        myDlg.setMessage(message);
        myDlg.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               if (op == 0) { //finish the activity
	                System.gc();
	                finish();  
               } else if (op == 1) { //retry saving the key
            	   new runKeySave().execute(restoreMode);
               }
            }
        });

        myDlg.setCancelable(false);
        myDlg.show();   	
    	
    	
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * This inner class defines the PurchasingListener.
     */
    public class MyPurchasingListener implements PurchasingListener {    	
 
        /**
         * The activity argument is not stored; as an inner class the listener reaches the
         * enclosing InAppa directly.
         */
        public MyPurchasingListener(Activity iapActivity) {
        }
 
        /**
         * Product data, purchase update and user data responses are ignored, and this class makes
         * no request for them.
         */
        @Override
        public void onProductDataResponse(final ProductDataResponse response) {
        }
 
        /*
         * The onPurchaseResponse() method is called after the item is finished purchasing
         * by the Appstore. A successful purchase saves the key; any other status
         * shows a failure message.
         */
        @Override
        public void onPurchaseResponse(final PurchaseResponse response) {
            final PurchaseResponse.RequestStatus status = response.getRequestStatus();

            switch (status) {
            case SUCCESSFUL:
            	// Passing true sends keySave down its purchase branch, which also resets the
            	// extension count.
            	new runKeySave().execute(true); //true: the key is saved as bought
               break;
            default:
            	showMessageBox(0,"The procedure failed or was canceled.");
            	break;
            } //END switch(status)
        	
        }



		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse arg0) {
		}




        @Override
         public void onUserDataResponse(final UserDataResponse response) {
		}
 

    } //END purchasing listener class
    
} //END Activity class
