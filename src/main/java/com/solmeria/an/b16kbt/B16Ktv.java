/*
 * Lays out, paints and handles long presses for an Android KeyboardView whose geometry comes from
 * static settings in B16KB. On every onDraw, the widths and x positions of the attached Keyboard's
 * keys are rewritten in place for one layout, chosen by B16KB.dsktp, tp, VH, side, side2 and pst,
 * and in several layouts the first key past the layout is moved to x = vw. A text size is then
 * derived from one key's new shape, the base view draws, and the background, key faces and labels
 * are painted over it. Keys are addressed by fixed index, so the loaded keyboard needs at least as
 * many keys as the chosen layout writes, or keys.get throws. onLongPress maps a key's first code
 * to another code and sends it to the action listener.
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
 * Keyboard view that repositions and resizes every key on each draw from the static mode fields of
 * B16KB, then paints all keys and labels itself. Long presses are turned into alternate key codes
 * sent to the listener.
 */
public class B16Ktv extends KeyboardView {

	/**
	 * Code sent to the action listener when the cancel key is long-pressed. It has package
	 * visibility, so other classes in this package can compare against it.
	 */
	static final int KEYCODE_OPTIONS = -100;
	
	/**
	 * Both constructors only pass through to KeyboardView; no layout work happens here. A freshly
	 * inflated view keeps the geometry of its Keyboard definition until onDraw first rewrites it.
	 */
	public B16Ktv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public B16Ktv(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// A long press sends the alternate code of the pressed key.
	@Override
	protected boolean onLongPress(Keyboard.Key key) {
		
		// handled records whether this method took the key; when it is true the base long-press
		// handling is skipped. Only codes[0] is examined, so every key needs at least one code,
		// and a listener must be set.
		boolean handled = false; 
		
		// The cancel key sends KEYCODE_OPTIONS in place of the base long-press handling. On every
		// path in this method onKey receives null for its key-codes argument, so a listener must
		// not rely on that array.
		if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
			getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
			handled = true;
		} else if (key.codes[0] == -501) {
			// For -501, -403 and -407 the alternate code is sent only when B16KB.side is positive.
			// handled is still set, so with side 0 the long press is consumed and nothing is sent.
			if(B16KB.side > 0) {
				getOnKeyboardActionListener().onKey(-601, null);
			}
			handled = true;
		}  else if (key.codes[0] == -503) {
			// Each fixed pair maps one code to another by an offset that depends on its group: the
			// -50x and -551 codes move by 100 (-503 to -603, -551 to -651), the -40x and -42x
			// codes move by 300 (-404 to -704, -426 to -726), and -121 maps to -652.
			getOnKeyboardActionListener().onKey(-603, null);
			handled = true;
		}  else if (key.codes[0] == -504) {
			getOnKeyboardActionListener().onKey(-604, null);
			handled = true;
		}  else if (key.codes[0] == -506) {
			getOnKeyboardActionListener().onKey(-606, null); 
			handled = true;
		}  else if (key.codes[0] == -507) {
			getOnKeyboardActionListener().onKey(-607, null); 
			handled = true;
		}  else if (key.codes[0] == -508) {
			getOnKeyboardActionListener().onKey(-608, null); 
			handled = true;
		}  else if (key.codes[0] == -551) {
			getOnKeyboardActionListener().onKey(-651, null); 
			handled = true;
		}  else if (key.codes[0] == -403) {
			if(B16KB.side > 0) {
				getOnKeyboardActionListener().onKey(-703, null);
			}
			handled = true;
		}  else if (key.codes[0] == -404) {
			getOnKeyboardActionListener().onKey(-704, null); 
			handled = true;
		}  else if (key.codes[0] == -405) {
			getOnKeyboardActionListener().onKey(-705, null); 
			handled = true;
		}  else if (key.codes[0] == -407) {
			if(B16KB.side > 0) {
				getOnKeyboardActionListener().onKey(-707, null);
			}
			handled = true;
		}  else if (key.codes[0] == -408) {
			getOnKeyboardActionListener().onKey(-708, null); 
			handled = true;
		}  else if (key.codes[0] == -410) {
			getOnKeyboardActionListener().onKey(-710, null); 
			handled = true;
		}  else if (key.codes[0] == -411) {
			getOnKeyboardActionListener().onKey(-711, null); 
			handled = true;
		}  else if (key.codes[0] == -426) {
			getOnKeyboardActionListener().onKey(-726, null); 
			handled = true;
		}  else if (key.codes[0] == -429) {
			getOnKeyboardActionListener().onKey(-729, null); 
			handled = true;
		}  else if (key.codes[0] == -121) {
			getOnKeyboardActionListener().onKey(-652, null); 
			handled = true;
		} else {
			// Two range rules cover what the fixed pairs miss. Codes -118 to -101 have 100
			// subtracted, so -105 becomes -205. Codes -332 to -301 have 50 subtracted, so -310
			// becomes -360. A code outside every case leaves handled false.
			if (key.codes[0] >= -100-18 && key.codes[0] <= -100-1) {
				getOnKeyboardActionListener().onKey(key.codes[0]-100, null); 
				handled = true;
			} else if (key.codes[0] >= -300-32 && key.codes[0] <= -300-1) {
				getOnKeyboardActionListener().onKey(key.codes[0]-50, null);
				handled = true;
			}
		}
		
        if(handled) {
			return true;
		}
		// Only keys this method did not take reach the base class, which keeps the standard
		// KeyboardView long-press behaviour for them.
		return super.onLongPress(key);
	}
	
	/**
	 * Rewrites the key geometry and then paints. The order matters: widths and x values are
	 * written first, because tsz is read from key nb's new width, and super.onDraw runs after
	 * that. The Key objects changed here are the Keyboard's own, so any code that reads key
	 * positions later sees these values.
	 */
	@SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {
        // hh and ww hold key nb's height and width, labelratio their ratio, and tsz the base text
        // size in pixels; all four are set only after the layout pass.
        float hh;
        float ww;
        float labelratio;
        float tsz;
        
        // density converts the dp settings to pixels. The B16KB fields btnw, btnw2, bttm and lft
        // are all multiplied by it below.
        float density = getResources().getDisplayMetrics().density;
        float btnw;
        if (!B16KB.VH) {
        	// btnw is the preferred column pitch in pixels. The dp value comes from B16KB.btnw, or
        	// from btnw2 when VH is set.
        	btnw = B16KB.btnw * density;
        } else {
        	btnw = B16KB.btnw2 * density;
        }
        // Bottom padding follows B16KB.bttm in dp and is reapplied on every draw.
        setPadding(0, 0, 0, (int) (B16KB.bttm * density));

        // mrgn is the left and right margin in pixels. bws is assigned by whichever layout branch
        // runs; it is the gap on each side of a key, and the spc widening and text sizing reuse it
        // later.
        int mrgn;
        int bws;
        
		// min is 45 dp in pixels, 90 with density 2. In the split layouts, when the area is
		// narrow, it is the width reserved for the middle or edge pair of columns; an equal-column
		// row is used instead when one column minus its gaps would be smaller than min.
		int min = (int)(45*density);
		
		// Every layout below works inside the width vw - 2*mrgn, and it places its first column at
		// mrgn + bws or further right.
		mrgn = (int)(B16KB.lft*density);
		
		// The view size is read on every draw, so a resize or rotation lays the keys out again on
		// the next draw.
		int vw = this.getWidth();
        int vh = this.getHeight();

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // nb is the index of the key whose size sets the text size. It is 1 except in side 2,
        // where keys 0-7 form a narrower eight-column strip; there nb becomes 9, a key in the
        // six-column rows.
        int nb = 1;
        // spcnum is assigned only in the VH branches and read only in the VH space-widening step.
        int spcnum;
        // These are the preferred total widths for ten, eight, six and five columns. With btnw at
        // 100 px, max60 is 1000, max44 800, max46 600 and max35 500. Each layout uses its
        // preferred width when the area inside the margins is wider, and otherwise fits the area.
        int max60 = (int) (10*btnw);
        int max44 = (int) (8*btnw);
        int max46 = (int) (6*btnw);
        int max35 = (int) (5*btnw);
        int w;
        
		// Desktop-style layouts. Without tp there are four rows of ten (keys 0-39) and a bottom
		// row at 40-49. With tp there are three rows of ten (keys 0-29) and a bottom row at 30-39.
		// Both bottom rows mix 0.7-width keys, one normal key and one three-pitch key.
		if (B16KB.dsktp) {
			if (!B16KB.tp) {
				// Wide area: the block is max60 wide and centred, because (vw - 2*mrgn - w)/2 is
				// added to the first key of each row. For example, with vw 1080, mrgn 0 and w
				// 1000, the pitch is 100, bws = (int)(100*0.02) = 2, keys are 96 wide, and rows
				// start at 42.
				if (vw-mrgn*2 > max60) {
					w = max60;
					// bws is 2% of one pitch, truncated to int, on each side of a key, and a key
					// is the pitch minus 2*bws wide, so neighbouring keys show a 2*bws gap. Below
					// a 50 px pitch bws is 0 and the keys touch.
					bws = (int) ((w/10)*0.02);
					int bw = w/10 - bws*2;
					
					for (int i = 0; i < 40; i++) keys.get(i).width = bw;
					for (int i = 40; i < 44; i++) keys.get(i).width = (int) (bw*0.7);
					keys.get(44).width = bw;
					// Key 45 spans three pitches less one gap pair; with a 1000 px block that is
					// 300 - 4 = 296 px.
					keys.get(45).width = (w*3/10) - bws*2;
					for (int i = 46; i < 50; i++) keys.get(i).width = (int) (bw*0.7);
					
					for (int i = 0; i < 40; i++) {
  					  if (i%10 == 0) {
							keys.get(i).x = mrgn + bws + (vw-mrgn*2 - w)/2;
  					  } else {
							// Within a row each key is one pitch right of its predecessor. A row
							// restarts at i%10 == 0, so the rows form aligned columns.
							keys.get(i).x = (w/10) + keys.get(i-1).x;
  					  }
					}
					for (int i = 40; i < 44; i++) {
						if (i%10 == 0) {
							keys.get(i).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						} else {
							// The short keys 41-43 are packed against key 40 by their own width
							// plus a full gap rather than by the pitch, so they stay close
							// together.
							keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
						}
					}
					// Keys 44 and 45 are anchored under columns 3 and 4 of row 2 (keys 23 and 24),
					// so the three-pitch key 45 starts at column 4.
					keys.get(44).x = keys.get(23).x;
					keys.get(45).x = keys.get(24).x;
					// Key 46 is placed so that the four short keys 46-49 end at key 39's right
					// edge. The calculation starts from that edge plus bws, steps back four short
					// pitches of 0.7*bw + 2*bws, and adds bws again. The next loop packs 47-49
					// rightward from there.
					keys.get(46).x = (int) (keys.get(39).x + keys.get(39).width + bws - ((bw*0.7) + bws*2) * 4) + bws;
					for (int i = 47; i < 50; i++) keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
				} else {
					// Narrow area: the block fills the space inside the margins with no centring.
					// Apart from that, and the anchors of keys 44 and 45, it repeats the wide
					// rules with a pitch of (vw - 2*mrgn)/10.
					w = vw-mrgn*2;
					bws = (int) ((w/10)*0.02);
					int bw = w/10 - bws*2;
					
					for (int i = 0; i < 40; i++) keys.get(i).width = bw;
					for (int i = 40; i < 44; i++) keys.get(i).width = (int) (bw*0.7);
					keys.get(44).width = bw;
					keys.get(45).width = (w*3/10) - bws*2;
					for (int i = 46; i < 50; i++) keys.get(i).width = (int) (bw*0.7);
					
					for (int i = 0; i < 40; i++) {
					  if (i%10 == 0) {
							keys.get(i).x = mrgn + bws;
					  } else {
							keys.get(i).x = (w/10) + keys.get(i-1).x;
					  }
					}
					for (int i = 40; i < 44; i++) {
						if (i%10 == 0) {
							keys.get(i).x = mrgn + bws;
						} else {
							keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
						}
					}
					// In this branch keys 44 and 45 are anchored under row 3 (keys 33 and 34)
					// rather than row 2.
					keys.get(44).x = keys.get(33).x;
					keys.get(45).x = keys.get(34).x;
					keys.get(46).x = (int) (keys.get(39).x + keys.get(39).width + bws - ((bw*0.7) + bws*2) * 4) + bws;
					for (int i = 47; i < 50; i++) keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
				}
			} else {
				// tp variant: the same rules with three letter rows. The bottom keys therefore
				// start at index 30, and the right-aligned group of four is measured from key 29,
				// the end of the last letter row.
				if (vw-mrgn*2 > max60) {
					w = max60;
					bws = (int) ((w/10)*0.02);
					int bw = w/10 - bws*2;
					
					for (int i = 0; i < 30; i++) keys.get(i).width = bw;
					for (int i = 30; i < 34; i++) keys.get(i).width = (int) (bw*0.7);
					keys.get(34).width = bw;
					keys.get(35).width = (w*3/10) - bws*2;
					for (int i = 36; i < 40; i++) keys.get(i).width = (int) (bw*0.7);
					
					for (int i = 0; i < 30; i++) {
					  if (i%10 == 0) {
							keys.get(i).x = mrgn + bws + (vw-mrgn*2 - w)/2;
					  } else {
							keys.get(i).x = (w/10) + keys.get(i-1).x;
					  }
					}
					for (int i = 30; i < 34; i++) {
						if (i%10 == 0) {
							keys.get(i).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						} else {
							keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
						}
					}
					keys.get(34).x = keys.get(23).x;
					keys.get(35).x = keys.get(24).x;
					keys.get(36).x = (int) (keys.get(29).x + keys.get(29).width + bws - ((bw*0.7) + bws*2) * 4) + bws;
					for (int i = 37; i < 40; i++) keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
				} else {
					w = vw-mrgn*2;
					bws = (int) ((w/10)*0.02);
					int bw = w/10 - bws*2;
					
					for (int i = 0; i < 30; i++) keys.get(i).width = bw;
					for (int i = 30; i < 34; i++) keys.get(i).width = (int) (bw*0.7);
					keys.get(34).width = bw;
					keys.get(35).width = (w*3/10) - bws*2;
					for (int i = 36; i < 40; i++) keys.get(i).width = (int) (bw*0.7);
					
					for (int i = 0; i < 30; i++) {
					  if (i%10 == 0) {
							keys.get(i).x = mrgn + bws;
					  } else {
							keys.get(i).x = (w/10) + keys.get(i-1).x;
					  }
					}
					for (int i = 30; i < 34; i++) {
						if (i%10 == 0) {
							keys.get(i).x = mrgn + bws;
						} else {
							keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
						}
					}
					// Both tp branches anchor keys 34 and 35 under keys 23 and 24; with three
					// letter rows, row 2 is the last one.
					keys.get(34).x = keys.get(23).x;
					keys.get(35).x = keys.get(24).x;
					keys.get(36).x = (int) (keys.get(29).x + keys.get(29).width + bws - ((bw*0.7) + bws*2) * 4) + bws;
					for (int i = 37; i < 40; i++) keys.get(i).x = keys.get(i-1).x + keys.get(i-1).width + bws*2;
				}
			}
		} else if (B16KB.VH) {
			// side2 selects the VH layout. Values 0 and 1 give four rows of ten (40 keys), 2 and 3
			// give five rows of eight (40 keys), 4 and 5 give five rows of ten (50 keys), and
			// larger values also give five rows of ten. Values 0 and 4-5 pin the halves of each
			// row to the two margins; values 1 and 6 or more keep one block; for 2-3 the split
			// depends on pst2.
			if (B16KB.side2 == 0) {
				// Wide area: columns 0-4 are laid from the left margin and columns 5-9 from the
				// right margin, so all width beyond w becomes extra space between columns 4 and 5.
				w = max60;
				if (vw-mrgn*2 > w) {
					bws = (int) ((w/10)*0.02);
					for (int i = 0; i < 40; i++) keys.get(i).width = w/10 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*10).x = mrgn + bws;
						// Every row takes columns 1-4 from row 0's keys rather than from its own
						// first key. Row 0 is placed first, at i = 0, so all rows share the same
						// column x values.
						keys.get(i*10+1).x = keys.get(0).x + w/10;
						keys.get(i*10+2).x = keys.get(1).x + w/10;
						keys.get(i*10+3).x = keys.get(2).x + w/10;
						keys.get(i*10+4).x = keys.get(3).x + w/10;
						// Column 9 ends bws before vw - mrgn, and each column to its left is one
						// pitch further in. For example, with vw 1400, mrgn 0 and w 1000, column 4
						// starts at 402 and ends at 498, while column 5 starts at 902, so the
						// middle gap is 400 px wider than a normal one.
						keys.get(i*10+9).x = (vw - mrgn) - w/10 + bws;
						keys.get(i*10+8).x = (vw - mrgn) - (w/10)*2 + bws;
						keys.get(i*10+7).x = (vw - mrgn) - (w/10)*3 + bws;
						keys.get(i*10+6).x = (vw - mrgn) - (w/10)*4 + bws;
						keys.get(i*10+5).x = (vw - mrgn) - (w/10)*5 + bws;
					}
				} else {
					// Narrow area: mw is one tenth of the area. If that tenth minus its gaps is
					// under min, the row becomes ten equal columns of mw.
					int mw = (vw-mrgn*2)/10;
					bws = (int) (mw*0.02);
					if (mw - bws*2 < min) {
						for (int i = 0; i < 40; i++) keys.get(i).width = mw - bws*2;
						for (int i = 0; i < 4; i++) {
							keys.get(i*10).x = mrgn + bws;
							keys.get(i*10+1).x = keys.get(0).x + mw;
							keys.get(i*10+2).x = keys.get(1).x + mw;
							keys.get(i*10+3).x = keys.get(2).x + mw;
							keys.get(i*10+4).x = keys.get(3).x + mw;
							keys.get(i*10+5).x = keys.get(4).x + mw;
							keys.get(i*10+6).x = keys.get(5).x + mw;
							keys.get(i*10+7).x = keys.get(6).x + mw;
							keys.get(i*10+8).x = keys.get(7).x + mw;
							keys.get(i*10+9).x = keys.get(8).x + mw;
						}
					} else {
						// Otherwise the middle pair (columns 4 and 5) gets its own width. fw is
						// the share left for each of the other eight columns after min is reserved
						// for both members of the pair. The division is done in int before the
						// value is stored as a float, so fw holds a whole number.
						float fw = (vw - mrgn*2 - min*2) / 8;
						// Case choice, with density 2 (min 90) and a 100 px preferred pitch. For
						// an area of 990, fw = 810/8 = 101 > 100, so the outer columns keep the
						// 100 px pitch and the middle pair shares the rest, mw = (990 - 800)/2 =
						// 95. For an area of 950, fw = 96, so the outer columns get 96 and the
						// middle pair gets min.
						if (fw > w/10) {
							mw = (vw - mrgn*2 - (w/10)*8) / 2;
							for (int i = 0; i < 4; i++) {
								keys.get(i*10).width = w/10 - bws*2;
								keys.get(i*10+1).width = w/10 - bws*2;
								keys.get(i*10+2).width = w/10 - bws*2;
								keys.get(i*10+3).width = w/10 - bws*2;
								keys.get(i*10+4).width = mw - bws*2;
								keys.get(i*10+5).width = mw - bws*2;
								keys.get(i*10+6).width = w/10 - bws*2;
								keys.get(i*10+7).width = w/10 - bws*2;
								keys.get(i*10+8).width = w/10 - bws*2;
								keys.get(i*10+9).width = w/10 - bws*2;
								// The x values step by the preferred pitch through column 4, by mw
								// across the middle pair, then by the pitch again, matching the
								// widths just set. Each row again copies row 0's column positions.
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + w/10;
								keys.get(i*10+2).x = keys.get(1).x + w/10;
								keys.get(i*10+3).x = keys.get(2).x + w/10;
								keys.get(i*10+4).x = keys.get(3).x + w/10;
								keys.get(i*10+5).x = keys.get(4).x + mw;
								keys.get(i*10+6).x = keys.get(5).x + mw;
								keys.get(i*10+7).x = keys.get(6).x + w/10;
								keys.get(i*10+8).x = keys.get(7).x + w/10;
								keys.get(i*10+9).x = keys.get(8).x + w/10;
							}
						} else {
							for (int i = 0; i < 4; i++) {
								keys.get(i*10).width = (int) (fw - bws*2);
								keys.get(i*10+1).width = (int) (fw - bws*2);
								keys.get(i*10+2).width = (int) (fw - bws*2);
								keys.get(i*10+3).width = (int) (fw - bws*2);
								keys.get(i*10+4).width = min - bws*2;
								keys.get(i*10+5).width = min - bws*2;
								keys.get(i*10+6).width = (int) (fw - bws*2);
								keys.get(i*10+7).width = (int) (fw - bws*2);
								keys.get(i*10+8).width = (int) (fw - bws*2);
								keys.get(i*10+9).width = (int) (fw - bws*2);
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = (int) (keys.get(0).x + fw);
								keys.get(i*10+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*10+3).x = (int) (keys.get(2).x + fw);
								keys.get(i*10+4).x = (int) (keys.get(3).x + fw);
								keys.get(i*10+5).x = keys.get(4).x + min;
								keys.get(i*10+6).x = keys.get(5).x + min;
								keys.get(i*10+7).x = (int) (keys.get(6).x + fw);
								keys.get(i*10+8).x = (int) (keys.get(7).x + fw);
								keys.get(i*10+9).x = (int) (keys.get(8).x + fw);
							}
						}
					}
				}
				// spcnum is the index of the key that doubles in width when B16KB.spc is set.
				spcnum = 36;
			} else if (B16KB.side2 == 1) {
				// side2 1: one centred block of ten equal columns when the area is wide. When it
				// is narrow, the special width goes to the edge columns 0 and 9 rather than to the
				// middle pair.
				w = max60;
				if (vw-mrgn*2 > w) {
					bws = (int) ((w/10)*0.02);
					for (int i = 0; i < 40; i++) keys.get(i).width = w/10 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*10).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						keys.get(i*10+1).x = keys.get(0).x + w/10;
						keys.get(i*10+2).x = keys.get(1).x + w/10;
						keys.get(i*10+3).x = keys.get(2).x + w/10;
						keys.get(i*10+4).x = keys.get(3).x + w/10;
						keys.get(i*10+5).x = keys.get(4).x + w/10;
						keys.get(i*10+6).x = keys.get(5).x + w/10;
						keys.get(i*10+7).x = keys.get(6).x + w/10;
						keys.get(i*10+8).x = keys.get(7).x + w/10;
						keys.get(i*10+9).x = keys.get(8).x + w/10;
					}
				} else {
					int mw = (vw-mrgn*2)/10;
					bws = (int) (mw*0.02);
					if (mw - bws*2 < min) {
						for (int i = 0; i < 40; i++) keys.get(i).width = mw - bws*2;
						for (int i = 0; i < 4; i++) {
							keys.get(i*10).x = mrgn + bws;
							keys.get(i*10+1).x = keys.get(0).x + mw;
							keys.get(i*10+2).x = keys.get(1).x + mw;
							keys.get(i*10+3).x = keys.get(2).x + mw;
							keys.get(i*10+4).x = keys.get(3).x + mw;
							keys.get(i*10+5).x = keys.get(4).x + mw;
							keys.get(i*10+6).x = keys.get(5).x + mw;
							keys.get(i*10+7).x = keys.get(6).x + mw;
							keys.get(i*10+8).x = keys.get(7).x + mw;
							keys.get(i*10+9).x = keys.get(8).x + mw;
						}
					} else {
						float fw = (vw - mrgn*2 - min*2) / 8;
						if (fw > w/10) {
							mw = (vw - mrgn*2 - (w/10)*8) / 2;
							for (int i = 0; i < 4; i++) {
								keys.get(i*10).width = mw - bws*2;
								keys.get(i*10+1).width = w/10 - bws*2;
								keys.get(i*10+2).width = w/10 - bws*2;
								keys.get(i*10+3).width = w/10 - bws*2;
								keys.get(i*10+4).width = w/10 - bws*2;
								keys.get(i*10+5).width = w/10 - bws*2;
								keys.get(i*10+6).width = w/10 - bws*2;
								keys.get(i*10+7).width = w/10 - bws*2;
								keys.get(i*10+8).width = w/10 - bws*2;
								keys.get(i*10+9).width = mw - bws*2;
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + mw;
								keys.get(i*10+2).x = keys.get(1).x + w/10;
								keys.get(i*10+3).x = keys.get(2).x + w/10;
								keys.get(i*10+4).x = keys.get(3).x + w/10;
								keys.get(i*10+5).x = keys.get(4).x + w/10;
								keys.get(i*10+6).x = keys.get(5).x + w/10;
								keys.get(i*10+7).x = keys.get(6).x + w/10;
								keys.get(i*10+8).x = keys.get(7).x + w/10;
								keys.get(i*10+9).x = keys.get(8).x + w/10;
							}
						} else {
							for (int i = 0; i < 4; i++) {
								keys.get(i*10).width = min - bws*2;
								keys.get(i*10+1).width = (int) (fw - bws*2);
								keys.get(i*10+2).width = (int) (fw - bws*2);
								keys.get(i*10+3).width = (int) (fw - bws*2);
								keys.get(i*10+4).width = (int) (fw - bws*2);
								keys.get(i*10+5).width = (int) (fw - bws*2);
								keys.get(i*10+6).width = (int) (fw - bws*2);
								keys.get(i*10+7).width = (int) (fw - bws*2);
								keys.get(i*10+8).width = (int) (fw - bws*2);
								keys.get(i*10+9).width = min - bws*2;
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + min;
								keys.get(i*10+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*10+3).x = (int) (keys.get(2).x + fw);
								keys.get(i*10+4).x = (int) (keys.get(3).x + fw);
								keys.get(i*10+5).x = (int) (keys.get(4).x + fw);
								keys.get(i*10+6).x = (int) (keys.get(5).x + fw);
								keys.get(i*10+7).x = (int) (keys.get(6).x + fw);
								keys.get(i*10+8).x = (int) (keys.get(7).x + fw);
								keys.get(i*10+9).x = (int) (keys.get(8).x + fw);
							}
						}
					}
				}
				spcnum = 35;
				// Key 40, if the keyboard has one, is moved to x = vw, just past the right edge,
				// so it lies outside the visible width in this layout.
				if (keys.size() > 40) keys.get(40).x = vw;
			} else if (B16KB.side2 < 4) {
				// side2 2 and 3: eight columns in five rows. When the area is wide, pst2 0 pins
				// four columns to each margin and any other pst2 value centres the block. A narrow
				// area always gets eight equal columns here, with no special-width pair.
				w = max44;
				if (vw-mrgn*2 > w) {
					bws = (int) ((w/8)*0.02);
					if (B16KB.pst2 == 0) {
						for (int i = 0; i < 40; i++) keys.get(i).width = w/8 - bws*2;
						for (int i = 0; i < 5; i++) {
							keys.get(i*8).x = mrgn + bws;
							keys.get(i*8+1).x = keys.get(0).x + w/8;
							keys.get(i*8+2).x = keys.get(1).x + w/8;
							keys.get(i*8+3).x = keys.get(2).x + w/8;
							keys.get(i*8+7).x = (vw - mrgn) - w/8 + bws;
							keys.get(i*8+6).x = (vw - mrgn) - (w/8)*2 + bws;
							keys.get(i*8+5).x = (vw - mrgn) - (w/8)*3 + bws;
							keys.get(i*8+4).x = (vw - mrgn) - (w/8)*4 + bws;
						}
					} else {
						for (int i = 0; i < 40; i++) keys.get(i).width = w/8 - bws*2;
						for (int i = 0; i < 5; i++) {
							keys.get(i*8).x = mrgn + bws + (vw-mrgn*2 - w)/2;
							keys.get(i*8+1).x = keys.get(0).x + w/8;
							keys.get(i*8+2).x = keys.get(1).x + w/8;
							keys.get(i*8+3).x = keys.get(2).x + w/8;
							keys.get(i*8+4).x = keys.get(3).x + w/8;
							keys.get(i*8+5).x = keys.get(4).x + w/8;
							keys.get(i*8+6).x = keys.get(5).x + w/8;
							keys.get(i*8+7).x = keys.get(6).x + w/8;
						}
					}
				} else {
					bws = (int) (((vw - mrgn*2) / 8)*0.02);
					// The eighth is truncated to int at each use, so steps and widths agree. For
					// example, an area of 700 gives a 87 px pitch, bws = (int)(87*0.02) = 1 and
					// keys 85 wide.
					for (int i = 0; i < 40; i++) keys.get(i).width = (int) ((vw - mrgn*2)/8.0) - bws*2;
					for (int i = 0; i < 5; i++) {
						keys.get(i*8).x = mrgn + bws;
						keys.get(i*8+1).x = keys.get(0).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+2).x = keys.get(1).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+3).x = keys.get(2).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+4).x = keys.get(3).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+5).x = keys.get(4).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+6).x = keys.get(5).x + (int)((vw - mrgn*2)/8.0);
						keys.get(i*8+7).x = keys.get(6).x + (int)((vw - mrgn*2)/8.0);
					}
				}
				// With eight columns, key 36 is row 4 column 4 and key 28 is row 3 column 4, so
				// side2 2 widens a key on the last row and side2 3 widens one a row higher.
				if (B16KB.side2 == 2) {
					spcnum = 36;
				} else {
					spcnum = 28;
				}
				// As in side2 1, key 40, if present, is pushed to x = vw.
				if (keys.size() > 40) keys.get(40).x = vw;
			} else if (B16KB.side2 < 6) {
				// side2 4 and 5: the same split and narrow rules as side2 0, applied to five rows,
				// keys 0-49.
				w = max60;
				if (vw-mrgn*2 > w) {
					bws = (int) ((w/10)*0.02);
					for (int i = 0; i < 50; i++) keys.get(i).width = w/10 - bws*2;
					for (int i = 0; i < 5; i++) {
						keys.get(i*10).x = mrgn + bws;
						keys.get(i*10+1).x = keys.get(0).x + w/10;
						keys.get(i*10+2).x = keys.get(1).x + w/10;
						keys.get(i*10+3).x = keys.get(2).x + w/10;
						keys.get(i*10+4).x = keys.get(3).x + w/10;
						keys.get(i*10+9).x = (vw - mrgn) - w/10 + bws;
						keys.get(i*10+8).x = (vw - mrgn) - (w/10)*2 + bws;
						keys.get(i*10+7).x = (vw - mrgn) - (w/10)*3 + bws;
						keys.get(i*10+6).x = (vw - mrgn) - (w/10)*4 + bws;
						keys.get(i*10+5).x = (vw - mrgn) - (w/10)*5 + bws;
					}
				} else {
					int mw = (vw-mrgn*2)/10;
					bws = (int) (mw*0.02);
					if (mw - bws*2 < min) {
						for (int i = 0; i < 50; i++) keys.get(i).width = mw - bws*2;
						for (int i = 0; i < 5; i++) {
							keys.get(i*10).x = mrgn + bws;
							keys.get(i*10+1).x = keys.get(0).x + mw;
							keys.get(i*10+2).x = keys.get(1).x + mw;
							keys.get(i*10+3).x = keys.get(2).x + mw;
							keys.get(i*10+4).x = keys.get(3).x + mw;
							keys.get(i*10+5).x = keys.get(4).x + mw;
							keys.get(i*10+6).x = keys.get(5).x + mw;
							keys.get(i*10+7).x = keys.get(6).x + mw;
							keys.get(i*10+8).x = keys.get(7).x + mw;
							keys.get(i*10+9).x = keys.get(8).x + mw;
						}
					} else {
						float fw = (vw - mrgn*2 - min*2) / 8;
						if (fw > w/10) {
							mw = (vw - mrgn*2 - (w/10)*8) / 2;
							for (int i = 0; i < 5; i++) {
								keys.get(i*10).width = w/10 - bws*2;
								keys.get(i*10+1).width = w/10 - bws*2;
								keys.get(i*10+2).width = w/10 - bws*2;
								keys.get(i*10+3).width = w/10 - bws*2;
								keys.get(i*10+4).width = mw - bws*2;
								keys.get(i*10+5).width = mw - bws*2;
								keys.get(i*10+6).width = w/10 - bws*2;
								keys.get(i*10+7).width = w/10 - bws*2;
								keys.get(i*10+8).width = w/10 - bws*2;
								keys.get(i*10+9).width = w/10 - bws*2;
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + w/10;
								keys.get(i*10+2).x = keys.get(1).x + w/10;
								keys.get(i*10+3).x = keys.get(2).x + w/10;
								keys.get(i*10+4).x = keys.get(3).x + w/10;
								keys.get(i*10+5).x = keys.get(4).x + mw;
								keys.get(i*10+6).x = keys.get(5).x + mw;
								keys.get(i*10+7).x = keys.get(6).x + w/10;
								keys.get(i*10+8).x = keys.get(7).x + w/10;
								keys.get(i*10+9).x = keys.get(8).x + w/10;
							}
						} else {
							for (int i = 0; i < 5; i++) {
								keys.get(i*10).width = (int) (fw - bws*2);
								keys.get(i*10+1).width = (int) (fw - bws*2);
								keys.get(i*10+2).width = (int) (fw - bws*2);
								keys.get(i*10+3).width = (int) (fw - bws*2);
								keys.get(i*10+4).width = min - bws*2;
								keys.get(i*10+5).width = min - bws*2;
								keys.get(i*10+6).width = (int) (fw - bws*2);
								keys.get(i*10+7).width = (int) (fw - bws*2);
								keys.get(i*10+8).width = (int) (fw - bws*2);
								keys.get(i*10+9).width = (int) (fw - bws*2);
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = (int) (keys.get(0).x + fw);
								keys.get(i*10+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*10+3).x = (int) (keys.get(2).x + fw);
								keys.get(i*10+4).x = (int) (keys.get(3).x + fw);
								keys.get(i*10+5).x = keys.get(4).x + min;
								keys.get(i*10+6).x = keys.get(5).x + min;
								keys.get(i*10+7).x = (int) (keys.get(6).x + fw);
								keys.get(i*10+8).x = (int) (keys.get(7).x + fw);
								keys.get(i*10+9).x = (int) (keys.get(8).x + fw);
							}
						}
					}
				}
				// In rows of ten, key 46 is row 4 column 6 and key 36 is row 3 column 6.
				if (B16KB.side2 == 4) {
					spcnum = 46;
				} else {
					spcnum = 36;
				}
			} else {
				// side2 6 and above: the same centred-block and edge-column rules as side2 1,
				// applied to five rows.
				w = max60;
				if (vw-mrgn*2 > w) {
					bws = (int) ((w/10)*0.02);
					for (int i = 0; i < 50; i++) keys.get(i).width = w/10 - bws*2;
					for (int i = 0; i < 5; i++) {
						keys.get(i*10).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						keys.get(i*10+1).x = keys.get(0).x + w/10;
						keys.get(i*10+2).x = keys.get(1).x + w/10;
						keys.get(i*10+3).x = keys.get(2).x + w/10;
						keys.get(i*10+4).x = keys.get(3).x + w/10;
						keys.get(i*10+5).x = keys.get(4).x + w/10;
						keys.get(i*10+6).x = keys.get(5).x + w/10;
						keys.get(i*10+7).x = keys.get(6).x + w/10;
						keys.get(i*10+8).x = keys.get(7).x + w/10;
						keys.get(i*10+9).x = keys.get(8).x + w/10;
					}
				} else {
					int mw = (vw-mrgn*2)/10;
					bws = (int) (mw*0.02);
					if (mw - bws*2 < min) {
						for (int i = 0; i < 50; i++) keys.get(i).width = mw - bws*2;
						for (int i = 0; i < 5; i++) {
							keys.get(i*10).x = mrgn + bws;
							keys.get(i*10+1).x = keys.get(0).x + mw;
							keys.get(i*10+2).x = keys.get(1).x + mw;
							keys.get(i*10+3).x = keys.get(2).x + mw;
							keys.get(i*10+4).x = keys.get(3).x + mw;
							keys.get(i*10+5).x = keys.get(4).x + mw;
							keys.get(i*10+6).x = keys.get(5).x + mw;
							keys.get(i*10+7).x = keys.get(6).x + mw;
							keys.get(i*10+8).x = keys.get(7).x + mw;
							keys.get(i*10+9).x = keys.get(8).x + mw;
						}
					} else {
						float fw = (vw - mrgn*2 - min*2) / 8;
						if (fw > w/10) {
							mw = (vw - mrgn*2 - (w/10)*8) / 2;
							for (int i = 0; i < 5; i++) {
								keys.get(i*10).width = mw - bws*2;
								keys.get(i*10+1).width = w/10 - bws*2;
								keys.get(i*10+2).width = w/10 - bws*2;
								keys.get(i*10+3).width = w/10 - bws*2;
								keys.get(i*10+4).width = w/10 - bws*2;
								keys.get(i*10+5).width = w/10 - bws*2;
								keys.get(i*10+6).width = w/10 - bws*2;
								keys.get(i*10+7).width = w/10 - bws*2;
								keys.get(i*10+8).width = w/10 - bws*2;
								keys.get(i*10+9).width = mw - bws*2;
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + mw;
								keys.get(i*10+2).x = keys.get(1).x + w/10;
								keys.get(i*10+3).x = keys.get(2).x + w/10;
								keys.get(i*10+4).x = keys.get(3).x + w/10;
								keys.get(i*10+5).x = keys.get(4).x + w/10;
								keys.get(i*10+6).x = keys.get(5).x + w/10;
								keys.get(i*10+7).x = keys.get(6).x + w/10;
								keys.get(i*10+8).x = keys.get(7).x + w/10;
								keys.get(i*10+9).x = keys.get(8).x + w/10;
							}
						} else {
							for (int i = 0; i < 5; i++) {
								keys.get(i*10).width = min - bws*2;
								keys.get(i*10+1).width = (int) (fw - bws*2);
								keys.get(i*10+2).width = (int) (fw - bws*2);
								keys.get(i*10+3).width = (int) (fw - bws*2);
								keys.get(i*10+4).width = (int) (fw - bws*2);
								keys.get(i*10+5).width = (int) (fw - bws*2);
								keys.get(i*10+6).width = (int) (fw - bws*2);
								keys.get(i*10+7).width = (int) (fw - bws*2);
								keys.get(i*10+8).width = (int) (fw - bws*2);
								keys.get(i*10+9).width = min - bws*2;
								keys.get(i*10).x = mrgn + bws;
								keys.get(i*10+1).x = keys.get(0).x + min;
								keys.get(i*10+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*10+3).x = (int) (keys.get(2).x + fw);
								keys.get(i*10+4).x = (int) (keys.get(3).x + fw);
								keys.get(i*10+5).x = (int) (keys.get(4).x + fw);
								keys.get(i*10+6).x = (int) (keys.get(5).x + fw);
								keys.get(i*10+7).x = (int) (keys.get(6).x + fw);
								keys.get(i*10+8).x = (int) (keys.get(7).x + fw);
								keys.get(i*10+9).x = (int) (keys.get(8).x + fw);
							}
						}
					}
				}
				// In rows of ten, key 45 is row 4 column 5 and key 35 is row 3 column 5. Key 50,
				// if present, is then pushed past the right edge.
				if (B16KB.side2 == 6) {
					spcnum = 45;
				} else {
					spcnum = 35;
				}
				if (keys.size() > 50) keys.get(50).x = vw;
			}
			// Space widening, skipped in pendMode. With spc 3 or more, key spcnum+1 is widened and
			// spcnum+2 is moved to x = vw; with spc 1 or 2 the pair shifts down by one. The
			// widened key becomes twice its width plus one gap pair, so it covers the hidden
			// neighbour's slot: with a 100 px pitch, 96 becomes 96*2 + 4 = 196.
			if (!B16KB.pendMode) {
				if (B16KB.spc > 2) {
					keys.get(spcnum+2).x = vw;
					keys.get(spcnum+1).width = keys.get(spcnum+1).width * 2 + (bws * 2);
				} else if (B16KB.spc > 0) {
					keys.get(spcnum+1).x = vw;
					keys.get(spcnum).width = keys.get(spcnum).width * 2 + (bws * 2);
				}
				// spc 4 and spc 2 also give the widened key the spaced-dot label, which is drawn
				// right-aligned further below. The label is written into the key object, so it
				// stays on that key across later draws.
				if (B16KB.spc == 4) {
					keys.get(spcnum+1).label = "  .";
				} else if (B16KB.spc == 2) {
					keys.get(spcnum).label = "  .";
				}
			}
		} else if (B16KB.side == 0) {
			// Non-VH side 0: six columns in four rows (keys 0-23), split with columns 0-2 from the
			// left margin and 3-5 from the right margin. When the area is narrow, the middle pair
			// (columns 2 and 3) takes the special width.
			w = max46;
			if (vw-mrgn*2 > w) {
				bws = (int) ((w/6)*0.02);
				for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
				for (int i = 0; i < 4; i++) {
					keys.get(i*6).x = mrgn + bws;
					keys.get(i*6+1).x = keys.get(0).x + w/6;
					keys.get(i*6+2).x = keys.get(1).x + w/6;
					keys.get(i*6+5).x = (vw - mrgn) - w/6 + bws;
					keys.get(i*6+4).x = (vw - mrgn) - (w/6)*2 + bws;
					keys.get(i*6+3).x = (vw - mrgn) - (w/6)*3 + bws;
				}
			} else {
				int mw = (vw-mrgn*2)/6;
				bws = (int) (mw*0.02);
				if (mw - bws*2 < min) {
					for (int i = 0; i < 24; i++) keys.get(i).width = mw - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6).x = mrgn + bws;
						keys.get(i*6+1).x = keys.get(0).x + mw;
						keys.get(i*6+2).x = keys.get(1).x + mw;
						keys.get(i*6+3).x = keys.get(2).x + mw;
						keys.get(i*6+4).x = keys.get(3).x + mw;
						keys.get(i*6+5).x = keys.get(4).x + mw;
					}
				} else {
					// Here fw divides what remains after the middle pair among the four outer
					// columns, again in integer division.
					float fw = (vw - mrgn*2 - min*2) / 4;
					if (fw > w/6) {
						mw = (vw - mrgn*2 - (w/6)*4) / 2;
						for (int i = 0; i < 4; i++) {
							keys.get(i*6).width = w/6 - bws*2;
							keys.get(i*6+1).width = w/6 - bws*2;
							keys.get(i*6+2).width = mw - bws*2;
							keys.get(i*6+3).width = mw - bws*2;
							keys.get(i*6+4).width = w/6 - bws*2;
							keys.get(i*6+5).width = w/6 - bws*2;
							keys.get(i*6).x = mrgn + bws;
							keys.get(i*6+1).x = keys.get(0).x + w/6;
							keys.get(i*6+2).x = keys.get(1).x + w/6;
							keys.get(i*6+3).x = keys.get(2).x + mw;
							keys.get(i*6+4).x = keys.get(3).x + mw;
							keys.get(i*6+5).x = keys.get(4).x + w/6;
						}
					} else {
						for (int i = 0; i < 4; i++) {
							keys.get(i*6).width = (int) (fw - bws*2);
							keys.get(i*6+1).width = (int) (fw - bws*2);
							keys.get(i*6+2).width = min - bws*2;
							keys.get(i*6+3).width = min - bws*2;
							keys.get(i*6+4).width = (int) (fw - bws*2);
							keys.get(i*6+5).width = (int) (fw - bws*2);
							keys.get(i*6).x = mrgn + bws;
							keys.get(i*6+1).x = (int) (keys.get(0).x + fw);
							keys.get(i*6+2).x = (int) (keys.get(1).x + fw);
							keys.get(i*6+3).x = keys.get(2).x + min;
							keys.get(i*6+4).x = keys.get(3).x + min;
							keys.get(i*6+5).x = (int) (keys.get(4).x + fw);
						}
					}
				}
			}
		} else if (B16KB.side == 1) {
			// side 1: a centred block of six columns when the area is wide. When it is narrow, the
			// edge columns 0 and 5 take the special width. Key 24, if present, is pushed past the
			// right edge.
			w = max46;
			if (vw-mrgn*2 > w) {
				bws = (int) ((w/6)*0.02);
				for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
				for (int i = 0; i < 4; i++) {
					keys.get(i*6).x = mrgn + bws + (vw-mrgn*2 - w)/2;
					keys.get(i*6+1).x = keys.get(0).x + w/6;
					keys.get(i*6+2).x = keys.get(1).x + w/6;
					keys.get(i*6+3).x = keys.get(2).x + w/6;
					keys.get(i*6+4).x = keys.get(3).x + w/6;
					keys.get(i*6+5).x = keys.get(4).x + w/6;
				}
			} else {
				int mw = (vw-mrgn*2)/6;
				bws = (int) (mw*0.02);
				if (mw - bws*2 < min) {
					for (int i = 0; i < 24; i++) keys.get(i).width = mw - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6).x = mrgn + bws;
						keys.get(i*6+1).x = keys.get(0).x + mw;
						keys.get(i*6+2).x = keys.get(1).x + mw;
						keys.get(i*6+3).x = keys.get(2).x + mw;
						keys.get(i*6+4).x = keys.get(3).x + mw;
						keys.get(i*6+5).x = keys.get(4).x + mw;
					}
				} else {
					float fw = (vw - mrgn*2 - min*2) / 4;
					if (fw > w/6) {
						mw = (vw - mrgn*2 - (w/6)*4) / 2;
						for (int i = 0; i < 4; i++) {
							keys.get(i*6).width = mw - bws*2;
							keys.get(i*6+1).width = w/6 - bws*2;
							keys.get(i*6+2).width = w/6 - bws*2;
							keys.get(i*6+3).width = w/6 - bws*2;
							keys.get(i*6+4).width = w/6 - bws*2;
							keys.get(i*6+5).width = mw - bws*2;
							keys.get(i*6).x = mrgn + bws;
							keys.get(i*6+1).x = keys.get(0).x + mw;
							keys.get(i*6+2).x = keys.get(1).x + w/6;
							keys.get(i*6+3).x = keys.get(2).x + w/6;
							keys.get(i*6+4).x = keys.get(3).x + w/6;
							keys.get(i*6+5).x = keys.get(4).x + w/6;
						}
					} else {
						for (int i = 0; i < 4; i++) {
							keys.get(i*6).width = min - bws*2;
							keys.get(i*6+1).width = (int) (fw - bws*2);
							keys.get(i*6+2).width = (int) (fw - bws*2);
							keys.get(i*6+3).width = (int) (fw - bws*2);
							keys.get(i*6+4).width = (int) (fw - bws*2);
							keys.get(i*6+5).width = min - bws*2;
							keys.get(i*6).x = mrgn + bws;
							keys.get(i*6+1).x = keys.get(0).x + min;
							keys.get(i*6+2).x = (int) (keys.get(1).x + fw);
							keys.get(i*6+3).x = (int) (keys.get(2).x + fw);
							keys.get(i*6+4).x = (int) (keys.get(3).x + fw);
							keys.get(i*6+5).x = (int) (keys.get(4).x + fw);
						}
					}
				}
			}
			if (keys.size() > 24) keys.get(24).x = vw;
		} else if (B16KB.side == 2) {
			// side 2: an eight-column row (keys 0-7) above four six-column rows (keys 8-31). bws
			// is taken from the six-column pitch and shared by both kinds of row.
			nb = 9;
			w = max46;
			if (vw-mrgn*2 > w) {
				bws = (int) ((w/6)*0.02);
				// pst chooses the placement when the area is wide. 0 splits both kinds of row to
				// the two margins, 1 centres them, 2 packs them from the left margin, and any
				// other value packs them against the right margin.
				if (B16KB.pst == 0) {	
					for (int i = 0; i < 8; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(0).x = mrgn + bws;
					for (int i = 1; i < 4; i++) keys.get(i).x = keys.get(i-1).x + w/8;
					keys.get(7).x = (vw - mrgn) - w/8 + bws;
					for (int i = 1; i < 4; i++) keys.get(7-i).x = (vw - mrgn) - (w/8)*(i+1) + bws;
					for (int i = 8; i < 32; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6+8).x = mrgn + bws;
						keys.get(i*6+8+1).x = keys.get(8).x + w/6;
						keys.get(i*6+8+2).x = keys.get(9).x + w/6;
						keys.get(i*6+8+5).x = (vw - mrgn) - w/6 + bws;
						keys.get(i*6+8+4).x = (vw - mrgn) - (w/6)*2 + bws;
						keys.get(i*6+8+3).x = (vw - mrgn) - (w/6)*3 + bws;
					}
				} else if (B16KB.pst == 1) {
					for (int i = 0; i < 8; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(0).x = mrgn + bws + (vw-mrgn*2 - w)/2;
					for (int i = 1; i < 8; i++) keys.get(i).x = keys.get(i-1).x + w/8;
					for (int i = 8; i < 32; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6+8).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						keys.get(i*6+8+1).x = keys.get(8).x + w/6;
						keys.get(i*6+8+2).x = keys.get(9).x + w/6;
						keys.get(i*6+8+3).x = keys.get(10).x + w/6;
						keys.get(i*6+8+4).x = keys.get(11).x + w/6;
						keys.get(i*6+8+5).x = keys.get(12).x + w/6;
					}
				} else if (B16KB.pst == 2) {	
					for (int i = 0; i < 8; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(0).x = mrgn + bws;
					for (int i = 1; i < 8; i++) keys.get(i).x = keys.get(i-1).x + w/8;
					for (int i = 8; i < 32; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6+8).x = mrgn + bws;
						keys.get(i*6+8+1).x = keys.get(8).x + w/6;
						keys.get(i*6+8+2).x = keys.get(9).x + w/6;
						keys.get(i*6+8+3).x = keys.get(10).x + w/6;
						keys.get(i*6+8+4).x = keys.get(11).x + w/6;
						keys.get(i*6+8+5).x = keys.get(12).x + w/6;
					}
				} else {
					for (int i = 0; i < 20; i++) keys.get(i).width = w/4 - bws*2;
					for (int i = 0; i < 5; i++) {
						keys.get(i*4).x = (vw - mrgn) - w + bws;
						keys.get(i*4+1).x = keys.get(0).x + w/4;
						keys.get(i*4+2).x = keys.get(1).x + w/4;
						keys.get(i*4+3).x = keys.get(2).x + w/4;
					}
					for (int i = 0; i < 8; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(0).x = (vw - mrgn) - w + bws;
					for (int i = 1; i < 8; i++) keys.get(i).x = keys.get(i-1).x + w/8;
					for (int i = 8; i < 32; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6+8).x = (vw - mrgn) - w + bws;
						keys.get(i*6+8+1).x = keys.get(8).x + w/6;
						keys.get(i*6+8+2).x = keys.get(9).x + w/6;
						keys.get(i*6+8+3).x = keys.get(10).x + w/6;
						keys.get(i*6+8+4).x = keys.get(11).x + w/6;
						keys.get(i*6+8+5).x = keys.get(12).x + w/6;
					}
				}
			} else {
				// Narrow area: mw is a sixth and m an eighth of the area. In this branch the top
				// eight-column row is laid out in equal eighths of m in every case.
				int mw = (vw-mrgn*2)/6;
				int m = (vw-mrgn*2)/8;
				bws = (int) (mw*0.02);
				for (int i = 0; i < 8; i++) keys.get(i).width = m - bws*2;
				keys.get(0).x = mrgn + bws;
				for (int i = 1; i < 8; i++) {
					keys.get(i).x = keys.get(i-1).x + m;
				}
				if (mw - bws*2 < m) {
					for (int i = 8; i < 32; i++) keys.get(i).width = mw - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6+8).x = mrgn + bws;
						keys.get(i*6+8+1).x = keys.get(8).x + mw/6;
						keys.get(i*6+8+2).x = keys.get(9).x + mw/6;
						keys.get(i*6+8+3).x = keys.get(10).x + mw/6;
						keys.get(i*6+8+4).x = keys.get(11).x + mw/6;
						keys.get(i*6+8+5).x = keys.get(12).x + mw/6;
					}
				} else {
					// The special-width pair takes m, one eighth, and fw splits the rest among the
					// four other keys. With pst 0 the pair is the middle columns 2 and 3;
					// otherwise it is the edge columns 0 and 5. If fw exceeds the preferred sixth,
					// the pitch and mw are used instead, as in the other split layouts.
					float fw = (vw - mrgn*2 - m*2) / 4;
					if (B16KB.pst == 0) {
						if (fw > w/6) {
							mw = (vw - mrgn*2 - (w/6)*4) / 2;
							for (int i = 0; i < 4; i++) {
								keys.get(i*6+8).width = w/6 - bws*2;
								keys.get(i*6+8+1).width = w/6 - bws*2;
								keys.get(i*6+8+2).width = mw - bws*2;
								keys.get(i*6+8+3).width = mw - bws*2;
								keys.get(i*6+8+4).width = w/6 - bws*2;
								keys.get(i*6+8+5).width = w/6 - bws*2;
								keys.get(i*6+8).x = mrgn + bws;
								keys.get(i*6+8+1).x = keys.get(8).x + w/6;
								keys.get(i*6+8+2).x = keys.get(9).x + w/6;
								keys.get(i*6+8+3).x = keys.get(10).x + mw;
								keys.get(i*6+8+4).x = keys.get(11).x + mw;
								keys.get(i*6+8+5).x = keys.get(12).x + w/6;
							}
						} else {
							for (int i = 0; i < 4; i++) {
								keys.get(i*6+8).width = (int) (fw - bws*2);
								keys.get(i*6+8+1).width = (int) (fw - bws*2);
								keys.get(i*6+8+2).width = m - bws*2;
								keys.get(i*6+8+3).width = m - bws*2;
								keys.get(i*6+8+4).width = (int) (fw - bws*2);
								keys.get(i*6+8+5).width = (int) (fw - bws*2);
								keys.get(i*6+8).x = mrgn + bws;
								keys.get(i*6+8+1).x = (int) (keys.get(8).x + fw);
								keys.get(i*6+8+2).x = (int) (keys.get(9).x + fw);
								keys.get(i*6+8+3).x = keys.get(10).x + m;
								keys.get(i*6+8+4).x = keys.get(11).x + m;
								keys.get(i*6+8+5).x = (int) (keys.get(12).x + fw);
							}
						}
					} else {
						if (fw > w/6) {
							mw = (vw - mrgn*2 - (w/6)*4) / 2;
							for (int i = 0; i < 4; i++) {
								keys.get(i*6+8).width = mw - bws*2;
								keys.get(i*6+8+1).width = w/6 - bws*2;
								keys.get(i*6+8+2).width = w/6 - bws*2;
								keys.get(i*6+8+3).width = w/6 - bws*2;
								keys.get(i*6+8+4).width = w/6 - bws*2;
								keys.get(i*6+8+5).width = mw - bws*2;
								keys.get(i*6+8).x = mrgn + bws;
								keys.get(i*6+8+1).x = keys.get(8).x + mw;
								keys.get(i*6+8+2).x = keys.get(9).x + w/6;
								keys.get(i*6+8+3).x = keys.get(10).x + w/6;
								keys.get(i*6+8+4).x = keys.get(11).x + w/6;
								keys.get(i*6+8+5).x = keys.get(12).x + w/6;
							}
						} else {
							for (int i = 0; i < 4; i++) {
								keys.get(i*6+8).width = m - bws*2;
								keys.get(i*6+8+1).width = (int) (fw - bws*2);
								keys.get(i*6+8+2).width = (int) (fw - bws*2);
								keys.get(i*6+8+3).width = (int) (fw - bws*2);
								keys.get(i*6+8+4).width = (int) (fw - bws*2);
								keys.get(i*6+8+5).width = m - bws*2;
								keys.get(i*6+8).x = mrgn + bws;
								keys.get(i*6+8+1).x = keys.get(8).x + m;
								keys.get(i*6+8+2).x = (int) (keys.get(9).x + fw);
								keys.get(i*6+8+3).x = (int) (keys.get(10).x + fw);
								keys.get(i*6+8+4).x = (int) (keys.get(11).x + fw);
								keys.get(i*6+8+5).x = (int) (keys.get(12).x + fw);
							}
						}
					}
				}
			}
			// Key 32, if present, is pushed past the right edge.
			if (keys.size() > 32) keys.get(32).x = vw;
		} else if (B16KB.side == 3) {
			// side 3: the same two kinds of row as side 2, in the other order. The four six-column
			// rows come first (keys 0-23) and the eight-column row last (keys 24-31); pst has the
			// same meanings.
			w = max46;
			if (vw-mrgn*2 > w) {
				bws = (int) ((w/6)*0.02);
				if (B16KB.pst == 0) {
					for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*6).x = mrgn + bws;
						keys.get(i*6+1).x = keys.get(0).x + w/6;
						keys.get(i*6+2).x = keys.get(1).x + w/6;
						keys.get(i*6+5).x = (vw - mrgn) - w/6 + bws;
						keys.get(i*6+4).x = (vw - mrgn) - (w/6)*2 + bws;
						keys.get(i*6+3).x = (vw - mrgn) - (w/6)*3 + bws;
					}
					for (int i = 24; i < 32; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(24).x = mrgn + bws;
					for (int i = 25; i < 28; i++) keys.get(i).x = keys.get(i-1).x + w/8;
					keys.get(31).x = (vw - mrgn) - w/8 + bws;
					// In the right half of the eight-column row, keys 31 down to 28 are stepped
					// left from the right margin by w/8 each, mirroring keys 24-27 on the left.
					for (int i = 1; i < 4; i++) keys.get(31-i).x = (vw - mrgn) - (w/8)*(i+1) + bws;
				} else if (B16KB.pst == 1) {
					for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++){
						keys.get(i*6).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						keys.get(i*6+1).x = keys.get(0).x + w/6;
						keys.get(i*6+2).x = keys.get(1).x + w/6;
						keys.get(i*6+3).x = keys.get(2).x + w/6;
						keys.get(i*6+4).x = keys.get(3).x + w/6;
						keys.get(i*6+5).x = keys.get(4).x + w/6;
					}
					for (int i = 24; i < 32; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(24).x = mrgn + bws + (vw-mrgn*2 - w)/2;
					for (int i = 25; i < 32; i++) {
						keys.get(i).x = keys.get(i-1).x + w/8;
					}
				} else if (B16KB.pst == 2) {
					for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++){
						keys.get(i*6).x = mrgn + bws;
						keys.get(i*6+1).x = keys.get(0).x + w/6;
						keys.get(i*6+2).x = keys.get(1).x + w/6;
						keys.get(i*6+3).x = keys.get(2).x + w/6;
						keys.get(i*6+4).x = keys.get(3).x + w/6;
						keys.get(i*6+5).x = keys.get(4).x + w/6;
					}
					for (int i = 24; i < 32; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(24).x = mrgn + bws;
					for (int i = 25; i < 32; i++) {
						keys.get(i).x = keys.get(i-1).x + w/8;
					}
				} else {
					for (int i = 0; i < 24; i++) keys.get(i).width = w/6 - bws*2;
					for (int i = 0; i < 4; i++){
						keys.get(i*6).x = (vw - mrgn) - w + bws;
						keys.get(i*6+1).x = keys.get(0).x + w/6;
						keys.get(i*6+2).x = keys.get(1).x + w/6;
						keys.get(i*6+3).x = keys.get(2).x + w/6;
						keys.get(i*6+4).x = keys.get(3).x + w/6;
						keys.get(i*6+5).x = keys.get(4).x + w/6;
					}
					for (int i = 24; i < 32; i++) keys.get(i).width = w/8 - bws*2;
					keys.get(24).x = (vw - mrgn) - w + bws;
					for (int i = 25; i < 32; i++) {
						keys.get(i).x = keys.get(i-1).x + w/8;
					}
				}
			} else {
				int mw = (vw-mrgn*2)/6;
				bws = (int) (mw*0.02);
				int m = (vw-mrgn*2)/8;
				if (mw - bws*2 < m) {
					for (int i = 0; i < 24; i++) keys.get(i).width = mw - bws*2;
					for (int i = 0; i < 4; i++){
						keys.get(i*6).x = mrgn + bws;
						keys.get(i*6+1).x = keys.get(0).x + mw;
						keys.get(i*6+2).x = keys.get(1).x + mw;
						keys.get(i*6+3).x = keys.get(2).x + mw;
						keys.get(i*6+4).x = keys.get(3).x + mw;
						keys.get(i*6+5).x = keys.get(4).x + mw;
					}
				} else {
					float fw = (vw - mrgn*2 - m*2) / 4;
					if (B16KB.pst == 0) {
						if (fw > w/6) {
							mw = (vw - mrgn*2 - (w/6)*4) / 2;
							for (int i = 0; i < 4; i++){
								keys.get(i*6).width = w/6 - bws*2;
								keys.get(i*6+1).width = w/6 - bws*2;
								keys.get(i*6+2).width = mw - bws*2;
								keys.get(i*6+3).width = mw - bws*2;
								keys.get(i*6+4).width = w/6 - bws*2;
								keys.get(i*6+5).width = w/6 - bws*2;
								keys.get(i*6).x = mrgn + bws;
								keys.get(i*6+1).x = keys.get(0).x + w/6;
								keys.get(i*6+2).x = keys.get(1).x + w/6;
								keys.get(i*6+3).x = keys.get(2).x + mw;
								keys.get(i*6+4).x = keys.get(3).x + mw;
								keys.get(i*6+5).x = keys.get(4).x + w/6;
							}
						} else {
							for (int i = 0; i < 4; i++){
								keys.get(i*6).width = (int) (fw - bws*2);
								keys.get(i*6+1).width = (int) (fw - bws*2);
								keys.get(i*6+2).width = m - bws*2;
								keys.get(i*6+3).width = m - bws*2;
								keys.get(i*6+4).width = (int) (fw - bws*2);
								keys.get(i*6+5).width = (int) (fw - bws*2);
								keys.get(i*6).x = mrgn + bws;
								keys.get(i*6+1).x = (int) (keys.get(0).x + fw);
								keys.get(i*6+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*6+3).x = keys.get(2).x + m;
								keys.get(i*6+4).x = keys.get(3).x + m;
								keys.get(i*6+5).x = (int) (keys.get(4).x + fw);
							}
						}
					} else {
						if (fw > w/6) {
							mw = (vw - mrgn*2 - (w/6)*4) / 2;
							for (int i = 0; i < 4; i++){
								keys.get(i*6).width = mw - bws*2;
								keys.get(i*6+1).width = w/6 - bws*2;
								keys.get(i*6+2).width = w/6 - bws*2;
								keys.get(i*6+3).width = w/6 - bws*2;
								keys.get(i*6+4).width = w/6 - bws*2;
								keys.get(i*6+5).width = mw - bws*2;
								keys.get(i*6).x = mrgn + bws;
								keys.get(i*6+1).x = keys.get(0).x + mw;
								keys.get(i*6+2).x = keys.get(1).x + w/6;
								keys.get(i*6+3).x = keys.get(2).x + w/6;
								keys.get(i*6+4).x = keys.get(3).x + w/6;
								keys.get(i*6+5).x = keys.get(4).x + w/6;
							}
						} else {
							for (int i = 0; i < 4; i++){
								keys.get(i*6).width = m - bws*2;
								keys.get(i*6+1).width = (int) (fw - bws*2);
								keys.get(i*6+2).width = (int) (fw - bws*2);
								keys.get(i*6+3).width = (int) (fw - bws*2);
								keys.get(i*6+4).width = (int) (fw - bws*2);
								keys.get(i*6+5).width = m - bws*2;
								keys.get(i*6).x = mrgn + bws;
								keys.get(i*6+1).x = keys.get(0).x + m;
								keys.get(i*6+2).x = (int) (keys.get(1).x + fw);
								keys.get(i*6+3).x = (int) (keys.get(2).x + fw);
								keys.get(i*6+4).x = (int) (keys.get(3).x + fw);
								keys.get(i*6+5).x = (int) (keys.get(4).x + fw);
							}
						}
					}
				}
				// When the area is narrow, the eight-column row fills it in equal eighths after
				// the six-column rows have been placed.
				for (int i = 24; i < 32; i++) keys.get(i).width = (vw-mrgn*2)/8 - bws*2;
				keys.get(24).x = mrgn + bws;
				for (int i = 25; i < 32; i++) {
					keys.get(i).x = keys.get(i-1).x + (vw-mrgn*2)/8;
				}
			}
			// Key 32, if present, is pushed past the right edge.
			if (keys.size() > 32) keys.get(32).x = vw;
		} else {
			// Any other side: five columns in four rows (keys 0-19). When the area is wide, pst
			// below 2 centres the block, 2 packs it from the left and other values pack it against
			// the right margin. A narrow area gets five equal columns, each offset from the row
			// start rather than from the previous key.
			w = max35;
			if (vw-mrgn*2 > w) {
				bws = (int) ((w/5)*0.02);
				if (B16KB.pst < 2) {
					for (int i = 0; i < 20; i++) keys.get(i).width = w/5 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*5).x = mrgn + bws + (vw-mrgn*2 - w)/2;
						keys.get(i*5+1).x = keys.get(0).x + w/5;
						keys.get(i*5+2).x = keys.get(1).x + w/5;
						keys.get(i*5+3).x = keys.get(2).x + w/5;
						keys.get(i*5+4).x = keys.get(3).x + w/5;
					}
				} else if (B16KB.pst == 2) {
					for (int i = 0; i < 20; i++) keys.get(i).width = w/5 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*5).x = mrgn + bws;
						keys.get(i*5+1).x = keys.get(0).x + w/5;
						keys.get(i*5+2).x = keys.get(1).x + w/5;
						keys.get(i*5+3).x = keys.get(2).x + w/5;
						keys.get(i*5+4).x = keys.get(3).x + w/5;
					}
				} else {
					for (int i = 0; i < 20; i++) keys.get(i).width = w/5 - bws*2;
					for (int i = 0; i < 4; i++) {
						keys.get(i*5).x = (vw - mrgn) - w + bws;
						keys.get(i*5+1).x = keys.get(0).x + w/5;
						keys.get(i*5+2).x = keys.get(1).x + w/5;
						keys.get(i*5+3).x = keys.get(2).x + w/5;
						keys.get(i*5+4).x = keys.get(3).x + w/5;
					}
				}
			} else {
				w = vw-mrgn*2;
				bws = (int) ((w/5)*0.02);
				for (int i = 0; i < 20; i++) keys.get(i).width = w/5 - bws*2;
				for (int i = 0; i < 4; i++) {
					keys.get(i*5).x = mrgn + bws;
					keys.get(i*5+1).x = mrgn + bws + w/5;
					keys.get(i*5+2).x = mrgn + bws + (w/5)*2;
					keys.get(i*5+3).x = mrgn + bws + (w/5)*3;
					keys.get(i*5+4).x = mrgn + bws + (w/5)*4;
				}
			}
			// Key 20, if present, is pushed past the right edge.
			if (keys.size() > 20) keys.get(20).x = vw;
		}

		// The height comes from the keyboard definition, since onDraw writes only widths and x
		// values, while the width is the one just set by the layout pass.
		hh = keys.get(nb).height;
		ww = keys.get(nb).width;
		// labelratio is the width-to-height ratio of key nb. Below 1.5 the text size follows the key
		// width; otherwise it follows the key height.
		labelratio = ww / hh;

		if (labelratio < 1.5) {
			if (ww > 39) {
				// Keys that are square or narrower scale a 20 dp base by 1.12, or by 1.0 when the
				// key is 39 px wide or less, plus 0.6 times the pitch's relative excess over 48
				// dp. With density 2, a 96 px key and bws 2: (96 + 4 - 96)/96 = 0.042, so tsz = 40
				// * (1.12 + 0.025) = 45.8 px.
				tsz = 20*density*(1.12f + 0.6f*((keys.get(nb).width + bws*2 - 48*density)/(48*density)));
			} else {
				tsz = 20*density*(1.0f + 0.6f*((keys.get(nb).width + bws*2 - 48*density)/(48*density)));
			}
		} else {
			// Wide keys get 20 dp of text per 28 dp of key height, so a 140 px key gives 20*140/28
			// = 100 px whatever the density.
			tsz = 20*density*((hh/(28*density))) * (1.0f);
		}
		// specMode 1 reduces the text to 90%; otherwise LNG 4 or 5 reduces it to 93%. The two
		// reductions never combine.
		if (B16KB.specMode == 1) {
			tsz = tsz * 0.90f;
		} else {
			if (B16KB.LNG == 4 || B16KB.LNG == 5) {
				tsz = tsz * 0.93f;
			}
		}
		
        // The base KeyboardView draws first. Everything below is painted on top, starting with a
        // background rectangle over the whole view, so what the base drew is covered.
        super.onDraw(canvas);

		// Paints are rebuilt on every draw, which is why DrawAllocation is suppressed. The prstxt
		// paints draw the labels of pressed keys, the txt paints draw the labels of idle keys, and
		// the bk, prs and bg paints fill the key faces and the background.
		Paint prstxtPaint = new Paint();
		prstxtPaint.setTextAlign(Paint.Align.CENTER);
		prstxtPaint.setTextSize(tsz);
		
		Paint prstxtPaint2 = new Paint();
		prstxtPaint2.setTextAlign(Paint.Align.CENTER);
		// tsz*(25/3)/12 is about 0.694 of tsz; 45.8 px gives 31.8 px. prstxtPaint2 and txtPaint2
		// use this smaller size for one set of -40x codes.
		prstxtPaint2.setTextSize(tsz*(25.0f/3)/12);
		
		Paint txtPaint = new Paint();
		txtPaint.setTextAlign(Paint.Align.CENTER);
		txtPaint.setTextSize(tsz);

		// txtPainta is the dimmer paint for the inactive letter on key -502.
		Paint txtPainta = new Paint();
		txtPainta.setTextAlign(Paint.Align.CENTER);
		txtPainta.setTextSize(tsz);

		Paint txtPaint0 = new Paint();
		txtPaint0.setTextAlign(Paint.Align.CENTER);
		// 0.8 and about 0.667 of tsz, used for the two-part label of key -501 and for key -507.
		txtPaint0.setTextSize(tsz*(12.0f/15));
		
		Paint txtPaint01 = new Paint();
		txtPaint01.setTextAlign(Paint.Align.CENTER);
		txtPaint01.setTextSize(tsz*(10.0f/15));
		
		// bkPaint fills each key's outer rectangle, so it shows as the key outline.
		Paint bkPaint = new Paint();
		
		Paint txtPaint1 = new Paint();
		txtPaint1.setTextAlign(Paint.Align.CENTER);

		Paint txtPaint1s = new Paint();
		txtPaint1s.setTextAlign(Paint.Align.CENTER);
		
		Paint txtPaint1r = new Paint();
		txtPaint1r.setTextAlign(Paint.Align.RIGHT);

		Paint prstxtPaints = new Paint();
		prstxtPaints.setTextAlign(Paint.Align.CENTER);
		
		// Outside capMode, VH layouts with squarish keys, specMode 0 and an LNG other than 1 or 2
		// get main labels 10 px larger. prstxtPaints is sized from tsz+10 in both of these
		// branches. In capMode, txtPaint1s and prstxtPaints keep their default Paint size.
		if (!B16KB.capMode) {
			if (labelratio < 1.5 && B16KB.specMode == 0 && B16KB.VH && B16KB.LNG != 1 && B16KB.LNG != 2) {
				txtPaint1.setTextSize(tsz+10);
				txtPaint1s.setTextSize((tsz+10)*0.6f);
				prstxtPaints.setTextSize((tsz+10)*0.6f);
				txtPaint1r.setTextSize(tsz+10);
			} else {
				txtPaint1.setTextSize(tsz);
				txtPaint1s.setTextSize((tsz)*0.6f);
				prstxtPaints.setTextSize((tsz+10)*0.6f);
				txtPaint1r.setTextSize(tsz);
			}
		} else {
			if (!B16KB.VH) {
				// In non-VH capMode the main label uses tsz/1.12, so 45.8 px becomes about 40.9
				// px.
				txtPaint1.setTextSize(tsz/1.12f);
				txtPaint1r.setTextSize(tsz/1.12f);
			} else {
				txtPaint1.setTextSize(tsz);
				txtPaint1r.setTextSize(tsz);
			}
		}

		Paint txtPaint2 = new Paint();
		txtPaint2.setTextAlign(Paint.Align.CENTER);
		txtPaint2.setTextSize(tsz*(25.0f/3)/12);

		Paint txtPaint3 = new Paint();
		txtPaint3.setTextAlign(Paint.Align.CENTER);
		txtPaint3.setTextSize(tsz*(25.0f)/30);

		Paint txtPaintf = new Paint();
		txtPaintf.setTextAlign(Paint.Align.CENTER);
		// txtPaintf is two thirds of tsz, and its grey is set here once, so it is the same in both
		// themes.
		txtPaintf.setTextSize(tsz/1.5f);
		txtPaintf.setColor(Color.rgb(210, 210, 210));

		Paint bkPaint1 = new Paint();
		Paint bkPaint2 = new Paint();
	
		Paint prsPaint = new Paint();
		Paint prsPaint1 = new Paint();

		Paint bgPaint = new Paint();

		Paint bkPaintx = new Paint();

		Paint bkPaintx1 = new Paint();

		Paint tPaint = new Paint();

		// kbclr false gives a dark scheme: black background and outlines, grey faces and light
		// labels. kbclr true gives a white background, near-white and light-grey faces, dark
		// labels, and white labels on the darker special keys.
		if (B16KB.kbclr == false) {
			txtPaint.setColor(Color.rgb(210, 210, 210));
			txtPainta.setColor(Color.rgb(170, 170, 170));
			txtPaint0.setColor(Color.rgb(210, 210, 210));
			txtPaint01.setColor(Color.rgb(210, 210, 210));
			
			bkPaint.setColor(Color.BLACK);
	
			txtPaint1.setColor(Color.rgb(210, 210, 210));
			txtPaint1s.setColor(Color.rgb(175, 175, 175));
			txtPaint1r.setColor(Color.rgb(210, 210, 210));
			
			// VH layouts draw main labels in a monospace face in both schemes.
			if (B16KB.VH) txtPaint1.setTypeface(Typeface.MONOSPACE); 
			
			txtPaint2.setColor(Color.rgb(195, 210, 225));
			txtPaint3.setColor(Color.rgb(210, 210, 210));
			
			bkPaintx.setColor(Color.rgb(82, 88, 88));
	
			bkPaintx1.setColor(Color.rgb(82, 88, 88));
	
			bkPaint1.setColor(Color.rgb(90, 84, 84));
	
			bkPaint2.setColor(Color.rgb(82, 88, 88));
	
			prstxtPaint.setColor(Color.BLACK);
			prstxtPaint2.setColor(Color.BLACK);
			prstxtPaints.setColor(Color.BLACK);
			
			bgPaint.setColor(Color.BLACK);
			
			prsPaint.setColor(Color.rgb(175, 175, 175));
			// prsPaint1 is the pressed face for labels made of spaces; in the dark scheme it has a
			// bluish tint, unlike the grey prsPaint.
			prsPaint1.setColor(Color.rgb(150, 175, 200));
			tPaint.setColor(Color.rgb(185, 185, 185));
		} else {
			txtPaint.setColor(Color.WHITE);
			txtPainta.setColor(Color.rgb(180, 180, 180));
			txtPaint0.setColor(Color.WHITE);
			txtPaint01.setColor(Color.WHITE);
			
			txtPaint1.setColor(Color.BLACK);
			txtPaint1s.setColor(Color.BLACK);
			txtPaint1r.setColor(Color.BLACK);
			
			if (B16KB.VH) txtPaint1.setTypeface(Typeface.MONOSPACE); 
			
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
			
			tPaint.setColor(Color.rgb(0, 0, 0));
		}
		
		// Each key is drawn as an outer rounded rectangle in bkPaint and an inner one inset by lg,
		// so bkPaint shows as a border lg wide: 0.5 dp in the dark scheme and 1 dp in the light
		// one.
		canvas.drawRect(0, 0, vw, vh, bgPaint);
		float lg;
		RectF rectF = new RectF();
		float rd;
		
		if (B16KB.kbclr == false) {
			lg = 0.5f*density;
		} else {
	        lg = 1.0f*density;
		}
        // Both rectangles of a key use the same 3.6 dp corner radius.
        rd = 3.6f*density;

        // Every key in the list is drawn, including those moved to x = vw, which land outside the
        // visible width.
        for (Keyboard.Key key: keys) {
        	rectF.set(key.x, key.y, key.x + key.width, key.y + key.height);
            canvas.drawRoundRect(rectF, rd, rd, bkPaint);

            rectF.set(key.x + lg, key.y + lg, key.x + key.width - lg, key.y + key.height - lg);
            // Pressed keys get a pressed face and then a label whose paint and position depend on
            // the key's first code. Labels are read without a null check, so every key needs a
            // label.
            if (key.pressed) {

            	// Labels of one to five characters made only of spaces, or of spaces with one dot
            	// such as the spc label, get prsPaint1; every other label gets prsPaint.
            	if (   (key.label.length() == 1 && key.label.equals(" "))
            		|| (key.label.length() == 2 && (key.label.equals("  ") || key.label.equals(" .") ) )
            		|| (key.label.length() == 3 && (key.label.equals("   ") || key.label.equals("  .") ))
            		|| (key.label.length() == 4 && (key.label.equals("    ") || key.label.equals("   .") ))
            		|| (key.label.length() == 5 && (key.label.equals("     ") || key.label.equals("   . ") )) ) {
            		canvas.drawRoundRect(rectF, rd, rd, prsPaint1);
            	} else {
            		canvas.drawRoundRect(rectF, rd, rd, prsPaint);
            	}

                // Key -501 shows a two-part label instead of its own: one part at a third of its
                // width and a character built from a code point at two thirds, on slightly
                // different baselines.
                if (key.codes[0] == -501) {
                	canvas.drawText("1&", key.x + key.width/3, key.y + key.height/2*1.325f, prstxtPaint);
    				canvas.drawText("  " + Character.toString((char)0x2191), key.x + (key.width/3)*2, key.y + key.height/2*1.205f, prstxtPaint);
                } else if (key.codes[0] == -502 || key.codes[0] == -503) {
                	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.32f, prstxtPaint);
                } else if ( (key.codes[0] < -503 && key.codes[0] > -509) || (key.codes[0] < -119 && key.codes[0] > -130) ) {
    				// Codes -508 to -504 and -129 to -120 use the same 1.32 baseline factor as
    				// -502 and -503.
    				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.32f, prstxtPaint);
                } else if ( (key.codes[0] < -400 && key.codes[0] > -416 && (( (float)(key.codes[0] + 400)*-1 )%4 ) > 0 && ( (float)(key.codes[0] + 400)*-1 ) %4 < 3 ) || key.codes[0] == -415 ) {
    				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, prstxtPaint2);
                } else {
                	// In VH with LNG 4, specMode 0 and not pendMode, codes -332 to -301 may carry
                	// a label split by a backtick. The first part is drawn at a third of the key
                	// and the second, in the smaller prstxtPaints, at three quarters. split gives
                	// one element for a label without a backtick and none for a label made only of
                	// backticks.
                	if (B16KB.VH && B16KB.LNG == 4 && B16KB.specMode == 0 && !B16KB.pendMode
                			&& key.codes[0] < -300 && key.codes[0] > -333) {
                		String sp[];
                		sp = key.label.toString().split("`");

                		if (sp.length > 1) {
                        	canvas.drawText(sp[0], key.x + key.width/3, key.y + key.height/2*1.40f, prstxtPaint);
                        	canvas.drawText(sp[1], key.x + (key.width*3)/4, key.y + key.height/2*1.40f, prstxtPaints);
                		} else if (sp.length == 1) {
                        	canvas.drawText(sp[0], key.x + key.width/2, key.y + key.height/2*1.40f, prstxtPaint);
                		} else {
                        	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, prstxtPaint);
                		}
                	} else {
        				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, prstxtPaint);
                	}
                }
            } else {
            	// Idle keys get one of four face paints by code: -130 to -121 get bkPaintx1, -508
            	// to -501 get bkPaintx, codes below -510 get bkPaint2, and the rest get bkPaint1.
            	if (key.codes[0] < -120 && key.codes[0] > -131) {
                    canvas.drawRoundRect(rectF, rd, rd, bkPaintx1);

                    canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.30f, txtPaint);
                } else if (key.codes[0] < -500 && key.codes[0] > -509) {
                    canvas.drawRoundRect(rectF, rd, rd, bkPaintx);

                    if (key.codes[0] == -501) {
                    	canvas.drawText("1&", key.x + key.width/3, key.y + key.height/2*1.325f, txtPaint0);
        				canvas.drawText("  " + Character.toString((char)0x2191), key.x + (key.width/3)*2, key.y + key.height/2*1.205f, txtPaint01);
                    } else if (key.codes[0] == -502) {
                    	// Key -502 shows the letters a and b side by side. bMode true draws b in
                    	// txtPaint and a in the dimmer txtPainta; bMode false does the reverse.
                    	if (key.label != "a") {
        					if (B16KB.bMode) {
        						canvas.drawText("a ", key.x + key.width/3, key.y + key.height/2*1.32f, txtPainta);
        						canvas.drawText(" b", key.x + (key.width/3)*2, key.y + key.height/2*1.32f, txtPaint);
        					} else {
        						canvas.drawText("a ", key.x + key.width/3, key.y + key.height/2*1.32f, txtPaint);
        						canvas.drawText(" b", key.x + (key.width/3)*2, key.y + key.height/2*1.32f, txtPainta);
        					}
    	                } else {
    						canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.32f, txtPaint);
    	                }
                    } else if (key.codes[0] == -503) {
                    	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.32f, txtPaint);
                    } else if (key.codes[0] == -507) {
                    	// -507 uses txtPaint01, the smallest of the label paints.
                    	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.3f, txtPaint01);
                    } else {
                    	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.3f, txtPaint);
                    }
                } else {
    				if (key.codes[0] < -510) {
                        canvas.drawRoundRect(rectF, rd, rd, bkPaint2);
                   } else {
                        canvas.drawRoundRect(rectF, rd, rd, bkPaint1);
                   }
                    
    				// The same code set as in the pressed case, here drawn in txtPaint2, which is
    				// bluish in the dark scheme and dark blue in the light one.
    				if ( (key.codes[0] < -400 && key.codes[0] > -416 && (( (float)(key.codes[0] + 400)*-1 )%4 ) > 0 && ( (float)(key.codes[0] + 400)*-1 ) %4 < 3 ) || key.codes[0] == -415 ) {
        				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint2);
    				} else {
    					if (key.codes[0] == -412) {
    	    				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint3);
    	                } else if (key.codes[0] < -420 && key.codes[0] > -436) {
    	    				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaintf);
    	                } else if (key.codes[0] == -551) {
    	    				canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint3);
    					} else {
                        	// The backtick-split rule of the pressed case applies again, here with
                        	// txtPaint1 for the first part and txtPaint1s for the second.
                        	if (B16KB.VH && B16KB.LNG == 4 && B16KB.specMode == 0 && !B16KB.pendMode
                        			&& key.codes[0] < -300 && key.codes[0] > -333) {
                        		String sp[];
                        		sp = key.label.toString().split("`");
                        		if (sp.length > 1) {
                                	canvas.drawText(sp[0], key.x + key.width/3, key.y + key.height/2*1.40f, txtPaint1);
                                	canvas.drawText(sp[1], key.x + (key.width*3)/4, key.y + key.height/2*1.40f, txtPaint1s);
                        		} else if (sp.length == 1) {
                        			// A single-part label equal to the spaced dot is drawn
                        			// right-aligned at 6/7 of the key width with txtPaint1r, so
                        			// the dot sits near the right edge of the key widened by spc.
                        			if (key.label.equals("  .")) {
                                    	canvas.drawText(sp[0], key.x + (key.width*6)/7, key.y + key.height/2*1.40f, txtPaint1r);
                        			} else {
                                    	canvas.drawText(sp[0], key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint1);
                        			}
                        		} else {
                                	canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint1);
                        		}
                        	} else {
            					if (key.label.equals("  .")) {
                					canvas.drawText(key.label.toString(), key.x + (key.width*6)/7, key.y + key.height/2*1.40f, txtPaint1r);
                				} else {
                					canvas.drawText(key.label.toString(), key.x + key.width/2, key.y + key.height/2*1.40f, txtPaint1);
                				}
                        	}
    					}
    				}
                }
            }
        }
        
		// Captions are centred on vw/2 in a serif face, with tPaint's colour taken from the
		// scheme.
		tPaint.setTextAlign(Paint.Align.CENTER);
		tPaint.setTypeface(Typeface.SERIF);

		// Caption drawn in the gap between the two halves of a split layout. gap is its width in dp,
		// between the last left-half key and the first right-half key of row 0.
		if ((!B16KB.VH && B16KB.side == 0) || (B16KB.VH && B16KB.side2 == 0)) {
			int gap;
			if (!B16KB.VH) {
				gap = (int)((keys.get(3).x - (keys.get(2).x+keys.get(2).width))/density);
			} else {
				gap = (int)((keys.get(5).x - (keys.get(4).x+keys.get(4).width))/density);
			}
			// With more than 100 dp of height, eight tiers from a gap over 230 dp down to over 31
			// dp choose the wording and size; at 31 dp or less no caption is drawn. Lines sit at
			// thirds, sixths or quarters of vh plus 5 dp. For example, a 150 dp gap gives 18 dp
			// text on four lines at 1/6, 2/6, 4/6 and 5/6 of vh.
			if ( vh > 100*density) {
				if (gap > 230) {
					tPaint.setTextSize(20*density);
					canvas.drawText("Think your children.", vw/2, vh/3+5*density, tPaint);
					canvas.drawText("B16 Key is the answer.", vw/2, vh/3*2+5*density, tPaint);
				} else if (gap > 122) {
					tPaint.setTextSize(18*density);
					canvas.drawText("Think your", vw/2, vh/6+5*density, tPaint);
					canvas.drawText("children.", vw/2, vh/6*2+5*density, tPaint);
					canvas.drawText("B16 Key is", vw/2, vh/6*4+5*density, tPaint);
					canvas.drawText("the answer.", vw/2, vh/6*5+5*density, tPaint);
		  		} else if (gap > 93) {
					tPaint.setTextSize(19*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 66) {
					tPaint.setTextSize(16*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 52) {
					tPaint.setTextSize(14*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 46) {
					tPaint.setTextSize(13*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 38) {
					tPaint.setTextSize(12*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
				}  else if (gap > 31) {
					tPaint.setTextSize(11*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
				}
			} else {
				// With 100 dp of height or less only three tiers remain, with smaller text.
				if (gap > 230) {
					tPaint.setTextSize(16*density);
					canvas.drawText("Think your children.", vw/2, vh/3+5*density, tPaint);
					canvas.drawText("B16 Key is the answer.", vw/2, vh/3*2+5*density, tPaint);
				} else if (gap > 66) {
					tPaint.setTextSize(14*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("children", vw/2, vh/4*3+5*density, tPaint);
				}  else if (gap > 31) {
					tPaint.setTextSize(11*density);
					canvas.drawText("Think", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("your", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("child", vw/2, vh/4*3+5*density, tPaint);
				}
			}
		} else if ( (!B16KB.VH && (B16KB.side == 2 || B16KB.side == 3) 
				|| (B16KB.VH && B16KB.side2 > 1 && B16KB.side2 < 6))
				&& ((!B16KB.VH && B16KB.pst == 0) || B16KB.VH)) {
			// The second caption covers non-VH side 2 or 3 with pst 0, and VH side2 2 to 5, for
			// which pst is not checked. gap is measured at a split in row 1, or in row 0 for side
			// 2's six-column rows.
			int gap = 0;
			if (!B16KB.VH) {
				if (B16KB.side == 2) {
					// Keys 16 and 17 are columns 2 and 3 of the second 6-column row, which starts
					// at key 14.
					gap = (int)((keys.get(17).x - (keys.get(16).x+keys.get(16).width))/density);
				} else {
					// For side 3, keys 8 and 9 are columns 2 and 3 of the second six-column row,
					// where that row splits.
					gap = (int)((keys.get(9).x - (keys.get(8).x+keys.get(8).width))/density);
				}
			} else {
				if (B16KB.side2 < 4) {
					// With eight columns, keys 11 and 12 are row 1's columns 3 and 4, where pst2 0
					// splits it. With ten columns, keys 14 and 15 are row 1's columns 4 and 5.
					gap = (int)((keys.get(12).x - (keys.get(11).x+keys.get(11).width))/density);
				} else {
					gap = (int)((keys.get(15).x - (keys.get(14).x+keys.get(14).width))/density);
				}
			}
    		// The tiers, sizes and line positions match those of the first caption; only the
    		// wording differs.
    		if ( vh > 100*density) {
				if (gap > 230) {
					tPaint.setTextSize(20*density);
					canvas.drawText("If familiar with 16 key,", vw/2, vh/3+5*density, tPaint);
					canvas.drawText("naturally can do 32 key.", vw/2, vh/3*2+5*density, tPaint);
				} else if (gap > 122) {
					tPaint.setTextSize(18*density);
					canvas.drawText("If familiar", vw/2, vh/6+5*density, tPaint);
					canvas.drawText("with 16 key,", vw/2, vh/6*2+5*density, tPaint);
					canvas.drawText("naturally can", vw/2, vh/6*4+5*density, tPaint);
					canvas.drawText("do 32 key.", vw/2, vh/6*5+5*density, tPaint);
				} else if (gap > 93) {
					tPaint.setTextSize(19*density);
					canvas.drawText("16 key can", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("naturally", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("do 32 key", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 66) {
					tPaint.setTextSize(16*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 52) {
					tPaint.setTextSize(14*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 46) {
					tPaint.setTextSize(13*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 38) {
					tPaint.setTextSize(12*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				}  else if (gap > 31) {
					tPaint.setTextSize(11*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				}
			} else {
				// As before, a height of 100 dp or less leaves three tiers with smaller text.
				if (gap > 230) {
					tPaint.setTextSize(16*density);
					canvas.drawText("If familiar with 16 key,", vw/2, vh/3+5*density, tPaint);
					canvas.drawText("can naturally do 32 key.", vw/2, vh/3*2+5*density, tPaint);
				} else if (gap > 66) {
					tPaint.setTextSize(14*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				} else if (gap > 31) {
					tPaint.setTextSize(11*density);
					canvas.drawText("16 key", vw/2, vh/4+5*density, tPaint);
					canvas.drawText("can do", vw/2, vh/4*2+5*density, tPaint);
					canvas.drawText("32 key", vw/2, vh/4*3+5*density, tPaint);
				}
			}
		} 
    }
}
