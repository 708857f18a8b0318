package com.solmeria.an.b16kbt;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.solmeria.plugin.IDctService;
import java.util.ArrayList;
import java.util.List;

/**
 * Input method that turns the custom negative key codes from KeyboardView into multi-tap letters,
 * pendant lists, mode switches and editing actions.
 */
public class B16KB extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener {

	static boolean tp;
	static boolean dsktp;
	static boolean VH;
	static int side = 0;
	static int pst;
	static int pst2;

	static boolean bMode;

	static boolean pendMode = false;

	static SharedPreferences.Editor editor = null;

	Vibrator vrt;

	private boolean backMode = false;
	private boolean backMode1 = false;
	private boolean backMode2 = false;

	private char[][] key;
	private char[] nkey;
	private char[] Hikey;
	private int[] k;
	private char tempChar;
	private ArrayList<Character> pendc;
	private int pk;
	private int[] hk;
	boolean psMode;
	boolean pcMode;
	private boolean quitAutoCap;
	private boolean quitAutoSpace;
	private boolean quitBackRevise;
	private boolean SpaceOmitMode;
	private boolean mSuggestOn;

	static int specMode;
	static int LNG = 0;
	private static int symMode;
	static boolean capMode;
	static boolean b16ys;

	private boolean JpnAutoMode;
	private boolean DelSnd = false;
	private boolean HanjaMode = false;
	static boolean Hanja = false;

	private int Usable;

	private boolean Dct;
	private static boolean mthd;
	private int hunMode;
	private int chnMode;
	private int quitUsDb;
	private CandiView mCandidateView;
	private StringBuilder mComposing;
	List<String> list;

	private long rDate;
	static long cTime;
	/**
	 * 86,400,000 ms.
	 */
	private static final long DAY_TIME_MS = 24L * 60L * 60L * 1000L;

	static int vrrslt;
	boolean devMode;

	private IDctService DctServ;
	private IDctService DctServ1;

	static int spc;
	private char buf0 = 0;
	private char buf1 = 0;
	private char buf01 = 0;
	private char buf2 = 0;
	private char buf3 = 0;
	private char buf4 = 0;
	private char buf34 = 0;
	private boolean Tchk;

	private long Tpass;
	private long ST;
	/**
	 * Multi-tap window in milliseconds; a second tap inside it selects the alternate char.
	 */
	private long Tgap = 300L;
	private SoundPool mySound;
	private int suk;
	private int hik;
	private int hwik;
	private float vlm;
	private int sound;
	private int vib;

	static boolean sndMode;
	private boolean arctr;
	private boolean arsym;
	private boolean arnum;

	private int[] n;

	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;

	private boolean pickMode = false;
	private boolean jCombineMode = false;
	private String kanji = "";
	private String kana = "";

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		int s = 0;

		backMode2 = false;
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		pickMode = false;

		// Any key ends a pending Hanja lookup. The composing text is committed and the candidate
		// strip is hidden unless suggestions are on.
		if (Hanja) {
			if (mComposing.length() > 0 && ic != null) {
				ic.finishComposingText();
				mComposing.setLength(0);
			}

			if (!mSuggestOn) {
				setCandidatesViewShown(false);
			}
			Hanja = false;
		}
		// A pendant list longer than 3 hides the candidate strip when suggestions are off.
		if (pendc.size() > 3 && mSuggestOn == false) {
			setCandidatesViewShown(false);
		}

		// DelSnd survives only across back-to-back -606 presses. Any other key clears it, so the
		// second, larger delete happens only on an immediate repeat.
		if (primaryCode != -606) {
			DelSnd = false;
		}

		switch (primaryCode) {
		case -101:
		case -102:
		case -103:
		case -104:
		case -105:
		case -106:
		case -107:
		case -108:
		case -109:
		case -110:
		case -111:
		case -112:
		case -113:
		case -114:
		case -115:
		case -116:
			hunMode = 0;
			if (specMode == 0) {
				// Letter input is refused when vrrslt is 8, or when it is 1, 3 or 5 without Tchk.
				// The early return also skips key feedback.
				if (vrrslt == 8 || ((vrrslt == 1
						|| vrrslt == 3 || vrrslt == 5) && !Tchk)) {
					msgBox("This version is no longer available. You need to upate to newer version.");
					return;
				}
			}
			// Letter keys -101..-116 map to rows 1..16 of key, e.g. -105 gives 5, which uses
			// key[4] and tap counter k[4].
			primaryCode = (primaryCode * -1) - 100;

			// Clearing every other key's counter means only repeated taps on one key build up a
			// sequence. Touching any other key restarts it.
			for (int i = 1; i <= 16; i++) {
				if (i != primaryCode)
					this.k[i - 1] = 0;
			}
			// A row with both slots 0 has no letters and sends a space key event instead.
			if (key[primaryCode - 1][0] == 0 && key[primaryCode - 1][1] == 0) {
				keyDownUp(KeyEvent.KEYCODE_SPACE);
			} else {
				this.k[primaryCode - 1]++;

				// With mthd set there is no time window: every second tap on the same key gives
				// the alternate char, whatever the delay.
				if (mthd) {
					if (this.k[primaryCode - 1] == 1) {
						if (key[primaryCode - 1][1] != 0
								&& tempChar == key[primaryCode - 1][1]) {
							s = handleCharacter(key[primaryCode - 1][0], 0);
							tempChar = key[primaryCode - 1][0];
						} else {
							s = handleCharacter(key[primaryCode - 1][0], 0);
							tempChar = key[primaryCode - 1][0];
							if (pendMode && key[primaryCode - 1][1] == 0) {
								this.k[primaryCode - 1] = 0;
								pendMode = false;
								TransLetter(1);
							}
						}
					} else {
						handleCharacter(key[primaryCode - 1][1], 1);
						s = 1;
						tempChar = key[primaryCode - 1][1];
						if (pendMode) {
							this.k[primaryCode - 1] = 0;
							pendMode = false;
							TransLetter(1);
						}
					}

					if (LNG == 1 && specMode == 0
							&& key[primaryCode - 1][1] == '0') {
						if (this.k[primaryCode - 1] == 1)
							this.k[primaryCode - 1] = 0;
						break;
					}
					if (key[primaryCode - 1][1] == ' ') {
						if (this.k[primaryCode - 1] == 1)
							this.k[primaryCode - 1] = 0;
						break;
					}
					// The counter is reset at 2, so a third tap counts as a new first tap and the
					// key cycles between its two chars.
					if (this.k[primaryCode - 1] == 2)
						this.k[primaryCode - 1] = 0;

					break;
				}

				// Multi-tap timing: a second tap on the same key within Tgap (300 ms) after the
				// previous one gives the alternate char key[..][1]. A slower second tap starts
				// over as a first tap.
				this.Tpass = (SystemClock.uptimeMillis() - this.ST);

				if (this.k[primaryCode - 1] == 1) {
					if (tempChar == key[primaryCode - 1][1]
							&& this.Tpass < this.Tgap) {
						s = handleCharacter(key[primaryCode - 1][0], 0);
						tempChar = key[primaryCode - 1][0];
					} else {
						s = handleCharacter(key[primaryCode - 1][0], 0);
						tempChar = key[primaryCode - 1][0];
					}

					if (pendMode && key[primaryCode - 1][1] == 0) {
						this.k[primaryCode - 1] = 0;
						pendMode = false;
						TransLetter(1);
					}

				} else if (this.Tpass < this.Tgap) {
					handleCharacter(key[primaryCode - 1][1], 1);
					s = 1;
					tempChar = key[primaryCode - 1][1];
					if (pendMode) {
						this.k[primaryCode - 1] = 0;
						pendMode = false;
						TransLetter(1);
					}
				} else {
					this.k[primaryCode - 1] = 1;
					s = handleCharacter(key[primaryCode - 1][0], 0);
					tempChar = key[primaryCode - 1][0];
				}
				// The timer base restarts on every tap, so Tgap is measured from the latest tap,
				// not from the first tap of a sequence.
				this.Tpass = 0L;
				this.ST = SystemClock.uptimeMillis();

				// In LNG 1 outside special mode, a key whose alternate is '0' drops its count back
				// to 0 after each tap. Every tap then gives the first char.
				if (LNG == 1 && specMode == 0 && key[primaryCode - 1][1] == '0') {
					if (this.k[primaryCode - 1] == 1)
						this.k[primaryCode - 1] = 0;
					break;
				}
				// A key whose alternate is a space never reaches a second tap, so it always gives
				// its first char.
				if (key[primaryCode - 1][1] == ' ') {
					if (this.k[primaryCode - 1] == 1)
						this.k[primaryCode - 1] = 0;
					break;
				}
				if (this.k[primaryCode - 1] == 2) {
					this.k[primaryCode - 1] = 0;
				}

			}
			break;
		case -128:
		case -124:
			// -124 gives 3 and -128 gives 7; both index nkey.
			primaryCode = (primaryCode * -1) - 121;

			if (VH) {
				s = handleCharacter(nkey[primaryCode], 0);
			} else {
				int a, b;
				// Code 3 counts in n[0] and uses nkey[9] as its second-tap char. Code 7 counts in
				// n[1] and uses nkey[8]. Each clears the other's counter.
				if (primaryCode == 3) {
					a = 0;
					b = 9;
					n[1] = 0;
				} else {
					a = 1;
					b = 8;
					n[0] = 0;
				}
				n[a]++;
				this.Tpass = (SystemClock.uptimeMillis() - this.ST);

				if (n[a] == 1) {
					s = handleCharacter(nkey[primaryCode], 0);
				} else if (this.Tpass < this.Tgap) {
					s = handleCharacter(nkey[b], 1);
					// The handleCharacter result is kept only when it is 3; any other second-tap
					// result is reported as 1, the alternate-char sound.
					if (s != 3)
						s = 1;
				} else {
					n[a] = 1;
					s = handleCharacter(nkey[primaryCode], 0);
				}
				this.Tpass = 0L;
				this.ST = SystemClock.uptimeMillis();
			}

			break;
		case -121:
		case -122:
		case -123:
		case -125:
		case -126:
		case -127:
		case -129:
		case -130:
			// -121..-130 map to 0..9, so for example -121 reads nkey[0].
			primaryCode = (primaryCode * -1) - 121;
			s = handleCharacter(nkey[primaryCode], 0);
			break;
		case -201:
		case -202:
		case -203:
		case -204:
		case -205:
		case -206:
		case -207:
		case -208:
		case -209:
		case -210:
		case -211:
		case -212:
		case -213:
		case -214:
		case -215:
		case -216:
		case -217:
		case -218:
			// -201..-218 give 1..18. This clears all tap counters and, in psMode, can open the
			// pendant list for the row's first char.
			primaryCode = (primaryCode * -1) - 200;

			for (int i = 1; i <= 16; i++) {
				this.k[i - 1] = 0;
			}
			if (this.psMode && !pendMode) {
				int k = isPendc(key[primaryCode - 1][0]);
				if (k > 0) {
					pcMode = true;
					getPendc(k);
					pendMode = true;
					TransPendent(false);
				}
			}

			break;
		case -301:
		case -302:
		case -303:
		case -304:
		case -305:
		case -306:
		case -307:
		case -308:
		case -309:
		case -310:
		case -311:
		case -312:
		case -313:
		case -314:
		case -315:
		case -316:
		case -317:
		case -318:
		case -319:
		case -320:
		case -321:
		case -322:
		case -323:
		case -324:
		case -325:
		case -326:
		case -327:
		case -328:
		case -329:
		case -330:
		case -331:
		case -332:
			if (specMode == 0) {
				if (vrrslt == 8
						|| ((vrrslt == 1 || vrrslt == 3 || vrrslt == 5) && !Tchk)) {
					msgBox("This version is no longer available. You need to upate to newer version.");
					return;
				}
			}
			// -301..-332 give 1..32. Row (p-1)/2 and column (p-1)%2 spread them over key's 16 rows
			// and 2 slots. For example, 29 gives key[14][0] and 30 gives key[14][1].
			primaryCode = (primaryCode * -1) - 300;
			// Only code 29 with spc 2, or code 30 with spc 4, gets multi-tap. A second tap then
			// gives key[14][1] or key[15][0].
			if (specMode == 0
					&& !pendMode
					&& ((spc == 2 && primaryCode == 29) || (spc == 4 && primaryCode == 30))) {

				for (int i = 1; i <= 32; i++) {
					if (i != primaryCode)
						this.hk[i - 1] = 0;
				}
				this.hk[primaryCode - 1]++;

				if (mthd) {
					if (this.hk[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
					} else {
						if (primaryCode == 29) {
							s = handleCharacter(key[14][1], 1);
						} else {
							s = handleCharacter(key[15][0], 1);
						}
						if (s != 3)
							s = 1;
					}
				} else {

					this.Tpass = (SystemClock.uptimeMillis() - this.ST);
					if (this.hk[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
					} else if (this.Tpass < this.Tgap) {
						if (primaryCode == 29) {
							s = handleCharacter(key[14][1], 1);
						} else {
							s = handleCharacter(key[15][0], 1);
						}
						if (s != 3)
							s = 1;
					} else {
						this.hk[primaryCode - 1] = 1;
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
					}
					this.Tpass = 0L;
					this.ST = SystemClock.uptimeMillis();
				}
				if (this.hk[primaryCode - 1] == 2)
					this.hk[primaryCode - 1] = 0;
			} else if (LNG == 4 && specMode <= 0 && !pendMode) {

				for (int i = 1; i <= 32; i++) {
					if (i != primaryCode)
						this.hk[i - 1] = 0;
				}
				this.hk[primaryCode - 1]++;

				if (mthd) {
					if (this.hk[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
						if (pendMode) {
							pendMode = false;
							TransLetter(1);
						}
					} else {
						s = handleCharacter(Hikey[primaryCode - 1], 1);
						if (s != 3)
							s = 1;
					}
				} else {
					this.Tpass = (SystemClock.uptimeMillis() - this.ST);

					if (this.hk[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
						if (pendMode) {
							pendMode = false;
							TransLetter(1);
						}
					} else if (this.Tpass < this.Tgap) {
						s = handleCharacter(Hikey[primaryCode - 1], 1);
						if (s != 3)
							s = 1;
					} else {
						this.hk[primaryCode - 1] = 1;
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						s = handleCharacter(key[r][c], 0);
					}
					this.Tpass = 0L;
					this.ST = SystemClock.uptimeMillis();
				}

				// When Hikey has no alternate (space or 0), the count is reset after one tap so
				// the key never advances to a second tap.
				if (Hikey[primaryCode - 1] != ' ' && Hikey[primaryCode - 1] != 0) {
					if (this.hk[primaryCode - 1] == 2) {
						this.hk[primaryCode - 1] = 0;
					}
				} else {
					if (this.hk[primaryCode - 1] == 1) {
						this.hk[primaryCode - 1] = 0;
					}
				}
			} else {
				int r = (primaryCode - 1) / 2;
				int c = (primaryCode - 1) % 2;
				s = handleCharacter(key[r][c], 0);
				if (pendMode) {
					pendMode = false;
					TransLetter(1);
				}
			}
			break;
		case -333:
			s = handleCharacter(32, 0);
			break;
		case -351:
		case -352:
		case -353:
		case -354:
		case -355:
		case -356:
		case -357:
		case -358:
		case -359:
		case -360:
		case -361:
		case -362:
		case -363:
		case -364:
		case -365:
		case -366:
		case -367:
		case -368:
		case -369:
		case -370:
		case -371:
		case -372:
		case -373:
		case -374:
		case -375:
		case -376:
		case -377:
		case -378:
		case -379:
		case -380:
		case -381:
		case -382:
			// -351..-382 give 1..32, using the same row/column split as the -3xx keys.
			primaryCode = (primaryCode * -1) - 350;

			for (int i = 1; i <= 16; i++) {
				this.k[i - 1] = 0;
			}
			if (this.psMode && !pendMode) {
				int r = (primaryCode - 1) / 2;
				int c = (primaryCode - 1) % 2;
				int k = isPendc(key[r][c]);
				if (k > 0) {
					pcMode = true;
					getPendc(k);
					pendMode = true;
					TransPendent(false);
				}
			}

			break;
		case -401:
			lngDialog();
			break;

		case -402:
			btnDialog();
			break;
		case -403:
			// Arrow and enter keys from this group act only when side is above 0.
			if (side > 0) {
				keyDownUp(KeyEvent.KEYCODE_DPAD_RIGHT);
			}
			break;
		case -404:
			keyDownUp(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case -405:
			mrgnDialog();
			break;
		case -406:
			timeDialog();
			break;
		case -407:
			if (side > 0) {
				keyDownUp(KeyEvent.KEYCODE_DPAD_LEFT);
			}
			break;
		case -408:
			keyDownUp(KeyEvent.KEYCODE_DPAD_DOWN);
			break;

		case -409:
			soundDialog();
			break;
		case -410:
			if (!dsktp) {
				if (!VH) {
					// pst toggles between 0 and 1, and any other stored value resets to 0. The
					// layout is redrawn only if the preference commit succeeds.
					if (pst == 0) {
						pst = 1;
						editor.putInt("pst", pst);
						if (editor.commit())
							TransSpec(1);
					} else if (pst == 1) {
						pst = 0;
						editor.putInt("pst", pst);
						if (editor.commit())
							TransSpec(1);
					} else {
						pst = 0;
						editor.putInt("pst", pst);
						if (editor.commit())
							TransSpec(1);
					}
				} else {
					if (pst2 == 0) {
						pst2 = 1;
						editor.putInt("pst2", pst2);
						if (editor.commit())
							TransSpec(1);
					} else {
						pst2 = 0;
						editor.putInt("pst2", pst2);
						if (editor.commit())
							TransSpec(1);
					}
				}
			}
			break;
		case -411:
			if (ic != null)
				ic.commitText(String.valueOf('\u0301'), 1);
			TransLetter(3);
			specMode = 0;
			symMode = 0;
			break;
		case -413:
			help();
			break;
		case -415:
			handleClose();
			// Returns so no feedback plays after the keyboard closes.
			return;
		case -412:
			if (side > 0) {
				keyDownUp(KeyEvent.KEYCODE_ENTER);
			}
			break;
		case -414:
			if (ic != null)
				ic.commitText(" ", 1);
			break;
		case -421:
		case -422:
		case -423:
		case -424:
		case -425:
		case -426:
		case -427:
		case -428:
		case -429:
		case -430:
		case -431:
		case -432:
			// -421..-432 become raw key codes 131..142; for example, -421 gives 131.
			keyDownUp(primaryCode * -1 - 290);
			break;
		case -433:
			keyDownUp(KeyEvent.KEYCODE_ESCAPE);
			break;
		case -434:
			keyDownUp(KeyEvent.KEYCODE_TAB);
			break;

		case -501:
			if (specMode == 0 && this.Dct) {
				initial(0);
			} else {
				initial(1);
				this.setCandidatesViewShown(false);
				this.mSuggestOn = false;
			}

			if (specMode == 1) {
				TransSpecial(1);
				specMode = 2;
				symMode = 0;
				jCombineMode = false;
				kanji = "";
				kana = "";
			} else {
				TransNumSym(1);
				specMode = 1;
			}
			if (dsktp && !tp) {
				ListCnum(true);
			}
			pendMode = false;
			spc = 0;
			s = 2;
			break;

		case -502:
			if (specMode == 1 && symMode == 0 && this.Dct) {
				initial(0);
			} else {
				initial(1);
			}
			if (specMode == 0) {
				jCombineMode = false;
				kanji = "";
				kana = "";
				if (pendMode) {
					pendMode = false;
					TransLetter(1);
				} else if (sndMode) {
					if (!bMode) {
						bMode = true;
						TransLetter(3);
					} else {
						bMode = false;
						TransLetter(3);
					}
				}
			} else {
				if (specMode == 1 && symMode == 0 && this.Dct) {
					TransLetter(1);
				} else {
					TransLetter(3);
				}
				specMode = 0;
				symMode = 0;
			}
			s = 2;
			break;

		case -503:
			if (specMode == 0) {
				if (!pendMode) {
					for (int i = 1; i <= 16; i++) {
						this.k[i - 1] = 0;
					}
					tempChar = 0;

					if (this.pcMode) {
						if (pk < pendc.size()) {

							// With auto space on and a list starting with '.', handleBack runs
							// once first when the field ends in ". ".
							if (!quitAutoSpace && pendc.get(0) == '.') {
								ic = getCurrentInputConnection();
								if (ic != null) {
									CharSequence cs = ic.getTextBeforeCursor(2, 0);

									if (cs != null && cs.length() == 2 && cs.equals(". ")) {
										handleBack();
									}
								}
							}

							char c;
							if (capMode)
								c = Character.toUpperCase(pendc.get(pk));
							else
								c = pendc.get(pk);

							if (LNG == 1) {
								hndlPndnt(c);
							} else {
								handleBack();
								handleStr(Character.toString(c));
							}

							// pk steps through pendc and wraps to 1, not 0, so after the first
							// pass index 0 is never offered. With 4 entries the order is 1, 2, 3,
							// 1.
							if (pk < pendc.size() - 1) {
								pk += 1;
							} else {
								pk = 1;
							}
							TransLtrShow();
						}
					} else {
						if (LNG == 1 && specMode == 0) {
							buf0 = 0;
							buf01 = 0;
							buf1 = 0;
							buf2 = 0;
							buf3 = 0;
							buf4 = 0;
							buf34 = 0;
						} else if (LNG == 2) {
							buf0 = 1;
						}
						if (LNG == 2 && mSuggestOn && (b16ys || Usable > 0)) {
							this.TransHundog();
						}
					}
				} else {
					pendMode = false;
					TransLetter(1);
				}
			} else {
				initialize(0);
				if (ic != null)
					ic.commitText(" ", 1);
			}
			s = 2;
			break;

		case -506: {
			boolean t = false;
			if (mSuggestOn && (b16ys || this.Usable > 0)
					&& LNG != 2
					&& LNG != 3
					&& mComposing.length() == 0
					&& !quitBackRevise) {
				// Back-revise first tries crCmps to reopen the text before the cursor as
				// composing. Only when that fails does a plain backspace run.
				t = crCmps();
				backMode1 = true;
				if (t)
					updateCandidates();
			}
			if (!t) {
				handleBackspace();
				backMode = true;
			}
			s = 2;
			break;
		}
		case -507:
			s = 2;
			if (!HanjaMode) {
				if (LNG == 2) {
					TransCaseJPN();
				} else if (LNG == 4) {
					if (specMode == 0) {
						if (!pendMode) {
							pendMode = true;
							TransPendent(true);
						} else {
							pendMode = false;
							TransLetter(1);
						}
					}
				} else {
					TransCase();
				}
			} else {
				if (ic != null) {
					CharSequence cs = ic.getTextBeforeCursor(15, 0);
					int a;
					if (cs != null && cs.length() > 0) {
						a = (int) cs.charAt(cs.length() - 1);
						// These ranges test the last char before the cursor for CJK ideographs.
						// Only then is the dictionary description looked up.
						if ((a >= 19968 && a <= 40895)
								|| (a >= 13312 && a <= 19903)
								|| (a >= 131072 && a <= 173791)
								|| (a >= 63744 && a <= 64255)
								|| (a >= 194560 && a <= 195103)) {
							try {
								String str = DctServ1
										.GetDsc(Character.toString((char) a));
								if (str != null && !str.equals("")) {
									msgBox(Character.toString((char) a) + " : "
											+ str);
								}
							} catch (Exception e) {
								msgBox(e.toString());
							}
						} else if (a >= 44032 && a <= 55215) {
							int k = 0;
							char b;
							// Counts the run of Hangul syllables (44032..55215) ending at the
							// cursor, within the 15 chars read. For example, "ab한국" gives k = 2.
							for (int i = 1; i < cs.length() + 1; i++) {
								b = cs.charAt(cs.length() - i);
								if (b >= 44032 && b <= 55215) {
									k++;
								} else {
									break;
								}
							}
							if (k > 0) {
								Hanja = true;
								if (!mSuggestOn)
									setCandidatesViewShown(true);
								// The run is re-read, removed from the field and made the
								// composing text, so picking a candidate replaces it. If the
								// lookup throws, a null list is passed on.
								cs = ic.getTextBeforeCursor(k, 0);
								if (mComposing.length() > 0) {
									commitTyped(0);
								}
								mComposing.append(cs);
								ic.deleteSurroundingText(cs.length(), 0);
								ic.setComposingText(mComposing, 1);

								try {
									list = DctServ1.CandidateList(cs.toString(),
											"", cs.toString(), 100, chnMode);
								} catch (Exception e) {
									list = null;
								}
								setSuggestions(list, true, true);
							}
						}
					}
				}
			}
			break;
		case -508:
			if (ic != null) {
				CharSequence af = ic.getTextAfterCursor(5, 0);
				if (af != null && af.length() > 0) {
					// When text follows the cursor and nothing is being composed, the cursor moves
					// right by one and state is reset.
					if (mthd && mComposing.length() > 0) {
						this.initial(0);
					} else {
						this.keyDownUp(KeyEvent.KEYCODE_DPAD_RIGHT);
						this.initialize(0);
					}
				} else {
					if (mthd) {
						if (mCandidateView.isShown())
							this.initial(0);
						else
							this.initialize(0);
					} else {
						if (mCandidateView.isShown())
							this.initial(1);
						else
							this.initialize(0);
					}
				}
			}
			s = 2;
			break;

		case -514:
			if (specMode == 2) {
				TransSpecial(2);
				specMode = 3;
			} else {
				TransSpecial(1);
				specMode = 2;
			}
			break;

		case -542:
			if (symMode == 0) {
				TransNumSym(2);
				symMode = 1;
			} else {
				TransNumSym(1);
				symMode = 0;
			}
			break;

		case -435: {
			if (vrrslt == 6 || vrrslt == 10) {
				// Days left are whole days, truncated. For example, 10.5 days left shows 10.
				long l = (rDate + (DAY_TIME_MS * 365L)) - cTime;

				l /= DAY_TIME_MS;
				String sr1 = Long.toString(l);
				String sr2 = "";

				sr2 = "Registered period has " + sr1
						+ " days left. Do you register in advance?";
				rgstBox(true, sr2);
			} else {
				storeSelect(false, false);
			}
		}
			// falls through to the pendant / numeric-arrangement toggle below
		case -601:
			if (specMode == 0) {
				if (!VH && side > 3) {
					if (!pendMode) {
						pendMode = true;
						if (pendc.size() > 3) {
							handleBack();
							TransPendent(false);
							for (int i = 1; i <= 16; i++) {
								this.k[i - 1] = 0;
							}
							tempChar = 0;
							pendc.clear();
							pk = 1;
							if (this.mSuggestOn) {
								updateCandidates();
							}
						} else {
							for (int i = 1; i <= 16; i++) {
								this.k[i - 1] = 0;
							}
							tempChar = 0;
							if (this.pcMode) {
								pendc.clear();
								pk = 1;
								this.pcMode = false;
							}
							TransPendent(true);
						}
					} else {
						pendMode = false;
						TransLetter(2);
					}
				}
			} else if (specMode == 1) {
				if (symMode == 0) {
					if (this.arnum) {
						this.arnum = false;
					} else {
						this.arnum = true;
					}
					// The arrangement flag is saved first. The number or symbol layout is rebuilt
					// only after a successful commit.
					editor.putBoolean("arnum", this.arnum);
					if (editor.commit()) {
						TransNumSym(1);
					}
				} else {
					if (this.arsym) {
						this.arsym = false;
					} else {
						this.arsym = true;
					}
					editor.putBoolean("arsym", this.arsym);
					if (editor.commit()) {
						TransNumSym(2);
					}
				}
			}
			s = 2;
			break;
		case -651:
			initialize(1);

			TransHikaPan();

			s = 2;
			break;
		case -607:
			if (!HanjaMode) {
				if (specMode == 0) {
					initialize(0);

					TransPan();
				}
			} else {
				if (ic != null) {
					CharSequence cs = ic.getTextBeforeCursor(1, 0);
					int a;
					if (cs != null && cs.length() > 0) {
						a = (int) cs.charAt(cs.length() - 1);
						if ((a >= 19968 && a <= 40895)
								|| (a >= 13312 && a <= 19903)
								|| (a >= 131072 && a <= 173791)
								|| (a >= 63744 && a <= 64255)
								|| (a >= 194560 && a <= 195103)) {
							try {
								List<String> lst = DctServ1.GetSim(cs.toString());
								if (lst != null && lst.size() > 1) {
									// The simplified-form dialog shows unless the service answers
									// "0", or answers "1" with the same char.
									if ((!lst.get(0).equals("1") || !lst.get(1)
											.equals(cs)) && !lst.get(0).equals("0")) {
										simDialog(lst.get(0), lst.get(1),
												cs.toString());
									} else {
										msgBox(cs + "의 간체를 찾을 수 없습니다.");
									}
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
			s = 2;
			break;

		case -551:
			TransHika();
			s = 2;
			break;
		case -504:
			initialize(0);

			keyDownUp(KeyEvent.KEYCODE_DPAD_LEFT);
			if (Hanja) {
				if (!mSuggestOn)
					setCandidatesViewShown(false);
				Hanja = false;
			}
			s = 2;
			break;
		case -505:
			initialize(0);

			keyDownUp(KeyEvent.KEYCODE_ENTER);
			if (Hanja) {
				if (!mSuggestOn)
					setCandidatesViewShown(false);
				Hanja = false;
			}
			s = 2;
			break;
		case -606:
			initialize(0);
			if (ic != null) {
				// First press deletes the last word before the cursor. The loop skips the last
				// char, counts the non-space chars before it, then deletes k+1. For example,
				// "hello world" gives k = 4 and deletes "world".
				String bf = ic.getTextBeforeCursor(50, 0).toString();
				if (DelSnd == false) {
					int k = 0;
					for (int i = 1; i < bf.length(); i++) {
						if (bf.charAt(bf.length() - 1 - i) != ' '
								&& bf.charAt(bf.length() - 1 - i) != '\n'
								&& bf.charAt(bf.length() - 1 - i) != '\r') {
							k++;
						} else {
							break;
						}
					}
					ic.deleteSurroundingText(k + 1, 0);
					if (bf.length() > k - 1)
						DelSnd = true;
				} else {
					// On the repeat press, more than 15 chars before the cursor opens a dialog.
					// Otherwise up to 15 chars are deleted directly.
					if (bf != null && bf.length() > 15) {
						deleteDialog();
					} else {
						ic.deleteSurroundingText(15, 0);
					}
					DelSnd = false;
				}
			}
			backMode = true;
			break;
		case -603:
			if (specMode == 0) {
				if (!pendMode) {
					pendMode = true;
					if (pendc.size() > 3) {
						handleBack();
						TransPendent(false);
						for (int i = 1; i <= 16; i++) {
							this.k[i - 1] = 0;
						}
						tempChar = 0;
						pendc.clear();
						pk = 1;
						if (this.mSuggestOn) {
							updateCandidates();
						}
					} else {
						for (int i = 1; i <= 16; i++) {
							this.k[i - 1] = 0;
						}
						tempChar = 0;
						if (this.pcMode) {
							pendc.clear();
							pk = 1;
							this.pcMode = false;
						}
						TransPendent(true);
					}
				} else {
					pendMode = false;
					TransLetter(2);
				}
			} else if (specMode == 1) {
				if (symMode == 0) {
					if (this.arnum) {
						this.arnum = false;
					} else {
						this.arnum = true;
					}
					editor.putBoolean("arnum", this.arnum);
					if (editor.commit()) {
						TransNumSym(1);
					}
				} else {
					if (this.arsym) {
						this.arsym = false;
					} else {
						this.arsym = true;
					}
					editor.putBoolean("arsym", this.arsym);
					if (editor.commit()) {
						TransNumSym(2);
					}
				}
			}
			s = 2;
			break;
		case -608:
			initialize(0);
			keyDownUp(KeyEvent.KEYCODE_MOVE_END);
			s = 2;
			break;
		case -604:
			initialize(0);
			keyDownUp(KeyEvent.KEYCODE_MOVE_HOME);
			s = 2;
			break;
		case -652:
			if (!this.arctr) {
				this.arctr = true;
			} else {
				this.arctr = false;
			}
			editor.putBoolean("arctr", this.arctr);
			// Here the commit result is ignored, and the list and layout are refreshed either way.
			editor.commit();
			ListCnum(true);
			if (specMode == 1) {
				if (symMode == 0) {
					TransNumSym(1);
				} else {
					TransNumSym(2);
				}
			}
			break;
		case -605:
			if (HanjaMode && !Hanja) {
				if (ic != null) {
					CharSequence cs = ic.getTextBeforeCursor(15, 0);
					int a;
					if (cs != null && cs.length() > 0) {
						a = (int) cs.charAt(cs.length() - 1);
						if ((a >= 19968 && a <= 40895)
								|| (a >= 13312 && a <= 19903)
								|| (a >= 131072 && a <= 173791)
								|| (a >= 63744 && a <= 64255)
								|| (a >= 194560 && a <= 195103)) {
							int k = 0;
							char b;
							// Counts the run of ideographs ending at the cursor in the same way,
							// and turns it into composing text for the dialog.
							for (int i = 1; i < cs.length() + 1; i++) {
								b = cs.charAt(cs.length() - i);
								if ((b >= 19968 && b <= 40895)
										|| (b >= 13312 && b <= 19903)
										|| (b >= 131072 && b <= 173791)
										|| (b >= 63744 && b <= 64255)
										|| (b >= 194560 && b <= 195103)) {
									k++;
								} else {
									break;
								}
							}
							if (k > 0) {
								cs = ic.getTextBeforeCursor(k, 0);
								if (mComposing.length() > 0) {
									commitTyped(0);
								}
								mComposing.append(cs);
								ic.deleteSurroundingText(cs.length(), 0);
								ic.setComposingText(mComposing, 1);
								myhnjDialog();
							}
						}
					}
				}
				// In HanjaMode with no open lookup, -605 stops here and never reaches the
				// kanji-kana saving below.
				break;
			}
			if (LNG == 2 && mSuggestOn && (b16ys || Usable > 0)) {
				if (!jCombineMode) {
					if (mComposing.length() > 0) {
						initialize(1);
					}
					kanji = "";
					kana = "";
					jCombineMode = true;
					msgBox("kanji-kana combined saving has started.");
				} else {
					if (mComposing.length() > 0) {
						initialize(1);
					}
					try {
						ic = getCurrentInputConnection();
						String bf = "";
						if (ic != null) {
							bf = ic.getTextBeforeCursor(32, 0).toString();
						}
						// When kanji is empty, charAt(0) on the next line throws after the first
						// save. The empty catch skips the second save and the message, but the
						// state below is still reset.
						DctServ.addUsDb(kanji, bf, 0, quitUsDb);
						if (kanji.charAt(0) >= '\u4e00') {
							DctServ.addUsDb(kana, kanji, 2, quitUsDb);
						}
						String msg = "kanji : " + kanji + "\nkana : " + kana
								+ "\nis saved.";
						msgBox(msg);
					} catch (Exception e) {
					}
					kanji = "";
					kana = "";
					jCombineMode = false;
				}
			}
			break;
		case (-705):
			colorDialog();
			break;
		case -703:
			keyDownUp(123);
			break;
		case -704:
			keyDownUp(92);
			break;
		case -707:
			keyDownUp(122);
			break;
		case -708:
			keyDownUp(93);
			break;
		case -709:
		case -702:
		case -701:
			break;
		case -710:
			pstDialog();
			break;
		case -711: {
			String msg;
			if (!JpnAutoMode) {
				JpnAutoMode = true;

				msg = "あ自動入力 has started.";
			} else {
				JpnAutoMode = false;

				msg = "あ自動入力 has stopped.";
			}
			editor.putBoolean("jpnauto", JpnAutoMode);
			if (editor.commit()) {
				msgBox(msg);
			}
			break;
		}
		case -723: {
			String msg;
			if (!quitAutoCap) {
				quitAutoCap = true;

				msg = "Auto Capitalization has stopped.";
			} else {
				quitAutoCap = false;

				msg = "Auto Capitalization has resumed.";
			}
			editor.putBoolean("quitautocap", quitAutoCap);
			if (editor.commit()) {
				msgBox(msg);
			}
			break;
		}
		case -724: {
			String msg;
			if (!quitAutoSpace) {
				quitAutoSpace = true;

				msg = "Auto Sapce has stopped.";
			} else {
				quitAutoSpace = false;

				msg = "Auto Space has resumed.";
			}
			editor.putBoolean("quitautospace", quitAutoSpace);
			if (editor.commit()) {
				msgBox(msg);
			}
			break;
		}
		case -725: {
			String msg;
			if (!quitBackRevise) {
				quitBackRevise = true;

				msg = "Back-revise mode has stopped.";
			} else {
				quitBackRevise = false;

				msg = "Back-revise mode has resumed.";
			}
			editor.putBoolean("quitBackRevise", quitBackRevise);
			if (editor.commit()) {
				msgBox(msg);
			}
			break;
		}
		case -726: {
			String msg;
			if (!SpaceOmitMode) {
				SpaceOmitMode = true;

				msg = "Japanase-space-omit mode has started.";
			} else {
				SpaceOmitMode = false;

				msg = "Japanase-space-omit mode has stopped.";
			}
			editor.putBoolean("SpaceOmitMode", SpaceOmitMode);
			if (editor.commit()) {
				msgBox(msg);
			}
			break;
		}
		case -729:
			if (!devMode) {
				devMode = true;
			} else {
				devMode = false;
			}
			break;

		default:
			// Any unlisted code is passed straight on as a character.
			s = handleCharacter(primaryCode, 0);
			break;
		}
		// 효과음
		if (sound == 1) {
			if ((!Dct || (!b16ys && Usable <= 0))
					|| (LNG == 2 || LNG == 3))
				vrt.vibrate(vib);
		} else if (sound == 2) {
			if (s == 2) {
				mySound.play(suk, 0.05f * vlm, 0.05f * vlm, 0, 0,
						2.0f);
			} else if (s == 1) {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			} else {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			}
		} else if (sound == 3) {
			if (s == 2) {
				mySound.play(suk, 0.05f * vlm, 0.05f * vlm, 0, 0,
						2.0f);
			} else if (s == 1) {
				mySound.play(hwik, 0.3f * vlm, 0.3f * vlm, 0, 0,
						1.5f);
			} else {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			}
		} else if (sound == 4) {
			vrt.vibrate(vib);
		} else if (sound == 5) {
			if (s == 2) {
				mySound.play(suk, 0.02f * vlm, 0.02f * vlm, 0, 0,
						2.0f);
			} else if (s == 1) {
				vrt.vibrate(vib);
			} else {
				vrt.vibrate(vib);
			}
		}
	}
}
