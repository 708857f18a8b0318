package com.solmeria.an.b16kbt;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import java.util.ArrayList;
import java.util.List;

public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener
{
	static boolean VH;
	static boolean capMode;
	static boolean dsktp;
	static int pst;
	static boolean sndMode;
	static boolean tp;
	static int side=0, side2=0;
	static int LNG=0;
	static SharedPreferences Prefs=null;
	private boolean arctr;
	private B16Kbv mInputView;
	private Keyboard oneKeyboard;
	boolean pcMode;
	private boolean HanjaMode=false;
	private char[] nkey;
	private ArrayList<Character> pendc;
	private int pk;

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
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(41)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(41)).label = "a";
				if (pcMode)
				{
					// pk must be a valid index into pendc, or the get throws. The label follows
					// capMode, so it previews the case that will be typed.
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					// Covers U+064B through U+0670, both bounds excluded by the strict
					// comparisons.
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = "";
			}
			else
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(31)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(31)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(32)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(32)).label = "";
			}
		}
		else if (VH)
		{
			if (side2 == 0)
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(24)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(24)).label = "";
				// The caps key doubles as the Hanja toggle and shows whichever mode is active.
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(25)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(25)).label = "caps";
			}
			else if (side2 == 1)
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(10)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(10)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(20)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(20)).label = "";
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(29)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(29)).label = "caps";
			}
			else if (side2 < 4)
			{
				if (side2 == 2)
				{
					if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a  b";
					else ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a";
					if (pcMode)
					{
						if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
						str = Character.toString(ch);
						if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
						((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = str;
					}
					else ((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = "";
					if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "한자"; else
						((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "caps";
				}
				else
				{
					if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(33)).label = "a  b";
					else ((Keyboard.Key) oneKeyboard.getKeys().get(33)).label = "a";
					if (pcMode)
					{
						if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
						str = Character.toString(ch);
						if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
						((Keyboard.Key) oneKeyboard.getKeys().get(34)).label = str;
					}
					else ((Keyboard.Key) oneKeyboard.getKeys().get(34)).label = "";
					if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(37)).label = "한자"; else
						((Keyboard.Key) oneKeyboard.getKeys().get(37)).label = "caps";
				}
			}
			else if (side2 == 4)
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = "";
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(7)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(7)).label = "caps";
			}
			else if (side2 == 5)
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(41)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(41)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = "";
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(47)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(47)).label = "caps";
			}
			else if (side2 == 6)
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(3)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(3)).label = "";
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(6)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(6)).label = "caps";
			}
			else
			{
				if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = "a  b";
				else ((Keyboard.Key) oneKeyboard.getKeys().get(42)).label = "a";
				if (pcMode)
				{
					if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
					str = Character.toString(ch);
					if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
					((Keyboard.Key) oneKeyboard.getKeys().get(43)).label = str;
				}
				else ((Keyboard.Key) oneKeyboard.getKeys().get(43)).label = "";
				if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(46)).label = "한자"; else
					((Keyboard.Key) oneKeyboard.getKeys().get(46)).label = "caps";
			}
		}
		else if (side == 0)
		{
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(8)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(8)).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = str;
			}
			else ((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = "";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(15)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(15)).label = "caps";
		}
		else if (side == 1)
		{
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(6)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(6)).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				((Keyboard.Key) oneKeyboard.getKeys().get(12)).label = str;
			}
			else ((Keyboard.Key) oneKeyboard.getKeys().get(12)).label = "";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(17)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(17)).label = "caps";
		}
		else if (side == 2)
		{
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(1)).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch > '\u064a') & (ch < '\u0671')) str = " " + str + " ";
				((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = str;
			}
			else ((Keyboard.Key) oneKeyboard.getKeys().get(2)).label = "";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "caps";
		}
		else if (side == 3)
		{
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(25)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(25)).label = "a";
			if (pcMode)
			{
				if (capMode) ch = Character.toUpperCase(pendc.get(pk).charValue()); else ch = pendc.get(pk).charValue();
				str = Character.toString(ch);
				if ((ch < '\u0671') & (ch > '\u064a')) str = " " + str + " ";
				((Keyboard.Key) oneKeyboard.getKeys().get(26)).label = str;
			}
			else ((Keyboard.Key) oneKeyboard.getKeys().get(26)).label = "";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(29)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(29)).label = "caps";
		}
		else if (side == 4)
		{
			// Layouts 4 and above have no pending-character key, so only the indicator and the
			// caps key are updated.
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "a";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(10)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(10)).label = "caps";
		}
		else
		{
			if (sndMode) ((Keyboard.Key) oneKeyboard.getKeys().get(9)).label = "a  b";
			else ((Keyboard.Key) oneKeyboard.getKeys().get(9)).label = "a";
			if (HanjaMode) ((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = "한자"; else
				((Keyboard.Key) oneKeyboard.getKeys().get(14)).label = "caps";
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
							// Rows here are six keys wide. With pst 0 the digits sit in columns 10
							// and 11, so keys 10, 16, 22, 28 and 11, 17, 23, 29.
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
}
