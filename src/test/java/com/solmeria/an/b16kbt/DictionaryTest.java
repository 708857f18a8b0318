/*
 * Drives the keyboard through Kb with dictionary plug-ins installed and checks the preferences
 * they write, the candidate words and the text committed. Each test edits the shared "B16KB"
 * preferences or static fields before building its Kb, because B16KB reads them when input starts.
 */
package com.solmeria.an.b16kbt;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dictionary plug-ins (the stand-in DctService): settings, word candidates, Hanja, and none bound. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	/**
	 * The same preferences file B16KB reads, so values put here before a Kb is built are what it
	 * starts with.
	 */
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0);

	@Test
	public void settingsListThePlugInsBindTheChosenOneAndKeepEachSidesValues() {
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-501).tap(-501).press(-401).item(2).item(0); // special mode, [lang], 1st dictionary settings, select
		assertEquals(asList("0. Not use", "1. english", "2. japanese", "3. chinese"), kb.items());
		kb.item(1).button(BUTTON_POSITIVE); // english, OK to take its logo and configuration
		assertEquals("english", prefs.getString("dict1", ""));
		assertEquals("Eng", prefs.getString("dct1Txt", ""));
		kb.press(-401).item(2).item(1).item(1); // 1st side: 3 words
		kb.press(-401).item(3).item(4).item(0); // 2nd side: auto correction on
		// The fallback 10 differs from the chosen 3, so the assert fails if nothing was written.
		assertEquals(3, prefs.getInt("wordnum1", 10));
		assertTrue(prefs.getBoolean("autocorr2", false));
		kb.press(-501, -502).press(-101).tap(-101); // numbers, letters, t (the dictionary's letters)
		// The candidate list holds 3 words because that is the count set for the first side.
		assertEquals(asList("T", "The", "To"), kb.words()); // 3 words: the 2nd side's auto correction would ask for 15
	}

	@Test
	public void theDictionarysLettersAndNumbersTakeTheKeysUntilNotUsed() {
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-501).tap(-501).press(-401).item(2).item(0).item(1).button(BUTTON_POSITIVE); // english, OK
		kb.press(-502);
		assertEquals("e  t", kb.labels().get(0));
		kb.press(-501);
		// subList(0, 2) gives the labels of the first two keys.
		assertEquals(asList("1", "2"), kb.labels().subList(0, 2)); // its numbers, in place of the symbols of this layout
		kb.press(-501, -401).item(2).item(3).item(1); // 4.use or not arrangement: 2. not use
		kb.press(-502);
		assertEquals("e  m", kb.labels().get(0)); // English-fastest again
	}

	@Test
	public void afterARestartTheSidesLogoIsLoadedAndTheBarDrawsIt() {
		new Kb(TEXT).press(-501).tap(-501).press(-401).item(2).item(0).item(1).button(BUTTON_POSITIVE); // english, OK
		// Clearing these mimics a fresh process, so the logo must come back from the saved
		// preferences rather than from memory.
		B16KB.dctTxt = null; // the static fields of a new process
		B16KB.specMode = 0;
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-105); // h
		assertTrue(kb.cands.isShown());
		List<String> drawn = new ArrayList<>();
		// Records every drawText as its text, a bold marker and the paint colour in hex, in the
		// order onDraw calls it: logo first, then the words.
		kb.cands.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text + (paint.getTypeface() != null && paint.getTypeface().isBold() ? " bold #" : " #") + Integer.toHexString(paint.getColor()));
			}
		});
		assertEquals("Eng bold #ff000000", drawn.get(0)); // the logo at the left end, then the words
		assertEquals("H", drawn.get(1).substring(0, 1));
	}

	@Test
	public void englishWordsBeginWithTheTypedLettersAndAreCommittedMeantRemovedOrHidden() {
		prefs.edit().putString("dict1", "english").putBoolean("autocorr1", true).commit();
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-102, -108); // t h
		List<String> w = kb.words();
		assertTrue(w.containsAll(asList("Th", "The", "That", "This")));
		for (String s : w) assertTrue(s, s.startsWith("Th"));
		kb.press(-115); // space: the autocorrect word
		assertEquals("The ", kb.text());
		kb.press(-102, -108);
		// words() starts at list index 2, as CandiView does, so this index is what a tap on that
		// word would pass.
		kb.ime.pickSuggestionManually(kb.words().indexOf("that"));
		assertEquals("The that", kb.text());
		assertEquals("that", kb.words().get(0)); // next words: the picked one, learnt, first
		kb.ime.longpressSuggestion(0);
		kb.item(0);
		assertTrue(kb.message(), kb.message().contains("the one there"));
		kb.button(BUTTON_POSITIVE);
		kb.ime.longpressSuggestion(0);
		kb.item(1); // removed from user words
		assertEquals("the", kb.words().get(0));
		kb.ime.pickSuggestionManually(0);
		assertEquals("The that the", kb.text());
		CandiView bar = kb.get("mCandidateView");
		long t = SystemClock.uptimeMillis();
		int[] fling = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}; // down the bar
		// A 20 ms drag from y 0 to 80 at a fixed x: a fast, purely vertical downward fling that
		// CandiView reports as flingdown.
		for (int i = 0; i < 3; i++) bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, fling[i], 10, 40 * i, 0));
		// words() is empty while the bar is hidden.
		assertEquals(asList(), kb.words());
	}

	@Test
	public void hanjaKeyListsTheHanjaOfTheHangulBeforeItAndLongEnterRegistersAReading() {
		prefs.edit().putString("fstLng", "Korean").commit();
		Kb kb = new Kb(TEXT).licensed();
		// Index 29 is the key that Korean as the first language turns into the Hanja key.
		assertEquals("한자", kb.labels().get(29));
		kb.press(-109).tap(-109).press(-110, -102, -101, -113, -101, -507); // 한국, 한자
		assertEquals(asList("韩国"), kb.words());
		kb.ime.pickSuggestionManually(0);
		assertEquals("韩国", kb.text());
		kb.press(-115, -101, -113, -101, -507); // space, 국, 한자
		assertEquals(asList("国", "局"), kb.words());
		kb.ime.pickSuggestionManually(1);
		kb.longPress(-505); // a reading for the Hanja before the cursor
		assertEquals("1.국", kb.items().get(0));
		kb.item(0);
		kb.press(-101, -113, -101, -507);
		// After the reading is registered, the Hanja picked earlier moves ahead of the one listed
		// first before.
		assertEquals(asList("局", "国"), kb.words());
	}

	@Test
	public void japaneseKanjiComeFromTheJapaneseDictionaryAndAKanjiKanaPairIsSaved() {
		prefs.edit().putString("fstLng", "Japanese").putString("dict1", "japanese").commit();
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-503); // the 3rd key with nothing pending
		// hunMode is read straight from B16KB's field.
		assertEquals(1, (int) kb.get("hunMode"));
		kb.press(-104, -109, -102).tap(-102).press(-112, -113); // に ほ ん
		assertEquals(asList("日本", "日本語", "二本"), kb.words());
		kb.ime.pickSuggestionManually(0);
		assertEquals("日本", kb.text());
		kb.longPress(-505); // kanji-kana combined saving starts
		kb.button(BUTTON_POSITIVE);
		kb.press(-104, -109, -102).tap(-102).press(-112, -113);
		kb.ime.pickSuggestionManually(2); // 二本
		kb.longPress(-505);
		assertEquals("kanji : 二本\nkana : にほん\nis saved.", kb.message());
		kb.button(BUTTON_POSITIVE);
		kb.press(-104, -109, -102).tap(-102).press(-112, -113);
		// The saved kanji-kana pair is now listed before the dictionary's own order.
		assertEquals("二本", kb.words().get(0)); // the saved pair first
	}

	@Test
	public void chineseWordsComeFromTheChineseDictionaryInTheChosenCharacters() {
		prefs.edit().putString("dict1", "chinese").putBoolean("autocorr1", true).commit();
		Kb kb = new Kb(TEXT).licensed();
		// LNG 3 is one of the forced cases, so no word is shown as recommended and space commits
		// the letters as typed, although autocorr1 is on.
		assertEquals(3, B16KB.LNG);
		kb.press(-113).tap(-113).press(-108, -104, -106, -104).tap(-104); // z h o n g (English-fastest)
		assertEquals(asList("中", "中国", "种", "钟"), kb.words());
		kb.press(-115); // space: no autocorrection
		assertEquals("zhong ", kb.text());
		kb.press(-501, -501, -401).item(2).item(2).item(1); // 3.simplified or traditional: 2. traditional
		kb.press(-502).press(-113).tap(-113).press(-108, -104, -106, -104).tap(-104);
		// Same readings as before, now listed in traditional characters.
		assertEquals(asList("中", "中國", "種", "鐘"), kb.words());
		kb.ime.pickSuggestionManually(1);
		assertEquals("zhong 中國", kb.text());
	}

	@Test
	public void withoutAPlugInLettersAreCommittedAsTyped() {
		Kb kb = new Kb(TEXT).licensed();
		kb.press(-102, -108);
		assertEquals("Th", kb.text());
		assertEquals("", kb.composing());
		// With no dictionary chosen nothing stays composing and the bar shows no words.
		assertEquals(asList(), kb.words());
	}
}
