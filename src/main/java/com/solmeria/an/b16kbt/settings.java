/*
 * Shows a fixed HTML note in a full-width WebView, telling the user that all settings are made
 * inside the keyboard itself.
 */
package com.solmeria.an.b16kbt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

public class settings extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

	    WebView webv = new WebView(this);
	    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    webv.setLayoutParams(lp);
        setContentView(webv);
		String summary = "";
		summary += "<html><body><font size=5><br> "; 
		summary += "All settings are made inside the keyboard.<br><br>";
		summary += "If you tap [1&&#8593] button twice, you can reach special mode.<br><br> ";
		summary += "Here you can do every setting, "; 
		summary += "directly seeing how it changes button size, "; 
		summary += "button position or margin, etc.<br><br> "; 
		summary += "</font></body></html>";
	    // Loads the inline string directly as UTF-8 HTML; no base URL is needed because the page
	    // refers to nothing outside itself.
	    webv.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);

	}


	/**
	 * Returns true with no items added, so the menu has nothing to show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
