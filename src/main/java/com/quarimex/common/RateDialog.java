/*
 * A dialog-styled form asking the user to rate the app. Its buttons either open a store link or
 * dismiss the form, and both can record in private preferences that it should not be shown again.
 * onCreate reads the link, the title choice and the message flag from intent extras before calling
 * super. $define builds the components and registers clicks for dispatchEvent. Subclasses can
 * change the texts in startUp, which runs before the components read them.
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

public class RateDialog extends Form implements HandlesEventDispatching {

	private Button ok, no;
	private CheckBox checkDontShow;
	private Label rateText;
	private SharedPreferences prefs;
	/**
	 * The button, label and link texts can be changed by the setters, but only before $define
	 * reads them, for example from startUp.
	 */
	private String OK_TEXT = "Sure!";
	private String NO_TEXT = "No Thanks.";
	private String RATE_TEXT = "Like the app? Show some love with a review!";
	/**
	 * Stays empty unless the URL_PASS extra or setMarketUrl supplies a link. okClicked parses it
	 * into the view intent.
	 */
	private String MARKET_URL = "";
	/**
	 * Preference key in the RATE_SAVE file. It is set true on accept, or on decline with the box
	 * checked.
	 */
	public static final String RATE_NO_SHOW = "DontShowRateDialog";
	public static final String URL_PASS = "INCOMING_URL";
	public static final String RATE_SAVE = "RateSaveData";
	public static final String NO_TITLE = "No_Dialog_Title";
	public static final String TITLE = "Title";
	public static final String NO_MSG = "No_Message";
	/**
	 * True when the NO_MSG extra is present. In that case $define leaves the label's layout text
	 * unchanged.
	 */
	private boolean noMsg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CenterDialog);
		Intent i = getIntent();
		if (i.hasExtra(URL_PASS)) {
			MARKET_URL = i.getStringExtra(URL_PASS);
		} 
		if (!i.hasExtra(NO_TITLE)) {
			if (i.hasExtra(TITLE)) {
				setTitle(i.getStringExtra(TITLE));
			} else {
				setTitle("Rate & Review");
			}
		} else {
			// A window feature must be requested before content is set, so this runs ahead of
			// super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (i.hasExtra(NO_MSG)) {
			noMsg = true;
		}
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Back is ignored, so the dialog closes only through its two buttons.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing.
	}
	
	@Override
	protected void $define() {
		setContentView(R.layout.ratedialog);
		prefs = getSharedPreferences(RATE_SAVE, MODE_PRIVATE);
		// Runs before the buttons and label take their texts, so a subclass calling the setters
		// here changes what is shown.
		startUp();
		ok = new Button(this, R.id.btnOk);
		ok.Text(OK_TEXT);
		no = new Button(this, R.id.btnNo);
		no.Text(NO_TEXT);
		rateText = new Label(this, R.id.rateText);
		if (!noMsg) {
			rateText.Text(RATE_TEXT);
		}
		checkDontShow = new CheckBox(this, R.id.checkRateDontShow);
		
		EventDispatcher.registerEventForDelegation(this, "btnClicks", "Click");
	}
	
	// Hook for subclasses, called before the components are created.
	public void startUp() {
		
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
	
	// ***********************
	// Sets text of the OK button
	// ***********************
	public void setOkText(String text) {
		OK_TEXT = text;
	}
	
	// ***********************
	// Sets text of the NO button
	// ***********************
	public void setNoText(String text) {
		NO_TEXT = text;
	}
	
	// ***********************
	// Sets the text of the rate message label
	// ***********************
	public void setRateText(String text) {
		RATE_TEXT = text;
	}
	
	public void setMarketUrl(String url) {
		MARKET_URL = url;
	}
	
	private void noClicked() {
		if (checkDontShow.Checked()) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(RATE_NO_SHOW, true);
			edit.commit();
		}
		finish();
	}
	
	/**
	 * Accepting stores the flag whether or not the box is checked, then opens the link.
	 */
	private void okClicked() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(RATE_NO_SHOW, true);
		edit.commit();
		Intent goToMarket = new Intent();
		goToMarket.setAction(Intent.ACTION_VIEW);
		goToMarket.setData(Uri.parse(MARKET_URL));
		startActivity(goToMarket);
		finish(); // Ok is clicked to indicate that the user DOES want to review this app.
	}

}
