/*
 * Checks the letters of each language on the 16-key layout by pressing key codes and comparing the
 * field text after each run. Every test first calls kb(), which writes fstLng to the B16KB
 * preferences and only then builds the Kb, so the stored language is already there when the Kb is
 * created. twice() is a press followed at once by a tap of the same code, which is the double tap
 * that gives a key's second letter. The Korean, Japanese and English tests also check how -506
 * takes back what was typed and how letters join or capitalise.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Letters of each language, typed on the 16-key layout (-101 … -116: single tap, double tap). */
@RunWith(RobolectricTestRunner.class)
public class LettersTest {
	/** The keyboard with fstLng stored as the [lang] dialog stores it, behind the licence check. */
	private static Kb kb(String fstLng) {
		// commit() writes synchronously, so the value is stored before the Kb on the next line is
		// created; mode 0 is MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putString("fstLng", fstLng).commit();
		return new Kb(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).licensed();
	}

	/**
	 * The tap right after the press makes a double tap, as with comma-joined codes in Start;
	 * twice(kb, -109) gives ㅎ, the second letter of the pair ㅍ ㅎ.
	 */
	private static void twice(Kb kb, int code) {
		kb.press(code).tap(code);
	}

	@Test
	public void koreanJamoComposeSyllables() {
		Kb kb = kb("Korean");
		twice(kb, -109); // ㅍ ㅎ
		kb.press(-110, -102); // ㅏ, ㄴ
		assertEquals("한", kb.text());
		// -506 takes back the final ㄴ, so the syllable goes back to 하.
		kb.press(-506);
		assertEquals("하", kb.text());
		// ㄴ again closes 한, and -115 ends the syllable with a space.
		kb.press(-102, -115);
		assertEquals("한 ", kb.text());
		// After the space the double tap of -101 does not join 한 and stays a lone ㄲ.
		twice(kb, -101);
		assertEquals("한 ㄲ", kb.text());
	}

	@Test
	public void japaneseRomajiAndKana() {
		Kb kb = kb("Japanese");
		kb.press(-103, -108); // k, あ
		assertEquals("か", kb.text());
		// A second -108 tap right after the press turns か into きゃ.
		kb.tap(-108);
		assertEquals("きゃ", kb.text());
		twice(kb, -113); // ん ん
		assertEquals("きゃっ", kb.text());
		kb.press(-103, -108, -551); // k, あ, hika (the key of the pair 9 9)
		assertEquals("きゃっカ", kb.text());
	}

	@Test
	public void latinTapsCapitalsAndPendants() {
		Kb kb = kb("Spanish");
		kb.press(-101);
		twice(kb, -102);
		assertEquals("Ad", kb.text());
		kb.press(-507);
		twice(kb, -115);
		kb.press(-101);
		assertEquals("AD. A", kb.text());
		kb.longPress(-101);
		assertEquals('á', kb.labels().get(0).charAt(0));
		kb.press(-101);
		assertEquals("AD. Aá", kb.text());
	}

	@Test
	public void cyrillicArabicAndDevanagariTablesAndPendants() {
		Kb kb = kb("Russian");
		kb.press(-101);
		twice(kb, -103);
		assertEquals("Ае", kb.text());
		// Each kb() call rewrites fstLng, so one test can change language between its checks.
		kb = kb("Arabic");
		kb.press(-102);
		twice(kb, -114);
		assertEquals("تي", kb.text());
		kb = kb("Hindi");
		kb.press(-107);
		twice(kb, -106); // ं ्
		kb.press(-503); // the nukta that hangs under the virama
		assertEquals("क़", kb.text());
	}

	@Test
	public void langDialogSetsBothLanguagesAndABSwitches() {
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT).licensed();
		// After two -501 presses, -401 opens the lang dialog; item 0 and then item 8 set the first
		// language, whose labels include ㄱ.
		kb.press(-501, -501, -401).item(0).item(8);
		assertTrue(kb.labels().contains("ㄱ"));
		// Item 1 and then item 10 set the second language, whose labels include а  б.
		kb.press(-501, -501, -401).item(1).item(10);
		assertTrue(kb.labels().contains("а  б"));
		// -502 switches to the other language, which is back to the one with ㄱ; the next -502
		// switches to the one that types а.
		kb.press(-502);
		assertTrue(kb.labels().contains("ㄱ"));
		kb.press(-110);
		assertEquals("ㅏ", kb.text());
		kb.press(-502, -101);
		assertEquals("ㅏа", kb.text());
	}

	@Test
	public void japaneseDoubleTapAndThirdKeyKeepWhatIsTyped() {
		Kb kb = kb("Japanese");
		twice(kb, -108);
		assertEquals("あ", kb.text());
		kb.press(-103, -108, -503, -109);
		assertEquals("あかい", kb.text());
	}

	@Test
	public void autoCapitalAfterFullStopAtFieldStart() {
		Kb kb = kb("English");
		kb.press(-101, -115, -101);
		assertEquals("E e", kb.text()); // English-fastest: e on the first key, where Engorder has a
		// Three -506 presses take back E, the space and e, which leaves the field empty before the
		// full stop.
		kb.press(-506, -506, -506);
		twice(kb, -115);
		kb.press(-115, -101);
		assertEquals(". E", kb.text());
	}
}
