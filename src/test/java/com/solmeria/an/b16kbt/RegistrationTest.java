/*
 * Follows registration from the keyboard's [rgstr] key through the store dialog to the store
 * activity, and checks the alert dialogs shown along the way. open() takes the intent that the
 * keyboard started and builds that activity from it, so a start has to come first. B16KB.editor,
 * vrrslt and cTime are static fields that the tests set directly for the code under test to read.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration: [rgstr] on special page 2 (1&↑ twice, ⇩), a store, then InApp (Google Play) or InAppa (Amazon). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * This is the message expected when no sht value is stored.
	 */
	private static final String NO_KEY = "Registration cannot be done because the existing key file has discrepancies.";

	/**
	 * JUnit creates a new instance for every test, so each test gets its own Kb.
	 */
	private final Kb kb = new Kb(InputType.TYPE_CLASS_TEXT);

	@Test
	public void rgstrAsksForAStoreAndWithNoKeyStoredRegistrationCannotBeDone() {
		// Two -501 presses, -514 and -435 follow the route given in the class comment to [rgstr].
		kb.press(-501, -501, -514, -435);
		assertEquals(Arrays.asList("1.Google Play Store", "2.Amazon App Store"), kb.items());
		kb.item(0);
		Activity a = open(InApp.class);
		assertEquals(NO_KEY, kb.message());
		// OK on the message finishes the activity.
		kb.button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void withAKeyStoredBothStoresAnswerUnpaidAndThePurchaseFails() {
		// Once sht is stored, neither activity stops at NO_KEY, and both billing stubs answer that
		// nothing was paid.
		B16KB.editor.putString("sht", "placeholder, not a key").commit();
		for (Class<? extends Activity> c : Arrays.asList(InApp.class, InAppa.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			kb.button(AlertDialog.BUTTON_POSITIVE);
			assertEquals("The procedure failed or was canceled.", kb.message());
			kb.button(AlertDialog.BUTTON_POSITIVE);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void theInstallerPicksTheStoreAndARegisteredUserIsAskedFirst() {
		B16KB.vrrslt = 10;
		// The registration is dated 300 days before cTime, and the message gives 65 days left,
		// which makes a period of 300 + 65 = 365 days.
		kb.set("rDate", B16KB.cTime - 300 * 86400000L);
		kb.press(-501, -501, -514, -435);
		assertEquals("Registered period has 65 days left. Do you register in advance?", kb.message());
		kb.button(AlertDialog.BUTTON_NEGATIVE);
		assertNull(kb.dialog());
		// With the Amazon store as installer, Yes on -435 starts InAppa instead of asking for a
		// store.
		kb.ime.getPackageManager().setInstallerPackageName(kb.ime.getPackageName(), "com.amazon.venezia");
		kb.press(-435).button(AlertDialog.BUTTON_POSITIVE);
		open(InAppa.class);
		assertEquals(NO_KEY, kb.message());
	}

	/** The activity the keyboard started, as Android starts it. */
	private static <T extends Activity> T open(Class<T> c) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so every open()
		// needs a new start.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}
}
