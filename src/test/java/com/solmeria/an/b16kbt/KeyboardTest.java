package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	/** The keyboard shown with the menu position stored in pstk and pst: key count, then index:code label of each menu key. */
	private static String shown(int pstk, int pst) {
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("pstk", pstk).putInt("pst", pst).commit();
		List<Keyboard.Key> keys = new Kb(InputType.TYPE_CLASS_TEXT).view.getKeyboard().getKeys();
		StringBuilder s = new StringBuilder(keys.size() + " keys");
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).codes[0] <= -501) s.append(' ').append(i).append(':').append(keys.get(i).codes[0]).append(keys.get(i).label);
		}
		return s.toString();
	}

	@Test
	public void eachMenuPositionShowsItsLayout() {
		assertEquals("32 keys 24:-5011&↑ 25:-502a 26:-503 27:-504← 28:-508→ 29:-507caps 30:-506⇐ 31:-505↵", shown(0, 0));
		assertEquals("32 keys 0:-5011&↑ 1:-502a 2:-503 3:-504← 4:-508→ 5:-507caps 6:-506⇐ 7:-505↵", shown(1, 0));
		assertEquals("24 keys 2:-5011&↑ 3:-505↵ 8:-502a 9:-506⇐ 14:-503 15:-507caps 20:-504← 21:-508→", shown(2, 0));
		assertEquals("24 keys 0:-501 5:-505↵ 6:-502a 11:-506⇐ 12:-503 17:-507caps 18:-504← 23:-508→", shown(2, 1));
		assertEquals("20 keys 0:-5011&↑ 5:-502a 10:-507caps 15:-506⇐", shown(3, 1));
		assertEquals("20 keys 4:-5011&↑ 9:-502a 14:-507caps 19:-506⇐", shown(4, 1));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void keysTakeTheChosenHeightAndSpanTheViewWidth() {
		RuntimeEnvironment.getApplication().getSharedPreferences("B16KB", 0).edit().putInt("btnh", 54).commit();
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		kb.view.measure(1000 | View.MeasureSpec.EXACTLY, 0);
		kb.view.layout(0, 0, 1000, kb.view.getMeasuredHeight());
		kb.view.draw(new Canvas(Bitmap.createBitmap(1000, kb.view.getHeight(), Bitmap.Config.ARGB_8888)));
		// 60 dp columns (120 px): three from each edge, the eight menu keys at 6/8 of that.
		List<Keyboard.Key> keys = kb.view.getKeyboard().getKeys();
		for (int i : new int[] {0, 18, 24}) assertEquals(0, keys.get(i).x, 2);
		for (int i : new int[] {2, 27}) assertEquals(360, keys.get(i).x + keys.get(i).width, 2);
		for (int i : new int[] {3, 28}) assertEquals(640, keys.get(i).x, 2);
		for (int i : new int[] {5, 23, 31}) assertEquals(1000, keys.get(i).x + keys.get(i).width, 2);
		for (Keyboard.Key k : keys) assertEquals(108, k.height);
	}

	@Test
	public void aLongPressOnAMenuKeySendsItsLongCode() {
		Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);
		kb.field.setText("hello world");
		kb.field.setSelection(11);
		kb.longPress(-506);
		assertEquals("hello ", kb.text());

		Context c = RuntimeEnvironment.getApplication();
		B16Ktv tv = new B16Ktv(c, null);
		tv.setKeyboard(new B16Kbd(c, R.xml.kbnumb));
		List<Integer> sent = new ArrayList<>();
		tv.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			public void onKey(int code, int[] codes) { sent.add(code); }
			public void onPress(int code) {}
			public void onRelease(int code) {}
			public void onText(CharSequence text) {}
			public void swipeLeft() {}
			public void swipeRight() {}
			public void swipeDown() {}
			public void swipeUp() {}
		});
		for (Keyboard.Key k : tv.getKeyboard().getKeys()) {
			if (k.codes[0] == -506 || k.codes[0] == -504) Kb.call(B16Ktv.class, tv, "onLongPress", new Class<?>[] {Keyboard.Key.class}, k);
		}
		assertEquals(List.of(-604, -606), sent);
	}
}
