package com.solmeria.an.b16kbt;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import java.util.List;

/**
 * The static mode fields read by TransNumSym choose both the character set and which key indexes
 * are written, so they must match the layout loaded into oneKeyboard.
 */
public class B16KB extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    static boolean VH = false;
    boolean pcMode = false;
    static int LNG = 0;
    static int pst = 0;

    static SharedPreferences Prefs = null;
    static int side = 0;
    static int side2 = 0;
    static boolean tp = false;
    static boolean dsktp = false;
    private boolean arnum = false;
    private boolean arsym = false;
    private B16Kbv mInputView;
    private Keyboard oneKeyboard;
    private char[][] key;

    /**
     * Fills key from a character set, writes labels and codes onto fixed indexes of oneKeyboard's
     * key list, then redisplays. x == 1 takes the arnum / ltrNum* sets; any other value takes the
     * arsym / ltrSym* sets. Prefs, key, oneKeyboard and mInputView must already be set, and the
     * key list must be long enough for the chosen branch, or get() throws.
     */
    private void TransNumSym(int x) {
        String NumSym;
        if (x == 1) {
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
        // digit strings are exactly 32, padded with two spaces at the end.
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
                keyList.get(45).label = "";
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
}
