/*
 * Extends KeyboardView so that holding certain keys sends a remapped key code to the action
 * listener, and so that each draw first recomputes the width and x of every key and then paints
 * the keyboard itself. Layout input comes from static state in B16KB (mode flags such as dsktp,
 * tp, VH, side, side2, pst, pst2, spc and pendMode, the dp pitch btnw or btnw2, and the margins
 * lft and bttm) plus the view's size and the screen density. The results are written straight into
 * the Key objects of the current keyboard, so each branch depends on the key list having the row
 * order and count it indexes. After layout, super.onDraw renders the base view. The method then
 * overpaints the background, two-layer rounded keys and labels whose paint depends on key code,
 * pressed state and the kbclr theme, and, in split layouts with a wide enough central gap, a short
 * slogan.
 */
package com.solmeria.an.b16kbt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

/**
 * Holds no state of its own. The B16KB fields must be set before the view draws, and the attached
 * keyboard needs at least as many keys as the chosen layout indexes, or keys.get fails during
 * onDraw.
 */
public class B16Kbv extends KeyboardView {

    /**
     * Code passed to the action listener when a key whose first code is Keyboard.KEYCODE_CANCEL is
     * held. It lies outside both numeric ranges remapped in onLongPress, so it cannot be confused
     * with a shifted code.
     */
    static final int KEYCODE_OPTIONS = -100;

    /**
     * Both constructors only forward to KeyboardView; every layout input is read from B16KB at
     * draw time, not from attributes here.
     */
    public B16Kbv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public B16Kbv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Looks only at codes[0] of the held key and, for each listed code, sends a second code to the
     * listener with null in place of the key-code array. Returning true marks the press handled,
     * so KeyboardView does not open its own popup; only codes with no branch reach
     * super.onLongPress.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // The cancel key returns at once, before the shared return at the end of the chain.
        if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else if (popupKey.codes[0] == -501) {
            // Sends -601 only while B16KB.side is above zero. Otherwise nothing is sent, yet the
            // press still counts as handled because control falls through to the final return
            // true. The -403 branch below follows the same rule.
            if(B16KB.side>0)getOnKeyboardActionListener().onKey(-601, null);
        } else if (popupKey.codes[0] == -503) {
            // From here the -5xx codes map to the same code minus 100, for example -503 to -603
            // and -551 to -651. The -4xx codes further down map to the code minus 300, for example
            // -404 to -704.
            getOnKeyboardActionListener().onKey(-603, null);
        } else if (popupKey.codes[0] == -504) {
            getOnKeyboardActionListener().onKey(-604, null);
        } else if (popupKey.codes[0] == -505) {
            getOnKeyboardActionListener().onKey(-605, null);
        } else if (popupKey.codes[0] == -506) {
            getOnKeyboardActionListener().onKey(-606, null);
        } else if (popupKey.codes[0] == -507) {
            getOnKeyboardActionListener().onKey(-607, null);
        } else if (popupKey.codes[0] == -508) {
            getOnKeyboardActionListener().onKey(-608, null);
        } else if (popupKey.codes[0] == -551) {
            getOnKeyboardActionListener().onKey(-651, null);
        } else if (popupKey.codes[0] == -403) {
            if(B16KB.side>0)  getOnKeyboardActionListener().onKey(-703, null);
        } else if (popupKey.codes[0] == -404) {
            getOnKeyboardActionListener().onKey(-704, null);
        } else if (popupKey.codes[0] == -405) {
            getOnKeyboardActionListener().onKey(-705, null);
        } else if (popupKey.codes[0] == -407) {
            getOnKeyboardActionListener().onKey(-707, null);
        } else if (popupKey.codes[0] == -408) {
            getOnKeyboardActionListener().onKey(-708, null);
        } else if (popupKey.codes[0] == -410) {
            getOnKeyboardActionListener().onKey(-710, null);
        } else if (popupKey.codes[0] == -411) {
            getOnKeyboardActionListener().onKey(-711, null);
        } else if (popupKey.codes[0] == -423) {
            getOnKeyboardActionListener().onKey(-723, null);
        } else if (popupKey.codes[0] == -424) {
            getOnKeyboardActionListener().onKey(-724, null);
        } else if (popupKey.codes[0] == -425) {
            getOnKeyboardActionListener().onKey(-725, null);
        } else if (popupKey.codes[0] == -426) {
            getOnKeyboardActionListener().onKey(-726, null);
        } else if (popupKey.codes[0] == -429) {
            getOnKeyboardActionListener().onKey(-729, null);
        } else if (popupKey.codes[0] == -121) {
            // -121 has its own target, -652, and does not follow the minus-100 pattern. It also
            // lies outside the -118..-101 range tested next, so the order of these two checks does
            // not change the result.
            getOnKeyboardActionListener().onKey(-652, null);
        } else if (popupKey.codes[0] >= -118 && popupKey.codes[0] <= -101) {
            getOnKeyboardActionListener().onKey((popupKey.codes[0] -100), null);
        } else if (popupKey.codes[0] >= -332 && popupKey.codes[0] <= -301) {
            getOnKeyboardActionListener().onKey((popupKey.codes[0] - 50), null);
        } else {
            // Unlisted codes keep KeyboardView's default long-press behaviour, and its return
            // value is passed back unchanged.
            return super.onLongPress(popupKey);
        }
        // Reached by every matched branch except the cancel key, including the two gated by
        // B16KB.side when their condition fails.
        return true;
    }

    /**
     * Runs in two phases. It first rewrites width and x of the current keyboard's keys for the
     * active mode, then calls super.onDraw and overpaints a background, rounded key faces, labels
     * and, in split layouts, a slogan. The lint suppression covers the Paint and RectF objects
     * allocated on every pass. Key y and height are not assigned anywhere here, so row placement
     * comes from the keyboard definition.
     */
    @SuppressLint("DrawAllocation")
    @Override public void onDraw(Canvas canvas) {
        // Pixels per dp. The dp settings (btnw, btnw2, bttm, lft and the 40 and 25 dp floors) are
        // multiplied by it before use.
        float density = getResources().getDisplayMetrics().density;
        float btnw=0;
        int bws=0;
        // btnw is the preferred column pitch in dp, with btnw2 used in the VH layouts; at density
        // 2 a btnw of 45 gives a 90 px pitch. Later expressions such as btnw * 10 / 10 or btnw * 6
        // / 6 just yield this pitch again.
        if (B16KB.VH==false) {
            btnw =   B16KB.btnw * density;
        }else {
            btnw =   B16KB.btnw2 * density;
        }
        // Bottom padding is reapplied from bttm on every draw, with left, top and right set to
        // zero.
        setPadding(0,0,0, (int)(B16KB.bttm*density));
        // min (40 dp) and mim (25 dp) are the smallest widths allowed for the stretched middle or
        // edge columns when space is short. min serves the four-row VH splits and the side 0 and
        // side 1 stretches; mim serves the five-row VH modes and the side 1 uniform-grid test.
        int min=(int)(40*density);
        int mim=(int)(25*density);
        // Side margin in px. It is subtracted twice from the view width, so vw - mrgn*2 is the
        // usable width every branch divides up.
        int mrgn=(int)(B16KB.lft*density);
        // Index of the key the space step widens in the VH layouts. Each VH branch below sets it,
        // and only that final step reads it.
        int spcnum=0;
        int vw= getWidth();
        int vh= getHeight();
        // These are the keyboard's own Key objects, so the widths and x values written below are
        // the ones super.onDraw and the custom painting read afterwards.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // Index of the key whose shape sets the label size later. It is 1 by default and 9 in side
        // 2, where keys 0 to 7 form a narrower eight-key row.
        int nb=1;
        // Desktop mode. With tp false the keys form four ten-key rows (0-39) plus a bottom row
        // 40-49; with tp true, three ten-key rows (0-29) plus a bottom row 30-39. Either bottom
        // row holds four short keys, one normal key, one triple key and four more short keys.
        if(B16KB.dsktp==true) {
            if (!B16KB.tp) {
                // When ten pitches fit inside the margins, the block is w = ten pitches wide and
                // centred. Otherwise the else branch stretches the same shape across the usable
                // width.
                if (vw- mrgn*2 > (int) (btnw * 10)) {
                    int w = (int) (btnw * 10);
                    // bws is a 2% gap on each side of a key within its column. Example: w 900
                    // gives 90 px columns, bws (int) 1.8 = 1, kwq 88, sq1 (int) 61.6 = 61, and sq2
                    // 270 - 2 = 268, a key spanning three columns less its two outer gaps.
                    bws = (int) (w / 10 * 0.02);
                    int kwq = w / 10 - bws * 2;
                    int sq1 = (int) (kwq * 0.7);
                    int sq2 = w * 3 / 10 - bws * 2;
                    // Widths are set before any position because the short-key loops below step by
                    // each previous key's width.
                    for (int i = 0; i < 40; i++) {
                        keys.get(i).width = kwq;
                    }
                    for (int i = 40; i < 44; i++) {
                        keys.get(i).width = sq1;
                    }
                    // Key 44 keeps a normal column width; key 45 gets the three-column width.
                    keys.get(44).width=kwq;
                    keys.get(45).width=sq2;
                    for (int i = 46; i < 50; i++) {
                        keys.get(i).width = sq1;
                    }
                    // Rows restart at each multiple of ten and then step one column (w / 10).
                    // Example: vw 1100, mrgn 0, w 900 puts column 0 at (1100 - 900) / 2 + 1 = 101
                    // and column 1 at 191.
                    for (int i = 0; i < 40; i++) {
                        if (i % 10 == 0) {
                            keys.get(i).x = (vw - mrgn*2 - w)/2+ bws+mrgn;
                        } else {
                            keys.get(i).x = keys.get(i - 1).x + w / 10;
                        }
                    }
                    // The four short keys are packed from the row start, each step being the
                    // previous key's width plus two gaps. With sq1 61 and bws 1 they sit at 101,
                    // 164, 227 and 290.
                    for (int i = 40; i < 44; i++) {
                        if (i % 10 == 0) {
                            keys.get(i).x = (vw - mrgn*2 - w)/2+ bws+mrgn;
                        } else {
                            keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                        }
                    }

                    // Keys 44 and 45 take the x of keys 23 and 24, which are columns 3 and 4, so
                    // the triple-width key 45 covers columns 4 to 6.
                    keys.get(44).x=keys.get(23).x;
                    keys.get(45).x=keys.get(24).x;

                    // Right-aligns the last four short keys under key 39: start one gap past key
                    // 39's right edge and back off four times the untruncated short width plus two
                    // gaps. With the numbers above, key 39 ends at 999, and 1000 - 4 * 63.6 =
                    // 745.6 casts to 745, plus bws gives 746. Keys 47-49 follow at 809, 872 and
                    // 935, ending at 996.
                    keys.get(46).x=(int)(keys.get(39).x+keys.get(39).width+bws-(kwq*0.7+bws * 2)*4) + bws;
                    for (int i = 47; i < 50; i++) {
                        keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                    }

                } else {
                    // Narrow case: the same shape, but each column is vw2 / 10 and rows start at
                    // the left margin instead of being centred.
                    int vw2 = vw-mrgn*2;
                    bws = (int) (vw2 / 10 * 0.02);
                    int kwq = vw2 / 10 - bws * 2;
                    int sq1 = (int) (kwq * 0.7);
                    int sq2 = vw2 * 3 / 10 - bws * 2;
                    for (int i = 0; i < 40; i++) {
                        keys.get(i).width = kwq;
                    }
                    for (int i = 40; i < 44; i++) {
                        keys.get(i).width = sq1;
                    }
                    keys.get(44).width=kwq;
                    keys.get(45).width=sq2;
                    for (int i = 46; i < 50; i++) {
                        keys.get(i).width = sq1;
                    }
                    // Columns step by vw2 / 10, truncated once, so pixels lost in that division
                    // gather at the right edge. Example: vw2 1005 gives 100 px columns, leaving 5
                    // px unused.
                    for (int i = 0; i < 40; i++) {
                        if (i % 10 == 0) {
                            keys.get(i).x = bws + mrgn;
                        } else {
                            keys.get(i).x = keys.get(i - 1).x + vw2 / 10;
                        }
                    }
                    for (int i = 40; i < 44; i++) {
                        if (i % 10 == 0) {
                            keys.get(i).x = bws + mrgn;
                        } else {
                            keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                        }
                    }

                    // Keys 33 and 34 share the x of 23 and 24 because every row uses the same
                    // columns, so this matches the centred branch.
                    keys.get(44).x=keys.get(33).x;
                    keys.get(45).x=keys.get(34).x;

                    // Same right alignment as in the centred case, now anchored on key 39 of the
                    // stretched grid.
                    keys.get(46).x=(int)(keys.get(39).x+keys.get(39).width+bws-(kwq*0.7+bws * 2)*4) + bws;
                    for (int i = 47; i < 50; i++) {
                        keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                    }

                }
            } else if (vw- mrgn*2 > (int) (btnw * 10)) {
                int w = (int) (btnw * 10);
                bws = (int) (w / 10 * 0.02);
                int kwq = w / 10 - bws * 2;
                int sq1 = (int) (kwq * 0.7);
                int sq2 = w * 3 / 10 - bws * 2;
                for (int i = 0; i < 30; i++) {
                    keys.get(i).width = kwq;
                }
                for (int i = 30; i < 34; i++) {
                    keys.get(i).width = sq1;
                }
                keys.get(34).width=kwq;
                keys.get(35).width=sq2;
                for (int i = 36; i < 40; i++) {
                    keys.get(i).width = sq1;
                }
                for (int i = 0; i < 30; i++) {
                    if (i % 10 == 0) {
                        keys.get(i).x = (vw - mrgn*2 - w)/2+ bws+mrgn;
                    } else {
                        keys.get(i).x = keys.get(i - 1).x + w / 10;
                    }
                }
                for (int i = 30; i < 34; i++) {
                    if (i % 10 == 0) {
                        keys.get(i).x = (vw - mrgn*2 - w)/2+ bws+mrgn;
                    } else {
                        keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                    }
                }

                keys.get(34).x=keys.get(23).x;
                keys.get(35).x=keys.get(24).x;

                // Key 29 ends the last ten-key row here, so the four right-hand short keys line up
                // under it.
                keys.get(36).x=(int)(keys.get(29).x+keys.get(29).width+bws-(kwq*0.7+bws * 2)*4) + bws;
                for (int i = 37; i < 40; i++) {
                    keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                }

            } else {
                // Narrow three-row variant: columns of vw2 / 10 starting at the margin.
                int vw2 = vw-mrgn*2;
                bws = (int) (vw2 / 10 * 0.02);
                int kwq = vw2 / 10 - bws * 2;
                int sq1 = (int) (kwq * 0.7);
                int sq2 = vw2 * 3 / 10 - bws * 2;
                for (int i = 0; i < 30; i++) {
                    keys.get(i).width = kwq;
                }
                for (int i = 30; i < 34; i++) {
                    keys.get(i).width = sq1;
                }
                keys.get(34).width=kwq;
                keys.get(35).width=sq2;
                for (int i = 36; i < 40; i++) {
                    keys.get(i).width = sq1;
                }
                for (int i = 0; i < 30; i++) {
                    if (i % 10 == 0) {
                        keys.get(i).x = bws + mrgn;
                    } else {
                        keys.get(i).x = keys.get(i - 1).x + vw2 / 10;
                    }
                }
                for (int i = 30; i < 34; i++) {
                    if (i % 10 == 0) {
                        keys.get(i).x = bws + mrgn;
                    } else {
                        keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                    }
                }

                keys.get(34).x=keys.get(23).x;
                keys.get(35).x=keys.get(24).x;

                keys.get(36).x=(int)(keys.get(29).x+keys.get(29).width+bws-(kwq*0.7+bws * 2)*4) + bws;
                for (int i = 37; i < 40; i++) {
                    keys.get(i).x = keys.get(i - 1).x + keys.get(i - 1).width+ bws * 2;
                }

            }

        }else if (B16KB.VH==true) {
            // side2 0 splits each row into a left half anchored at the margin and a right half
            // anchored at the right edge, leaving the spare width as a central gap.
            if (B16KB.side2==0) {
                if (vw- mrgn*2 > (int) (btnw * 10)) {
                    // Gap taken from the btnw pitch: (int)(pitch * 0.02), so a 90 px pitch gives 1
                    // px on each side of an 88 px key.
                    bws = (int) (btnw * 10 / 10 * 0.02);
                    for (int i = 0; i < 40; i++) {
                        keys.get(i).width = (int) (btnw * 10 / 10 - bws * 2);
                    }

                    // Row i occupies keys i*10 to i*10+9. Later rows copy x from row 0's keys,
                    // which the first pass of the loop sets before reading them, so all rows line
                    // up in the same columns.
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*10).x = bws+mrgn;
                        keys.get(i*10+1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);

                        // The right half is placed from the right margin inward. Example: vw 1200,
                        // mrgn 0, pitch 90, bws 1 puts columns 9 to 5 at 1111, 1021, 931, 841 and
                        // 751, while column 4 on the left sits at 361 and ends at 449.
                        keys.get(i*10+9).x = vw -mrgn-(int) (btnw * 10 / 10)+bws;
                        keys.get(i*10+8).x = vw -mrgn- (int) (btnw * 10 / 10)*2+bws;
                        keys.get(i*10+7).x = vw -mrgn- (int) (btnw * 10 / 10)*3+bws;
                        keys.get(i*10+6).x = vw -mrgn- (int) (btnw * 10 / 10)*4+bws;
                        keys.get(i*10+5).x = vw -mrgn- (int) (btnw * 10 / 10)*5+bws;

                        // spcnum 36 is column 6 of the fourth row.
                        spcnum = 36;
                    }
                } else {

                    // Narrow case: the usable width is cut into ten equal columns of bw before
                    // deciding whether the two middle columns may be widened.
                    int bw =  (vw-mrgn*2)/ 10;
                    bws = (int) (bw * 0.02);

                    // When a plain tenth is already below min, stretching cannot help, so a
                    // uniform ten-column grid is used. Example: vw 720, mrgn 0, density 2 gives bw
                    // 72, bws 1 and a key width of 70 < 80, so every key is 70 px wide at steps of
                    // 72.
                    if (bw - bws * 2 < min) {
                        for (int i = 0; i < 40; i++) {
                            keys.get(i).width = bw-bws*2;
                        }
                        // Uniform grid: column c of every row sits at bws + mrgn + c * bw, built
                        // by chaining from row 0.
                        for (int i = 0; i < 4; i++) {
                            keys.get(i*10).x = bws+mrgn;
                            keys.get(i*10+1).x = keys.get(0).x + bw;
                            keys.get(i*10+2).x = keys.get(1).x + bw;
                            keys.get(i*10+3).x = keys.get(2).x + bw;
                            keys.get(i*10+4).x = keys.get(3).x + bw;
                            keys.get(i*10+5).x = keys.get(4).x + bw;
                            keys.get(i*10+6).x = keys.get(5).x + bw;
                            keys.get(i*10+7).x = keys.get(6).x + bw;
                            keys.get(i*10+8).x = keys.get(7).x + bw;
                            keys.get(i*10+9).x = keys.get(8).x + bw;

                            spcnum = 36;
                        }

                    } else {

                        // Outer eight columns share what is left after two middle columns of min
                        // each. The right side is all int, so the division truncates before it is
                        // stored as a float. Example: density 2 (min 80), usable 850 px gives (850 -
                        // 160) / 8 = 86.
                        float dspw = ((vw-mrgn*2)-min*2)/8 ;
                        // If the outer share would exceed one btnw pitch, outer columns are capped
                        // at that pitch and the two middle columns absorb the rest. Example: btnw
                        // 45, density 2 (pitch 90), usable 890 gives dspw 91 > 90, so x10 = (890 -
                        // 720) / 2 = 85.
                        if (dspw > (int) (btnw * 10 / 10)) {
                            int x10 = ((vw-mrgn*2)-((int)(btnw * 10/10)*8))/2;
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*10).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+1).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+2).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+3).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+4).width = x10-bws*2;
                                keys.get(i*10+5).width = x10-bws*2;
                                keys.get(i*10+6).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+7).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+8).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+9).width = (int) (btnw * 10 / 10 - bws * 2);

                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+5).x = keys.get(4).x + x10;
                                keys.get(i*10+6).x = keys.get(5).x + x10;
                                keys.get(i*10+7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+9).x = keys.get(8).x + (int) (btnw * 10 / 10);

                            }
                        } else {
                            // Outer columns share dspw and the two middle columns get exactly min.
                            // Continuing the 850 px example with bws 1, outer keys are 84 px and
                            // middle keys 78 px. x runs 1, 87, 173, 259, 345, 425, 505, 591, 677
                            // and 763, so the last key ends at 847.
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*10).width = (int) (dspw - bws * 2);
                                keys.get(i*10+1).width = (int) (dspw - bws * 2);
                                keys.get(i*10+2).width = (int) (dspw - bws * 2);
                                keys.get(i*10+3).width = (int) (dspw - bws * 2);
                                keys.get(i*10+4).width = min-bws*2;
                                keys.get(i*10+5).width = min-bws*2;
                                keys.get(i*10+6).width = (int) (dspw - bws * 2);
                                keys.get(i*10+7).width = (int) (dspw - bws * 2);
                                keys.get(i*10+8).width = (int) (dspw - bws * 2);
                                keys.get(i*10+9).width = (int) (dspw - bws * 2);

                                // Positions add dspw as a float and then truncate, so each step
                                // rounds down from the previous integer x.
                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = (int) (keys.get(0).x + dspw);
                                keys.get(i*10+2).x = (int) (keys.get(1).x + dspw);
                                keys.get(i*10+3).x = (int) (keys.get(2).x + dspw);
                                keys.get(i*10+4).x = (int) (keys.get(3).x + dspw);
                                keys.get(i*10+5).x = keys.get(4).x+min;
                                keys.get(i*10+6).x = keys.get(5).x+min;
                                keys.get(i*10+7).x = (int) (keys.get(6).x + dspw);
                                keys.get(i*10+8).x = (int) (keys.get(7).x + dspw);
                                keys.get(i*10+9).x = (int) (keys.get(8).x + dspw);

                            }
                        }
                    }

                    // Set again after the whole narrow branch, so spcnum is 36 whichever sub-case
                    // ran.
                    spcnum =36;
                }

            } else if (B16KB.side2==1) {
                    // side2 1 uses the same four ten-key rows but a single block centred when it
                    // fits. In the narrow cases the extra width goes to the outer columns 0 and 9
                    // instead of the middle pair.
                    if (vw - mrgn*2 > (int) (btnw * 10)) {
                        bws = (int) (btnw * 10 / 10 * 0.02);
                        for (int i = 0; i < 40; i++) {
                            keys.get(i).width = (int) (btnw * 10 / 10 - bws * 2);
                        }

                        for (int i = 0; i < 4; i++) {
                            keys.get(i * 10).x = (vw - mrgn*2 - (int) (btnw * 10)) / 2 + bws+mrgn;
                            keys.get(i * 10 + 1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 5).x = keys.get(4).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 6).x = keys.get(5).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                            keys.get(i * 10 + 9).x = keys.get(8).x + (int) (btnw * 10 / 10);

                        }
                    } else {
                            int bw =  (vw-mrgn*2)/ 10;
                            bws = (int) (bw * 0.02);

                            // Below min a plain tenth is used for every key, as in side2 0.
                            if (bw - bws * 2 < min) {
                                for (int i = 0; i < 40; i++) {
                                    keys.get(i).width = bw-bws*2;
                                }
                                for (int i = 0; i < 4; i++) {
                                    keys.get(i*10).x = bws+mrgn;
                                    keys.get(i*10+1).x = keys.get(0).x + bw;
                                    keys.get(i*10+2).x = keys.get(1).x + bw;
                                    keys.get(i*10+3).x = keys.get(2).x + bw;
                                    keys.get(i*10+4).x = keys.get(3).x + bw;
                                    keys.get(i*10+5).x = keys.get(4).x + bw;
                                    keys.get(i*10+6).x = keys.get(5).x + bw;
                                    keys.get(i*10+7).x = keys.get(6).x + bw;
                                    keys.get(i*10+8).x = keys.get(7).x + bw;
                                    keys.get(i*10+9).x = keys.get(8).x + bw;
                                }
                            } else {
                                float dspw = ((vw-mrgn*2)-min*2)/8 ;
                                // Capping works as in side2 0, except that x10 goes to columns 0
                                // and 9. Example: usable 890 and pitch 90 give x10 = 85, so column
                                // 0 is 83 px wide and column 1 starts at 1 + 85 = 86.
                                if (dspw > (int) (btnw * 10 / 10)) {
                                    int x10 = ((vw-mrgn*2)-((int)(btnw * 10/10)*8))/2;
                                    for (int i = 0; i < 4; i++) {
                                        keys.get(i*10).width = x10-bws*2;
                                        keys.get(i*10+1).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+2).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+3).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+4).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+5).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+6).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+7).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+8).width = (int) (btnw * 10 / 10 - bws * 2);
                                        keys.get(i*10+9).width = x10-bws*2;

                                        keys.get(i*10).x = bws+mrgn;
                                        keys.get(i*10+1).x = keys.get(0).x + x10;
                                        keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+5).x = keys.get(4).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+6).x = keys.get(5).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                                        keys.get(i*10+9).x = keys.get(8).x + (int) (btnw * 10 / 10);
                                    }
                                } else {
                                    // Uncapped case: the edge columns are min wide and the eight
                                    // inner columns share dspw.
                                    for (int i = 0; i < 4; i++) {
                                        keys.get(i*10).width = min-bws*2;
                                        keys.get(i*10+1).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+2).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+3).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+4).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+5).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+6).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+7).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+8).width = (int) (dspw - bws * 2);
                                        keys.get(i*10+9).width = min-bws*2;

                                        keys.get(i*10).x = bws+mrgn;
                                        keys.get(i*10+1).x = keys.get(0).x + min;
                                        keys.get(i*10+2).x = (int) (keys.get(1).x + dspw);
                                        keys.get(i*10+3).x = (int) (keys.get(2).x + dspw);
                                        keys.get(i*10+4).x = (int) (keys.get(3).x + dspw);
                                        keys.get(i*10+5).x = (int) (keys.get(4).x + dspw);
                                        keys.get(i*10+6).x = (int) (keys.get(5).x + dspw);
                                        keys.get(i*10+7).x = (int) (keys.get(6).x + dspw);
                                        keys.get(i*10+8).x = (int) (keys.get(7).x + dspw);
                                        keys.get(i*10+9).x = (int) (keys.get(8).x + dspw);

                                    }
                                }
                            }
                    }

                    // Key 40, if present, moves to x = vw so it starts at the right edge and falls
                    // outside the visible area; it has no slot in this four-row layout.
                    spcnum =35;
                    if(keys.size()>40) {
                        keys.get(40).x = vw;
                    }

            } else if (B16KB.side2<4) {
                // side2 values below 4 other than 0 and 1 use five rows of eight keys (0-39). With
                // pst2 0 each row splits four left and four right; otherwise the eight keys form
                // one centred block.
                if (vw - mrgn*2 > (int) (btnw * 8)) {
                    bws = (int) (btnw * 8 / 8 * 0.02);

                    if(B16KB.pst2==0) {

                        for (int i = 0; i < 40; i++) {
                            keys.get(i).width = (int) (btnw * 8 / 8 - bws * 2);
                        }
                        for (int i = 0; i < 5; i++) {
                            keys.get(i*8).x = bws +mrgn;
                            keys.get(i*8+1).x = keys.get(0).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+2).x = keys.get(1).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+3).x = keys.get(2).x + (int) (btnw * 8 / 8);
                            // The right four keys are counted from the right margin, as in the
                            // ten-column split: key 7 at vw - mrgn - pitch + bws, and each further
                            // key one pitch to the left.
                            keys.get(i*8+7).x =vw- mrgn- (int) (btnw * 8 / 8)+bws;
                            keys.get(i*8+6).x =vw- mrgn- (int) (btnw * 8 / 8)*2+bws;
                            keys.get(i*8+5).x =vw- mrgn- (int) (btnw * 8 / 8)*3+bws;
                            keys.get(i*8+4).x =vw- mrgn- (int) (btnw * 8 / 8)*4+bws;
                        }

                    }else {
                        for (int i = 0; i < 40; i++) {
                            keys.get(i).width = (int) (btnw * 8 / 8 - bws * 2);
                        }

                        // Centred block: start at half the spare width, then advance one pitch per
                        // key.
                        for (int i = 0; i < 5; i++) {
                            keys.get(i*8).x = (vw - mrgn*2 - (int) (btnw * 8)) / 2 + bws+mrgn;
                            keys.get(i*8+1).x = keys.get(0).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+2).x = keys.get(1).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+3).x = keys.get(2).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+4).x = keys.get(3).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+5).x = keys.get(4).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+6).x = keys.get(5).x + (int) (btnw * 8 / 8);
                            keys.get(i*8+7).x = keys.get(6).x + (int) (btnw * 8 / 8);
                        }

                    }

                } else {
                    // When eight pitches do not fit, both pst2 settings fall back to a uniform
                    // grid of eighths from the left margin. Example: usable 640 gives 80 px
                    // columns, bws (int) 1.6 = 1 and 78 px keys.
                    bws = (int) ((vw-mrgn*2) / 8 * 0.02);

                    for (int i = 0; i < 40; i++) {
                        keys.get(i).width = (vw-mrgn*2) / 8 - bws * 2;
                    }

                    for (int i = 0; i < 5; i++) {
                        keys.get(i*8).x = bws +mrgn;
                        keys.get(i*8+1).x = keys.get(0).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+2).x = keys.get(1).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+3).x = keys.get(2).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+4).x = keys.get(3).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+5).x = keys.get(4).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+6).x = keys.get(5).x + (vw-mrgn*2) / 8;
                        keys.get(i*8+7).x = keys.get(6).x + (vw-mrgn*2) / 8;
                    }

                }
                // side2 2 marks key 36 for the space step, and side2 3 marks key 28.
                if(B16KB.side2==2) {
                    spcnum =36;
                }else {
                    spcnum = 28;
                }

                // Key 40 lies past the five eight-key rows and is pushed out at the right edge.
                if(keys.size()>40) {
                    keys.get(40).x = vw;
                }

            }else if (B16KB.side2<6) {
                // side2 4 and 5 use five ten-key rows (0-49), laid out like side2 0 but with the
                // 25 dp mim as the middle-column floor. spcnum is 46 for side2 4 and 36 for side2
                // 5.
                if (vw - mrgn*2 > (int) (btnw * 10)) {
                    bws = (int) (btnw * 10 / 10 * 0.02);
                    for (int i = 0; i < 50; i++) {
                        keys.get(i).width = (int) (btnw * 10 / 10 - bws * 2);
                    }

                    for (int i = 0; i < 5; i++) {
                        keys.get(i*10).x = bws+mrgn;
                        keys.get(i*10+1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+9).x = vw -mrgn-(int) (btnw * 10 / 10)+bws;
                        keys.get(i*10+8).x = vw -mrgn-(int) (btnw * 10 / 10)*2+bws;
                        keys.get(i*10+7).x = vw -mrgn-(int) (btnw * 10 / 10)*3+bws;
                        keys.get(i*10+6).x = vw -mrgn-(int) (btnw * 10 / 10)*4+bws;
                        keys.get(i*10+5).x = vw -mrgn-(int) (btnw * 10 / 10)*5+bws;

                    }
                } else {

                    int bw =  (vw-mrgn*2)/ 10;
                    bws = (int) (bw * 0.02);

                    // A tenth under mim gives a uniform grid. Otherwise the middle pair gets mim
                    // or x10, as in the four-row split.
                    if (bw - bws * 2 < mim) {
                        for (int i = 0; i < 50; i++) {
                            keys.get(i).width = bw-bws*2;
                        }
                        for (int i = 0; i < 5; i++) {
                            keys.get(i*10).x = bws+mrgn;
                            keys.get(i*10+1).x = keys.get(0).x + bw;
                            keys.get(i*10+2).x = keys.get(1).x + bw;
                            keys.get(i*10+3).x = keys.get(2).x + bw;
                            keys.get(i*10+4).x = keys.get(3).x + bw;
                            keys.get(i*10+5).x = keys.get(4).x + bw;
                            keys.get(i*10+6).x = keys.get(5).x + bw;
                            keys.get(i*10+7).x = keys.get(6).x + bw;
                            keys.get(i*10+8).x = keys.get(7).x + bw;
                            keys.get(i*10+9).x = keys.get(8).x + bw;

                        }

                    } else {
                        // Example: density 2 (mim 50), usable 700 gives (700 - 100) / 8 = 75,
                        // below a 90 px pitch. With bws 1 the outer keys are 73 px wide and the
                        // middle pair 48 px.
                        float dspw = ((vw-mrgn*2)-mim*2)/8 ;
                        if (dspw > (int) (btnw * 10 / 10)) {
                            int x10 = ((vw-mrgn*2)-((int)(btnw * 10/10)*8))/2;
                            for (int i = 0; i < 5; i++) {
                                keys.get(i*10).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+1).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+2).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+3).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+4).width = x10-bws*2;
                                keys.get(i*10+5).width = x10-bws*2;
                                keys.get(i*10+6).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+7).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+8).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+9).width = (int) (btnw * 10 / 10 - bws * 2);

                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+5).x = keys.get(4).x + x10;
                                keys.get(i*10+6).x = keys.get(5).x + x10;
                                keys.get(i*10+7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+9).x = keys.get(8).x + (int) (btnw * 10 / 10);
                            }
                        } else {
                            for (int i = 0; i < 5; i++) {
                                keys.get(i*10).width = (int) (dspw - bws * 2);
                                keys.get(i*10+1).width = (int) (dspw - bws * 2);
                                keys.get(i*10+2).width = (int) (dspw - bws * 2);
                                keys.get(i*10+3).width = (int) (dspw - bws * 2);
                                keys.get(i*10+4).width = mim-bws*2;
                                keys.get(i*10+5).width = mim-bws*2;
                                keys.get(i*10+6).width = (int) (dspw - bws * 2);
                                keys.get(i*10+7).width = (int) (dspw - bws * 2);
                                keys.get(i*10+8).width = (int) (dspw - bws * 2);
                                keys.get(i*10+9).width = (int) (dspw - bws * 2);

                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = keys.get(0).x + (int) (dspw);
                                keys.get(i*10+2).x = keys.get(1).x + (int) (dspw);
                                keys.get(i*10+3).x = keys.get(2).x + (int) (dspw);
                                keys.get(i*10+4).x = keys.get(3).x + (int) (dspw);
                                keys.get(i*10+5).x = keys.get(4).x + mim;
                                keys.get(i*10+6).x = keys.get(5).x + mim;
                                keys.get(i*10+7).x = (int) (keys.get(6).x + dspw);
                                keys.get(i*10+8).x = (int) (keys.get(7).x + dspw);
                                keys.get(i*10+9).x = (int) (keys.get(8).x + dspw);

                            }
                        }
                    }

                }

                if(B16KB.side2==4) {
                    spcnum =46;
                }else {
                    spcnum =36;
                }

            } else {
                // side2 6 and above use five ten-key rows, centred when they fit. In the narrow
                // cases the outer columns 0 and 9 receive x10 or mim, mirroring side2 1.
                if (vw - mrgn*2 > (int) (btnw * 10)) {
                    bws = (int) (btnw * 10 / 10 * 0.02);
                    for (int i = 0; i < 50; i++) {
                        keys.get(i).width = (int) (btnw * 10 / 10 - bws * 2);
                    }

                    for (int i = 0; i < 5; i++) {
                        keys.get(i*10).x = (vw - mrgn*2 - (int) (btnw * 10)) / 2 + bws+mrgn;
                        keys.get(i*10+1).x = keys.get(0).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+5).x = keys.get(4).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+6).x = keys.get(5).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                        keys.get(i*10+9).x = keys.get(8).x + (int) (btnw * 10 / 10);
                    }

                } else {

                    int bw =  (vw-mrgn*2)/ 10;
                    bws = (int) (bw * 0.02);

                    // Same floor test as side2 4 and 5, using mim.
                    if (bw - bws * 2 < mim) {
                        for (int i = 0; i < 50; i++) {
                            keys.get(i).width = bw-bws*2;
                        }
                        for (int i = 0; i < 5; i++) {
                            keys.get(i*10).x = bws+mrgn;
                            keys.get(i*10+1).x = keys.get(0).x + bw;
                            keys.get(i*10+2).x = keys.get(1).x + bw;
                            keys.get(i*10+3).x = keys.get(2).x + bw;
                            keys.get(i*10+4).x = keys.get(3).x + bw;
                            keys.get(i*10+5).x = keys.get(4).x + bw;
                            keys.get(i*10+6).x = keys.get(5).x + bw;
                            keys.get(i*10+7).x = keys.get(6).x + bw;
                            keys.get(i*10+8).x = keys.get(7).x + bw;
                            keys.get(i*10+9).x = keys.get(8).x + bw;

                        }

                    } else {
                        float dspw = ((vw-mrgn*2)-mim*2)/8 ;
                        // When the outer share would exceed a pitch, columns 0 and 9 absorb the
                        // surplus x10 and the inner eight keep one pitch each.
                        if (dspw > (int) (btnw * 10 / 10)) {
                            int x10 = ((vw-mrgn*2)-((int)(btnw * 10/10)*8))/2;
                            for (int i = 0; i < 5; i++) {
                                keys.get(i*10).width = x10-bws*2;
                                keys.get(i*10+1).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+2).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+3).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+4).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+5).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+6).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+7).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+8).width = (int) (btnw * 10 / 10 - bws * 2);
                                keys.get(i*10+9).width = x10-bws*2;

                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = keys.get(0).x + x10;
                                keys.get(i*10+2).x = keys.get(1).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+3).x = keys.get(2).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+4).x = keys.get(3).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+5).x = keys.get(4).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+6).x = keys.get(5).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+7).x = keys.get(6).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+8).x = keys.get(7).x + (int) (btnw * 10 / 10);
                                keys.get(i*10+9).x = keys.get(8).x + (int) (btnw * 10 / 10);
                            }
                        } else {
                            for (int i = 0; i < 5; i++) {
                                keys.get(i*10).width = mim-bws*2;
                                keys.get(i*10+1).width = (int) (dspw - bws * 2);
                                keys.get(i*10+2).width = (int) (dspw - bws * 2);
                                keys.get(i*10+3).width = (int) (dspw - bws * 2);
                                keys.get(i*10+4).width = (int) (dspw - bws * 2);
                                keys.get(i*10+5).width = (int) (dspw - bws * 2);
                                keys.get(i*10+6).width = (int) (dspw - bws * 2);
                                keys.get(i*10+7).width = (int) (dspw - bws * 2);
                                keys.get(i*10+8).width = (int) (dspw - bws * 2);
                                keys.get(i*10+9).width = mim-bws*2;

                                keys.get(i*10).x = bws+mrgn;
                                keys.get(i*10+1).x = keys.get(0).x + mim;
                                keys.get(i*10+2).x = (int) (keys.get(1).x + dspw);
                                keys.get(i*10+3).x = (int) (keys.get(2).x + dspw);
                                keys.get(i*10+4).x = (int) (keys.get(3).x + dspw);
                                keys.get(i*10+5).x = (int) (keys.get(4).x + dspw);
                                keys.get(i*10+6).x = (int) (keys.get(5).x + dspw);
                                keys.get(i*10+7).x = (int) (keys.get(6).x + dspw);
                                keys.get(i*10+8).x = (int) (keys.get(7).x + dspw);
                                keys.get(i*10+9).x = (int) (keys.get(8).x + dspw);

                            }
                        }
                    }

                }

                // spcnum is 45 for side2 6 and 35 otherwise.
                if(B16KB.side2==6) {
                    spcnum =45;
                }else {
                    spcnum =35;
                }
                // The size check lets keyboards with exactly 50 keys skip hiding key 50.
                if(keys.size()>50) {
                    keys.get(50).x = vw;
                }
            }

            // widen the space key and hide the one after it
            if(B16KB.pendMode==false) {
                // spc above 2 widens key spcnum+1, while spc 1 or 2 widens spcnum itself; zero or
                // below leaves the row unchanged. The widened key spans two columns: an 88 px key
                // with bws 1 becomes 88 * 2 + 2 = 178, which is two 90 px pitches less the outer
                // gaps.
                if (B16KB.spc>2) {
                    keys.get(spcnum+2).x = vw;
                    keys.get(spcnum+1).width = keys.get(spcnum+1).width * 2 + bws * 2;
                }else if (B16KB.spc>0) {
                    keys.get(spcnum+1).x = vw;
                    keys.get(spcnum).width = keys.get(spcnum).width * 2 + bws * 2;
                }

                // spc 4 and 2 also relabel the widened key with two spaces and a dot. The painting
                // loop recognises that label and draws it right-aligned near the key's right edge.
                if (B16KB.spc==4) {
                    keys.get(spcnum+1).label="  .";
                }else if (B16KB.spc==2){
                    keys.get(spcnum).label="  .";
                }
            }

        }else if (B16KB.side==0) {
            // Non-VH side 0: four rows of six keys (0-23), split three left and three right when
            // six pitches fit, with the spare width left as a central gap.
            if (vw - mrgn*2 > (int) (btnw * 6)) {
                bws = (int) (btnw * 6 / 6 * 0.02);
                for (int i = 0; i < 24; i++) {
                    keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                }

                for (int i = 0; i < 4; i++) {
                    keys.get(i*6).x = bws+mrgn;
                    keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                    keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                    // Right three columns counted from the right margin. Example: pitch 90, vw
                    // 800, mrgn 0, bws 1 puts them at 711, 621 and 531, while the left three end
                    // at 181 + 88 = 269.
                    keys.get(i*6+5).x = vw -mrgn-(int) (btnw * 6 / 6)+bws;
                    keys.get(i*6+4).x = vw -mrgn- (int) (btnw * 6 / 6)*2+bws;
                    keys.get(i*6+3).x = vw -mrgn- (int) (btnw * 6 / 6)*3+bws;
                }
            } else {

                // Narrow side 0 uses sixths of the usable width. A sixth under min gives a uniform
                // grid; otherwise the two middle columns take the stretch.
                int bw =  (vw-mrgn*2)/ 6;
                bws = (int) (bw * 0.02);

                if (bw - bws * 2 < min) {
                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = bw-bws*2;
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + bw;
                        keys.get(i*6+2).x = keys.get(1).x + bw;
                        keys.get(i*6+3).x = keys.get(2).x + bw;
                        keys.get(i*6+4).x = keys.get(3).x + bw;
                        keys.get(i*6+5).x = keys.get(4).x + bw;
                    }

                } else {
                    // The four outer columns share what remains after two min columns. Example: vw
                    // 600, mrgn 0, density 2 gives bw 100, bws 2 and dspw (600 - 160) / 4 = 110.
                    // That exceeds a 90 px pitch, so x6 = (600 - 360) / 2 = 120 and the keys are
                    // 86, 86, 116, 116, 86 and 86 px wide.
                    float dspw = ((vw-mrgn*2)-min*2)/4 ;
                    if (dspw > (int) (btnw * 6 / 6)) {
                        int x6 = ((vw-mrgn*2)-((int)(btnw * 6/6)*4))/2;
                        for (int i = 0; i < 4; i++) {
                            keys.get(i*6).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+1).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+2).width = x6-bws*2;
                            keys.get(i*6+3).width = x6-bws*2;
                            keys.get(i*6+4).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+5).width = (int) (btnw * 6 / 6 - bws * 2);

                            keys.get(i*6).x = bws+mrgn;
                            keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                            keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                            keys.get(i*6+3).x = keys.get(2).x + x6;
                            keys.get(i*6+4).x = keys.get(3).x + x6;
                            keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                        }
                    } else {
                        // Uncapped: the outer four keys take dspw and the middle two take min,
                        // with x advancing by dspw or min and truncating to int.
                        for (int i = 0; i < 4; i++) {
                            keys.get(i*6).width = (int) (dspw - bws * 2);
                            keys.get(i*6+1).width = (int) (dspw - bws * 2);
                            keys.get(i*6+2).width = min-bws*2;
                            keys.get(i*6+3).width = min-bws*2;
                            keys.get(i*6+4).width = (int) (dspw - bws * 2);
                            keys.get(i*6+5).width = (int) (dspw - bws * 2);

                            keys.get(i*6).x = bws+mrgn;
                            keys.get(i*6+1).x = (int) (keys.get(0).x + dspw);
                            keys.get(i*6+2).x = (int) (keys.get(1).x + dspw);
                            keys.get(i*6+3).x = keys.get(2).x+min;
                            keys.get(i*6+4).x = keys.get(3).x+min;
                            keys.get(i*6+5).x = (int) (keys.get(4).x + dspw);
                        }
                    }
                }
            }
        }else if (B16KB.side==1) {
            // side 1 uses a centred six-column block when it fits; otherwise the edge columns 0
            // and 5 take the stretch.
            if (vw - mrgn*2 > (int) (btnw * 6)) {
                bws = (int) (btnw * 6 / 6 * 0.02);
                for (int i = 0; i < 24; i++) {
                    keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                }

                for (int i = 0; i < 4; i++) {
                    keys.get(i*6).x = (vw - mrgn*2 - (int) (btnw * 6)) / 2 + bws+mrgn;
                    keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                    keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                    keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                    keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                    keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                }
            } else {

                int bw =  (vw-mrgn*2)/ 6;
                bws = (int) (bw * 0.02);

                // The uniform-grid test here uses mim, while the stretched widths below use min.
                if (bw - bws * 2 < mim) {
                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = bw-bws*2;
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + bw;
                        keys.get(i*6+2).x = keys.get(1).x + bw;
                        keys.get(i*6+3).x = keys.get(2).x + bw;
                        keys.get(i*6+4).x = keys.get(3).x + bw;
                        keys.get(i*6+5).x = keys.get(4).x + bw;
                    }
                } else {

                    float dspw = ((vw-mrgn*2)-min*2)/4 ;
                    // The capped case gives x6 to the edge columns 0 and 5, and the inner four
                    // keep one pitch each.
                    if (dspw > (int) (btnw * 6 / 6)) {
                        int x6 = ((vw-mrgn*2)-((int)(btnw * 6/6)*4))/2;
                        for (int i = 0; i < 4; i++) {
                            keys.get(i*6).width = x6-bws*2;
                            keys.get(i*6+1).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+2).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+3).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+4).width = (int) (btnw * 6 / 6 - bws * 2);
                            keys.get(i*6+5).width = x6-bws*2;

                            keys.get(i*6).x = bws+mrgn;
                            keys.get(i*6+1).x = keys.get(0).x + x6;
                            keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                            keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                            keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                            keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                        }
                    } else {
                        // Uncapped: the edge columns are min wide and the inner four share dspw.
                        for (int i = 0; i < 4; i++) {
                            keys.get(i*6).width = min-bws*2;
                            keys.get(i*6+1).width = (int) (dspw - bws * 2);
                            keys.get(i*6+2).width = (int) (dspw - bws * 2);
                            keys.get(i*6+3).width = (int) (dspw - bws * 2);
                            keys.get(i*6+4).width = (int) (dspw - bws * 2);
                            keys.get(i*6+5).width = min-bws*2;

                            keys.get(i*6).x = bws+mrgn;
                            keys.get(i*6+1).x = keys.get(0).x + min;
                            keys.get(i*6+2).x = (int) (keys.get(1).x + dspw);
                            keys.get(i*6+3).x = (int) (keys.get(2).x + dspw);
                            keys.get(i*6+4).x = (int) (keys.get(3).x + dspw);
                            keys.get(i*6+5).x = (int) (keys.get(4).x + dspw);

                        }
                    }

                }
            }
            // Key 24 lies past the four six-key rows and is pushed out at the right edge.
            if(keys.size()>24) {
                keys.get(24).x = vw;
            }
        } else if (B16KB.side==2) {
            // side 2 layout: keys 0-7 form an eight-key row at three quarters of a pitch, followed
            // by four six-key rows (8-31). nb 9 makes a six-column key, not a narrow top-row key,
            // the reference for label size.
            nb=9;
            // When six pitches fit, all pst values use pitch-based widths; otherwise everything is
            // scaled from the usable width.
            if (vw - mrgn*2 > (int) (btnw * 6)) {
                bws = (int) (btnw * 6 / 6 * 0.02);
                // pst 0 splits both the top row and the six-key rows to the two edges, pst 1
                // centres them, pst 2 aligns them left, and any other value aligns them right.
                if(B16KB.pst==0) {

                    // Top-row width comes from btnw * 6 / 8, three quarters of a pitch. Example: a
                    // 90 px pitch gives 67.5, a width of (int)(67.5 - 2) = 65 and x steps of 67.
                    for (int i = 0; i < 8; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }

                    // pst 0 top row: keys 0-3 start at the left margin, each 3/4 pitch apart.
                    keys.get(0).x=bws+mrgn;
                    for (int i = 1; i < 4; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }
                    // Keys 7 down to 4 are placed from the right margin. With the 67 px step, key
                    // 7 sits at vw - mrgn - 67 + bws, key 6 at vw - mrgn - 134 + bws, and so on.
                    keys.get(7).x =vw- mrgn- (int)(btnw * 6/8)+bws;
                    for (int i = 1; i < 4; i++) {
                         keys.get(7-i).x =vw- mrgn- (int) (btnw * 6 / 8)*(i+1)+bws;
                    }

                    // Keys 8-31 are the six-key rows, at a full pitch each.
                    for (int i = 8; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }

                    // Row i of the six-key block starts at key i*6+8. Rows copy x from keys 8 to
                    // 13, which the first pass sets.
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6+8).x = bws+mrgn;
                        keys.get(i*6+8+1).x = keys.get(8).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+5).x = vw -mrgn-(int) (btnw * 6 / 6)+bws;
                        keys.get(i*6+8+4).x = vw -mrgn- (int) (btnw * 6 / 6)*2+bws;
                        keys.get(i*6+8+3).x = vw -mrgn- (int) (btnw * 6 / 6)*3+bws;
                    }

                }else if(B16KB.pst==1){ //center

                    for (int i = 0; i < 8; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }

                    // Both blocks start at the same centred x, (usable width - six pitches) / 2 +
                    // bws + mrgn, so the eight-key row spans the same six pitches as the rows
                    // below.
                    keys.get(0).x=(vw - mrgn*2 - (int) (btnw * 6)) / 2 + bws+mrgn;
                    for (int i = 1; i < 8; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                    for (int i = 8; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6+8).x = (vw - mrgn*2 - (int) (btnw * 6)) / 2 + bws+mrgn;
                        keys.get(i*6+8+1).x = keys.get(8).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+3).x = keys.get(10).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+4).x = keys.get(11).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+5).x = keys.get(12).x + (int) (btnw * 6 / 6);
                    }

                }else if(B16KB.pst==2){

                    // pst 2 aligns both blocks at the left margin, with no central gap.
                    for (int i = 0; i < 8; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }

                    keys.get(0).x=bws+mrgn;
                    for (int i = 1; i < 8; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                    for (int i = 8; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6+8).x = bws+mrgn;
                        keys.get(i*6+8+1).x = keys.get(8).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+3).x = keys.get(10).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+4).x = keys.get(11).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+5).x = keys.get(12).x + (int) (btnw * 6 / 6);
                    }

                }else{

                    for (int i = 0; i < 20; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 4 - bws * 2);
                    }

                    for (int i = 0; i < 5; i++) {
                        keys.get(i*4).x =vw- mrgn- (int) (btnw * 6)+bws;
                        keys.get(i*4+1).x = keys.get(0).x + (int) (btnw * 6 / 4);
                        keys.get(i*4+2).x = keys.get(1).x + (int) (btnw * 6 / 4);
                        keys.get(i*4+3).x = keys.get(2).x + (int) (btnw * 6 / 4);
                    }

                    for (int i = 0; i < 8; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }

                    // Right alignment: the block starts six pitches left of the right margin, and
                    // the eight keys then advance by 3/4 pitch.
                    keys.get(0).x =vw- mrgn- (int)(btnw * 6)+bws;
                    for (int i = 1; i < 8; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                    for (int i = 8; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6+8).x =vw -mrgn-(int) (btnw * 6)+bws;
                        keys.get(i*6+8+1).x = keys.get(8).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+3).x = keys.get(10).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+4).x = keys.get(11).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+8+5).x = keys.get(12).x + (int) (btnw * 6 / 6);
                    }

                }
            } else {

                // Narrow side 2: for every pst setting the top row is eight equal parts of the
                // usable width from the left margin; m is that eighth.
                int bw =  (vw-mrgn*2)/ 6;
                bws = (int) (bw * 0.02);

                int m =  (vw-mrgn*2)/ 8;
                    for (int i = 0; i < 8; i++) {
                        keys.get(i).width = (vw-mrgn*2) / 8 - bws * 2;
                    }
                    keys.get(0).x = bws +mrgn;
                    for (int i = 1; i < 8; i++) {
                        keys.get(i).x = keys.get(i-1).x +  (vw-mrgn*2) / 8;
                    }

                // If a six-column key would be narrower than an eighth, the six-key rows get
                // uniform widths of bw - 2 bws. Otherwise the stretch logic below applies, with m
                // as the floor.
                if (bw - bws * 2 < m) {
                    for (int i = 8; i < 32; i++) {
                        keys.get(i).width = bw-bws*2;
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6+8).x = bws+mrgn;
                        keys.get(i*6+8+1).x = keys.get(8).x + bw/6;
                        keys.get(i*6+8+2).x = keys.get(9).x + bw/6;
                        keys.get(i*6+8+3).x = keys.get(10).x + bw/6;
                        keys.get(i*6+8+4).x = keys.get(11).x + bw/6;
                        keys.get(i*6+8+5).x = keys.get(12).x + bw/6;
                    }

                } else {

                    // Example: usable 720 gives m 90 and dspw (720 - 180) / 4 = 135. Against a 90
                    // px pitch that caps the outer columns, so x6 = (720 - 360) / 2 = 180 goes to
                    // the middle pair for pst 0, or to the edge pair otherwise.
                    float dspw = ((vw-mrgn*2)-m*2)/4 ;

                    // pst 0 stretches the middle pair; any other pst value stretches the edge
                    // pair.
                    if(B16KB.pst==0) {
                        if (dspw > (int) (btnw * 6 / 6)) {
                            int x6 = ((vw - mrgn * 2) - ((int) (btnw * 6 / 6) * 4)) / 2;
                            for (int i = 0; i < 4; i++) {
                                keys.get(i * 6 + 8).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i * 6 + 8 + 1).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i * 6 + 8 + 2).width = x6 - bws * 2;
                                keys.get(i * 6 + 8 + 3).width = x6 - bws * 2;
                                keys.get(i * 6 + 8 + 4).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i * 6 + 8 + 5).width = (int) (btnw * 6 / 6 - bws * 2);

                                keys.get(i * 6 + 8).x = bws + mrgn;
                                keys.get(i * 6 + 8 + 1).x = keys.get(8).x + (int) (btnw * 6 / 6);
                                keys.get(i * 6 + 8 + 2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                                keys.get(i * 6 + 8 + 3).x = keys.get(10).x + x6;
                                keys.get(i * 6 + 8 + 4).x = keys.get(11).x + x6;
                                keys.get(i * 6 + 8 + 5).x = keys.get(12).x + (int) (btnw * 6 / 6);
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                keys.get(i * 6 + 8).width = (int) (dspw - bws * 2);
                                keys.get(i * 6 + 8 + 1).width = (int) (dspw - bws * 2);
                                keys.get(i * 6 + 8 + 2).width = m - bws * 2;
                                keys.get(i * 6 + 8 + 3).width = m - bws * 2;
                                keys.get(i * 6 + 8 + 4).width = (int) (dspw - bws * 2);
                                keys.get(i * 6 + 8 + 5).width = (int) (dspw - bws * 2);

                                keys.get(i * 6 + 8).x = bws + mrgn;
                                keys.get(i * 6 + 8 + 1).x = (int) (keys.get(8).x + dspw);
                                keys.get(i * 6 + 8 + 2).x = (int) (keys.get(9).x + dspw);
                                keys.get(i * 6 + 8 + 3).x = keys.get(10).x + m;
                                keys.get(i * 6 + 8 + 4).x = keys.get(11).x + m;
                                keys.get(i * 6 + 8 + 5).x = (int) (keys.get(12).x + dspw);
                            }
                        }
                    }else {

                        if (dspw > (int) (btnw * 6 / 6)) {
                            int x6 = ((vw-mrgn*2)-((int)(btnw * 6/6)*4))/2;
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6+8).width = x6-bws*2;
                                keys.get(i*6+8+1).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+8+2).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+8+3).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+8+4).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+8+5).width = x6-bws*2;

                                keys.get(i*6+8).x = bws+mrgn;
                                keys.get(i*6+8+1).x = keys.get(8).x + x6;
                                keys.get(i*6+8+2).x = keys.get(9).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+8+3).x = keys.get(10).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+8+4).x = keys.get(11).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+8+5).x = keys.get(12).x + (int) (btnw * 6 / 6);
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6+8).width = m-bws*2;
                                keys.get(i*6+8+1).width = (int) (dspw - bws * 2);
                                keys.get(i*6+8+2).width = (int) (dspw - bws * 2);
                                keys.get(i*6+8+3).width = (int) (dspw - bws * 2);
                                keys.get(i*6+8+4).width = (int) (dspw - bws * 2);
                                keys.get(i*6+8+5).width = m-bws*2;

                                keys.get(i*6+8).x = bws+mrgn;
                                keys.get(i*6+8+1).x =keys.get(8).x + m;
                                keys.get(i*6+8+2).x = (int) (keys.get(9).x + dspw);
                                keys.get(i*6+8+3).x = (int) (keys.get(10).x + dspw);
                                keys.get(i*6+8+4).x = (int) (keys.get(11).x + dspw);
                                keys.get(i*6+8+5).x = (int) (keys.get(12).x + dspw);

                            }
                        }
                    }
                }

            }

            // Key 32 lies past the 32-key layout and is pushed out at the right edge.
            if(keys.size()>32) {
                keys.get(32).x = vw;
            }

        } else if (B16KB.side==3) {
            // side 3 mirrors side 2 with the row order reversed: four six-key rows (0-23) come
            // first, and the eight-key row is keys 24-31.
            if (vw - mrgn*2 > (int) (btnw * 6)) {
                bws = (int) (btnw * 6 / 6 * 0.02);
                // pst cases as in side 2: 0 split, 1 centred, 2 left, any other value right.
                if(B16KB.pst==0) {

                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+5).x = vw -mrgn-(int) (btnw * 6 / 6)+bws;
                        keys.get(i*6+4).x = vw -mrgn- (int) (btnw * 6 / 6)*2+bws;
                        keys.get(i*6+3).x = vw -mrgn- (int) (btnw * 6 / 6)*3+bws;
                    }
                    for (int i = 24; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }
                    keys.get(24).x=bws+mrgn;
                    for (int i = 25; i < 28; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }
                    // Right half of the eight-key row: from key 31 inward, each key 3/4 pitch
                    // further left.
                    keys.get(31).x =vw- mrgn- (int)(btnw * 6/8)+bws;
                    for (int i = 1; i < 4; i++) {
                        keys.get(31-i).x =vw- mrgn- (int) (btnw * 6 / 8)*(i+1)+bws;
                    }

                }else if(B16KB.pst==1){

                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = (vw - mrgn*2 - (int) (btnw * 6)) / 2 + bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                    }

                    for (int i = 24; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }
                    // The eight-key row starts at the same centred x as the six-key rows above.
                    keys.get(24).x=(vw - mrgn*2 - (int) (btnw * 6)) / 2 + bws+mrgn;
                    for (int i = 25; i < 32; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                }else if(B16KB.pst==2){
                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                    }

                    for (int i = 24; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }
                    keys.get(24).x=bws+mrgn;
                    for (int i = 25; i < 32; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                }else{
                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 6 - bws * 2);
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x =vw- mrgn- (int) (btnw * 6)+bws;
                        keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                        keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                    }

                    for (int i = 24; i < 32; i++) {
                        keys.get(i).width = (int) (btnw * 6 / 8 - bws * 2);
                    }
                    // Right-aligned: both blocks start six pitches left of the right margin.
                    keys.get(24).x =vw- mrgn- (int)(btnw * 6)+bws;
                    for (int i = 25; i < 32; i++) {
                        keys.get(i).x = keys.get(i-1).x + (int) (btnw * 6 / 8);
                    }

                }
            } else {

                // Narrow side 3: the six-key rows follow the same stretch rules as side 2, and
                // keys 24-31 are then laid out as uniform eighths from the left margin in every
                // case.
                int bw =  (vw-mrgn*2)/ 6;
                bws = (int) (bw * 0.02);

                int m =  (vw-mrgn*2)/ 8;

                // The six-key rows fall back to a uniform grid of sixths when a sixth-column key
                // is narrower than an eighth; otherwise m floors the stretched columns.
                if (bw - bws * 2 < m) {
                    for (int i = 0; i < 24; i++) {
                        keys.get(i).width = bw-bws*2;
                    }
                    for (int i = 0; i < 4; i++) {
                        keys.get(i*6).x = bws+mrgn;
                        keys.get(i*6+1).x = keys.get(0).x + bw;
                        keys.get(i*6+2).x = keys.get(1).x + bw;
                        keys.get(i*6+3).x = keys.get(2).x + bw;
                        keys.get(i*6+4).x = keys.get(3).x + bw;
                        keys.get(i*6+5).x = keys.get(4).x + bw;
                    }

                } else {
                    // Example: usable 640 gives m 80 and dspw (640 - 160) / 4 = 120, which exceeds
                    // a 90 px pitch. x6 = (640 - 360) / 2 = 140 then goes to the middle pair for
                    // pst 0, or to the edge pair otherwise.
                    float dspw = ((vw-mrgn*2)-m*2)/4 ;

                    if(B16KB.pst==0) {
                        if (dspw > (int) (btnw * 6 / 6)) {
                            int x6 = ((vw-mrgn*2)-((int)(btnw * 6/6)*4))/2;
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+1).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+2).width = x6-bws*2;
                                keys.get(i*6+3).width = x6-bws*2;
                                keys.get(i*6+4).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+5).width = (int) (btnw * 6 / 6 - bws * 2);

                                keys.get(i*6).x = bws+mrgn;
                                keys.get(i*6+1).x = keys.get(0).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+3).x = keys.get(2).x + x6;
                                keys.get(i*6+4).x = keys.get(3).x + x6;
                                keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6).width = (int) (dspw - bws * 2);
                                keys.get(i*6+1).width = (int) (dspw - bws * 2);
                                keys.get(i*6+2).width = m-bws*2;
                                keys.get(i*6+3).width = m-bws*2;
                                keys.get(i*6+4).width = (int) (dspw - bws * 2);
                                keys.get(i*6+5).width = (int) (dspw - bws * 2);

                                keys.get(i*6).x = bws+mrgn;
                                keys.get(i*6+1).x = (int) (keys.get(0).x + dspw);
                                keys.get(i*6+2).x = (int) (keys.get(1).x + dspw);
                                keys.get(i*6+3).x = keys.get(2).x + m;
                                keys.get(i*6+4).x = keys.get(3).x + m;
                                keys.get(i*6+5).x = (int) (keys.get(4).x + dspw);
                            }
                        }
                    }else {

                        if (dspw > (int) (btnw * 6 / 6)) {
                            int x6 = ((vw-mrgn*2)-((int)(btnw * 6/6)*4))/2;
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6).width = x6-bws*2;
                                keys.get(i*6+1).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+2).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+3).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+4).width = (int) (btnw * 6 / 6 - bws * 2);
                                keys.get(i*6+5).width = x6-bws*2;

                                keys.get(i*6).x = bws+mrgn;
                                keys.get(i*6+1).x = keys.get(0).x + x6;
                                keys.get(i*6+2).x = keys.get(1).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+3).x = keys.get(2).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+4).x = keys.get(3).x + (int) (btnw * 6 / 6);
                                keys.get(i*6+5).x = keys.get(4).x + (int) (btnw * 6 / 6);
                            }
                        } else {
                            for (int i = 0; i < 4; i++) {
                                keys.get(i*6).width = m-bws*2;
                                keys.get(i*6+1).width = (int) (dspw - bws * 2);
                                keys.get(i*6+2).width = (int) (dspw - bws * 2);
                                keys.get(i*6+3).width = (int) (dspw - bws * 2);
                                keys.get(i*6+4).width = (int) (dspw - bws * 2);
                                keys.get(i*6+5).width = m-bws*2;

                                keys.get(i*6).x = bws+mrgn;
                                keys.get(i*6+1).x =keys.get(0).x + m;
                                keys.get(i*6+2).x = (int) (keys.get(1).x + dspw);
                                keys.get(i*6+3).x = (int) (keys.get(2).x + dspw);
                                keys.get(i*6+4).x = (int) (keys.get(3).x + dspw);
                                keys.get(i*6+5).x = (int) (keys.get(4).x + dspw);

                            }
                        }
                    }

                }

                // Placed after the six-key rows, so the eight-key row takes its eighths whichever
                // branch ran above.
                for (int i = 24; i < 32; i++) {
                    keys.get(i).width = (vw-mrgn*2)/8 - bws * 2;
                }
                keys.get(24).x=bws+mrgn;
                for (int i = 25; i < 32; i++) {
                    keys.get(i).x = keys.get(i-1).x + (vw-mrgn*2)/8;
                }

            }

            if(keys.size()>32) {
                keys.get(32).x = vw;
            }

        } else {
            // Remaining side values: four rows of five keys (0-19). pst below 2 centres the block,
            // pst 2 aligns it left, and higher values align it right.
            if (vw - mrgn*2 > (int) (btnw * 5)) {
                bws = (int) (btnw * 5 / 5 * 0.02);
                if(B16KB.pst<2) {

                    for (int i = 0; i < 20; i++) {
                        keys.get(i).width = (int) (btnw * 5 / 5 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        // Centred: start at half the spare width; the other three rows copy row
                        // 0's x.
                        keys.get(i*5).x = (vw - mrgn*2 - (int) (btnw * 5)) / 2 + bws+mrgn;
                        keys.get(i*5+1).x = keys.get(0).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+2).x = keys.get(1).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+3).x = keys.get(2).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+4).x = keys.get(3).x + (int) (btnw * 5 / 5);
                    }
                }else if(B16KB.pst==2){
                    for (int i = 0; i < 20; i++) {
                        keys.get(i).width = (int) (btnw * 5 / 5 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        keys.get(i*5).x = bws+mrgn;
                        keys.get(i*5+1).x = keys.get(0).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+2).x = keys.get(1).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+3).x = keys.get(2).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+4).x = keys.get(3).x + (int) (btnw * 5 / 5);
                    }

                }else{
                    for (int i = 0; i < 20; i++) {
                        keys.get(i).width = (int) (btnw * 5 / 5 - bws * 2);
                    }

                    for (int i = 0; i < 4; i++) {
                        // Right-aligned: the block starts five pitches left of the right margin.
                        keys.get(i*5).x =vw- mrgn- (int) (btnw * 5)+bws;
                        keys.get(i*5+1).x = keys.get(0).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+2).x = keys.get(1).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+3).x = keys.get(2).x + (int) (btnw * 5 / 5);
                        keys.get(i*5+4).x = keys.get(3).x + (int) (btnw * 5 / 5);
                    }

                }
            } else {
                // Narrow case: fifths of the usable width from the left margin. Each x is the
                // truncated fifth times the column index, so steps match a chained layout.
                // Example: usable 500 gives 100 px columns, bws 2 and 96 px keys at 2, 102, 202,
                // 302 and 402.
                bws = (int) ((vw-mrgn*2) / 5 * 0.02);

                for (int i = 0; i < 20; i++) {
                    keys.get(i).width = (vw-mrgn*2) / 5 - bws * 2;
                }

                for (int i = 0; i < 4; i++) {
                    keys.get(i*5).x = bws +mrgn;
                    keys.get(i*5+1).x = bws +mrgn+(vw-mrgn*2) / 5;
                    keys.get(i*5+2).x = bws +mrgn+(vw-mrgn*2) / 5*2;
                    keys.get(i*5+3).x = bws +mrgn+(vw-mrgn*2) / 5*3;
                    keys.get(i*5+4).x = bws +mrgn+(vw-mrgn*2) / 5*4;
                }

            }

            // Key 20 lies past the twenty-key grid and is pushed out at the right edge.
            if(keys.size()>20) {
                keys.get(20).x = vw;
            }

        }

        // label size follows the shape of a reference key
        float lbl_sz;
        // The height is the one from the keyboard definition, since this method does not change
        // heights.
        float hh=(float)keys.get(nb).height;
        float refh=(float)28*density;
        // The reference key's width-to-height ratio picks the sizing rule: below 1.5 the label
        // scales with width, otherwise with height.
        float labelratio=(float)keys.get(nb).width/hh;
        if(labelratio<1.5) {
            // Above 39 px of width the base factor is 1.12, otherwise 1.0. Example: density 2,
            // width 88, bws 1: (90 - 96) / 96 * 0.6 + 1.12 = 1.0825, so the size is 40 * 1.0825,
            // about 43.3 px.
            if (keys.get(nb).width>39) {
                lbl_sz = 20*density * ((keys.get(nb).width+bws*2-48*density) / (48*density) * 0.6f + 1.12f);

            } else {
                lbl_sz = 20*density * ((keys.get(nb).width+bws*2-48*density) / (48*density) * 0.6f + 1.0f);

            }
        }
        else{
            // Wide keys scale with their height against 28 dp: a 56 px key at density 2 gives 40 *
            // 56 / 56 = 40 px.
            lbl_sz = 20*density*hh/refh;
        }

        // specMode 1 shrinks labels by 10%; otherwise LNG 4 or 5 shrinks them by 7%.
        if(B16KB.specMode==1) {
            lbl_sz   = lbl_sz * 0.9f;
        }else{
            if(B16KB.LNG==4 || B16KB.LNG==5) {
                lbl_sz = lbl_sz * 0.93f;
            }
        }

        float lblx=lbl_sz;
        // The base view draws the keyboard with the geometry set above; everything from here on is
        // painted over that result.
        super.onDraw(canvas);

        // Pressed-key label paint at the full label size; its colour is set per theme below.
        Paint prstxtPaint = new Paint();
        prstxtPaint.setTextAlign(Paint.Align.CENTER);
        prstxtPaint.setTextSize(lblx);

        // 25 * size / 3 / 12 is 25/36 of the label size, about 0.69, so a 43.3 px label gives
        // about 30 px.
        Paint prstxtPaint2 = new Paint();
        prstxtPaint2.setTextAlign(Paint.Align.CENTER);
        prstxtPaint2.setTextSize(25*lbl_sz/3/12);

        Paint txtPaint = new Paint();
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setTextSize(lblx);
        Paint txtPainta = new Paint();
        txtPainta.setTextAlign(Paint.Align.CENTER);
        txtPainta.setTextSize(lblx);
        Paint txtPaint0 = new Paint();
        txtPaint0.setTextAlign(Paint.Align.CENTER);
        // txtPaint0 is 12/15 (0.8) and txtPaint01 10/15 (about 0.67) of the label size. They draw
        // the two parts of key -501 and the label of key -507.
        txtPaint0.setTextSize(12*lbl_sz/15);
        Paint txtPaint01 = new Paint();
        txtPaint01.setTextAlign(Paint.Align.CENTER);
        txtPaint01.setTextSize(10*lbl_sz/15);
        // bkPaint draws each key's outer rim; its colour comes from the theme block below.
        Paint bkPaint=new Paint();

        Paint txtPaint1 = new Paint();
        txtPaint1.setTextAlign(Paint.Align.CENTER);

        Paint txtPaint1s = new Paint(); //smaller case
        txtPaint1s.setTextAlign(Paint.Align.CENTER);

        Paint txtPaint1r = new Paint(); //right-aligned
        txtPaint1r.setTextAlign(Paint.Align.RIGHT);

        Paint prstxtPaints = new Paint(); //smaller case
        prstxtPaints.setTextAlign(Paint.Align.CENTER);

        // With capMode false, VH layouts with squarish keys, specMode 0 and LNG other than 1 or 2
        // add 10 px to the main label paints, and the small paints take 60% of that. prstxtPaints
        // is (size + 10) * 0.6 in both branches.
        if(B16KB.capMode==false) {
            if(labelratio<1.5 && B16KB.specMode==0 && B16KB.VH && B16KB.LNG!=1 && B16KB.LNG!=2) {
                txtPaint1.setTextSize(lbl_sz+10);
                txtPaint1s.setTextSize((lbl_sz+10) * 0.6f);
                prstxtPaints.setTextSize((lbl_sz+10) * 0.6f);
                txtPaint1r.setTextSize(lbl_sz+10);
            }else {
                txtPaint1.setTextSize(lbl_sz);
                txtPaint1s.setTextSize(lbl_sz * 0.6f);
                prstxtPaints.setTextSize((lbl_sz+10) * 0.6f);
                txtPaint1r.setTextSize(lbl_sz);
            }
        }else{
            // capMode true sets sizes only on txtPaint1 and txtPaint1r, dividing by 1.12 outside
            // VH; txtPaint1s and prstxtPaints keep Paint's default size.
            if (B16KB.VH==false) {
                txtPaint1.setTextSize(lbl_sz / 1.12f);
                txtPaint1r.setTextSize(lbl_sz / 1.12f);
            }else{
                txtPaint1.setTextSize(lbl_sz);
                txtPaint1r.setTextSize(lbl_sz);
            }
        }

        Paint txtPaint2 = new Paint();
        txtPaint2.setTextAlign(Paint.Align.CENTER);
        // Same 25/36 ratio as prstxtPaint2, for unpressed keys in the -401..-415 group that the
        // small paint serves.
        txtPaint2.setTextSize(25*lbl_sz/3/12);
          Paint txtPaint3 = new Paint();
        txtPaint3.setTextAlign(Paint.Align.CENTER);
        // 25/30 of the label size, about 0.83; used for keys -412 and -551.
        txtPaint3.setTextSize(25*lbl_sz/30);
        Paint txtPaintf = new Paint();
        txtPaintf.setTextAlign(Paint.Align.CENTER);
        // Two thirds of the label size in a fixed light grey. Neither theme block changes it. It
        // draws codes -421 to -435.
        txtPaintf.setTextSize(lbl_sz/1.5f);
        txtPaintf.setColor(Color.rgb(210,210,210));

        Paint bkPaint1=new Paint();
        Paint bkPaint2=new Paint();

        Paint prsPaint=new Paint();
        Paint prsPaint1=new Paint();

        Paint bgPaint=new Paint();
        Paint bkPaintx=new Paint();
        Paint bkPaintx1=new Paint();

        Paint tPaint=new Paint();

        // kbclr false paints a dark theme (black background, grey key faces, light text); true
        // paints a light theme (white background, near-white faces, black text). The VH layouts
        // give txtPaint1 a monospace face in both themes.
        if (B16KB.kbclr==false) {
            txtPaint.setColor(Color.rgb(210, 210, 210));
            txtPainta.setColor(Color.rgb(170, 170, 170));
            txtPaint0.setColor(Color.rgb(210, 210, 210));
            txtPaint01.setColor(Color.rgb(210, 210, 210));
            bkPaint.setColor(Color.BLACK);
            txtPaint1.setColor(Color.rgb(210, 210, 210));
            txtPaint1s.setColor(Color.rgb(175, 175, 175));
            txtPaint1r.setColor(Color.rgb(210, 210, 210));
            if(B16KB.VH) {
                txtPaint1.setTypeface(Typeface.MONOSPACE);
            }
            txtPaint2.setColor(Color.rgb(195, 210, 225));
            txtPaint3.setColor(Color.rgb(210, 210, 210));

            // bkPaintx fills the -501..-508 keys, bkPaintx1 the -121..-130 keys, bkPaint2 other
            // keys with codes below -510, and bkPaint1 the rest.
            bkPaintx.setColor(Color.rgb(82, 88, 88));
            bkPaintx1.setColor(Color.rgb(82, 88, 88));

            bkPaint1.setColor(Color.rgb(90, 84, 84));
            bkPaint2.setColor(Color.rgb(82, 88, 88));

            prstxtPaint.setColor(Color.BLACK);
            prstxtPaint2.setColor(Color.BLACK);
            prstxtPaints.setColor(Color.BLACK);

            bgPaint.setColor(Color.BLACK);

            // prsPaint1 fills pressed space-like keys, and prsPaint fills other pressed keys.
            prsPaint.setColor(Color.rgb(175, 175, 175));
            prsPaint1.setColor(Color.rgb(150, 175, 200));

            tPaint.setColor(Color.rgb(185, 185, 185));

        } else {
            // In the light theme txtPaint is white, so labels drawn with it show up on the darker
            // bkPaintx and bkPaintx1 faces.
            txtPaint.setColor(Color.WHITE);
            txtPainta.setColor(Color.rgb(180, 180, 180));
            txtPaint0.setColor(Color.WHITE);
            txtPaint01.setColor(Color.WHITE);
            txtPaint1.setColor(Color.BLACK);
            txtPaint1s.setColor(Color.BLACK);
            txtPaint1r.setColor(Color.BLACK);
            if(B16KB.VH) {
                txtPaint1.setTypeface(Typeface.MONOSPACE);
            }
            txtPaint2.setColor(Color.rgb(0, 80, 160));
            txtPaint3.setColor(Color.BLACK);

            prstxtPaint.setColor(Color.WHITE);
            prstxtPaint2.setColor(Color.WHITE);
            prstxtPaints.setColor(Color.WHITE);

            bkPaint.setColor(Color.rgb(69, 80, 85));
            bkPaintx.setColor(Color.rgb(69, 80, 85));
            bkPaintx1.setColor(Color.rgb(70, 85, 80));
            bkPaint1.setColor(Color.rgb(250, 253, 255));
            bkPaint2.setColor(Color.LTGRAY);

            bgPaint.setColor(Color.WHITE);
            prsPaint.setColor(Color.rgb(125, 125, 125));
            prsPaint1.setColor(Color.rgb(125, 125, 125));

            tPaint.setColor(Color.BLACK);

        }

            // fill the whole keyboard background
            canvas.drawRect(0, 0, vw, vh, bgPaint);

            // One RectF is reused for the outer and inner rectangle of every key.
            RectF rekt = new RectF();

            // off is the rim width. Each key is drawn as a rounded rect in bkPaint and then a face
            // inset by off, leaving a 0.5 dp rim in the dark theme and 1 dp in the light one.
            float off = 0;
            if (B16KB.kbclr==false) {
                off = 0.5f * density;
            }else{
                off = 1f * density;
            }
            // Corner radius of 3.6 dp, shared by the rim and the face.
            float er = 3.6f * density;
            // Keys pushed to x = vw during layout are still visited, but they start at the right
            // edge of the view.
            for (Keyboard.Key key : keys) { //key background
                // outer rectangle: the key's own area
                rekt.set(key.x, key.y
                        , key.x + key.width, key.y + key.height);

                // The rim covers the full key area; the face drawn next covers all of it except
                // the off border.
                canvas.drawRoundRect(rekt, er, er, bkPaint);

                // inner rectangle
                rekt.set(key.x + off, key.y + off
                        , key.x + key.width - off, key.y + key.height - off);
                // Pressed keys get a flat pressed fill and their label in the pressed paints;
                // unpressed keys get a face chosen by code range.
                if (key.pressed) {  //pressed key background
                    // Labels of one to five blanks, or blanks with a dot as produced by the space
                    // step, mark space-like keys and get the prsPaint1 fill. key.label is
                    // dereferenced directly, so every key needs a text label.
                    if ((key.label.length()==1 && key.label.equals(" "))
                            || (key.label.length()==2 && (key.label.equals("  ") || key.label.equals(" .")))
                            || (key.label.length()==3 && (key.label.equals("   ") || key.label.equals("  .")))
                            || (key.label.length()==4 && (key.label.equals("    ") || key.label.equals("   .")))
                            || (key.label.length()==5 && (key.label.equals("     ") || key.label.equals("   . ")))) {

                        canvas.drawRoundRect(rekt, er, er, prsPaint1);
                    }else {
                        canvas.drawRoundRect(rekt, er, er, prsPaint);

                    }

                    // Key -501 shows two glyphs: text at one third of the width and the second
                    // glyph at two thirds. y factors of 1.325 and 1.205 put their baselines at
                    // about 66% and 60% of the key height.
                    if (key.codes[0]==-501) {
                        canvas.drawText("1&", key.x+key.width/3, key.y+key.height/2*1.325f, prstxtPaint);
                        canvas.drawText("  "+Character.toString ((char) 0x2191), key.x+key.width/3*2.0f, key.y+key.height/2*1.205f, prstxtPaint); // ↑
                    } else if (key.codes[0]==-502 || key.codes[0]==-503) {
                        // The -502 and -503 labels sit at 1.32 half-heights, 66% of the key
                        // height.
                        canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.32f, prstxtPaint);
                    }else if ((key.codes[0]<-503 && key.codes[0]>-509) || (key.codes[0]<-119 && key.codes[0]>-130)) {
                        // Codes -504..-508 and -120..-129 share that baseline.
                        canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.32f, prstxtPaint);
                    } else if(key.codes[0]<-400 && key.codes[0]>-416 && (((key.codes[0]+400)*-1)%4>0 && ((key.codes[0]+400)*-1)%4<3) || key.codes[0]==-415) {
                        // With n = -(code + 400), codes -401 to -414 whose n % 4 is 1 or 2 (n = 1,
                        // 2, 5, 6, 9, 10, 13, 14), plus -415 through the trailing OR, use the
                        // smaller 25/36 paint. Example: -406 gives n 6 and 6 % 4 = 2, so it
                        // matches; -407 gives 3 and does not.
                        canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, prstxtPaint2);
                    }else if (B16KB.VH==true && B16KB.LNG==4 && B16KB.specMode==0 && !B16KB.pendMode && (key.codes[0]<-300&& key.codes[0]>-333)) {
                        // In VH with LNG 4, specMode 0 and no pendMode, codes -301 to -332 may
                        // carry two labels separated by a backtick: the first is drawn at one
                        // third of the width, the second smaller at three quarters. String.split
                        // drops trailing empty parts, so a label ending in a backtick yields one
                        // part drawn centred, and a lone backtick yields none and falls to the raw
                        // label.
                        String sp[] = key.label.toString().split("`");
                        if (sp.length>1) {
                            canvas.drawText(sp[0], key.x + key.width / 3, key.y + key.height / 2 * 1.4f, prstxtPaint);
                            canvas.drawText(sp[1], key.x + key.width*3/4, key.y + key.height / 2 * 1.4f, prstxtPaints);
                        }else if (sp.length==1) {
                            canvas.drawText(sp[0], key.x + key.width / 2, key.y + key.height / 2 * 1.4f, prstxtPaint);
                        }else{
                            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 * 1.4f, prstxtPaint);
                        }
                    }else{
                        canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, prstxtPaint);
                    }
                }else { //not pressed
                    // Unpressed keys with codes -121 to -130 use the bkPaintx1 face, with a
                    // baseline at 65% of the height.
                    if (key.codes[0]<-120 && key.codes[0]>-131) {
                        canvas.drawRoundRect(rekt, er, er, bkPaintx1);
                        canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 * 1.3f, txtPaint);
                      }else if (key.codes[0] < -500 && key.codes[0] > -509) {
                        // Codes -501 to -508 share the bkPaintx face; the inner chain picks their
                        // text.
                        canvas.drawRoundRect(rekt, er, er, bkPaintx);

                        // Same two-part drawing as in the pressed state, using the smaller
                        // unpressed paints.
                        if (key.codes[0]==-501) {
                            canvas.drawText("1&", key.x+key.width/3, key.y+key.height/2*1.325f, txtPaint0);
                            canvas.drawText("  "+Character.toString ((char) 0x2191), key.x+key.width/3*2.0f, key.y+key.height/2*1.205f, txtPaint01); // ↑
                        }else if (key.codes[0]==-502) {
                            // Unless the label is exactly a, key -502 shows both an a half and a b
                            // half. bMode draws the a half in the dimmer txtPainta and the b half
                            // in full txtPaint; with bMode clear the two paints swap.
                            if (!(key.label.equals("a"))) {
                                if (B16KB.bMode) {
                                    canvas.drawText("a ", key.x + key.width / 3, key.y + key.height / 2 * 1.32f, txtPainta);
                                    canvas.drawText(" b", key.x + key.width / 3 * 2.0f, key.y + key.height / 2 * 1.32f, txtPaint);
                                }else{
                                    canvas.drawText("a ", key.x + key.width / 3, key.y + key.height / 2 * 1.32f, txtPaint);
                                    canvas.drawText(" b", key.x + key.width / 3 * 2.0f, key.y + key.height / 2 * 1.32f, txtPainta);
                                }
                            } else {
                                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 * 1.32f, txtPaint);
                            }
                        }else if (key.codes[0]==-503) {
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.32f, txtPaint);
                        }else if (key.codes[0]==-507) {
                            // Key -507 uses the smaller txtPaint01, at two thirds of the label
                            // size.
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.3f, txtPaint01);
                        }else{
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.3f, txtPaint);
                        }
                    }else{
                        // Codes below -510 not caught above get the bkPaint2 face; all others get
                        // the ordinary bkPaint1 face.
                        if (key.codes[0]<-510) {
                            canvas.drawRoundRect(rekt, er, er, bkPaint2);
                        }else{
                            canvas.drawRoundRect(rekt, er, er, bkPaint1);
                        }

                        // Same n % 4 test as for pressed keys; matching codes use the smaller
                        // txtPaint2.
                        if((key.codes[0]<-400 && key.codes[0]>-416 && (((key.codes[0]+400)*-1)%4>0 && ((key.codes[0]+400)*-1)%4<3)) || key.codes[0]==-415) {
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, txtPaint2);
                        }else if(key.codes[0]==-412) {
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, txtPaint3);
                        }else if(key.codes[0]<-420 && key.codes[0]>-436) {
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, txtPaintf);
                        }else if(key.codes[0]==-551) {
                            canvas.drawText(key.label.toString(), key.x+key.width/2, key.y+key.height/2*1.4f, txtPaint3);
                        }else if (B16KB.VH==true && B16KB.LNG==4 && B16KB.specMode==0 && !B16KB.pendMode && (key.codes[0]<-300&& key.codes[0]>-333)) {
                            String sp[] = key.label.toString().split("`");
                            if (sp.length>1) {
                                canvas.drawText(sp[0], key.x + key.width / 3, key.y + key.height / 2 * 1.4f, txtPaint1);
                                canvas.drawText(sp[1], key.x + key.width*3/4, key.y + key.height / 2 * 1.4f, txtPaint1s);
                            }else if (sp.length==1) {

                                // A key relabelled by the space step uses the right-aligned paint,
                                // so its text ends at 6/7 of the width; for a 178 px key that is x
                                // + 152.
                                if (key.label.equals("  .")) {
                                     canvas.drawText(sp[0], key.x + key.width * 6 / 7, key.y + key.height / 2 * 1.4f, txtPaint1r);
                                }else {
                                    canvas.drawText(sp[0], key.x + key.width / 2, key.y + key.height / 2 * 1.4f, txtPaint1);
                                }

                            }else{
                                    canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 * 1.4f, txtPaint1);
                            }
                        }else{
                            // Outside the backtick case the widened space label is again drawn
                            // right-aligned at 6/7 of the width, and other labels are centred.
                            if (key.label.equals("  .")) {
                                canvas.drawText(key.label.toString(), key.x + key.width * 6 / 7, key.y + key.height / 2 * 1.4f, txtPaint1r);
                            }else{
                                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 * 1.4f, txtPaint1);
                            }
                        }
                    }

                }

            }

        // Slogan paint: centred serif text in the theme colour set on tPaint above.
        tPaint.setTextAlign(Paint.Align.CENTER);
        tPaint.setTypeface(Typeface.SERIF);
        // gap is the free space between the two key blocks, in dp; each branch below sets it
        // before use.
        int gap;

        // slogan drawn into the free gap between the key blocks
        if ((B16KB.VH==false && B16KB.side==0 ) || (B16KB.VH && B16KB.side2==0)) {
            // Non-VH side 0 measures from key 2 to key 3, and VH side2 0 from key 4 to key 5, the
            // two middle columns of the first row. Example: the 1200 px side2 0 layout at density
            // 2 leaves 751 - 449 = 302 px, a gap of 151 dp.
            if (B16KB.VH==false) {
                gap=(int)((keys.get(3).x-(keys.get(2).x+keys.get(2).width))/density);
            }else{
                gap=(int)((keys.get(5).x-(keys.get(4).x+keys.get(4).width))/density);
            }
            // Keyboards up to 100 dp tall use fewer size tiers and smaller text, and gaps of 31 dp
            // or less draw nothing. Lines are centred on vw / 2, with baselines at fractions of vh
            // plus 5 dp.
            if(vh<=100*density) {
                // A gap over 230 dp fits two full lines; between 66 and 230 dp, three stacked
                // words; between 31 and 66 dp, a shorter third word in smaller text.
                if (gap>230) {
                    tPaint.setTextSize(16*density);
                    canvas.drawText("Think your children.", vw/2, vh/3+5*density, tPaint);
                    canvas.drawText("B16 Key is the answer.", vw/2, vh/3*2+5*density, tPaint);
                }else if (gap > 66) {
                        tPaint.setTextSize(14*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);

                }else if (gap>31) {
                        tPaint.setTextSize(11*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
                }
            }else{
                // On taller keyboards the 151 dp example falls in the over-122 tier: four lines at
                // 18 dp, at 1/6, 2/6, 4/6 and 5/6 of the height, with the middle sixth left empty.
                if (gap>230) {
                    tPaint.setTextSize(20*density);
                    canvas.drawText("Think your children.", vw/2, vh/3+5*density, tPaint);
                    canvas.drawText("B16 Key is the answer.", vw/2, vh/3*2+5*density, tPaint);
                }else if (gap>122) {
                    tPaint.setTextSize(18*density);
                    canvas.drawText("Think your", vw/2, vh/6+5*density, tPaint);
                    canvas.drawText("children.", vw/2, vh/6*2+5*density, tPaint);
                    canvas.drawText("B16 Key is", vw/2, vh/6*4+5*density, tPaint);
                    canvas.drawText("the answer.", vw/2, vh/6*5+5*density, tPaint);
                }else if ( gap>93 ) {
                        tPaint.setTextSize(19*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);

                }else if (gap > 66) {
                        tPaint.setTextSize(16*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);

                }else if (gap>52) {
                        tPaint.setTextSize(14*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);

                }else if (gap>46) {

                        tPaint.setTextSize(13*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);

                }else if (gap>38) {
                            tPaint.setTextSize(12*density);
                            canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                            canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                            canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap>31) {
                        tPaint.setTextSize(11*density);
                        canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
                }
            }
        } else if (((B16KB.VH==false && (B16KB.side==2 || B16KB.side==3)) || (B16KB.VH && (B16KB.side2>1 && B16KB.side2<6))) && ((B16KB.VH==false && B16KB.pst==0) || B16KB.VH)) {
            // The second slogan serves non-VH side 2 or 3 with pst 0, and VH side2 2 to 5. The
            // measured pair sits in the middle of a six- or eight-column row: keys 16 and 17 for
            // side 2, 8 and 9 for side 3, 11 and 12 for side2 2 or 3, and 14 and 15 for side2 4 or
            // 5.
            if (B16KB.VH==false) {
                if (B16KB.side==2) {
                    gap=(int)((keys.get(17).x-(keys.get(16).x+keys.get(16).width))/density);
                }else{
                    gap=(int)((keys.get(9).x-(keys.get(8).x+keys.get(8).width))/density);
                }
            }else{
                // When side2 2 or 3 uses the centred block (pst2 not 0), keys 11 and 12 are only
                // two gaps apart, about 1 dp at density 2, which is below every tier, so no slogan
                // is drawn.
                if (B16KB.side2<4) {
                    gap=(int)((keys.get(12).x-(keys.get(11).x+keys.get(11).width))/density);
                }else{
                    gap=(int)((keys.get(15).x-(keys.get(14).x+keys.get(14).width))/density);
                }
            }
            // Taller keyboards use eight tiers here; those up to 100 dp tall use only three, with
            // slightly different wording in the widest tier.
            if(vh>100*density) {
                if (gap>230) {
                    tPaint.setTextSize(20*density);
                    canvas.drawText("If familiar with 16 key,", vw/2, vh/3+5*density, tPaint);
                    canvas.drawText("naturally can do 32 key.", vw/2, vh/3*2+5*density, tPaint);
                }else if (gap>122) {
                        tPaint.setTextSize(18*density);
                        canvas.drawText("If familiar", vw/2, vh/6+5*density, tPaint);
                        canvas.drawText("with 16 key,", vw/2, vh/6*2+5*density, tPaint);
                        canvas.drawText("naturally can", vw/2, vh/6*4+5*density, tPaint);
                        canvas.drawText("do 32 key.", vw/2, vh/6*5+5*density, tPaint);
                }else if (gap>93) {
                        tPaint.setTextSize(19*density);
                        canvas.drawText("16 key can", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("naturally", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("do 32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap>66) {

                        tPaint.setTextSize(16*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap>52) {

                        tPaint.setTextSize(14*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap > 46) {

                        tPaint.setTextSize(13*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap>38) {

                        tPaint.setTextSize(12*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap>31) {

                        tPaint.setTextSize(11*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }
            }else{
                if (gap > 230) {
                    tPaint.setTextSize(16*density);
                    canvas.drawText("If familiar with 16 key,", vw/2, vh/3+5*density, tPaint);
                    canvas.drawText("can naturally do 32 key.", vw/2, vh/3*2+5*density, tPaint);
                }else if (gap > 66) {

                        tPaint.setTextSize(14*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }else if (gap > 31) {

                        tPaint.setTextSize(11*density);
                        canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
                        canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
                        canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
                }

            }

        }

    }

}
