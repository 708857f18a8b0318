/*
 * Builds one Kb for the field type chosen with -Dtype and prints its state. It then performs each
 * word of -Dkeys in turn and prints the state again after each one, so the output traces the
 * keyboard step by step. show() prints the key labels, the field text with newlines escaped, the
 * composing text, the candidate words and, when a dialog is open, its title, message and items.
 * The settings branch returns early and ignores keys.
 */
package com.solmeria.an.b16kbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the keyboard in its host (not a test: the test command leaves it out). From the root:
 * mvn -B -q test -Dtest=Start -Dkeys="-501 -121 -122 -505" [-Dtype=text|number|phone|datetime|email]
 * or, for the settings screen that the launcher opens: mvn -B -q test -Dtest=Start -Dscreen=settings
 * Each word of keys is a key code pressed through the input view's listener (a long press: the
 * code B16Kbv.onLongPress sends, e.g. -606); codes joined by commas are tapped quickly, as a
 * double tap; @N clicks item N (from 0) of the open dialog, @+ and @- its Yes/OK and No buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws ClassNotFoundException {
		if (System.getProperty("screen", "").equals("settings")) {
			settings();
			return;
		}
		String type = System.getProperty("type", "text");
		// A missing or unknown type falls back to multi-line text.
		int t = type.equals("number") ? InputType.TYPE_CLASS_NUMBER : type.equals("phone") ? InputType.TYPE_CLASS_PHONE
				: type.equals("datetime") ? InputType.TYPE_CLASS_DATETIME : type.equals("email")
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		Kb kb = new Kb(t);
		show(kb, "start (" + type + " field)");
		// An unset keys property splits into one empty word, which the next line skips.
		for (String word : System.getProperty("keys", "").trim().split("\\s+")) {
			if (word.isEmpty()) continue;
			if (word.equals("@+")) kb.button(AlertDialog.BUTTON_POSITIVE);
			else if (word.equals("@-")) kb.button(AlertDialog.BUTTON_NEGATIVE);
			else if (word.startsWith("@")) kb.item(Integer.parseInt(word.substring(1)));
			else {
				String[] codes = word.split(",");
				// The first code is pressed and the rest are tapped right after it, so "-108,-108"
				// is a double tap.
				kb.press(Integer.parseInt(codes[0]));
				for (int i = 1; i < codes.length; i++) kb.tap(Integer.parseInt(codes[i]));
			}
			show(kb, word);
		}
	}

	/** The settings screen, started as the launcher starts it: the package's launch intent. */
	private static void settings() throws ClassNotFoundException {
		// The activity class comes from the launch intent, so this shows the activity the launcher
		// would open.
		Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solmeria.an.b16kbt");
		Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		WebView page = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("== " + i.getComponent().getClassName());
		// fromHtml turns the page into plain text for the console.
		System.out.println(Html.fromHtml(shadowOf(page).getLastLoadDataWithBaseURL().data).toString().trim());
	}

	private static void show(Kb kb, String what) {
		System.out.println("== " + what);
		System.out.println("keys:       " + kb.labels());
		System.out.println("field:      [" + kb.text().replace("\n", "\\n") + "] composing [" + kb.composing() + "]");
		System.out.println("candidates: " + kb.words());
		if (kb.dialog() != null) {
			System.out.println("dialog:     " + kb.title() + " | " + kb.message() + " " + kb.items());
		}
	}
}
