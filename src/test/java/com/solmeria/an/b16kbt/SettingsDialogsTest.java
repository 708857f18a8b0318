/*
 * Every test opens special mode and then one settings dialog. It picks items and checks both the
 * value written to the B16KB preferences and what the keyboard then shows or does. The dialogs
 * come from -402 (button size, menu position, kind of key), -405 (margin and, on a long press,
 * colour), -406 (input method and time gap), -409 (sound, volume, vibration) and -410 (layout
 * position). B16KB.specMode is static and survives between tests in the same JVM, so it is reset
 * before each Kb is built. prefs reads the same preference file the keyboard writes, so each
 * choice can be checked as soon as it is made.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The settings dialogs of special mode: each stores its choice and the keyboard follows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
	Kb kb;
	SharedPreferences prefs;

	/** A new process (the mode is static), the keyboard in a text field, special mode opened. */
	@Before
	public void specialMode() {
		B16KB.specMode = 0;
		kb = new Kb(InputType.TYPE_CLASS_TEXT).press(-501, -501);
		prefs = kb.ime.getSharedPreferences("B16KB", Context.MODE_PRIVATE);
	}

	@Test
	public void buttonSizeAndMenuPosition() {
		kb.press(-402).item(0);
		assertEquals("select 16 key button size (60x45)", kb.title());
		kb.item(4);
		assertEquals(54, prefs.getInt("btnh", 0));
		assertEquals(72, prefs.getInt("btnw", 0));
		float dp = kb.ime.getResources().getDisplayMetrics().density;
		// Key heights are in pixels: 54 dp times the display density, truncated to an int.
		assertEquals((int) (54 * dp), kb.view.getKeyboard().getKeys().get(0).height);
		kb.press(-402).item(1).item(1);
		// Item 1 of the menu-position list stores pstk 1, which moves 1&↑, the arrows, caps, ⇐ and
		// ↵ to the first eight keys.
		assertEquals(1, prefs.getInt("pstk", 0));
		assertEquals(Arrays.asList("1&↑", "a", "", "←", "→", "caps", "⇐", "↵"), kb.labels().subList(0, 8));
		kb.press(-402).item(2).item(3); // kind of key: always 32 key
		assertEquals(3, prefs.getInt("numkey", 0));
		assertEquals(50, kb.labels().size());
		// Once numkey is 3, the same -402 items open the 32-key size and menu-position dialogs.
		kb.press(-402).item(0);
		assertEquals("select 32 key button size (48x48)", kb.title());
		kb.press(-402).item(1);
		assertEquals("menu key postion of 32 key (1)", kb.title());
	}

	@Test
	public void marginAndColour() {
		kb.press(-405);
		assertEquals(Arrays.asList("1.default (0, 0)", "2.my own margin1 (0, 15)", "3.my own margin2 (15, 0)"), kb.items());
		kb.item(1);
		assertEquals(1, prefs.getInt("mymrgn", 0));
		kb.view.draw(new Canvas(Bitmap.createBitmap(kb.view.getWidth(), kb.view.getHeight(), Bitmap.Config.ARGB_8888)));
		// Margin1 is (0, 15); the 15 dp ends up as bottom padding, converted by density and
		// truncated to an int.
		assertEquals((int) (15 * kb.ime.getResources().getDisplayMetrics().density), kb.view.getPaddingBottom());
		kb.longPress(-405);
		assertEquals("Select keyboard color (Black)", kb.title());
		kb.item(1);
		assertTrue(prefs.getBoolean("kbclr", false));
		// The colour choice is stored both in the preference and in the static B16KB.kbclr.
		assertTrue(B16KB.kbclr);
	}

	@Test
	public void inputMethodAndTimeGap() {
		kb.press(-406).item(1);
		assertTrue(prefs.getBoolean("mthd", false));
		// With mthd on, the keys include the mthd2 label.
		assertTrue(kb.labels().contains("mthd2"));
		kb.press(-501).press(-111).press(-111);
		assertEquals("%", kb.text());
		// Item 0 and then item 6 store a gap of 600 ms, and mthd is off again afterwards.
		kb.press(-501, -501, -406).item(0).item(6);
		assertEquals(600, prefs.getLong("selgap", 0));
		assertFalse(prefs.getBoolean("mthd", true));
		kb.press(-501).press(-111);
		// 500 ms is still inside the 600 ms gap, so the press and the later tap together add one
		// more %.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		kb.tap(-111);
		assertEquals("%%", kb.text());
	}

	@Test
	public void soundVolumeAndVibrationLength() {
		kb.press(-409).item(2);
		assertEquals(2, prefs.getInt("sound", 0));
		kb.press(-409).item(6).item(2);
		assertEquals(0.5f, prefs.getFloat("vlm", 0), 0);
		// Items 3 and 6 of the vibration list give 20 and 35 ms, which is 5 ms per step.
		kb.press(-409).item(7).item(3);
		assertEquals(20, prefs.getInt("vib", 0));
		kb.press(-409).item(7).item(6);
		assertEquals(35, prefs.getInt("vib", 0));
		// mySound is taken from the keyboard so that its plays can be cleared and then inspected.
		ShadowSoundPool pool = shadowOf(kb.<SoundPool>get("mySound"));
		pool.clearPlayed();
		kb.press(-121);
		assertEquals(0.05f, pool.getResourcePlaybacks(R.raw.hik).get(0).leftVolume, 1e-6);
		// After item 4, the -121 press vibrates for the 35 ms chosen above.
		kb.press(-409).item(4).press(-121);
		assertEquals(35, shadowOf((Vibrator) kb.ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void centerOrSplitAndLeftOrRight() {
		kb.press(-410);
		assertEquals(1, prefs.getInt("pst", 0));
		assertEquals(Arrays.asList("1", "lang", "btn", "", "↑", "5"), kb.labels().subList(0, 6));
		// With pstk 2, a long press of -410 offers only left and right.
		kb.press(-402).item(1).item(2).longPress(-410);
		assertEquals(Arrays.asList("3.left", "4.right"), kb.items());
		// Item 1 is "4.right", stored as pst 3, one less than the number in its label.
		kb.item(1);
		assertEquals(3, prefs.getInt("pst", 0));
		assertEquals(Arrays.asList("1&↑", "lang", "btn", "→", "↑"), kb.labels().subList(0, 5));
	}
}
