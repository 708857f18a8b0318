package com.solmeria.an.b16kbt;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;

import com.solmeria.plugin.IDctService;
import java.util.ArrayList;
import java.util.List;

public class B16KB extends InputMethodService  
	implements KeyboardView.OnKeyboardActionListener {
	private B16Kbv mInputView;
	static boolean b16ys;
	private boolean mSuggestOn;
	private boolean Dct;
	private StringBuilder mComposing ;
	
	static boolean Hanja = false;
	static boolean bMode;
	private int chnMode;
	static int LNG = 0;
	static int freeday = 60;
	private String preBf = ""; 
	private String preAf = ""; 
	private boolean backMode = false;
	private boolean backMode1 = false;
	private boolean backMode2 = false;
	private boolean pickMode = false;
	private boolean jCombineMode = false; 
	private String kanji= "";
	private String kana= "";
	private int x1 = 0, y1 = 0;
	private int x2 = 0, y2 = 0;
	

	private ArrayList<Character> pendc;
	private int pk;
	/**
	 * Index 0 holds a marker ("a", "b", "h", "i", "z", "0", "x"), index 1 the default replacement,
	 * and candidates start at index 2.
	 */
	List<String> list;
	private int[] k;
	private char tempChar;	
	static int vrrslt;
	private int Usable;
	static long cTime;
	private long iDate;
	private long rDate;
	private int quitUsDb;
	private String dict1; 
	private String dict2; 
	private boolean autocorr;
	
	boolean pcMode;
	
	private static boolean mthd; 
	private IDctService DctServ;
	private IDctService DctServ1;

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
				int newSelStart, int newSelEnd,
				int candidatesStart, int candidatesEnd) {
			
			super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
					candidatesStart, candidatesEnd);
			boolean tf = false;
			if (pickMode){pickMode = false;}
			else
			{
				// backMode1 records this update's selections; the next update checks whether the
				// selection simply returned.
				if (backMode1){
					backMode1 =false;
					backMode2 = true;
					x1 = oldSelStart;
					y1 = oldSelEnd;
					x2 = newSelStart;
					y2 = newSelEnd;				
				}
				else{
					if (backMode2){
						backMode2 =false;
						// selection moved back to where it was before: nothing to reset
						if (x2 == oldSelStart && y2 == oldSelEnd 
							&& ((x1 == newSelStart && y1 == newSelEnd) 
								|| (x1+1 == newSelStart && y1+1 == newSelEnd))){
							x1 = 0; y1 = 0; x2 = 0; y2 = 0;
							return; 
						}	
						x1 = 0; y1 = 0; x2 = 0; y2 = 0;
					}
					
					if(LNG!=1){
						// A jump of more than one character either way counts as a cursor move:
						// oldSelEnd 10 to 12 resets, 10 to 11 does not.
						if (newSelEnd > oldSelEnd+1 || newSelEnd < oldSelEnd-1 ) tf = true;
					}
					else{
							InputConnection ic = getCurrentInputConnection();
							CharSequence bc = "";
							CharSequence ac = "";
							if (ic != null) {
								bc = ic.getTextBeforeCursor(5000, 0);
								ac = ic.getTextAfterCursor(5000, 0);
							}
							
							if (backMode){
								backMode =false;	
							}else {
								if (Hanja){
									// While Hanja is active, a jump within the composing length is
									// still treated as typing.
									if ((newSelEnd > mComposing.length()+oldSelEnd) || (newSelEnd < oldSelEnd-mComposing.length())){
										tf = true;
									}
								}else{
									// For LNG 1, forward jumps of up to two characters are still
									// typing; backward only one.
									if ((newSelEnd > oldSelEnd+2) || (newSelEnd < oldSelEnd-1)){
										tf = true;
									}else{
										if (bc != null && ac != null){
											String bf = bc.toString();
											String af =ac.toString();
											// Same full text but different text before the cursor
											// means the cursor moved over unchanged text.
											if (newSelEnd != oldSelEnd && !bf.equals(preBf) && (bf+af).equals(preBf+preAf)){
												tf = true;								
											}
										}else tf = true;
											
									}
								}
							}
								
							// Snapshot kept for the comparison on the next selection update.
							if (bc != null && ac != null){
								preBf = bc.toString();
								preAf = ac.toString();
							}
					
					}

					// A detected cursor move ends composition at the new cursor and drops the
					// suggestion list.
					if (tf){
							if (Hanja){
								if (mComposing.length() > 0) {
										mComposing.setLength(0);
										InputConnection ic = getCurrentInputConnection();
										if (ic != null) {
											ic.finishComposingText();
											mComposing.setLength(0);
											ic.setSelection(newSelEnd, newSelEnd);
											list = null;
										}
								}
								if (!mSuggestOn)setCandidatesViewShown(false);
								Hanja = false;
								
							}else{
								if (mComposing.length() > 0) {
										mComposing.setLength(0);							
										InputConnection ic = getCurrentInputConnection();
										if (ic != null) {
											ic.finishComposingText();
											mComposing.setLength(0);
											ic.setSelection(newSelEnd, newSelEnd);
											list = null;
										}
								}
							}
							
							if (mSuggestOn && (b16ys || Usable >0) && autocorr){
								//nothing.
							}else{
								if(LNG==1)	initial(0);
				          		else if (mthd) initial(0);
							}
							
							if(LNG==2 && jCombineMode){
								kanji= "";
								kana= "";
								jCombineMode=false;
							}
							
							
					}			

				
				}
			}
	}

	public void longpressSuggestion (int index){
		// && binds tighter than ||, so this reads (index 0 with composing text and not Hanja) or
		// marker "z" or LNG 3; any of these just redisplays the list.
		if (index == 0 && mComposing.length()>0 && !Hanja || list.get(0).equals("z") || LNG == 3){
			setSuggestions(list, true, true);			
		}
		else{
			boolean tf =false;
			boolean t =false;
			if (Hanja) tf = true;
			else if (Dct){
				if (!bMode){
						if (dict1.contains("kanji") || dict1.contains("japanese")) tf = true;
						else if (dict1.contains("english")) t = true;
				}else{
						if (dict2.contains("kanji") || dict2.contains("japanese")) tf = true;
						else if (dict2.contains("english")) t = true;
				}				
			}
			// Hanja or a kanji/japanese dictionary allows add or remove, an english dictionary
			// offers meaning or remove, any other only remove.
			if (tf) adddelDialog(mComposing.toString(),list.get(index+2));
			else if (!t) delDialog(mComposing.toString(),list.get(index+2));
			else meandelDialog(mComposing.toString(),list.get(index+2));
		}
	}

		    
	private void delDialog(final String context, final String word){
		String str = "\"" + word + "\" is removed from user DB.";
		AlertDialog myDlg = new AlertDialog.Builder(this).create();
		myDlg.setMessage(str);
		myDlg.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							DctServ.delUsDb(context, word);
							updateCandidates();
						} catch (Exception e) {
							// A failed service call clears the suggestion strip rather than
							// leaving a stale list.
							setSuggestions(null, true, true);
						}
					}
			});
		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSuggestions(list, true, true);
					}
			}
		);
		
		// Not cancelable, so every exit goes through a button that restores or refreshes the
		// suggestions.
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is attached to the keyboard view's window token, so mInputView must already
		// be attached to a window.
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	
		myDlg.show();
	}
	
	private void meandelDialog(final String context, final String word ){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    CharSequence[] menu_list = {"1. To see meaning", "2. To removed from user DB"};      
		builder.setTitle("Meaning or Remove");
	    builder.setItems(menu_list, new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int which) {
	            switch(which){
	            case 0:
					try {
						String sr = DctServ.GetMeaning(word);
						if (sr == null) msgBox ("cannot find the meaning.");
				   		else msgBox("Meaning of " + word  + " : \n\n" + sr);
				   		updateCandidates();
					} catch (Exception e) {
					}
	        	break;
	        case 1:
					try {
						DctServ.delUsDb(context, word);
						updateCandidates();
					} catch (Exception e) {
						setSuggestions(null, true, true);
					}
					break;
	            }
	        }
	    });
	    
		
		AlertDialog myDlg = builder.create();		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateCandidates();
					}
			}
		);
		
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		myDlg.show();
		    
	}

	
	private void adddelDialog(final String context, final String word){
		String str = "Add or remove \"" + word + "\" from user DB?";
		AlertDialog myDlg = new AlertDialog.Builder(this).create();
		myDlg.setMessage(str);
		myDlg.setButton(AlertDialog.BUTTON_POSITIVE, "Add",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Adding needs a non-empty composing context; with none, Add does nothing.
						if (context.length() > 0) {
						   try {
								if (!Hanja) {
									DctServ.addUsDb(context, word, 1, 0);
									updateCandidates();
								} else {
									// Hanja entries live in DctServ1, and the list is rebuilt
									// directly (up to 100 entries) instead of through
									// updateCandidates.
									DctServ1.addUsDb(context, word, 1, 0 );
									list = DctServ1.CandidateList("", "", context, 100, chnMode);
									setSuggestions(list, true, true);
								}
						   } catch (Exception e) {
							   setSuggestions(null, true, true);
						   }
						}
					}
			});
		
		myDlg.setButton(AlertDialog.BUTTON_NEUTRAL, "Remove",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (!Hanja){
								DctServ.delUsDb(context, word);
								updateCandidates();
							} else {
						    	DctServ1.delUsDb(context, word);
						    	list = DctServ1.CandidateList("", "", context, 100, chnMode);
						    	setSuggestions(list, true, true);
						    }
						} catch (Exception e) {
							setSuggestions(null, true, true);
						}
					}
			}
		);
		
		
		myDlg.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSuggestions(list, true, true);
					}
			}
		);
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = mInputView.getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	
		myDlg.show();
	}

	public void flingdown(){	
		InputConnection ic = getCurrentInputConnection();		
		if (ic != null) {
			ic.finishComposingText();
			CharSequence bf = ic.getTextBeforeCursor(5000, 0);
			CharSequence af = ic.getTextAfterCursor(5000, 0);
			// Characters before plus after the cursor give the end position: 3 before and 4 after
			// moves the cursor to 7.
			int x = bf.length() + af.length();
			ic.setSelection(x, x);
		}
		mComposing.setLength(0);
		setCandidatesViewShown(false); 
	}
	
	
	public void pickSuggestionManually(int index) {
		if (!b16ys && Usable ==0){
			if (vrrslt  == 1 || vrrslt == 3){
				msgBox("Free usable period has passed. You can still freely use the keyboard, but to use CandidatesView listing candidate words, you need to register.\n\n"
					+" You can register via [rgstr] below [F11] at the second screen of special mode.\n\n"
					+" You can still always use CandidatesView to test dictionary under non-game mode at the \"Tutor\"."
				);
			}
			else if (vrrslt == 5){
			msgBox("Registered period has passed. You can still freely use the keyboard, but to use CandidatesView listing candidate words, you need to register.\n\n"
				+" You can register via [rgstr] below [F11] at the second screen of special mode.\n\n"
				+" You can still always use CandidatesView to test dictionary under non-game mode at the \"Tutor\"."
				);
			}else if (vrrslt == 8)  
				msgBox("This version is no longer available. You need to upate to newer version.");
			else if (vrrslt == 9)  
				msgBox("There are discrepancies between key files. You need to uninstall and install again.");
			
		}
		else if (!b16ys && Usable == 1 && list.get(0).equals("x") && list.get(1).equals("x") ){			
				String msg;
				String msg0 = "You can still freely use the keyboard since then, but to use CandidatesView listing candidate words, you need to register.\n\n"
						+" You can register via [rgstr] below [F11] at the second screen of special mode.\n\n"
						+" You can still always use CandidatesView to test dictionary under non-game mode at the \"Tutor\".";
				if (vrrslt == 2) { 
					// Hours left in the free period: with freeday 60 the window is 5,184,000,000
					// ms after iDate; 10 days remaining gives 864,000,000 / 3,600,000 = 240 hours.
					long l= (iDate + freeday * (24 * 60 * 60 * 1000L) - cTime)
							/ (60 * 60 * 1000);
					
					String sr = Long.toString(l);
					msg = "Free usable period will expire in " + sr+ " hours. ";
				} else {
					// 365 days in milliseconds is 31,536,000,000, past the int range, so the 1000L
					// literal keeps the sum in long; division by 86,400,000 truncates to whole
					// days.
					long l= (rDate + (365) * (24 * 60 * 60 * 1000L) - cTime)
							/ (24 * 60 * 60 * 1000);
					String sr = Long.toString(l);
					msg = "Registered period will expire in "+ sr + " days. ";
				}
				msgBox(msg+msg0);
			
		}
		else if (list==null) setSuggestions(list, true, true);
		else {
			InputConnection ic = getCurrentInputConnection();
			CharSequence c = ic.getTextBeforeCursor(1, 0);
			String str = list.get(index+2);
			String sr = str;
			if (ic != null) {
	
				if (list.get(0).equals("z") && mComposing.length()>0) {
					ic.finishComposingText();
					mComposing.setLength(0);
				}
	
				// With nothing composing and marker "0", a space is prefixed unless the preceding
				// character is a space or LNG is 2.
				if (mComposing.length() == 0 && list.get(0).equals("0") && 
						(c!= null && c.length()>0 && !c.equals(" ") && LNG!=2)){
					sr = " "+sr; }
				
				// With more than three pending characters the pick replaces input through
				// handleBack and handleStr instead of a direct commit.
				if (pendc.size()>3) {
					handleBack();
					handleStr(sr);
				}
				else ic.commitText(sr, 1);
			}
			
			if (LNG == 2 && jCombineMode){
				kanji= kanji + str;
				// 0x4e00 starts the CJK Unified Ideographs block; for such a word, a trailing
				// composing character below '{' is dropped before adding to kana.
				if (str.charAt(0)>=0x4e00) {
					String s = mComposing.toString();
					if (s.length() > 0 && s.charAt(s.length()-1) < '{') s = s.substring(0,s.length()-1);
					kana= kana + s;
				}
				else kana= kana + str;
				// The combined kanji buffer is capped at 10 characters; beyond that both buffers
				// reset and combine mode ends.
				if (kanji.length() > 10){
					kanji= "";
					kana= "";
					jCombineMode=false;
				}
				
			}
			else if (!list.get(0).equals("z") && !Hanja && !str.contains(" ")){
					String bf ="";
					ic = getCurrentInputConnection();		
					if (ic != null) {								
						bf = ic.getTextBeforeCursor(32, 0).toString();
					}	
					
					// Learning failures are ignored so a service error never blocks the pick.
					try {
						if (quitUsDb ==0) {
							DctServ.addUsDb(str, bf, 2, quitUsDb );
							if (LNG == 2 && str.charAt(0)>=0x4e00) {
								DctServ.addUsDb(mComposing.toString(), str, 2, quitUsDb);
							}
						}else if (LNG == 2) {
							DctServ.addUsDb(str, bf, 0, quitUsDb);
						}

					   } catch (Exception e) {
					   }
				}
			
			if (pendc.size()>3) {
				if (!mSuggestOn) setCandidatesViewShown(false);
				else updateCandidates();
				// Clears all 16 key slots, so k must hold at least 16 entries.
				for (int i = 1; i <= 16; i++) k[i - 1] = 0;
				tempChar = 0;
				if (pcMode) {pendc.clear(); pk=1; pcMode = false; TransLtrShow();}
			}
			else {
				mComposing.setLength(0);
				updateCandidates();
			initial(0);}	
	
	
			if (Hanja) {	
				if (!mSuggestOn) setCandidatesViewShown(false);
				Hanja = false; }
			// Makes onUpdateSelection ignore the selection change caused by this commit instead of
			// treating it as a cursor move.
			pickMode = true;
		}
			
	}

	/**
	 * x 1 or 3 may substitute list entry 1 for the composing text; x 2 or 3 records the word for
	 * learning.
	 */
	private void commitTyped(int x) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			String str = mComposing.toString();
								
			if (list != null && list.size()>2 && (x == 1 || x == 3) && mComposing.length()>0) {
						
				// These markers always replace the typed text; other lists do so only with
				// autocorrect on, LNG not 3 and marker not "z".
				if (list.get(0).equals("a")) { 
					str = list.get(1);
				}
				else if (list.get(0).equals("b")) {
					str = list.get(1);
				}
				else if (list.get(0).equals("h")) {
					str = list.get(1);
				}
				else if (list.get(0).equals("i")) {
					str = list.get(1);
				}
				else {
					if (autocorr && LNG!=3  && !list.get(0).equals("z")) {
						str = list.get(1);
					}
				}
						
			}
				ic.commitText(str, 1);
				if (x == 2 || x == 3) {	
					if (LNG == 2 && jCombineMode){
						kanji= kanji + str;
						kana= kana + str;
						if (kanji.length() > 10){
							kanji= "";
							kana= "";
							jCombineMode=false;
						}
					}else if (! str.contains(" ") && LNG!=3){
						String bf =""; String bbf = ""; String pre = "";
						ic = getCurrentInputConnection();		
						if (ic != null) {								
							if (LNG == 2){
								if (str.length() > 0){
									bf = ic.getTextBeforeCursor(32, 0).toString();
									try {
										DctServ.addUsDb(str, bf, 0, quitUsDb);
									   } catch (RemoteException e) {
									   }
							}
						}else {
							// Reads the committed word plus one character and up to 32 more; for
							// "the cat" with str "cat", dropping 4 characters leaves bbf "the",
							// whose last word becomes pre.
							bf = ic.getTextBeforeCursor(32+str.length()+1, 0).toString(); int k = 0;
							// Needs at least one character beyond the word and its preceding
							// character, else pre stays empty and nothing is recorded.
							if (bf.length() > str.length()+1) {
								// text before the committed word, without trailing separators
								bbf = bf.substring(0, bf.length()-str.length()-1);
								for (int i = 0; i< bbf.length() && isSeperator(bbf.charAt(bbf.length()-1-i)); i++) k++;
								bbf = bbf.substring(0, bbf.length()-k);
								if (bbf.length() > 0) pre = preWord(bbf);
							}
							if (pre.length() > 0) {
								  try {		
									  if (quitUsDb ==0)
										  DctServ.addUsDb(pre, bbf, 1, quitUsDb);					 
								  }catch (Exception e) {
								  }
							}
						}
					} }
						
					
				}
			
			// Composing text and suggestions are cleared only when an input connection existed.
			mComposing.setLength(0);
			list = null;
			setSuggestions(list, true, true);
		}
	}
	
	/**
	 * Returns the trailing run of non-separator characters: "hello wor" gives "wor", a string
	 * ending in a separator gives "".
	 */
	private String preWord (String str){
		int k = 0;
		for (int i = 0; i< str.length() && !isSeperator(str.charAt(str.length()-1-i)); i++) k++;
		String pre = str.substring(str.length()-k,str.length());
		return pre;
	}


	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}



	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeLeft() {
				handleBackspace();
	}

	@Override
	public void swipeDown() {
		handleClose();
	}

	@Override
	public void swipeUp() {
	}


}
