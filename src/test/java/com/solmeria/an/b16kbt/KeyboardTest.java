/*
 * Builds the keyboard under different stored layout settings and checks where the menu keys land,
 * how keys are sized after a real measure, layout and draw, and what long presses send. Settings
 * are committed to the "B16KB" preferences before each Kb is constructed, because layouts are
 * chosen when input starts.
 */
package com.solmeria.an.b16kbt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	/** The mode is static: it lasts as long as the process, and each test starts a new one. */
	@Before
	public void newProcess() {
		// Without this reset a mode changed by one test would carry into the next test in the same
		// process.
		B16KB.specMode = 0;
	}

	/** The keyboard shown with the menu position stored in pstk and pst: key count, then index:code label of each menu key. */
	private static String shown(int pstk, int pst) {
		// Both keys are written before the Kb exists, so the keyboard chosen at input start
		// reflects them.
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("pstk", pstk).putInt("pst", pst).commit();
		return menu(new Kb(InputType.TYPE_CLASS_TEXT).view.getKeyboard().getKeys());
	}

	private static String menu(List<Keyboard.Key> keys) {
		StringBuilder s = new StringBuilder(keys.size() + " keys");
		for (int i = 0; i < keys.size(); i++) {
			// Only codes -501 and below are listed: "24:-5011&↑" is index 24, code -501, label
			// "1&↑"; an unlabelled key adds nothing after its code.
			if (keys.get(i).codes[0] <= -501) s.append(' ').append(i).append(':').append(keys.get(i).codes[0]).append(keys.get(i).label);
		}
		return s.toString();
	}

	@Test
	public void eachMenuPositionShowsItsLayout() {
		// Positions 0 and 1 put the eight menu keys as the last or the first row of the same 32
		// keys.
		assertEquals("32 keys 24:-5011&↑ 25:-502a 26:-503 27:-504← 28:-508→ 29:-507caps 30:-506⇐ 31:-505↵", shown(0, 0));
		assertEquals("32 keys 0:-5011&↑ 1:-502a 2:-503 3:-504← 4:-508→ 5:-507caps 6:-506⇐ 7:-505↵", shown(1, 0));
		// Position 2 keeps the menu keys two to a row, at indexes 2–3, 8–9 and so on; pst 1 moves
		// the pairs to the row ends.
		assertEquals("24 keys 2:-5011&↑ 3:-505↵ 8:-502a 9:-506⇐ 14:-503 15:-507caps 20:-504← 21:-508→", shown(2, 0));
		assertEquals("24 keys 0:-501 5:-505↵ 6:-502a 11:-506⇐ 12:-503 17:-507caps 18:-504← 23:-508→", shown(2, 1));
		// Positions 3 and 4 use a 20-key layout with only four menu keys, in one column at the
		// left or the right.
		assertEquals("20 keys 0:-5011&↑ 5:-502a 10:-507caps 15:-506⇐", shown(3, 1));
		assertEquals("20 keys 4:-5011&↑ 9:-502a 14:-507caps 19:-506⇐", shown(4, 1));
	}

	/** The view measured, laid out and drawn once at 320 px, so each key index its geometry uses must exist. */
	private static List<Keyboard.Key> drawn(KeyboardView v) {
		// Width exactly 320 px; a height spec of 0 is UNSPECIFIED with size 0, so the keyboard
		// picks its own height.
		v.measure(320 | View.MeasureSpec.EXACTLY, 0);
		v.layout(0, 0, 320, v.getMeasuredHeight());
		// Drawing runs the view's geometry code, which reads keys by index; a layout without
		// enough keys would throw here.
		v.draw(new Canvas(Bitmap.createBitmap(320, v.getHeight(), Bitmap.Config.ARGB_8888)));
		return v.getKeyboard().getKeys();
	}

	/** As shown, for the kind of key in numkey and the 32-key menu position in pstk2 and pst2, after one draw. */
	private static String shown32(int numkey, int pstk2, int pst2) {
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("numkey", numkey).putInt("pstk2", pstk2).putInt("pst2", pst2).commit();
		return menu(drawn(new Kb(InputType.TYPE_CLASS_TEXT).view));
	}

	@Test
	public void each32KeyLayoutShowsAndDraws() {
		// numkey 3 with pstk2 5 gives a 40-key layout with menu pairs in columns 4–5 on each
		// 10-key row; pst2 1 moves them to the row ends.
		assertEquals("40 keys 4:-5011&↑ 5:-505↵ 14:-502a 15:-506⇐ 24:-503 25:-507caps 34:-504← 35:-508→", shown32(3, 5, 0));
		assertEquals("40 keys 0:-501 9:-505↵ 10:-502a 19:-506⇐ 20:-503 29:-507caps 30:-504← 39:-508→", shown32(3, 5, 1));
		assertEquals("40 keys 0:-501 1:-502a 2:-503 3:-504← 4:-508→ 5:-507caps 6:-506⇐ 7:-505↵", shown32(3, 3, 0));
		assertEquals("40 keys 32:-5011&↑ 33:-502a 34:-503 35:-504← 36:-508→ 37:-507caps 38:-506⇐ 39:-505↵", shown32(3, 1, 0));
		// pstk2 4 and 0 pick a 50-key layout with the menu keys as the first or last row; here
		// indexes 4 and 5 of that row are not menu keys.
		assertEquals("50 keys 0:-501 1:-502a 2:-503 3:-504← 6:-508→ 7:-507caps 8:-506⇐ 9:-505↵", shown32(3, 4, 0));
		assertEquals("50 keys 40:-5011&↑ 41:-502a 42:-503 43:-504← 46:-508→ 47:-507caps 48:-506⇐ 49:-505↵", shown32(3, 0, 0));
		assertEquals("50 keys 1:-501 2:-502a 3:-503 4:-504← 5:-508→ 6:-507caps 7:-506⇐ 8:-505↵", shown32(3, 4, 1));
		// With pst2 1 the menu row is shifted by one key and its first key shows a different
		// label.
		assertEquals("50 keys 41:-501a 42:-502a 43:-503 44:-504← 45:-508→ 46:-507caps 47:-506⇐ 48:-505↵", shown32(3, 0, 1));
		assertEquals("50 keys 40:-5011&↑ 41:-502a 42:-503 43:-504← 46:-508→ 47:-507caps 48:-506⇐ 49:-505↵", shown32(4, 0, 0));
		// numkey 5 is a 40-key layout whose menu keys fill the last row.
		assertEquals("40 keys 30:-5011&↑ 31:-502a 32:-503 33:-504← 36:-508→ 37:-507caps 38:-506⇐ 39:-505↵", shown32(5, 0, 0));
	}

	@Test
	public void desktopPagesShowTheWideKeysCharAndADownKey() {
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("numkey", 4).commit();
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		// Index 36 holds a digit even on the letters page.
		assertEquals("9", kb.labels().get(36)); // the digit column's 9 beside the letters
		kb.press(-501);
		assertEquals("*", kb.labels().get(45));
		kb.press(-330);
		assertEquals("*", kb.text());
		kb.press(-542); // the symbol page
		assertEquals(asList("α", "9"), asList(kb.labels().get(0), kb.labels().get(36)));
		kb.press(-501);
		assertTrue(kb.view.getKeyboard().getKeys().stream().anyMatch(k -> k.codes[0] == -514 && k.label.equals("⇩")));
		// Pressing -514 twice goes to the function page and back to the page with digits.
		kb.press(-514, -514); // the function page and back: the digits again
		assertEquals(asList("1", "2", "3", "4"), asList(kb.labels().get(4), kb.labels().get(14), kb.labels().get(24), kb.labels().get(34)));
	}

	@Test
	public void theTenFingerViewNarrowerThanItsTenColumnsGivesAllEightNarrowKeysOneWidth() {
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("numkey", 4).commit();
		new Kb(InputType.TYPE_CLASS_TEXT);
		B16Ktv tv = new B16Ktv(RuntimeEnvironment.getApplication(), null);
		// Built directly, outside Kb, with the kb2num3 layout; the earlier Kb only sets up B16KB's
		// state from numkey 4.
		tv.setKeyboard(new B16Kbd(tv.getContext(), R.xml.kb2num3));
		List<Keyboard.Key> keys = drawn(tv);
		// Keys 46 to 49 must have the same width as key 40.
		for (int i = 46; i < 50; i++) assertEquals(keys.get(40).width, keys.get(i).width);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void keysTakeTheChosenHeightAndSpanTheViewWidth() {
		// xhdpi is density 2, so B16Kbd turns btnh 54 into 108 px rows, as the last loop checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("btnh", 54).commit();
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		kb.view.measure(1000 | View.MeasureSpec.EXACTLY, 0);
		kb.view.layout(0, 0, 1000, kb.view.getMeasuredHeight());
		kb.view.draw(new Canvas(Bitmap.createBitmap(1000, kb.view.getHeight(), Bitmap.Config.ARGB_8888)));
		// 60 dp columns (120 px): three from each edge, the eight menu keys at 6/8 of that.
		List<Keyboard.Key> keys = kb.view.getKeyboard().getKeys();
		// Keys 0, 18 and 24 start at the left edge, within a 2 px tolerance.
		for (int i : new int[] {0, 18, 24}) assertEquals(0, keys.get(i).x, 2);
		for (int i : new int[] {2, 27}) assertEquals(360, keys.get(i).x + keys.get(i).width, 2);
		for (int i : new int[] {3, 28}) assertEquals(640, keys.get(i).x, 2);
		for (int i : new int[] {5, 23, 31}) assertEquals(1000, keys.get(i).x + keys.get(i).width, 2);
		for (Keyboard.Key k : keys) assertEquals(108, k.height);
	}

	@Test
	public void aLongPressOnAMenuKeySendsItsLongCode() {
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		// With the cursor at the end, the long press removes the last word and keeps the space
		// before it.
		kb.field.setText("hello world");
		kb.field.setSelection(11);
		kb.longPress(-506);
		assertEquals("hello ", kb.text());

		Context c = RuntimeEnvironment.getApplication();
		B16Ktv tv = new B16Ktv(c, null);
		tv.setKeyboard(new B16Kbd(c, R.xml.kbnumb));
		List<Integer> sent = new ArrayList<>();
		tv.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			// Records only onKey codes; the other callbacks are left empty.
			public void onKey(int code, int[] codes) { sent.add(code); }
			public void onPress(int code) {}
			public void onRelease(int code) {}
			public void onText(CharSequence text) {}
			public void swipeLeft() {}
			public void swipeRight() {}
			public void swipeDown() {}
			public void swipeUp() {}
		});
		// Keys are visited in layout order, so the expected list follows the order of the two keys
		// in kbnumb, not the order in the condition.
		for (Keyboard.Key k : tv.getKeyboard().getKeys()) {
			if (k.codes[0] == -506 || k.codes[0] == -504) Kb.call(B16Ktv.class, tv, "onLongPress", new Class<?>[] {Keyboard.Key.class}, k);
		}
		assertEquals(List.of(-604, -606), sent);
	}
}
