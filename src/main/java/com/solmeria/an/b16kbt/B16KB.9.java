package com.solmeria.an.b16kbt;


import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.InputConnection;
import java.util.ArrayList;

// Key-handling routines that transform the text before the cursor, toggle modes,
// and fill the pending key table.
public class B16KB extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    private static boolean KataMode;
    static boolean VH, bMode, capMode, dsktp;
    boolean pcMode, psMode;
    private char tempChar;
    private String prngFst = "", prngSnd = "", prngFst2 = "", prngSnd2 = "", prngFst3 = "", prngSnd3 = "";
    private char [][] key;
    private int [] k;
    private ArrayList< String > pends;
    private ArrayList< Character > pendc;
    private int pk;
    private StringBuilder mComposing;
    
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
        for (int i = 16; i >= 1; i--) k[i-1] = 0;
        tempChar = 0x0000;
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
                boolean flag = false;
                // Each listed code swaps with its neighbour, e.g. 12353 becomes 12354 and 12354
                // becomes 12353. The second half repeats the same pairs 96 higher.
                switch (ch0) {
                    case 12353: ch0++; flag = true; break;
                    case 12355: ch0++; flag = true; break;
                    case 12357: ch0++; flag = true; break;
                    case 12359: ch0++; flag = true; break;
                    case 12361: ch0++; flag = true; break;
                    case 12387: ch0++; flag = true; break;
                    case 12419: ch0++; flag = true; break;
                    case 12421: ch0++; flag = true; break;
                    case 12423: ch0++; flag = true; break;
                    case 12430: ch0++; flag = true; break;
                    case 12354: ch0--; flag = true; break;
                    case 12356: ch0--; flag = true; break;
                    case 12358: ch0--; flag = true; break;
                    case 12360: ch0--; flag = true; break;
                    case 12362: ch0--; flag = true; break;
                    case 12388: ch0--; flag = true; break;
                    case 12420: ch0--; flag = true; break;
                    case 12422: ch0--; flag = true; break;
                    case 12424: ch0--; flag = true; break;
                    case 12431: ch0--; flag = true; break;
                    case 12449: ch0++; flag = true; break;
                    case 12451: ch0++; flag = true; break;
                    case 12453: ch0++; flag = true; break;
                    case 12455: ch0++; flag = true; break;
                    case 12457: ch0++; flag = true; break;
                    case 12483: ch0++; flag = true; break;
                    case 12515: ch0++; flag = true; break;
                    case 12517: ch0++; flag = true; break;
                    case 12519: ch0++; flag = true; break;
                    case 12526: ch0++; flag = true; break;
                    case 12450: ch0--; flag = true; break;
                    case 12452: ch0--; flag = true; break;
                    case 12454: ch0--; flag = true; break;
                    case 12456: ch0--; flag = true; break;
                    case 12458: ch0--; flag = true; break;
                    case 12484: ch0--; flag = true; break;
                    case 12516: ch0--; flag = true; break;
                    case 12518: ch0--; flag = true; break;
                    case 12520: ch0--; flag = true; break;
                    case 12527: ch0--; flag = true; break;
                    default: break;
                }
                // Codes not listed fall back to a case flip; characters without case come back
                // unchanged.
                if (flag) s = Character.toString(ch0);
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
        for (int i = 16; i >= 1; i--) k[i-1] = 0;
        tempChar = 0x0000;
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
        for (int i = 16; i >= 1; i--) k[i-1] = 0;
        tempChar = 0x0000;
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
                    // This local k hides the field array k.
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
}
