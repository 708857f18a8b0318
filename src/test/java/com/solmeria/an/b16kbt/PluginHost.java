/*
 * Registers four packages with Robolectric's package manager and maps each package's BIND action
 * to the binder of a newly created DctService. After install(app), a bindService call with one of
 * those actions reaches a live DctService without any real plug-in installed. ImplicitBind keeps
 * such implicit intents bindable when the app targets an SDK below 21.
 */
package com.solmeria.an.b16kbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.solmeria.an.plugin.DctService;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** The host's part: installs the stand-in dictionary plug-in as its four packages and answers their bind actions. */
public class PluginHost {
	public static void install(Application app) {
		for (String p : new String[] {"dct.english", "dct.japanese", "dct.chinese", "hnj.hanja"}) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = "com.solmeria.an.plugin." + p;
			shadowOf(app.getPackageManager()).installPackage(pi);
			// substring(4) drops the first four characters, so "dct.english" gives the action
			// com.solmeria.an.plugin.english.IDctService.BIND and "hnj.hanja" gives
			// …plugin.hanja.IDctService.BIND.
			Intent i = new Intent("com.solmeria.an.plugin." + p.substring(4) + ".IDctService.BIND");
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new ComponentName(pi.packageName, DctService.class.getName()),
					Robolectric.buildService(DctService.class, i).create().get().onBind(i));
		}
	}

	/**
	 * Robolectric refuses every implicit service intent; Android refuses them only for apps that target SDK 21 or
	 * later (the app targets 19). Used as a shadow: shadows=com.solmeria.an.b16kbt.PluginHost$ImplicitBind.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ImplicitBind extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent intent) {
			// The target SDK is read at call time, so the stricter check follows whatever the
			// manifest declares.
			if (org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) super.validateServiceIntent(intent);
		}
	}
}
