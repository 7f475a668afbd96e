package com.quarimex.sketchmate;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import com.quarimex.AlternateJavaBridgelib.components.altbridge.Form;
import com.quarimex.common.UpgradeDialog;

/**
 * Parent of the app's screens: the button typeface, the current screen's name and usage events.
 */
public abstract class BaseForm extends Form {

    /**
     * Name of the screen in front, sent as the category of its usage events.
     */
    protected static String SCREEN = "";
    protected final Typeface customType = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    /**
     * Records a usage event in the log.
     */
    protected void sendEvent(String category, String action, String label) {
        Log.i("UsageEvent", category + " | " + action + " | " + label);
    }

    protected void upgradeClicked() {
        Intent intent = new Intent(this, Upgrade.class);
        intent.putExtra(UpgradeDialog.URL_PASS, getString(R.string.full_version_link));
        startActivity(intent);
        FadeToActivity(false);
    }
}
