/*
 * Builds the info screen: it binds the layout's labels and buttons, gives them the shared custom
 * typeface, starts a banner ad and registers for Click events so that taps arrive in
 * dispatchEvent. dispatchEvent matches the tapped component against the stored fields and runs the
 * matching action. Those actions open the store links, the website, the in-app contact form, the
 * upgrade action, or close the screen. The lifecycle overrides pass resume, pause and destroy on
 * to the ad only when it has a view.
 */
package com.quarimex.sketchmate;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Label;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;
import com.quarimex.common.ContactUs;

public class InfoScreen extends BaseForm implements HandlesEventDispatching {

	private Button back;
	private Button upgrade;
	private Label site;
	private Button feedback;
	private Label otherApps;
	private Label rate;
	private BannerAd ad;
	
	
	@Override
	protected void $define() {
		
		// SCREEN is the tag that every sendEvent call on this screen passes as its first argument.
		SCREEN = "Info Screen";
		setContentView(R.layout.infoscreen);
		
		
		site = new Label(this, R.id.infoSite);
		((TextView)site.getView()).setTypeface(customType);
		// The labels are made clickable so that their taps reach dispatchEvent as Click events, in
		// the same way as the buttons.
		site.EnableClick();
		
		rate = new Label(this, R.id.rateApp);
		((TextView)rate.getView()).setTypeface(customType);
		rate.EnableClick();
		
		otherApps = new Label(this, R.id.infoOtherApps);
		((TextView)otherApps.getView()).setTypeface(customType);
		otherApps.EnableClick();
		
		feedback = new Button(this, R.id.btnInfoFeedback);
		((TextView)feedback.getView()).setTypeface(customType);
		
		// Only a layout that contains btnUpgrade gets an upgrade button; otherwise upgrade stays
		// null and the upgrade branch of dispatchEvent matches no component.
		if (findViewById(R.id.btnUpgrade) != null) {
			upgrade = new Button(this, R.id.btnUpgrade);
			((TextView)upgrade.getView()).setTypeface(customType);
		}
		
		back = new Button(this, R.id.btnInfoBack);
		((TextView)back.getView()).setTypeface(customType);
		
		ad = new BannerAd(this, getString(R.string.ad_dev_id), R.id.adview);
		ad.startAd();
		
		// After this registration, Click events from the components bound above are routed to
		// dispatchEvent.
		EventDispatcher.registerEventForDelegation(this, "clicks", "Click");
		
	}

	@Override
	public boolean dispatchEvent(Component component, final String id, String eventName, Object[] args) {
		boolean handled = true;
		if (component.equals(site) && eventName.equals("Click")) {
			openSite();
		} else if (component.equals(rate) && eventName.equals("Click")) {
			rateClicked();
		} else if (component.equals(otherApps) && eventName.equals("Click")) {
			otherAppsClicked();
		} else if (component.equals(feedback) && eventName.equals("Click")) {
			sendFeedback();
		} else if (component.equals(upgrade) && eventName.equals("Click")) {
			upgradeClicked();
		} else if (component.equals(back) && eventName.equals("Click")) {
			finish();
			FadeToActivity(true);
		} else {
			// Any other component or event name is reported as not handled, so it is left for
			// other handling.
			handled = false;
		}
		return handled;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same getView guard appears in onPause and onDestroy, so the ad's lifecycle methods
		// run only once its view exists.
		if (ad.getView() != null) ad.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (ad.getView() != null) ad.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ad.getView() != null) ad.destroy();
	}
	
	private void rateClicked() {
		// Each link handler reports its event and then opens the string resource's URI with
		// ACTION_VIEW, leaving the system to choose the app that shows it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		String link = getResources().getString(R.string.directMarketLink);
		sendEvent(SCREEN,"Rate Us","Click");
		i.setData(Uri.parse(link));
		startActivity(i);
	}
	
	private void otherAppsClicked() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		String link = getResources().getString(R.string.marketLink);
		i.setData(Uri.parse(link));
		sendEvent(SCREEN, "View Our Apps", "Click");
		startActivity(i);
	}
	
	private void sendFeedback() {
		// Feedback stays inside the app by starting the ContactUs activity rather than viewing a
		// URI.
		Intent in = new Intent(this,ContactUs.class);
		sendEvent(SCREEN,"Contact Us","Click");
		startActivity(in);
		FadeToActivity(false);
	}
	
	private void openSite() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.appmaker.example"));
		sendEvent(SCREEN, "Website", "Click");
		startActivity(i);
	}

}
