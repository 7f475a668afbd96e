/*
 * A form where the user types feedback and sends it as an email through a chooser of mail apps.
 * $define loads the layout, wraps the text box and the two buttons, and registers Click for
 * delegation. dispatchEvent then routes presses: send builds and starts the email, and back closes
 * the form. An optional intent extra names the app in the mail subject.
 */
package com.quarimex.common;

import android.content.Intent;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Form;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.TextBox;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

public class ContactUs extends Form implements HandlesEventDispatching {

	private TextBox messagebody;
	private Button send, back;
	private String name;
	/**
	 * Intent extra key for the app name used in the subject. When it is absent or empty, sendEmail
	 * falls back to the package name's last segment.
	 */
	public static final String APP_TITLE = "AppTitleName";
	
	@Override
	protected void $define() {
		setContentView(R.layout.contactus);
		
		Intent i = getIntent();
		if (i.hasExtra(APP_TITLE)) {
			name = i.getStringExtra(APP_TITLE);
		}
		
		messagebody = new TextBox(this, R.id.tbcontactus);
		send = new Button(this, R.id.btnContactSend);
		back = new Button(this, R.id.btnContactBack);
		
		EventDispatcher.registerEventForDelegation(this, "Buttonclicks", "Click");
	}

	@Override
	public boolean dispatchEvent(Component component, String componentName,
			String eventName, Object[] args) {
		boolean handled = false;
		if (component.equals(send) && eventName.equals("Click")) {
			handled = true;
			sendEmail();
		} else if (component.equals(back) && eventName.equals("Click")) {
			handled = true;
			finish();
		}
		return handled;
	}
	
	private void sendEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String appName;
		// For a package such as com.quarimex.common, lastIndexOf finds the final dot and the
		// subject uses "common". With no dot the index is -1 and the whole name is kept.
		if (name == null || name.length() < 1) {
			appName = getPackageName();
			int i = appName.lastIndexOf('.');
			appName = appName.substring(i + 1);
		} else {
			appName = name;
		}
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@company.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + appName + "] User Submitted Feedback");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messagebody.Text());
            
        // Let the user pick a mail app to send the message
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        // The form closes as soon as the chooser starts, so the typed text is not kept here.
        finish();
	}

	@Override
	public void preUILoad() {
	}

}
