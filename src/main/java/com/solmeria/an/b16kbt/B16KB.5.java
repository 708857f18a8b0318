package com.solmeria.an.b16kbt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.Window;
import android.view.WindowManager;

import com.solmeria.plugin.IDctService;
import java.util.ArrayList;
import java.util.List;

// Dialogs that let the user pick the second language, the first and second
// dictionaries, and their settings.
// Members used here but declared elsewhere in the class:
//   private void bindDctService(String dict)
//   private void releaseDctService()
//   private void confirmDialog2()
//   private void wordnumDialog1()
//   private void simpliDialog1()
//   private void arrangeDialog1()
//   private void autocorrDialog1()
//   private void quitUsDbDialog1()
//   private void wordnumDialog2()
//   private void simpliDialog2()
//   private void arrangeDialog2()
//   private void autocorrDialog2()
//   private void quitUsDbDialog2()
//   private void sndLngblnk(int x)
//   private void makeLtr(String lng, boolean f)
//   private void TransLetter(int x)
//   private void sndEvnt(int x)
public class B16KB extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener 
{
		// sndLng is the second language in bi-lingual keyboard mode
	    private String sndLng;
	    // dictionary plug-ins 1 and 2
	    private String dict1;
	    private String dict2;
	    // letter settings taken from the active dictionary
	    private String ltrDct   = "";
    	private String pndDct   = "";
    	private String dctNum   = "";
    	private String dctSym   = "";

	    // the letters for the second language keys
	    private String ltrSnd = "";
		private String ltrSnd2 = "";
		private String pndSnd = "";
		private String pndSnd2 = "";
		private String prngSnd = "";
		private String prngSnd2 = "";
		private String ltrSnd3 = "";
        private String pndSnd3 = "";
		private String prngSnd3 = "";
		// bind dictionary services
		private IDctService DctServ;
		private boolean Dct;

		private B16Kbv mInputView;

		/**
		 * These are static and must be set before any dialog runs. preferences and editor are used
		 * for reading and writing, and Prefs holds the own letters.
		 */
		static SharedPreferences preferences = null;
		static SharedPreferences.Editor editor = null;
		static SharedPreferences Prefs = null;
		
		// the appearance taken from the active dictionary
		static String dctTxt;
		static String dctColor1;
		static String dctColor2;
		static String dctFSize;
		static String dctFStyle;
		/**
		 * bMode picks which dictionary feeds dctTxt and the letter fields: false for the 1st, true
		 * for the 2nd.
		 */
		static boolean bMode;
		static boolean sndMode;
		static int specMode;
		private static int symMode;
		
 // the dialog to change the 2nd language
	private void lngDialog2() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String[] menu_list = {"0.Not use", "1.Arabic", "2.Czech", "3.English-alphabetical",
					"4.English-fastest", "5.Hindi", "6.Indonesian", "7.Japanese", "8.Korean",
					"9.Portuguese", "10.Russian", "11.Spanish", "12.Vietnamese", "13.My own letters"};
	    	// to show up the default language selected
	    	int su = 0;
			if (sndLng.equals("")==true)  {
				su = 0;
			} 
			else if (sndLng.equals("Mine")==true) {
				su = 13;
			} else if (sndLng.equals("Arabic")==true) {
				su = 1;
			} else if (sndLng.equals("Czech")==true) {
				su = 2;
			} else if (sndLng.equals("Engorder")==true) {
				su = 3;
			} else if (sndLng.equals("English")==true) {
				su = 4;
			} else if (sndLng.equals("Hindi")==true) {
				su = 5;
			} else if (sndLng.equals("Indonesian")==true) {
				su = 6;
			} else if (sndLng.equals("Japanese")==true) {
				su = 7;
			} else if (sndLng.equals("Korean")==true) {
				su = 8;
			} else if (sndLng.equals("Portuguese")==true) {
				su = 9;
			} else if (sndLng.equals("Russian")==true) {
				su = 10;
			} else if (sndLng.equals("Spanish")==true) {
				su = 11;
			} else {
				su = 12;
			} 
			// Any value not matched above, including "Vietnamese", shows as 12. sndLng must not be
			// null here because equals is called on it.
			builder.setTitle("select 2nd Language (" + Integer.toString(su) + ")");
			builder.setItems(menu_list, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	switch(which) {
	            	case 0:
	    	    		editor.putString("sndLng", "");
	    	    		if (editor.commit() == true) {
	    	    			sndLng = preferences.getString("sndLng", "");
	    	    			sndLngblnk(2);
	    	    			TransLetter(3);
	    	    			symMode = 0;
	    	    			specMode = 0;
	    	    		}
	    	    		break;
	            	case 13:
	    	    		editor.putString("sndLng", "Mine");
	    	    		if (editor.commit() == true) {
	    	    			sndLng = preferences.getString("sndLng", "");
							// Own letters are read from Prefs, not from preferences where sndLng
							// is stored.
							ltrSnd = Prefs.getString("ltrSnd", "");
							pndSnd = Prefs.getString("pndSnd", "");
							prngSnd = Prefs.getString("prngSnd", "");
							ltrSnd2 = Prefs.getString("ltrSnd2", "");
							pndSnd2 = Prefs.getString("pndSnd2","");
							prngSnd2 = Prefs.getString("prngSnd2", "");
							ltrSnd3 = Prefs.getString("ltrSnd3","");
							pndSnd3 = Prefs.getString("pndSnd3","");
							prngSnd3 = Prefs.getString("prngSnd3","");
							sndMode = true;
							bMode = true;
	    	    			TransLetter(3);
	    	    			symMode = 0;
	    	    			specMode = 0;
	    	    		}
	    	    		break;
	            	default:
	            		// Items 1 to 9 carry a two-character prefix and items 10 to 12 a
	            		// three-character one, so "10.Russian" becomes "Russian" and
	            		// "6.Indonesian" becomes "Indonesian".
	            		String a = menu_list[which];
	            		if (which < 10) {
	            			a = a.substring(2);
	            		} else {
	            			a = a.substring(3);
	            		}
	            		// The two English items are stored under "Engorder" and "English", the
	            		// same names the title lookup above maps back to 3 and 4.
	            		if (a.equals("English-alphabetical")) {
	            			a = "Engorder";
	            		} else if (a.equals("English-fastest")) {
	            			a = "English";
	            		}
		    	    	editor.putString("sndLng", a);
		    	    	if (editor.commit() == true) {
		    	    		sndLng = preferences.getString("sndLng", "");
		    	    		makeLtr(sndLng, false);
		    	    		sndMode = true; 
		    	    		bMode = true;
		    	    		TransLetter(3);
		    	    		symMode = 0;
		    	    		specMode = 0;
		    	    	}
	            	}
    	    		// This runs for every choice, even when the commit failed and nothing changed.
    	    		sndEvnt(2);
	            }
	        }); 
			AlertDialog myDlg = builder.create();
			myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				  // Nothing 
			 }
			}); 
			// The dialog can only close through an item or Cancel, not by back or outside touch.
			myDlg.setCancelable(false);
			Window window = myDlg.getWindow();
	  		WindowManager.LayoutParams lp = window.getAttributes();
	  		// A service has no activity window, so the dialog is attached to the keyboard view's
	  		// token and shown as an attached dialog above it. The view must already have a window
	  		// token.
	  		lp.token = mInputView.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      	window.setAttributes(lp);
	      	// FLAG_ALT_FOCUSABLE_IM reverses how this window interacts with the input method, so
	      	// the dialog does not claim the keyboard the service provides.
	      	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			myDlg.show();
	    }
	

	// the dialog to show option for the 1st dictionary
	private void dict1Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// set up the current value of each setting
		int chnmode1 = 1;
		// The stored 0 or non-zero value is shown as 1 (simplified) or 2 (traditional).
		if (preferences.getInt("chnmode1", 0) != 0) {
			chnmode1 = 2;
		}
		int dctLtr1 = 1;
		if (preferences.getBoolean("dctLtr1", false)) {
			dctLtr1 = 2;
    	}
		String autocorr1 = "off";
		if (preferences.getBoolean("autocorr1", false)) {
			autocorr1 = "on";
    	}
		String quitUsDb1 = "on";
		// The stored flag is inverted for display: 0 shows "on" and any other value shows "off".
		if (preferences.getInt("quitUsDb1", 0) != 0) {
			quitUsDb1 = "off";
    	}
		// Items 2 to 6 show the 10-word default when wordnum1 was never saved.
		CharSequence[] menu_list = {"1.select Dictionary(" + dict1 + ")", 
				"2.select the number of words suggested(" + Integer.toString(preferences.getInt("wordnum1", 10)) + ")",
				"3.simplified or traditional(" + Integer.toString(chnmode1) + ")", // 1 for simplified (0 in code) or 2 for traditional (1 in code)
		    	"4.use or not arrangement of dictionary(" + Integer.toString(dctLtr1) + ")",
		    	"5.on/off auto correction(" + autocorr1 + ")", 
		    	"6.on/off usage count(" + quitUsDb1 + ")"};
	    	builder.setTitle("1st dictionary settings");
	    	builder.setItems(menu_list, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	switch(which) {
	            		case 0:
	            			dictDialog1();
	            			break;
		            	case 1:
		            		wordnumDialog1();
		            		break;
	            		case 2:
	            			simpliDialog1();
	            			break;
		            	case 3:
		            		arrangeDialog1();
		            		break;
		            	case 4:
		            		autocorrDialog1();
		            		break;
		            	case 5:
		            		quitUsDbDialog1();
		            		break;
	            	}	            	
	            }
	        }); 
	    		AlertDialog myDlg = builder.create();
	    		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	    		 @Override
	    		 public void onClick(DialogInterface dialog, int which) {
	    		  // Nothing
	    		 }
	    		}); 
	    		myDlg.setCancelable(false);
	    		Window window = myDlg.getWindow();
	      	WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.token = mInputView.getWindowToken();
	  			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      	window.setAttributes(lp);
	      	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    		myDlg.show();
	    }

	// the dialog to show option for the 2nd dictionary
	private void dict2Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// set up the current value of each setting
		int chnmode2 = 1;
		if (preferences.getInt("chnmode2", 0) != 0) {
			chnmode2 = 2;
		}
		int dctLtr2 = 1;
		if (preferences.getBoolean("dctLtr2", false)) {
			dctLtr2 = 2;
    	}
		String autocorr2 = "off";
		if (preferences.getBoolean("autocorr2", false)) {
			autocorr2 = "on";
    	}
		String quitUsDb2 = "on";
		// Inverted as for the 1st dictionary: 0 shows "on".
		if (preferences.getInt("quitUsDb2", 0) != 0) {
			quitUsDb2 = "off";
    	}
		CharSequence[] menu_list = {"1.select Dictionary(" + dict2 + ")", 
				"2.select the number of words suggested(" + Integer.toString(preferences.getInt("wordnum2", 10)) + ")",
				"3.simplified or traditional(" + Integer.toString(chnmode2) + ")",
		    	"4.use or not arrangement of dictionary(" + Integer.toString(dctLtr2) + ")",
		    	"5.on/off auto correction(" + autocorr2 + ")", 
		    	"6.on/off usage count(" + quitUsDb2 + ")"};
	    	builder.setTitle("2nd dictionary settings");
	    	builder.setItems(menu_list, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	switch(which) {
	            		case 0:
	            			dictDialog2();
	            			break;
		            	case 1:
		            		wordnumDialog2();
		            		break;
	            		case 2:
	            			simpliDialog2();
	            			break;
		            	case 3:
		            		arrangeDialog2();
		            		break;
		            	case 4:
		            		autocorrDialog2();
		            		break;
		            	case 5:
		            		quitUsDbDialog2();
		            		break;
	            	}	            	
	            }
	        }); 
	    		AlertDialog myDlg = builder.create();
	    		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	    		 @Override
	    		 public void onClick(DialogInterface dialog, int which) {
	    		  // Nothing
	    	     }
	         }); 
	    		myDlg.setCancelable(false);
	    		Window window = myDlg.getWindow();
	      	WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.token = mInputView.getWindowToken();
	  			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      	window.setAttributes(lp);
	      	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    		myDlg.show();
	    }
	
	    // the dialog to change the 1st dictionary
	    private void dictDialog1() {
	    	final List<PackageInfo> plist = getPackageManager().getInstalledPackages(0);
			final ArrayList<String> lst = new ArrayList<String>();
	    	lst.add("0. Not use");
		    int su = 0;
		    int k = 0;
		    for (int i=0 ; i < plist.size() ; i++) {
		    	// The name is cut at 27, the length of "com.solmeria.an.plugin.", so
		    	// "com.solmeria.an.plugin.foo" is listed as "foo". The cut is only right when
		    	// the prefix starts the package name. Names containing ".hnj." are left out.
		    	if (plist.get(i).packageName.contains("com.solmeria.an.plugin.")
		    			&& !plist.get(i).packageName.contains(".hnj.")) {
		    		k++;
		    		lst.add(k + ". " + plist.get(i).packageName.substring(27));
		    		// su stays 0 when the saved dictionary is not among the installed plug-ins.
		    		if (plist.get(i).packageName.substring(27).equals(dict1)) {
		    			su = k;
		    		}
		    	}
		    }
			final String[] mlist = new String[lst.size()];
	    	final String[] mlist1 = lst.toArray(mlist);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("select 1st dictionary (" + Integer.toString(su) + ")");
	    	builder.setItems(mlist1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if (which == 0) {
	    	    		editor.putString("dict1", "");
	    	    		editor.putString("dct1Txt", "");
	    	    		editor.putString("dct1Color1", "");
	    	    		editor.putString("dct1Color2", "");
	    	    		editor.putString("dct1FSize", "");
	    	    		editor.putString("dct1FStyle", "");
	    	    		editor.putString("ltrDct1", "");
	    	    		editor.putString("pndDct1", "");
	    	    		editor.putString("dctNum1", "");
	    	    		editor.putString("dctSym1", "");
	    	    		if (editor.commit() == true) {
	    	    			dict1 = "";
	    	    			// Live appearance and letters follow the 1st dictionary only while
	    	    			// bMode is false, so they are cleared only then.
	    	    			if (!bMode) {
	    	    				dctTxt = "";
		    	    			dctColor1 = "";
		    	    			dctColor2 = "";
		    	    			dctFSize = "";
		    	    			dctFStyle = "";
		    	    			ltrDct = "";
		    	    			pndDct = "";
		    	    			dctNum = "";
		    	    			dctSym = "";
	    	    			}
	    	    		}
	            	} else {
		            	String a = lst.get(which);
		            	// Items read "k. name", so the text after the first ". " is the stored
		            	// name.
		            	a = a.substring(a.indexOf(". ") + 2);
		            	editor.putString("dict1", a);
		        		if (editor.commit() == true) {
		        			dict1 = a;
		        			// plug-in service
		        			if (Dct == true) {
		    	    			releaseDctService();
		    	    		}
		        			if (dict1 != "") {
		        				bindDctService(dict1);
		        			}
		        			// The confirmation only fetches data if the service is bound by the
		        			// time OK is pressed.
		        			confirmDialog1();
		        		}
	            	}
	    	    	sndEvnt(1);
	            }
	        }); 
	    	AlertDialog myDlg = builder.create();
	    	myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	    	 @Override
	    		 public void onClick(DialogInterface dialog, int which) {
	    		 // Nothing
	    		 }
	    	}); 
	    	myDlg.setCancelable(false);
	    	Window window = myDlg.getWindow();
	      	WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.token = mInputView.getWindowToken();
	  			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      	window.setAttributes(lp);
	      	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    	myDlg.show();
	    }
	    
	    // the dialog to show confirmation of the message to show the logo
	    // and bring out the associated configuration of the 1st dictionary if any
	    private void confirmDialog1() {
    				// This dialog has no Cancel button and stays cancelable, so dismissing it
    				// skips the fetch.
    				final AlertDialog myDlg = new AlertDialog.Builder(this).create();
    				myDlg.setTitle("It will take the logo and configurations, if any, from the dictionary.");
    				myDlg.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
					  // Dct is read at click time. If the service is not yet bound, nothing is
					  // fetched and the stored values stay as they were.
					  boolean dctOn = Dct;
					  try {
					   if(dctOn){
						    	List<String> lst = DctServ.GetData();
						    	if (lst!= null) {
						    		// At least 10 entries are needed. Entry 0 is unused, 1 to 5
						    		// are appearance, 6 and 7 are letters and their pairs, 8 and 9
						    		// are numbers and symbols. A shorter list stores nothing.
						    		if (lst.size()>9) {
						    			editor.putString("dct1Txt", lst.get(1));
						    			editor.putString("dct1Color1", lst.get(2));
						    			editor.putString("dct1Color2", lst.get(3));
						    			editor.putString("dct1FSize", lst.get(4));
						    			editor.putString("dct1FStyle", lst.get(5));
						    			String sr = "";
						    			String sr1 = "";
						    			// The pair string in entry 7 is kept only when entry 6 is
						    			// not empty, and unlike the others it is not cut to 32
						    			// characters.
						    			if (!lst.get(6).equals("")) {
												if (lst.get(6).length() > 32) {
													sr = lst.get(6).substring(0, 32);
												} else {
													sr = lst.get(6);
												}
												sr1 = lst.get(7);
											}
						    			editor.putString("ltrDct1", sr);
						    			editor.putString("pndDct1", sr1);

						    			if (lst.get(8).length() > 32) {
						    				sr = lst.get(8).substring(0, 32);
						    			} else {
						    				sr = lst.get(8);
						    			}
						    			if (lst.get(9).length() > 32) {
						    				sr1 = lst.get(9).substring(0, 32);
						    			} else {
						    				sr1 = lst.get(9);
						    			}
						    			editor.putString("dctNum1", sr);
						    			editor.putString("dctSym1", sr1);

						    			if (editor.commit() == true) {
						    	    			// With bMode on, the 2nd dictionary drives the live
						    	    			// fields, so these values are only saved.
						    	    			if (bMode) {
						    	    				return;
						    	    			}
						    	    			dctTxt = preferences.getString("dct1Txt", "");
						    		    		dctColor1 = preferences.getString("dct1Color1", "");
						    		    		dctColor2 = preferences.getString("dct1Color2", "");
						    		    		dctFSize = preferences.getString("dct1FSize", "");
						    		    		dctFStyle = preferences.getString("dct1FStyle", "");
						    		    		ltrDct = preferences.getString("ltrDct1", "");
						    		    		pndDct = preferences.getString("pndDct1", "");
						    		    		dctNum = preferences.getString("dctNum1", "");
						    		    		dctSym = preferences.getString("dctSym1", "");
						    	    		}
						    		}
					    	    }
					  }
					  } catch (Exception e) {
					   // The editor is shared. Puts made before a failure stay pending and are
					   // written by the next commit anywhere in the class.
					   e.printStackTrace();
					  }

					 }
					});

	      Window window = myDlg.getWindow();
	      WindowManager.LayoutParams lp = window.getAttributes();
		  lp.token = mInputView.getWindowToken();
		  lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      window.setAttributes(lp);
	      window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	      myDlg.show();
				}

	    // the dialog to change the 2nd dictionary
	    private void dictDialog2() {
	    	final List<PackageInfo> plist = getPackageManager().getInstalledPackages(0);
		    final ArrayList<String> lst = new ArrayList<String>();
	    	lst.add("0. Not use");
		    int su = 0;
		    int k = 0;
		    for (int i=0 ; i < plist.size() ; i++) {
		    	if (plist.get(i).packageName.contains("com.solmeria.an.plugin.")
		    			&& !plist.get(i).packageName.contains(".hnj.")) {
		    		k++;
		    		// Same 27-character cut as in dictDialog1, with the same ".hnj." exclusion.
		    		lst.add(k + ". " + plist.get(i).packageName.substring(27));
		    		if (plist.get(i).packageName.substring(27).equals(dict2)) {
		    			su = k;
		    		}
		    	}
		    }
			final String[] mlist = new String[lst.size()];
	    	final String[] mlist1 = lst.toArray(mlist);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("select 2nd dictionary (" + Integer.toString(su) + ")");
	    	builder.setItems(mlist1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if (which == 0) {
	    	    		editor.putString("dict2", "");
	    	    		editor.putString("dct2Txt", "");
	    	    		editor.putString("dct2Color1", "");
	    	    		editor.putString("dct2Color2", "");
	    	    		editor.putString("dct2FSize", "");
	    	    		editor.putString("dct2FStyle", "");
	    	    		editor.putString("ltrDct2", "");
	    	    		editor.putString("pndDct2", "");
	    	    		editor.putString("dctNum2", "");
	    	    		editor.putString("dctSym2", "");
	    	    		if (editor.commit() == true) {
	    	    			dict2 = "";
	    	    			// This mirrors dictDialog1 with the opposite test: live fields belong
	    	    			// to the 2nd dictionary only while bMode is true.
	    	    			if (bMode) {
	    	    				dctTxt = "";
		    	    			dctColor1 = "";
		    	    			dctColor2 = "";
		    	    			dctFSize = "";
		    	    			dctFStyle = "";
		    	    			ltrDct = "";
		    	    			pndDct = "";
		    	    			dctNum = "";
		    	    			dctSym = "";
	    	    			}
	    	    		}
	            	} else {
		            	String a = lst.get(which);
		            	a = a.substring(a.indexOf(". ") + 2);
		            	editor.putString("dict2", a);
		        		if (editor.commit() == true) {
		        			dict2 = a;
		        			// The single service slot is shared with the 1st dictionary, so
		        			// binding here releases whichever plug-in was bound.
		        			if (Dct == true) {
		    	    			releaseDctService();
		    	    		}
		        			if (dict2 != "") {
		        				bindDctService(dict2);
		        			}
		        			confirmDialog2();
		        		}
	            	}
	    	    	sndEvnt(2);
	            }
	        }); 
	    	AlertDialog myDlg = builder.create();
	    	myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	    	 @Override
	    		 public void onClick(DialogInterface dialog, int which) {
	    		 // Nothing 
	    		 }
	    	}); 
	    	myDlg.setCancelable(false);
	    	Window window = myDlg.getWindow();
	      	WindowManager.LayoutParams lp = window.getAttributes();
	  			lp.token = mInputView.getWindowToken();
	  			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	      	window.setAttributes(lp);
	      	window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    	myDlg.show();
    }

}
