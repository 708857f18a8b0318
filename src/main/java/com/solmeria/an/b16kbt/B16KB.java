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

public class B16KB extends InputMethodService implements OnKeyboardActionListener {

	Vibrator vrt;
	static int dH;
	static int dW;

	boolean devMode = false;
	static int specMode;
	private static int envMode;
	private static int symMode;
	static boolean sndMode;
	static boolean capMode;
	static boolean VH;
	static boolean dsktp;
	static boolean bMode;
	static boolean b16ys;
	static int numkey;
	static int spc;
	static int selwdth;
	static float density;
	static int vrrslt;
	private static boolean KataMode;
	private boolean Tchk;
	static int side = 0;
	static int side2 = 0;
	static int lft = 0;
	static int bttm = 0;
	static String dctFSize;
	static String dctFStyle;
	static String dctColor1;
	static String dctColor2;
	static int wordnum = 10;
	static boolean spellErr = false;
	static boolean dctYs = false;
	static boolean kbclr = false;
	static String dctTxt;
	static boolean Hanja = false;

	private boolean dbl = false;
	private boolean Dct1;
	private boolean sendKeys = false;
	private boolean myt;
	private int mymrgn;
	static boolean tp;
	private boolean JpnAutoMode;
	static int LNG = 0;
	private boolean Dct;
	static int exday = 3;
	static int freeday = 60;
	static int btnw;
	static int btnh;
	static int btnw2;
	static int btnh2;
	private int btnsw = 60;
	private int btnsh = 45;
	private int btnsw2 = 48;
	private int btnsh2 = 48;
	private int myVib;
	private char buf0 = '\0';
	private char buf1 = '\0';
	private char buf01 = '\0';
	private char buf2 = '\0';
	private char buf3 = '\0';
	private char buf4 = '\0';
	private char buf34 = '\0';
	private char tempChar;
	private String preBf = "";
	private String preAf = "";

	private int Usable;
	private boolean DelSnd = false;
	private long Tgap = 300L;
	private long iDate;
	private long rDate;
	private long Tpass;
	static int pst;
	private long ST;
	private int vib;
	private boolean arctr;
	private boolean arnum;
	private boolean arsym;
	private boolean HanjaMode = false;
	private boolean backMode = false;
	private boolean backMode1 = false;
	private boolean backMode2 = false;
	private boolean pickMode = false;
	boolean pcMode;
	boolean psMode;
	private boolean jCombineMode = false;
	private String kanji = "";
	private String kana = "";
	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;
	private boolean dctLtr = false;
	private String ltrDct = "";
	private String pndDct = "";
	private String dctNum = "";
	private String dctSym = "";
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

	private String fstLng;
	private String sndLng;
	private String dict1;
	private String dict2;
	private String slocale;
	static int pstk;
	static int pstk2;
	static int pst2;
	static boolean pendMode = false;

	private char[][] key = new char[16][2];
	
	private int[] k = new int[16];
	private char[] nkey = new char[10];
	private char[] Hikey = new char[32];

	private Keyboard oneKeyboard; 

	private int[] hk = new int[32];

	private CandiView mCandidateView;
	private boolean mSuggestOn;
	private int[] n = new int[2];
	private ArrayList<String> pends = new ArrayList<String>();
	private ArrayList<Character> pendc = new ArrayList<Character>();

	private int pk = 1;
	private B16Kbv mInputView;
	private int TypeInput = 0;

	static SharedPreferences preferences = null;
	static SharedPreferences.Editor editor = null;
	static SharedPreferences Prefs = null;
	private int pren;
	private String prestr;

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
			DctServ = null;
		}
	};  
	private DctServiceConnection DctConn;  
	private IDctService DctServ;  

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
	private IDctService DctServ1; 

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
		slocale = new StringBuilder(String.valueOf(getResources().getConfiguration().locale.getLanguage())).append(getResources().getConfiguration().locale.getCountry()).toString();
		mTracker = GoogleAnalytics.getInstance(this).getTracker("UA-0000000-0");
		// The reporter wraps the earlier default handler, so uncaught exceptions are reported and
		// then still passed on to it.
		Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(mTracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), this);
		Thread.setDefaultUncaughtExceptionHandler(myHandler);
		
		vrt = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	/**
	 * 화면 크기(dp)로 키보드 배치를 정한다.
	 * @return side 값이 바뀌지 않았으면 true
	 */
	private boolean calWH() {
		// Stays true in desktop mode, because side is not recomputed there.
		boolean sideLayoutPrepared = true;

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
			}else if (dW >= selwdth){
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

		VH = false;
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
					sideLayoutPrepared = false;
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

		return sideLayoutPrepared;
	}

	/**
	 * Declared after onCreate, which reads it. Field order only matters for initializers, not for
	 * method bodies.
	 */
	private static boolean mthd;

}
