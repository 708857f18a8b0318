package com.solmeria.an.b16kbt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.solmeria.plugin.IDctService;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import java.util.ArrayList;
import java.util.List;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import java.util.Locale;
import android.content.pm.PackageInfo;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.os.RemoteException;
import android.text.Html;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.os.AsyncTask;

/**
 * This input method service is also the key listener for its own keyboard view. It turns the
 * custom negative key codes from KeyboardView into multi-tap letters, pendant lists, mode switches
 * and editing actions. Hangul syllables are built in the buf fields, the word being typed lives in
 * mComposing, and candidates come from DctServ. The package-visible static fields decide which
 * number keyboard onInitializeInterface builds. The static mode fields outlive one input session,
 * so the last layout carries over to the next field.
 * <p>
 * The settings menus are dialogs shown over the keyboard window. Most choices are written through
 * editor, and the keyboard is rebuilt only when commit() succeeds. If a commit fails, the
 * in-memory field already holds the new value, but nothing is redrawn. The dictionary settings
 * exist twice, under keys ending in 1 and 2; bMode picks which set feeds the live fields.
 */
public class B16KB extends InputMethodService implements OnKeyboardActionListener {

	Vibrator vrt;
	static int dH;
	/**
	 * At 1000 and above, the numbered XML variants load. For example, dW 1000 picks kbnum1 over
	 * kbnum, yet gets no button minimum on dsktp.
	 */
	static int dW;

	boolean devMode = false;
	static int specMode;  // 0 : letter, 1 : numsym, 2, 3 : special
	private static int envMode;  // 0, 1 : text, number
	private static int symMode;  // 0, 1 : sym1, sym2
	static boolean sndMode;
	static boolean capMode;
	static boolean VH = false;
	/**
	 * These flags select the layout in TransSpecial. dsktp is checked before VH, VH switches on
	 * side2, and otherwise side decides. pst shifts the grid in side 2 and 3, and pst2 picks the
	 * "center" or "split" label.
	 */
	static boolean dsktp = false;
	/**
	 * bMode picks which dictionary feeds dctTxt and the letter fields: false for the 1st, true
	 * for the 2nd.
	 */
	static boolean bMode;
	static boolean b16ys;
	static int numkey;
	static int spc;
	static int selwdth;
	static float density;
	static int vrrslt;
	/**
	 * When true, every kana is shifted by 0x60 from the Hiragana block to the Katakana block. For
	 * example, 0x3042 あ becomes 0x30A2 ア.
	 */
	private static boolean KataMode;
	private boolean Tchk;
	/**
	 * side selects among layouts 0 to 4, and any other value falls to the last one. side2 works
	 * the same way for the VH layouts.
	 */
	static int side = 0;
	static int side2 = 0;
	static int lft = 0;
	static int bttm = 0;
	static String dctFSize;
	static String dctFStyle;
	static String dctColor1;
	static String dctColor2;
	/**
	 * This matches the default of 10 that the word-count dialogs read when no value is stored.
	 */
	static int wordnum = 10;  // number of candidate words requested
	static boolean spellErr = false;
	static boolean dctYs = false;
	static boolean kbclr = false;
	// the appearance taken from the active dictionary
	static String dctTxt;
	static boolean Hanja = false;

	private boolean dbl = false;
	private boolean Dct1;
	private boolean sendKeys = false;
	private boolean myt;
	private int mymrgn;
	static boolean tp = false;
	private boolean JpnAutoMode;
	/**
	 * Selects per-language paths: 1 uses the Hangul buffers on backspace, 2 uses kana conversion
	 * and space omission, and 1 to 3 skip pulling the previous word back in.
	 */
	static int LNG = 0;  // 1: Korean, 2: Japanese, 3: Chinese dictionary, 4: Hindi, 5: Arabic, 0: others
	private boolean Dct;
	static int exday = 3;
	static int freeday = 60;
	static int btnw;
	static int btnh;
	static int btnw2;
	static int btnh2;
	/**
	 * Fallback sizes used for the "my own size" entries when no own size is stored: 60x45 for 16
	 * keys and 48x48 for 32 keys.
	 */
	private int btnsw = 60;
	private int btnsh = 45;
	private int btnsw2 = 48;
	private int btnsh2 = 48;
	private int myVib;
	/**
	 * Hangul state. buf0 holds the initial consonant, buf2 the vowel and buf3 the final of the
	 * syllable being built. buf4 holds a consonant typed after buf3, which either joins it as a
	 * double final kept in buf34 or starts the next syllable. While no vowel has come, buf1 holds
	 * a second consonant after buf0 and buf01 their combined pair. A space (0x20) stored in any
	 * buffer is a placeholder with no letter.
	 */
	private char buf0 = '\0';  /*KORstate buffer*/
	private char buf1 = '\0';
	private char buf01 = '\0';
	private char buf2 = '\0';
	private char buf3 = '\0';
	private char buf4 = '\0';
	private char buf34 = '\0';
	private char lastTapChar;
	private String preBf = "";
	private String preAf = "";

	private int Usable;
	private boolean DelSnd = false;
	/**
	 * Multi-tap window in milliseconds; a second tap inside it selects the alternate char. The
	 * default matches the "300 ms" entry and the default used for "mygap".
	 */
	private long Tgap = 300L;
	private long iDate;
	private long rDate;
	private long Tpass;
	static int pst = 0;
	private long ST;
	private int vib;
	private boolean arctr;
	private boolean arnum = false;
	private boolean arsym = false;
	private boolean HanjaMode = false;
	private boolean backMode = false;
	private boolean backMode1 = false;
	private boolean backMode2 = false;
	private boolean pickMode = false;
	boolean pcMode = false;
	boolean psMode;
	private boolean jCombineMode = false;
	private String kanji = "";
	private String kana = "";
	private int savedOldSelStart = 0;
	private int savedOldSelEnd = 0;
	private int savedNewSelStart = 0;
	private int savedNewSelEnd = 0;
	private boolean dctLtr = false;
	// letter settings taken from the active dictionary
	private String ltrDct = "";
	private String pndDct = "";
	private String dctNum = "";
	private String dctSym = "";
	// key letters sent to the dictionary service
	private String ltrFst = "";
	// the letters for the second language keys
	private String ltrSnd = "";
	private String ltrFst2 = "";
	private String ltrSnd2 = "";
	// pending key sets, chosen by layout mode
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

	private String fstLng;
	// sndLng is the second language in bi-lingual keyboard mode
	private String sndLng;
	// dictionary plug-ins 1 and 2
	private String dict1;
	private String dict2;
	private String slocale;
	static int pstk;
	static int pstk2;
	static int pst2;
	static boolean pendMode = false;

	/**
	 * Read as key[n][0] and key[n][1] for n from 0 to 15, so it needs at least 16 rows of two chars.
	 * Slot s = n*2 + c indexes the same char in Hikey and in the -301 codes.
	 */
	private char[][] key = new char[16][2];
	
	private int[] keyTaps = new int[16];
	private char[] nkey = new char[10];
	/**
	 * Indexed by slot 0..31, so it needs at least 32 entries. It is read only when LNG is 4 and
	 * pendMode is false.
	 */
	private char[] Hikey = new char[32];

	private Keyboard oneKeyboard; 

	private int[] hikeyTaps = new int[32];

	private CandiView mCandidateView;
	private boolean mSuggestOn;
	private int[] nkeyTaps = new int[2];
	private ArrayList<String> pends = new ArrayList<String>();
	/**
	 * Candidate characters for the current key. Entries from index 1 on are offered as suggestions
	 * once the list holds more than three.
	 */
	private ArrayList<Character> pendc = new ArrayList<Character>();

	private int pk = 1;
	/**
	 * This is the view whose window hosts the help dialog, so it must be set before help() is
	 * called.
	 */
	private B16Kbv mInputView;
	private int TypeInput = 0;

	/**
	 * These are static and shared by every instance. preferences and editor are used for reading
	 * and writing, and Prefs holds the own letters. They must be set before any dialog is opened
	 * or clicked, or the click handlers throw.
	 */
	static SharedPreferences preferences = null;
	static SharedPreferences.Editor editor = null;
	static SharedPreferences Prefs = null;
	/**
	 * Character count of prestr on screen. The value 2 makes a repeated key remove one extra
	 * character before writing prestr.
	 */
	private int pren;
	/**
	 * Text used by the double-key path to restore an earlier grouping. Every single key press
	 * resets it to "".
	 */
	private String prestr = "";

	private SoundPool mySound = null;
	private int sound;
	private float vlm = 1.0f;
	private int hik = 0;
	private int suk = 0;
	private int hwik = 0;

	private boolean quitAutoCap = false;
	private boolean quitAutoSpace = false;
	private boolean quitBackRevise = false;
	private boolean SpaceOmitMode = false;
	/**
	 * Index 0 holds a marker ("a", "b", "h", "i", "z", "0", "x"), index 1 the default replacement,
	 * and candidates start at index 2.
	 */
	List<String> list;
	List<String> list0 = new ArrayList<String>();
	private StringBuilder mComposing = new StringBuilder();
	
	static boolean xstrg;

	private int chnMode = 0;
	private boolean autocorr = false;
	private int hunMode = 0;

	class DctServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder boundService ) {
			DctServ = IDctService.Stub.asInterface(boundService);
		}

		/**
		 * Runs when the bound service's process goes away. DctServ is null until the system
		 * reconnects.
		 */
		public void onServiceDisconnected(ComponentName className) {
			// Stays null until bound or after disconnect, so callers must check it before use.
			DctServ = null;
		}
	};  
	private DctServiceConnection DctConn;  
	// bind dictionary services
	private IDctService DctServ = null;  

	/**
	 * A second connection with its own flag and interface, so two dictionary plugins can be bound
	 * at once.
	 */
	class DctServiceConnection1 implements ServiceConnection {
		public void onServiceConnected(ComponentName className, IBinder boundService ) {
			DctServ1 = IDctService.Stub.asInterface(boundService);
		}

		public void onServiceDisconnected(ComponentName className) {
			DctServ1 = null;
		}
	};  
	private DctServiceConnection1 DctConn1;  
	private IDctService DctServ1 = null; 

	/**
	 * The action name is built from the plugin name. Dct only records that the bind request was
	 * accepted. DctServ stays null until onServiceConnected runs, so it can be null while Dct is
	 * true.
	 */
	private void bindDctService(String dcn) {
		DctConn = new DctServiceConnection();
		Intent i = new Intent("com.solmeria.an.plugin." + dcn + ".IDctService.BIND");
		Dct = bindService(i, DctConn, Context.BIND_AUTO_CREATE);
	}
	/**
	 * The null check means only a held connection is unbound. Clearing DctConn makes a second call
	 * do nothing.
	 */
	private void releaseDctService() {
		if (DctConn != null) {
		   unbindService(DctConn);
		   DctConn = null;}
		Dct = false;
	}
	
	private void bindDctService1(String dcn) {
		DctConn1 = new DctServiceConnection1();
		Intent i = new Intent("com.solmeria.an.plugin." + dcn + ".IDctService.BIND");
		Dct1 = bindService(i, DctConn1, Context.BIND_AUTO_CREATE);
	}
	private void releaseDctService1() {
		if (DctConn1 != null) {
			unbindService(DctConn1);
			DctConn1 = null;}
		Dct1 = false;
	}

	private int quitUsDb = 0;

	static String Id;
	static long cTime;

	static Tracker mTracker;

	@Override 
	public void onCreate() {
		super.onCreate();
		list0.add("z");
		list0.add("");
		list0.add("(");
		list0.add(")");
		list0.add("{");
		list0.add("}");
		list0.add("[");
		list0.add("]");
		list0.add("<");
		list0.add(">");
		list0.add("\"");
		list0.add(";");
		list0.add(":");
		list0.add("$");
		list0.add("&");
		list0.add("_");
		list0.add("`");
		list0.add("~");
		list0.add("\\");
		list0.add("|");
		// Both stores must be opened before the reads below. Some settings live in B16KB and
		// others in B16KT.
		preferences = getSharedPreferences("B16KB", Context.MODE_PRIVATE);
		editor = preferences.edit();
		Prefs = getSharedPreferences("B16KT", Context.MODE_PRIVATE);

		fstLng = preferences.getString("fstLng", "");
		sndLng = preferences.getString("sndLng", "");
		dict1 = preferences.getString("dict1", "");
		dict2 = preferences.getString("dict2", "");
		pst = preferences.getInt("pst", 0);
		pstk = preferences.getInt("pstk", 0);
		pstk2 = preferences.getInt("pstk2", 0);
		pst2 = preferences.getInt("pst2", 0);
		numkey = preferences.getInt("numkey", 0);
		selwdth = preferences.getInt("selwdth", 340);
		btnw = preferences.getInt("btnw", btnsw);
		btnh = preferences.getInt("btnh", btnsh);
		btnw2 = preferences.getInt("btnw2", btnsw2);	
		btnh2 = preferences.getInt("btnh2", btnsh2);
		mthd = preferences.getBoolean("mthd", false);
		vib = preferences.getInt("vib", 15);
		myt = preferences.getBoolean("myt", false);
		// The double tap gap comes from the B16KT store when myt is set, otherwise from B16KB.
		// Both default to 300 ms.
		if (myt == false)			//이중 탭 시간 (myt 미체크시)
		Tgap = preferences.getLong("selgap", 300L); 
		else					//myt 체크시
			Tgap = Prefs.getLong("mygap", 300L);
		myVib = Prefs.getInt("myvib", 35);
		arctr= preferences.getBoolean("arctr", false);
		arnum= preferences.getBoolean("arnum", false);
		arsym= preferences.getBoolean("arsym", false);
		mymrgn = preferences.getInt("mymrgn", 0);
		// Only margin modes 1 and 2 load offsets. Any other value leaves the static lft and bttm
		// as they already were.
		if (mymrgn == 1) {
				lft = Prefs.getInt("mylft1", 0);
				bttm = Prefs.getInt("mybttm1", 15);
		}else if (mymrgn == 2){
				lft = Prefs.getInt("mylft2", 15);
				bttm = Prefs.getInt("mybttm2", 0);
		}
		kbclr= preferences.getBoolean("kbclr", false);
		sound = preferences.getInt("sound", 1);
		vlm = preferences.getFloat("vlm", 1.0f);
		// maxStreams is 1, so starting a click sound stops one that is still playing.
		mySound = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		// load returns sound IDs for later play calls. Loading is asynchronous, so a play right
		// after startup may be silent.
		hik = mySound.load(this, R.raw.hik, 1);
		suk = mySound.load(this, R.raw.suk, 1);
		hwik = mySound.load(this, R.raw.hwik, 1);
		quitAutoCap = preferences.getBoolean("quitautocap", false);
		quitAutoSpace = preferences.getBoolean("quitautospace", false);
		quitBackRevise = preferences.getBoolean("quitBackRevise", false);
		JpnAutoMode = preferences.getBoolean("jpnauto", false);
		SpaceOmitMode = preferences.getBoolean("SpaceOmitMode", false);
	
		Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// Language and country are joined with no separator, e.g. "ko" and "KR" give "koKR".
		slocale = getResources().getConfiguration().locale.getLanguage() + getResources().getConfiguration().locale.getCountry();
		mTracker = GoogleAnalytics.getInstance(this).getTracker("UA-0000000-0");
		// The reporter wraps the earlier default handler, so uncaught exceptions are reported and
		// then still passed on to it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(mTracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), this));
		
		vrt = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public void onDestroy() {
		// the click sounds loaded in onCreate
		mySound.release();
		super.onDestroy();
	}

	/**
	 * 화면 크기(dp)로 키보드 배치를 정한다.
	 * @return side 값이 바뀌지 않았으면 true
	 */
	private boolean calWH() {
		// Stays true in desktop mode, because side is not recomputed there.
		boolean sideUnchanged = true;

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		density = displayMetrics.density;
		// Converted to dp with truncation, e.g. 1080 px at density 3.0 gives 360 dp.
		dW = (int)(displayMetrics.widthPixels / density);	//윈도 보이는 너비(dp)		
		dH = (int)(displayMetrics.heightPixels / density);

		// The status bar height is looked up by name and subtracted in dp, e.g. 72 px at density
		// 3.0 takes 24 dp off dH. A missing resource returns 0, and dH is then left whole.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");	//상태표시줄 높이 제외
		if (resourceId > 0) {
			dH = dH - (int)(getResources().getDimensionPixelSize(resourceId) / getResources().getDisplayMetrics().density);
		}

		if (numkey == 0) {
			dsktp = false;
			// With pstk2 at 5 the keyboard needs 80 dp more width before VH is set, e.g. 420 dp
			// when selwdth is 340.
			if (pstk2 == 5 && dW >= (selwdth + 80)){
				VH = true;
			}else if (pstk2 != 5 && dW >= selwdth){
				VH = true;
			}else{
				VH = false;
			}
		} else if (numkey == 1){																//표시된 너비에 맞추기
			dsktp = false;
			if (dW < dH){
				VH = false;
			}else{
				VH = true;
			}
		}else if (numkey == 2) {
			dsktp = false;
			VH = false;
		}else if (numkey == 3) {
			dsktp = false;
			VH = true;
		}else if (numkey == 4) {																//항상 바탕화면
			dsktp = true;
			VH = true;
			tp = false;
		}
		else {																				//항상 바탕화면
			dsktp = true;
			VH = true;
			tp = true;
		}

		if (dsktp == false) {
			if (VH == false) {
				// The old side is kept so a change can be detected. The method returns false only
				// when the side layout differs from the last call.
				int preSide = side;

				// pstk is tested before pst, so pstk 0 or 1 fixes the side whatever pst holds.
				// When pst is 1 and pstk is not 2, 3 or 4, side keeps its previous value.
				if (pstk == 1) {
					side = 2;
				}else if (pstk == 0) {
					side = 3;
				}else if (pst == 0) {
					side = 0;
				}else if (pst == 1){
					if (pstk == 2) {
						side = 1;
					}else if (pstk == 3) {
						side = 4;
					}else if (pstk == 4) {
						side = 5;
					}
				}else{
					if (pstk == 3) {
						side = 4;
					}else if (pstk == 4) {
						side = 5;
					}else if (pstk == 2) {
						if (pst == 2){
							side = 5;
						}else{
							side = 4;}
						}
					}
						
				if (preSide != side) {
					sideUnchanged = false;
				}
			}else{

				if (pstk2 == 0) {
					if (pst2 == 0) {
						side2 = 5;
					}else{
						side2 = 7;
					}
				}else if (pstk2 == 1){
					side2 = 3;
				}else if (pstk2 == 2){
					if (pst2 == 0) {
						side2 = 5;
					}else{
						side2 = 7;
					}
				}else if (pstk2 == 3){
					side2 = 2;
				}else if (pstk2 == 4){
					if (pst2 == 0) {
						side2 = 4;
					}else{
						side2 = 6;
					}
				}else{
					if (pst2 == 0) {
						side2 = 0;
					}else{
						side2 = 1;
					}
				}
			}
		}

		return sideUnchanged;
	}

	private static boolean mthd;

    /**
     * Builds the number keyboard for the current layout and labels its
     * special keys.
     */

    @Override
    public void onInitializeInterface() {
        // calWH runs first because every branch below reads dW, dsktp, VH, side, side2, pst and
        // pst2.
        calWH();

            // sndLng must not be null here. An empty value goes to sndLngblnk(0); any other value
            // sets sndMode, which switches the "a" key label to "a  b" below. sndMode is never
            // cleared in this method, so a true value from an earlier call stays.
            if (sndLng.equals("")) sndLngblnk(0);
            else sndMode = true;

        // dsktp takes precedence over VH, and VH over side. The side value is ignored while either
        // flag is set.
        if (dsktp){
            if (dW > 1000){
                // When dsktp is set and dW is over 1000, buttons are raised to at least 90 wide
                // and 72 high. Larger values are never lowered, and at dW of exactly 1000 the
                // sizes are left as they are.
                if(btnw2 < 90) btnw2 = 90;
                if(btnh2 < 72) btnh2 = 72;
            }

            if (tp == false){
                oneKeyboard = new B16Kbd(this, R.xml.kb2num3);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();
                // Key indices follow the key order in the XML layout. Moving or adding a key in
                // kb2num3 shifts them, so these writes land on other keys or run past the end of
                // the list.
                keys.get(46).codes[0] = -508;				//right
                keys.get(47).codes[0] = -507;
                keys.get(48).codes[0] = -506;
                keys.get(49).codes[0] = -505;				//return

                keys.get(49).label = Character.toString((char) 8629);
                keys.get(48).label =  Character.toString((char) 8656);
                keys.get(46).label =  Character.toString((char) 8594);
                // In this layout key 43 only gets a new label; its code stays as in kb2num3.
                keys.get(43).label =  Character.toString((char) 8592);
                ListCnum(false);
            }else{
                oneKeyboard = new B16Kbd(this, R.xml.kb2num4);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();
                keys.get(36).codes[0] = -508;				//right
                keys.get(37).codes[0] = -507;
                keys.get(38).codes[0] = -506;
                keys.get(39).codes[0] = -505;				//return

                keys.get(39).label = Character.toString((char) 8629);
                keys.get(38).label =  Character.toString((char) 8656);
                keys.get(36).label =  Character.toString((char) 8594);
                keys.get(33).label =  Character.toString((char) 8592);
            }

        }else if (VH){

            if (side2 == 0){				//left side
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2num);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb2num1);

                oneKeyboard.getKeys().get(5).label=Character.toString((char) 8629);
                oneKeyboard.getKeys().get(15).label=Character.toString((char) 8656);
                oneKeyboard.getKeys().get(35).label=Character.toString((char) 8594);
                oneKeyboard.getKeys().get(34).label=Character.toString((char) 8592);

                    if (sndMode)oneKeyboard.getKeys().get(14).label = "a  b";
                    else oneKeyboard.getKeys().get(14).label = "a";
                        if (HanjaMode==true) oneKeyboard.getKeys().get(25).label ="한자";
                        else oneKeyboard.getKeys().get(25).label ="caps";

            }else if (side2 == 1){				//right side

                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2num);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb2num2);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // The first and last keys of each of the 4 rows of 10 are cleared, so only the
                // labels set further down show on them. Index 10*i is column 0 of row i and 9+10*i
                // is column 9.
                for (int i=0; i<4; i++) {			//4 rows, first and last column
                    keys.get(0 +10*i).codes[0] = 0;
                    keys.get(9 +10*i).codes[0] = 0;
                    keys.get(0 +10*i).label = "";
                    keys.get(9 +10*i).label = "";

                }

                // Column 0 gets -501 to -504 going down and column 9 gets -505 to -508. For
                // example, row 2 gives key 20 code -503 and key 29 code -507, which is why key 29
                // takes the caps label below.
                for (int i=0; i<4; i++) {			//4 rows, first and last column
                    keys.get(0 +10*i).codes[0] = -501 -i;
                    keys.get(9 +10*i).codes[0] = -505 -i;
                }

                keys.get(9).label =Character.toString((char) 8629);
                keys.get(19).label =Character.toString((char) 8656);
                keys.get(39).label =Character.toString((char) 8594);
                keys.get(30).label =Character.toString((char) 8592);

                    if (sndMode)oneKeyboard.getKeys().get(10).label = "a  b";
                    else oneKeyboard.getKeys().get(10).label = "a";

                        if (HanjaMode==true) oneKeyboard.getKeys().get(29).label ="한자";
                        else oneKeyboard.getKeys().get(29).label ="caps";

            }else if (side2 < 4){			//상하듀얼
                if (pst2 == 0){
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kb2numt1);
                }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kb2numt2);
                }

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // Only side2 2 uses the block at indices 0 to 7. Every other value reaching here
                // uses the same sequence shifted by 32, at 32 to 39.
                if (side2 == 2) {

                    // Across all layouts each code keeps one role: -502 carries the "a" label,
                    // -503 an empty label, -505 the return label, -507 caps or 한자, and -504, -506
                    // and -508 get code-point labels.
                    keys.get(0).codes[0] = -501;
                    keys.get(1).codes[0] = -502;
                    keys.get(2).codes[0] = -503;
                    keys.get(3).codes[0] = -504;
                    keys.get(4).codes[0] = -508;
                    keys.get(5).codes[0] = -507;
                    keys.get(6).codes[0] = -506;
                    keys.get(7).codes[0] = -505;            //return

                    keys.get(7).label = Character.toString((char) 8629);
                    keys.get(6).label = Character.toString((char) 8656);
                    keys.get(4).label = Character.toString((char) 8594);

                        if (sndMode)keys.get(1).label = "a  b";
                        else keys.get(1).label = "a";

                    keys.get(2).label = "";
                    keys.get(3).label = Character.toString((char) 8592);

                        if (HanjaMode==true) keys.get(5).label ="한자";
                        else keys.get(5).label ="caps";

                } else {

                    keys.get(32).codes[0] = -501;
                    keys.get(33).codes[0] = -502;
                    keys.get(34).codes[0] = -503;
                    keys.get(35).codes[0] = -504;
                    keys.get(36).codes[0] = -508;
                    keys.get(37).codes[0] = -507;
                    keys.get(38).codes[0] = -506;
                    keys.get(39).codes[0] = -505;            //return

                    keys.get(39).label = Character.toString((char) 8629);
                    keys.get(38).label = Character.toString((char) 8656);
                    keys.get(36).label = Character.toString((char) 8594);

                        if (sndMode)keys.get(33).label = "a  b";
                        else keys.get(33).label = "a";

                    keys.get(34).label = "";
                    keys.get(35).label = Character.toString((char) 8592);

                        if (HanjaMode==true) keys.get(37).label ="한자";
                        else keys.get(37).label ="caps";

                }

            }else if (side2 == 4){			//wide keyboard 1
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // The left keys 0 to 3 run -501 to -504 and the right keys 9 down to 6 run -505 to
                // -508, so key 9 is return. Keys 4 and 5 keep their codes from the XML. side2 5
                // uses the same XML with this block shifted by 40.
                keys.get(0).codes[0] = -501;
                keys.get(1).codes[0] = -502;
                keys.get(2).codes[0] = -503;
                keys.get(3).codes[0] = -504;
                keys.get(9).codes[0] = -505;
                keys.get(8).codes[0] = -506;
                keys.get(7).codes[0] = -507;
                keys.get(6).codes[0] = -508;				//right arrow

                keys.get(9).label =  Character.toString((char) 8629);
                keys.get(8).label =  Character.toString((char) 8656);
                keys.get(6).label =  Character.toString((char) 8594);

                    // Without sndMode the label from the XML is kept; unlike the side layouts,
                    // there is no "a" fallback here.
                    if (sndMode)keys.get(1).label = "a  b";

                keys.get(3).label =  Character.toString((char) 8592);

                    if (HanjaMode==true) keys.get(7).label ="한자";
                    else keys.get(7).label ="caps";

                keys.get(2).label = "";

                ListCnum(false);

            }else if (side2 == 5){			//wide keyboard 2
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                keys.get(40).codes[0] = -501;
                keys.get(41).codes[0] = -502;
                keys.get(42).codes[0] = -503;
                keys.get(43).codes[0] = -504;
                keys.get(49).codes[0] = -505;
                keys.get(48).codes[0] = -506;
                keys.get(47).codes[0] = -507;
                keys.get(46).codes[0] = -508;				//right arrow

                keys.get(49).label =  Character.toString((char) 8629);
                keys.get(48).label =  Character.toString((char) 8656);
                keys.get(46).label =  Character.toString((char) 8594);

                if (sndMode)keys.get(41).label = "a  b";

                keys.get(43).label =  Character.toString((char) 8592);

                if (HanjaMode==true) keys.get(47).label ="한자";
                else keys.get(47).label ="caps";

                keys.get(42).label = "";

                ListCnum(false);

            }else if (side2 == 6){			//wide keyboard 3
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // Keys 1 to 8 take -501 to -504, then -508, -507, -506, -505. side2 7 uses the
                // same order shifted by 40, at 41 to 48.
                keys.get(1).codes[0] = -501;
                keys.get(2).codes[0] = -502;
                keys.get(3).codes[0] = -503;
                keys.get(4).codes[0] = -504;
                keys.get(5).codes[0] = -508;				//right arrow
                keys.get(6).codes[0] = -507;
                keys.get(7).codes[0] = -506;
                keys.get(8).codes[0] = -505;				//return

                keys.get(5).label =  Character.toString((char) 8594);

                if (HanjaMode==true) keys.get(6).label ="한자";
                else keys.get(6).label ="caps";

                keys.get(7).label =  Character.toString((char) 8656);
                keys.get(8).label =  Character.toString((char) 8629);

                    if (sndMode)keys.get(2).label = "a  b";

                keys.get(3).label = "";
                keys.get(4).label =  Character.toString((char) 8592);

                ListCnum(false);

            }else{			//wide keyboard 4
                // Reached for side2 7 and any larger value.
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                keys.get(41).codes[0] = -501;
                keys.get(42).codes[0] = -502;
                keys.get(43).codes[0] = -503;
                keys.get(44).codes[0] = -504;
                keys.get(45).codes[0] = -508;				//right arrow
                keys.get(46).codes[0] = -507;
                keys.get(47).codes[0] = -506;
                keys.get(48).codes[0] = -505;				//return

                keys.get(45).label =  Character.toString((char) 8594);

                if (HanjaMode==true) keys.get(46).label ="한자";
                else keys.get(46).label ="caps";

                keys.get(47).label =  Character.toString((char) 8656);
                keys.get(48).label =  Character.toString((char) 8629);

                if (sndMode)keys.get(42).label = "a  b";

                keys.get(43).label = "";
                keys.get(44).label =  Character.toString((char) 8592);

                ListCnum(false);
            }
        }else if (side == 0){
            if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnum);
                else oneKeyboard = new B16Kbd(this, R.xml.kbnum1);

            oneKeyboard.getKeys().get(3).label=Character.toString((char) 8629);
            oneKeyboard.getKeys().get(9).label=Character.toString((char) 8656);

            oneKeyboard.getKeys().get(21).label=Character.toString((char) 8594);
            oneKeyboard.getKeys().get(20).label=Character.toString((char) 8592);

                if (sndMode) oneKeyboard.getKeys().get(8).label = "a  b";
                else oneKeyboard.getKeys().get(8).label = "a";

                if (HanjaMode==true) oneKeyboard.getKeys().get(15).label ="한자";
                else oneKeyboard.getKeys().get(15).label ="caps";

        }else if (side == 1){
            if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnum);
                else oneKeyboard = new B16Kbd(this, R.xml.kbnum2);
            List<Keyboard.Key> keys = oneKeyboard.getKeys();

            // This is the same clearing as the VH right-side layout, but with 6 keys per row, so
            // row i spans 6*i to 6*i+5.
            for (int i=0; i<4; i++) {			//4 rows, first and last column
                keys.get(0 +6*i).codes[0] = 0;
                keys.get(5 +6*i).codes[0] = 0;
                keys.get(0 +6*i).label = "";
                keys.get(5 +6*i).label = "";

            }

            // Row 3 gives key 18 code -504 and key 23 code -508, the keys relabeled just below.
            for (int i=0; i<4; i++) {			//4 rows, first and last column
                keys.get(0 +6*i).codes[0] = -501 -i;
                keys.get(5 +6*i).codes[0] = -505 -i;
            }

            keys.get(5).label =Character.toString((char) 8629);
            keys.get(11).label =Character.toString((char) 8656);
            keys.get(23).label =Character.toString((char) 8594);
            keys.get(18).label =Character.toString((char) 8592);

            if (sndMode) oneKeyboard.getKeys().get(6).label = "a  b";
            else oneKeyboard.getKeys().get(6).label = "a";

            if (HanjaMode==true) oneKeyboard.getKeys().get(17).label ="한자";
            else oneKeyboard.getKeys().get(17).label ="caps";

        }else if (side == 2){				//상하셋팅
            if (pst == 0){
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kbnumt1);
            }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kbnumt2);
            }
            List<Keyboard.Key> keys = oneKeyboard.getKeys();

            keys.get(0).codes[0] = -501;
            keys.get(1).codes[0] = -502;
            keys.get(2).codes[0] = -503;
            keys.get(3).codes[0] = -504;
            keys.get(4).codes[0] = -508;				//right arrow
            keys.get(5).codes[0] = -507;
            keys.get(6).codes[0] = -506;
            keys.get(7).codes[0] = -505;				//return

            keys.get(7).label =  Character.toString((char) 8629);
            keys.get(6).label =  Character.toString((char) 8656);
            keys.get(4).label =  Character.toString((char) 8594);

            if (sndMode)keys.get(1).label = "a  b";
            else keys.get(1).label = "a";

            keys.get(3).label =  Character.toString((char) 8592);

            if (HanjaMode==true) keys.get(5).label ="한자";
            else keys.get(5).label ="caps";

            keys.get(2).label = "";

            ListCnum(false);

        }else if (side == 3){
            if (pst == 0){
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
                    else oneKeyboard = new B16Kbd(this, R.xml.kbnumb1);
            }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
                        else oneKeyboard = new B16Kbd(this, R.xml.kbnumb2);
            }
            List<Keyboard.Key> keys = oneKeyboard.getKeys();

            keys.get(24).codes[0] = -501;
            keys.get(25).codes[0] = -502;
            keys.get(26).codes[0] = -503;
            keys.get(27).codes[0] = -504;
            keys.get(28).codes[0] = -508;				//right arrow
            keys.get(29).codes[0] = -507;
            keys.get(30).codes[0] = -506;
            keys.get(31).codes[0] = -505;				//return

            keys.get(31).label =  Character.toString((char) 8629);
            keys.get(30).label =  Character.toString((char) 8656);
            keys.get(28).label =  Character.toString((char) 8594);

            if (sndMode)keys.get(25).label = "a  b";
            else keys.get(25).label = "a";

            keys.get(27).label =  Character.toString((char) 8592);

            if (HanjaMode==true) keys.get(29).label ="한자";
            else keys.get(29).label ="caps";

            keys.get(26).label = "";

            ListCnum(false);

        }else if (side == 4){				//직사각형
            // side 4 and up use fixed layouts with no dW variant, and their key codes stay as in
            // the XML; only the labels change.
            oneKeyboard = new B16Kbd(this ,R.xml.kbnuml);

                oneKeyboard.getKeys().get(15).label=Character.toString((char) 8656);
                if (sndMode) oneKeyboard.getKeys().get(5).label = "a  b";
                else oneKeyboard.getKeys().get(5).label = "a";
                if (HanjaMode==true) oneKeyboard.getKeys().get(10).label ="한자";
                else oneKeyboard.getKeys().get(10).label ="caps";

        }else{
            // Reached for any side value outside 0 to 4, negatives included.
            oneKeyboard = new B16Kbd(this, R.xml.kbnumr);

                oneKeyboard.getKeys().get(19).label=Character.toString((char) 8656);
                if (sndMode)oneKeyboard.getKeys().get(9).label = "a  b";
                else oneKeyboard.getKeys().get(9).label = "a";
                if (HanjaMode==true) oneKeyboard.getKeys().get(14).label ="한자";
                else oneKeyboard.getKeys().get(14).label ="caps";
        }

    }

    /**
     * Called by the framework when your view for creating input needs to
     * be generated.  This will be called the first time your input method
     * is displayed, and every time it needs to be re-created such as due to
     * a configuration change.
     */
    @Override
    public View onCreateInputView() {
        // The root of R.layout.input must be a B16Kbv, or this cast throws ClassCastException.
        // Each call replaces mInputView with a new view.
        mInputView = (B16Kbv) getLayoutInflater().inflate(
                R.layout.input, null);
        // Key events from the view come back to this service's OnKeyboardActionListener methods.
        mInputView.setOnKeyboardActionListener(this);
        // No key preview popup is shown while keys are pressed.
        mInputView.setPreviewEnabled(false);
        return mInputView;
    }

    /**
     * Called by the framework when your view for showing candidates needs to
     * be generated, like {@link #onCreateInputView}.
     */
    @Override
    public View onCreateCandidatesView() {
        // Each call makes a new candidate view and hands it this service through setService.
        mCandidateView = new CandiView(this);
        mCandidateView.setService(this);
        return mCandidateView;
    }

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);

		mComposing.setLength(0);
		initialize(-1);
		mSuggestOn = false;
		
		backMode2 = false;
		savedOldSelStart = 0;
		savedOldSelEnd = 0;
		savedNewSelStart = 0;
		savedNewSelEnd = 0;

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

		List<String> lst;	int multiCnt = 0;
		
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
						
						// multiCnt counts only characters with at least two readings. The "first" pattern
						// therefore applies to the first such character, which need not be index
						// 0.
						multiCnt++;

						// The first character spreads its readings as 0,1,2,0,1,2 and later ones
						// as 0,0,1,1,2,2, so the six strings mix both. Example with readings
						// a0..a2 and b0..b2: a0b0, a1b0, a2b1, a0b1, a1b2, a2b2.
						if (multiCnt == 1) {
					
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
						
						multiCnt++;
						
						// With two readings the first character alternates 0,1,0,1,0,1 and later
						// ones split 0,0,0,1,1,1.
						if (multiCnt == 1) {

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

		final String cand1 = sr1;
		final String cand2 = sr2;
		final String cand3 = sr3;
		final String cand4 = sr4;
		final String cand5 = sr5;
		final String cand6 = sr6;

		builder.setItems(menu_list, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String Hangul = "";
				
				switch (which) {
				case 0: Hangul = cand1; break;
				case 1: Hangul = cand2; break;
				case 2: Hangul = cand3; break;
				case 3: Hangul = cand4; break;
				case 4: Hangul = cand5; break;
				case 5: Hangul = cand6; break;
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
		
		String appName;

		if (Locale.getDefault().getLanguage().equals("ko")) {
			appName = "B16 키보드";
		} else {
			appName = "B16 Keyboard";
		}
		
		String msg;

		String verN = "";
		// If the package lookup fails, the title shows a bare "v".
		try {verN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;} catch (PackageManager.NameNotFoundException e1) {}

		// Mode "1" labels text as simplified, and any other mode as traditional.
		if (mode.equals("1")) {
			msg = name + "의 간체 : " + text + "\n\n바꾸시겠습니까?";
		} else {
			msg = name + "의 번체 : " + text + "\n\n바꾸시겠습니까?";
		}
		
		AlertDialog myDlg = new AlertDialog.Builder(this).create();

		myDlg.setTitle(appName + " v" + verN);
		myDlg.setMessage(msg);
		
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
		final int myLft1 = Prefs.getInt("mylft1", 0);
		final int myBttm1 = Prefs.getInt("mybttm1", 15);

		final int myLft2 = Prefs.getInt("mylft2", 15);
		final int myBttm2 = Prefs.getInt("mybttm2", 0);
		
		final CharSequence[] menu_list = {"1.default (0, 0)", "2.my own margin1 (" + 
		Integer.toString(myLft1) + ", " + Integer.toString(myBttm1) + ")", "3.my own margin2 (" + 
		Integer.toString(myLft2) + ", " + Integer.toString(myBttm2) + ")"};
		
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
	
						lft = myLft1;
						bttm = myBttm1;
					
					} else {
					
						lft = myLft2;
						bttm = myBttm2;
					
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

    /**
     * Offers widths from 300 to 400 dp in 20 dp steps.
     */
    private void scrwdthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. 300 dp",
                "2. 320 dp",
                "3. 340 dp",
                "4. 360 dp",
                "5. 380 dp",
                "6. 400 dp",
        };
        builder.setTitle("select sceen width (" + Integer.toString(selwdth) + "dp)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Menu index maps to width: 0 gives 300, 2 gives 340, 5 gives 400.
                selwdth = which * 20 + 300;
                editor.putInt("selwdth", selwdth);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Back and outside touches do not close the dialog, so only a list pick or Cancel
        // dismisses it.
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A service context has no window token of its own, so the dialog borrows the keyboard
        // view's token. mInputView must therefore be attached to a window before this runs.
        lp.token = mInputView.getWindowToken();
        // Attached-dialog type ties the dialog to the keyboard window it borrows the token from.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        // FLAG_ALT_FOCUSABLE_IM inverts how the dialog window interacts with the input method,
        // relative to its focusability.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void numkeyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. auto by screen width",
                "2. auto by landscape",
                "3. always 16 key",
                "4. always 32 key",
                "5. ten finger typing1",
                "6. ten finger typing2",
        };
        // numkey is a 0-based menu index, and the title shows it 1-based to match the entry
        // labels.
        builder.setTitle("select kind of key (" + Integer.toString(numkey + 1) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "auto by screen width" also asks for the screen width
                if (which == 0) {
                    // The width dialog only appears after this handler returns, so numkey below is
                    // saved before a width is picked. The rebuild for this entry comes from
                    // scrwdthDialog's own commit.
                    scrwdthDialog();
                }
                numkey = which;
                editor.putInt("numkey", numkey);
                if (editor.commit()) {
                    // Entry 0 skips the rebuild here because scrwdthDialog triggers TransSpec(1)
                    // once a width is chosen. If that dialog is cancelled, no rebuild happens.
                    if (which != 0) {
                        TransSpec(1);
                        // ListCnum(true) runs only when dsktp is set and tp is not.
                        if (dsktp && !tp) {
                            ListCnum(true);
                        }
                    }
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void btnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1.button size",
                "2.menu position",
                "3.kind of key",
        };
        builder.setTitle("Button & Key selection");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // the size and menu position of the kind of key shown
                        if (VH) btnsize2Dialog();
                        else btnsizeDialog();
                        break;
                    case 1:
                        if (VH) pstk2Dialog();
                        else pstkDialog();
                        break;
                    case 2:
                        numkeyDialog();
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void btnsizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entry 5's label shows 0x0 when no own size is stored, while selecting it applies the
        // 60x45 fallback from btnsw/btnsh.
        final CharSequence[] menu_list = new CharSequence[]{
                "1.56x42 (dp)",
                "2.60x45 (dp)",
                "3.64x48 (dp)",
                "4.68x51 (dp)",
                "5.72x54 (dp)",
                "6.my own size (" + Integer.toString(Prefs.getInt("mybtnw", 0)) +
                        "x" + Integer.toString(Prefs.getInt("mybtnh", 0)) + ")",
        };
        builder.setTitle("select 16 key button size (" + Integer.toString(btnw) + "x" + Integer.toString(btnh) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnw = 56;
                        btnh = 42;
                        break;
                    case 1:
                        btnw = 60;
                        btnh = 45;
                        break;
                    case 2:
                        btnw = 64;
                        btnh = 48;
                        break;
                    case 3:
                        btnw = 68;
                        btnh = 51;
                        break;
                    case 4:
                        btnw = 72;
                        btnh = 54;
                        break;
                    case 5:
                        // Own size falls back to btnsw x btnsh when the "mybtnw" and "mybtnh" keys
                        // are missing.
                        btnw = Prefs.getInt("mybtnw", btnsw);
                        btnh = Prefs.getInt("mybtnh", btnsh);
                        break;
                }
                // Both dimensions are saved together so the stored width and height always come
                // from the same entry.
                editor.putInt("btnw", btnw);
                editor.putInt("btnh", btnh);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void btnsize2Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entry 6's label shows 0x0 when no own size is stored, while selecting it applies the
        // 48x48 fallback.
        final CharSequence[] menu_list = new CharSequence[]{
                "1.45x45 (dp)",
                "2.48x48 (dp)",
                "3.51x51 (dp)",
                "4.54x54 (dp)",
                "5.100x84 (dp)",
                "6.my own size (" + Integer.toString(Prefs.getInt("mybtnw2", 0)) +
                        "x" + Integer.toString(Prefs.getInt("mybtnh2", 0)) + ")",
        };
        builder.setTitle("select 32 key button size (" + Integer.toString(btnw2) + "x" + Integer.toString(btnh2) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnw2 = 45;
                        btnh2 = 45;
                        break;
                    case 1:
                        btnw2 = 48;
                        btnh2 = 48;
                        break;
                    case 2:
                        btnw2 = 51;
                        btnh2 = 51;
                        break;
                    case 3:
                        btnw2 = 54;
                        btnh2 = 54;
                        break;
                    case 4:
                        btnw2 = 100;
                        btnh2 = 84;
                        break;
                    case 5:
                        // Falls back to btnsw2 x btnsh2 when the "mybtnw2" and "mybtnh2" keys are
                        // missing.
                        btnw2 = Prefs.getInt("mybtnw2", btnsw2);
                        btnh2 = Prefs.getInt("mybtnh2", btnsh2);
                        break;
                }
                editor.putInt("btnw2", btnw2);
                editor.putInt("btnh2", btnh2);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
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

    private void durationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entries 0 to 5 are fixed durations. The last entry reuses myVib.
        final CharSequence[] menu_list = new CharSequence[]{
                "5 ms",
                "10 ms",
                "15 ms",
                "20 ms",
                "25 ms",
                "30 ms",
                "My own(" + myVib + " ms)",
        };
        builder.setTitle("select Vibration Duration (" + vib + " ms)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which < 6) {
                    // Index maps to ms: 0 gives 5, 3 gives 20, 5 gives 30.
                    vib = which * 5 + 5;
                } else {
                    vib = myVib;
                }
                editor.putInt("vib", vib);
                editor.commit();
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void volumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "10%",
                "25%",
                "50%",
                "100%",
                "150%",
                "200%",
        };
        builder.setTitle("select volume (" + Integer.toString((int) (vlm * 100)) + "%)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Entries 0 and 1 are not multiples of 0.5, so they are set directly.
                if (which == 0) {
                    vlm = 0.1f;
                } else if (which == 1) {
                    vlm = 0.25f;
                } else {
                    // Entries 2 to 5 map to 0.5, 1.0, 1.5 and 2.0, so volume can exceed 100%.
                    vlm = (which - 1) * 0.5f;
                }
                editor.putFloat("vlm", vlm);
                editor.commit();
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void soundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "0. No sound or Vibration",
                "1. Auto",
                "2. Sound1+S1+S3",
                "3. Sound1+S2+S3",
                "4. Vibration+V+V",
                "5. Vibration+V+S3",
                "6. set Sound Volume (" + Integer.toString((int) (vlm * 100)) + "%)",
                "7. set Vibration Duration (" + vib + " ms)",
        };
        builder.setTitle("Sound or Vibration (" + Integer.toString(sound) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only indices 0 to 5 are sound modes and are stored in "sound". Entries 6 and 7
                // open the sub-dialogs without changing the mode.
                if (which < 6) {
                    sound = which;
                    editor.putInt("sound", sound);
                    editor.commit();
                } else if (which == 6) {
                    volumeDialog();
                } else {
                    durationDialog();
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void timeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "Method 1",
                "Method 2",
        };
        // The title shows 1 when mthd is false and 2 when it is true.
        int method = 1;
        if (!mthd) {
            method = 1;
        } else {
            method = 2;
        }
        builder.setTitle("Input method (" + Integer.toString(method) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Method 1 is chosen through the time-gap dialog, which clears mthd once a
                        // gap is picked.
                        timeDialog1();
                        break;
                    case 1:
                        // Picking Method 2 while it is already active writes nothing and does not
                        // rebuild.
                        if (!mthd) {
                            mthd = true;
                            editor.putBoolean("mthd", mthd);
                            if (editor.commit()) {
                                TransSpecial(1);
                            }
                        }
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void timeDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "200 ms",
                "250 ms",
                "300 ms",
                "350 ms",
                "400 ms",
                "500 ms",
                "600 ms",
                "My own time-gap",
        };
        // Title shows the current gap in ms without a unit.
        builder.setTitle("time-gap setting (" + Long.toString(Tgap) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The own gap comes from "mygap", defaulting to 300 ms. It is not written to
                // "selgap"; the myt flag records that it is in use instead.
                if (which == 7) {
                    Tgap = Prefs.getLong("mygap", 300);
                    myt = true;
                } else {
                    // Indices 0 to 4 step by 50 (200, 250, 300, 350, 400), and indices 5 and 6
                    // step by 100 (500, 600). Index 7 never reaches this line.
                    Tgap = (which > 4) ? (which * 100) : (which * 50 + 200);
                    editor.putLong("selgap", Tgap);
                    editor.commit();
                    myt = false;
                }
                // Any gap choice switches back to Method 1. The second commit stores myt and mthd,
                // and only its result gates TransSpecial(1).
                mthd = false;
                editor.putBoolean("myt", myt);
                editor.putBoolean("mthd", mthd);
                if (editor.commit()) {
                    TransSpecial(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void lngDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. select 1st language",
                "2. select 2nd language",
                "3. 1st language dictionary settings",
                "4. 2nd language dictionary settings",
        };
        builder.setTitle("Language & dictionary");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        lngDialog1();
                        break;
                    case 1:
                        lngDialog2();
                        break;
                    case 2:
                        dict1Dialog();
                        break;
                    case 3:
                        dict2Dialog();
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

    private void lngDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Labels must keep the "N." / "NN." prefix form, because the default branch below strips
        // it by length.
        final String[] menu_list = new String[]{
                "0.Not use",
                "1.Arabic",
                "2.Czech",
                "3.English-alphabetical",
                "4.English-fastest",
                "5.Hindi",
                "6.Indonesian",
                "7.Japanese",
                "8.Korean",
                "9.Portuguese",
                "10.Russian",
                "11.Spanish",
                "12.Vietnamese",
                "13.My own letters",
        };
        // Maps the stored fstLng back to its menu index for the title. Any unrecognised value,
        // including "Vietnamese", shows as 12. fstLng must not be null here.
        int inum = 0;
        if (fstLng.equals("")) {
            inum = 0;
        } else if (fstLng.equals("Mine")) {
            inum = 13;
        } else if (fstLng.equals("Arabic")) {
            inum = 1;
        } else if (fstLng.equals("Czech")) {
            inum = 2;
        } else if (fstLng.equals("Engorder")) {
            inum = 3;
        } else if (fstLng.equals("English")) {
            inum = 4;
        } else if (fstLng.equals("Hindi")) {
            inum = 5;
        } else if (fstLng.equals("Indonesian")) {
            inum = 6;
        } else if (fstLng.equals("Japanese")) {
            inum = 7;
        } else if (fstLng.equals("Korean")) {
            inum = 8;
        } else if (fstLng.equals("Portuguese")) {
            inum = 9;
        } else if (fstLng.equals("Russian")) {
            inum = 10;
        } else if (fstLng.equals("Spanish")) {
            inum = 11;
        } else {
            inum = 12;
        }
        builder.setTitle("select 1st Language (" + Integer.toString(inum) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        editor.putString("fstLng", "");
                        if (editor.commit()) {
                            // fstLng is re-read from preferences after the commit rather than
                            // taken from the value just written.
                            fstLng = preferences.getString("fstLng", "");
                            // Entry 0 clears the first-language data through fstLngblnk() instead
                            // of loading letters.
                            fstLngblnk();
                            bMode = false;
                            TransLetter(3);
                            // symMode and specMode are reset after TransLetter(3) runs, not
                            // before.
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                    case 13:
                        editor.putString("fstLng", "Mine");
                        if (editor.commit()) {
                            fstLng = preferences.getString("fstLng", "");
                            // Own letters are read from Prefs, and each missing key becomes an
                            // empty string.
                            ltrFst = Prefs.getString("ltrFst", "");
                            pndFst = Prefs.getString("pndFst", "");
                            prngFst = Prefs.getString("prngFst", "");
                            ltrFst2 = Prefs.getString("ltrFst2", "");
                            pndFst2 = Prefs.getString("pndFst2", "");
                            prngFst2 = Prefs.getString("prngFst2", "");
                            ltrFst3 = Prefs.getString("ltrFst3", "");
                            pndFst3 = Prefs.getString("pndFst3", "");
                            prngFst3 = Prefs.getString("prngFst3", "");
                            bMode = false;
                            TransLetter(3);
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                    default:
                        // strip the "N." prefix from the menu entry
                        String fstLngNm = menu_list[which];
                        // Indices 1 to 9 have a two-character prefix ("5.") and 10 to 12 have
                        // three ("10."). For example, "10.Russian" becomes "Russian".
                        if (which < 10) {
                            fstLngNm = fstLngNm.substring(2);
                        } else {
                            fstLngNm = fstLngNm.substring(3);

                        }
                        // The two English variants are stored under names that differ from their
                        // labels. These names must match the lookup above.
                        if (fstLngNm.equals("English-alphabetical")) {
                            fstLngNm = "Engorder";
                        } else if (fstLngNm.equals("English-fastest")) {
                            fstLngNm = "English";
                        }
                        editor.putString("fstLng", fstLngNm);
                        if (editor.commit()) {
                            fstLng = preferences.getString("fstLng", "");
                            makeLtr(fstLng, true);
                            bMode = false;
                            TransLetter(3);
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                }
                // Runs for every pick, including when the commit failed.
                sndEvnt(1);
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

// Dialogs that let the user pick the second language, the first and second
// dictionaries, and their settings.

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
	            		String sndLngNm = menu_list[which];
	            		if (which < 10) {
	            			sndLngNm = sndLngNm.substring(2);
	            		} else {
	            			sndLngNm = sndLngNm.substring(3);
	            		}
	            		// The two English items are stored under "Engorder" and "English", the
	            		// same names the title lookup above maps back to 3 and 4.
	            		if (sndLngNm.equals("English-alphabetical")) {
	            			sndLngNm = "Engorder";
	            		} else if (sndLngNm.equals("English-fastest")) {
	            			sndLngNm = "English";
	            		}
		    	    	editor.putString("sndLng", sndLngNm);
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
		// Item 2 shows the 10-word default when wordnum1 was never saved.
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
		    	// The name is cut at 27, the length of "com.solmeria.an.plugin.dct.", so
		    	// "com.solmeria.an.plugin.dct.foo" is listed as "foo", the name that
		    	// bindDctService puts in the bind action. Names containing ".hnj." are left out.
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
			final String[] mlist = lst.toArray(new String[lst.size()]);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("select 1st dictionary (" + Integer.toString(su) + ")");
	    	builder.setItems(mlist, new DialogInterface.OnClickListener() {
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
		            	String dictNm = lst.get(which);
		            	// Items read "k. name", so the text after the first ". " is the stored
		            	// name.
		            	dictNm = dictNm.substring(dictNm.indexOf(". ") + 2);
		            	editor.putString("dict1", dictNm);
		        		if (editor.commit() == true) {
		        			dict1 = dictNm;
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
					  try {
					   if(Dct){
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
					   // The editor is shared, so puts made before a failure are dropped with a new
					   // one, and the next commit elsewhere does not write them.
					   e.printStackTrace();
					   editor = preferences.edit();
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
			final String[] mlist = lst.toArray(new String[lst.size()]);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("select 2nd dictionary (" + Integer.toString(su) + ")");
	    	builder.setItems(mlist, new DialogInterface.OnClickListener() {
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
		            	String dictNm = lst.get(which);
		            	dictNm = dictNm.substring(dictNm.indexOf(". ") + 2);
		            	editor.putString("dict2", dictNm);
		        		if (editor.commit() == true) {
		        			dict2 = dictNm;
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
						// Any failure, such as a null entry or a failed service call, is logged.
						// Values already put on the shared editor are dropped with a new one, so
						// the next commit from any dialog does not write them.
						e.printStackTrace();
						editor = preferences.edit();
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
				int num=0;
				switch(which){
					case 0:
						num =0;
						break;
					case 1:
						num =3;
						break;
					case 2:
						num =5;
						break;
					case 3:
						num =10;
						break;
					case 4:
						num =15;
						break;
					case 5:
						num =30;
						break;
					case 6:
						num =50;
						break;
					case 7:
						num =100;
						break;
				}
				editor.putInt("wordnum1", num);
				// The live count follows only when the commit succeeds and bMode is false.
				if (editor.commit()) {
					if(!bMode){
						wordnum=num;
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
		int cur;
		// A stored 0 means simplified and 1 means traditional. The title shows the 1-based option,
		// so a stored 1 appears as (2).
		if(preferences.getInt("chnmode1", 0) ==0){
			cur =1;
		}
		else{
			cur=2;
		}
		builder.setTitle("select characters ("+cur+")");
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
		int cur;
		// A stored false means use the dictionary's arrangements and true means do not use them,
		// matching the option order.
		if(!preferences.getBoolean("dctLtr1", false)){
			cur=1;
		}
		else{
			cur=2;
		}
		builder.setTitle("use or not arrangements ("+cur+")");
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
		String onOff;
		if(preferences.getBoolean("autocorr1", false)){
			onOff ="on";
		}
		else{
			onOff="off";
		}
		builder.setTitle("on/off auto correction("+onOff+")");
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
		String onOff;
		// A stored 0 means usage counting is on and 1 means it is off.
		if(preferences.getInt("quitUsDb1", 0) == 0){
			onOff ="on";
		}
		else{
			onOff="off";
		}
		builder.setTitle("on/off user's usage count("+onOff+")");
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
				int num=0;
				switch(which){
					case 0:
						num =0;
						break;
					case 1:
						num =3;
						break;
					case 2:
						num =5;
						break;
					case 3:
						num =10;
						break;
					case 4:
						num =15;
						break;
					case 5:
						num =30;
						break;
					case 6:
						num =50;
						break;
					case 7:
						num =100;
						break;
				}
				editor.putInt("wordnum2", num);
				if (editor.commit()) {
					// The live count follows only while bMode is true.
					if(bMode){
						wordnum=num;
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
		int cur;
		if(preferences.getInt("chnmode2", 0) ==0){
			cur =1;
		}
		else{
			cur=2;
		}
		builder.setTitle("select characters ("+cur+")");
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
		int cur;
		if(!(preferences.getBoolean("dctLtr2", false))){
			cur=1;
		}
		else{
			cur=2;
		}
		builder.setTitle("use or not arrangements ("+cur+")");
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
		String onOff;
		if(preferences.getBoolean("autocorr2", false)){
			onOff ="on";
		}
		else{
			onOff="off";
		}
		builder.setTitle("on/off auto correction("+onOff+")");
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
		String onOff;
		if(preferences.getInt("quitUsDb2", 0) == 0){
			onOff ="on";
		}
		else{
			onOff="off";
		}
		builder.setTitle("on/off user's usage count("+onOff+")");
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
				int len=0;
				switch(which){
					case 0:
						len =10;
						break;
					case 1:
						len =25;
						break;
					case 2:
						len =50;
						break;
					case 3:
						len =100;
						break;
					case 4:
						len =200;
						break;
					case 5:
						len =5000;
						break;
				}
				InputConnection ic = getCurrentInputConnection();
				if (ic != null){
					// Removes up to len UTF-16 units before the cursor and none after it. With fewer
					// present, all text before the cursor goes. ic is null when no editor is
					// bound, and then the choice has no effect.
					ic.deleteSurroundingText(len, 0);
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

	// Built-in letters: up to 32 chars read in pairs, key[i][0] = char 2i (one tap) and key[i][1] =
	// char 2i+1 (double tap). Pendants are comma-separated groups, each a key letter followed by the
	// letters that hang under it (the format getPends reads).
	private static final String LTR_LAT = "abcdefghijklmnopqrstuvwxyz?, .'@";
	// English-fastest: the 13 most used letters on single taps and the other 13 on double taps, each in order of use
	private static final String LTR_ENG = "emtwafogiynpsbhvrkdjlxcquz?, .'@";
	private static final String LTR_KOR = "ㄱㄲㄴㄹㄷㄸㅁㅇㅂㅃㅅㅆㅈㅉㅊㅌㅍㅎㅏㅑㅓㅕㅗㅛㅜㅠㅡㅋ .ㅣ,";
	private static final String LTR_JPN = "bdghkmnprstwyzああい ううえ おおんんー、 。99";
	private static final String LTR_SPA = "abcdefghijklmnñopqrstuvwxyz, .?@";
	private static final String PND_SPA = "aá,eé,ií,oó,uúü";
	private static final String PND_POR = "aáâãà,cç,eéê,ií,oóôõ,uú";
	private static final String PND_CZE = "aá,cč,dď,eéě,ií,nň,oó,rř,sš,tť,uúů,yý,zž";
	private static final String LTR_RUS = "абвгдежзиклмнопрстуфхцчшщыьэ .юя";
	private static final String PND_RUS = "её,ий,ьъ";
	private static final String LTR_ARA = "ابتثجحخدذرزسشصضطظعغفقكلمنهوي .ةى";
	private static final String PND_ARA = "اأإآء,وؤ,يئ";
	private static final String LTR_HIN = "ािीुूृेैोौं्कगचजटडतदनपबमयरलव ।सह";
	private static final String PND_HIN = "ाअआ,िइ,ीई,ुउ,ूऊ,ृऋ,ेए,ैऐ,ोओ,ौऔ,ंँः,़्,कख,गघङ,चछ,जझञ,टठ,डढण,तथ,दध,पफ,बभ,सशष";
	private static final String LTR_VIE = "aăâbcdđeêghiklmnoôơpqrstuưvx .y,";
	private static final String PND_VIE = "aàáảãạ,ăằắẳẵặ,âầấẩẫậ,eèéẻẽẹ,êềếểễệ,iìíỉĩị,oòóỏõọ,ôồốổỗộ,ơờớởỡợ,uùúủũụ,ưừứửữự,yỳýỷỹỵ";

	// fills the 1st (fst true) or 2nd letter set of a built-in language; Engorder, Engjapan,
	// Indonesian and any other name get the Latin letters a-z
	private void makeLtr(String lng, boolean fst){
		String ltr = LTR_LAT, pnd = "";
		if(lng.equals("English")){
			ltr = LTR_ENG;
		}else if(lng.equals("Korean")){
			ltr = LTR_KOR;
		}else if(lng.equals("Japanese")){
			ltr = LTR_JPN;
		}else if(lng.equals("Spanish")){
			ltr = LTR_SPA; pnd = PND_SPA;
		}else if(lng.equals("Portuguese")){
			pnd = PND_POR;
		}else if(lng.equals("Czech")){
			pnd = PND_CZE;
		}else if(lng.equals("Russian")){
			ltr = LTR_RUS; pnd = PND_RUS;
		}else if(lng.equals("Arabic")){
			ltr = LTR_ARA; pnd = PND_ARA;
		}else if(lng.equals("Hindi")){
			ltr = LTR_HIN; pnd = PND_HIN;
		}else if(lng.equals("Vietnamese")){
			ltr = LTR_VIE; pnd = PND_VIE;
		}
		// the 32-key variants (2, 3) and the pendant arrangements stay empty
		if(fst){
			ltrFst = ltr; pndFst = pnd; prngFst = "";
			ltrFst2 = ""; pndFst2 = ""; prngFst2 = "";
			ltrFst3 = ""; pndFst3 = ""; prngFst3 = "";
		}else{
			ltrSnd = ltr; pndSnd = pnd; prngSnd = "";
			ltrSnd2 = ""; pndSnd2 = ""; prngSnd2 = "";
			ltrSnd3 = ""; pndSnd3 = ""; prngSnd3 = "";
		}
	}

	/**
	 * Puts the letters of the active side (bMode picks the 2nd) on the keys. x 1 and 2 only put
	 * them back after a pendant table or the number page; x 3 also takes up the language: its
	 * tables, LNG, pendants, dictionary plug-ins and the dictionary settings of that side.
	 */
	private void TransLetter(int x){
		if(x == 3){
			// after a restart only the names are stored; "Mine" letters come from Prefs
			if(ltrFst.equals("") && !fstLng.equals("Mine")){
				if(fstLng.equals("")) fstLngblnk(); else makeLtr(fstLng, true);
			}
			if(ltrSnd.equals("") && !sndLng.equals("Mine")){
				if(sndLng.equals("")) sndLngblnk(1); else makeLtr(sndLng, false);
			}
			String a = bMode ? ltrSnd : ltrFst;
			if(a.equals(LTR_KOR)) LNG = 1;
			else if(a.equals(LTR_JPN)) LNG = 2;
			else if(a.equals(LTR_HIN)) LNG = 4;
			else if(a.equals(LTR_ARA)) LNG = 5;
			else LNG = 0;

			if(Dct) releaseDctService();
			String dn = bMode ? dict2 : dict1;
			if(!dn.equals("")) bindDctService(dn);
			// a Chinese dictionary (told by its name) gives its words to the side's letters
			if(dn.contains("chinese")) LNG = 3;
			mSuggestOn = Dct;
			sendKeys = false;
			if(!mSuggestOn) setCandidatesViewShown(false);
			String n = bMode ? "2" : "1";
			wordnum = preferences.getInt("wordnum" + n, 10);
			chnMode = preferences.getInt("chnmode" + n, 0);
			dctLtr = preferences.getBoolean("dctLtr" + n, false);
			autocorr = preferences.getBoolean("autocorr" + n, false);
			quitUsDb = preferences.getInt("quitUsDb" + n, 0);
			// the logo and arrangements that the side's dictionary sent (all empty with no dictionary)
			dctTxt = preferences.getString("dct" + n + "Txt", "");
			dctColor1 = preferences.getString("dct" + n + "Color1", "");
			dctColor2 = preferences.getString("dct" + n + "Color2", "");
			dctFSize = preferences.getString("dct" + n + "FSize", "");
			dctFStyle = preferences.getString("dct" + n + "FStyle", "");
			ltrDct = preferences.getString("ltrDct" + n, "");
			pndDct = preferences.getString("pndDct" + n, "");
			dctNum = preferences.getString("dctNum" + n, "");
			dctSym = preferences.getString("dctSym" + n, "");
			getPends();

			// the Hanja plug-in is an installed package named like the dictionaries, holding ".hnj."
			if(Dct1) releaseDctService1();
			if(LNG == 1){
				for(PackageInfo p : getPackageManager().getInstalledPackages(0)){
					if(p.packageName.contains("com.solmeria.an.plugin.") && p.packageName.contains(".hnj.")){
						bindDctService1(p.packageName.substring(27));
						break;
					}
				}
			}
			HanjaMode = Dct1;
		}
		String s = bMode ? ltrSnd : ltrFst;
		String s2 = bMode ? ltrSnd2 : ltrFst2;
		String s3 = bMode ? ltrSnd3 : ltrFst3;
		if(dsktp && !s3.equals("")) s = s3;
		else if(VH && !s2.equals("")) s = s2;
		if(!dctLtr && !ltrDct.equals("")) s = ltrDct;
		for(int i = 0; i < 16; i++){
			key[i][0] = i * 2 < s.length() ? s.charAt(i * 2) : 0;
			key[i][1] = i * 2 + 1 < s.length() ? s.charAt(i * 2 + 1) : 0;
		}
		// the 32-key grids make slot 28 a wide space key whose double tap is slot 29
		spc = key[14][0] == ' ' ? 2 : 0;
		ArrangeLetter();
		TransLtrShow();
		// the letters take key 36 of the desktop grid, which holds the digit 9
		if (dsktp && !tp) ListCnum(true);
	}

	private void msgBox(String message)
	{
		String appTitle = "B16 Keyboard", verN = "";
		try {
			// If the package lookup fails, verN stays empty and the title ends in a bare " v".
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verN = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		AlertDialog myDlg = new AlertDialog.Builder(this).create();
		myDlg.setTitle(appTitle + " v" + verN);
		myDlg.setMessage(message);
		myDlg.setButton(AlertDialog.BUTTON_POSITIVE,"Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
        	}
		);
		// The only way to close the dialog is the Ok button, whose listener does nothing beyond
		// letting it dismiss.
		myDlg.setCancelable(false);		
		Window window = myDlg.getWindow();                  
		WindowManager.LayoutParams lp = window.getAttributes();
		// attach the dialog to the keyboard view's window
		lp.token = mInputView.getWindowToken();
		// An attached-dialog window type needs the token of a parent window, and an input method
		// service has no activity window of its own, so the keyboard view must already be attached
		// when this runs.
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);            
		// This flag inverts the window's input-method focus behaviour, so the dialog can show over
		// the keyboard.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		myDlg.show();
	}
	
	/**
	 * Builds oneKeyboard from a layout XML and then patches keys by position. Every index below
	 * depends on the key order in that XML, so reordering keys there breaks these lines or throws
	 * IndexOutOfBoundsException. Across all branches the codes keep one pairing: -505 gets ↵, -506
	 * gets ⇐, -508 gets →, -504 gets ←, -507 gets caps or 한자, -502 gets "a" or "a  b", and -503
	 * gets an empty label.
	 */
	private void TransSpec(int x)
	{				
		calWH();
		if (dsktp) {
			// Wide desktop displays only raise the button sizes to at least 90 by 72 and never
			// lower them.
			if (dW>1000) {
				if (btnw2<90) btnw2=90;
				if (btnh2<72) btnh2=72;
			}
			// The desktop layouts ignore VH, side, side2 and HanjaMode. Here the ← and "a  b" keys
			// keep the codes from the XML, and with sndMode off the XML label stays.
			if (tp)	{
				oneKeyboard = new B16Kbd(this, R.xml.kb2num4);
				List<Keyboard.Key> keys = oneKeyboard.getKeys();
				keys.get(36).codes[0]=-508;
				keys.get(37).codes[0]=-507;
				keys.get(38).codes[0]=-506;
				keys.get(39).codes[0]=-505;		
				keys.get(39).label=Character.toString('\u21B5');
				keys.get(38).label=Character.toString('\u21D0');
				keys.get(36).label=Character.toString('\u2192');
				if (sndMode) keys.get(31).label = "a  b";
				keys.get(33).label=Character.toString('\u2190');
			} else {
				oneKeyboard = new B16Kbd(this, R.xml.kb2num3);
				List<Keyboard.Key> keys = oneKeyboard.getKeys();
				keys.get(46).codes[0]=-508;
				keys.get(47).codes[0]=-507;
				keys.get(48).codes[0]=-506;
				keys.get(49).codes[0]=-505;		
				keys.get(49).label=Character.toString('\u21B5');
				keys.get(48).label=Character.toString('\u21D0');
				keys.get(46).label=Character.toString('\u2192');
				if (sndMode) keys.get(41).label = "a  b";
				keys.get(43).label=Character.toString('\u2190');	
				ListCnum(false);
			}
		}
		else {		
			// VH selects between the side2 family of layouts and the side family.
			if (VH) {
				if (side2 == 0)  {
					// Below a display width of 1000, each branch uses its base layout. Only wider
					// displays choose between the alternate XMLs, including by pst2 or pst.
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb2num);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb2num1);
					(oneKeyboard.getKeys().get(5)).label=Character.toString('\u21B5');
					(oneKeyboard.getKeys().get(15)).label=Character.toString('\u21D0');
					(oneKeyboard.getKeys().get(35)).label=Character.toString('\u2192');
					(oneKeyboard.getKeys().get(34)).label=Character.toString('\u2190');	
					if (sndMode)
						(oneKeyboard.getKeys().get(14)).label = "a  b";
					else
						(oneKeyboard.getKeys().get(14)).label = "a";
					if (HanjaMode)
						(oneKeyboard.getKeys().get(25)).label = "한자";
					else 
						(oneKeyboard.getKeys().get(25)).label = "caps";
				}
				else if (side2 == 1) {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb2num);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb2num2);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					// Blanks the codes and labels of the two edge columns of every 10-key row.
					// Keys relabeled further down keep their new label, and the rest stay blank.
					for (int i=0;i<4;i++)  { 
						keys.get(i*10+0).codes[0]=0;
						keys.get(i*10+9).codes[0]=0;
						keys.get(i*10+0).label="";
						keys.get(i*10+9).label="";
					}
					// Left column rows 0 to 3 get -501 to -504, and right column rows get -505 to
					// -508. For example, i = 2 gives key 20 -501-2 = -503 and key 29 -505-2 =
					// -507, which the caps label below relies on.
					for (int i=0;i<4;i++)  {
						keys.get(i*10+0).codes[0]=-501-i;
						keys.get(i*10+9).codes[0]=-505-i;
					}
					keys.get(9).label=Character.toString('\u21B5');
					keys.get(19).label=Character.toString('\u21D0');
					keys.get(39).label=Character.toString('\u2192');
					keys.get(30).label=Character.toString('\u2190');
					if (sndMode)
						keys.get(10).label = "a  b";
					else
						keys.get(10).label = "a";
					if (HanjaMode)
						keys.get(29).label = "한자";
					else 
						keys.get(29).label = "caps";
				}
				else if(side2 < 4) {
					if (pst2 == 0) {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
						else
							oneKeyboard = new B16Kbd(this, R.xml.kb2numt1);
					}
					else {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
						else
							oneKeyboard = new B16Kbd(this, R.xml.kb2numt2);						
					}
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					if (side2 == 2) {
						keys.get(0).codes[0]=-501;
						keys.get(1).codes[0]=-502;
						keys.get(2).codes[0]=-503;
						keys.get(3).codes[0]=-504;		
						keys.get(4).codes[0]=-508;
						keys.get(5).codes[0]=-507;
						keys.get(6).codes[0]=-506;
						keys.get(7).codes[0]=-505;	
						keys.get(7).label=Character.toString('\u21B5');
						keys.get(6).label=Character.toString('\u21D0');
						keys.get(4).label=Character.toString('\u2192');
						if (sndMode)
							keys.get(1).label = "a  b";
						else
							keys.get(1).label = "a";
						keys.get(2).label="";
						keys.get(3).label=Character.toString('\u2190');	
						if (HanjaMode)
							keys.get(5).label = "한자";
						else
							keys.get(5).label = "caps";
					}
					else {
						keys.get(32).codes[0]=-501;
						keys.get(33).codes[0]=-502;
						keys.get(34).codes[0]=-503;
						keys.get(35).codes[0]=-504;		
						keys.get(36).codes[0]=-508;
						keys.get(37).codes[0]=-507;
						keys.get(38).codes[0]=-506;
						keys.get(39).codes[0]=-505;	
						keys.get(39).label=Character.toString('\u21B5');
						keys.get(38).label=Character.toString('\u21D0');
						keys.get(36).label=Character.toString('\u2192');
						if (sndMode)
							keys.get(33).label = "a  b";
						else
							keys.get(33).label = "a";
						keys.get(34).label="";
						keys.get(35).label=Character.toString('\u2190');
						if (HanjaMode)
							keys.get(37).label = "한자";
						else
							keys.get(37).label = "caps";
					}
				}
				else if (side2 == 4) {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					keys.get(0).codes[0]=-501;
					keys.get(1).codes[0]=-502;
					keys.get(2).codes[0]=-503;
					keys.get(3).codes[0]=-504;		
					keys.get(9).codes[0]=-505;	
					keys.get(8).codes[0]=-506;
					keys.get(7).codes[0]=-507;
					keys.get(6).codes[0]=-508;
					keys.get(9).label=Character.toString('\u21B5');
					keys.get(8).label=Character.toString('\u21D0');
					keys.get(6).label=Character.toString('\u2192');
					// With sndMode off, this layout keeps the label from its XML. The same holds
					// in the side2 5 to 7 branches.
					if (sndMode)
						keys.get(1).label = "a  b";
					keys.get(3).label=Character.toString('\u2190');
					if (HanjaMode)
						keys.get(7).label = "한자";
					else
						keys.get(7).label = "caps";
					keys.get(2).label="";			
					ListCnum(false);
				}
				else if (side2 == 5) {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					keys.get(40).codes[0]=-501;
					keys.get(41).codes[0]=-502;
					keys.get(42).codes[0]=-503;
					keys.get(43).codes[0]=-504;		
					keys.get(49).codes[0]=-505;	
					keys.get(48).codes[0]=-506;
					keys.get(47).codes[0]=-507;
					keys.get(46).codes[0]=-508;
					keys.get(49).label=Character.toString('\u21B5');
					keys.get(48).label=Character.toString('\u21D0');
					keys.get(46).label=Character.toString('\u2192');
					if (sndMode)
						keys.get(41).label = "a  b";
					keys.get(43).label=Character.toString('\u2190');
					if (HanjaMode)
						keys.get(47).label = "한자";
					else
						keys.get(47).label = "caps";
					keys.get(42).label="";	
					ListCnum(false);
				}
				else if (side2 == 6) {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					keys.get(1).codes[0]=-501;
					keys.get(2).codes[0]=-502;
					keys.get(3).codes[0]=-503;
					keys.get(4).codes[0]=-504;		
					keys.get(5).codes[0]=-508;
					keys.get(6).codes[0]=-507;
					keys.get(7).codes[0]=-506;
					keys.get(8).codes[0]=-505;
					keys.get(5).label=Character.toString('\u2192');
					if (HanjaMode)
						keys.get(6).label = "한자";
					else
						keys.get(6).label = "caps";
					keys.get(7).label=Character.toString('\u21D0');
					keys.get(8).label=Character.toString('\u21B5');	
					if (sndMode)
						keys.get(2).label = "a  b";
					keys.get(3).label="";
					keys.get(4).label=Character.toString('\u2190');			
					ListCnum(false);
				}
				else {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					keys.get(41).codes[0]=-501;
					keys.get(42).codes[0]=-502;
					keys.get(43).codes[0]=-503;
					keys.get(44).codes[0]=-504;		
					keys.get(45).codes[0]=-508;
					keys.get(46).codes[0]=-507;
					keys.get(47).codes[0]=-506;
					keys.get(48).codes[0]=-505;
					keys.get(45).label=Character.toString('\u2192');
					if (HanjaMode)
						keys.get(46).label = "한자";
					else
						keys.get(46).label = "caps";
					keys.get(47).label=Character.toString('\u21D0');
					keys.get(48).label=Character.toString('\u21B5');	
					if (sndMode)
						keys.get(42).label = "a  b";
					keys.get(43).label="";
					keys.get(44).label=Character.toString('\u2190');	
					ListCnum(false);
				}
			}
			else {
				if (side == 0) 	{
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kbnum);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kbnum1);
					(oneKeyboard.getKeys().get(3)).label=Character.toString('\u21B5');
					(oneKeyboard.getKeys().get(9)).label=Character.toString('\u21D0');
					(oneKeyboard.getKeys().get(21)).label=Character.toString('\u2192');
					(oneKeyboard.getKeys().get(20)).label=Character.toString('\u2190');	
					if (sndMode)
						(oneKeyboard.getKeys().get(8)).label = "a  b";
					else
						(oneKeyboard.getKeys().get(8)).label = "a";
					if (HanjaMode)
						(oneKeyboard.getKeys().get(15)).label = "한자";
					else		
						(oneKeyboard.getKeys().get(15)).label = "caps";
				
				}
				else if (side == 1) {
					if (dW<1000) 
						oneKeyboard = new B16Kbd(this, R.xml.kbnum);
					else 
						oneKeyboard = new B16Kbd(this, R.xml.kbnum2);
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					// This has the same edge-column scheme as side2 == 1, but rows are 6 keys
					// wide. The left column is keys 0, 6, 12 and 18, and the right column is keys
					// 5, 11, 17 and 23. For example, key 17 gets -505-2 = -507 and is labeled caps
					// or 한자.
					for (int i=0;i<4;i++) 
					{ 
						keys.get(i*6+0).codes[0]=0;
						keys.get(i*6+5).codes[0]=0;
						keys.get(i*6+0).label="";
						keys.get(i*6+5).label="";
					}
					for (int i=0;i<4;i++) {
						keys.get(i*6+0).codes[0]=-501-i;
						keys.get(i*6+5).codes[0]=-505-i;
					}
					keys.get(5).label=Character.toString('\u21B5');
					keys.get(11).label=Character.toString('\u21D0');
					keys.get(23).label=Character.toString('\u2192');
					keys.get(18).label=Character.toString('\u2190');
					if (sndMode)
						(oneKeyboard.getKeys().get(6)).label = "a  b";
					else
						(oneKeyboard.getKeys().get(6)).label = "a";
					if (HanjaMode)
						(oneKeyboard.getKeys().get(17)).label = "한자";
					else
						(oneKeyboard.getKeys().get(17)).label = "caps";
				}
				else if (side == 2) {
					if (pst == 0) {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
						else 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumt1);
					}
					else {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
						else 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumt2);
					}
					List<Keyboard.Key> keys = oneKeyboard.getKeys();
					keys.get(0).codes[0]=-501;
					keys.get(1).codes[0]=-502;
					keys.get(2).codes[0]=-503;
					keys.get(3).codes[0]=-504;		
					keys.get(4).codes[0]=-508;
					keys.get(5).codes[0]=-507;
					keys.get(6).codes[0]=-506;
					keys.get(7).codes[0]=-505;	
					keys.get(7).label=Character.toString('\u21B5');
					keys.get(6).label=Character.toString('\u21D0');
					keys.get(4).label=Character.toString('\u2192');
					if (sndMode)
						keys.get(1).label = "a  b";
					else
						keys.get(1).label = "a";
					keys.get(3).label=Character.toString('\u2190');	
					if (HanjaMode)
						keys.get(5).label = "한자";
					else
						keys.get(5).label = "caps";
					keys.get(2).label="";		
					ListCnum(false);
				}
				else if (side == 3) {
					if (pst == 0) {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
						else 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumb1);
					}
					else {
						if (dW<1000) 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
						else 
							oneKeyboard = new B16Kbd(this, R.xml.kbnumb2);
					}
					List<Keyboard.Key> keys = oneKeyboard.getKeys();	
					keys.get(24).codes[0]=-501;
					keys.get(25).codes[0]=-502;
					keys.get(26).codes[0]=-503;
					keys.get(27).codes[0]=-504;		
					keys.get(28).codes[0]=-508;
					keys.get(29).codes[0]=-507;
					keys.get(30).codes[0]=-506;
					keys.get(31).codes[0]=-505;
					keys.get(31).label=Character.toString('\u21B5');
					keys.get(30).label=Character.toString('\u21D0');
					keys.get(28).label=Character.toString('\u2192');
					if (sndMode)
						keys.get(25).label = "a  b";
					else
						keys.get(25).label = "a";
					keys.get(27).label=Character.toString('\u2190');
					if (HanjaMode)
						keys.get(29).label = "한자";
					else
						keys.get(29).label = "caps";
					keys.get(26).label="";				
					ListCnum(false);
				}
				else if (side == 4) {
					// The side 4 and side 5 layouts relabel only ⇐, "a" and caps, and take every
					// code from their XML.
					oneKeyboard = new B16Kbd(this, R.xml.kbnuml);
					(oneKeyboard.getKeys().get(15)).label=Character.toString('\u21D0');
					if (sndMode)
						(oneKeyboard.getKeys().get(5)).label = "a  b";
					else
						(oneKeyboard.getKeys().get(5)).label = "a";
					if (HanjaMode)
						(oneKeyboard.getKeys().get(10)).label = "한자";
					else		
						(oneKeyboard.getKeys().get(10)).label = "caps";
				}
				else {
					oneKeyboard = new B16Kbd(this, R.xml.kbnumr);
					(oneKeyboard.getKeys().get(19)).label=Character.toString('\u21D0');
					if (sndMode)
						(oneKeyboard.getKeys().get(9)).label = "a  b";
					else
						(oneKeyboard.getKeys().get(9)).label = "a";
					if (HanjaMode)
						(oneKeyboard.getKeys().get(14)).label = "한자";
					else		
						(oneKeyboard.getKeys().get(14)).label = "caps";
				}
			}
		}
		// Runs after oneKeyboard is replaced, whichever branch built it. x is used only here.
		TransSpecial(x);
	}

	// i == 1 shows the special keys, any other value shows the function keys
	private void TransSpecial(int i) {
		int[] codeSet;
		String[] labelSet;
		// Keys are edited in place by list index, so every index below assumes the key order of
		// the layout oneKeyboard was built from. An index past the end of the list throws
		// IndexOutOfBoundsException.
		List<Keyboard.Key> keys = this.oneKeyboard.getKeys();
		int k = 0;
		int m = 0;
		// codeSet and labelSet run in parallel. Entry k*4+m fills grid row k, column m, so the 16
		// entries form a 4x4 block whose last cell (entry 15) holds -514 with the down arrow.
		if (i == 1) {
			codeSet = new int[] { -401, -402, -403, -404, -405, -406, -407, -408, -409, -410, -411, -412, -413,
					-414, -415, -514 };
			labelSet = new String[] { "lang", "btn", "", Character.toString('\u2191'), "margn", "mthd1", "",
					Character.toString('\u2193'), "sound", "", Character.toString('\u00e1'), "", "help", "", "Close",
					Character.toString('\u21e9') };
			// In the desktop layout, tp chooses between a 4x4 block with its surrounding keys
			// cleared and a 3x4 block plus a column of four at column 4.
			if (dsktp) {
				if (!tp) {
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 8; m++) {
							// col skips the two middle columns of a 10-key row: m 0..3 maps to
							// 0..3 and m 4..7 to 6..9. Row 2, for example, clears keys 20-23 and
							// 26-29 and leaves 24 and 25 as they are.
							int col = m;
							if (m < 4)
								col = m;
							else
								col = m + 2;
							keys.get(k * 10 + col).codes[0] = 0;
							keys.get(k * 10 + col).label = "";
						}
					}
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
							keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
						}
					// Key 41 is in row 4, outside the cleared block, so only its label changes.
					// These label overrides must follow the grid fill, which would otherwise
					// overwrite them.
					if (sndMode) {
						keys.get(41).label = "a  b";
					} else {
						keys.get(41).label = "a";
					}
					// Key 11 is grid entry 5, labelled "mthd1". Only its label is replaced when
					// mthd is set; its code stays -406.
					if (mthd) {
						keys.get(11).label = "mthd2";
					}
					keys.get(33).codes[0] = -415;
					keys.get(33).label = "";
					// -514 moves to key 39, as in the VH side2 0 layout.
					keys.get(39).codes[0] = -514;
					keys.get(39).label = Character.toString('\u21e9');
					// Key 21 is grid entry 9, which has an empty label. Only the label is set
					// here; the code stays -410.
					if (pst2 == 0) {
						keys.get(21).label = "center";
					} else {
						keys.get(21).label = "split";
					}
					keys.get(45).codes[0] = -330;
					keys.get(45).label = " ";
				} else {
					// Only labels are blanked in keys 0-29, 34 and 35. Their codes keep their
					// previous values unless a grid write below replaces them.
					for (k = 0; k < 30; k++)
						keys.get(k).label = "";
					keys.get(34).label = "";
					keys.get(35).label = "";
					for (k = 0; k < 3; k++)
						for (m = 0; m < 4; m++) {
							keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
							keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
						}
					// Column 4 of rows 0-3 (keys 4, 14, 24, 34) takes entries 12-15, so -514 lands
					// on key 34, which the last two lines of this branch set again.
					for (k = 0; k < 4; k++) {
						keys.get(k * 10 + 4).codes[0] = codeSet[(k + 12)];
						keys.get(k * 10 + 4).label = labelSet[(k + 12)];
					}
					if (sndMode) {
						keys.get(31).label = "a  b";
					} else {
						keys.get(31).label = "a";
					}
					if (mthd) {
						keys.get(11).label = "mthd2";
					}
					if (pst2 == 0) {
						keys.get(21).label = "center";
					} else {
						keys.get(21).label = "split";
					}
					keys.get(34).codes[0] = -514;
					keys.get(34).label = Character.toString('\u21e9');
				}

			} else {
				// VH layouts use 10-key rows, except side2 2 and 3, which use 8-key rows.
				if (VH) {
					if (side2 == 0) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(14).label = "a  b";
						} else {
							keys.get(14).label = "a";
						}
						if (mthd) {
							keys.get(11).label = "mthd2";
						}
						keys.get(33).codes[0] = -415;
						keys.get(33).label = "";
						if (pst2 == 0) {
							keys.get(21).label = "center";
						} else {
							keys.get(21).label = "split";
						}
						keys.get(39).codes[0] = -514;
						keys.get(39).label = Character.toString('\u21e9');
					} else if (side2 == 1) {
						// Columns 0 and 9 of rows 0-3 are not cleared. Key 10 (column 0 of row 1)
						// only gets the sound label.
						for (k = 0; k < 4; k++)
							for (m = 1; m < 9; m++) {
								keys.get(k * 10 + m).codes[0] = 0;
								keys.get(k * 10 + m).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(m + 1 + k * 10).codes[0] = codeSet[(k * 4 + m)];
								keys.get(m + 1 + k * 10).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(10).label = "a  b";
						} else {
							keys.get(10).label = "a";
						}
						if (mthd) {
							keys.get(12).label = "mthd2";
						}
						keys.get(34).codes[0] = -415;
						keys.get(34).label = "";
						if (pst2 == 0) {
							keys.get(22).label = "center";
						} else {
							keys.get(22).label = "split";
						}
						keys.get(38).codes[0] = -514;
						keys.get(38).label = Character.toString('\u21e9');
					} else if (side2 < 4) {
						if (side2 == 2) {
							// Clearing runs to the list's real size, while the grid writes indices
							// 8-11, 16-19, 24-27 and 32-35 in steps of 8. Key 35 is the last grid
							// cell, and key 39 must exist for the final write.
							for (k = 8; k < keys.size(); k++) {
								keys.get(k).codes[0] = 0;
								keys.get(k).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									keys.get(m + 8 + k * 8).codes[0] = codeSet[(k * 4 + m)];
									keys.get(m + 8 + k * 8).label = labelSet[(k * 4 + m)];
								}
							if (sndMode) {
								keys.get(1).label = "a  b";
							} else {
								keys.get(1).label = "a";
							}
							if (mthd) {
								keys.get(17).label = "mthd2";
							}
							keys.get(35).codes[0] = -415;
							keys.get(35).label = "";
							if (pst2 == 0) {
								keys.get(25).label = "center";
							} else {
								keys.get(25).label = "split";
							}
							keys.get(39).codes[0] = -514;
							keys.get(39).label = Character.toString('\u21e9');
						} else {
							// Here the grid starts at index 0 in steps of 8 (0-3, 8-11, 16-19,
							// 24-27). Key 27 is the last cell, and key 33 lies outside the cleared
							// range 0-31.
							for (k = 0; k < 32; k++) {
								keys.get(k).codes[0] = 0;
								keys.get(k).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									keys.get(k * 8 + m).codes[0] = codeSet[(k * 4 + m)];
									keys.get(k * 8 + m).label = labelSet[(k * 4 + m)];
								}
							if (sndMode) {
								keys.get(33).label = "a  b";
							} else {
								keys.get(33).label = "a";
							}
							if (mthd) {
								keys.get(9).label = "mthd2";
							}
							keys.get(27).codes[0] = -415;
							keys.get(27).label = "";
							if (pst2 == 0) {
								keys.get(17).label = "center";
							} else {
								keys.get(17).label = "split";
							}
							keys.get(31).codes[0] = -514;
							keys.get(31).label = Character.toString('\u21e9');
						}
					} else if (side2 == 4) {
						// This uses the same column skip as side2 0, but every index is one 10-key
						// row lower, so rows 1-4 are rewritten. Row 0 keeps its codes, and this
						// layout needs at least 50 keys.
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col + 10).codes[0] = 0;
								keys.get(k * 10 + col + 10).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 10)).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 10)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(1).label = "a  b";
						} else {
							keys.get(1).label = "a";
						}
						if (mthd) {
							keys.get(21).label = "mthd2";
						}
						keys.get(43).codes[0] = -415;
						keys.get(43).label = "";
						if (pst2 == 0) {
							keys.get(31).label = "center";
						} else {
							keys.get(31).label = "split";
						}
						keys.get(49).codes[0] = -514;
						keys.get(49).label = Character.toString('\u21e9');
					} else if (side2 == 5) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(41).label = "a  b";
						} else {
							keys.get(41).label = "a";
						}
						if (mthd) {
							keys.get(11).label = "mthd2";
						}
						keys.get(33).codes[0] = -415;
						keys.get(33).label = "";
						if (pst2 == 0) {
							keys.get(21).label = "center";
						} else {
							keys.get(21).label = "split";
						}
						keys.get(39).codes[0] = -514;
						keys.get(39).label = Character.toString('\u21e9');
					} else if (side2 == 6) {
						// Both arms give m+1, so columns 1-8 are cleared and the grid lands in
						// columns 1-4, one row down (indices 11-14 through 41-44).
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 10 + col + 10).codes[0] = 0;
								keys.get(k * 10 + col + 10).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 1) + 10).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 1) + 10).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(2).label = "a  b";
						} else {
							keys.get(2).label = "a";
						}
						if (mthd) {
							keys.get(22).label = "mthd2";
						}
						keys.get(44).codes[0] = -415;
						keys.get(44).label = "";
						if (pst2 == 0) {
							keys.get(32).label = "center";
						} else {
							keys.get(32).label = "split";
						}
						keys.get(48).codes[0] = -514;
						keys.get(48).label = Character.toString('\u21e9');
					} else {
						// col is always m+1, so columns 1-8 of rows 0-3 are cleared and the grid
						// fills indices 1-4 through 31-34, as with side2 1.
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(m + 1 + k * 10).codes[0] = codeSet[(k * 4 + m)];
								keys.get(m + 1 + k * 10).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							keys.get(42).label = "a  b";
						} else {
							keys.get(42).label = "a";
						}
						if (mthd) {
							keys.get(12).label = "mthd2";
						}
						keys.get(34).codes[0] = -415;
						keys.get(34).label = "";
						if (pst2 == 0) {
							keys.get(22).label = "center";
						} else {
							keys.get(22).label = "split";
						}
						keys.get(38).codes[0] = -514;
						keys.get(38).label = Character.toString('\u21e9');
					}
				} else if (side == 0) {
					// In 6-key rows the skip covers columns 2 and 3: m 0 and 1 map to 0 and 1, and
					// m 2 and 3 map to 4 and 5. Row 1, for example, uses keys 6, 7, 10 and 11.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							int col = m;
							if (m < 2)
								col = m;
							else
								col = m + 2;
							keys.get(k * 6 + col).codes[0] = 0;
							keys.get(k * 6 + col).label = "";
						}
					}
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							int col = m;
							if (m < 2)
								col = m;
							else
								col = m + 2;
							keys.get(k * 6 + col).codes[0] = codeSet[(k * 4 + m)];
							keys.get(k * 6 + col).label = labelSet[(k * 4 + m)];
						}
					}
					if (sndMode) { // Shows a and b //
						keys.get(8).label = "a  b";
					} else {
						keys.get(8).label = "a";
					}
					if (mthd) {
						keys.get(7).label = "mthd2";
					}
					keys.get(13).label = "center";
				} else if (side == 1) {
					// Columns 1-4 of each 6-key row are cleared and filled, e.g. row 2 uses keys
					// 13-16. Columns 0 and 5 keep their codes.
					for (k = 0; k < 4; k++) {
						for (m = 1; m < 5; m++) {
							keys.get(k * 6 + m).codes[0] = 0;
							keys.get(k * 6 + m).label = "";
						}
					}
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							keys.get(k * 6 + (m + 1)).codes[0] = codeSet[(k * 4 + m)];
							keys.get(k * 6 + (m + 1)).label = labelSet[(k * 4 + m)];
						}
					}
					if (sndMode) { // Shows a and b //
						keys.get(6).label = "a  b";
					} else {
						keys.get(6).label = "a";
					}
					keys.get(17).label = "caps";
					if (mthd) {
						keys.get(8).label = "mthd2";
					}
					keys.get(14).label = "split";
				} else if (side == 2) {
					// side 2 and side 3 do no clearing, so keys the grid does not reach keep their
					// current labels and codes. With pst 0 the grid starts at index 8: 8, 9, 12,
					// 13, then 14, 15, 18, 19, and so on in steps of 6.
					if (pst == 0) {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m;
								else
									col = m + 2;
								keys.get(col + 8 + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + 8 + k * 6).label = labelSet[(k * 4 + m)];
							}
						}
						if (sndMode) { // Shows a and b //
							keys.get(1).label = "a  b";
						} else {
							keys.get(1).label = "a";
						}
						// Key 15 is grid entry 5 (1 + 8 + 6).
						if (mthd) {
							keys.get(15).label = "mthd2";
						}
						keys.get(21).label = "center";
					} else {
						// col is always m+1 here, so each step of 6 takes four consecutive keys:
						// 9-12, 15-18, 21-24 and 27-30. Key 16 is entry 5 and key 22 is entry 9.
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m + 1;
								else
									col = m + 1;
								keys.get(col + 8 + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + 8 + k * 6).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) { // Shows a and b //
							keys.get(1).label = "a  b";
						} else {
							keys.get(1).label = "a";
						}
						if (mthd) {
							keys.get(16).label = "mthd2";
						}
						keys.get(22).label = "split";
					}
				} else if (side == 3) {
					if (pst == 0) {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m;
								else
									col = m + 2;

								keys.get(col + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + k * 6).label = labelSet[(k * 4 + m)];
							}
						}
						if (mthd) {
							keys.get(7).label = "mthd2";
						}
						keys.get(13).label = "center";
						// The last grid cell here is index 23 (22 when pst is not 0), so key 25
						// lies past the grid and must exist in the layout.
						if (sndMode) { // Shows a and b //
							keys.get(25).label = "a  b";
						} else {
							keys.get(25).label = "a";
						}
					} else {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 6 + col).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 6 + col).label = labelSet[(k * 4 + m)];
							}
						if (mthd) {
							keys.get(8).label = "mthd2";
						}
						keys.get(14).label = "split";
						if (sndMode) { // Shows a and b //
							keys.get(25).label = "a  b";
						} else {
							keys.get(25).label = "a";
						}
					}
				} else if (side == 4) {
					// These are 5-key rows using columns 1-4: row k uses keys 5k+1 to 5k+4, e.g.
					// row 2 uses 11-14. Column 0 (keys 0, 5, 10, 15) is left alone, and key 5
					// takes the sound label.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							keys.get(m + 1 + k * 5).codes[0] = 0;
							keys.get(m + 1 + k * 5).label = "";
						}
					}
					// After the fill, keys 3, 8 and 14 (entries 2, 6 and 11, all with empty
					// labels) get arrow labels. Their codes stay -403, -407 and -412.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							keys.get(m + 1 + k * 5).codes[0] = codeSet[(k * 4 + m)];
							keys.get(m + 1 + k * 5).label = labelSet[(k * 4 + m)];
						}
					}
					keys.get(3).label = Character.toString('\u2192');
					keys.get(8).label = Character.toString('\u2190');
					keys.get(14).label = Character.toString('\u21b5');
					if (sndMode) {
						keys.get(5).label = "a  b";
					} else {
						keys.get(5).label = "a";
					}
					if (mthd) {
						keys.get(7).label = "mthd2";
					}
					keys.get(12).label = "split";
				} else {
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							keys.get(m + 0 + k * 5).codes[0] = 0;
							keys.get(m + 0 + k * 5).label = "";
						}
					}
					// This fills columns 0-3 of 5-key rows, so column 4 (keys 4, 9, 14, 19) stays
					// free. Key 9 takes the sound label, and keys 2, 7 and 13 (entries 2, 6 and
					// 11) get arrows.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							keys.get(m + 0 + k * 5).codes[0] = codeSet[(k * 4 + m)];
							keys.get(m + 0 + k * 5).label = labelSet[(k * 4 + m)];
						}
					}
					keys.get(2).label = Character.toString('\u2192');
					keys.get(7).label = Character.toString('\u2190');
					keys.get(13).label = Character.toString('\u21b5');
					if (sndMode) {
						keys.get(9).label = "a  b";
					} else {
						keys.get(9).label = "a";
					}
					if (mthd) {
						keys.get(6).label = "mthd2";
					}
					keys.get(11).label = "split";
				}
			}
		} else {
			// Function keys use the same 4x4 placement as the special keys: F1-F12 fill rows 0-2,
			// and Esc, Tab, "rgstr" and the down arrow fill row 3.
			codeSet = new int[] { -421, -422, -423, -424, -425, -426, -427, -428, -429, -430, -431, -432, -433, -434,
					-435, -514 };
			labelSet = new String[] { "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12",
					"Esc", "Tab", "rgstr", Character.toString('\u21e9'), };
			if (dsktp) {
				// The desktop function layout is the same whether or not tp is set.
				for (k = 0; k < 30; k++)
					keys.get(k).label = "";
				keys.get(34).label = "";
				keys.get(35).label = "";
				for (k = 0; k < 3; k++)
					for (m = 0; m < 4; m++) {
						keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
						keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
					}
				// Column 4 of rows 0-2 (keys 4, 14, 24) takes Esc, Tab and "rgstr". Entry 15 goes
				// to key 34 separately.
				for (k = 0; k < 3; k++) {
					keys.get(k * 10 + 4).codes[0] = codeSet[(k + 12)];
					keys.get(k * 10 + 4).label = labelSet[(k + 12)];
				}
				keys.get(34).codes[0] = -514;
				keys.get(34).label = Character.toString('\u21e9');
			} else {
				if (VH) {
					if (side2 == 0) {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						}
						// Key 33 then loses -514 to a blank -415 key, and -514 moves to key 39,
						// matching the special layout for side2 0.
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
							}
						keys.get(33).codes[0] = -415;
						keys.get(33).label = "";
						keys.get(39).codes[0] = -514;
						keys.get(39).label = Character.toString('\u21e9');
					} else if (side2 == 1) {
						for (k = 0; k < 4; k++)
							for (m = 1; m < 9; m++) {
								keys.get(k * 10 + m).codes[0] = 0;
								keys.get(k * 10 + m).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 1)).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 1)).label = labelSet[(k * 4 + m)];
							}
						keys.get(34).codes[0] = -415;
						keys.get(34).label = "";
						keys.get(38).codes[0] = -514;
						keys.get(38).label = Character.toString('\u21e9');
					} else if (side2 < 4) {
						if (side2 == 2) {
							for (k = 8; k < keys.size(); k++) {
								keys.get(k).codes[0] = 0;
								keys.get(k).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									keys.get(m + 8 + k * 8).codes[0] = codeSet[(k * 4 + m)];
									keys.get(m + 8 + k * 8).label = labelSet[(k * 4 + m)];
								}
							keys.get(35).codes[0] = -415;
							keys.get(35).label = "";
							keys.get(39).codes[0] = -514;
							keys.get(39).label = Character.toString('\u21e9');
						} else {
							for (k = 0; k < 32; k++) {
								keys.get(k).codes[0] = 0;
								keys.get(k).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									keys.get(k * 8 + m).codes[0] = codeSet[(k * 4 + m)];
									keys.get(k * 8 + m).label = labelSet[(k * 4 + m)];
								}
							keys.get(27).codes[0] = -415;
							keys.get(27).label = "";
							keys.get(31).codes[0] = -514;
							keys.get(31).label = Character.toString('\u21e9');
						}
					} else if (side2 == 4) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col + 10).codes[0] = 0;
								keys.get(k * 10 + col + 10).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 10)).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 10)).label = labelSet[(k * 4 + m)];
							}
						keys.get(43).codes[0] = -415;
						keys.get(43).label = "";
						keys.get(49).codes[0] = -514;
						keys.get(49).label = Character.toString('\u21e9');
					} else if (side2 == 5) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + m).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + m).label = labelSet[(k * 4 + m)];
							}
						keys.get(33).codes[0] = -415;
						keys.get(33).label = "";
						keys.get(39).codes[0] = -514;
						keys.get(39).label = Character.toString('\u21e9');
					} else if (side2 == 6) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 10 + col + 10).codes[0] = 0;
								keys.get(k * 10 + col + 10).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 1) + 10).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 1) + 10).label = labelSet[(k * 4 + m)];
							}
						keys.get(44).codes[0] = -415;
						keys.get(44).label = "";
						keys.get(48).codes[0] = -514;
						keys.get(48).label = Character.toString('\u21e9');
					} else {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 10 + col).codes[0] = 0;
								keys.get(k * 10 + col).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								keys.get(k * 10 + (m + 1)).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 10 + (m + 1)).label = labelSet[(k * 4 + m)];
							}
						keys.get(34).codes[0] = -415;
						keys.get(34).label = "";
						keys.get(38).codes[0] = -514;
						keys.get(38).label = Character.toString('\u21e9');
					}
				} else if (side == 0) {
					// The non-VH function layouts do no clearing and no label overrides, so the
					// down arrow stays on the last grid cell, e.g. key 23 for side 0.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							int col = m;
							if (m < 2)
								col = m;
							else
								col = m + 2;
							keys.get(k * 6 + col).codes[0] = codeSet[(k * 4 + m)];
							keys.get(k * 6 + col).label = labelSet[(k * 4 + m)];
						}
					}
				} else if (side == 1) {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							keys.get(m + 1 + k * 6).codes[0] = codeSet[(k * 4 + m)];
							keys.get(m + 1 + k * 6).label = labelSet[(k * 4 + m)];
						}
				} else if (side == 2) {
					if (pst == 0) {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m;
								else
									col = m + 2;
								keys.get(col + 8 + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + 8 + k * 6).label = labelSet[(k * 4 + m)];
							}
						}
					} else {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m + 1;
								else
									col = m + 1;
								keys.get(col + 8 + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + 8 + k * 6).label = labelSet[(k * 4 + m)];
							}
						}
					}
				} else if (side == 3) {
					if (pst == 0) {
						for (k = 0; k < 4; k++) {
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m;
								else
									col = m + 2;

								keys.get(col + k * 6).codes[0] = codeSet[(k * 4 + m)];
								keys.get(col + k * 6).label = labelSet[(k * 4 + m)];
							}
						}
					} else {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m + 1;
								else
									col = m + 1;
								keys.get(k * 6 + col).codes[0] = codeSet[(k * 4 + m)];
								keys.get(k * 6 + col).label = labelSet[(k * 4 + m)];
							}
					}
				} else if (side == 4) {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							keys.get(m + 1 + k * 5).codes[0] = codeSet[(k * 4 + m)];
							keys.get(m + 1 + k * 5).label = labelSet[(k * 4 + m)];
						}
				} else {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							keys.get(m + 0 + k * 5).codes[0] = codeSet[(k * 4 + m)];
							keys.get(m + 0 + k * 5).label = labelSet[(k * 4 + m)];
						}

				}
			}
		}
		// The Key objects were changed in place. Setting the keyboard on the view again makes it
		// draw the new labels and codes.
		this.mInputView.setKeyboard(this.oneKeyboard);
	}

// Key-handling routines that transform the text before the cursor, toggle modes,
// and fill the pending key table.

    private void TransHika(){
        InputConnection ic = getCurrentInputConnection();
        if(ic != null) {
            final CharSequence chs1 = ic.getTextBeforeCursor(1, 0);
            if (chs1 != null && chs1.length() > 0) {
                final char ch0 = chs1.charAt(0);
                String s;
                // Code 769 passes through unchanged. Codes 12353-12447 move up by 96 and
                // 12449-12543 move down by 96, so 12354 becomes 12450 and then back to 12354. Code
                // 12448 and anything else are left as they are.
                if (ch0 == 769) s = Character.toString(ch0);
                else if (ch0 > 12352 && ch0 < 12448) s = Character.toString((char) (ch0 + 96));
                else if (ch0 > 12448 && ch0 < 12544) s = Character.toString((char) (ch0 - 96));
                else s = Character.toString(ch0);
                // While composing text is pending, the character is replaced through handleBack
                // and handleStr1 rather than by editing committed text.
                if (mComposing.length() > 0) {
                    handleBack();
                    handleStr1(s);
                } else {
                    ic.deleteSurroundingText(1, 0);
                    ic.commitText(s, 1);
                }
            }
        }
        // Key-sequence state is reset even when there is no input connection or no text before the
        // cursor.
        for (int i = 16; i >= 1; i--) keyTaps[i-1] = 0;
        lastTapChar = 0x0000;
        // Leaving pending-table mode resets pk to 1 and redraws the letters.
        if (pcMode){
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
    }

    private void TransHikaPan(){
        // KataMode is static, so the toggle applies across instances.
        if (KataMode) KataMode = false;
        else KataMode = true;
        // A pending table is dropped before the letters are rearranged.
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
        }
        ArrangeLetter();
        TransLtrShow();
    }

    private void TransCaseJPN(){
        InputConnection ic = getCurrentInputConnection();
        if(ic != null) {
            final CharSequence chs1 = ic.getTextBeforeCursor(1, 0);
            if (chs1 != null && chs1.length() > 0) {
                // At most one character is requested, so this is also the first character.
                char ch0 = chs1.charAt(chs1.length() - 1);
                String s;
                boolean swapped = false;
                // Each listed code swaps with its neighbour, e.g. 12353 becomes 12354 and 12354
                // becomes 12353. The second half repeats the same pairs 96 higher.
                switch (ch0) {
                    case 12353: ch0++; swapped = true; break;
                    case 12355: ch0++; swapped = true; break;
                    case 12357: ch0++; swapped = true; break;
                    case 12359: ch0++; swapped = true; break;
                    case 12361: ch0++; swapped = true; break;
                    case 12387: ch0++; swapped = true; break;
                    case 12419: ch0++; swapped = true; break;
                    case 12421: ch0++; swapped = true; break;
                    case 12423: ch0++; swapped = true; break;
                    case 12430: ch0++; swapped = true; break;
                    case 12354: ch0--; swapped = true; break;
                    case 12356: ch0--; swapped = true; break;
                    case 12358: ch0--; swapped = true; break;
                    case 12360: ch0--; swapped = true; break;
                    case 12362: ch0--; swapped = true; break;
                    case 12388: ch0--; swapped = true; break;
                    case 12420: ch0--; swapped = true; break;
                    case 12422: ch0--; swapped = true; break;
                    case 12424: ch0--; swapped = true; break;
                    case 12431: ch0--; swapped = true; break;
                    case 12449: ch0++; swapped = true; break;
                    case 12451: ch0++; swapped = true; break;
                    case 12453: ch0++; swapped = true; break;
                    case 12455: ch0++; swapped = true; break;
                    case 12457: ch0++; swapped = true; break;
                    case 12483: ch0++; swapped = true; break;
                    case 12515: ch0++; swapped = true; break;
                    case 12517: ch0++; swapped = true; break;
                    case 12519: ch0++; swapped = true; break;
                    case 12526: ch0++; swapped = true; break;
                    case 12450: ch0--; swapped = true; break;
                    case 12452: ch0--; swapped = true; break;
                    case 12454: ch0--; swapped = true; break;
                    case 12456: ch0--; swapped = true; break;
                    case 12458: ch0--; swapped = true; break;
                    case 12484: ch0--; swapped = true; break;
                    case 12516: ch0--; swapped = true; break;
                    case 12518: ch0--; swapped = true; break;
                    case 12520: ch0--; swapped = true; break;
                    case 12527: ch0--; swapped = true; break;
                    default: break;
                }
                // Codes not listed fall back to a case flip; characters without case come back
                // unchanged.
                if (swapped) s = Character.toString(ch0);
                else if (Character.isUpperCase(ch0))
                    s = String.valueOf(Character.toLowerCase(ch0));
                else
                    s = String.valueOf(Character.toUpperCase(ch0));
                if (mComposing.length() > 0) {
                    handleBack();
                    handleStr1(s);
                } else {
                    ic.deleteSurroundingText(1, 0);
                    ic.commitText(s, 1);
                }
            }
        }
        for (int i = 16; i >= 1; i--) keyTaps[i-1] = 0;
        lastTapChar = 0x0000;
        if (pcMode){
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
    }

    private void TransCase(){
        InputConnection ic = getCurrentInputConnection();
        if(ic != null) {
            final CharSequence cs1 = ic.getTextBeforeCursor(1, 0);
            if (cs1 != null && cs1.length() > 0) {
                char ch = cs1.charAt(0);
                String s;
                if (ch == 769) s = Character.toString(ch);
                else if (Character.isUpperCase(ch))
                    s = String.valueOf(Character.toLowerCase(ch));
                else
                    s = String.valueOf(Character.toUpperCase(ch));
                if (mComposing.length() > 0) {
                    handleBack();
                    handleStr1(s);
                } else {
                    ic.deleteSurroundingText(1, 0);
                    ic.commitText(s, 1);
                }
            }
        }
        for (int i = 16; i >= 1; i--) keyTaps[i-1] = 0;
        lastTapChar = 0x0000;
        if (pcMode){
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
    }

    /**
     * Only shifts codes 12353-12447 up by 96; every other code is returned unchanged.
     */
    private char ttlKata(char ch0){
        if (ch0 > 12352 && ch0 < 12448) return (char) (ch0 + 96);
        else return ch0;
    }

    private void TransPan(){
        if (capMode) capMode = false;
        else capMode = true;
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
        }
        ArrangeLetter();
        TransLtrShow();
    }

    /**
     * Fills the 16-by-2 key table, from a stored layout string when notTable is true, otherwise
     * from pendc.
     */
    private void TransPendent(boolean notTable) {
        // Slots a source does not reach stay 0.
        for (int i = 0; i < 16 ; i++)
            for (int j = 0 ; j < 2 ; j++)
                key[i][j] = 0x0000;
        if (notTable) {
            char [] keyboard = new char [32];
            boolean there_exist = true;
            // bMode selects the Snd strings. Desktop tries the 3 string, then the 2 string
            // remapped, then the plain one. VH tries the 2 string, then the plain one.
            if (!bMode) {
                if (dsktp) {
                    if (!prngFst3.equals("")) keyboard = prngFst3.toCharArray();
                    else if (!prngFst2.equals("")) {
                        // Spread the two-row layout over the desktop layout positions
                        final char [] str = prngFst2.toCharArray();
                        // Entries 0 to 23 fill positions in runs of four, skipping two after every
                        // fourth: 0-3, 6-9, 10-13, 16-19, 20-23, 26-29. Entries 24 to 26 go to 4,
                        // 14 and 24, 27 to 30, 28 to 25, 29 to 31, 30 to 15 and 31 to 5, so all 32
                        // slots are filled. Entries past 31 are dropped.
                        int str_pos = -1;
                        for (int i = 0; i < prngFst2.length(); i++) {
                            str_pos++;
                            if (i%8 == 4) str_pos += 2;
                            if (i < 24) keyboard[str_pos] = str[i];
                            else if (i < 27) keyboard[(i-24)*10 + 4] = str[i];
                            else if (i == 27) keyboard[(i-24)*10] = str[i];
                            else if (i == 28) keyboard[(30-i)*10 + 5] = str[i];
                            else if (i == 29) keyboard[(32-i)*10 + 1] = str[i];
                            else if (i < 32) keyboard[(31-i)*10 + 5] = str[i];
                        }
                    }
                    else if (!prngFst.equals("")) keyboard = prngFst.toCharArray();
                    else there_exist = false;
                }
                else if (VH) {
                    if (!prngFst2.equals("")) keyboard = prngFst2.toCharArray();
                    else if (!prngFst.equals("")) keyboard = prngFst.toCharArray();
                    else there_exist = false;
                }
                else {
                    if (!prngFst.equals("")) keyboard = prngFst.toCharArray();
                    else there_exist = false;
                }
            } else {
                if (dsktp) {
                    if (!prngSnd3.equals("")) keyboard = prngSnd3.toCharArray();
                    else if (!prngSnd2.equals("")) {
                        // Spread the two-row layout over the desktop layout positions
                        final char [] str = prngSnd2.toCharArray();
                        // Same position mapping as the first-layout branch, applied to prngSnd2.
                        int str_pos = -1;
                        for (int i = 0; i < prngSnd2.length(); i++) {
                            str_pos++;
                            if (i%8 == 4) str_pos += 2;
                            if (i < 24) keyboard[str_pos] = str[i];
                            else if (i < 27) keyboard[(i-24)*10 + 4] = str[i];
                            else if (i == 27) keyboard[(i-24)*10] = str[i];
                            else if (i == 28) keyboard[(30-i)*10 + 5] = str[i];
                            else if (i == 29) keyboard[(32-i)*10 + 1] = str[i];
                            else if (i < 32) keyboard[(31-i)*10 + 5] = str[i];
                        }
                    }
                    else if (!prngSnd.equals("")) keyboard = prngSnd.toCharArray();
                    else there_exist = false;
                }
                else if (VH) {
                    if (!prngSnd2.equals("")) keyboard = prngSnd2.toCharArray();
                    else if (!prngSnd.equals("")) keyboard = prngSnd.toCharArray();
                    else there_exist = false;
                }
                else {
                    if (!prngSnd.equals("")) keyboard = prngSnd.toCharArray();
                    else there_exist = false;
                }
            }
            if (there_exist) {
                // Characters are read in pairs, even indexes to column 0 and odd to column 1. For
                // odd lengths the last row gets only column 0, e.g. length 5 fills rows 0-2 in
                // column 0 and rows 0-1 in column 1.
                for (int i = 0; i*2 < keyboard.length; i++) key[i][0] = keyboard[i*2];
                for (int i = 0; i < keyboard.length/2; i++) key[i][1] = keyboard[i*2+1];
            }
            else if (psMode) {
                if (VH) {
                    // Characters fill row by row, two per row; resetting j to -1 lets the loop's
                    // j++ return it to 0. Filling stops after row 15.
                    int i = 0 , j = 0;
                    outerloop:
                    for (int ax = 0 ; ax < pends.size() ; ax++) {
                        // The first character of each pends string is skipped.
                        for (int bx = 1 ; bx < pends.get(ax).length() ; bx++, j++) {
                            key[i][j] = pends.get(ax).charAt(bx);
                            if (j >= 1) {
                                i++;
                                j = -1;
                            }
                            if (i >= 16) break outerloop;
                        }
                    }
                }
                else {
                    // Column 0 takes the first 16 characters top-down, then column 1 takes the
                    // next 16 bottom-up: the 17th goes to key[15][1] and the 32nd to key[0][1].
                    int i = 0 , k = 0;
                    outerloop:
                    for (int ax = 0 ; ax < pends.size() ; ax++) {
                        for (int bx = 1 ; bx < pends.get(ax).length() ; bx++, i++) {
                            if (i < 16) key[i][0] = pends.get(ax).charAt(bx);
                            else if (i < 32) {
                                k++;
                                key[16-k][1] = pends.get(ax).charAt(bx);
                            }
                            else if (i >= 32) break outerloop;
                        }
                    }
                }
            }
        }
        else {
            if (VH) {
                int i = 0, j = 0;
                // Index 0 of pendc is skipped.
                for (int x = 1 ; x < pendc.size() ; x++, j++) {
                    key[i][j] = pendc.get(x);
                    if (j >= 1) {
                        i++;
                        j = -1;
                    }
                    if (i >= 16) break;
                }
            }
            else {
                // Same column-0 down, column-1 up order as the pends fill.
                int i = 0 , k = 0;
                for (int x = 1 ; x < pendc.size() ; x++, i++) {
                    if (i < 16) key[i][0] = pendc.get(x);
                    else {
                        if (i < 32) {
                            k++;
                            key[16-k][1] = pendc.get(x);
                        }
                        else if (i >= 32) break;
                    }
                }
            }
        }
        // pcMode is cleared before the letters are redrawn.
        ArrangeLetter();
        pcMode = false;
        TransLtrShow();
    }

  // Writes the current letter layout onto the labels and codes of the keyboard's keys
  private void ArrangeLetter()
  {
    String sr;
    // Key numbers below are positions in this list. Each branch needs at least as many keys as its
    // highest index: 46 for the desktop grid, 40 for side2 2 and 50 for side2 4. Otherwise get
    // throws IndexOutOfBoundsException.
    List<Keyboard.Key> keys = this.oneKeyboard.getKeys();
    int i;
    // Key index of the last char equal to '9' when LNG is 2, or -1 for none. After the loops that
    // key becomes "hika" with code -551. If several keys match, only the last one changes.
    int hikaKey = -1;
    // dsktp is tested before VH and side, so it overrides both.
    if (dsktp) {
      if (tp)
      {
        // Keys 30..33 keep their labels and codes in this layout.
        for (i = 0; i < 30; i++) {
          keys.get(i).label = "";
        }
        keys.get(34).label = "";
        keys.get(35).label = "";
        for (i = 0; i < 16; i++) {
          for (int j = 0; j < 2; j++) {
            char a = this.key[i][j];

            // Conversion needs LNG 2, KataMode and a char strictly between 12352 and 12448. If any
            // part fails, capMode can still uppercase the char. Either way the '9' test below sees
            // the converted char.
            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            // Arabic combining marks get padded so they stay visible on the key
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              // Only reached for chars outside 1611..1648, so padded labels never get the backtick
              // suffix. The suffix is also skipped in pendMode.
              char Hi = this.Hikey[(i * 2 + j)];

              // A space or zero in Hikey still leaves a trailing backtick, so every LNG 4 label
              // carries the marker.
              if ((Hi != ' ') && (Hi != 0))
              {
                sr = sr + "`" + Character.toString(Hi);
              }
              else
              {
                sr = sr + "`";
              }

            }

            // Slots 0..29 use the key of the same index. Slots 30 and 31 are shifted by 4 onto
            // keys 34 and 35, the two extra labels cleared above. The code still uses the slot,
            // e.g. slot 31 gives key 35 code -332.
            if (i < 15)
            {
              keys.get(i * 2 + j).label = sr;
              keys.get(i * 2 + j).codes[0] = (-301 - (i * 2 + j));
              if ((LNG == 2) && (a == '9'))
                hikaKey = i * 2 + j;
            }
            else
            {
              keys.get(i * 2 + 4 + j).label = sr;
              keys.get(i * 2 + 4 + j).codes[0] = (-301 - (i * 2 + j));
              if ((LNG == 2) && (a == '9'))
                hikaKey = i * 2 + 4 + j;
            }
          }
        }
        // Runs after the loop so the "hika" label and code replace what the loop wrote on that
        // key.
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).label = "hika";
          keys.get(hikaKey).codes[0] = -551;
        }
        return;
      }
      int h;
      // Four rows of ten keys with columns 4 and 5 left out. Codes run -301 minus (i*8 + j), e.g.
      // i=1, j=5 gives key 17 code -314.
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 8; j++) {
          if (j < 4)
            h = j;
          else
            h = j + 2;
          keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
          keys.get(i * 10 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 2; j++) {
          for (h = 0; h < 4; h++) {
            char a = this.key[(i * 4 + h)][j];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

              if ((Hi != ' ') && (Hi != 0))
              {
                sr = sr + "`" + Character.toString(Hi);
              }
              else
              {
                sr = sr + "`";
              }

            }

            // Maps h 0..3 to columns 0, 2, 6 and 8, and j adds 0 or 1, so each row fills columns
            // 0-3 and 6-9. Example: i=1, h=2, j=1 reads key[6][1] onto key 17. The clearing pass
            // gave key 17 code -314, which is -301 minus the Hikey index 13. So in this grid a
            // key's code is always -301 minus its slot number.
            int col;
            if (h < 2)
              col = h * 2;
            else
              col = h * 2 + 2;

            // Slots 28 and 29 would land on keys 36 and 37, so they are moved instead. Slot 28
            // goes to key 37 with code -329 (-301 - 28). Slot 29 goes to key 45 with code -330
            // (-301 - 29). Key 36 keeps the blank label and the -329 code from the clearing pass.
            if (col + i * 10 + j == 36)
            {
              keys.get(37).codes[0] = -329;
              keys.get(37).label = sr;
            }
            else if (col + i * 10 + j == 37)
            {
              // Key 45 always gets code -330, but it shows the slot 29 label only when specMode is
              // 0 and pendMode is set.
              if ((specMode == 0) && (pendMode))
              {
                keys.get(45).codes[0] = -330;
                keys.get(45).label = sr;
              }
              else
              {
                keys.get(45).codes[0] = -330;
                keys.get(45).label = "";
              }

            }
            else
            {
              keys.get(col + i * 10 + j).label = sr;
            }
            if ((LNG == 2) && (a == '9')) {
              hikaKey = (col + i * 10 + j == 36) ? 37 : (col + i * 10 + j == 37) ? 45 : col + i * 10 + j;
            }
          }
        }
      }
      if ((LNG == 2) && (hikaKey > -1)) {
        keys.get(hikaKey).label = "hika";
        keys.get(hikaKey).codes[0] = -551;
      }
      return;
    }

    // VH picks a layout by side2. 0 and 5 give the same grid, 1 fills columns 1..8, and 4 and 6
    // are those grids one row of ten lower. 2 and 3 are flat runs of 32 keys, and 7 or more falls
    // through to the same layout as 1.
    if (VH)
    {
      int h;
      // Same grid as the desktop layout, without the key 36/37 redirection.
      if (side2 == 0) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = col + i * 10 + j;
              }
            }
          }
        }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).label = "hika";
          keys.get(hikaKey).codes[0] = -551;
        }
        return;
      }
      if (side2 == 1) {
        // Columns 1..8 of each row of ten. Code index h*2 + j matches the label slot, e.g. i=0,
        // h=1, j=1 gives key 4 code -304.
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            h = j + 1;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(h * 2 + i * 10 + j + 1).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = h * 2 + i * 10 + j + 1;
              }
            }
          }
        }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).label = "hika";
          keys.get(hikaKey).codes[0] = -551;
        }
        return;
      }
      // This branch also catches every negative side2, which then gets the flat layout on keys
      // 0..31.
      if (side2 < 4)
      {
        if (side2 == 2) {
          // Blanks every key from 8 to the end of the list, then codes keys 8..39 only, so the
          // keyboard needs at least 40 keys. Example: key[3][1] is slot 7, so its label goes on
          // key 15 with code -308.
          for (i = 8; i < keys.size(); i++) {
            keys.get(i).codes[0] = 0;
            keys.get(i).label = "";
          }
          for (i = 0; i < 32; i++) {
            keys.get(i + 8).codes[0] = (-301 - i);
          }
          for (i = 0; i < 16; i++)
            for (int j = 0; j < 2; j++) {
              char a = this.key[i][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[(i * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(i * 2 + 8 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = i * 2 + 8 + j;
              }
            }
          if ((LNG == 2) && (hikaKey > -1)) {
            keys.get(hikaKey).label = "hika";
            keys.get(hikaKey).codes[0] = -551;
          }
          return;
        }
        // Key index equals slot number here. Only keys 0..31 are cleared, and keys after 31 are
        // left as they were.
        for (i = 0; i < 32; i++) {
          keys.get(i).codes[0] = 0;
          keys.get(i).label = "";
        }
        for (i = 0; i < 32; i++) {
          keys.get(i).codes[0] = (-301 - i);
        }
        for (i = 0; i < 16; i++)
          for (h = 0; h < 2; h++) {
            char a = this.key[i][h];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[(i * 2 + h)];

              if ((Hi != ' ') && (Hi != 0))
              {
                sr = sr + "`" + Character.toString(Hi);
              }
              else
              {
                sr = sr + "`";
              }

            }

            keys.get(i * 2 + h).label = sr;
            if ((LNG == 2) && (a == '9')) {
              hikaKey = i * 2 + h;
            }
          }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).label = "hika";
          keys.get(hikaKey).codes[0] = -551;
        }
        return;
      }
      // Same grid as side2 0 shifted down by ten keys, covering keys 10..49.
      if (side2 == 4) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h + 10).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h + 10).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j + 10).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = col + i * 10 + j + 10;
              }
            }
          }
        }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).codes[0] = -551;
          keys.get(hikaKey).label = "hika";
        }
        return;
      }
      if (side2 == 5) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = col + i * 10 + j;
              }
            }
          }
        }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).codes[0] = -551;
          keys.get(hikaKey).label = "hika";
        }
        return;
      }
      if (side2 == 6) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            // Both arms give j + 1, so this is the side2 1 layout (columns 1..8) shifted down by
            // ten keys.
            if (j < 4)
              h = j + 1;
            else
              h = j + 1;
            keys.get(i * 10 + h + 10).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h + 10).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  sr = sr + "`" + Character.toString(Hi);
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(h * 2 + 1 + i * 10 + j + 10).label = sr;
              if ((LNG == 2) && (a == '9')) {
                hikaKey = h * 2 + 1 + i * 10 + j + 10;
              }
            }
          }
        }
        if ((LNG == 2) && (hikaKey > -1)) {
          keys.get(hikaKey).codes[0] = -551;
          keys.get(hikaKey).label = "hika";
        }
        return;
      }
      // Reached for any side2 of 7 or more, with the same keys and codes as side2 1.
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 8; j++) {
          if (j < 4)
            h = j + 1;
          else
            h = j + 1;
          keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
          keys.get(i * 10 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 2; j++) {
          for (h = 0; h < 4; h++) {
            char a = this.key[(i * 4 + h)][j];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

              if ((Hi != ' ') && (Hi != 0))
              {
                sr = sr + "`" + Character.toString(Hi);
              }
              else
              {
                sr = sr + "`";
              }

            }

            keys.get(h * 2 + 1 + i * 10 + j).label = sr;
            if ((LNG == 2) && (a == '9')) {
              hikaKey = h * 2 + 1 + i * 10 + j;
            }
          }
        }
      }
      if ((LNG == 2) && (hikaKey > -1)) {
        keys.get(hikaKey).codes[0] = -551;
        keys.get(hikaKey).label = "hika";
      }
      return;
    }if (side == 0)
    {
      // Non-VH layouts show 16 keys, each with two chars on one key. Codes are -101 minus n with n
      // = i*4 + j. Sides 0 to 3 use rows of six keys, and side 4 and others use rows of five.
      int h;
      int j;
      // Columns 0, 1, 4 and 5 of each six-key row. These keys are cleared first, then filled.
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          if (j < 2)
            h = j;
          else
            h = j + 2;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          if (j < 2)
            h = j;
          else
            h = j + 2;
          // The code is set before the label rules, so the "hika" branch below can replace it with
          // -551.
          keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
          if (LNG == 1)
          {
            // When the second char is '0' or one of these listed values, the label shows only the
            // first char.
            if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
            {
              sr = Character.toString(this.key[(i * 4 + j)][0]);
            }
            else
            {
              // A space first char keeps the leading space in the label. '@' gets a single space
              // and other pairs are joined with no gap. capMode is never applied under LNG 1.
              if (this.key[(i * 4 + j)][0] == ' ')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              else if (this.key[(i * 4 + j)][1] == '@')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              else {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
              }
            }
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
          {
            // The pair '9','9' becomes the "hika" key with code -551 instead of a two-char label.
            keys.get(i * 6 + h).codes[0] = -551;
            sr = "hika";
          }
          else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
          {
            // A second char of space, or the same char twice, shows one char, converted by ttlKata
            // in KataMode. capMode is not applied here.
            char a = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              a = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = Character.toString(a);
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
          {
            // Reached only for a space followed by '。'. The space is still passed to ttlKata in
            // KataMode.
            char c = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              c = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (this.key[(i * 4 + j)][1] == '@') {
            // '@' pairs use a one-space gap and are never uppercased, in any LNG other than 1.
            sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (capMode)
          {
            // capMode uppercases both chars. Only pairs not matched by the LNG 1 and LNG 2 rules
            // above reach this branch.
            sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
          }
          else
          {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          keys.get(i * 6 + h).label = sr;
        }
      }
    }
    else if (side == 1) {
      int h;
      int j;
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          // Columns 1..4 of each six-key row. The keys are cleared first.
          h = j + 1;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          h = j + 1;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
          keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
          if (LNG == 1)
          {
            if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
            {
              sr = Character.toString(this.key[(i * 4 + j)][0]);
            }
            else
            {
              if (this.key[(i * 4 + j)][0] == ' ')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              else if (this.key[(i * 4 + j)][1] == '@')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              else {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
              }
            }
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
          {
            keys.get(i * 6 + h).codes[0] = -551;
            sr = "hika";
          }
          else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
          {
            char a = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              a = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = Character.toString(a);
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
          {
            char c = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              c = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (this.key[(i * 4 + j)][1] == '@') {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (capMode)
          {
            sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
          }
          else
          {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          keys.get(i * 6 + h).label = sr;
        }
      }
    } else {
      int j;
      if (side == 2) {
        int h;
        // pst 0 uses columns 0, 1, 4 and 5 shifted by 8, e.g. i=1, j=2 gives key 18. Side 2 has no
        // clearing pass, so keys it does not write keep whatever they held before.
        if (pst == 0)
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              if (j < 2)
                h = j;
              else
                h = j + 2;
              keys.get(i * 6 + h + 8).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 6 + h + 8).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 6 + h + 8).label = sr;
            }
          }
        else
          for (i = 0; i < 4; i++)
            for (h = 0; h < 4; h++) {
              // Any nonzero pst uses keys h + 9 + i*6, from 9 up to 30 (row 3, column 3).
              keys.get(h + 9 + i * 6).codes[0] = (-101 - (i * 4 + h));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + h)][1] == '0') || (this.key[(i * 4 + h)][1] == 12594) || (this.key[(i * 4 + h)][1] == 12600) || (this.key[(i * 4 + h)][1] == 12611) || (this.key[(i * 4 + h)][1] == 12614) || (this.key[(i * 4 + h)][1] == 12617) || (this.key[(i * 4 + h)][1] == 12625) || (this.key[(i * 4 + h)][1] == 12629) || (this.key[(i * 4 + h)][1] == 12635) || (this.key[(i * 4 + h)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + h)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + h)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
                  else if (this.key[(i * 4 + h)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + Character.toString(this.key[(i * 4 + h)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == '9') && (this.key[(i * 4 + h)][1] == '9'))
              {
                keys.get(h + 9 + i * 6).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + h)][1] == ' ') || (this.key[(i * 4 + h)][0] == this.key[(i * 4 + h)][1])))
              {
                char a = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == ' ') && (this.key[(i * 4 + h)][1] == '。'))
              {
                char c = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (this.key[(i * 4 + h)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              keys.get(h + 9 + i * 6).label = sr;
            }
      }
      else if (side == 3) {
        int h;
        // pst 0 writes the same keys as side 0 but skips the clearing pass.
        if (pst == 0)
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              if (j < 2)
                h = j;
              else
                h = j + 2;
              keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 6 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 6 + h).label = sr;
            }
          }
        else {
          // Any nonzero pst writes columns 1..4 of each six-key row and clears them first.
          for (i = 0; i < 4; i++) {
            for (h = 0; h < 4; h++) {
              keys.get(h + 1 + i * 6).codes[0] = 0;
              keys.get(h + 1 + i * 6).label = "";
            }
          }
          for (i = 0; i < 4; i++)
            for (h = 0; h < 4; h++) {
              keys.get(h + 1 + i * 6).codes[0] = 0;
              keys.get(h + 1 + i * 6).label = "";
              keys.get(h + 1 + i * 6).codes[0] = (-101 - (i * 4 + h));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + h)][1] == '0') || (this.key[(i * 4 + h)][1] == 12594) || (this.key[(i * 4 + h)][1] == 12600) || (this.key[(i * 4 + h)][1] == 12611) || (this.key[(i * 4 + h)][1] == 12614) || (this.key[(i * 4 + h)][1] == 12617) || (this.key[(i * 4 + h)][1] == 12625) || (this.key[(i * 4 + h)][1] == 12629) || (this.key[(i * 4 + h)][1] == 12635) || (this.key[(i * 4 + h)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + h)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + h)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
                  else if (this.key[(i * 4 + h)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + Character.toString(this.key[(i * 4 + h)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == '9') && (this.key[(i * 4 + h)][1] == '9'))
              {
                keys.get(h + 1 + i * 6).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + h)][1] == ' ') || (this.key[(i * 4 + h)][0] == this.key[(i * 4 + h)][1])))
              {
                char a = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == ' ') && (this.key[(i * 4 + h)][1] == '。'))
              {
                char c = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (this.key[(i * 4 + h)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              keys.get(h + 1 + i * 6).label = sr;
            }
        }
      }
      else {
        // Rows of five keys using columns 1..4, e.g. i=2, j=3 gives key 14.
        if (side == 4) {
          int h;
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              h = j + 1;
              keys.get(i * 5 + h).codes[0] = 0;
              keys.get(i * 5 + h).label = "";
            }
          }
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              h = j + 1;
              keys.get(i * 5 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  // In the five-key layouts a space first char is followed by three spaces, where
                  // the six-key layouts use two.
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "   " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 5 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 5 + h).label = sr;
            }
          }
        } else {
          // Every side of 5 or more, or below 0, uses columns 0..3 of five-key rows.
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              int h = j;
              keys.get(i * 5 + h).codes[0] = 0;
              keys.get(i * 5 + h).label = "";
            }
          }
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              int h = j;
              keys.get(i * 5 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "   " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 5 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 5 + h).label = sr;
            }
          }
        }
      }
    }
  }

	/*
	 *  Updates the mode keys of the current layout: the transliteration indicator,
	 *  the pending character (padded for Arabic combining marks) and the caps/Hanja key.
	 */
	private void TransLtrShow()
	{
		String str;
		char ch;

		// All key indices below are positions in the key list of the loaded layout. Reordering
		// keys in a layout file moves these labels onto the wrong keys.
		if (dsktp)
		{
			if (!tp)
			{
				if (sndMode) oneKeyboard.getKeys().get(41).label = "a  b";
				else oneKeyboard.getKeys().get(41).label = "a";
				if (pcMode)
				{
					// pk must be a valid index into pendc, or the get throws. The label follows
					// capMode, so it previews the case that will be typed.
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					// Covers U+064B through U+0670, both bounds excluded by the strict
					// comparisons.
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(42).label = str;
				}
				else oneKeyboard.getKeys().get(42).label = "";
			}
			else
			{
				if (sndMode) oneKeyboard.getKeys().get(31).label = "a  b";
				else oneKeyboard.getKeys().get(31).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(32).label = str;
				}
				else oneKeyboard.getKeys().get(32).label = "";
			}
		}
		else if (VH)
		{
			if (side2 == 0)
			{
				if (sndMode) oneKeyboard.getKeys().get(14).label = "a  b";
				else oneKeyboard.getKeys().get(14).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(24).label = str;
				}
				else oneKeyboard.getKeys().get(24).label = "";
				// The caps key doubles as the Hanja toggle and shows whichever mode is active.
				if (HanjaMode) oneKeyboard.getKeys().get(25).label = "한자"; else
					oneKeyboard.getKeys().get(25).label = "caps";
			}
			else if (side2 == 1)
			{
				if (sndMode) oneKeyboard.getKeys().get(10).label = "a  b";
				else oneKeyboard.getKeys().get(10).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(20).label = str;
				}
				else oneKeyboard.getKeys().get(20).label = "";
				if (HanjaMode) oneKeyboard.getKeys().get(29).label = "한자"; else
					oneKeyboard.getKeys().get(29).label = "caps";
			}
			else if (side2 < 4)
			{
				if (side2 == 2)
				{
					if (sndMode) oneKeyboard.getKeys().get(1).label = "a  b";
					else oneKeyboard.getKeys().get(1).label = "a";
					if (pcMode)
					{
						if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
						str = Character.toString(ch);
						if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
						oneKeyboard.getKeys().get(2).label = str;
					}
					else oneKeyboard.getKeys().get(2).label = "";
					if (HanjaMode) oneKeyboard.getKeys().get(5).label = "한자"; else
						oneKeyboard.getKeys().get(5).label = "caps";
				}
				else
				{
					if (sndMode) oneKeyboard.getKeys().get(33).label = "a  b";
					else oneKeyboard.getKeys().get(33).label = "a";
					if (pcMode)
					{
						if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
						str = Character.toString(ch);
						if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
						oneKeyboard.getKeys().get(34).label = str;
					}
					else oneKeyboard.getKeys().get(34).label = "";
					if (HanjaMode) oneKeyboard.getKeys().get(37).label = "한자"; else
						oneKeyboard.getKeys().get(37).label = "caps";
				}
			}
			else if (side2 == 4)
			{
				if (sndMode) oneKeyboard.getKeys().get(1).label = "a  b";
				else oneKeyboard.getKeys().get(1).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(2).label = str;
				}
				else oneKeyboard.getKeys().get(2).label = "";
				if (HanjaMode) oneKeyboard.getKeys().get(7).label = "한자"; else
					oneKeyboard.getKeys().get(7).label = "caps";
			}
			else if (side2 == 5)
			{
				if (sndMode) oneKeyboard.getKeys().get(41).label = "a  b";
				else oneKeyboard.getKeys().get(41).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(42).label = str;
				}
				else oneKeyboard.getKeys().get(42).label = "";
				if (HanjaMode) oneKeyboard.getKeys().get(47).label = "한자"; else
					oneKeyboard.getKeys().get(47).label = "caps";
			}
			else if (side2 == 6)
			{
				if (sndMode) oneKeyboard.getKeys().get(2).label = "a  b";
				else oneKeyboard.getKeys().get(2).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(3).label = str;
				}
				else oneKeyboard.getKeys().get(3).label = "";
				if (HanjaMode) oneKeyboard.getKeys().get(6).label = "한자"; else
					oneKeyboard.getKeys().get(6).label = "caps";
			}
			else
			{
				if (sndMode) oneKeyboard.getKeys().get(42).label = "a  b";
				else oneKeyboard.getKeys().get(42).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					oneKeyboard.getKeys().get(43).label = str;
				}
				else oneKeyboard.getKeys().get(43).label = "";
				if (HanjaMode) oneKeyboard.getKeys().get(46).label = "한자"; else
					oneKeyboard.getKeys().get(46).label = "caps";
			}
		}
		else if (side == 0)
		{
			if (sndMode) oneKeyboard.getKeys().get(8).label = "a  b";
			else oneKeyboard.getKeys().get(8).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				oneKeyboard.getKeys().get(14).label = str;
			}
			else oneKeyboard.getKeys().get(14).label = "";
			if (HanjaMode) oneKeyboard.getKeys().get(15).label = "한자"; else
				oneKeyboard.getKeys().get(15).label = "caps";
		}
		else if (side == 1)
		{
			if (sndMode) oneKeyboard.getKeys().get(6).label = "a  b";
			else oneKeyboard.getKeys().get(6).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				oneKeyboard.getKeys().get(12).label = str;
			}
			else oneKeyboard.getKeys().get(12).label = "";
			if (HanjaMode) oneKeyboard.getKeys().get(17).label = "한자"; else
				oneKeyboard.getKeys().get(17).label = "caps";
		}
		else if (side == 2)
		{
			if (sndMode) oneKeyboard.getKeys().get(1).label = "a  b";
			else oneKeyboard.getKeys().get(1).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				oneKeyboard.getKeys().get(2).label = str;
			}
			else oneKeyboard.getKeys().get(2).label = "";
			if (HanjaMode) oneKeyboard.getKeys().get(5).label = "한자"; else
				oneKeyboard.getKeys().get(5).label = "caps";
		}
		else if (side == 3)
		{
			if (sndMode) oneKeyboard.getKeys().get(25).label = "a  b";
			else oneKeyboard.getKeys().get(25).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch < '\u0671') & (ch > '\u064a')) str = " " + str + " ";
				oneKeyboard.getKeys().get(26).label = str;
			}
			else oneKeyboard.getKeys().get(26).label = "";
			if (HanjaMode) oneKeyboard.getKeys().get(29).label = "한자"; else
				oneKeyboard.getKeys().get(29).label = "caps";
		}
		else if (side == 4)
		{
			// Layouts 4 and above have no pending-character key, so only the indicator and the
			// caps key are updated.
			if (sndMode) oneKeyboard.getKeys().get(5).label = "a  b";
			else oneKeyboard.getKeys().get(5).label = "a";
			if (HanjaMode) oneKeyboard.getKeys().get(10).label = "한자"; else
				oneKeyboard.getKeys().get(10).label = "caps";
		}
		else
		{
			if (sndMode) oneKeyboard.getKeys().get(9).label = "a  b";
			else oneKeyboard.getKeys().get(9).label = "a";
			if (HanjaMode) oneKeyboard.getKeys().get(14).label = "한자"; else
				oneKeyboard.getKeys().get(14).label = "caps";
		}
		// Labels were changed in place on oneKeyboard. Setting it again is what makes the view
		// redraw them.
		mInputView.setKeyboard(oneKeyboard);
	}

	/**
	 * Remaps the digit keys to the configured digit set, only on layouts that have a digit block;
	 * every other layout returns without any change. Digit nkey[i] gets key code -121-i, so digits
	 * 0 to 7 send -121 to -128, nkey[8] sends -129 and nkey[9] sends -130.
	 */
	private void ListCnum(boolean showingKeyboard)
	{
		if ((dsktp && (!tp)) ||
				(!dsktp && VH && (side2 > 3))||
				(!VH && ((side == 2)||(side == 3)))) 
		{
			int i, x, X, y;
			String str="1234567890";

			if (arctr)
			{
				// An empty "cnum" preference falls back to the digit set for LNG 4 or 5, and
				// otherwise to ASCII digits.
				str = Prefs.getString("cnum","");
				if (str.equals(""))
					if (LNG==4) str="१२३४५६७८९०";
					else if (LNG==5) str="١٢٣٤٥٦٧٨٩٠"; else
						str="1234567890";
			}
			else
				str = "1234567890";
			// Clears all ten slots to spaces first, so a digit string shorter than ten leaves the
			// remaining keys blank instead of showing digits from an earlier call.
			for(i=0;i<10;i++)
				nkey[i]=(char) 32;
			char[] c = str.toCharArray();
			for(i=0;i<c.length;i++)
				nkey[i]=c[i];
			List<Keyboard.Key> keys = oneKeyboard.getKeys();
			if ((dsktp && (!tp)) || (VH && (side2 < 6)))
			{
				for (x=0;x<2;x++)
					for (y=0;y<4;y++)
					{
						// Grid with ten keys per row: columns 4 and 5 of rows 0 to 3. For x=1, y=2
						// this is key 25 with nkey[6] and code -127.
						keys.get(4+y*10+x).codes[0]=-121-y-x*4;
						keys.get(4+y*10+x).label=Character.toString(nkey[y+x*4]);
					}
				keys.get(44).codes[0]=-130;
				keys.get(44).label=Character.toString(nkey[9]);
				// Only the desktop layout puts the ninth digit on key 36; the other layouts in
				// this branch use key 45.
				if (dsktp && (!tp))
				{
					keys.get(36).codes[0]=-129;
					keys.get(36).label=Character.toString(nkey[8]);
				}
				else
				{
					keys.get(45).codes[0]=-129;
					keys.get(45).label=Character.toString(nkey[8]);
				}
			}
			else if (!VH && (side==2))
			{
				if (pst == 0)
				{
					for (x=0;x<2;x++)
						for (y=0;y<4;y++)
						{
							// Rows here are six keys wide. With pst 0 the digit columns start at
							// keys 10 and 11, so keys 10, 16, 22, 28 and 11, 17, 23, 29.
							X = 8+x+2;
							keys.get(X+y*6).codes[0]=-121-y-x*4;
							keys.get(X+y*6).label=Character.toString(nkey[y+x*4]);
						}
				}
				else
				{
					for (x=0;x<2;x++)
					{
						// Otherwise the two digit columns start at keys 8 and 13, so keys 8 to 26
						// and 13 to 31 in steps of six.
						if (x==0) X=8;
						else X=8+5;
						for (y=0;y<4;y++)
						{
							keys.get(X+y*6).codes[0]=-121-y-x*4;
							keys.get(X+y*6).label=Character.toString(nkey[y+x*4]);
						}
					}
				}
			}
			else if (VH || (side != 3))
			{
				// Outer columns of a ten-wide grid: keys 0, 10, 20, 30 take digits 0 to 3 and keys
				// 9, 19, 29, 39 take digits 4 to 7. Keys 40 and 49 take the last two digits.
				for (x=0;x<4;x++)
				{
					keys.get(x*10+0).codes[0]=-121-x;
					keys.get(x*10+0).label=Character.toString(nkey[x]);
					keys.get(x*10+9).codes[0]=-121-x-4;
					keys.get(x*10+9).label=Character.toString(nkey[x+4]);
				}
				keys.get(40).codes[0]=-130;
				keys.get(40).label=Character.toString(nkey[9]);
				keys.get(49).codes[0]=-129;
				keys.get(49).label=Character.toString(nkey[8]);
			}
			else if (pst == 0)
			{
				for (x=0;x<2;x++)
					for (y=0;y<4;y++)
					{
						// Same six-wide grid without the offset of 8: columns 2 and 3 with pst 0,
						// columns 0 and 5 otherwise.
						X = x+2;
						keys.get(X+y*6).codes[0]=-121-y-x*4;
						keys.get(X+y*6).label=Character.toString(nkey[y+x*4]);
					}
			}
			else
			{
				for (x=0;x<2;x++)
				{
					if (x==0) X=0;
					else X=5;
					for (y=0;y<4;y++)
					{
						keys.get(X+y*6).codes[0]=-121-y-x*4;
						keys.get(X+y*6).label=Character.toString(nkey[y+x*4]);
					}
				}
			}
			// Setting the keyboard again forces a redraw of the changed labels. This is skipped
			// while the keyboard is not shown.
			if (showingKeyboard) mInputView.setKeyboard(oneKeyboard);
		}
		else return;
	}

    /**
     * Fills key from a character set, writes labels and codes onto fixed indexes of oneKeyboard's
     * key list, then redisplays. x == 1 takes the arnum / ltrNum* sets; any other value takes the
     * arsym / ltrSym* sets. Prefs, key, oneKeyboard and mInputView must already be set, and the
     * key list must be long enough for the chosen branch, or get() throws. The static mode fields
     * it reads choose both the character set and which key indexes are written, so they must
     * match the layout loaded into oneKeyboard.
     */
    private void TransNumSym(int x) {
        String NumSym;
        String dctSet = (x == 1) ? dctNum : dctSym;
        if (!dctLtr && !ltrDct.equals("") && !dctSet.equals("")) {
            // the numbers or symbols that the dictionary sent with its letters
            NumSym = dctSet;
        } else if (x == 1) {
            if (dsktp && tp) {
                String ltrNum3 = Prefs.getString("ltrNum3", "");
                // A stored ltrNum3 string replaces the built-in set only when arnum is set and the
                // string is non-empty. The "" default falls through to the fixed strings.
                if (arnum && !ltrNum3.equals("")) {
                    NumSym = ltrNum3;
                } else if (arnum && LNG == 4) {
                    NumSym = "\u0967\u0968\u0969\u096A\u096B\u096C\u096D\u096E\u096F\u0966(){}@%.*+-[]<>?!,#/=  ";
                } else if (arnum && LNG == 5) {
                    NumSym = "\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660(){}@%.*+-[]<>?!,#/=  ";
                } else if (arnum) {
                    NumSym = "1234567890(){}@%.*+-[]<>?!,#/=  ";
                } else {
                    NumSym = "1234567890(){}@%.*+-[]<>?!,#/=  ";
                }
            } else if (VH) {
                String ltrNum2 = Prefs.getString("ltrNum2", "");
                if (arnum && !ltrNum2.equals("")) {
                    NumSym = ltrNum2;
                } else if (arnum && (dsktp && !tp || VH && side2 > 3)) {
                    NumSym = "(){}[]<>;:'\"+-/=@$^&!%,.~_|\\#*?";
                } else if (arnum && LNG == 4) {
                    NumSym = "\u0967\u096B\u096F+!;:@\u0968\u096C\u0966-%'\"?\u0969\u096D#/,()&\u096A\u096E*=.{}";
                } else if (arnum && LNG == 5) {
                    NumSym = "\u0661\u0665\u0669+!;:@\u0662\u0666\u0660-%'\"?\u0663\u0667#/,()&\u0664\u0668*=.{}";
                } else if (arnum) {
                    // Pairs are laid out row by row. In the grid layouts, row 0 of this string
                    // shows "159+" on columns 0-3 and "!;:@" on columns 6-9.
                    NumSym = "159+!;:@260-%'\"?37#/,()&48*=.{}";
                } else if (dsktp && !tp || VH && side2 > 3) {
                    NumSym = "(){}[]<>;:'\"+-/=@$^&!%,.~_|\\#*?";
                } else {
                    NumSym = "159+!;:@260-%'\"?37#/,()&48*=.{}";
                }
            } else {
                String ltrNum = Prefs.getString("ltrNum", "");
                if (arnum && !ltrNum.equals("")) {
                    NumSym = ltrNum;
                } else if (arnum && (side == 2 || side == 3)) {
                    NumSym = "(){}[]<>;:'\"+-/=@$^&!%,.~_?\\#*";
                } else if (arnum && !(side == 2 || side == 3)) {
                    if (LNG == 4) {
                        NumSym = "\u0967 \u096B \u096F +/\u0968 \u096C \u0966 -%\u0969 \u096D #,=!\u096A \u096E *.  ";
                    } else if (LNG == 5) {
                        NumSym = "\u0661 \u0665 \u0669 +/\u0662 \u0666 \u0660 -%\u0663 \u0667 #,=!\u0664 \u0668 *.  ";
                    } else {
                        NumSym = "1 5 9 +/2 6 0 -%3 7 #,=!4 8 *.  ";
                    }
                } else if (side == 2 || side == 3) {
                    NumSym = "(){}[]<>;:'\"+-/=@$^&!%,.~_?\\#*";
                } else {
                    NumSym = "1 5 9 +/2 6 0 -%3 7 #,=!4 8 *.  ";
                }
            }
        } else {
            if (dsktp && tp) {
                String ltrSym3 = Prefs.getString("ltrSym3", "");
                if (arsym && !ltrSym3.equals("")) {
                    NumSym = ltrSym3;
                } else {
                    NumSym = "(){}[]<>@$^&;:'\"`~_|?\\×α☺☆♡♪  ";
                }
            } else if (VH) {
                String ltrSym2 = Prefs.getString("ltrSym2", "");
                if (arsym && !ltrSym2.equals("")) {
                    NumSym = ltrSym2;
                } else if (dsktp && !tp || VH && side2 > 3) {
                    NumSym = "αβγδ☺☆♡♪←↑→↓⇐⇒⇽⇾∑√∞≒≠∴≦≧₣₤₩₫€×`";
                } else {
                    NumSym = "(){}[]<>@$^&;:'\"`~_|?\\×α☺☆♡♪  ";
                }
            } else {
                String ltrSym = Prefs.getString("ltrSym", "");
                if (arsym && !ltrSym.equals("")) {
                    NumSym = ltrSym;
                } else if (dsktp && !tp || VH && side2 > 3) {
                    NumSym = "αβγδ☺☆♡♪←↑→↓⇐⇒⇽⇾∑√∞≒≠∴≦≧₣₤₩|×`";
                } else {
                    NumSym = "(){}[]<>@$^&;:'\"`~_|?\\×α☺☆♡♪  ";
                }
            }
        }
        // The string is read as up to 16 pairs, so it holds at most 32 characters. The built-in
        // digit strings are 32, ending in two spaces, except the VH ones, which are 31.
        char[] symbol = NumSym.toCharArray();
        // The clear is needed because key is reused between calls. Without it, a string shorter
        // than 32 characters would leave characters from the previous set in the trailing rows. An
        // empty preference string leaves every slot at char 0.
        for (int j = 0; j < 16; j++) for (int i = 0; i < 2; i++) key[j][i] = 0;
        // Characters are taken in pairs: symbol[2j] goes to key[j][0] and symbol[2j+1] to
        // key[j][1]. With an odd length such as 31, rows 0 to 15 get a first character but the
        // second loop stops at j = 14, so key[15][1] stays 0 from the clear above.
        for (int j = 0; j * 2 < symbol.length; j++) key[j][0] = symbol[j * 2];
        for (int j = 0; j < symbol.length / 2; j++) key[j][1] = symbol[j * 2 + 1];

        // Labels and codes are changed on the Key objects that oneKeyboard already holds; no new
        // keyboard is built.
        List<Keyboard.Key> keyList = oneKeyboard.getKeys();
        int first = 0;
        if (dsktp == true) {
            if (tp == true) {
                for (int j = 0; j < 30; j++)
                    keyList.get(j).label = "";
                keyList.get(34).label = "";
                keyList.get(35).label = "";
                for (int j = 0; j < 16; j++) {
                    for (int i = 0; i < 2; i++) {
                        if (j < 15) {
                            keyList.get(j * 2 + i).label = Character.toString(key[j][i]);
                            // Rows 0-14 map straight onto keys 0-29, with code offset equal to the
                            // character index. Row 15 is shifted four keys, to 34 and 35, but
                            // keeps offsets 30 and 31.
                            keyList.get(j * 2 + i).codes[0] = -301 - (j * 2 + i);
                        } else {
                            keyList.get(j * 2 + 4 + i).label = Character.toString(key[j][i]);
                            keyList.get(j * 2 + 4 + i).codes[0] = -301 - (j * 2 + i);
                        }
                    }
                }
                // This has to come after the loop, because the last pair row (j = 15) also writes
                // keys 34 and 35, and the later write wins.
                keyList.get(34).codes[0] = -542;//下キーを有効にする
                keyList.get(34).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(32).label = "";
            } else {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        // Columns 4 and 5 of each 10-key row are skipped, so the eight character
                        // keys per row are columns 0-3 and 6-9.
                        first = (i < 4) ? i : i + 2;
                        // In this 10-wide grid the code offset equals the character's index in
                        // NumSym. Row 1, column 6 gives i = 4 and code -301 - 12 = -313, and the
                        // label loop below puts symbol[12] on that same key.
                        keyList.get(first + j * 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        // first takes the values 0, 1, 3 and 4, so first * 2 + k reaches columns
                        // 0-3 and 6-9, the same keys coded above, two characters per pair.
                        first = (i < 2) ? i : i + 1;
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            // Slots 36 (row 3, column 6) and 37 are not labelled in place. Their
                            // characters go to keys 37 and 45 instead, and the codes set there,
                            // -329 and -330, are offsets 28 and 29, the same offsets those slots
                            // carry.
                            if (first * 2 + j * 10 + k == 25 + 11) {
                                keyList.get(37).codes[0] = -329;
                                keyList.get(37).label = str;
                            } else if (first * 2 + j * 10 + k == 26 + 11) {
                                keyList.get(45).codes[0] = -330;
                                keyList.get(45).label = str;
                            } else
                                keyList.get(first * 2 + j * 10 + k).label = str;
                        }
                    }
                }
                if (pcMode == true)
                    oneKeyboard.getKeys().get(42).label = "";
                keyList.get(45).codes[0] = -330;
                // the down key to the other page, on key 39 as in the VH side2 5 grid
                keyList.get(39).codes[0] = -542;
                keyList.get(39).label = Character.toString((char) 0x21e9);
            }
        } else if (VH) {
            if (side2 == 0) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        first = (i < 4) ? i : i + 2;
                        keyList.get(first + j * 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i : i + 1;
                        String str = Character.toString(key[j * 4 + i][0]);
                        keyList.get(first * 2 + j * 10).label = str;
                        for (int k = 0; k < 2; k++) {
                            str = Character.toString(key[j * 4 + i][k]);
                            keyList.get(first * 2 + j * 10 + k).label = str;
                        }
                    }
                }
                keyList.get(39).codes[0] = -542;//下キーを有効に
                keyList.get(39).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(24).label = "";
            } else if (side2 == 1) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        // The eight character keys of each row are columns 1-8 with no gap,
                        // matching the labels at i * 2 + 1 + k below.
                        keyList.get(1 + i + j * 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(1 + i + j * 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            keyList.get(i * 2 + j * 10 + 1 + k).label = str;
                        }
                    }
                }
                keyList.get(38).codes[0] = -542;//下キーを有効に
                keyList.get(38).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(10).label = "";
            } else if (side2 < 4) {
                if (side2 == 2) {
                    // Everything from key 8 onward is zeroed first, so any key past 39 ends with
                    // code 0 and no label.
                    for (int i = 8; i < keyList.size(); i++) {
                        keyList.get(i).codes[0] = 0;
                        keyList.get(i).label = "";
                    }
                    // Codes advance one key per step from key 8, while labels advance two keys per
                    // pair. So this loop codes keys 8-23 and labels keys 8-39, and the loop below
                    // finishes the codes for keys 24-39. Key 8 + n ends with code -301 - n and
                    // label symbol[n].
                    for (int i = 0; i < 16; i++) {
                        keyList.get(8 + i).codes[0] = -301 - i;
                        String str = Character.toString(key[i][0]);
                        keyList.get(8 + i * 2).label = str;
                        str = Character.toString(key[i][1]);
                        keyList.get(8 + i * 2 + 1).label = str;
                    }
                    for (int i = 16; i < 32; i++)
                        keyList.get(8 + i).codes[0] = -301 - i;
                    keyList.get(39).codes[0] = -542;//下キーを有効に
                    keyList.get(39).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(2).label = "";

                } else {
                    // Keys 0-31 are zeroed, then coded -301 to -332 in order, with key n labelled
                    // symbol[n]. Key 31 is then turned into the down key.
                    for (int i = 0; i < 32; i++) {
                        keyList.get(i).codes[0] = 0;
                        keyList.get(i).label = "";
                    }
                    for (int i = 0; i < 16; i++) {
                        keyList.get(i).codes[0] = -301 - i;
                        String str = Character.toString(key[i][0]);
                        keyList.get(i * 2).label = str;
                        str = Character.toString(key[i][1]);
                        keyList.get(i * 2 + 1).label = str;
                    }
                    for (int i = 16; i < 32; i++)
                        keyList.get(i).codes[0] = -301 - i;
                    keyList.get(31).codes[0] = -542;//下キーを有効に
                    keyList.get(31).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(34).label = "";
                }
            } else if (side2 == 4) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        first = (i < 4) ? i : i + 2;
                        // This is the side2 == 0 grid moved down one 10-key row, so it uses keys
                        // 10-49 and the down key sits at 49.
                        keyList.get(first + j * 10 + 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10 + 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i : i + 1;
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            keyList.get(first * 2 + j * 10 + k + 10).label = str;
                        }
                    }
                }
                keyList.get(49).codes[0] = -542;//下キーを有効に
                keyList.get(49).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(2).label = "";
            } else if (side2 == 5) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        first = (i < 4) ? i : i + 2;
                        keyList.get(first + j * 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i : i + 1;
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            keyList.get(first * 2 + j * 10 + k).label = str;
                        }
                    }
                }
                if (pcMode == true)
                    oneKeyboard.getKeys().get(42).label = "";
                keyList.get(39).codes[0] = -542;//下キーを有効に
                keyList.get(39).label = Character.toString((char) 0x21e9);
            } else if (side2 == 6) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        // Both arms give i + 1, so the eight keys per row are columns 1-8 with no
                        // gap, and the labels below use 1 + i * 2 + k to match.
                        first = (i < 4) ? i + 1 : i + 1;
                        keyList.get(first + j * 10 + 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10 + 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            keyList.get((1 + i * 2) + j * 10 + k + 10).label = str;
                        }
                    }
                }
                keyList.get(48).codes[0] = -542;//下キーを有効に
                keyList.get(48).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(3).label = "";

            } else {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 8; i++) {
                        first = (i < 4) ? i + 1 : i + 1;
                        keyList.get(first + j * 10).codes[0] = (-301 - (j * 8 + i));//コード
                        keyList.get(first + j * 10).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        for (int k = 0; k < 2; k++) {
                            String str = Character.toString(key[j * 4 + i][k]);
                            keyList.get((1 + i * 2) + j * 10 + k).label = str;
                        }
                    }
                }
                if (pcMode == true)
                    oneKeyboard.getKeys().get(43).label = "";
                keyList.get(38).codes[0] = -542;//下キーを有効に
                keyList.get(38).label = Character.toString((char) 0x21e9);
            }
        } else {
            if (side == 0) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        // first skips positions 2 and 3 of each 6-key row, leaving 0, 1, 4 and 5
                        // for the four pair keys.
                        first = (i < 2) ? i : i + 2;
                        keyList.get(first + j * 6).codes[0] = (0);//コード
                        keyList.get(first + j * 6).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i : i + 2;
                        // Here each key carries a whole pair and code -101 - n for pair n = j * 4
                        // + i. Row 2, column 3 gives n = 11 and code -112, and the key shows
                        // symbol[22] and symbol[23].
                        keyList.get(first + j * 6).codes[0] = -101 - (j * 4 + i);
                        String str;
                        // A pair whose second character is a space shows only the first, so the "1
                        // 5 9 +/..." strings give single-digit keys. A pair starting with a
                        // character in U+2600-U+26FF is joined directly, e.g. "☺☆". Any other pair
                        // is joined with two spaces, e.g. "(  )".
                        if (key[j * 4 + i][1] == ' ')
                            str = Character.toString(key[j * 4 + i][0]);
                        else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                            str = Character.toString(key[j * 4 + i][0]) + "  "
                                    + Character.toString(key[j * 4 + i][1]);
                        else
                            str = Character.toString(key[j * 4 + i][0])
                                    + Character.toString(key[j * 4 + i][1]);
                        keyList.get(first + j * 6).label = str;
                    }
                }
                keyList.get(23).codes[0] = -542;//下キーを有効に
                keyList.get(23).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(14).label = "";
            } else if (side == 1) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i + 1 : i + 1;
                        keyList.get(first + j * 6).codes[0] = (0);//コード
                        keyList.get(first + j * 6).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++) {
                    for (int i = 0; i < 4; i++) {
                        first = (i < 2) ? i + 1 : i + 1;
                        keyList.get(first + j * 6).codes[0] = -101 - (j * 4 + i);
                        String str;
                        if (key[j * 4 + i][1] == ' ')
                            str = Character.toString(key[j * 4 + i][0]);
                        else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                            str = Character.toString(key[j * 4 + i][0]) + "  "
                                    + Character.toString(key[j * 4 + i][1]);
                        else
                            str = Character.toString(key[j * 4 + i][0])
                                    + Character.toString(key[j * 4 + i][1]);
                        keyList.get(first + j * 6).label = str;
                    }
                }
                keyList.get(22).codes[0] = -542;//下キーを有効に
                keyList.get(22).label = Character.toString((char) 0x21e9);
                if (pcMode == true)
                    oneKeyboard.getKeys().get(12).label = "";
            } else if (side == 2) {
                // pst shifts the four pair keys of each row. With 0 they use positions 0, 1, 4 and
                // 5 of the row; with any other value, positions 1-4.
                if (pst == 0) {
                    for (int j = 0; j < 4; j++) {
                        for (int i = 0; i < 4; i++) {
                            first = (i < 2) ? i : i + 2;
                            keyList.get(first + 8 + j * 6).codes[0] = (-101 - (j * 4 + i));
                            String str;
                            if (key[j * 4 + i][1] == ' ')
                                str = Character.toString(key[j * 4 + i][0]);
                            else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                                str = Character.toString(key[j * 4 + i][0]) + "  "
                                        + Character.toString(key[j * 4 + i][1]);
                            else
                                str = Character.toString(key[j * 4 + i][0])
                                        + Character.toString(key[j * 4 + i][1]);
                            keyList.get(first + 8 + j * 6).label = str;
                        }
                    }
                    keyList.get(31).codes[0] = -542;//下キーを有効に
                    keyList.get(31).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(2).label = "";
                } else {
                    for (int j = 0; j < 4; j++) {
                        for (int i = 0; i < 4; i++) {
                            first = i;
                            keyList.get(first + 1 + 8 + j * 6).codes[0] = (-101 - (j * 4 + i));
                            String str;
                            if (key[j * 4 + i][1] == ' ')
                                str = Character.toString(key[j * 4 + i][0]);
                            else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                                str = Character.toString(key[j * 4 + i][0]) + "  "
                                        + Character.toString(key[j * 4 + i][1]);
                            else
                                str = Character.toString(key[j * 4 + i][0])
                                        + Character.toString(key[j * 4 + i][1]);
                            keyList.get(first + 1 + 8 + j * 6).label = str;
                        }
                    }
                    keyList.get(30).codes[0] = -542;//下キーを有効に
                    keyList.get(30).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(2).label = "";
                }
            } else if (side == 3) {
                if (pst == 0) {
                    for (int j = 0; j < 4; j++) {
                        for (int i = 0; i < 4; i++) {
                            first = (i < 2) ? i : i + 2;
                            keyList.get(first + j * 6).codes[0] = (-101 - (j * 4 + i));
                            String str;
                            if (key[j * 4 + i][1] == ' ')
                                str = Character.toString(key[j * 4 + i][0]);
                            else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                                str = Character.toString(key[j * 4 + i][0]) + "  "
                                        + Character.toString(key[j * 4 + i][1]);
                            else
                                str = Character.toString(key[j * 4 + i][0])
                                        + Character.toString(key[j * 4 + i][1]);
                            keyList.get(first + j * 6).label = str;
                        }
                    }
                    keyList.get(23).codes[0] = -542;//下キーを有効に
                    keyList.get(23).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(26).label = "";
                } else {
                    for (int j = 0; j < 4; j++) {
                        for (int i = 0; i < 4; i++) {
                            first = i;
                            keyList.get(first + 1 + j * 6).codes[0] = (-101 - (j * 4 + i));
                            String str;
                            if (key[j * 4 + i][1] == ' ')
                                str = Character.toString(key[j * 4 + i][0]);
                            else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                                str = Character.toString(key[j * 4 + i][0]) + "  "
                                        + Character.toString(key[j * 4 + i][1]);
                            else
                                str = Character.toString(key[j * 4 + i][0])
                                        + Character.toString(key[j * 4 + i][1]);
                            keyList.get(first + 1 + j * 6).label = str;
                        }
                    }
                    keyList.get(22).codes[0] = -542;//下キーを有効に
                    keyList.get(22).label = Character.toString((char) 0x21e9);
                    if (pcMode == true)
                        oneKeyboard.getKeys().get(26).label = "";
                }
            } else if (side == 4) {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        first = i + 1;
                        // These layouts use 5-key rows. side 4 puts the pair keys on positions 1-4
                        // of each row, and the last branch on positions 0-3.
                        keyList.get(first + j * 5).codes[0] = (0);//コード
                        keyList.get(first + j * 5).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        first = i + 1;
                        keyList.get(first + j * 5).codes[0] = -101 - (j * 4 + i);
                        String str;
                        if (key[j * 4 + i][1] == ' ')
                            str = Character.toString(key[j * 4 + i][0]);
                        else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                            str = Character.toString(key[j * 4 + i][0]) + "  "
                                    + Character.toString(key[j * 4 + i][1]);
                        else
                            str = Character.toString(key[j * 4 + i][0])
                                    + Character.toString(key[j * 4 + i][1]);
                        keyList.get(first + j * 5).label = str;
                    }
                keyList.get(19).codes[0] = -542;//下キーを有効に
                keyList.get(19).label = Character.toString((char) 0x21e9);
            } else {
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        first = i + 0;
                        keyList.get(first + j * 5).codes[0] = (0);//コード
                        keyList.get(first + j * 5).label = "";//画面表示をまた消す
                    }
                for (int j = 0; j < 4; j++)
                    for (int i = 0; i < 4; i++) {
                        first = i + 0;
                        keyList.get(first + j * 5).codes[0] = -101 - (j * 4 + i);
                        String str;
                        if (key[j * 4 + i][1] == ' ')
                            str = Character.toString(key[j * 4 + i][0]);
                        else if (key[j * 4 + i][0] < 0x2600 || key[j * 4 + i][0] > 0x26ff)
                            str = Character.toString(key[j * 4 + i][0]) + "  "
                                    + Character.toString(key[j * 4 + i][1]);
                        else
                            str = Character.toString(key[j * 4 + i][0])
                                    + Character.toString(key[j * 4 + i][1]);
                        keyList.get(first + j * 5).label = str;
                    }
                keyList.get(18).codes[0] = -542;//下キーを有効に
                keyList.get(18).label = Character.toString((char) 0x21e9);
            }
        }
        mInputView.setKeyboard(oneKeyboard);//ラベルを表示に反映する
    }

    /**
     * Resets key state, then handles composing text by x: below 1 calls commitTyped(0), otherwise
     * commitTyped(2). With nothing composed, x of -1 or less leaves suggestions as they are.
     */
    private void initialize(int x)
    {
        // keyTaps, hikeyTaps and nkeyTaps need at least 16, 32 and 2 entries or these loops throw.
        for (int i = 1; i <= 16; i++) {
            keyTaps[i-1] = 0;
        }
        lastTapChar = 0;

        for (int i = 1; i <= 32; i++) {
            hikeyTaps[i-1] = 0;
        }
        for (int i = 1; i <= 2; i++) {
            nkeyTaps[i-1] = 0;
        }
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }

        if (LNG == 1 && specMode == 0) {
            if (!mthd) {
                buf0 = 0; buf01 = 0; buf1 = 0; buf2 = 0; buf3 = 0; buf4 = 0; buf34 = 0;
            } else {
                // keep the buffers when the last filled one holds the jamo U+3139
                boolean clearBufs = true;
                // Only the last filled slot is checked, so buf2 set with buf3 and buf4 empty
                // always clears. buf01 and buf34 are never examined.
                if (buf4 == 0) {
                    if (buf3 != 0) {
                        if (buf3 == 0x3139) {
                            clearBufs = false;
                        }
                    } else {
                        if (buf2 == 0) {
                            if (buf1 != 0) {
                                if (buf1 == 0x3139) {
                                    clearBufs = false;
                                }
                            } else {
                                if (buf0 != 0) {
                                    if (buf0 == 0x3139) {
                                        clearBufs = false;
                                    }
                                }
                            }
                        }
                    }
                }
                if (clearBufs) {
                    buf0 = 0; buf01 = 0; buf1 = 0; buf2 = 0; buf3 = 0; buf4 = 0; buf34 = 0;
                }
            }
        } else {
            // Other modes leave buf01 and buf2 through buf34 untouched.
            buf0 = 0; buf1 = 0;
        }

        if (mComposing.length() > 0) {
            if (x < 1) {
                commitTyped(0);
            } else {
                commitTyped(2);
            }
        } else if (mSuggestOn && (b16ys || Usable > 0) && x > -1) {
            setSuggestions(null, true, true);
        }
    }

    /**
     * Unlike initialize, the Hangul buffers are always cleared, and composing text is committed
     * only when x is above 0.
     */
    private void initial(int x)
    {
        for (int i = 1; i <= 16; i++) {
            keyTaps[i-1] = 0;
        }
        lastTapChar = 0;
        
        for (int i = 1; i <= 32; i++) {
            hikeyTaps[i-1] = 0;
        }
        for (int i = 1; i <= 2; i++) {
            nkeyTaps[i-1] = 0;
        }
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
        if (LNG == 1 && specMode == 0) {
            buf0 = 0; buf01 = 0; buf1 = 0; buf2 = 0; buf3 = 0; buf4 = 0; buf34 = 0;
        } else {
            buf0 = 0; buf1 = 0;
        }

        if (x > 0 && mComposing.length() > 0) {
            commitTyped(0);
        }
    }

	/**
	 * 86,400,000 ms.
	 */
	private static final long DAY_TIME_MS = 24L * 60L * 60L * 1000L;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		int sndKind = 0;

		backMode2 = false;
		savedOldSelStart = 0;
		savedOldSelEnd = 0;
		savedNewSelStart = 0;
		savedNewSelEnd = 0;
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
			// key[4] and tap counter keyTaps[4].
			primaryCode = (primaryCode * -1) - 100;

			// Clearing every other key's counter means only repeated taps on one key build up a
			// sequence. Touching any other key restarts it.
			for (int i = 1; i <= 16; i++) {
				if (i != primaryCode)
					this.keyTaps[i - 1] = 0;
			}
			// A row with both slots 0 has no letters and sends a space key event instead.
			if (key[primaryCode - 1][0] == 0 && key[primaryCode - 1][1] == 0) {
				keyDownUp(KeyEvent.KEYCODE_SPACE);
			} else {
				this.keyTaps[primaryCode - 1]++;

				// With mthd set there is no time window: every second tap on the same key gives
				// the alternate char, whatever the delay.
				if (mthd) {
					if (this.keyTaps[primaryCode - 1] == 1) {
						if (key[primaryCode - 1][1] != 0
								&& lastTapChar == key[primaryCode - 1][1]) {
							sndKind = handleCharacter(key[primaryCode - 1][0], 0);
							lastTapChar = key[primaryCode - 1][0];
						} else {
							sndKind = handleCharacter(key[primaryCode - 1][0], 0);
							lastTapChar = key[primaryCode - 1][0];
							if (pendMode && key[primaryCode - 1][1] == 0) {
								this.keyTaps[primaryCode - 1] = 0;
								pendMode = false;
								TransLetter(1);
							}
						}
					} else {
						handleCharacter(key[primaryCode - 1][1], 1);
						sndKind = 1;
						lastTapChar = key[primaryCode - 1][1];
						if (pendMode) {
							this.keyTaps[primaryCode - 1] = 0;
							pendMode = false;
							TransLetter(1);
						}
					}

					if (LNG == 1 && specMode == 0
							&& key[primaryCode - 1][1] == '0') {
						if (this.keyTaps[primaryCode - 1] == 1)
							this.keyTaps[primaryCode - 1] = 0;
						break;
					}
					if (key[primaryCode - 1][1] == ' ') {
						if (this.keyTaps[primaryCode - 1] == 1)
							this.keyTaps[primaryCode - 1] = 0;
						break;
					}
					// The counter is reset at 2, so a third tap counts as a new first tap and the
					// key cycles between its two chars.
					if (this.keyTaps[primaryCode - 1] == 2)
						this.keyTaps[primaryCode - 1] = 0;

					break;
				}

				// Multi-tap timing: a second tap on the same key within Tgap (300 ms by default)
				// after the previous one gives the alternate char key[..][1]. A slower second tap
				// starts over as a first tap.
				this.Tpass = (SystemClock.uptimeMillis() - this.ST);

				if (this.keyTaps[primaryCode - 1] == 1) {
					if (lastTapChar == key[primaryCode - 1][1]
							&& this.Tpass < this.Tgap) {
						sndKind = handleCharacter(key[primaryCode - 1][0], 0);
						lastTapChar = key[primaryCode - 1][0];
					} else {
						sndKind = handleCharacter(key[primaryCode - 1][0], 0);
						lastTapChar = key[primaryCode - 1][0];
					}

					if (pendMode && key[primaryCode - 1][1] == 0) {
						this.keyTaps[primaryCode - 1] = 0;
						pendMode = false;
						TransLetter(1);
					}

				} else if (this.Tpass < this.Tgap) {
					handleCharacter(key[primaryCode - 1][1], 1);
					sndKind = 1;
					lastTapChar = key[primaryCode - 1][1];
					if (pendMode) {
						this.keyTaps[primaryCode - 1] = 0;
						pendMode = false;
						TransLetter(1);
					}
				} else {
					this.keyTaps[primaryCode - 1] = 1;
					sndKind = handleCharacter(key[primaryCode - 1][0], 0);
					lastTapChar = key[primaryCode - 1][0];
				}
				// The timer base restarts on every tap, so Tgap is measured from the latest tap,
				// not from the first tap of a sequence.
				this.Tpass = 0L;
				this.ST = SystemClock.uptimeMillis();

				// In LNG 1 outside special mode, a key whose alternate is '0' drops its count back
				// to 0 after each tap. Every tap then gives the first char.
				if (LNG == 1 && specMode == 0 && key[primaryCode - 1][1] == '0') {
					if (this.keyTaps[primaryCode - 1] == 1)
						this.keyTaps[primaryCode - 1] = 0;
					break;
				}
				// A key whose alternate is a space never reaches a second tap, so it always gives
				// its first char.
				if (key[primaryCode - 1][1] == ' ') {
					if (this.keyTaps[primaryCode - 1] == 1)
						this.keyTaps[primaryCode - 1] = 0;
					break;
				}
				if (this.keyTaps[primaryCode - 1] == 2) {
					this.keyTaps[primaryCode - 1] = 0;
				}

			}
			break;
		case -128:
		case -124:
			// -124 gives 3 and -128 gives 7; both index nkey.
			primaryCode = (primaryCode * -1) - 121;

			if (VH) {
				sndKind = handleCharacter(nkey[primaryCode], 0);
			} else {
				int cnt, alt;
				// Code 3 counts in nkeyTaps[0] and uses nkey[9] as its second-tap char. Code 7 counts in
				// nkeyTaps[1] and uses nkey[8]. Each clears the other's counter.
				if (primaryCode == 3) {
					cnt = 0;
					alt = 9;
					nkeyTaps[1] = 0;
				} else {
					cnt = 1;
					alt = 8;
					nkeyTaps[0] = 0;
				}
				nkeyTaps[cnt]++;
				this.Tpass = (SystemClock.uptimeMillis() - this.ST);

				if (nkeyTaps[cnt] == 1) {
					sndKind = handleCharacter(nkey[primaryCode], 0);
				} else if (this.Tpass < this.Tgap) {
					sndKind = handleCharacter(nkey[alt], 1);
					// The handleCharacter result is kept only when it is 3; any other second-tap
					// result is reported as 1, the alternate-char sound.
					if (sndKind != 3)
						sndKind = 1;
				} else {
					nkeyTaps[cnt] = 1;
					sndKind = handleCharacter(nkey[primaryCode], 0);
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
			sndKind = handleCharacter(nkey[primaryCode], 0);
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
			// -201..-218 give 1..18. This clears the letter-key tap counters and, in psMode, can
			// open the pendant list for the row's first char.
			primaryCode = (primaryCode * -1) - 200;

			for (int i = 1; i <= 16; i++) {
				this.keyTaps[i - 1] = 0;
			}
			if (this.psMode && !pendMode) {
				int pendInt = isPendc(key[primaryCode - 1][0]);
				if (pendInt > 0) {
					pcMode = true;
					getPendc(pendInt);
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
			// Here only code 29 with spc 2, or code 30 with spc 4, gets multi-tap (LNG 4 keys get
			// it below). A second tap then gives key[14][1] or key[15][0].
			if (specMode == 0
					&& !pendMode
					&& ((spc == 2 && primaryCode == 29) || (spc == 4 && primaryCode == 30))) {

				for (int i = 1; i <= 32; i++) {
					if (i != primaryCode)
						this.hikeyTaps[i - 1] = 0;
				}
				this.hikeyTaps[primaryCode - 1]++;

				if (mthd) {
					if (this.hikeyTaps[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
					} else {
						if (primaryCode == 29) {
							sndKind = handleCharacter(key[14][1], 1);
						} else {
							sndKind = handleCharacter(key[15][0], 1);
						}
						if (sndKind != 3)
							sndKind = 1;
					}
				} else {

					this.Tpass = (SystemClock.uptimeMillis() - this.ST);
					if (this.hikeyTaps[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
					} else if (this.Tpass < this.Tgap) {
						if (primaryCode == 29) {
							sndKind = handleCharacter(key[14][1], 1);
						} else {
							sndKind = handleCharacter(key[15][0], 1);
						}
						if (sndKind != 3)
							sndKind = 1;
					} else {
						this.hikeyTaps[primaryCode - 1] = 1;
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
					}
					this.Tpass = 0L;
					this.ST = SystemClock.uptimeMillis();
				}
				if (this.hikeyTaps[primaryCode - 1] == 2)
					this.hikeyTaps[primaryCode - 1] = 0;
			} else if (LNG == 4 && specMode <= 0 && !pendMode) {

				for (int i = 1; i <= 32; i++) {
					if (i != primaryCode)
						this.hikeyTaps[i - 1] = 0;
				}
				this.hikeyTaps[primaryCode - 1]++;

				if (mthd) {
					if (this.hikeyTaps[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
						if (pendMode) {
							pendMode = false;
							TransLetter(1);
						}
					} else {
						sndKind = handleCharacter(Hikey[primaryCode - 1], 1);
						if (sndKind != 3)
							sndKind = 1;
					}
				} else {
					this.Tpass = (SystemClock.uptimeMillis() - this.ST);

					if (this.hikeyTaps[primaryCode - 1] == 1) {
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
						if (pendMode) {
							pendMode = false;
							TransLetter(1);
						}
					} else if (this.Tpass < this.Tgap) {
						sndKind = handleCharacter(Hikey[primaryCode - 1], 1);
						if (sndKind != 3)
							sndKind = 1;
					} else {
						this.hikeyTaps[primaryCode - 1] = 1;
						int r = (primaryCode - 1) / 2;
						int c = (primaryCode - 1) % 2;
						sndKind = handleCharacter(key[r][c], 0);
					}
					this.Tpass = 0L;
					this.ST = SystemClock.uptimeMillis();
				}

				// When Hikey has no alternate (space or 0), the count is reset after one tap so
				// the key never advances to a second tap.
				if (Hikey[primaryCode - 1] != ' ' && Hikey[primaryCode - 1] != 0) {
					if (this.hikeyTaps[primaryCode - 1] == 2) {
						this.hikeyTaps[primaryCode - 1] = 0;
					}
				} else {
					if (this.hikeyTaps[primaryCode - 1] == 1) {
						this.hikeyTaps[primaryCode - 1] = 0;
					}
				}
			} else {
				int r = (primaryCode - 1) / 2;
				int c = (primaryCode - 1) % 2;
				sndKind = handleCharacter(key[r][c], 0);
				if (pendMode) {
					pendMode = false;
					TransLetter(1);
				}
			}
			break;
		case -333:
			sndKind = handleCharacter(32, 0);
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
				this.keyTaps[i - 1] = 0;
			}
			if (this.psMode && !pendMode) {
				int r = (primaryCode - 1) / 2;
				int c = (primaryCode - 1) % 2;
				int pendInt = isPendc(key[r][c]);
				if (pendInt > 0) {
					pcMode = true;
					getPendc(pendInt);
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
			// The right, left and enter keys of this group act only when side is above 0.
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
			sndKind = 2;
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
				// the numbers page keeps the dictionary only when reached from the letters
				if (specMode == 1 && symMode == 0 && this.Dct && mSuggestOn) {
					TransLetter(1);
				} else {
					TransLetter(3);
				}
				specMode = 0;
				symMode = 0;
			}
			sndKind = 2;
			break;

		case -503:
			if (specMode == 0) {
				if (!pendMode) {
					for (int i = 1; i <= 16; i++) {
						this.keyTaps[i - 1] = 0;
					}
					lastTapChar = 0;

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

							// pk starts at 1 and wraps to 1, not 0, so index 0 is never offered.
							// With 4 entries the order is 1, 2, 3, 1.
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
							buf0 = 0;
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
			sndKind = 2;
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
			sndKind = 2;
			break;
		}
		case -507:
			sndKind = 2;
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
					int last;
					if (cs != null && cs.length() > 0) {
						last = (int) cs.charAt(cs.length() - 1);
						// These ranges test the last char before the cursor for CJK ideographs.
						// Only then is the dictionary description looked up.
						if ((last >= 19968 && last <= 40895)
								|| (last >= 13312 && last <= 19903)
								|| (last >= 131072 && last <= 173791)
								|| (last >= 63744 && last <= 64255)
								|| (last >= 194560 && last <= 195103)) {
							try {
								String dsc = DctServ1
										.GetDsc(Character.toString((char) last));
								if (dsc != null && !dsc.equals("")) {
									msgBox(Character.toString((char) last) + " : "
											+ dsc);
								}
							} catch (Exception e) {
								msgBox(e.toString());
							}
						} else if (last >= 44032 && last <= 55215) {
							int run = 0;
							char ch;
							// Counts the run of Hangul syllables (44032..55215) ending at the
							// cursor, within the 15 chars read. For example, "ab한국" gives run = 2.
							for (int i = 1; i < cs.length() + 1; i++) {
								ch = cs.charAt(cs.length() - i);
								if (ch >= 44032 && ch <= 55215) {
									run++;
								} else {
									break;
								}
							}
							if (run > 0) {
								Hanja = true;
								if (!mSuggestOn)
									setCandidatesViewShown(true);
								// The run is re-read, removed from the field and made the
								// composing text, so picking a candidate replaces it. If the
								// lookup throws, a null list is passed on.
								cs = ic.getTextBeforeCursor(run, 0);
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
					// When text follows the cursor, the cursor moves right by one and state is reset.
					// With mthd on and text being composed, only initial(0) runs.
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
			sndKind = 2;
			break;

		case -514:
			if (specMode == 2) {
				TransSpecial(2);
				specMode = 3;
			} else {
				TransSpecial(1);
				specMode = 2;
				// the function page took the digit column of the desktop grid
				if (dsktp && !tp) ListCnum(true);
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
			if (dsktp && !tp) ListCnum(true);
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
								this.keyTaps[i - 1] = 0;
							}
							lastTapChar = 0;
							pendc.clear();
							pk = 1;
							if (this.mSuggestOn) {
								updateCandidates();
							}
						} else {
							for (int i = 1; i <= 16; i++) {
								this.keyTaps[i - 1] = 0;
							}
							lastTapChar = 0;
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
			sndKind = 2;
			break;
		case -651:
			initialize(1);

			TransHikaPan();

			sndKind = 2;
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
					int last;
					if (cs != null && cs.length() > 0) {
						last = (int) cs.charAt(cs.length() - 1);
						if ((last >= 19968 && last <= 40895)
								|| (last >= 13312 && last <= 19903)
								|| (last >= 131072 && last <= 173791)
								|| (last >= 63744 && last <= 64255)
								|| (last >= 194560 && last <= 195103)) {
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
			sndKind = 2;
			break;

		case -551:
			TransHika();
			sndKind = 2;
			break;
		case -504:
			initialize(0);

			keyDownUp(KeyEvent.KEYCODE_DPAD_LEFT);
			if (Hanja) {
				if (!mSuggestOn)
					setCandidatesViewShown(false);
				Hanja = false;
			}
			sndKind = 2;
			break;
		case -505:
			initialize(0);

			keyDownUp(KeyEvent.KEYCODE_ENTER);
			if (Hanja) {
				if (!mSuggestOn)
					setCandidatesViewShown(false);
				Hanja = false;
			}
			sndKind = 2;
			break;
		case -606:
			initialize(0);
			if (ic != null) {
				// First press deletes the last word before the cursor. The loop skips the last
				// char, counts the non-space chars before it, then deletes nonSpace+1. For example,
				// "hello world" gives nonSpace = 4 and deletes "world".
				CharSequence bc = ic.getTextBeforeCursor(50, 0);
				String bf = bc == null ? "" : bc.toString();
				if (DelSnd == false) {
					int nonSpace = 0;
					for (int i = 1; i < bf.length(); i++) {
						if (bf.charAt(bf.length() - 1 - i) != ' '
								&& bf.charAt(bf.length() - 1 - i) != '\n'
								&& bf.charAt(bf.length() - 1 - i) != '\r') {
							nonSpace++;
						} else {
							break;
						}
					}
					ic.deleteSurroundingText(nonSpace + 1, 0);
					if (bf.length() > nonSpace - 1)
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
							this.keyTaps[i - 1] = 0;
						}
						lastTapChar = 0;
						pendc.clear();
						pk = 1;
						if (this.mSuggestOn) {
							updateCandidates();
						}
					} else {
						for (int i = 1; i <= 16; i++) {
							this.keyTaps[i - 1] = 0;
						}
						lastTapChar = 0;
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
			sndKind = 2;
			break;
		case -608:
			initialize(0);
			keyDownUp(KeyEvent.KEYCODE_MOVE_END);
			sndKind = 2;
			break;
		case -604:
			initialize(0);
			keyDownUp(KeyEvent.KEYCODE_MOVE_HOME);
			sndKind = 2;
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
					int last;
					if (cs != null && cs.length() > 0) {
						last = (int) cs.charAt(cs.length() - 1);
						if ((last >= 19968 && last <= 40895)
								|| (last >= 13312 && last <= 19903)
								|| (last >= 131072 && last <= 173791)
								|| (last >= 63744 && last <= 64255)
								|| (last >= 194560 && last <= 195103)) {
							int run = 0;
							char ch;
							// Counts the run of ideographs ending at the cursor in the same way,
							// and turns it into composing text for the dialog.
							for (int i = 1; i < cs.length() + 1; i++) {
								ch = cs.charAt(cs.length() - i);
								if ((ch >= 19968 && ch <= 40895)
										|| (ch >= 13312 && ch <= 19903)
										|| (ch >= 131072 && ch <= 173791)
										|| (ch >= 63744 && ch <= 64255)
										|| (ch >= 194560 && ch <= 195103)) {
									run++;
								} else {
									break;
								}
							}
							if (run > 0) {
								cs = ic.getTextBeforeCursor(run, 0);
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
			keyDownUp(KeyEvent.KEYCODE_MOVE_END);
			break;
		case -704:
			keyDownUp(KeyEvent.KEYCODE_PAGE_UP);
			break;
		case -707:
			keyDownUp(KeyEvent.KEYCODE_MOVE_HOME);
			break;
		case -708:
			keyDownUp(KeyEvent.KEYCODE_PAGE_DOWN);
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
			sndKind = handleCharacter(primaryCode, 0);
			break;
		}
		// 효과음
		if (sound == 1) {
			if ((!Dct || (!b16ys && Usable <= 0))
					|| (LNG == 2 || LNG == 3))
				vrt.vibrate(vib);
		} else if (sound == 2) {
			if (sndKind == 2) {
				mySound.play(suk, 0.05f * vlm, 0.05f * vlm, 0, 0,
						2.0f);
			} else if (sndKind == 1) {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			} else {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			}
		} else if (sound == 3) {
			if (sndKind == 2) {
				mySound.play(suk, 0.05f * vlm, 0.05f * vlm, 0, 0,
						2.0f);
			} else if (sndKind == 1) {
				mySound.play(hwik, 0.3f * vlm, 0.3f * vlm, 0, 0,
						1.5f);
			} else {
				mySound.play(hik, 0.1f * vlm, 0.1f * vlm, 0, 0,
						2.0f);
			}
		} else if (sound == 4) {
			vrt.vibrate(vib);
		} else if (sound == 5) {
			if (sndKind == 2) {
				mySound.play(suk, 0.02f * vlm, 0.02f * vlm, 0, 0,
						2.0f);
			} else if (sndKind == 1) {
				vrt.vibrate(vib);
			} else {
				vrt.vibrate(vib);
			}
		}
	}

	// 로마자 자음 + 모음 히라가나를 합쳐 한 글자로 만든다
	private char JpnHap(char pos, int ch){
		char syl = '\0';
		switch(pos){
		case 'b':
			switch(ch){
			case 'あ': syl = 'ば'; break;
			case 'い': syl = 'び'; break;
			case 'う': syl = 'ぶ'; break;
			case 'え': syl = 'べ'; break;
			case 'お': syl = 'ぼ'; break;
			}
			break;
		case 'd':
			switch(ch){
			case 'あ': syl = 'だ'; break;
			case 'い': syl = 'ぢ'; break;
			case 'う': syl = 'づ'; break;
			case 'え': syl = 'で'; break;
			case 'お': syl = 'ど'; break;
			}
			break;
		case 'g':
			switch(ch){
			case 'あ': syl = 'が'; break;
			case 'い': syl = 'ぎ'; break;
			case 'う': syl = 'ぐ'; break;
			case 'え': syl = 'げ'; break;
			case 'お': syl = 'ご'; break;
			}
			break;
		case 'h':
			switch(ch){
			case 'あ': syl = 'は'; break;
			case 'い': syl = 'ひ'; break;
			case 'う': syl = 'ふ'; break;
			case 'え': syl = 'へ'; break;
			case 'お': syl = 'ほ'; break;
			}
			break;
		case 'k':
			switch(ch){
			case 'あ': syl = 'か'; break;
			case 'い': syl = 'き'; break;
			case 'う': syl = 'く'; break;
			case 'え': syl = 'け'; break;
			case 'お': syl = 'こ'; break;
			}
			break;
		case 'm':
			switch(ch){
			case 'あ': syl = 'ま'; break;
			case 'い': syl = 'み'; break;
			case 'う': syl = 'む'; break;
			case 'え': syl = 'め'; break;
			case 'お': syl = 'も'; break;
			}
			break;
		case 'n':
			switch(ch){
			case 'あ': syl = 'な'; break;
			case 'い': syl = 'に'; break;
			case 'う': syl = 'ぬ'; break;
			case 'え': syl = 'ね'; break;
			case 'お': syl = 'の'; break;
			}
			break;
		case 'p':
			switch(ch){
			case 'あ': syl = 'ぱ'; break;
			case 'い': syl = 'ぴ'; break;
			case 'う': syl = 'ぷ'; break;
			case 'え': syl = 'ぺ'; break;
			case 'お': syl = 'ぽ'; break;
			}
			break;
		case 'r':
			switch(ch){
			case 'あ': syl = 'ら'; break;
			case 'い': syl = 'り'; break;
			case 'う': syl = 'る'; break;
			case 'え': syl = 'れ'; break;
			case 'お': syl = 'ろ'; break;
			}
			break;
		case 's':
			switch(ch){
			case 'あ': syl = 'さ'; break;
			case 'い': syl = 'し'; break;
			case 'う': syl = 'す'; break;
			case 'え': syl = 'せ'; break;
			case 'お': syl = 'そ'; break;
			}
			break;
		case 't':
			switch(ch){
			case 'あ': syl = 'た'; break;
			case 'い': syl = 'ち'; break;
			case 'う': syl = 'つ'; break;
			case 'え': syl = 'て'; break;
			case 'お': syl = 'と'; break;
			}
			break;
		case 'w':
			switch(ch){
			case 'あ': syl = 'わ'; break;
			case 'い': syl = 'ゐ'; break;
			case 'え': syl = 'ゑ'; break;
			case 'お': syl = 'を'; break;
			}
			break;
		case 'y':
			switch(ch){
			case 'あ': syl = 'や'; break;
			case 'う': syl = 'ゆ'; break;
			case 'お': syl = 'よ'; break;
			}
			break;
		case 'z':
			switch(ch){
			case 'あ': syl = 'ざ'; break;
			case 'い': syl = 'じ'; break;
			case 'う': syl = 'ず'; break;
			case 'え': syl = 'ぜ'; break;
			case 'お': syl = 'ぞ'; break;
			}
			break;
		}
		// If there is no match, the vowel is returned unchanged. This includes w+う and y+い/え,
		// which have no entries.
		if(syl == '\0') return (char)ch;
		return syl;
	}
	private String HanHap(char ini, char med, char fin){
		// '\0' marks an absent jamo. With no medial only the initial is shown, and with no initial
		// only the medial is shown.
		if(med == '\0') return Character.toString(ini);
		if(ini == '\0') return Character.toString(med);
		// '•' and ':' are passed through beside the initial and are never composed.
		if(med == '•' || med == ':') return Character.toString(ini) +
				Character.toString(med);
		//초성, 중성, 종성 순(각 자음과 모음 순서대로가 아니고 미리 정의해둔 것
//순서대로해야함!)
		String Cho, Jung;//초성, 중성
		String Jong;//종성
		Cho =   "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ ";
//		초성 19개
		Jung = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
//		중성 21개
		Jong = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ ";
//		맨 앞 공백은 받침없음, 받침 27개
		int cI=0, jI=0, kI=0 ;
		// These indexes go straight into the formula below, so each jamo string must keep exactly
		// this order. Index 0 of Jong (the space) means no final, and that is also the value kept
		// when fin is '\0'.
		cI = Cho.indexOf(ini);//초성의 위치
		jI = Jung.indexOf(med);//중성의 위치
		if(fin != '\0') kI = Jong.indexOf(fin);//종성의 위치
		// Unicode Hangul syllables start at 44032 (0xAC00), with 21 medials and 28 finals per
		// initial. For example, ㅎ(18), ㅏ(0) and ㄴ(4) give 44032 + (18*21+0)*28 + 4 = 54620, which
		// is 한.
		return Character.toString((char)(44032+((cI*21)+jI)*28+kI));
	}
	private void hndlPndnt(char cc){
		String outBuf;
		// ASCII input ends composition, so every buffer is cleared.
		if(cc < 0x80){//영문 입력시
			if(prestr != ""){
				outBuf = prestr+Character.toString(cc);
				if(pren > 1) this.keyDownUp(KeyEvent.KEYCODE_DEL);
			}
			else outBuf = Character.toString(cc);
			buf0 = buf1 = buf01 = buf2 = buf3 = buf4 = buf34 = '\0';
//			조합이 끝났으니 초기화
		}
		else if(buf4 != '\0') {//받침 2개 처리
			// pF is true once a double final was formed on an earlier keystroke, so later keys do
			// not delete again.
			final boolean pF = buf34 == '\0' ? false : true;
//			이전에 받침 두개를 처리를 했는지 안했는지의 여부
			boolean noCombine = false;
			// The do-while(false) lets the first matching pair break out; any pair not listed
			// falls through and sets noCombine.
			do{
				if(buf3 == 'ㄱ' && cc == 'ㅅ'){
					buf34 = 'ㄳ'; break;
				}
				if(buf3 == 'ㄴ' && cc == 'ㅈ'){
					buf34 = 'ㄵ'; break;
				}
				if(buf3 == 'ㄴ' && cc == 'ㅎ'){
					buf34 = 'ㄶ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㄱ'){
					buf34 = 'ㄺ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅁ'){
					buf34 = 'ㄻ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅂ'){
					buf34 = 'ㄼ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅅ'){
					buf34 = 'ㄽ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅌ'){
					buf34 = 'ㄾ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅍ'){
					buf34 = 'ㄿ'; break;
				}
				if(buf3 == 'ㄹ' && cc == 'ㅎ'){
					buf34 = 'ㅀ'; break;
				}
				if(buf3 == 'ㅂ' && cc == 'ㅅ'){
					buf34 = 'ㅄ'; break;
				}
				noCombine = true;
			}while(false);
			if(noCombine == false){//조합성공
				buf4 = cc;//받침을 뒤로
				// If the pair was not merged on the previous key, an extra backspace clears the
				// separately shown consonant before the merged syllable is written.
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = HanHap(buf0, buf2, buf34);
			}
			else{	//조합할받침없음
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = HanHap(buf0, buf2, buf3);
//				앞은 이전으로, 새 초성 조합시작
				outBuf += Character.toString(cc);
				buf0 = cc;
//				캐릭터 위치변환(앞 -> 중, 뒷 -> 앞)
				buf1 = buf01 = buf2 = buf3 = buf4 = buf34 = '\0';
			}
		}
		else if(buf3 != '\0'){//받침이 있는 글자인 경우
			if(cc < 0x80){//영문자 들어온경우
				outBuf = "";
				if(buf3 == ' '){
//					스페이스 값이 넘어왔으면 빼줘야 한다.
					this.handleBack();
				}
				outBuf += HanHap(buf0, buf2, '\0');//종성을 빼서 출력한다.
				buf0 = cc;//영문자를 초성으로 넣기위해서
//				캐릭터 위치변환(앞 -> 중, 뒷 -> 앞)
				outBuf += Character.toString(cc);
				buf2 = buf3 = '\0';
//				빼낸 자리를 초기화
			}
			else if(buf3 == 'ㄷ' ||
				buf3 == 'ㅂ' || buf3 == 'ㅈ'){//받침이 ㄷ, ㅂ, ㅈ이면 새로 조합
				outBuf = HanHap(buf0, buf2, '\0');
//				현재 받침 빼줌
				outBuf += Character.toString(cc);
//				새 초성 조합시작
				//캐릭터 위치변환(앞-> 중, 뒷 -> 앞)
				buf0 = cc;
				buf2 = buf3 = '\0';
//				초기화
			}
			else{
				// Any other consonant replaces the current final.
				outBuf = HanHap(buf0, buf2, cc);
				if(buf3 == ' ') {
					this.handleBack();
//					스페이스가 넘어왔을때 백을 해주고 받침에 해당하는것을 조합
				}
				buf3 = cc;//종성이 들어왔으니까.
			}
		}//종성이 없는경우
		else if(buf0 != '\0' && buf2 != '\0'){
//			초성과 중성이 모두 있는 경우
			buf2 =cc;//중성 조합
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else if(buf0 == '\0' && buf2 != '\0'){
//			모음은 있고 초성이 없다면
			buf2 = cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else if(buf1 != '\0'){//자음이 두개인 관계
			final boolean pF = buf01 == '\0' ? false : true;
//			이전에 자음 두개를 처리를 했는지의 여부
			boolean noCombine = false;
			do{
				if(buf0 == 'ㄱ' && cc == 'ㅅ'){
					buf01 = 'ㄳ'; break;
				}
				if(buf0 == 'ㄴ' && cc == 'ㅈ'){
					buf01 = 'ㄵ'; break;
				}
				if(buf0 == 'ㄴ' && cc == 'ㅎ'){
					buf01 = 'ㄶ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㄱ'){
					buf01 = 'ㄺ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅁ'){
					buf01 = 'ㄻ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅂ'){
					buf01 = 'ㄼ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅅ'){
					buf01 = 'ㄽ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅌ'){
					buf01 = 'ㄾ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅍ'){
					buf01 = 'ㄿ'; break;
				}
				if(buf0 == 'ㄹ' && cc == 'ㅎ'){
					buf01 = 'ㅀ'; break;
				}
				if(buf0 == 'ㅂ' && cc == 'ㅅ'){
					buf01 = 'ㅄ'; break;
				}
				noCombine = true;
			}while(false);
			if(noCombine == false){
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적 없음
				outBuf = Character.toString(buf01);
//				겹자음을 넣어줌
				buf1 = cc;
			}
			else{	//조합할 받침이 없을때
				if(pF == false) this.handleBack();
//				이전에 한번도 합쳐진 적이 없음
				outBuf = Character.toString(buf0);
//				먼저 받은 초성만 써주고
				outBuf += Character.toString(cc);
//				뒤 자음을 새 초성으로 붙여줌
				buf0 = cc;
//				뒷단을 초성으로 바꾸고
				buf01 = buf1 = '\0';
//				겹자음 초기화
			}
		}//자음이 없는경우
		else if(buf0 != '\0'){
//			초성만 있는 경우 새 초성으로 교체
			buf0 = cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		else{
			buf0 =cc;
			outBuf = HanHap(buf0, buf2, buf3);
		}
		// Every branch ends here: one backspace removes the composing text on screen, and outBuf
		// replaces it.
		this.handleBack();
		this.handleStr(outBuf);
	}

    /**
     * Composes a typed key into Hangul or Kana (keyActS == 1 for a repeated key press),
     * inserts automatic spaces after '.' and ',' and shows pending suggestions.
     * Returns 2 for a space, otherwise 0.
     */
    private int handleCharacter(int primaryCode, int keyActS) {
        int pass = 0;
        String str = "";
        // Written before any language branch, so it reflects this press in every mode.
        if (keyActS == 1) dbl = true;
        else dbl = false;
        if (LNG == 1 && specMode == 0) {    //for Kor
            if (keyActS == 1) {    //Double Key
                dbl = true;
                // A repeated ASCII key drops the Hangul in progress. prestr, the grouping saved
                // before the last single press regrouped the text, is written back with the new
                // character after it. All buffers are cleared so the next jamo starts a fresh
                // syllable.
                if (primaryCode < 128) {
                    if (prestr != "") {
                        str = prestr + Character.toString((char) primaryCode);
                        // pren of 2 means prestr spans two characters, so one more character is
                        // removed than for a single one.
                        if (pren > 1) handleBack();
                    } else str = Character.toString((char) primaryCode);
                    buf0 = 0;
                    buf1 = 0;
                    buf01 = 0;
                    buf2 = 0;
                    buf3 = 0;
                    buf4 = 0;
                    buf34 = 0;
                    handleBack();
                    handleStr(str);
                } else if (primaryCode == 0x314B) {
                    if (buf34 == 0x3161) {
                        str = HanHap(buf0, buf2, (char) primaryCode);
                        if (!str.equals("ㅡ")) {
                            handleBack();
                            buf3 = (char) primaryCode;
                        } else {
                            str = Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf1 = 0;
                            buf01 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                        }
                        buf34 = 0;
                        handleBack();
                        handleStr(str);
                    } else {
                        if (prestr != "") {
                            str = prestr + Character.toString((char) primaryCode);
                            if (pren > 1) handleBack();
                        } else str = Character.toString((char) primaryCode);
                        buf0 = (char) primaryCode;
                        buf1 = 0;
                        buf01 = 0;
                        buf2 = 0;
                        buf3 = 0;
                        buf4 = 0;
                        buf34 = 0;
                        handleBack();
                        handleStr(str);
                    }
                } else {
                    // A repeated consonant while buf4 is set uses the same double-final table as
                    // the single-key path. opt is true when buf34 already held a pair drawn as one
                    // character; otherwise syllable and buf4 were two characters and one extra
                    // handleBack is needed.
                    if (buf4 != 0) {
                        boolean opt = false;
                        int ownFlag = 0;
                        if (buf34 != 0) opt = true;
                        if (buf3 == 0x3131 && primaryCode == 0x3145) {    //ㄱㅅ
                            buf34 = 0x3133;
                            ownFlag++;
                        } else if (buf3 == 0x3134 && primaryCode == 0x3148) {    //ㄴㅈ
                            buf34 = 0x3135;
                            ownFlag++;
                        } else if (buf3 == 0x3134 && primaryCode == 0x314E) {    //ㄴㅎ
                            buf34 = 0x3136;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3131) {    //ㄹㄱ
                            buf34 = 0x313A;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3141) {    //ㄹㅁ
                            buf34 = 0x313B;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3142) {    //ㄹㅂ
                            buf34 = 0x313C;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x3145) {    //ㄹㅅ
                            buf34 = 0x313D;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314C) {    //ㄹㅌ
                            buf34 = 0x313E;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314D) {    //ㄹㅍ
                            buf34 = 0x313F;
                            ownFlag++;
                        } else if (buf3 == 0x3139 && primaryCode == 0x314E) {    //ㄹㅎ
                            buf34 = 0x3140;
                            ownFlag++;
                        } else if (buf3 == 0x3142 && primaryCode == 0x3145) {    //ㅂㅅ
                            buf34 = 0x3144;
                            ownFlag++;
                        }
                        // A matching pair is drawn as one syllable with buf34. Any other code
                        // closes the syllable with buf3 and starts the next one in buf0.
                        if (ownFlag > 0) {
                            buf4 = (char) primaryCode;
                            if (!opt) handleBack();
                            str = HanHap(buf0, buf2, buf34);
                        } else {
                            if (!opt) handleBack();
                            str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf01 = 0;
                            buf1 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        }
                        handleBack();
                    } else if (buf3 != 0) {
                        if (primaryCode < 128) {    //기호대입
                            if (buf3 == 0x20)
                                handleBack();    /*Del backspace*/
                            str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                        } else if (buf3 == 0x3137 || buf3 == 0x3142 || buf3 == 0x3148) {  //buf3 is DJ
                            str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                        } else {
                            // Any other final is replaced in place by the repeated code.
                            str = HanHap(buf0, buf2, (char) primaryCode);
                            if (buf3 == 0x20)
                                handleBack();    /*Del backspace*/
                            buf3 = (char) primaryCode;
                        }
                        handleBack();
                    } else if (buf0 != 0 && buf2 != 0) {
                        buf2 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else if (buf0 == 0 && buf2 != 0) {
                        buf2 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else if (buf1 != 0) {
                        boolean opt = false;
                        int ownFlag = 0;
                        if (buf01 != 0) opt = true;
                        if (buf0 == 0x3131 && primaryCode == 0x3145) {    //ㄱㅅ
                            buf01 = 0x3133;
                            ownFlag++;
                        } else if (buf0 == 0x3134 && primaryCode == 0x3148) {    //ㄴㅈ
                            buf01 = 0x3135;
                            ownFlag++;
                        } else if (buf0 == 0x3134 && primaryCode == 0x314E) {    //ㄴㅎ
                            buf01 = 0x3136;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3131) {    //ㄹㄱ
                            buf01 = 0x313A;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3141) {    //ㄹㅁ
                            buf01 = 0x313B;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3142) {    //ㄹㅂ
                            buf01 = 0x313C;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x3145) {    //ㄹㅅ
                            buf01 = 0x313D;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314C) {    //ㄹㅌ
                            buf01 = 0x313E;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314D) {    //ㄹㅍ
                            buf01 = 0x313F;
                            ownFlag++;
                        } else if (buf0 == 0x3139 && primaryCode == 0x314E) {    //ㄹㅎ
                            buf01 = 0x3140;
                            ownFlag++;
                        } else if (buf0 == 0x3142 && primaryCode == 0x3145) {    //ㅂㅅ
                            buf01 = 0x3144;
                            ownFlag++;
                        }
                        if (ownFlag > 0) {    //certain batchim code
                            if (!opt) handleBack();
                            str = Character.toString(buf01);
                            buf1 = (char) primaryCode;
                            handleBack();
                        } else {    //uncertain code// to next buf
                            if (!opt) handleBack();
                            if (buf0 == 0x20)
                                str = Character.toString((char) primaryCode);    //buff0 is space, __ + ㄴ -> __ㄴ
                            else {    //buff0 is not space
                                str = Character.toString(buf0) + Character.toString((char) primaryCode);
                                handleBack();
                            }
                            buf0 = (char) primaryCode;
                            buf01 = 0;
                            buf1 = 0;
                        }
                    } else if (buf0 != 0) {
                        buf0 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    } else {    //all buff 0
                        buf0 = (char) primaryCode;
                        str = HanHap(buf0, buf2, buf3);
                        handleBack();
                    }
                    handleStr(str);
                }
            } else {
                prestr = "";
                pren = 0;
                // buf34 equal to ㅡ is a marker set when ㅡ followed a vowel. The next single key
                // clears every buffer, and if that key is ㅣ, ㅡ is put back as the vowel so the
                // pair can become ㅢ.
                if (buf34 == 0x3161) {    //clear buff0 to buff4
                    buf0 = 0;
                    buf1 = 0;
                    buf01 = 0;
                    buf2 = 0;
                    buf3 = 0;
                    buf4 = 0;
                    buf34 = 0;
                    if (primaryCode == 0x3163) buf2 = 0x3161;
                }
                switch (primaryCode) {
                    // A space is committed at once and also stored in the next free buffer as a
                    // placeholder, so later keys do not join across it. For example, after 가
                    // (buf0, buf2) a space goes into buf3.
                    case 32:    //space
                        str = Character.toString((char) primaryCode);
                        handleStr(str);
                        if (buf4 != 0) {
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {
                            if (buf3 == 0x20) {
                                buf0 = (char) primaryCode;
                                buf2 = 0;
                                buf3 = 0;
                            } else {
                                buf34 = 0;
                                buf4 = (char) primaryCode;
                            }
                        } else if (buf0 != 0 && buf2 != 0) {
                            buf3 = (char) primaryCode;
                        } else if (buf0 == 0 && buf2 != 0) {
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                        } else if (buf1 != 0) {
                            if (buf01 == 0) {
                                buf0 = buf1;
                                buf01 = 0;
                                buf1 = (char) primaryCode;
                            } else {
                                buf0 = (char) primaryCode;
                                buf1 = 0;
                                buf01 = 0;
                            }
                        } else if (buf0 != 0) {
                            buf01 = 0;
                            buf1 = (char) primaryCode;
                        } else {
                            buf0 = (char) primaryCode;
                        }
                        break;

                    case 0x3131:
                    case 0x3132:
                    case 0x3134:
                    case 0x3137:
                    case 0x3138:
                    case 0x3139:
                    case 0x3141:
                    case 0x3142:
                    case 0x3143:
                    case 0x3145:
                    case 0x3146:
                    case 0x3147:
                    case 0x3148:
                    case 0x3149:
                    case 0x314A:
                    case 0x314B:
                    case 0x314C:
                    case 0x314D:
                    case 0x314E:
                        // With buf34 at 0, buf4 is already a separate character, so only it is
                        // replaced. A double final is redrawn as the syllable with buf34, followed
                        // by the new consonant.
                        if (buf4 != 0) {    //청취, 삶, 값,
                            if (buf34 == 0) {    //certain batchim exist to next buf0
                                if (buf4 == 0x20)
                                    str = Character.toString((char) primaryCode);    //buff4 is space
                                else {
                                    str = Character.toString(buf4) + Character.toString((char) primaryCode);
                                    handleBack();
                                }
                            } else {    //double batchim
                                str = HanHap(buf0, buf2, buf34) + Character.toString((char) primaryCode);
                                handleBack();
                            }
                            buf0 = (char) primaryCode;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {
                            // ownFlag 0 means buf3 and the new code form a double final. 1 means
                            // buf3 is a space placeholder. 2 means no pair exists: the new
                            // consonant is shown after the syllable and held in buf4 for the next
                            // one.
                            int ownFlag = 0;
                            if (buf3 == 0x3131 && primaryCode == 0x3145) {
                                buf34 = 0x3133;
                            } else if (buf3 == 0x3134 && primaryCode == 0x3148) {
                                buf34 = 0x3135;
                            } else if (buf3 == 0x3134 && primaryCode == 0x314E) {
                                buf34 = 0x3136;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3131) {
                                buf34 = 0x313A;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3141) {
                                buf34 = 0x313B;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3142) {
                                buf34 = 0x313C;
                            } else if (buf3 == 0x3139 && primaryCode == 0x3145) {
                                buf34 = 0x313D;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314C) {
                                buf34 = 0x313E;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314D) {
                                buf34 = 0x313F;
                            } else if (buf3 == 0x3139 && primaryCode == 0x314E) {
                                buf34 = 0x3140;
                            } else if (buf3 == 0x3142 && primaryCode == 0x3145) {
                                buf34 = 0x3144;
                            } else if (buf3 == 0x20) {
                                ownFlag = 1;
                            } else {
                                ownFlag = 2;
                            }
                            if (ownFlag == 0) {    //double batchim
                                str = HanHap(buf0, buf2, buf34);
                                buf4 = (char) primaryCode;
                                handleBack();
                            } else if (ownFlag == 1) {    //buf3 is space
                                str = Character.toString((char) primaryCode);
                                buf0 = (char) primaryCode;
                                buf2 = 0;
                                buf3 = 0;
                                buf34 = 0;
                            } else {    //uncertain batchim
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf4 = (char) primaryCode;
                                buf34 = 0;
                                handleBack();
                            }
                        } else if (buf0 != 0 && buf2 != 0) {    //buff0, 2  for new batchim st
                            if (primaryCode == 0x20) {
                                str = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                                buf3 = (char) primaryCode;
                            } else {
                                str = HanHap(buf0, buf2, (char) primaryCode);
                                buf3 = (char) primaryCode;
                            }
                            handleBack();
                        } else if (buf0 == 0 && buf2 != 0) {    //vowel before + start batchim
                            str = Character.toString(buf2) + Character.toString((char) primaryCode);
                            handleBack();
                            buf0 = (char) primaryCode;    //save buff0
                            buf2 = 0;
                        } else if (buf1 != 0) {    //state 1: previous 2 code has completed, but batchim status still unsure
                            if (buf01 == 0) {    //first single batchim
                                int ownFlag = 0;
                                if (buf1 == 0x3131 && primaryCode == 0x3145) {
                                    buf01 = 0x3133;
                                } else if (buf1 == 0x3134 && primaryCode == 0x3148) {
                                    buf01 = 0x3135;
                                } else if (buf1 == 0x3134 && primaryCode == 0x314E) {
                                    buf01 = 0x3136;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3131) {
                                    buf01 = 0x313A;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3141) {
                                    buf01 = 0x313B;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3142) {
                                    buf01 = 0x313C;
                                } else if (buf1 == 0x3139 && primaryCode == 0x3145) {
                                    buf01 = 0x313D;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314C) {
                                    buf01 = 0x313E;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314D) {
                                    buf01 = 0x313F;
                                } else if (buf1 == 0x3139 && primaryCode == 0x314E) {
                                    buf01 = 0x3140;
                                } else if (buf1 == 0x3142 && primaryCode == 0x3145) {
                                    buf01 = 0x3144;
                                } else if (buf1 == 0x20) {
                                    ownFlag = 1;
                                } else {
                                    ownFlag = 2;
                                }
                                if (ownFlag == 0) {    //double batchim
                                    str = Character.toString(buf01);
                                    handleBack();
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                } else if (ownFlag == 1) {    //buf1 is space, ex ㅂ + ㄴ =ㅂㄴ
                                    str = Character.toString((char) primaryCode);
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                    buf01 = 0;
                                } else {    //uncertain code// to next buff
                                    str = Character.toString(buf1) + Character.toString((char) primaryCode);
                                    handleBack();
                                    buf0 = buf1;
                                    buf1 = (char) primaryCode;
                                    buf01 = 0;
                                }
                            } else {    //left double batchim, skip +1
                                str = Character.toString(buf01) + Character.toString((char) primaryCode);
                                handleBack();
                                buf0 = (char) primaryCode;
                                buf1 = 0;
                                buf01 = 0;
                            }
                        } else if (buf0 != 0) {
                            // A consonant after a lone consonant: a valid pair is shown as one
                            // jamo from buf01. Both parts stay in buf0 and buf1 so a following
                            // vowel can split them again.
                            int ownFlag = 0;
                            if (buf0 == 0x3131 && primaryCode == 0x3145) {    /*ㄱㅅ*/
                                buf01 = 0x3133;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3134 && primaryCode == 0x3148) {    /*ㄴㅈ*/
                                buf01 = 0x3135;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3134 && primaryCode == 0x314E) {    /*ㄴㅎ*/
                                buf01 = 0x3136;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3131) {    /*ㄹㄱ*/
                                buf01 = 0x313A;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3141) {    /*ㄹㅁ*/
                                buf01 = 0x313B;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3142) {    /*ㄹㅂ*/
                                buf01 = 0x313C;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x3145) {    /*ㄹㅅ*/
                                buf01 = 0x313D;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314C) {    /*ㄹㅌ*/
                                buf01 = 0x313E;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314D) {    /*ㄹㅍ*/
                                buf01 = 0x313F;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3139 && primaryCode == 0x314E) {    /*ㄹㅎ*/
                                buf01 = 0x3140;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x3142 && primaryCode == 0x3145) {    /*ㅂㅅ*/
                                buf01 = 0x3144;
                                buf1 = (char) primaryCode;
                            } else if (buf0 == 0x20) {
                                ownFlag = 1;
                            } else {
                                ownFlag = 2;
                            }
                            if (ownFlag == 0) {    //double batchim, ex ㄱㅅ,ㄴㅈ,ㄴㅎ,ㄹㄱ..
                                str = Character.toString(buf01);
                                handleBack();
                            } else if (ownFlag == 1) {    //buf0 is space
                                str = Character.toString((char) primaryCode);
                                buf0 = (char) primaryCode;
                            } else {    // filtering +1
                                str = Character.toString(buf0) + Character.toString((char) primaryCode);
                                buf1 = (char) primaryCode;
                                handleBack();
                            }
                        } else {    //start
                            str = Character.toString((char) primaryCode);
                            buf0 = (char) primaryCode;    //save buff0 for korean code
                        }
                        handleStr(str);
                        break;

                    case 0x314F:
                    case 0x3151:
                    case 0x3153:
                    case 0x3155:
                    case 0x3157:
                    case 0x315B:
                    case 0x315C:
                    case 0x3160:
                        // A vowel after buf4 takes that consonant as its initial. The previous
                        // syllable is redrawn with buf3 only, and buf4 moves to buf0. For example,
                        // ㄷ ㅏ ㄹ ㄱ then ㅏ gives HanHap(ㄷ,ㅏ,ㄹ) followed by HanHap(ㄱ,ㅏ,0).
                        if (buf4 != 0) {    //vowel to DE consonant
                            if (buf4 == 0x20) {    //5+0, 1->0
                                str = HanHap(buf0, buf2, buf3) + Character.toString(buf4) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //5+1, 2->1->0
                                str = HanHap(buf0, buf2, buf3) + HanHap(buf4, (char) primaryCode, (char) 0);
                                buf0 = buf4;
                            }
                            // With buf34 at 0 the syllable and buf4 were shown as two characters,
                            // so one more handleBack is needed than when the pair was drawn as one
                            // double final.
                            if (buf34 == 0)
                                handleBack();
                            handleBack();
                            buf2 = (char) primaryCode;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {    //pre consonant
                            if (buf3 == 0x20) {    //Error Exception Process_1->0
                                str = Character.toString((char) primaryCode);
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                            } else {    //previous consonant moves to buff0, the new vowel to buff2
                                str = HanHap(buf0, buf2, (char) 0) + HanHap(buf3, (char) primaryCode, (char) 0);
                                buf0 = buf3;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                                handleBack();
                            }
                        } else if (buf2 != 0) {    //previous vowel exist
                            // ㅗㅏ and ㅜㅓ merge in place. Any other vowel leaves the syllable as it
                            // is and starts a vowel-only one with buf0 cleared.
                            boolean opt = false;
                            if (buf2 == 0x3157 && primaryCode == 0x314F) {    //ㅗㅏ = ㅘ
                                buf2 = 0x3158;
                                opt = true;
                            } else if (buf2 == 0x315C && primaryCode == 0x3153) {    //ㅜㅓ = ㅝ
                                buf2 = 0x315D;
                                opt = true;
                            }
                            if (opt == true) str = HanHap(buf0, buf2, buf3);    //double vowel
                            else {
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                            }
                            handleBack();
                        } else if (buf1 != 0) {    //***if buff 1 used move to buff0, if buff0 == '' ,replaced buff1 ***
                            buf2 = (char) primaryCode;
                            if (buf1 == 0x20) {
                                str = Character.toString(buf1) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {
                                if (buf0 == 0x20) {    //single vowel
                                    str = HanHap(buf1, buf2, buf3);    //ignore space
                                } else {
                                    str = Character.toString(buf0) + HanHap(buf1, buf2, buf3);
                                    handleBack();
                                }
                                buf0 = buf1;
                            }
                            // buf01 at 0 means buf0 and buf1 were shown as two characters, so one
                            // more handleBack is needed.
                            if (buf01 == 0)
                                handleBack();    //buf01 means uncertain batchim
                            buf01 = 0;
                            buf1 = 0;
                        } else if (buf0 != 0) {    //no prev cons., other case is char
                            buf2 = (char) primaryCode;
                            // buf0 below 0x80 is an ASCII character or space placeholder and is
                            // never combined. The vowel is written after it, and buf0 is cleared.
                            if (buf0 < 0x80) {
                                str = Character.toString(buf0) + Character.toString(buf2);
                                buf0 = 0;
                            } else
                                str = HanHap(buf0, buf2, buf3);
                            handleBack();
                        } else {
                            str = Character.toString((char) primaryCode);    //no prev, start vowel
                            buf2 = (char) primaryCode;
                        }
                        handleStr(str);
                        break;

                    // ㅡ and ㅣ also save prestr and pren, so that a following double press of an
                    // ASCII key or ㅋ can restore the grouping from before this press.
                    case 0x3161:
                    case 0x3163:
                        if (buf4 != 0) {    //vowel to DE consonant
                            if (buf4 == 0x20) {    //1->0->hold vowel
                                str = Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //1->0         2->1->0
                                if (buf34 == 0) {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf3) + Character.toString(buf4);
                                } else {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf34);
                                }
                                str = HanHap(buf0, buf2, buf3) + HanHap(buf4, (char) primaryCode, (char) 0);
                                buf0 = buf4;
                                if (buf34 == 0)
                                    handleBack();
                                handleBack();
                            }
                            buf2 = (char) primaryCode;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        } else if (buf3 != 0) {    //pre consonant
                            if (buf3 == 0x20) {
                                str = Character.toString((char) primaryCode);    //nonconfirmed operand
                                buf0 = 0;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                            } else {
                                // With ㄸ, ㅃ or ㅉ in buf3 the saved text drops the final and keeps
                                // the typed vowel after the syllable instead.
                                if (buf3 == 0x3138 || buf3 == 0x3143 || buf3 == 0x3149) {
                                    //ㄸ, ㅃ, ㅉ
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, (char) 0) + Character.toString((char) primaryCode);
                                } else {
                                    pren = 2;
                                    prestr = HanHap(buf0, buf2, buf3);
                                }
                                str = HanHap(buf0, buf2, (char) 0) + HanHap(buf3, (char) primaryCode, (char) 0);
                                buf0 = buf3;
                                buf2 = (char) primaryCode;
                                buf3 = 0;
                                handleBack();
                            }
                        } else if (buf2 != 0) {    //previous vowel exist
                            // Only ㅣ merges with a preceding vowel, as in the table below. ㅡ after
                            // a vowel is written as a separate character and parked in buf34 as
                            // the marker checked at the top of the single-key path; buf2 keeps the
                            // old vowel.
                            if (primaryCode == 0x3163) {
                                char newVowel = 0;
                                int ownFlag = 0;
                                if (buf2 == 0x314F) {    //ㅏㅣ = ㅐ
                                    newVowel = 0x3150;
                                } else if (buf2 == 0x3151) {    //ㅑㅣ = ㅒ
                                    newVowel = 0x3152;
                                } else if (buf2 == 0x3153) {    //ㅓㅣ = ㅔ
                                    newVowel = 0x3154;
                                } else if (buf2 == 0x3155) {    //ㅕㅣ = ㅖ
                                    newVowel = 0x3156;
                                } else if (buf2 == 0x3158) {    //ㅘㅣ = ㅙ
                                    newVowel = 0x3159;
                                } else if (buf2 == 0x3157) {    //ㅗㅣ = ㅚ
                                    newVowel = 0x315A;
                                } else if (buf2 == 0x315D) {    //ㅝㅣ = ㅞ
                                    newVowel = 0x315E;
                                } else if (buf2 == 0x315C) {    //ㅜㅣ = ㅟ
                                    newVowel = 0x315F;
                                } else if (buf2 == 0x3161) {    //ㅡㅣ = ㅢ
                                    newVowel = 0x3162;
                                } else {
                                    ownFlag++;
                                }
                                // prestr keeps the syllable with the unmerged vowel, and pren 1
                                // marks it as one character.
                                if (ownFlag < 1) {
                                    prestr = HanHap(buf0, buf2, (char) 0);
                                    buf2 = newVowel;
                                    pren = 1;
                                    str = HanHap(buf0, buf2, buf3);
                                } else {
                                    str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                    buf0 = 0;
                                    buf2 = (char) primaryCode;    //previous vowel overridden
                                }
                                handleBack();
                            } else {
                                str = HanHap(buf0, buf2, buf3) + Character.toString((char) primaryCode);
                                buf34 = (char) primaryCode;
                                handleBack();
                            }
                        } else if (buf1 != 0) {    //buff0 used, move buff1 to buff0
                            buf2 = (char) primaryCode;
                            // When buf1 is a space, buf0, the space and the vowel are written
                            // again as plain characters. buf0 is cleared so the vowel starts a
                            // syllable with no initial.
                            if (buf1 == 0x20) {    //1_only hold
                                str = Character.toString(buf0) + Character.toString(buf1) + Character.toString((char) primaryCode);
                                buf0 = 0;
                            } else {    //2             1              0->1
                                if (buf01 == 0) {
                                    pren = 2;
                                    prestr = Character.toString(buf0) + Character.toString(buf1);
                                } else {
                                    pren = 2;
                                    prestr = Character.toString(buf01);
                                }
                                str = Character.toString(buf0) + HanHap(buf1, buf2, buf3);
                                buf0 = buf1;
                            }
                            if (buf01 == 0)
                                handleBack();
                            handleBack();
                            buf01 = 0;
                            buf1 = 0;    //clear buff1
                        } else if (buf0 != 0) {    //consonant
                            buf2 = (char) primaryCode;
                            if (buf0 < 0x80) {
                                str = Character.toString(buf0) + Character.toString(buf2);
                                buf0 = 0;
                            } else {
                                pren = 1;
                                prestr = Character.toString(buf0);
                                str = HanHap(buf0, buf2, buf3);
                            }
                            handleBack();
                        } else {
                            str = Character.toString((char) primaryCode);    //single vowel input
                            buf2 = (char) primaryCode;
                        }
                        handleStr(str);
                        break;

                    default:
                        // Any other non-zero code ends composition. It is written as is, and all
                        // buffers are cleared; on a repeated press it first replaces the previous
                        // character.
                        if (primaryCode != 0) {
                            str = Character.toString((char) primaryCode);
                            if (keyActS == 1) handleBack();
                            handleStr(str);
                            buf0 = 0;
                            buf01 = 0;     /*KORstate buffer*/
                            buf1 = 0;
                            buf2 = 0;
                            buf3 = 0;
                            buf4 = 0;
                            buf34 = 0;
                        }
                        break;
                }
            }
        } else if (LNG == 2 && specMode == 0) {    //for Jpn
            // Repeated press in Japanese mode. A consonant letter replaces the previous character.
            // a, u and o write JpnHap of buf1 with い, followed by small ゃ, ゅ or ょ. ん becomes small
            // っ.
            if (keyActS == 1) {    //double Key
                switch (primaryCode) {
                    case 'b':
                    case 'd':
                    case 'g':
                    case 'h':
                    case 'k':
                    case 'm':
                    case 'n':
                    case 'p':
                    case 'r':
                    case 's':
                    case 't':
                    case 'w':
                    case 'y':
                    case 'z':
                        buf0 = (char) primaryCode;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleBack();
                        handleStr(str);
                        break;

                    case 0x3042:    //a
                    case 0x3046:    //u
                    case 0x304A:    //o
                    {
                        char smallKana;
                        if (primaryCode == 0x3042) {
                            smallKana = 0x3083;
                        } else if (primaryCode == 0x3046) {
                            smallKana = 0x3085;
                        } else {
                            smallKana = 0x3087;
                        }
                        char kana = JpnHap(buf1, 0x3044);
                        // JpnHap gives back い when buf1 has no い-row kana; then nothing on screen
                        // changes and only buf0 is reset.
                        if (kana != 0x3044) {
                            String smallStr;
                            if (!KataMode) {
                                str = Character.toString(kana);
                                smallStr = Character.toString(smallKana);
                            } else {
                                str = Character.toString((char) (kana + 0x60));
                                smallStr = Character.toString((char) (smallKana + 0x60));
                            }
                            handleBack();
                            handleStr(str);
                            handleStr(smallStr);
                        }
                        buf0 = 0;
                        break;
                    }

                    case 0x3093:    //n
                        if (!KataMode) {
                            str = Character.toString((char) 0x3063);
                        } else {
                            str = Character.toString((char) 0x30C3);
                        }
                        handleBack();
                        handleStr(str);
                        buf0 = 0;
                        break;

                    // 。 removes the previous character only when SpaceOmitMode is off.
                    case 0x3002:
                        buf0 = 0;
                        str = Character.toString((char) primaryCode);
                        if (!SpaceOmitMode) //if recognise space in dot
                            handleBack();
                        handleStr(str);
                        // falls through

                    default:
                        buf0 = 0;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleBack();
                        handleStr(str);
                }
            } else {    //single Key
                switch (primaryCode) {
                    case 'b':
                    case 'd':
                    case 'g':
                    case 'h':
                    case 'k':
                    case 'm':
                    case 'n':
                    case 'p':
                    case 'r':
                    case 's':
                    case 't':
                    case 'w':
                    case 'y':
                    case 'z':
                        buf0 = (char) primaryCode;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleStr(str);
                        break;

                    case 0x3042:    //a
                    case 0x3044:    //i
                    case 0x3046:    //u
                    case 0x3048:    //e
                    case 0x304A:    //o
                    case 0x3093:    //n
                    {
                        char kana = JpnHap(buf0, primaryCode);
                        if (kana != 0) {
                            // buf0 is the Latin consonant already on screen. When it is set, the
                            // kana replaces it, except for ん, which is added after it.
                            if (buf0 != 0 && primaryCode != 0x3093) handleBack();
                            if (!KataMode) str = Character.toString(kana);
                            else str = Character.toString((char) (kana + 0x60));
                            handleStr(str);
                        }
                        // a, u and o keep the consonant in buf1 so that a repeated press can still
                        // build the contracted syllable with small ゃ, ゅ or ょ.
                        if (primaryCode == 0x3042 || primaryCode == 0x3046 || primaryCode == 0x304A) buf1 = buf0;
                        buf0 = 0;
                        break;
                    }

                    case 0x3083:
                    case 0x3085:
                    case 0x3087:
                    {
                        char kana = JpnHap(buf0, 0x3044);
                        String kanaStr;
                        if (!KataMode) str = Character.toString((char) primaryCode);
                        else str = Character.toString((char) (primaryCode + 0x60));
                        // When JpnHap returns plain い, only the small kana is written. Otherwise
                        // the consonant letter is replaced by that kana, and the small kana
                        // follows.
                        if (kana != 0x3044) {
                            if (!KataMode) kanaStr = Character.toString(kana);
                            else kanaStr = Character.toString((char) (kana + 0x60));
                            handleBack();
                            handleStr(kanaStr);
                            handleStr(str);
                        } else {
                            handleStr(str);
                        }
                        buf0 = 0;
                        break;
                    }
                    default:
                        buf0 = 0;
                        if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                        else str = Character.toString((char) primaryCode);
                        handleStr(str);
                        break;
                }
            }
        } else {    //others, not kor, jpn
            // Code 0 writes nothing. A repeated press replaces the previous character, and a
            // separator refreshes candidates when suggestions are on and b16ys or Usable allows
            // it.
            if (primaryCode != 0) {
                if (capMode) str = Character.toString((char) Character.toUpperCase(primaryCode));
                else str = Character.toString((char) primaryCode);
                if (keyActS == 1) {
                    handleBack();
                    if (isSeperator((char) primaryCode)) {
                        if (mSuggestOn && (b16ys || Usable > 0)) updateCandidates();
                    }
                }
                handleStr(str);
            }
        }

        //Word space insert
        if (primaryCode == 46 || primaryCode == 44) {
            // With VH false only a repeated press gets an automatic space. TypeInput must be below
            // 1, and quitAutoSpace, pendMode and specMode must all be off.
            if (VH || (!VH && keyActS == 1)) {
                if (TypeInput < 1 && !quitAutoSpace && specMode == 0 && !pendMode) {//AutoSpace Entry
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        if (primaryCode == 46) {    //'.'
                            CharSequence beforeText = ic.getTextBeforeCursor(150, 0);
                            String sr = "";
                            if (beforeText != null) sr = beforeText.toString();
                            String[] words = sr.split(" ");
                            String lastWord = words[words.length - 1];
                            // no space after addresses, URLs or e-mail addresses
                            if (lastWord.length() > 1 && !lastWord.contains("www.") && !lastWord.contains("http") && !lastWord.contains("@") && Character.isLetter(lastWord.charAt(lastWord.length() - 2))) {
                                ic.commitText(" ", 1);
                                if (mSuggestOn) updateCandidates();
                            }
                        } else {    //AutoSpace due to ','
                            // The two characters before the cursor are the preceding character and
                            // the comma. A space follows only after a letter, so "a," gets one and
                            // "1," does not.
                            CharSequence beforeText = ic.getTextBeforeCursor(2, 0);
                            if (beforeText != null)
                                if (beforeText.length() > 1 && Character.isLetter(beforeText.charAt(0))) {
                                    ic.commitText(" ", 1);
                                }
                        }
                    }
                }//AutoSpace Entry End
            }
        }

        if (!pendMode) {    /*pendMode off*/
            // A candidate row left from the previous key is cleared, and pk goes back to 1, before
            // this key decides whether a new one starts.
            if (pcMode) {
                pendc.clear();
                pk = 1;
                pcMode = false;
                TransLtrShow();
            }
            if (specMode == 0 && psMode) {
                int pendInt = isPendc((char) primaryCode);
                // A positive isPendc result fills pendc for this key and turns candidate mode on
                // until the next key.
                if (pendInt > 0) {
                    pcMode = true;
                    getPendc(pendInt);
                }
            }
            // The list starts with two empty entries and leaves out pendc index 0. For example, a
            // pendc of 5 characters gives 2 + 4 = 6 suggestions. Fewer than 4 entries shows
            // nothing new.
            if (pendc.size() > 3) {
                List<String> list = new ArrayList<String>();
                list.add("");
                list.add("");
                for (int i = 1; i < pendc.size(); i++) {
                    list.add(Character.toString(pendc.get(i)));
                }
                setSuggestions(list, true, true);
                this.list = list;
            }
        }
        // The caller can tell a space from every other key by the value 2.
        if (primaryCode == 32) {
            pass = 2;
        } else pass = 0;
        return pass;
    }

    /**
     * Undoes one keystroke. For LNG 1 it checks the latest syllable stage first, then deletes and
     * re-emits the shorter syllable built from the buffers that remain. Other languages delete one
     * character and clear buf0.
     */
    private void handleBackspace() {
        if (LNG == 1) {
            InputConnection ic = getCurrentInputConnection();    
            char prevCh = 0;
            if (ic != null) {
                CharSequence s = ic.getTextBeforeCursor(1, 0);
                if (s != null && s.length() > 0)
                    prevCh = s.charAt(0);
            }
            // A space before the cursor means no syllable is in progress, so all buffers are
            // dropped and the next key starts a fresh syllable.
            if (prevCh == ' ') {
                ic.deleteSurroundingText(1, 0);
                buf0 = 0;
                buf01 = 0;
                buf1 = 0;
                buf2 = 0;
                buf3 = 0;
                buf4 = 0;
                buf34 = 0;
            } else if (buf4 != 0) {
                String str = HanHap(buf0, buf2, buf3);
                if (buf34 == 0)
                    handleBack();
                handleBack();
                handleStr(str);
                buf4 = 0;
                buf34 = 0;
            } else if (buf3 != 0) {
                String str = HanHap(buf0, buf2, (char) 0);
                if (buf3 == ' ')
                    handleBack();
                handleBack();
                handleStr(str);
                buf3 = 0;
            } else if (buf0 != 0 && buf2 != 0) {
                String str = Character.toString(buf0);
                handleBack();
                handleStr(str);
                buf2 = 0;
            } else if (buf0 == 0 && buf2 != 0) {
                handleBack();
                buf2 = 0;
            } else if (buf1 != 0) {
                String str = Character.toString(buf0);
                if (buf01 == 0)
                    handleBack();
                handleBack();
                handleStr(str);
                buf01 = 0;
                buf1 = 0;
            } else if (buf0 != 0) {
                handleBack();
                buf0 = 0;
            } else {
                handleBack();
            }
        } else {
            buf0 = 0;
            handleBack();
        }

        if (mSuggestOn) {
            if (b16ys || Usable > 0)
                updateCandidates();
        }

        // keyTaps needs at least 16 slots. Clearing them and lastTapChar keeps a half-entered key
        // sequence from outliving the deletion.
        for (int i = 1; i <= 16; i++)
            keyTaps[i - 1] = 0;
        lastTapChar = 0;

        // Backspace also cancels a pending multi-character key: pendc empties and pk returns to 1
        // before the display refreshes.
        if (pcMode) {
            pendc.clear();
            pk = 1;
            pcMode = false;
            TransLtrShow();
        }
    }

    private void handleClose() {
        requestHideSelf(0);
        specMode = 0;
        mInputView.closing();
    }

    /**
     * Sends a press and a release; does nothing without an input connection.
     */
    private void keyDownUp(int keyEventCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        }
    }

    /**
     * Picks the key-set string. Without VH only set 1 is used. VH on desktop prefers set 3, then
     * 2, then 1. VH elsewhere prefers 2, then 1. bMode switches to the Snd family. An empty result
     * leaves pends empty and psMode false.
     */
    private void getPends() {
        String pendsSrc = "";

        if (!VH) {
            if (!bMode)
                pendsSrc = pndFst;
            else
                pendsSrc = pndSnd;
        } else
        {
            if (dsktp) {
                if (!bMode) {
                    if (!pndFst3.equals(""))
                        pendsSrc = pndFst3;
                    else if (!pndFst2.equals(""))
                        pendsSrc = pndFst2;
                    else
                        pendsSrc = pndFst;
                } else {
                    if (!pndSnd3.equals(""))
                        pendsSrc = pndSnd3;
                    else if (!pndSnd2.equals(""))
                        pendsSrc = pndSnd2;
                    else
                        pendsSrc = pndSnd;
                }
            } else
            {
                if (!bMode) {
                    if (!pndFst2.equals(""))
                        pendsSrc = pndFst2;
                    else
                        pendsSrc = pndFst;
                } else {
                    if (!pndSnd2.equals(""))
                        pendsSrc = pndSnd2;
                    else
                        pendsSrc = pndSnd;
                }
            }
        }

        // the dictionary's pendants go with its letters
        if (!dctLtr && !ltrDct.equals(""))
            pendsSrc = pndDct;

        pends.clear();
        if (!pendsSrc.equals("")) {
            psMode = true;
            // doubled commas stand for a literal comma; mask them before splitting
            String str = pendsSrc.replace(",,,,", "," + Character.toString((char) 0));
            str = str.replace(",,", Character.toString((char) 0));
            String[] ar = str.split(",");
            for (int i = 0; i < ar.length; i++)
                ar[i] = ar[i].replace((char) 0, ',');

            pends.clear();

            // An empty string would split into one empty entry; this keeps pends empty instead.
            if (!str.equals("")) {
                for (int i = 0; i < ar.length; i++) {
                    pends.add(ar[i]);
                }
            }
        } else {
            psMode = false;
        }
    }

    /**
     * Returns the 1-based index of the first key set that starts with key_ch and has more than one
     * character, or 0 if none does.
     */
    private int isPendc(char key_ch) {
        for (int i = 0; i < pends.size(); i++) {
            if (pends.get(i).length() > 1 && pends.get(i).charAt(0) == key_ch) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * index is 1-based, as returned by isPendc, and must not exceed pends.size(). The leading key
     * character is loaded too, which is why pk starts at 1.
     */
    private void getPendc(int index) {
        pendc.clear();
        char[] b = pends.get(index - 1).toCharArray();
        for (int i = 0; i < b.length; i++) {
            pendc.add(b[i]);
        }
        pk = 1;
        TransLtrShow();
    }

    /**
     * While suggestions are active, the last character comes off mComposing. Text in the editor is
     * deleted only when nothing is being composed.
     */
    private void handleBack() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (mSuggestOn && wordnum > 0 && (b16ys || Usable > 0)) {
                final int length = mComposing.length();
                if (length > 0) {
                    mComposing.delete(length - 1, length);
                    ic.setComposingText(mComposing, 1);
                } else
                    ic.deleteSurroundingText(1, 0);
            } else {
                ic.deleteSurroundingText(1, 0);
            }
        }
    }

    private void handleStr(String str) {
        // Auto-capitalization applies only when TypeInput is below 1, quitAutoCap is off and LNG
        // is below 1.
        if (TypeInput < 1 && !quitAutoCap && LNG < 1) {
            char str_ch = str.charAt(0);
            // auto-capitalize at the start of a line or sentence
            if (Character.isLowerCase(str_ch)) {
                boolean cap = false;
                InputConnection ic = getCurrentInputConnection();
                CharSequence s = "";
                if (ic != null)
                    s = ic.getTextBeforeCursor(3, 0);
                // A null reply from the editor ends the call without inserting str.
                if (s == null) return;
                switch (s.length()) {
                    case 0:
                        cap = true;
                        break;
                    case 1:
                        if (s.charAt(0) == ' ' || s.charAt(0) == '\n')
                            cap = true;
                        break;
                    case 2:
                        if (s.charAt(1) == '\n')
                            cap = true;
                        else if (s.charAt(1) == ' ' && (s.charAt(0) == ' ' || s.charAt(0) == '.' || s.charAt(0) == '?' || s.charAt(0) == '!'))
                            cap = true;
                        break;
                    // Three characters were read. Capitalize after a newline in the last position,
                    // or after a space preceded by a space or sentence punctuation.
                    default:
                        if (s.charAt(2) == '\n')
                            cap = true;
                        else if (s.charAt(s.length() - 1) == ' ') {
                            if (s.charAt(s.length() - 2) == ' ' || s.charAt(s.length() - 2) == '.' || s.charAt(s.length() - 2) == '?' || s.charAt(s.length() - 2) == '!')
                                cap = true;
                            else if (s.charAt(s.length() - 2) == ' ' && s.charAt(s.length() - 3) == ' ')
                                cap = true;
                        }
                        break;
                }
                if (cap)
                    str = String.valueOf(Character.toUpperCase(str_ch));
            }
        }

        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A string ending in a non-separator extends the composing word. A separator commits
            // the word first, then is inserted itself.
            if (mSuggestOn && (b16ys || Usable > 0)) {
                char[] strc = str.toCharArray();
                char spc = strc[strc.length - 1];
                if (!isSeperator(spc)) {
                    // Starting a new word outside LNG 1 to 3 first pulls the word touching the
                    // cursor back into mComposing, so typing continues it.
                    if (LNG != 1 && LNG != 2 && LNG != 3 && mComposing.length() == 0 && !quitBackRevise) {
                        crCmps();
                        backMode1 = true;
                    }

                    mComposing.append(str);
                    ic.setComposingText(mComposing, 1);
                    updateCandidates();
                } else {
                    // The commitTyped argument depends on the separator: 3 for space, comma or
                    // question mark, 2 for any other single character, 1 for longer strings.
                    if (mComposing.length() > 0) {
                        if (str.equals(" ") || str.equals(",") || str.equals("?"))
                            commitTyped(3);
                        else if (str.length() == 1)
                            commitTyped(2);
                        else {
                            if (LNG == 1 && quitUsDb == 0 && spc == ',' || spc == '?') {
                                // Text before the composing word is recorded in the user
                                // dictionary with the raw text, after stripping trailing
                                // separators and passing it through preWord. Service failures are
                                // ignored.
                                ic = getCurrentInputConnection();
                                if (ic != null) {
                                    CharSequence s = ic.getTextBeforeCursor(mComposing.length() + 32, 0);
                                    String bf = s.toString();
                                    String bbf = "";
                                    // Drops the composing word and one separator from the end.
                                    // Example: 4 composing characters in 20 read leaves the first
                                    // 15.
                                    if (bf.length() > mComposing.length() + 1) {
                                        bbf = bf.substring(0, bf.length() - mComposing.length() - 1);
                                        int sepCount = 0;
                                        for (int j = 0; j < bbf.length(); j++) {
                                            if (isSeperator(bbf.charAt(bbf.length() - 1 - j))) sepCount++;
                                            else
                                                break;
                                        }
                                        bbf = bbf.substring(0, bbf.length() - sepCount);
                                        if (bbf.length() > 0)
                                            bbf = preWord(bbf);
                                    }

                                    if (bbf.length() > 0) {
                                        try {
                                            DctServ.addUsDb(bbf, bf, 1, quitUsDb);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            commitTyped(1);
                        }
                    }

                    // With LNG 2, specMode 0 and SpaceOmitMode, a space only commits the word and
                    // is not inserted.
                    if (!(str.equals(" ") && LNG == 2 && specMode == 0 && SpaceOmitMode))
                        ic.commitText(str, 1);
                    updateCandidates();
                }
            } else
                ic.commitText(str, 1);

        }
    }

    // Pulls the word just before the cursor back into the composing text.
    private boolean crCmps() {
        // Acts only when the cursor ends a word, meaning nothing or a separator follows it. At
        // most 32 characters are scanned, so a longer word is pulled in only partly. Returns true
        // when text moved into the composing span.
        InputConnection ic = getCurrentInputConnection();
        boolean repopup = false;
        if (ic != null) {

            CharSequence after = ic.getTextAfterCursor(1, 0);
            int wordLen = 0;
            if (after.length() == 0
                    || isSeperator(after.charAt(0))
            ) {
                CharSequence s = ic.getTextBeforeCursor(32, 0);
                for (int i = 1; i < s.length() + 1; i++) {
                    if (!isSeperator(s.charAt(s.length() - i)))
                        wordLen++;
                    else
                        break;
                }

                // A word already being composed is committed first so the two do not merge.
                if (mComposing.length() > 0) commitTyped(0);
                if (wordLen > 0)
                    mComposing.append(ic.getTextBeforeCursor(wordLen, 0).toString());
                if (mComposing.length() > 0) {
                    // The characters are deleted from the field before being shown as composing
                    // text, so they are not duplicated.
                    ic.deleteSurroundingText(wordLen, 0);
                    ic.setComposingText(mComposing, 1);
                    repopup = true;
                }
            }
        }
        return repopup;
    }

    /**
     * Only ASCII non-alphanumerics count, except the apostrophe and '@'. Non-ASCII characters such
     * as kana or Hangul never end a word.
     */
    private boolean isSeperator(char ch) {
        if (!Character.isLetterOrDigit(ch) && ch != '\'' && ch != '@' && ch < (char) 0x7F)
            return true;
        else
            return false;
    }

    /**
     * Same flow as handleStr without auto-capitalization.
     */
    private void handleStr1(String str) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if (mSuggestOn && (b16ys || Usable > 0)) {
                char[] strc = str.toCharArray();
                char spc = strc[strc.length - 1];
                if (!isSeperator(spc)) {
                    if (LNG != 1 && LNG != 2 && LNG != 3) {
                        if (mComposing.length() == 0 && !quitBackRevise) {
                            crCmps();
                            backMode1 = true;
                        }
                    }

                    mComposing.append(str);
                    ic.setComposingText(mComposing, 1);
                    updateCandidates();
                } else {

                    if (mComposing.length() > 0) {
                        if (str.equals(" ") || str.equals(",") || str.equals("?"))
                            commitTyped(3);
                        else if (str.length() == 1)
                            commitTyped(2);
                        else {
                            if (LNG == 1 && quitUsDb == 0 && spc == ',' || spc == '?') {
                                ic = getCurrentInputConnection();
                                if (ic != null) {
                                    CharSequence s = ic.getTextBeforeCursor(mComposing.length() + 32, 0);
                                    String bf = s.toString();
                                    String bbf = "";
                                    if (bf.length() > mComposing.length() + 1) {
                                        bbf = bf.substring(0, bf.length() - mComposing.length() - 1);
                                        int sepCount = 0;
                                        for (int j = 0; j < bbf.length(); j++) {
                                            if (isSeperator(bbf.charAt(bbf.length() - 1 - j))) sepCount++;
                                            else
                                                break;
                                        }
                                        bbf = bbf.substring(0, bbf.length() - sepCount);
                                        if (bbf.length() > 0)
                                            bbf = preWord(bbf);
                                    }

                                    if (bbf.length() > 0) {
                                        try {
                                            DctServ.addUsDb(bbf, bf, 1, quitUsDb);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            commitTyped(1);
                        }
                    }

                    if (!(str.equals(" ") && LNG == 2 && specMode == 0 && SpaceOmitMode))
                        ic.commitText(str, 1);
                    updateCandidates();
                }
            } else
                ic.commitText(str, 1);

        }
    }

    /**
     * Cycles hunMode 0, 1, 2, 0; any other value resets to 0. Candidates are refreshed for the new
     * mode.
     */
    private void TransHundog() {
        if (hunMode == 0)
            hunMode = 1;
        else if (hunMode == 1)
            hunMode = 2;
        else
            hunMode = 0;

        updateCandidates();
    }

    private void updateCandidates() {
        getList();
        setSuggestions(list, true, true);
    }

    private void getList() {
        if (mSuggestOn && wordnum > 0 && (b16ys || Usable > 0)) {

            // Key letters go to the service once. sendKeys stays false after a failure, so the
            // next call retries.
            if (!sendKeys) {
                String src = "";
                if (!bMode) {
                    src = ltrFst;
                } else {
                    src = ltrSnd;
                }
                try {
                    DctServ.sendKeys(src);
                    sendKeys = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String bf = "";
            String af = "";
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // Up to 32 characters on each side of the cursor give the service context.
                bf = ic.getTextBeforeCursor(32, 0).toString();
                af = ic.getTextAfterCursor(32, 0).toString();
            }
            String str = mComposing.toString();

            int len = str.length();

            // autocorrection asks for at least 15 candidates
            int num = (autocorr && wordnum < 15) ? 15 : wordnum;

            try {
                if (LNG == 2) {
                    if (len == 0)
                        list = DctServ.CandidateList(bf, af, str, num, hunMode);
                    else if (len == 1)
                        list = DctServ.CandidateList(bf, af, str, num, hunMode);
                    else {
                        char ch = str.charAt(len - 2);
                        char ch2 = str.charAt(len - 1);
                        // A second-to-last character in the kana range U+3040 to U+30FF means the
                        // composing text goes out unchanged.
                        if (ch > (char) 0x303F && ch < (char) 0x3100)
                            list = DctServ.CandidateList(bf, af, str, num, hunMode);
                        else {
                            // a romaji consonant followed by a non-vowel kana is turned into its kana syllable
                            boolean conv = false;
                            if (JpnAutoMode) {
                                switch (ch) {
                                    case 'B':
                                    case 'b':
                                    case 'D':
                                    case 'd':
                                    case 'G':
                                    case 'g':
                                    case 'H':
                                    case 'h':
                                    case 'K':
                                    case 'k':
                                    case 'M':
                                    case 'm':
                                    case 'N':
                                    case 'n':
                                    case 'P':
                                    case 'p':
                                    case 'R':
                                    case 'r':
                                    case 'S':
                                    case 's':
                                    case 'T':
                                    case 't':
                                    case 'W':
                                    case 'w':
                                    case 'Y':
                                    case 'y':
                                    case 'Z':
                                    case 'z':
                                        conv = true;
                                        switch (ch2) {
                                            // The five hiragana vowels: a consonant before one of
                                            // them stays romaji.
                                            case (char) 0x3042:
                                            case (char) 0x3044:
                                            case (char) 0x3046:
                                            case (char) 0x3048:
                                            case (char) 0x304a:
                                                conv = false;
                                                break;
                                            default:
                                                conv = true;
                                        }
                                        break;
                                    default:
                                        conv = false;
                                        break;
                                }
                            }

                            if (conv) {
                                String buf = "";
                                switch (ch) {
                                    case 'B':
                                    case 'b':
                                        buf = "\u3070";
                                        break;
                                    case 'D':
                                    case 'd':
                                        buf = "\u3060";
                                        break;
                                    case 'G':
                                    case 'g':
                                        buf = "\u304c";
                                        break;
                                    case 'H':
                                    case 'h':
                                        buf = "\u306f";
                                        break;
                                    case 'K':
                                    case 'k':
                                        buf = "\u304b";
                                        break;
                                    case 'M':
                                    case 'm':
                                        buf = "\u307e";
                                        break;
                                    case 'N':
                                    case 'n':
                                        buf = "\u306a";
                                        break;
                                    case 'P':
                                    case 'p':
                                        buf = "\u3071";
                                        break;
                                    case 'R':
                                    case 'r':
                                        buf = "\u3089";
                                        break;
                                    case 'S':
                                    case 's':
                                        buf = "\u3055";
                                        break;
                                    case 'T':
                                    case 't':
                                        buf = "\u305f";
                                        break;
                                    case 'W':
                                    case 'w':
                                        buf = "\u308f";
                                        break;
                                    case 'Y':
                                    case 'y':
                                        buf = "\u3084";
                                        break;
                                    case 'Z':
                                    case 'z':
                                        buf = "\u3056";
                                        break;
                                }
                                // Example: "k" followed by U+306A becomes U+304B U+306A.
                                mComposing.delete(len - 2, len);
                                mComposing.append(buf);
                                mComposing.append(ch2);
                                if (ic != null)
                                    ic.setComposingText(mComposing, 1);
                                list = DctServ.CandidateList(bf, af, mComposing.toString(), num, hunMode);
                            } else {
                                // No conversion: the word minus its last character is committed,
                                // or the previous list's entry at index 1 when autocorr is on and
                                // it is non-empty. Composing restarts with only the last
                                // character.
                                mComposing.delete(len - 1, len);

                                if (!list.get(1).equals("") && autocorr) {
                                    if (ic != null)
                                        ic.commitText(list.get(1), 1);
                                } else {
                                    if (ic != null)
                                        ic.commitText(mComposing, 1);
                                }
                                mComposing.setLength(0);
                                mComposing.append(ch2);
                                if (ic != null)
                                    ic.setComposingText(mComposing, 1);
                                list = DctServ.CandidateList(bf, af, Character.toString(ch2), num, hunMode);
                            }
                        }
                    }
                } else {
                    list = DctServ.CandidateList(bf, af, str, num, chnMode);
                }

                // Entry 0 is a status: 1 marks a spelling error only when dbl is set, above 1
                // always does, and non-numeric counts as 0. "a", "b" and "h" also mark an error.
                spellErr = false;
                if (list != null && list.size() > 0) {
                    int correct = 0;

                    try {
                        correct = Integer.parseInt(list.get(0));
                    } catch (Exception ex) {
                        correct = 0;
                    }

                    if (correct == 1) {
                        if (dbl) spellErr = true;
                    } else if (correct > 1) {
                        spellErr = true;
                    }

                    if (list.get(0).equals("a") || list.get(0).equals("b") || list.get(0).equals("h")) {
                        spellErr = true;
                        return;
                    }
                }

            } catch (Exception e) {
                // A null list makes setSuggestions fall back to list0.
                list = null;
            }
        }
    }

    /**
     * Fewer than 3 entries, or none, shows list0 instead, stores it in list and clears spellErr.
     * forced is true for Hanja, LNG 3, or an empty composing word.
     */
    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {

        setCandidatesViewShown(true);
        // the framework gives the bar's outer area the bar's visibility only at the first show (hidden)
        if (mCandidateView != null) ((View) mCandidateView.getParent().getParent()).setVisibility(View.VISIBLE);
        if (suggestions == null || suggestions != null && suggestions.size() < 3) {
            suggestions = list0;
            list = list0;
            spellErr = false;
        }

        if (mCandidateView != null) {
            boolean forced = (Hanja ? true :
                    (LNG == 3
                            || mComposing.length() == 0));
            mCandidateView.setSuggestions(suggestions, completions, forced);
        }
    }

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
				int newSelStart, int newSelEnd,
				int candidatesStart, int candidatesEnd) {
			
			super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
					candidatesStart, candidatesEnd);
			boolean cursorMoved = false;
			if (pickMode){pickMode = false;}
			else
			{
				// backMode1 records this update's selections; the next update checks whether the
				// selection simply returned.
				if (backMode1){
					backMode1 =false;
					backMode2 = true;
					savedOldSelStart = oldSelStart;
					savedOldSelEnd = oldSelEnd;
					savedNewSelStart = newSelStart;
					savedNewSelEnd = newSelEnd;				
				}
				else{
					if (backMode2){
						backMode2 =false;
						// selection moved back to where it was before: nothing to reset
						if (savedNewSelStart == oldSelStart && savedNewSelEnd == oldSelEnd 
							&& ((savedOldSelStart == newSelStart && savedOldSelEnd == newSelEnd) 
								|| (savedOldSelStart+1 == newSelStart && savedOldSelEnd+1 == newSelEnd))){
							savedOldSelStart = 0; savedOldSelEnd = 0; savedNewSelStart = 0; savedNewSelEnd = 0;
							return; 
						}	
						savedOldSelStart = 0; savedOldSelEnd = 0; savedNewSelStart = 0; savedNewSelEnd = 0;
					}
					
					if(LNG!=1){
						// A jump of more than one character either way counts as a cursor move:
						// oldSelEnd 10 to 12 resets, 10 to 11 does not.
						if (newSelEnd > oldSelEnd+1 || newSelEnd < oldSelEnd-1 ) cursorMoved = true;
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
										cursorMoved = true;
									}
								}else{
									// For LNG 1, forward jumps of up to two characters are still
									// typing; backward only one.
									if ((newSelEnd > oldSelEnd+2) || (newSelEnd < oldSelEnd-1)){
										cursorMoved = true;
									}else{
										if (bc != null && ac != null){
											String bf = bc.toString();
											String af =ac.toString();
											// Same full text but different text before the cursor
											// means the cursor moved over unchanged text.
											if (newSelEnd != oldSelEnd && !bf.equals(preBf) && (bf+af).equals(preBf+preAf)){
												cursorMoved = true;								
											}
										}else cursorMoved = true;
											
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
					if (cursorMoved){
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
			boolean canAdd =false;
			boolean english =false;
			if (Hanja) canAdd = true;
			else if (Dct){
				if (!bMode){
						if (dict1.contains("kanji") || dict1.contains("japanese")) canAdd = true;
						else if (dict1.contains("english")) english = true;
				}else{
						if (dict2.contains("kanji") || dict2.contains("japanese")) canAdd = true;
						else if (dict2.contains("english")) english = true;
				}				
			}
			// Hanja or a kanji/japanese dictionary allows add or remove, an english dictionary
			// offers meaning or remove, any other only remove.
			if (canAdd) adddelDialog(mComposing.toString(),list.get(index+2));
			else if (!english) delDialog(mComposing.toString(),list.get(index+2));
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
			int end = bf.length() + af.length();
			ic.setSelection(end, end);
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
			CharSequence c = ic == null ? null : ic.getTextBeforeCursor(1, 0);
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
				for (int i = 1; i <= 16; i++) keyTaps[i - 1] = 0;
				lastTapChar = 0;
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
	 * mode 1 or 3 may substitute list entry 1 for the composing text; mode 2 or 3 records the word
	 * for learning.
	 */
	private void commitTyped(int mode) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			String str = mComposing.toString();
								
			if (list != null && list.size()>2 && (mode == 1 || mode == 3) && mComposing.length()>0) {
						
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
				if (mode == 2 || mode == 3) {	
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
							bf = ic.getTextBeforeCursor(32+str.length()+1, 0).toString(); int sepCount = 0;
							// Needs at least one character beyond the word and its preceding
							// character, else pre stays empty and nothing is recorded.
							if (bf.length() > str.length()+1) {
								// text before the committed word, without trailing separators
								bbf = bf.substring(0, bf.length()-str.length()-1);
								for (int i = 0; i< bbf.length() && isSeperator(bbf.charAt(bbf.length()-1-i)); i++) sepCount++;
								bbf = bbf.substring(0, bbf.length()-sepCount);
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
		int wordLen = 0;
		for (int i = 0; i< str.length() && !isSeperator(str.charAt(str.length()-1-i)); i++) wordLen++;
		return str.substring(str.length()-wordLen,str.length());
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

	// Shows the help text (Korean, Japanese plus English, or English by the default locale)
	// in a full-screen dialog attached to the input view's window.
	private void help(){
		// The builder is used only to create the dialog. Message, button and window settings are
		// applied to the created AlertDialog directly.
		AlertDialog myDlg = new AlertDialog.Builder(this).create();
		String enHelp="", jaHelp="";	String koHelp="";
		// The Korean help is HTML rendered through Html.fromHtml. Entities such as &#225; and tags
		// like <b> and <font color> are interpreted there, not shown literally.
		koHelp = "<font size=3><p>이 키보드는 16 키 + 32 키 입니다. 좁은 화면에서는 16키를, 넓은 화면에서는 32키를 활용할 수 있습니다."+
		"<br><br>o 입력방법 <br>o 방법1 : <br>첫번째 글자는 한번탭, 두번째 글자는 더블탭. <br><br>o 방법2 : <br>유일한 차이는 두번째 글자에 대해 두번탭. tt,ee등과 같이 같은 키일 때는 사이에 ["+Character.toString((char) 0x2192)+"]를 한번탭."+
		"<br><br>(코멘트) <br>숙달되면 1법이 빠르나, 2법은 빨리 태핑해야한다는 부담감에서 자유롭기 때문에  초보자나 더블탭이 마땅치 않는 기기에 좋은 대안이 될 수 있습니다. 숙달된 후에는 언제든 1법으로 전환할 수 있습니다."+
		"</p><p><b>1.메뉴키들</b><br>"+
		"모든 모드는 1~2탭 안에 도달가능합니다. [a b]버튼은  다른 언어로 상호변환하거나  다른 모드에 있을 경우 문자모드로 복귀. [1& "+Character.toString((char) 0x2191)+"]버튼은 숫자/기호모드와 특수모드로 순차적으로 변환. ["+Character.toString((char) 0x21b5)
		+"]은 [Enter]키이며, [caps]키를 한번 탭하거나 길게누르면  한 문자 혹은 기보드전체의 대소문자  변환. </p><p><b>"+
		"2.특수모드에 있는 메뉴키들</b><br>특수모드의 첫번째 화면에서, [&#225;]는 러시아액센트(' : 유니코드 769). 왼쪽에 푸른색 메뉴키들이 있는데, "+
		"<font color='#00ffff'>[lang]</font> : 1st or 2nd language 설정, 2nd language를 사용하는 경우에는 [a]메뉴가 [a b]로 바뀜, 또한 여기서 사전설정. "+
		"<font color='#00ffff'>[btn]</font> : 키의 종류와 위치, button size를 설정. "+
		"<font color='#00ffff'>[margn]</font> : margin 선택, 또한  길게 누르면 키보드 색상 선택. "+
		"<font color='#00ffff'>[mthd1]</font> : 입력방법중  1법 혹은 2법을 선택하고, 1법에서는  더블탭을 위한 time-gap 선택. "+
		"<font color='#00ffff'>[sound]</font> : button sound 선택, 여기서 sound 대신 vibration 선택가능. "+
		"<font color='#00ffff'>[center]</font> : 16키에서 키보드의 split과 center를 선택, 또한  길게 누르면 16키의 both에서 left, right 설정가능. "+
		"<font color='#00ffff'>[help]</font> : 이 도움말 보기. </p><p>"+
		"<font color='#00ffff'>**[B16 키보드 - 연습]의 메뉴를 통해서 만든 자신만의 구성들 - Key editor, Number editor, "+
		"Symbol editor, Button size, Time gap, Vibration duration, Margin - 은 여기 각 세팅에서  \"my own\"을 "+
		"선택하여 반영할 수 있습니다.</font> "+
		"</p><p><b>3. 메뉴키의 위치</b><br>"+
		"특수모드에서 [btn]을 통해 키의 위치를 선택할 수 있습니다. <br><br>"+
		"16키의 left,right는 center에서 나타며, both에서 [center] 혹은 [split]를 길게 누르면  left,right 설정가능. "+
		"left,right에서는["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"], ["+Character.toString((char) 0x21b5)+
		"]가 메뉴키에서 사라지는 대신 특수모드의 16키에 나타며, [1& "+Character.toString((char) 0x2191)+"] 를 3rd menu 대신  사용하여 모든  pendent letter를 한꺼번에 표시하고, "+
		"아랍숫자,자신만의 기호로 전환하는 등에 사용할 수 있습니다. "+
		"</p><p><b>4. 플러그인 사전 설치</b><br>"+
		"추가적으로 \"B16 한자사전\"을 설치하면 한자를 입력할 수 있고 \"B16 English Prediction\"을 설치하면 "+
		"영어 단어예측과 철자교정 기능을 활용할 수 있는데 이것의 worldwide판인 \"B16 Word Prediction\"은 한글을 포함한 "+
		"모든 언어에 적용가능하며 한자사전과 함께 동시에 사용할 수 있습니다."+
		"</p><p><b>5. 키보드 색상 선택</b><br>"+
		"특수모드에서 [margn]을 길게 누르면 키보드 색상을 선택할 수 있습니다."+
		"</p><p><b>6. 제품 등록</b><br>"+
		"키보드는 계속 무료이나 후보 단어 리스트를 보여주는 CandidatesView는 60일이 지나면 등록해야 계속 사용할 수 있습니다."+
		" 특수모드의 두번째 화면의 [F11]바로 아래에 있는 [rgstr]을 눌러 등록할 수 있습니다. 등록한 후에는 [rgstr]을 눌러"+
		" 등록상태를 확인할 수 있습니다. "+
		"<br><br>한편, [B16 키보드 - 연습]의 non-game mode에서는 항상 CandidatesView를 사용할 수 있으므로 언제든지 사전을 테스트해 볼 수 있습니다. "+
		"</p><p><b>7. 기타</b><br>"+
		"["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"],["+Character.toString((char) 0x21d0)+
		"]은 각각 [Left], [Right], [Backspace]키이며, 길게 누르면 각각 [Home],[End] 그리고 앞의 긴 문자를 선택 지울 수 있습니다. ["+Character.toString((char) 0x2191)+"],["+Character.toString((char) 0x2193)+"] 을 길게 누르면 [PgUp],[PgDown]입니다. (참고: [Home],[End],[PgUp],[PgDown]은 앱이나 상황에 따라 지원안 될 수도 있습니다.)  문자모드가 아닐 때 3rd menu는 공백문자로 활용될 수 있습니다."+
		" [F3]와 [F4]를 길게 누르면 auto capitalization(첫글자 자동대문자)과 auto space(문장끝의 마침표뒤에 자동 공란 추가)를 각각 중지하거나 재시작할 수 있습니다. "+
		"<br><br>영어로 된 보다 자세한 도움말을 보려면  폰의 기본언어를 영어로 바꾸면 영어 도움말을 볼 수 있습니다."+
		" </p><p><i> - B16 키보드 - </i></b></p></font>";

		// This fills jaHelp with the Japanese section only for a "ja" default locale. jaHelp is read
		// only in the matching "ja" branch below, so the two checks must stay in agreement.
		if (Locale.getDefault().getLanguage().equals("ja")) {
			jaHelp = "<font size=3><p><b><b>o 入力方法</b><br> - first letter : one tap <br> - second letter : double tap <br> - k + あ = か,  g +あ = が<br> - 大小文字間の変換 : [caps]</p>"+
			"<p><b>o 促音と拗音も 上記の式に基づいて 入力可能であるが、次のように 簡単に 入力します ; </b>"+
			"<br><br> 16 key<br> : ん double tap = っ <br> : k + あ double tap  = きゃ,  z + う double tap  = じゅ <br><br> 32 key<br> : k + ゃ  = きゃ,  z + ゅ  = じゅ </p>"+
			"<p><b>o あ自動入力</b><br>special modeの [á]を long pressすれば、あ自動入力 modeに 変更されます。 このmode下では、子音を連続的に打てば その間に あが自動的に追加されます。このmodeは 辞書の設定した後、有効になります。</p>"+
			"<p><b>o 辞書の設定</b><br>漢字を入力するには、\"B16 Japanese Prediction\"を 一緒に  インストールする必要があります。 それのインストール後、special modeの[Lang]ボタンをpressすることにより、 あなたは 漢字辞書の 様々な設定をすることができます。 </p>"+
			"<p>o 今までの漢字提案を中断し、新しい単語の漢字提案を新たに開始するには、→を one tapします。 </p>"+
			"<p><b>o 述語の訓読で 漢字を入力する</b><br>1.語幹が日本語で 2音節以上の時 : <br>そのまま入力してみる。たまに必要な漢字がないときは、次の2の場合に続く。"+
			"<br>2.語幹が日本語で 1音節の時 : <br>入力後、必要な漢字がないときは third menu(blankのとき)を one tap twice 試みる。"+
			"<br>それでも 必要な漢字がないときは 基本形母の最初の文字(母音の時 y)を 英語で入力してみる。</p>"+
			"<p><b>o MyDictionary 登録</b><br>頻繁に使用する漢字が後方に位置しているので 不便な場合には、Mydictionaryに登録して 最前面に移動できます。"+
			"まず、目的のひらがなを入力して 漢字が列挙された状態の下で、漢字をlong pressすれば  Mydictionaryに登録、除外されます。 </p></font>";
		}
		 
		// The English help is always built, even for a Korean locale where it is not shown. The
		// Japanese branch shows it after the Japanese summary, so its sections must read on their
		// own.
		enHelp = "<font size=3></p><p><b>Input method</b><br>o method1 : <br>One tap for first letters, double-tap for second letters. "+
		"<br><br>o method2 : <br>The only difference is \"two tap\" for second letters. To input tt,ee,etc., one tap"+
		" [→] in between. <br><br>(comment) <br>Method1 is faster if mastered. Method2 is free from the burden of fast tapping"+
		", thus is a good alternative for beginners or with devices not suitable for double-tap. As your typing skill is up, you"+
		" can change to method1 anytime. </p><p><b>1.Menu keys</b><br>"+
		"Every mode can be reached in 1~2 press. [a] button switches between different languages among letter mode or gets back to letter mode"+
		" from other modes. [1& "+Character.toString((char) 0x2191)+"] button takes you number-symbol mode and special mode. ["+
		Character.toString((char) 0x21b5)+"] is [Enter] key. One tap or Long press [caps] is to switch the case of one letter or keyboard. "+
		"In case of Hindi, [caps] can be used to see all pendent letters and be back.</p><p><b>"+
		"2.Menu keys in special mode</b><br>On the first screen of special mode, [&#225;] is to send Russian accent(' : unicode 769)."+
		" There are blue keys on the left. <font color='#00ffff'>[lang]</font> : set 1st or 2nd language, if 2nd language is used"+
		" then [a] menu key switches to [a b]. Here, you can set dictionary. "+
		"<font color='#00ffff'>[btn]</font> : select kind of key, button size, and menu position. "+
		"<font color='#00ffff'>[margn]</font> : select margin or by long press, select keyboard color. "+
		"<font color='#00ffff'>[mthd1]</font> : it switches to input method2 and toggles to [mthd2] or you can select time-gap for double-tap under mthd1. "+
		"<font color='#00ffff'>[sound]</font> : select button sound, vibration, and volume. "+
		"<font color='#00ffff'>[center]</font> : it makes keyboard centered and toggles to [split] or by long press at both menu of 16 key, select left, right. "+
		"<font color='#00ffff'>[help]</font> : it shows this help. "+
		"</p><p><b>Center numbers</b><br>According to the menu option you select, the center number board is shown. At 16 key, "+
		"you can input 0 and 9 by double tapping 4 and 8 each. Long-press of 1st number is to toggle to your numbers if any,"+
		" or Hindi and Arabic numbers at each language."+
		"</p><p><b>3.Adjust volume of button sound</b><br>Firstly, you can adjust volume of button sound by setting system"+
		" sound at phone settings. Secondly, you can additionally adjust it by [sound] at special mode. "+
		"</p><p><b>4.Space/Capitalization</b><br>At non-letter mode, 3rd menu key can be used as space. Long-press of"+
		" [F3] and [F4] can stop/resume Auto Capitalization and Auto Space, each. "+
		"</p><p><b>5.Cursor/delete</b><br>If you press ["+Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"],["+
		Character.toString((char) 0x21d0)+"] then you can send [Left], [Right], [Backspace] each. If you long-press them "+
		"then you can send [Home],[End] and delete long letters before. If you long press ["+Character.toString((char) 0x2191)+"],["+
		Character.toString((char) 0x2193)+"] then you can send [PgUp],[PgDown]. "+
		"</p><p><b>6.Postition of menu key</b><br>By [btn], you can select the position of menu key. <br><br>" +
		"At 16 key, \"left\" and \"right\" work in case of keyboard centered. Also at \"both\" by long press [center] " +
		"or [split], you can set left or right. At left and right mode of 16 key, ["+
		Character.toString((char) 0x2190)+"],["+Character.toString((char) 0x2192)+"] , ["+Character.toString((char) 0x21b5)
		+"] are shown at special mode and you can use [1& "+Character.toString((char) 0x2191)+
		"] to play the role of 3rd menu key not existing at left,right mode. By long press "+
		"[1& "+Character.toString((char) 0x2191)+"] at left,right mode, you can see all pendent letters at once at letter mode, and can switch to arabic or your own number/symbol at number-symbol mode.";
		// The remaining English sections are appended in steps. Each piece opens with the closing
		// tag of the previous paragraph, so a new section must keep the "</p><p><b>title</b><br>"
		// pattern to render as its own paragraph.
		enHelp=enHelp+"</p><p><b>7.Set language</b><br>";
			enHelp=enHelp+"Through [lang] in special mode, you can set 1st language and 2nd language. Except English, Japanese and Korean"+
		", you would rather consider them as a good sample to find out your own best key letters arrangement than the best. " +
		"<br>In case your 1st language is not English, you are strongly recommended to find out the best arrangement for your"+ 
		" 1st language and then rearrange English as 2nd language as similar to your 1st language as possible. \"B16 Keyboard "+
		"Japanese\" is a good sample. <br>"+
		"After installing B16 Chinese Dictionary, B16 Japanese Prediction or B16 Hanja Dictionary, you can input Chinese, Kanji or Hanja. "+
		"</p><p><b>8.To configure your own letters arrangement</b><br>At \"Tutor\", "+
		"you can configure your own letter arrangement including other languages as your phone supports. There you save"+
		" data, and here you can reflect it by selecting \"my own letters\" at [lang] in special mode. "+
		"</p><p><font color='#00ffff'>**Your own settings made through the menu of \"Tutor\" - Key editor, "+
		"Button size, Time gap, Vibration duration, Margin - are diretly shared here. "+
		"You can reflect each of them by selecting \"my own\" at each setting.</font> "+
		"</p><p><b>9.To input pendent letters</b><br>"+
		"If a letter in 16 or 32 keys has pendent letters, they are displayed in the"+
		" 3rd menu key one by one. If you press the key, the letter is written on the text screen and the next pendent letter"+
		" orderly appears if any. To see all pendent letters at once, long-press 3rd menu key. To return back, you can one-tap"+
		" as well as log-press it. In case of Hindi, [caps] can be used instead. "+
		"<br><br>In case there are 3 or more pendent letters belonging to a leading letter, if you long press the leading letter"+
		" in 16 keys or long press 3rd menu key then only its pendent letters show. In addition, they are shown in CandidatesView.. "+
		"</p><p><b>10.To input your symbols</b><br>"+
		"At \"Tutor\", you can configure your symbols. And you can reflect them here. Long-press 3rd menu key toggles to your"+
		" symbols, respectively. "+
		"</p><p><b>11.To input Japanese</b><br>"+
		"k + "+Character.toString((char) 0x3042)+" = "+Character.toString((char) 0x304b)+", g + "+Character.toString((char) 0x3042)+" = "+Character.toString((char) 0x304c)+". One tap or long press of [Hika] is to switch between Hiragana and Katakana of one letter or the entire keyboard. "+
		"One tap [caps] is to switch between big and small letter. <br>"+
		"Sokuon and Yōon can be input as above formula, but can be input faster as below ;<br><br>"+
		" 16 key<br> : ん double tap = っ <br> : k + あ double tap  = きゃ,  z + う double tap  = じゅ <br><br> 32 key<br> : k + ゃ  = きゃ,  z + ゅ  = じゅ "+
		"</p><p><b>12.To auto-input あ</b><br>"+
		"If you long-press [&#225;], you can start/stop auto-input of あ. Under the auto mode, "+
		"if there come continuous consonants, あ is auto added in between. This mode is effective after setting dictionary or prediction."+
		"</ul></p><p><b>13.To input Kanji or Chinese</b><br>To get \"suggested words list\" at cadidate view, you can utilize "+
		"various dictionaries, including ones made by other developers. To do so, you need to install the dictionaries additionally"+
		" and set it by [lang]. For now, to input Kanji or Chinese via our dictionaries for free, you install \"B16 Japanese Prediction\" or "+
		"\"B16 Chinese Dictinary\" and at special mode, [lang] "+Character.toString((char) 0x2192)+" 1st or 2nd language dictionary settings "+Character.toString((char) 0x2192)+
		" select Dictionary "+Character.toString((char) 0x2192)+" \"b16kb.japanese\" or \"b16kb.chinese\"."+
		"</p><p><b>14.To input Kanji with Kundoku</b><br>Two or more syllable-stem words : Try inputting as they are. If by any "+
		"chance you cannot find out its Kanji, follow as below. <br>"+
		"one-syllable-stem words : If you cannot find out its Kanji, one tap "+
		"third menu key twice in case it is blank. (Since 5.1 and B16 Japanese Prediction 2.1, one tap is kanji mode, one tap twice is Kundoku mode.) Nonetheless, if "+
		"still you cannot find, try inputting the first leter('y' in case of vowel) of ennding of basic form as English."+
		"</p><p><b>15.MyDictionary</b><br>If often-used Kanji or Hanja is located behind, you can"+
		" take it forefront by adding it to [MyDictionary]. With candidate words listed, if you"+
		" long press a word in the list then you can add it to or remove it from [MyDictionary]."+
		"</p><p><b>16.Word predition</b><br>You can utilize various dictionaries including \"B16 Englisth"+
		" Prediction\" or its worldwide edition, \"B16 Word Prediction\" for word prediction and spelling"+
		" error check."+
		"</p><p><b>17.Test or practice ten-finger typing</b><br>You can test ten-finger typing by [btn] / 1.select kind of key /"+
		"  5.ten finger typing1 or 6.ten finger typing2. Because both are similar in perfomance, the former is recommended to keep consistency. "+
		"For testing it, put gravity on 3rd row. And you had better otherwise keep button height less than button width. "+
		"Future physical keyboard shall keep button height slightly less than current qwerty keyboard to easily press 1st row"+
		" from the gravity of 3rd row. The numbers can be repalced by pendent letters at languages having a lot of alphabet like Hindi. "+
		"</p><p><b>18.Register</b><br>The keyboard continues to be free, but to use CandidatesView listing candidate words since 60 free days, you need to register via [rgstr] below [F11] on the second screen of special mode. You can utilize the [rgstr] to confirm the sate of the registration if already registerd. <br><br>Still, you can always use CandidatesView to test dictionary under non-game mode at the \"Tutor\"."+
		"</p><p><b><i> - B16 Keyboard - </i></b></p></font>";
		 
		// The default locale picks the text. "ko" shows only the Korean help. "ja" shows the
		// Japanese summary followed by the full English help. Any other language shows the English
		// help. These are lowercase language codes, so other forms of a code will not match.
		if (Locale.getDefault().getLanguage().equals("ko")) {
			myDlg.setMessage(Html.fromHtml(koHelp));
		} else if (Locale.getDefault().getLanguage().equals("ja")) {
			myDlg.setMessage(Html.fromHtml(jaHelp+enHelp));
		} else{
			myDlg.setMessage(Html.fromHtml(enHelp));
		}
	    // The listener body is empty on purpose: an AlertDialog button dismisses the dialog after
	    // its onClick returns, which is all Close needs to do.
	    myDlg.setButton(AlertDialog.BUTTON_NEGATIVE,"Close", new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	         }
	    });
	      // Back and outside touches do not dismiss the dialog, so the Close button is the only
	      // way out. Keep that button if this line stays.
	      myDlg.setCancelable(false);

	        // An input method service has no activity window of its own, so the dialog borrows the
	        // keyboard view's window token and is typed as an attached dialog. Without both,
	        // show() has no valid parent window to attach to.
	        Window window = myDlg.getWindow();
	        WindowManager.LayoutParams lp = window.getAttributes();
	        // This requires mInputView to be non-null and already attached to a window. Calling
	        // help() before the input view exists throws here, and a detached view yields no
	        // usable token.
	        lp.token = mInputView.getWindowToken();
	        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
	        // The token and type must be written back before show(). Changing lp afterwards
	        // without another setAttributes call has no effect.
	        window.setAttributes(lp);
	        // With this flag on a focusable window, the dialog behaves as if it does not need to
	        // interact with an input method. The help holds no editable text.
	        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDlg.show();
		// The size is applied after show() because the dialog sets up its own window layout while
		// being shown, which would replace a MATCH_PARENT set earlier. The order makes the help
		// fill the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

    private void sndEvnt(int eventType)
	{
    	int tm = 0;
		String lstr = slocale;
		if (!sndLng.equals(""))
		{
			tm = 1;
		}

		int exType = 0;

		if (xstrg) {
			 exType = 1;
		}

		lstr += Usable + "" + tm + "" + exType;

		String lrs = ltrFst;
		if (lrs.length() > 2) lrs = lrs.substring(0, 3);
		lstr += lrs+",";
		
		lrs = ltrSnd;
		if (lrs.length() > 2) lrs = lrs.substring(0, 3);
		lstr += lrs+",";
		
		String pndPref = B16KB.preferences.getString("pndFst","");

		if (!pndPref.equals(""))
		{
			String [] Pndfst = pndPref.split(",");
			lrs = Pndfst[0];
		}
		else lrs = "";
		
		lstr += lrs+",";
		
		pndPref = B16KB.preferences.getString("pndSnd","");
		if (!pndPref.equals(""))
		{
			String [] Pndsnd = pndPref.split(",");
			lrs = Pndsnd[0];
		}
		else lrs = "";
		
		lstr += lrs;
		
		if (eventType == 0) mTracker.sendView(lstr);
		else if(eventType == 1) mTracker.sendEvent(slocale, lstr, null, null);
		else if(eventType == 2) mTracker.sendEvent(slocale, null, lstr,null);
		else mTracker.sendEvent(slocale, null, lstr + "_g",null);
	}

	private void rgstBox (final boolean regs, String RegsString)
	{
	    String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
	    	
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.ime_name) + " " + "v" + versionName);
	    builder.setMessage(RegsString);
	 
	    builder.setPositiveButton("Yes",
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	storeSelect(regs, false);
	            }
	        });
	 
	    builder.setNegativeButton("No",
	        new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	          }
	        });
	 
	   // Create the Alert dialog
		AlertDialog myDlg = builder.create();
		myDlg.setCancelable(false);
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = mInputView.getWindowToken();
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			myDlg.show();
	}
	
	private void storeSelect (final boolean regs, final boolean force) {
		
		PackageManager manager = this.getPackageManager();
		int markets = 0;
		
		String installer = manager.getInstallerPackageName(this.getPackageName());
		if (installer == null)
		{
		    markets = 0;
		}
		else if (installer.contains("android.vending")) {
			markets = 1;
		}
		else if (installer.contains("amazon.venezia")) {
			markets = 2;
		}
		
		if (markets == 1) {
			InApp.T = regs;
			Intent callInApp = new Intent(getBaseContext(),InApp.class);
			callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(callInApp);
		} else if(markets == 2) {
			InAppa.T = regs;
			Intent callInApp = new Intent(getBaseContext(),InAppa.class);
			callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(callInApp);
		} else {//non standard installers
			storeDialog(regs);
		}
	}
	
	private void storeDialog (final boolean regs) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    CharSequence[] store_list = {"1.Google Play Store","2.Amazon App Store"};
	    builder.setTitle("select Appstore : ");
		builder.setItems(store_list, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					Intent callInApp;
					switch(which){
					case 0://Google Play
						InApp.T = regs;
						callInApp = new Intent(getBaseContext(), InApp.class);
						break;
					case 1://amazon App Store
					default:
						InAppa.T = regs;
						callInApp = new Intent(getBaseContext(), InAppa.class);
						break;
					}
					
					callInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(callInApp);

				}
		});
		
		AlertDialog myDlg = builder.create();
		
		Window window = myDlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = mInputView.getWindowToken(); //this enables showing alert over keyboard
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    
			myDlg.show();
		
	}

	private int veriFile()
	{
		//calculate alternative
		//calculate status 
		//return status
		
		String chkLs = Long.toString(cTime).substring(0, 7);
		String chkDecod = DecToLtr(chkLs,true);
		String licTmp = DownLtr(Id,3,true);
		String formlca = DecToLtr(DownLtr("0",3,true),true);
		String licKey = DownLtr(chkDecod + chkLs, 3, true) + licTmp + formlca + DownLtr(chkDecod + chkLs, 5, true);
		
		String fStrng = inFile(); String extStrng = exFile();
		String mKey = "";
		int Status= 0;far:{
		if (fStrng.equals("0")) 
		{		//key does not exist
				if (extStrng.equals("0") || extStrng.equals("9"))
				{				//key does not exist				
					//create new key
				if (!Tchk){Status = 8; break far;}	
					SaveInFile(licKey,true);
					SaveExFile(licKey);
					Status = 0;
					break far;
				}
				
				SaveInFile(extStrng,true);
				mKey = extStrng;
		}
		else{if (fStrng.equals("9"))
			{		//wrong key loaded
					if (extStrng.equals("0") || extStrng.equals("9"))
					{				//key does not exist		
						//cannot be used
					Status = 9;
					break far;	}
					else 
					{				//restore from the external key
					SaveInFile(extStrng,true);
					mKey = extStrng;
					}
			}
			else 
			{
				if (extStrng.equals("0") || extStrng.equals("9"))
				{		//ex key does not exist 
					SaveExFile(fStrng);
					mKey = fStrng;
				}
				else 
				{
					if(fStrng.equals(extStrng))
					{//both keys are the same
						mKey = fStrng;
					}
					else 
					{//different keys exist in internal and external
						int tfStr = Integer.valueOf(DecToLtr(DownLtr(fStrng.substring(fStrng.length()-15, fStrng.length()-14),3,false),false));
						int texStr = Integer.valueOf(DecToLtr(DownLtr(extStrng.substring(extStrng.length()-15, extStrng.length()-14),3,false),false));
						
						boolean edValid;
						if(tfStr == texStr)
						{
							if (tfStr == 0)
							{
								if (getTime(fStrng , false) >= getTime(extStrng , false))
									edValid = true;	
								else edValid = false;
							}
							else
							{
								if (getTime(fStrng , true) >= getTime(extStrng , true)) 
									edValid = true;
								else edValid = false;
							}
						}
						else if (tfStr > texStr) 
							{//if new key is better
								if (tfStr == 2)
								{
									if(getTime(fStrng , true) + (365 * 86400000L) > cTime)
										edValid = true;	
									else edValid = false;
								}
								else
								{
									if(getTime(fStrng , true) + (exday * 86400000L) > cTime)
										edValid = true;	
									else edValid = false;
								}
							}
						else 
							{//if external key is better
								if (texStr == 2)
								{
									if(getTime(extStrng , true) + (365 * 86400000L) > cTime)
										edValid = false;	
									else edValid = true;
								}
								else
								{
									if(getTime(extStrng , true) + (exday * 86400000L) > cTime)
										edValid = false;	
									else edValid = true;
								}
							}
						if(edValid)
						{
							SaveExFile(fStrng);
							mKey = fStrng;								
						}
						else 
						{
							SaveInFile(extStrng,true);
							mKey = extStrng;
						}			
					}
				}
			}
		}
		
		if(!mKey.equals(""))
		{
			int LicSt = Integer.valueOf(DecToLtr(DownLtr(mKey.substring(mKey.length()-15, mKey.length()-14),3,false),false));
			iDate = getTime(mKey , false);
			rDate = getTime(mKey , true);			
			long chTime = rDate;
			
			if (LicSt == 0)
			{
				if (cTime > iDate + ( freeday * 86400000L)) Status = 1;
				else if (cTime > iDate + ((freeday -3) * 86400000L)) Status = 2;
			}
			else if (LicSt  == 1) {
				if (cTime > chTime + ( exday * 86400000L)) Status = 3;				
				else Status = 4; }
			else if (LicSt == 2) {if (cTime > chTime + (365 * 86400000L)) Status = 5;
			else if (cTime > chTime + (358 * 86400000L)) Status = 6;
			else Status = 10;	}
		}
		
		}

		if (Status == 0 || Status == 4 || Status == 10) Usable = 2;
		else if (Status == 2 || Status == 6) Usable = 1;
		else Usable = 0;
			
		vrrslt = Status;
		return Status;
	}
	
	private String inFile()
	{
		String mKey = preferences.getString("sht", "");
		File fileName = new File(".b16key");
		File fileCheck = getBaseContext().getFileStreamPath(".b16key");
		
		if(mKey.equals(""))
		{
			if (!fileCheck.exists()) {mKey = "0";}
			else
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = openFileInput(fileName.toString());	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    	if (!keyIsGood) mKey = "9";
				    	else 
				    	{
				    		editor.putString("sht", mKey);				    		
				    		editor.commit();
				    	}
					
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
				
			}
		}
		else
		{
			if (!fileCheck.exists()) 
			{
				boolean keyIsGood = veriData(mKey);
				
				if (!keyIsGood) mKey = "9";
				else
				{
					byte[] imgytes = mKey.getBytes();
			        
				try {
						FileOutputStream fospui;				
						fospui = openFileOutput(fileName.toString(), 0);				
						fospui.write(imgytes);
					    fospui.flush();
					    fospui.close();
									    
					} catch (FileNotFoundException e) {
						
					} catch (IOException e) {
						
					}
				}
				
			}
			else
			{
				boolean keyIsGood = veriData(mKey);
				if (!keyIsGood)
				{
					byte[] imgytes = new byte[1024];		
			        FileInputStream fis;
					try {
						fis = openFileInput(fileName.toString());	
						fis.read(imgytes);
						fis.close();					    
					    mKey = new String(imgytes).trim();
					    keyIsGood = veriData(mKey);
					    if (!keyIsGood) mKey = "9";
					    else
					    {
					    	editor.putString("sht", mKey);				    		
					    	editor.commit();
					    }
					} catch (FileNotFoundException e) {
						mKey = "9";
					} catch (IOException e) {
						mKey = "9";
					}
				}
				else
				{
					byte[] imgytes = new byte[1024];		
			        FileInputStream fis;
					try {
						fis = openFileInput(fileName.toString());	
						fis.read(imgytes);
						fis.close();					    
					    String iKey = new String(imgytes).trim();
					    keyIsGood = veriData(iKey);
					    
					    if (!keyIsGood) mKey = "9";
					    else
					    {
					    	if(!mKey.equals(iKey))
					    	{	
								int tfStr = Integer.valueOf(DecToLtr(DownLtr(mKey.substring(mKey.length()-15, mKey.length()-14),3,false),false));
								int texStr = Integer.valueOf(DecToLtr(DownLtr(iKey.substring(iKey.length()-15, iKey.length()-14),3,false),false));
								
						    	boolean validKey;
								
								if(tfStr == texStr)
								{
									if (tfStr == 0)
									{
										if (getTime(mKey , false) < getTime(iKey , false))
											validKey = true;	
										else validKey = false;
									}
									else
									{
										if (getTime(mKey , true) < getTime(iKey , true)) 
											validKey = true;
										else validKey = false;
									}
								}
								else if (tfStr > texStr) 
									{//if new key is better
										validKey = true;
									}
								else 
									{//if file key is better
										validKey = false;
									}
								
								if (!validKey)
								{
									mKey = iKey;
									editor.putString("sht", mKey);				    		
									editor.commit();
								}
								else
								{
									imgytes = mKey.getBytes();
							        
							        try {
										FileOutputStream fospui;				
										fospui = openFileOutput(fileName.toString(), 0);				
										fospui.write(imgytes);
									    fospui.flush();
									    fospui.close();
															    
									} catch (FileNotFoundException e) {
										
									} catch (IOException e) {
										
									}
								}
					    	}
					    }
					} catch (FileNotFoundException e) {
						mKey = "0";
					} catch (IOException e) {
						mKey = "0";
					}
					
				}
			}
		}
		
		return mKey;
	}

	private String exFile()
	{
		if(!xstrg) return "0";
		String mKey = "";
		File file = Environment.getExternalStoragePublicDirectory(".sys6dir");
		File fileo = new File(file, ".syskey");		
		File path = Environment.getExternalStorageDirectory();
		File file2 = new File(path, ".an6sys");
		
		if (!fileo.exists()) {
			if(!file2.exists())
			{
				mKey = "0";
			}
			else
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = new FileInputStream(file2);	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    if (!keyIsGood) mKey = "9";
				    else
				    {
				        file.mkdirs();
		        
				        imgytes = mKey.getBytes();
				        
				        try {
							FileOutputStream fosn;
							fosn = new FileOutputStream(fileo);
							fosn.write(imgytes);        
						    fosn.flush();
						    fosn.close();
						    
						} catch (FileNotFoundException e) {
							
						} catch (IOException e) {
							
						}
				    }
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
			}
		}
		else
		{
			if(!file2.exists())
			{
				byte[] imgytes = new byte[1024];		
		        FileInputStream fis;
				try {
					fis = new FileInputStream(fileo);	
					fis.read(imgytes);
					fis.close();
				    
				    mKey = new String(imgytes).trim();
				    boolean keyIsGood = veriData(mKey);
					
				    if (!keyIsGood) mKey = "9";
				    
				    else
				    {
				    	imgytes = mKey.getBytes();
				    	
				    	  try {				    	
						        FileOutputStream fosn;
								fosn = new FileOutputStream(file2);
								fosn.write(imgytes);        
							    fosn.flush();
							    fosn.close();
							}catch (FileNotFoundException e) {
								
							} catch (IOException e) {
								
							}
				    }
				} catch (FileNotFoundException e) {
					mKey = "0";
				} catch (IOException e) {
					mKey = "0";
				}
			}
			else
			{//both exists
				String eiKey = "";
				byte[] imgytes = new byte[1024];
				int fileValue = 0;

				FileInputStream fis;

					try {
						fis = new FileInputStream(fileo);
						fis.read(imgytes);
							fis.close();

						mKey = new String(imgytes).trim();
						boolean keyIsGood = veriData(mKey);
						if (!keyIsGood) fileValue = 9;


										else {
											// second file missing, unreadable or invalid: it gets the first key
											boolean copyFirst = false;
											try {
												fis = new FileInputStream(file2);
												fis.read(imgytes);
												fis.close();
												eiKey = new String(imgytes).trim();
												keyIsGood = veriData(eiKey);

												if (!keyIsGood) copyFirst = true;
												else
												if (mKey.equals(eiKey))
													fileValue = 1;
												else {
									String fstm = mKey.substring(mKey.length()-15, mKey.length()-14);
									int tfStr = Integer.valueOf(DecToLtr(DownLtr(fstm,3,false),false));

									String sndm = eiKey.substring(eiKey.length()-15, eiKey.length()-14);
									int texStr = Integer.valueOf(DecToLtr(DownLtr(sndm, 3, false), false));

									boolean edValid;
									if (tfStr == texStr) {
										if (tfStr == 0) {
											if (getTime(mKey, false) < getTime(eiKey, false))
												edValid = true;
											else edValid = false;
										} else {
											if (getTime(mKey, true) < getTime(eiKey, true))
												edValid = true;
											else edValid = false;
										}
									} else if (tfStr > texStr) {//if new key is better
										edValid = true;
									} else {//if external key is better
										edValid = false;
									}
									if (edValid) {
										imgytes = mKey.getBytes();
										try {
											FileOutputStream fosi;
											fosi = new FileOutputStream(file2);
											fosi.write(imgytes);
											fosi.flush();
											fosi.close();
										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
										fileValue = 1;
									}
									else {
										imgytes = eiKey.getBytes();
										try {
											FileOutputStream fospui;
											fospui = new FileOutputStream(fileo);
											fospui.write(imgytes);
											fospui.flush();
											fospui.close();
										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
										fileValue = 2;
									}
								}
						}
						catch (FileNotFoundException e) {
							copyFirst = true;
						} catch (IOException e) {
							copyFirst = true;
						}

											if (copyFirst) {
												imgytes = mKey.getBytes();
												try {
													FileOutputStream fosi;
													fosi = new FileOutputStream(file2);
													fosi.write(imgytes);
													fosi.flush();
													fosi.close();
												} catch (FileNotFoundException e) {
												} catch (IOException e) {
												}
												fileValue = 1;
											}
					}
					}
					catch (FileNotFoundException e) {
						fileValue = 8;
					} catch (IOException e) {
						fileValue = 8;
					}

				if (fileValue == 0) mKey = "0";
				else if (fileValue == 2)
				{
					mKey = eiKey;
				}
				else if (fileValue != 1)
					{
						imgytes = new byte[1024];
						try {
							fis = new FileInputStream(file2);
							fis.read(imgytes);
							fis.close();

							eiKey = new String(imgytes).trim();
							boolean keyIsGood = veriData(eiKey);
							if (!keyIsGood) return "9";
							imgytes = eiKey.getBytes();

						} catch (FileNotFoundException e) {
							if(fileValue == 9) return "9";
							return "0";
						} catch (IOException e) {
							if(fileValue == 9) return "9";
							return "0";
						}
						try {
							FileOutputStream fosn;
							fosn = new FileOutputStream(fileo);
							fosn.write(imgytes);
							fosn.flush();
							fosn.close();

						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
						mKey = eiKey;
					}
			}
		}
				
		return mKey;
	}
	
    static long getTime(String License , boolean getStatus )
    {
    	long timeNm = 0;
    	if (!getStatus)timeNm = Long.valueOf(DownLtr(License.substring(7,14),3,false)) * 1000000;
		else timeNm = Long.valueOf(DownLtr(License.substring(License.length()-7,License.length()),5,false)) * 1000000;
    	return (timeNm);
    }

static String DecToLtr(String Desina, boolean Encode) {
	char[] decNumbers = Desina.toCharArray();
	char[] Letters = Desina.toCharArray();

	char override = 60;

		    for(int i = 0; i < decNumbers.length; i++){
		    	if(Encode)Letters[i] = (char) (decNumbers[i] + override);
		    	else Letters[i] = (char) (decNumbers[i] - override);
		    }

	return String.valueOf(Letters);
}

static String DownLtr(String Sina, int range, boolean sub) {

	char[] decNumbers = Sina.toCharArray();
	char[] Letters = Sina.toCharArray();

	char override = (char) range;

	for (int i = 0; i < decNumbers.length; i++) {
		if (sub)
			Letters[i] = (char) (decNumbers[i] - override);
		else
			Letters[i] = (char) (decNumbers[i] + override);
	}
	
	return String.valueOf(Letters);

}

    private boolean veriData(String Data) 
    {

	String VerifyString = Data.substring(14, Id.length() + 14);

	VerifyString = DownLtr(VerifyString,3,false);

	if (VerifyString.equals(Id)) 
	{
		String chkDate = Data.substring(0, 7);
		String chkTime = Data.substring(7, 14);
		if (DecToLtr(chkTime, true).equals(chkDate)) 
		{
			chkDate = Data.substring(Data.length()-14, Data.length()-7);
			if (DecToLtr(Data.substring(Data.length()-7, Data.length()), true).equals(chkDate))
			{
				VerifyString = Data.substring(Id.length() + 14, Id.length() + 15);
				int chkStatus = Integer.valueOf(DecToLtr(DownLtr(VerifyString, 3, false), false));
				
				if (chkStatus >= 0 || chkStatus < 3)
				{
					if (getTime(Data, false) <= cTime) return true;
				}
			}
		}
	}

	return false;
	}
    
    private void SaveInFile(String key, boolean prefSt)
    {
    
    File fileName = new File(".b16key");
    byte[] imgytes = key.getBytes();
    
    try {
		FileOutputStream fospui;		
		fospui = openFileOutput(fileName.toString(), 0);
		fospui.write(imgytes);
        fospui.flush();
        fospui.close();
				    
	} catch (FileNotFoundException e) {
		
	} catch (IOException e) {
		
	}
    
    if(prefSt)
    {
    	editor.putString("sht", key);			    		
    	editor.commit();
    }
    
    }
    
    private void SaveExFile(String key)
    {
    	if(!xstrg) return;		   
    	File file = Environment.getExternalStoragePublicDirectory(".sys6dir");
        File fileo = new File(file, ".syskey");
        
        File path = Environment.getExternalStorageDirectory();
        File file2 = new File(path, ".an6sys");
        
        byte[] imgytes = key.getBytes();
  
        if (!file.exists()) file.mkdirs();
  
        try {
			FileOutputStream fosn;
			fosn = new FileOutputStream(fileo);
			fosn.write(imgytes);        
		    fosn.flush();
		    fosn.close();
		    
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
		
		try {
			FileOutputStream fosi;
			fosi = new FileOutputStream(file2);
			fosi.write(imgytes);        
		    fosi.flush();
		    fosi.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
    	
    }
	
    private boolean TimeCheck()
	{
		long cnaTime = 1498754700000L;
		return cTime <= cnaTime;
    }

	private long getCtime()
	{
		long cDate = System.currentTimeMillis();
		long shDate = preferences.getLong("cDate", 0);		
		String extDate = "";

			if (xstrg) {
				File file = Environment.getExternalStoragePublicDirectory("android/data");
				if (!file.exists()) file = Environment.getExternalStorageDirectory();

				File fileName = new File(file, ".config_ct2b");

				if (fileName.exists()) {

					byte[] imgytes = new byte[1024];
					FileInputStream fis;
					try {
						fis = new FileInputStream(fileName);
						fis.read(imgytes);
						fis.close();
						extDate = new String(imgytes).trim();
					} catch (FileNotFoundException e) {

					} catch (IOException e) {
					}
				}
			}

		long extLong = 0;
		
		if(!extDate.equals("")) extLong = Long.parseLong(extDate);
		
		if(shDate < extLong) shDate = extLong;
		
		if(cDate < shDate)
		{
		cDate = shDate;
		}
		return cDate;
	}

	private void putCtime(long fileValue)
	{
		editor.putLong("cDate", fileValue);
		editor.commit();
		
	
		if (xstrg) {
		String sDate = String.valueOf(fileValue);
		File filep = Environment.getExternalStoragePublicDirectory("android/data");
		if (!filep.exists()) filep = Environment.getExternalStorageDirectory();
		File filDt = new File(filep, ".config_ct2b");
		byte[] imgytes = sDate.getBytes();


			try {
				FileOutputStream fos;
				fos = new FileOutputStream(filDt);
				fos.write(imgytes);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}
    	
    private class GetNetTime extends AsyncTask<Void,Void , Long> {
        @Override
        protected Long doInBackground(Void... params) {
            SntpClient sntpClient = new SntpClient();
            // The && chain stops at the first server that answers; each server gets up to 60,000
            // ms.
            if(!sntpClient.requestTime("time.nist.gov",60*1000)
            &&!sntpClient.requestTime("nist.time.nosc.us",60*1000)
            &&!sntpClient.requestTime("time-b.nist.gov",60*1000)
            &&!sntpClient.requestTime("time-a.nist.gov",60*1000)
            &&!sntpClient.requestTime("nist1-ny.ustiming.org",60*1000)) {
                // Zero means no server answered, and onPostExecute then keeps the stored time.
                return Long.valueOf(0L);
            } else {
                // Adds the time elapsed since the NTP reply to the NTP time, so the result is
                // current when returned: NTP 1,000,000 ms received at uptime 5,000, now uptime
                // 8,000, gives 1,003,000.
                return sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
            }
        }

        // Takes over the network time when the stored time is off by more than a day
        protected void onPostExecute(Long result) {
            if(result != 0 && ((cTime<result-(24*60*60*1000))||(cTime>result+(24*60*60*1000)))) {
                cTime=result;
                putCtime(cTime);
                Tchk=TimeCheck();
                vrrslt = veriFile();
            }
        }
    }

}
