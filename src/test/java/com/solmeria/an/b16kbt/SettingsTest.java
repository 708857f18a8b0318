/*
 * Builds the settings activity and reads the HTML that its WebView, the first child of the content
 * frame, last loaded. The test checks that the page says all settings are made inside the keyboard
 * and how special mode is reached.
 */
package com.solmeria.an.b16kbt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsScreenTellsWhereSettingsAre() {
        settings activity = Robolectric.buildActivity(settings.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        WebView webv = (WebView) content.getChildAt(0);
        String page = shadowOf(webv).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("All settings are made inside the keyboard."));
        // &#8593 is the HTML entity for ↑, so the page shows [1&↑].
        assertTrue(page.contains("tap [1&&#8593] button twice, you can reach special mode"));
    }
}
