/*
 * Builds every layout through Android's Keyboard, but replaces each row's default height with the
 * button height chosen in B16KB's static settings, converted from dp to pixels. The framework
 * parses rows inside the super constructor, so those statics must be set before a B16Kbd is
 * created.
 */
package com.solmeria.an.b16kbt;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard that every layout is built with. Each row takes the button height chosen in the
 * button-size dialog, in dp: btnh for the 16-key layouts, btnh2 for the 32-key ones (VH and
 * desktop). Widths and x are laid out by the view on every draw.
 */
public class B16Kbd extends Keyboard {

	public B16Kbd(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
		Row row = super.createRowFromXml(res, parser);
		// Read per row at parse time: changing btnh or btnh2 later alters only keyboards built
		// afterwards.
		int h = (B16KB.VH || B16KB.dsktp) ? B16KB.btnh2 : B16KB.btnh;
		// The cast truncates: btnh 54 at density 2 gives 108 px, and 54 at density 1.5 gives 81.
		row.defaultHeight = (int) (h * res.getDisplayMetrics().density);
		return row;
	}
}
