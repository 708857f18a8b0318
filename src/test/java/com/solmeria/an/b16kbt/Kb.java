/*
 * Plays the host side of an input method under Robolectric, in the order Android would. It
 * registers plug-ins and a billing binder, creates B16KB, gives it window tokens, focuses an
 * EditText in an Activity, then starts input and shows the keyboard. Key presses go through the
 * same action listener the keyboard view calls. Private B16KB fields are read and written by
 * reflection. Every step ends by running the main looper, so posted work is done before a test
 * asserts.
 */
package com.solmeria.an.b16kbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.android.vending.billing.BillingService;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, for the tests and the start: B16KB created, its views made, input started on a
 * text field and the keyboard shown as Android does for an input method; keys pressed through the
 * input view's key listener. Plug-ins and the billing service are registered as the host would.
 */
class Kb {
	final B16KB ime;
	final B16Kbv view;
	final CandiView cands;
	final EditText field;
	final EditorInfo info = new EditorInfo();

	Kb(int inputType) {
		Application app = RuntimeEnvironment.getApplication();
		// A fixed device id, so every run sees the same value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c51d07be846");
		PluginHost.install(app);
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the billing intent now returns the BillingService binder, without any store app
		// installed.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", BillingService.class.getName()),
				Robolectric.setupService(BillingService.class).onBind(billing));
		ime = Robolectric.buildService(B16KB.class).create().get();
		// the window token that the system hands an input method
		call(ime.getWindow().getClass(), ime.getWindow(), "setToken", new Class<?>[] {IBinder.class}, new Binder());
		try {
			Field f = InputMethodService.class.getDeclaredField("mToken");
			f.setAccessible(true);
			f.set(ime, new Binder());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
		field = new EditText(editor);
		field.setInputType(inputType);
		editor.setContentView(field);
		field.requestFocus();
		// Gives the field window focus and leaves touch mode, so the field is in the state of an
		// editor taking keyboard input.
		field.getViewRootImpl().windowFocusChanged(true);
		field.getViewRootImpl().touchModeChanged(false);
		start(false);
		view = get("mInputView");
		cands = get("mCandidateView");
	}

	/**
	 * Input starts on the field (or restarts), then the keyboard shows: the framework makes the
	 * views on the first show and calls onStartInputView.
	 */
	void start(boolean restarting) {
		// The interface object the system would call; startInput and restartInput pass the field's
		// InputConnection and EditorInfo on to B16KB.
		InputMethodService.InputMethodImpl impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
		InputConnection ic = field.onCreateInputConnection(info);
		// onCreateInputConnection fills info for the field first; the package name is added
		// afterwards.
		info.packageName = field.getContext().getPackageName();
		if (restarting) impl.restartInput(ic, info);
		else impl.startInput(ic, info);
		impl.showSoftInput(0, null);
		idle();
	}

	/** Behind the licence check that input start ran: the result that a valid licence leaves. */
	Kb licensed() {
		// These values are replaced when input starts, so this must be called again after each
		// start(), as KeysTest does.
		B16KB.vrrslt = 0;
		set("Usable", 2);
		set("Tchk", true);
		return this;
	}

	/** A tap on a key, after a pause: it starts a new multi-tap sequence. */
	Kb press(int... codes) {
		for (int code : codes) {
			// Advancing the clock one second ends any multi-tap window, so each code starts a
			// fresh sequence; tap() alone doesn't advance the clock and so counts as a repeat.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			tap(code);
		}
		return this;
	}

	/** A tap right after the previous one, within the multi-tap time. */
	Kb tap(int code) {
		KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener)
				call(KeyboardView.class, view, "getOnKeyboardActionListener", new Class<?>[0]);
		l.onPress(code);
		l.onKey(code, new int[] {code});
		l.onRelease(code);
		idle();
		return this;
	}

	/** A long press on the key whose code is given, turned into its code by B16Kbv. */
	Kb longPress(int code) {
		for (Keyboard.Key k : view.getKeyboard().getKeys()) {
			if (k.codes[0] == code) {
				// Method.invoke dispatches virtually, so a subclass's onLongPress override runs
				// even though the method is looked up on KeyboardView. Only the first key with
				// this code is used.
				call(KeyboardView.class, view, "onLongPress", new Class<?>[] {Keyboard.Key.class}, k);
				idle();
				return this;
			}
		}
		throw new IllegalArgumentException("no key " + code);
	}

	String text() {
		return field.getText().toString();
	}

	String composing() {
		Editable e = field.getText();
		int s = BaseInputConnection.getComposingSpanStart(e);
		// The composing span start is negative when nothing is composing, which yields "".
		return s < 0 ? "" : e.subSequence(s, BaseInputConnection.getComposingSpanEnd(e)).toString();
	}

	List<String> labels() {
		List<String> l = new ArrayList<>();
		// A key without a label adds "null", because String.valueOf is given a null label.
		for (Keyboard.Key k : view.getKeyboard().getKeys()) l.add(String.valueOf(k.label));
		return l;
	}

	/** The words the candidate bar shows, or none while it is hidden. */
	List<String> words() {
		List<String> l = new ArrayList<>();
		List<String> list = get("list");
		// Skips list indexes 0 and 1, as the bar does; min keeps a list shorter than 2 from
		// throwing.
		if (cands.isShown() && list != null) l.addAll(list.subList(Math.min(2, list.size()), list.size()));
		return l;
	}

	/** The dialog on screen, or null. */
	AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the most recent dialog is considered, and only while it is still showing.
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	String title() {
		return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getTitle());
	}

	String message() {
		AlertDialog d = dialog();
		TextView m = d == null ? null : d.findViewById(android.R.id.message);
		return m == null ? "" : String.valueOf(m.getText());
	}

	List<String> items() {
		List<String> l = new ArrayList<>();
		ListView v = dialog() == null ? null : dialog().getListView();
		for (int i = 0; v != null && i < v.getAdapter().getCount(); i++) l.add(String.valueOf(v.getAdapter().getItem(i)));
		return l;
	}

	/** Clicks item i of the dialog's list. */
	Kb item(int i) {
		shadowOf(dialog()).clickOnItem(i);
		idle();
		return this;
	}

	/** Clicks a dialog button: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
	Kb button(int which) {
		dialog().getButton(which).performClick();
		idle();
		return this;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		try {
			// getDeclaredField sees only fields declared in B16KB itself, not inherited ones.
			Field f = B16KB.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(ime);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void set(String name, Object value) {
		try {
			Field f = B16KB.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(ime, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object call(Class<?> c, Object o, String name, Class<?>[] types, Object... args) {
		try {
			// The method must be declared on c itself; o may be an instance of a subclass.
			Method m = c.getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(o, args);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
