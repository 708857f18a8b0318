package com.solmeria.an.b16kbt;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import java.util.ArrayList;

public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener
{
    static boolean b16ys;
    private static boolean mthd;
    static int specMode;
    static int LNG = 0;
    private int Usable;
    private boolean mSuggestOn;
    boolean pcMode;
    private char tempChar;

    private char buf0 = 0;
    private char buf1 = 0;
    private char buf01 = 0;
    private char buf2 = 0;
    private char buf3 = 0;
    private char buf4 = 0;
    private char buf34 = 0;
    private int[] k;
    private int[] hk;
    private int[] n;
    private ArrayList<Character> pendc;
    private int pk;
    private StringBuilder mComposing;

    /**
     * Resets key state, then handles composing text by x: below 1 calls commitTyped(0), otherwise
     * commitTyped(2). With nothing composed, x of -1 or less leaves suggestions as they are.
     */
    private void initialize(int x)
    {
        // k, hk and n need at least 16, 32 and 2 entries or these loops throw.
        for (int i = 1; i <= 16; i++) {
            k[i-1] = 0;
        }
        tempChar = 0;

        for (int i = 1; i <= 32; i++) {
            hk[i-1] = 0;
        }
        for (int i = 1; i <= 2; i++) {
            n[i-1] = 0;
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
                boolean tf = true;
                // Only the last filled slot is checked, so buf2 set with buf3 and buf4 empty
                // always clears. buf01 and buf34 are never examined.
                if (buf4 == 0) {
                    if (buf3 != 0) {
                        if (buf3 == 0x3139) {
                            tf = false;
                        }
                    } else {
                        if (buf2 == 0) {
                            if (buf1 != 0) {
                                if (buf1 == 0x3139) {
                                    tf = false;
                                }
                            } else {
                                if (buf0 != 0) {
                                    if (buf0 == 0x3139) {
                                        tf = false;
                                    }
                                }
                            }
                        }
                    }
                }
                if (tf) {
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
            k[i-1] = 0;
        }
        tempChar = 0;
        
        for (int i = 1; i <= 32; i++) {
            hk[i-1] = 0;
        }
        for (int i = 1; i <= 2; i++) {
            n[i-1] = 0;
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
}
