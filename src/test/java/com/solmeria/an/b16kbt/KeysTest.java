/*
 * Presses the keyboard's own keys through Kb and checks the resulting text, cursor, key labels,
 * dialogs, key events, feedback and the hide requests sent to the host. Tests that type letters
 * call licensed() after each start, because input start runs the licence check. The last test
 * shows what happens without that call.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputConnectionWrapper;
import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The keyboard's own keys: input types, number/symbol and special pages, editing keys, feedback, help, licence gate. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {
	static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

	/** The mode is static: it lasts as long as the process, and each test starts a new one. */
	@Before
	public void newProcess() {
		// The mode is static, so without this reset a mode changed by one test would carry into
		// the next.
		B16KB.specMode = 0;
	}

	@Test
	public void numberFieldsOpenTheNumberPageAndEmailFieldsGetNoAutoCapitalOrSpace() {
		Kb kb = new Kb(TEXT).licensed();
		// Two spaces in quick succession become ". ", and the first letter of the text is
		// capitalised.
		kb.press(-101).press(-115).tap(-115);
		assertEquals("E. ", kb.text());
		for (int type : new int[] {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME}) {
			kb.field.setInputType(type);
			kb.start(false);
			// Number, phone and datetime fields all open a page containing the "+  -" key, and a
			// text field brings the letter page back.
			assertTrue(kb.labels().contains("+  -"));
			kb.field.setInputType(TEXT);
			kb.start(false);
			assertTrue(kb.labels().contains("e  m"));
		}
		kb.field.setText("");
		kb.field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		kb.start(false);
		// In an email field the same sequence gives "." with no space and no capital afterwards.
		kb.licensed().press(-101).press(-115).tap(-115).press(-101);
		assertEquals("e.e", kb.text());
	}

	@Test
	public void numberAndSymbolPages() {
		Kb kb = new Kb(TEXT).press(-501);
		assertTrue(kb.labels().containsAll(Arrays.asList("+  -", "⇩")));
		// A press followed by a tap on the same key is a double tap within the multi-tap time.
		kb.press(-121).press(-124).tap(-124).press(-128).tap(-128).press(-111).tap(-111);
		assertEquals("109%", kb.text());
		kb.press(-542);
		assertTrue(kb.labels().contains("☺☆"));
		kb.press(-105).press(-542).press(-105);
		assertEquals("109%@;", kb.text());
		kb.press(-502);
		assertTrue(kb.labels().contains("e  m"));
	}

	@Test
	public void specialModePages() {
		Kb kb = new Kb(TEXT).press(-501).tap(-501);
		assertTrue(kb.labels().containsAll(Arrays.asList("lang", "btn", "margn", "mthd1", "sound", "center", "á", "help", "Close", "↑", "↓")));
		kb.press(-514);
		assertTrue(kb.labels().containsAll(Arrays.asList("F1", "F6", "F12", "Esc", "Tab", "rgstr")));
		kb.press(-514);
		assertTrue(kb.labels().contains("lang"));
		kb.press(-502);
		assertTrue(kb.labels().contains("e  m"));
	}

	@Test
	public void editingKeys() {
		Kb kb = new Kb(TEXT);
		List<Integer> keys = new ArrayList<>();
		// Records each key-down code and returns false, because add returns true and && false
		// drops it, so the field still handles the event.
		kb.field.setOnKeyListener((v, code, e) -> e.getAction() == KeyEvent.ACTION_DOWN && keys.add(code) && false);
		kb.field.setText("one two");
		kb.field.setSelection(7);
		kb.press(-506);
		assertEquals("one tw", kb.text());
		kb.longPress(-506);
		assertEquals("one ", kb.text());
		// After typing at the end of "one ", the cursor goes from 5 back to 3, then one step right
		// to 4.
		kb.press(-121).press(-504).press(-504);
		assertEquals(3, kb.field.getSelectionStart());
		kb.press(-508);
		assertEquals(4, kb.field.getSelectionStart());
		// A long press on either arrow jumps to the start of the text or to its end.
		kb.longPress(-504);
		assertEquals(0, kb.field.getSelectionStart());
		kb.longPress(-508);
		assertEquals(5, kb.field.getSelectionStart());
		kb.press(-505);
		assertEquals("one 1\n", kb.text());
		kb.press(-501, -501, -514);
		keys.clear();
		for (int c = -421; c >= -432; c--) kb.press(c);
		kb.press(-434, -433);
		// 131 to 142 are KeyEvent.KEYCODE_F1 to KEYCODE_F12, so the twelve codes -421 to -432 send
		// F1 to F12, and -434 and -433 send Tab and Escape.
		assertEquals(Arrays.asList(131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ESCAPE), keys);
	}

	/** The host hides the window when the input method asks: here it only counts the requests. */
	@Test
	public void closeAndSwipeDownHideTheKeyboard() throws Exception {
		Kb kb = new Kb(TEXT);
		int[] hides = {0};
		Field ops = InputMethodService.class.getDeclaredField("mPrivOps");
		ops.setAccessible(true);
		((InputMethodPrivilegedOperations) ops.get(kb.ime)).set(new IInputMethodPrivilegedOperations.Default() {
			@Override
			public void hideMySoftInput(ImeTracker.Token t, int flags, int reason, AndroidFuture done) {
				hides[0]++;
				done.complete(null);
			}
		});
		kb.press(-501, -501, -415);
		assertEquals(1, hides[0]);
		Kb.call(KeyboardView.class, kb.view, "swipeDown", new Class<?>[0]);
		assertEquals(2, hides[0]);
		kb.start(false);
		// A new start after the hide shows the letter page again.
		assertTrue(kb.labels().contains("e  m"));
	}

	@Test
	public void aSecondLongPressOnDeleteDeletesMore() {
		Kb kb = new Kb(TEXT);
		kb.field.setText("one two three four five");
		kb.field.setSelection(23);
		kb.longPress(-506).longPress(-506);
		// The second long press offers counts of characters to delete.
		assertEquals(Arrays.asList("10", "25", "50", "100", "200", "5000"), kb.items());
		kb.item(0);
		// The first long press removed "five", leaving 19 characters; choosing 10 then leaves the
		// 9 of "one two t".
		assertEquals("one two t", kb.text());
		kb.longPress(-506).longPress(-506);
		assertEquals("", kb.text());
		kb.field.setText("ab");
		// The wrapped connection returns null for text before the cursor, and the long press then
		// removes only one character.
		kb.field.setSelection(2); // an editor that gives no text before the cursor: one character goes
		((InputMethodService.InputMethodImpl) kb.ime.onCreateInputMethodInterface()).restartInput(
				new InputConnectionWrapper(kb.field.onCreateInputConnection(kb.info), false) {
					@Override
					public CharSequence getTextBeforeCursor(int n, int flags) {
						return null;
					}
				}, kb.info);
		kb.longPress(-506);
		assertEquals("a", kb.text());
	}

	@Test
	public void keyPressVibratesOrClicks() {
		Kb kb = new Kb(TEXT).press(-121);
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// By default a key press vibrates for 15 ms.
		assertEquals(15, shadowOf(v).getMilliseconds());
		// Choosing item 3 in the sound dialog switches feedback to sounds; pressing -502 returns
		// to the letter page.
		kb.press(-501, -501, -409).item(3).press(-502);
		ShadowSoundPool pool = shadowOf(kb.<SoundPool>get("mySound"));
		// Clearing first means only sounds from the presses below are counted.
		pool.clearPlayed();
		kb.press(-121);
		// A single tap plays hik, the second tap of a double tap plays hwik, and enter plays suk.
		assertEquals(Arrays.asList(true, false, false), played(pool));
		kb.press(-124).tap(-124);
		assertEquals(Arrays.asList(true, true, false), played(pool));
		kb.press(-505);
		assertEquals(Arrays.asList(true, true, true), played(pool));
	}

	private static List<Boolean> played(ShadowSoundPool pool) {
		return Arrays.asList(pool.wasResourcePlayed(R.raw.hik), pool.wasResourcePlayed(R.raw.hwik), pool.wasResourcePlayed(R.raw.suk));
	}

	@Test
	public void helpKeyOpensTheHelp() {
		Kb kb = new Kb(TEXT).press(-501, -501, -413);
		assertTrue(kb.message().contains("One tap for first letters, double-tap for second letters."));
	}

	@Test
	public void pastItsExpiryDateLettersAreRefusedAndNumbersStillWork() {
		Kb kb = new Kb(TEXT).press(-101);
		// Without licensed() the letter key is refused with this message and no text is entered.
		assertEquals("This version is no longer available. You need to upate to newer version.", kb.message());
		assertEquals("", kb.text());
		kb.press(-121).press(-501).press(-101);
		// The number key still types "1", and on the number page the same key code gives "(".
		assertEquals("1(", kb.text());
	}
}
