package com.solmeria.an.b16kbt;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import java.util.List;

/**
 * This input method service switches key sets by rewriting the codes and labels of oneKeyboard's
 * keys in place.
 */
public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	private B16Kbv mInputView;

	/**
	 * These flags select the layout in TransSpecial. dsktp is checked before VH, VH switches on
	 * side2, and otherwise side decides. pst shifts the grid in side 2 and 3, and pst2 picks the
	 * "center" or "split" label.
	 */
	static boolean dsktp;
	static boolean VH;
	private int[] k;
	static boolean sndMode;
	static boolean tp;
	private Keyboard oneKeyboard;
	private static boolean mthd;
	static int side = 0;
	static int side2 = 0;
	static int pst;
	static int pst2;

	// i == 1 shows the special keys, any other value shows the function keys
	private void TransSpecial(int i) {
		int[] codeSet;
		String[] labelSet;
		// Keys are edited in place by list index, so every index below assumes the key order of
		// the layout oneKeyboard was built from. An index past the end of the list throws
		// IndexOutOfBoundsException.
		List keys = this.oneKeyboard.getKeys();
		// This local k hides the int[] field k for the whole method.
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
							((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
							((Keyboard.Key) keys.get(k * 10 + col)).label = "";
						}
					}
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
						}
					// Key 41 is in row 4, outside the cleared block, so only its label changes.
					// These label overrides must follow the grid fill, which would otherwise
					// overwrite them.
					if (sndMode) {
						((Keyboard.Key) keys.get(41)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(41)).label = "a";
					}
					// Key 11 is grid entry 5, labelled "mthd1". Only its label is replaced when
					// mthd is set; its code stays -406.
					if (mthd) {
						((Keyboard.Key) keys.get(11)).label = "mthd2";
					}
					((Keyboard.Key) keys.get(33)).codes[0] = -415;
					((Keyboard.Key) keys.get(33)).label = "";
					// Key 21 is grid entry 9, which has an empty label. Only the label is set
					// here; the code stays -410.
					if (pst2 == 0) {
						((Keyboard.Key) keys.get(21)).label = "center";
					} else {
						((Keyboard.Key) keys.get(21)).label = "split";
					}
					((Keyboard.Key) keys.get(45)).codes[0] = -330;
					((Keyboard.Key) keys.get(45)).label = " ";
				} else {
					// Only labels are blanked in keys 0-29, 34 and 35. Their codes keep their
					// previous values unless a grid write below replaces them.
					for (k = 0; k < 30; k++)
						((Keyboard.Key) keys.get(k)).label = "";
					((Keyboard.Key) keys.get(34)).label = "";
					((Keyboard.Key) keys.get(35)).label = "";
					for (k = 0; k < 3; k++)
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
						}
					// Column 4 of rows 0-3 (keys 4, 14, 24, 34) takes entries 12-15, so -514 lands
					// on key 34, which the last two lines of this branch set again.
					for (k = 0; k < 4; k++) {
						((Keyboard.Key) keys.get(k * 10 + 4)).codes[0] = codeSet[(k + 12)];
						((Keyboard.Key) keys.get(k * 10 + 4)).label = labelSet[(k + 12)];
					}
					if (sndMode) {
						((Keyboard.Key) keys.get(31)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(31)).label = "a";
					}
					if (mthd) {
						((Keyboard.Key) keys.get(11)).label = "mthd2";
					}
					if (pst2 == 0) {
						((Keyboard.Key) keys.get(21)).label = "center";
					} else {
						((Keyboard.Key) keys.get(21)).label = "split";
					}
					((Keyboard.Key) keys.get(34)).codes[0] = -514;
					((Keyboard.Key) keys.get(34)).label = Character.toString('\u21e9');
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
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(14)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(14)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(11)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(33)).codes[0] = -415;
						((Keyboard.Key) keys.get(33)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(21)).label = "center";
						} else {
							((Keyboard.Key) keys.get(21)).label = "split";
						}
						((Keyboard.Key) keys.get(39)).codes[0] = -514;
						((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
					} else if (side2 == 1) {
						// Columns 0 and 9 of rows 0-3 are not cleared. Key 10 (column 0 of row 1)
						// only gets the sound label.
						for (k = 0; k < 4; k++)
							for (m = 1; m < 9; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + m)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(m + 1 + k * 10)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(m + 1 + k * 10)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(10)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(10)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(12)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(34)).codes[0] = -415;
						((Keyboard.Key) keys.get(34)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(22)).label = "center";
						} else {
							((Keyboard.Key) keys.get(22)).label = "split";
						}
						((Keyboard.Key) keys.get(38)).codes[0] = -514;
						((Keyboard.Key) keys.get(38)).label = Character.toString('\u21e9');
					} else if (side2 < 4) {
						if (side2 == 2) {
							// Clearing runs to the list's real size, while the grid writes indices
							// 8-11, 16-19, 24-27 and 32-35 in steps of 8. Key 35 is the last grid
							// cell, and key 39 must exist for the final write.
							for (k = 8; k < keys.size(); k++) {
								((Keyboard.Key) keys.get(k)).codes[0] = 0;
								((Keyboard.Key) keys.get(k)).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									((Keyboard.Key) keys.get(m + 8 + k * 8)).codes[0] = codeSet[(k * 4 + m)];
									((Keyboard.Key) keys.get(m + 8 + k * 8)).label = labelSet[(k * 4 + m)];
								}
							if (sndMode) {
								((Keyboard.Key) keys.get(1)).label = "a  b";
							} else {
								((Keyboard.Key) keys.get(1)).label = "a";
							}
							if (mthd) {
								((Keyboard.Key) keys.get(17)).label = "mthd2";
							}
							((Keyboard.Key) keys.get(35)).codes[0] = -415;
							((Keyboard.Key) keys.get(35)).label = "";
							if (pst2 == 0) {
								((Keyboard.Key) keys.get(25)).label = "center";
							} else {
								((Keyboard.Key) keys.get(25)).label = "split";
							}
							((Keyboard.Key) keys.get(39)).codes[0] = -514;
							((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
						} else {
							// Here the grid starts at index 0 in steps of 8 (0-3, 8-11, 16-19,
							// 24-27). Key 27 is the last cell, and key 33 lies outside the cleared
							// range 0-31.
							for (k = 0; k < 32; k++) {
								((Keyboard.Key) keys.get(k)).codes[0] = 0;
								((Keyboard.Key) keys.get(k)).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									((Keyboard.Key) keys.get(k * 8 + m)).codes[0] = codeSet[(k * 4 + m)];
									((Keyboard.Key) keys.get(k * 8 + m)).label = labelSet[(k * 4 + m)];
								}
							if (sndMode) {
								((Keyboard.Key) keys.get(33)).label = "a  b";
							} else {
								((Keyboard.Key) keys.get(33)).label = "a";
							}
							if (mthd) {
								((Keyboard.Key) keys.get(9)).label = "mthd2";
							}
							((Keyboard.Key) keys.get(27)).codes[0] = -415;
							((Keyboard.Key) keys.get(27)).label = "";
							if (pst2 == 0) {
								((Keyboard.Key) keys.get(17)).label = "center";
							} else {
								((Keyboard.Key) keys.get(17)).label = "split";
							}
							((Keyboard.Key) keys.get(31)).codes[0] = -514;
							((Keyboard.Key) keys.get(31)).label = Character.toString('\u21e9');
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
								((Keyboard.Key) keys.get(k * 10 + col + 10)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 10))).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 10))).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(1)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(1)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(21)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(43)).codes[0] = -415;
						((Keyboard.Key) keys.get(43)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(31)).label = "center";
						} else {
							((Keyboard.Key) keys.get(31)).label = "split";
						}
						((Keyboard.Key) keys.get(49)).codes[0] = -514;
						((Keyboard.Key) keys.get(49)).label = Character.toString('\u21e9');
					} else if (side2 == 5) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(41)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(41)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(11)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(33)).codes[0] = -415;
						((Keyboard.Key) keys.get(33)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(21)).label = "center";
						} else {
							((Keyboard.Key) keys.get(21)).label = "split";
						}
						((Keyboard.Key) keys.get(39)).codes[0] = -514;
						((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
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
								((Keyboard.Key) keys.get(k * 10 + col + 10)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 1) + 10)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 1) + 10)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(2)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(2)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(22)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(44)).codes[0] = -415;
						((Keyboard.Key) keys.get(44)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(32)).label = "center";
						} else {
							((Keyboard.Key) keys.get(32)).label = "split";
						}
						((Keyboard.Key) keys.get(48)).codes[0] = -514;
						((Keyboard.Key) keys.get(48)).label = Character.toString('\u21e9');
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
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(m + 1 + k * 10)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(m + 1 + k * 10)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) {
							((Keyboard.Key) keys.get(42)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(42)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(12)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(34)).codes[0] = -415;
						((Keyboard.Key) keys.get(34)).label = "";
						if (pst2 == 0) {
							((Keyboard.Key) keys.get(22)).label = "center";
						} else {
							((Keyboard.Key) keys.get(22)).label = "split";
						}
						((Keyboard.Key) keys.get(38)).codes[0] = -514;
						((Keyboard.Key) keys.get(38)).label = Character.toString('\u21e9');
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
							((Keyboard.Key) keys.get(k * 6 + col)).codes[0] = 0;
							((Keyboard.Key) keys.get(k * 6 + col)).label = "";
						}
					}
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							int col = m;
							if (m < 2)
								col = m;
							else
								col = m + 2;
							((Keyboard.Key) keys.get(k * 6 + col)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(k * 6 + col)).label = labelSet[(k * 4 + m)];
						}
					}
					if (sndMode) { // Shows a and b //
						((Keyboard.Key) keys.get(8)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(8)).label = "a";
					}
					if (mthd) {
						((Keyboard.Key) keys.get(7)).label = "mthd2";
					}
					((Keyboard.Key) keys.get(13)).label = "center";
				} else if (side == 1) {
					// Columns 1-4 of each 6-key row are cleared and filled, e.g. row 2 uses keys
					// 13-16. Columns 0 and 5 keep their codes.
					for (k = 0; k < 4; k++) {
						for (m = 1; m < 5; m++) {
							((Keyboard.Key) keys.get(k * 6 + m)).codes[0] = 0;
							((Keyboard.Key) keys.get(k * 6 + m)).label = "";
						}
					}
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(k * 6 + (m + 1))).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(k * 6 + (m + 1))).label = labelSet[(k * 4 + m)];
						}
					}
					if (sndMode) { // Shows a and b //
						((Keyboard.Key) keys.get(6)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(6)).label = "a";
					}
					((Keyboard.Key) keys.get(17)).label = "caps";
					if (mthd) {
						((Keyboard.Key) keys.get(8)).label = "mthd2";
					}
					((Keyboard.Key) keys.get(14)).label = "split";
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
								((Keyboard.Key) keys.get(col + 8 + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + 8 + k * 6)).label = labelSet[(k * 4 + m)];
							}
						}
						if (sndMode) { // Shows a and b //
							((Keyboard.Key) keys.get(1)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(1)).label = "a";
						}
						// Key 15 is grid entry 5 (1 + 8 + 6).
						if (mthd) {
							((Keyboard.Key) keys.get(15)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(21)).label = "center";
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
								((Keyboard.Key) keys.get(col + 8 + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + 8 + k * 6)).label = labelSet[(k * 4 + m)];
							}
						if (sndMode) { // Shows a and b //
							((Keyboard.Key) keys.get(1)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(1)).label = "a";
						}
						if (mthd) {
							((Keyboard.Key) keys.get(16)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(22)).label = "split";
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

								((Keyboard.Key) keys.get(col + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + k * 6)).label = labelSet[(k * 4 + m)];
							}
						}
						if (mthd) {
							((Keyboard.Key) keys.get(7)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(13)).label = "center";
						// The last grid cell here is index 23 (22 when pst is not 0), so key 25
						// lies past the grid and must exist in the layout.
						if (sndMode) { // Shows a and b //
							((Keyboard.Key) keys.get(25)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(25)).label = "a";
						}
					} else {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								int col = m;
								if (m < 2)
									col = m + 1;
								else
									col = m + 1;
								((Keyboard.Key) keys.get(k * 6 + col)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 6 + col)).label = labelSet[(k * 4 + m)];
							}
						if (mthd) {
							((Keyboard.Key) keys.get(8)).label = "mthd2";
						}
						((Keyboard.Key) keys.get(14)).label = "split";
						if (sndMode) { // Shows a and b //
							((Keyboard.Key) keys.get(25)).label = "a  b";
						} else {
							((Keyboard.Key) keys.get(25)).label = "a";
						}
					}
				} else if (side == 4) {
					// These are 5-key rows using columns 1-4: row k uses keys 5k+1 to 5k+4, e.g.
					// row 2 uses 11-14. Column 0 (keys 0, 5, 10, 15) is left alone, and key 5
					// takes the sound label.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 1 + k * 5)).codes[0] = 0;
							((Keyboard.Key) keys.get(m + 1 + k * 5)).label = "";
						}
					}
					// After the fill, keys 3, 8 and 14 (entries 2, 6 and 11, all with empty
					// labels) get arrow labels. Their codes stay -403, -407 and -412.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 1 + k * 5)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(m + 1 + k * 5)).label = labelSet[(k * 4 + m)];
						}
					}
					((Keyboard.Key) keys.get(3)).label = Character.toString('\u2192');
					((Keyboard.Key) keys.get(8)).label = Character.toString('\u2190');
					((Keyboard.Key) keys.get(14)).label = Character.toString('\u21b5');
					if (sndMode) {
						((Keyboard.Key) keys.get(5)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(5)).label = "a";
					}
					if (mthd) {
						((Keyboard.Key) keys.get(7)).label = "mthd2";
					}
					((Keyboard.Key) keys.get(12)).label = "split";
				} else {
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 0 + k * 5)).codes[0] = 0;
							((Keyboard.Key) keys.get(m + 0 + k * 5)).label = "";
						}
					}
					// This fills columns 0-3 of 5-key rows, so column 4 (keys 4, 9, 14, 19) stays
					// free. Key 9 takes the sound label, and keys 2, 7 and 13 (entries 2, 6 and
					// 11) get arrows.
					for (k = 0; k < 4; k++) {
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 0 + k * 5)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(m + 0 + k * 5)).label = labelSet[(k * 4 + m)];
						}
					}
					((Keyboard.Key) keys.get(2)).label = Character.toString('\u2192');
					((Keyboard.Key) keys.get(7)).label = Character.toString('\u2190');
					((Keyboard.Key) keys.get(13)).label = Character.toString('\u21b5');
					if (sndMode) {
						((Keyboard.Key) keys.get(9)).label = "a  b";
					} else {
						((Keyboard.Key) keys.get(9)).label = "a";
					}
					if (mthd) {
						((Keyboard.Key) keys.get(6)).label = "mthd2";
					}
					((Keyboard.Key) keys.get(11)).label = "split";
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
					((Keyboard.Key) keys.get(k)).label = "";
				((Keyboard.Key) keys.get(34)).label = "";
				((Keyboard.Key) keys.get(35)).label = "";
				for (k = 0; k < 3; k++)
					for (m = 0; m < 4; m++) {
						((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
						((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
					}
				// Column 4 of rows 0-2 (keys 4, 14, 24) takes Esc, Tab and "rgstr". Entry 15 goes
				// to key 34 separately.
				for (k = 0; k < 3; k++) {
					((Keyboard.Key) keys.get(k * 10 + 4)).codes[0] = codeSet[(k + 12)];
					((Keyboard.Key) keys.get(k * 10 + 4)).label = labelSet[(k + 12)];
				}
				((Keyboard.Key) keys.get(34)).codes[0] = -514;
				((Keyboard.Key) keys.get(34)).label = Character.toString('\u21e9');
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
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						}
						// Key 33 then loses -514 to a blank -415 key, and -514 moves to key 39,
						// matching the special layout for side2 0.
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(33)).codes[0] = -415;
						((Keyboard.Key) keys.get(33)).label = "";
						((Keyboard.Key) keys.get(39)).codes[0] = -514;
						((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
					} else if (side2 == 1) {
						for (k = 0; k < 4; k++)
							for (m = 1; m < 9; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + m)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 1))).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 1))).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(34)).codes[0] = -415;
						((Keyboard.Key) keys.get(34)).label = "";
						((Keyboard.Key) keys.get(38)).codes[0] = -514;
						((Keyboard.Key) keys.get(38)).label = Character.toString('\u21e9');
					} else if (side2 < 4) {
						if (side2 == 2) {
							for (k = 8; k < keys.size(); k++) {
								((Keyboard.Key) keys.get(k)).codes[0] = 0;
								((Keyboard.Key) keys.get(k)).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									((Keyboard.Key) keys.get(m + 8 + k * 8)).codes[0] = codeSet[(k * 4 + m)];
									((Keyboard.Key) keys.get(m + 8 + k * 8)).label = labelSet[(k * 4 + m)];
								}
							((Keyboard.Key) keys.get(35)).codes[0] = -415;
							((Keyboard.Key) keys.get(35)).label = "";
							((Keyboard.Key) keys.get(39)).codes[0] = -514;
							((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
						} else {
							for (k = 0; k < 32; k++) {
								((Keyboard.Key) keys.get(k)).codes[0] = 0;
								((Keyboard.Key) keys.get(k)).label = "";
							}
							for (k = 0; k < 4; k++)
								for (m = 0; m < 4; m++) {
									((Keyboard.Key) keys.get(k * 8 + m)).codes[0] = codeSet[(k * 4 + m)];
									((Keyboard.Key) keys.get(k * 8 + m)).label = labelSet[(k * 4 + m)];
								}
							((Keyboard.Key) keys.get(27)).codes[0] = -415;
							((Keyboard.Key) keys.get(27)).label = "";
							((Keyboard.Key) keys.get(31)).codes[0] = -514;
							((Keyboard.Key) keys.get(31)).label = Character.toString('\u21e9');
						}
					} else if (side2 == 4) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 10))).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 10))).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(43)).codes[0] = -415;
						((Keyboard.Key) keys.get(43)).label = "";
						((Keyboard.Key) keys.get(49)).codes[0] = -514;
						((Keyboard.Key) keys.get(49)).label = Character.toString('\u21e9');
					} else if (side2 == 5) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m;
								else
									col = m + 2;
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + m)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + m)).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(33)).codes[0] = -415;
						((Keyboard.Key) keys.get(33)).label = "";
						((Keyboard.Key) keys.get(39)).codes[0] = -514;
						((Keyboard.Key) keys.get(39)).label = Character.toString('\u21e9');
					} else if (side2 == 6) {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col + 10)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 1) + 10)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 1) + 10)).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(44)).codes[0] = -415;
						((Keyboard.Key) keys.get(44)).label = "";
						((Keyboard.Key) keys.get(48)).codes[0] = -514;
						((Keyboard.Key) keys.get(48)).label = Character.toString('\u21e9');
					} else {
						for (k = 0; k < 4; k++)
							for (m = 0; m < 8; m++) {
								int col = m;
								if (m < 4)
									col = m + 1;
								else
									col = m + 1;
								((Keyboard.Key) keys.get(k * 10 + col)).codes[0] = 0;
								((Keyboard.Key) keys.get(k * 10 + col)).label = "";
							}
						for (k = 0; k < 4; k++)
							for (m = 0; m < 4; m++) {
								((Keyboard.Key) keys.get(k * 10 + (m + 1))).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 10 + (m + 1))).label = labelSet[(k * 4 + m)];
							}
						((Keyboard.Key) keys.get(34)).codes[0] = -415;
						((Keyboard.Key) keys.get(34)).label = "";
						((Keyboard.Key) keys.get(38)).codes[0] = -514;
						((Keyboard.Key) keys.get(38)).label = Character.toString('\u21e9');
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
							((Keyboard.Key) keys.get(k * 6 + col)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(k * 6 + col)).label = labelSet[(k * 4 + m)];
						}
					}
				} else if (side == 1) {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 1 + k * 6)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(m + 1 + k * 6)).label = labelSet[(k * 4 + m)];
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
								((Keyboard.Key) keys.get(col + 8 + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + 8 + k * 6)).label = labelSet[(k * 4 + m)];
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
								((Keyboard.Key) keys.get(col + 8 + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + 8 + k * 6)).label = labelSet[(k * 4 + m)];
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

								((Keyboard.Key) keys.get(col + k * 6)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(col + k * 6)).label = labelSet[(k * 4 + m)];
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
								((Keyboard.Key) keys.get(k * 6 + col)).codes[0] = codeSet[(k * 4 + m)];
								((Keyboard.Key) keys.get(k * 6 + col)).label = labelSet[(k * 4 + m)];
							}
					}
				} else if (side == 4) {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 1 + k * 5)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(m + 1 + k * 5)).label = labelSet[(k * 4 + m)];
						}
				} else {
					for (k = 0; k < 4; k++)
						for (m = 0; m < 4; m++) {
							((Keyboard.Key) keys.get(m + 0 + k * 5)).codes[0] = codeSet[(k * 4 + m)];
							((Keyboard.Key) keys.get(m + 0 + k * 5)).label = labelSet[(k * 4 + m)];
						}

				}
			}
		}
		// The Key objects were changed in place. Setting the keyboard on the view again makes it
		// draw the new labels and codes.
		this.mInputView.setKeyboard(this.oneKeyboard);
	}

}
