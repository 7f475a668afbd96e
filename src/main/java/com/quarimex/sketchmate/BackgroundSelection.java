/*
 * Lets the user pick one of four canvas colours and then an orientation before opening the drawing
 * screen. $define inflates the layout, wraps four buttons and a title label, and registers for
 * Click events so the bridge routes them to dispatchEvent. dispatchEvent maps the clicked button
 * to a colour name, and setColorAndStart asks for portrait or landscape in a dialog. The dialog's
 * callback builds the intent, reports the colour through sendEvent, starts the drawing screen and
 * finishes this one.
 */
package com.quarimex.sketchmate;

import android.content.Intent;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Label;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Notifier;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

public class BackgroundSelection extends BaseForm implements HandlesEventDispatching {

    private Button white;
    private Button black;
    private Button gray;
    private Button darkGray;
    private Label title;

    @Override
    protected void $define() {
        setContentView(R.layout.backgroundselection);
        // The literal is the same text as GAUtil.CANVAS_SELECTION, so events sent from here carry
        // the shared screen name.
        SCREEN = "Canvas Selection";
        white = new Button(this, R.id.white);
        black = new Button(this, R.id.black);
        gray = new Button(this, R.id.gray);
        darkGray = new Button(this, R.id.darkgray);
        title = new Label(this, R.id.title);
        ((TextView)title.getView()).setTypeface(customType);
        // Without this registration, Click events from the four buttons would never reach
        // dispatchEvent.
        EventDispatcher.registerEventForDelegation(this, "clicks", "Click");
    }

    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] params)
    {
        // Returns true only for a Click on one of the four colour buttons; any other event or
        // component gives false.
        if(eventName.equals("Click")) {
            if(component.equals(white)) { whiteClicked(); return true; }
            else if(component.equals(black)) { blackClicked(); return true; }
            else if(component.equals(gray)) { grayClicked(); return true; }
            else if(component.equals(darkGray)) { darkGrayClicked(); return true; }
            else {
                return false;
            }
        } else {
            return false;
        }
    }

	/**
	 * When the back button is pressed, send them back to the selection screen, and close this screen
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this,SelectionScreen.class));
        FadeToActivity(false);
		finish();
	}

    private void darkGrayClicked() {
        setColorAndStart("Dark Gray");
    }

    /**
     * Nothing starts until the dialog is answered; color is final so the anonymous listener can
     * still read it at that point.
     */
    private void setColorAndStart(final String color) {

        Notifier note = new Notifier(this);
        note.ShowDialog("Would you like to draw in portrait or landscape?", "Orientation", new Notifier.NotifierButtonListener() {
            @Override
            public void onButtonClicked(String button) {
                Intent intent = new Intent(BackgroundSelection.this, SketchMateDrawScreen.class);
                intent.putExtra("Background_Color", color);
                // Only a Landscape answer adds an ORIENTATION extra; for Portrait the drawing
                // screen finds that extra absent.
                if(button.equals("Landscape")) {
                    intent.putExtra("ORIENTATION", "Landscape");
                }
                // CLEAR_TOP removes any activities above an existing drawing screen in the task
                // instead of stacking another one on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sendEvent(SCREEN, GAUtil.COLOR, color);
                startActivity(intent);
                FadeToActivity(false);
                // Finishing takes this screen off the back stack once the drawing screen has been
                // started.
                finish();
            }
        }, "Portrait", "Landscape");
    }

    private void grayClicked() {
        setColorAndStart("Gray");
    }

    private void blackClicked() {
        setColorAndStart("Black");
    }

    private void whiteClicked() {
        setColorAndStart("White");
    }
}
