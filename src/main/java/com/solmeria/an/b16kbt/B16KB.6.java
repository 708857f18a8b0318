package com.solmeria.an.b16kbt;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;

import com.solmeria.plugin.IDctService;
import java.util.List;
import java.util.Locale;

/**
 * Input method service whose settings exist twice, under keys ending in 1 and 2. bMode picks which
 * set feeds the live fields, so a dialog changes behaviour at once only while its own set is
 * active.
 */
public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener
{
	/**
	 * These are static and shared by every instance. Both must be set before any dialog opens, or
	 * the click handlers throw.
	 */
	static SharedPreferences preferences = null;
	static SharedPreferences.Editor editor = null;
	static String dctTxt,dctColor1,dctColor2,dctFSize,dctFStyle;
	static boolean bMode,sndMode;
	/**
	 * This matches the default of 10 that the word-count dialogs read when no value is stored.
	 */
	static int wordnum=10;
	private boolean dctLtr=false,Dct;
	private String ltrDct="",pndDct="",dctSym="",dctNum="",ltrSnd ="",pndSnd="";
	private int chnMode,quitUsDb;
	private boolean autocorr;
	private IDctService DctServ;
	private B16Kbv mInputView;

	/**
	 * After confirmation, copies the dictionary's text, colours, font and arrangements into the
	 * keys of the second set.
	 */
	private void confirmDialog2()        {
		AlertDialog myDlg = new AlertDialog.Builder(this).create();
		myDlg.setTitle("It will take the logo and configurations, if any, from the dictionary.");
		myDlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String lto2="",pnd2="",nm2="",sm2="";
				// Nothing is read or stored unless the dictionary flag is set.
				if(Dct){
					List<String> lst=null;
					try {
						lst = DctServ.GetData();
						// Entries 1 to 9 are read, so a list of fewer than ten entries is ignored.
						// Entry 0 is never used.
						if(lst!=null && lst.size()>9 ){
							editor.putString("dct2Txt",lst.get(1));
							editor.putString("dct2Color1",lst.get(2));
							editor.putString("dct2Color2",lst.get(3));
							editor.putString("dct2FSize",lst.get(4));
							editor.putString("dct2FStyle",lst.get(5));

							// An empty entry 6 also drops entry 7, so both arrangement keys are
							// stored as empty strings.
							if(!(lst.get(6).equals(""))){
								// Arrangement strings are cut to 32 characters. A 40-character
								// entry keeps its first 32 and loses the last 8.
								if(lst.get(6).length() > 32)  {
									lto2 = lst.get(6).substring(0, 32);
								}else{
									lto2 = lst.get(6);
								}
								pnd2=lst.get(7);
							}
							editor.putString("ltrDct2",lto2);
							editor.putString("pndDct2",pnd2);
							if(lst.get(8).length()>32){
								nm2=lst.get(8).substring(0,32);
							}else{
								nm2=lst.get(8);
							}
							if(lst.get(9).length()>32){
								sm2=lst.get(9).substring(0,32);
							}else{
								sm2=lst.get(9);
							}
							editor.putString("dctNum2",nm2);
							editor.putString("dctSym2",sm2);

							// Live fields are reloaded from preferences only after the commit
							// succeeds, so memory never holds values that failed to store.
							if(editor.commit()) {
								if (!bMode){
									dctTxt=preferences.getString("dct2Txt","");
									dctColor1=preferences.getString("dct2Color1","");
									dctColor2=preferences.getString("dct2Color2","");
									dctFSize=preferences.getString("dct2FSize","");
									dctFStyle=preferences.getString("dct2FStyle","");
									ltrDct=preferences.getString("ltrDct2","");
									pndDct=preferences.getString("pndDct2","");
									dctNum=preferences.getString("dctNum2","");
									dctSym=preferences.getString("dctSym2","");
								}
							}
						}
					} catch (Exception e) {
						// Any failure, such as a null entry or a failed service call, is only
						// logged. Values already put on the shared editor stay pending and are
						// written by the next commit from any dialog.
						e.printStackTrace();
					}
				}
			}
		});
		// An input method service has no activity window, so the dialog borrows the keyboard
		// view's token and attaches to that window. mInputView must be attached, or show() fails.
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView .getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		// This keeps the dialog itself from becoming a target of the input method.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	/**
	 * Sets the word count for the first set. The live count changes only while that set is active.
	 */
	private void wordnumDialog1()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The item position selects the value in the switch below, so both lists must keep the
		// same order.
		final CharSequence[] menu_list  = {"0","3", "5", "10", "15","30","50","100"};
		// The title shows the stored count, or 10 when none is stored.
		builder.setTitle("select the number of words suggested ("+Integer.toString(preferences.getInt("wordnum1", 10))+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int x=0;
				switch(which){
					case 0:
						x =0;
						break;
					case 1:
						x =3;
						break;
					case 2:
						x =5;
						break;
					case 3:
						x =10;
						break;
					case 4:
						x =15;
						break;
					case 5:
						x =30;
						break;
					case 6:
						x =50;
						break;
					case 7:
						x =100;
						break;
				}
				editor.putInt("wordnum1", x);
				// The live count follows only when the commit succeeds and bMode is false.
				if (editor.commit()) {
					if(!bMode){
						wordnum=x;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		// This handler is empty, so the button only dismisses the dialog.
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The back key and outside touches do not dismiss the dialog; only an item or Cancel
		// closes it.
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void simpliDialog1()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. simplified", "2. traditional"};
		int x;
		// A stored 0 means simplified and 1 means traditional. The title shows the 1-based option,
		// so a stored 1 appears as (2).
		if(preferences.getInt("chnmode1", 0) ==0){
			x =1;
		}
		else{
			x=2;
		}
		builder.setTitle("select characters ("+x+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int chn=0;
				switch(which){
					case 0:
						chn =0;
						break;
					case 1:
						chn =1;
						break;
				}
				editor.putInt("chnmode1", chn);
				if (editor.commit()) {
					if(!bMode){
						chnMode=chn;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void arrangeDialog1()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. use the arrangements of letters, numbers, and symbols sent by the dictionary", "2. not use"};
		int x;
		// A stored false means use the dictionary's arrangements and true means do not use them,
		// matching the option order.
		if(!preferences.getBoolean("dctLtr1", false)){
			x=1;
		}
		else{
			x=2;
		}
		builder.setTitle("use or not arrangements ("+x+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean ltr=false;
				switch(which){
					case 0:
						ltr =false;
						break;
					case 1:
						ltr =true;
						break;
				}
				editor.putBoolean("dctLtr1", ltr);
				if (editor.commit()) {
					if(!bMode){
						dctLtr=ltr;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void autocorrDialog1()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. on - auto correction", "2. off"};
		String s2;
		if(preferences.getBoolean("autocorr1", false)){
			s2 ="on";
		}
		else{
			s2="off";
		}
		builder.setTitle("on/off auto correction("+s2+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean auto = false;
				switch(which){
					case 0:
						auto =true;
						break;
					case 1:
						auto =false;
						break;
				}
				editor.putBoolean("autocorr1", auto);
				// Unlike the word-count and character dialogs, this sets the live value even when
				// the commit fails.
				editor.commit();
				if(!bMode){
					autocorr=auto;
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void quitUsDbDialog1()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. on - user's usage count", "2. off"};
		String s3;
		// A stored 0 means usage counting is on and 1 means it is off.
		if(preferences.getInt("quitUsDb1", 0) == 0){
			s3 ="on";
		}
		else{
			s3="off";
		}
		builder.setTitle("on/off user's usage count("+s3+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int stop=0;
				switch(which){
					case 0:
						stop =0;
						break;
					case 1:
						stop =1;
						break;
				}
				editor.putInt("quitUsDb1", stop);
				editor.commit();
				if(!bMode){
					quitUsDb=stop;
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	/**
	 * Sets the word count for the second set, which applies only while bMode is true.
	 */
	private void wordnumDialog2()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"0","3", "5", "10", "15","30","50","100"};
		builder.setTitle("select the number of words suggested ("+Integer.toString(preferences.getInt("wordnum2", 10))+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int x=0;
				switch(which){
					case 0:
						x =0;
						break;
					case 1:
						x =3;
						break;
					case 2:
						x =5;
						break;
					case 3:
						x =10;
						break;
					case 4:
						x =15;
						break;
					case 5:
						x =30;
						break;
					case 6:
						x =50;
						break;
					case 7:
						x =100;
						break;
				}
				editor.putInt("wordnum2", x);
				if (editor.commit()) {
					// The dialogs for the second set update live fields only while bMode is true.
					if(bMode){
						wordnum=x;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void simpliDialog2()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. simplified", "2. traditional"};
		int x;
		int chn=preferences.getInt("chnmode2", 0);
		if(chn ==0){
			x =1;
		}
		else{
			x=2;
		}
		builder.setTitle("select characters ("+x+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int chn=0;
				switch(which){
					case 0:
						chn =0;
						break;
					case 1:
						chn =1;
						break;
				}
				editor.putInt("chnmode2", chn);
				if (editor.commit()) {
					if(bMode){
						chnMode=chn;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void arrangeDialog2()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. use the arrangements of letters, numbers, and symbols sent by the dictionary", "2. not use"};
		int x;
		if(!(preferences.getBoolean("dctLtr2", false))){
			x=1;
		}
		else{
			x=2;
		}
		builder.setTitle("use or not arrangements ("+x+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean ltr=false;
				switch(which){
					case 0:
						ltr =false;
						break;
					case 1:
						ltr =true;
						break;
				}
				editor.putBoolean("dctLtr2", ltr);
				if (editor.commit()) {
					if(bMode){
						dctLtr=ltr;
					}
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void autocorrDialog2()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. on - auto correction", "2. off"};
		String s2;
		if(preferences.getBoolean("autocorr2", false)){
			s2 ="on";
		}
		else{
			s2="off";
		}
		builder.setTitle("on/off auto correction("+s2+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean auto = false;
				switch(which){
					case 0:
						auto =true;
						break;
					case 1:
						auto =false;
						break;
				}
				editor.putBoolean("autocorr2", auto);
				editor.commit();
				if(bMode){
					autocorr=auto;
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void quitUsDbDialog2()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list  = {"1. on - user's usage count", "2. off"};
		String s3;
		if(preferences.getInt("quitUsDb2", 0) == 0){
			s3 ="on";
		}
		else{
			s3="off";
		}
		builder.setTitle("on/off user's usage count("+s3+")");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int stop=0;
				switch(which){
					case 0:
						stop =0;
						break;
					case 1:
						stop =1;
						break;
				}
				editor.putInt("quitUsDb2", stop);
				editor.commit();
				if(bMode){
					quitUsDb=stop;
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	private void deleteDialog()        {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// These are counts of characters to delete before the cursor, kept in the same order as
		// the switch.
		final CharSequence[] menu_list  = {"10","25", "50", "100", "200","5000"};
		builder.setTitle("select words to delete : ");
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int x=0;
				switch(which){
					case 0:
						x =10;
						break;
					case 1:
						x =25;
						break;
					case 2:
						x =50;
						break;
					case 3:
						x =100;
						break;
					case 4:
						x =200;
						break;
					case 5:
						x =5000;
						break;
				}
				InputConnection ic = getCurrentInputConnection();
				if (ic != null){
					// Removes up to x UTF-16 units before the cursor and none after it. With fewer
					// present, all text before the cursor goes. ic is null when no editor is
					// bound, and then the choice has no effect.
					ic.deleteSurroundingText(x, 0);
				}
			}
		});
		AlertDialog myDlg= builder.create();
		myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token =  mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
	}

	//builds the first keyboard language from the system locale
	private void fstLngblnk(){
		if(Locale.getDefault().getLanguage().equals("ko")){
			makeLtr("Korean", true);
		}else if(Locale.getDefault().getLanguage().equals("ja")) {
			makeLtr("Japanese", true);
		}else if(Locale.getDefault().getLanguage().equals("ru")){
			makeLtr("Russian", true);
		}else if(Locale.getDefault().getLanguage().equals("ar")){
			makeLtr("Arabic", true);
		}else if(Locale.getDefault().getLanguage().equals("hi")){
			makeLtr("Hindi", true);
		}else if(Locale.getDefault().getLanguage().equals("es")){
			makeLtr("Spanish", true);
		}else if(Locale.getDefault().getLanguage().equals("pt")){
			makeLtr("Portuguese", true);
		}else if(Locale.getDefault().getLanguage().equals("id")){
			makeLtr("Indonesian", true);
		}else if(Locale.getDefault().getLanguage().equals("cs")){
			makeLtr("Czech", true);
		}else if(Locale.getDefault().getLanguage().equals("vi")){
			makeLtr("Vietnamese", true);
		}else{
			makeLtr("English",true);
		}
	}

	/**
	 * x of 0 only sets the mode flags. Any positive x also builds the second layout, and x of 2
	 * also makes the second set active.
	 */
	private void sndLngblnk(int x){
		// These locales get English as the second layout. bMode stays as it was unless x is 2.
		if(Locale.getDefault().getLanguage().equals("ko")||Locale.getDefault().getLanguage().equals("ar")
				||Locale.getDefault().getLanguage().equals("hi")||Locale.getDefault().getLanguage().equals("ru")){
			sndMode=true;
			if(x>0){
				makeLtr("English",false);
			}
			if(x==2){
				bMode=true;
			}
		}else if(Locale.getDefault().getLanguage().equals("ja")) {
			sndMode=true;
			if(x>0) {
				// Japanese uses its own second layout name instead of plain English.
				makeLtr("Engjapan",false);
			}
			if(x==2){
				bMode=true;
			}
		}else{
			// Other locales have no second layout, so both modes are turned off. For a positive x
			// the second layout strings are also cleared.
			sndMode=false;
			bMode=false;
			if(x>0) {
				ltrSnd = "";
				pndSnd = "";
			}
		}
	}

}
