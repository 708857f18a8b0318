package com.solmeria.an.b16kbt;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.solmeria.plugin.IDctService;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the input method and the key listener for its keyboard view. The static mode fields
 * outlive one input session, so the last layout carries over to the next field.
 */
public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	private static int envMode;  // 0, 1 : text, number
	private static int symMode;  // 0, 1 : sym1, sym2
	static int specMode;         // 0 : letter, 1 : numsym, 2, 3 : special

	private	B16Kbv mInputView;
		
	static int pst;
	static int pstk;
	static int pstk2;
	static boolean b16ys;
	static boolean xstrg;
	static int lft = 0;
	static int bttm = 0;
	static boolean kbclr = false;
		
	static SharedPreferences preferences = null;
	static SharedPreferences.Editor editor = null;
	
	static SharedPreferences Prefs = null;

	private StringBuilder mComposing;
	List<String> list;

	private boolean Dct;
	private boolean Dct1;
	private IDctService DctServ1;
	private boolean Tchk;
	private boolean mSuggestOn;
	private int TypeInput;
	private int quitUsDb;

	private String fstLng;
	private String sndLng;

	private String ltrFst = "";
	private String ltrSnd = "";
	private String ltrFst2 = "";
	private String ltrSnd2 = "";
	private String pndFst = "";
	private String pndSnd = "";
	private String pndFst2 = "";
	private String pndSnd2 = "";
	private String prngFst = "";
	private String prngSnd = "";
	private String prngFst2 = "";
	private String prngSnd2 = "";

	private String ltrFst3 = "";
	private String ltrSnd3 = "";
	private String pndFst3 = "";
	private String pndSnd3 = "";
	private String prngFst3 = "";
	private String prngSnd3 = "";

	private int myVib;
	private int mymrgn;
	private boolean myt;
	private long Tgap = 300L;

	private boolean backMode2 = false;
	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;

	private boolean jCombineMode = false;
	private String kanji = "";
	private String kana = "";

	static long cTime;

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);

		mComposing.setLength(0);
		initialize(-1);
		mSuggestOn = false;
		
		backMode2 = false;
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;

		jCombineMode = false;
		kanji = "";
		kana = "";

		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {

		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_PHONE:
		case InputType.TYPE_CLASS_DATETIME:
			// Sub-modes are reset only when the field switches between text and number classes.
			// Returning to the same class keeps the last number or symbol page.
			if (envMode == 0) {specMode = 1; symMode = 0;}
			envMode = 1;
			TypeInput = 1;
			break;
		case InputType.TYPE_CLASS_TEXT:
			if (envMode == 1) {specMode = 0; symMode = 0;}
			envMode = 0;

			switch (attribute.inputType & InputType.TYPE_MASK_VARIATION) {
			case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
			case InputType.TYPE_TEXT_VARIATION_FILTER:
			case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
				TypeInput = 1;
				break;
			default:
				// TypeInput 0 only for text fields flagged multi-line, IME multi-line or
				// sentence-capitalised. Email, filter and plain single-line fields get 1.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0
						&& (attribute.inputType & InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE) == 0
						&& (attribute.inputType & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) == 0) {
					TypeInput = 1;
				} else {
					TypeInput = 0;
				}
				break;
			}
			break;
		// Unlisted input classes use the text layout but the same TypeInput as number fields.
		default:
			if (envMode == 1) {specMode = 0; symMode = 0;}
			envMode = 0;
			TypeInput = 1;
		}

		String state = Environment.getExternalStorageState();
		xstrg = false;
		// xstrg is true only when external storage reports MEDIA_MOUNTED, meaning read and write
		// access.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			xstrg = true;
		}  
        
		sndEvnt(0);
		
        // Preferences and the time check are loaded only on a fresh start. A restart in the same
        // editor keeps the values already held.
        if (restarting == false) {
        	cTime = getCtime();
        	putCtime(cTime);
    		Tchk = TimeCheck();
        	veriFile();

    		GetNetTime GNT = new GetNetTime();
        	GNT.execute();

        	// b16ys is true only when the target editor's package name contains this string.
        	if (!attribute.packageName.toString().contains("com.solmeria.an.b162kb")) {
        		b16ys = false;
        	} else {
        		b16ys = true;
        	}

        		if (fstLng.equals("Mine")) {
            		ltrFst = Prefs.getString("ltrFst", "");
            		pndFst = Prefs.getString("pndFst", "");
            		prngFst = Prefs.getString("prngFst", "");

            		ltrFst2 = Prefs.getString("ltrFst2", "");
            		pndFst2 = Prefs.getString("pndFst2", "");
            		prngFst2 = Prefs.getString("prngFst2", "");

                	ltrFst3 = Prefs.getString("ltrFst3", "");
                	pndFst3 = Prefs.getString("pndFst3", "");
                	prngFst3 = Prefs.getString("prngFst3", "");
            	}

            	if (sndLng.equals("Mine")) {
            		ltrSnd = Prefs.getString("ltrSnd", "");
            		pndSnd = Prefs.getString("pndSnd", "");
            		prngSnd = Prefs.getString("prngSnd", "");

            		ltrSnd2 = Prefs.getString("ltrSnd2", "");
            		pndSnd2 = Prefs.getString("pndSnd2", "");
            		prngSnd2 = Prefs.getString("prngSnd2", "");

                	ltrSnd3 = Prefs.getString("ltrSnd3", "");
                	pndSnd3 = Prefs.getString("pndSnd3", "");
                	prngSnd3 = Prefs.getString("prngSnd3", "");
            	}

            	if (myt) {
            		Tgap = Prefs.getLong("mygap", 300);
            	}
            	
            	myVib = Prefs.getInt("myvib", 35);
            	        	
            	// Saved margin defaults are (0, 15) for margin 1 and (15, 0) for margin 2. Mode 0
            	// leaves lft and bttm unchanged here.
            	if (mymrgn == 1) {
            		lft = Prefs.getInt("mylft1", 0);
            		bttm = Prefs.getInt("mybttm1", 15);
            	} else if (mymrgn == 2) {
            		lft = Prefs.getInt("mylft2", 15);
            		bttm = Prefs.getInt("mybttm2", 0);
            	}
        }
        
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		mComposing.setLength(0);
		initialize(-1);
		mSuggestOn = false;
		setCandidatesViewShown(false);
		list = null;

		jCombineMode = false;
		kanji = "";
		kana = "";
		
		if (mInputView != null) {
			mInputView.closing();
		}

		// Each dictionary service is released only if its flag says it was bound.
		if (Dct) {
			releaseDctService();
		}
		
		if (Dct1) {
			releaseDctService1();
		}
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// specMode 0 shows letters, and 1 shows number/symbol page 1 or 2 by symMode. 2 shows
		// special page 1, and any other value shows special page 2.
		if (specMode == 0) {TransLetter(3);} else if (specMode == 1) {
			if (symMode == 0) {TransNumSym(1);} else {TransNumSym(2);}
		} else if (specMode == 2) {TransSpecial(1);} else {TransSpecial(2);}
		mInputView.closing();
	}
	
	private void colorDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] menu_list = {"1. Black", "2. White"};
		
		builder.setTitle("Select keyboard color (" + 
		(preferences.getBoolean("kbclr", false) == false ? "Black" : "White") + ")");
		
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch (which) {
				
				// Any item other than the first selects white, matching the title's false = Black
				// reading.
				case 0: kbclr = false; break;
				default: kbclr = true; break;
				
				}
				
				editor.putBoolean("kbclr", kbclr);
				// The layout is redrawn only after the choice is committed, so a failed write
				// leaves the old colour showing.
				if (editor.commit()) {TransSpecial(1);}
				
			}
			
		});
		
		AlertDialog myDlg = builder.create();
		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		myDlg.setCancelable (false);
		
		// Attach the dialog to the keyboard window so it can be shown from the input method
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();

	}

	private void myhnjDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		int len = mComposing.length();
		
		String sr1 = "";
		String sr2 = "";
		String sr3 = "";
		String sr4 = "";			
		String sr5 = "";
		String sr6 = "";

		List<String> lst;	int k = 0;
		
		// Build six Hangul reading candidates from the readings of each composed character
		for (int i = 0; i < len; i++) {
			
			try {
			
				// Only the first character is looked up with flag 1; every later one uses 0.
				if (i == 0) {lst = DctServ1.GetHangul(String.valueOf(mComposing.charAt(i)), 1);} 
				else {lst = DctServ1.GetHangul(String.valueOf(mComposing.charAt(i)), 0);}
				

				// A null or empty reading list, or a lookup that throws, adds nothing for that
				// character, so all six candidates simply skip it.
				if (lst != null) {
					
					if (lst.size() > 2) {
						
						// k counts only characters with at least two readings. The "first" pattern
						// therefore applies to the first such character, which need not be index
						// 0.
						k++;

						// The first character spreads its readings as 0,1,2,0,1,2 and later ones
						// as 0,0,1,1,2,2, so the six strings mix both. Example with readings
						// a0..a2 and b0..b2: a0b0, a1b0, a2b1, a0b1, a1b2, a2b2.
						if (k == 1) {
					
							sr1 += lst.get(0);
							sr2 += lst.get(1);
							sr3 += lst.get(2);

							sr4 += lst.get(0);
							sr5 += lst.get(1);
							sr6 += lst.get(2);

						} else {
							
							sr1 += lst.get(0);
							sr2 += lst.get(0);
							sr3 += lst.get(1);

							sr4 += lst.get(1);
							sr5 += lst.get(2);
							sr6 += lst.get(2);
							
						}
						
					} else if (lst.size() == 2) {
						
						k++;
						
						// With two readings the first character alternates 0,1,0,1,0,1 and later
						// ones split 0,0,0,1,1,1.
						if (k == 1) {

							sr1 += lst.get(0);
							sr2 += lst.get(1);		
							sr3 += lst.get(0);

							sr4 += lst.get(1);			
							sr5 += lst.get(0);
							sr6 += lst.get(1);
						
						} else {
							
							sr1 += lst.get(0);
							sr2 += lst.get(0);
							sr3 += lst.get(0);

							sr4 += lst.get(1);
							sr5 += lst.get(1);
							sr6 += lst.get(1);
							
						}
						
					} else if (lst.size() == 1) {

						sr1 += lst.get(0);
						sr2 += lst.get(0);		
						sr3 += lst.get(0);

						sr4 += lst.get(0);			
						sr5 += lst.get(0);
						sr6 += lst.get(0);
						
					}
				}
			} catch (Exception e) {}
		}


		final CharSequence[] menu_list = {"1." + sr1, "2." + sr2, "3." + sr3, "4." + sr4, "5." + sr5, "6." + sr6};

		builder.setTitle("내 사전에 등록할 " + mComposing.toString() + "에 대한 한글을 선택하세요.");

		final String str1 = sr1;
		final String str2 = sr2;
		final String str3 = sr3;
		final String str4 = sr4;
		final String str5 = sr5;
		final String str6 = sr6;

		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String Hangul = "";
				
				switch (which) {
				case 0: Hangul = str1; break;
				case 1: Hangul = str2; break;
				case 2: Hangul = str3; break;
				case 3: Hangul = str4; break;
				case 4: Hangul = str5; break;
				case 5: Hangul = str6; break;
				}

				// An empty choice stores nothing, but the composing text below is still finished.
				if (!Hangul.equals("")) {try {DctServ1.addUsDb(Hangul, mComposing.toString(), 1, quitUsDb);} catch (Exception e) {}}

				if (mComposing.length() > 0) {
					mComposing.setLength(0);
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						ic.finishComposingText();
						mComposing.setLength(0);
					}
				}
			}
		});

		AlertDialog myDlg = builder.create();
		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "취 소",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mComposing.length() > 0) {
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						ic.finishComposingText();
						mComposing.setLength(0);
					}
				}
			}
		});
		
		// Not cancelable, so the dialog closes only through a list item or Cancel, and both paths
		// finish the composing text.
		myDlg.setCancelable (false);
		
		// Same window attachment as in colorDialog. A dialog raised from the input method service
		// needs the keyboard's window token to be shown.
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
	}

	private void simDialog(String mode, final String text, String name) {
		
		String sr1;

		if (Locale.getDefault().getLanguage().equals("ko")) {
			sr1 = "B16 키보드";
		} else {
			sr1 = "B16 Keyboard";
		}
		
		String str;

		String verN = "";
		// If the package lookup fails, the title shows a bare "v".
		try {verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;} catch (PackageManager.NameNotFoundException e1) {}

		// Mode "1" labels text as simplified, and any other mode as traditional.
		if (mode.equals("1")) {
			str = name + "의 간체 : " + text + "\n\n바꾸시겠습니까?";
		} else {
			str = name + "의 번체 : " + text + "\n\n바꾸시겠습니까?";
		}
		
		AlertDialog.Builder myBuilder = new AlertDialog.Builder(this);
		
		AlertDialog myDlg = myBuilder.create();

		myDlg.setTitle(sr1 + " v" + verN);
		myDlg.setMessage(str);
		
		myDlg.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					InputConnection ic = getCurrentInputConnection();
					if (ic != null) {
						// Yes replaces exactly one character before the cursor with text. When
						// nothing precedes the cursor, nothing is replaced or inserted.
						CharSequence cs = ic.getTextBeforeCursor(1, 0);
						if (cs != null && cs.length() > 0) {
							ic.deleteSurroundingText(1, 0);
							ic.commitText(text, 1);
						}
					}
				}
			});
		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

		myDlg.setCancelable (false);
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
	}

	private void mrgnDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The saved margins are read once when the dialog opens and captured for the click
		// handler.
		final int l = Prefs.getInt("mylft1", 0);
		final int b = Prefs.getInt("mybttm1", 15);

		final int l2 = Prefs.getInt("mylft2", 15);
		final int b2 = Prefs.getInt("mybttm2", 0);
		
		final CharSequence[] menu_list = {"1.default (0, 0)", "2.my own margin1 (" + 
		Integer.toString(l) + ", " + Integer.toString(b) + ")", "3.my own margin2 (" + 
		Integer.toString(l2) + ", " + Integer.toString(b2) + ")"};
		
		// The title is 1-based: mymrgn 0 shows as "1", matching the numbered items.
		builder.setTitle("Select margin (" + Integer.toString(mymrgn + 1) + ")");
		
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				mymrgn = which;
				
				editor.putInt("mymrgn", mymrgn);

				if (editor.commit()) {
					
					// Item 0 is the fixed (0, 0) margin, and items 1 and 2 use the captured saved
					// pairs.
					if (mymrgn == 0) {
						
						lft = 0;
						bttm = 0;
					
					} else if (mymrgn == 1) {
	
						lft = l;
						bttm = b;
					
					} else {
					
						lft = l2;
						bttm = b2;
					
					}
					
					TransSpec(1);
				}

			}
		});

		AlertDialog myDlg = builder.create();

		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		myDlg.setCancelable (false);
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
	}

	private void pstDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		final CharSequence[] menu_list = {"3.left", "4.right"};
		
		builder.setTitle("Select keyboard position (" + Integer.toString(pst + 1) + ")");
		
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Only positions 2 and 3 are offered here: item 0 stores pst 2, shown as "3" since
				// the title adds 1.
				pst = which + 2;
				editor.putInt("pst", pst);
				
				if (editor.commit()) {TransSpec(1);}

			}
		});
		
		AlertDialog myDlg = builder.create();

		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		myDlg.setCancelable (false);
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
	}

	private void pstk2Dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		final CharSequence[] menu_list = {"1.auto", "2.bottom", "3.bottom+number", "4.top", "5.top+number", "6.both"};
		
		builder.setTitle("menu key postion of 32 key (" + Integer.toString(pstk2 + 1) + ")");
		
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which 0..5 is stored as is, so pstk2 0 means auto and the title shows pstk2 + 1.
				pstk2 = which;
				editor.putInt("pstk2", pstk2);
				
				if (editor.commit()) {TransSpec(1);}

			}
		});
		
		AlertDialog myDlg = builder.create();

		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		myDlg.setCancelable (false);
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
	}

	private void pstkDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		final CharSequence[] menu_list = {"1.bottom", "2.top", "3.both", "4.left", "5.right"};
		
		builder.setTitle("menu key postion of 16 key (" + Integer.toString(pstk + 1) + ")");
		
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// pstk stores which 0..4 directly, in list order from bottom to right.
				pstk = which;
				editor.putInt("pstk", pstk);

				if (editor.commit()) {TransSpec(1);}
				
			}
		});
		
		AlertDialog myDlg = builder.create();

		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		myDlg.setCancelable (false);
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type =  WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		myDlg.show();
		
	}
}
