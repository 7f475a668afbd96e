/*
 * A dialog-styled form offering an upgrade. OK stores a don't-show flag and opens a store link,
 * and No stores the flag only when the box is checked. Both buttons close the form. onCreate reads
 * the link and the title choice from intent extras before super.onCreate, and $define hands off to
 * define, which builds the components and registers clicks for dispatchEvent.
 */
package com.quarimex.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.CheckBox;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Form;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Label;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

public class UpgradeDialog extends Form implements HandlesEventDispatching {

	private Button ok, no;
	private CheckBox checkDontShow;
	private Label upgdTxt;
	private SharedPreferences prefs;
	private String UPG_TEXT = "Go ad-free and upgrade to the full version!";
	private String NO_TEXT = "No Thanks.";
	private String OK_TEXT = "Sure!";
	private String MARKET_URL = "";
	
	/**
	 * Preference key in the UPGD_SAVE file. It is set true on accept, or on decline with the box
	 * checked.
	 */
	public static final String UPGD_NO_SHOW = "DontShowThisAgain";
	public static final String URL_PASS = "INCOMING_URL";
	public static final String UPGD_SAVE = "Upgrade_Options";
	public static final String NO_TITLE = "No_Dialog_Title";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CenterDialog);
		Intent i = getIntent();
		if (i.hasExtra(URL_PASS)) {
			MARKET_URL = i.getStringExtra(URL_PASS);
		}
		if (!i.hasExtra(NO_TITLE)) {
			// define later sets the title to "Upgrade?", so this title shows only until then.
			setTitle("Rate & Review");
		} else {
			// A window feature must be requested before content is set, so this comes ahead of
			// super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Back closes the form without touching the stored flag.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void $define() {
		setContentView(R.layout.upgradedialog);
		define();
	}
	
	/**
	 * Public, so subclasses can reuse these steps. startUp runs before the texts are applied, so
	 * assigning the text fields there takes effect.
	 */
	public void define() {
		setTitle("Upgrade?");
		prefs = getSharedPreferences(UPGD_SAVE, MODE_PRIVATE);
		startUp();
		ok = new Button(this, R.id.btnOk);
		ok.Text(OK_TEXT);
		no = new Button(this, R.id.btnNo);
		no.Text(NO_TEXT);
		upgdTxt = new Label(this, R.id.upgradeText);
		upgdTxt.Text(UPG_TEXT);
		checkDontShow = new CheckBox(this, R.id.checkDontShowAgain);
		EventDispatcher.registerEventForDelegation(this, "btnclicks", "Click");
	}
	
	// Hook for subclasses, called before the components are created.
	public void startUp() {
		
	}
	
	/**
	 * Each setter also updates its shown component. Call them only after define has created the
	 * buttons and label.
	 */
	public void setOkText(String text) {
		OK_TEXT = text;
		ok.Text(text);
	}
	
	public void setNoText(String text) {
		NO_TEXT = text;
		no.Text(text);
	}
	
	public void setUpgdText(String text) {
		UPG_TEXT = text;
		upgdTxt.Text(text);
	}
	
	@Override
	public boolean dispatchEvent(Component component, String componentName,
			String eventName, Object[] args) {
		boolean dispatched = false;
		if (component.equals(ok) && eventName.equals("Click")) {
			dispatched = true;
			okClicked();
		} else if (component.equals(no) && eventName.equals("Click")) {
			dispatched = true;
			noClicked();
		}
		return dispatched;
	}
	
	
	private void noClicked() {
		if (checkDontShow.Checked()) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(UPGD_NO_SHOW, true);
			edit.commit();
		}
		finish();
	}
	
	/**
	 * Accepting stores the flag regardless of the check box, then opens the link in a view intent.
	 */
	private void okClicked() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(UPGD_NO_SHOW, true);
		edit.commit();
		Intent goToMarket = new Intent();
		goToMarket.setAction(Intent.ACTION_VIEW);
		goToMarket.setData(Uri.parse(MARKET_URL));
		startActivity(goToMarket);
		finish(); // Ok is clicked to indicate that the user DOES want to upgrade.
	}
	
}
