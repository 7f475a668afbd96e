/*
 * Sets its layout, starts Crashlytics, installs a GoogleAd as the shared Util.adInterface, then
 * opens Splash and finishes, so back from Splash does not return here.
 */
package com.quarimex.sketchmate;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Form;

public class Start extends Form implements HandlesEventDispatching {
	
	@Override
	protected void $define() {
		setContentView(R.layout.start);
		Crashlytics.start(this);
		
		Util.adInterface = new GoogleAd();
		
		Intent intent = new Intent(this, Splash.class);
        startActivity(intent);
		finish();
	}

}
