package com.solmeria.an.b16kbt;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Window;
import android.view.WindowManager;
import java.util.List;

public class B16KB extends InputMethodService  implements KeyboardView.OnKeyboardActionListener {

	private boolean HanjaMode = false;
	static int side2 = 0, side = 0, pst, pst2, dW;
	private Keyboard oneKeyboard;
	private B16Kbv mInputView;
	static boolean VH, tp, dsktp, sndMode;
	static int btnw2, btnh2; 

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
}
