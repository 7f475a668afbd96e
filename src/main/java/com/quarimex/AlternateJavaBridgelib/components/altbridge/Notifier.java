/*
 * Shows toasts and alert dialogs on its form; dialog button taps go to a listener with the tapped
 * button's text, and the choose dialog turns that into an AfterChoosing event.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

/**
 * Short messages and dialogs with up to three buttons.
 */
public class Notifier implements Component {

    public interface NotifierButtonListener {
        void onButtonClicked(String buttonText);
    }

    private final Form form;

    public Notifier(ComponentContainer container) {
        form = container.getRegistrar();
    }

    public void ShowAlert(String notice) {
        // Short toast only; no event is fired.
        Toast.makeText(form, notice, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fires "AfterChoosing" with the chosen button's text.
     */
    public void ShowChooseDialog(String message, String title, String button1Text, String button2Text) {
        // Two buttons are passed, so only the positive and negative ones appear.
        ShowDialog(message, title, new NotifierButtonListener() {
            @Override
            public void onButtonClicked(String buttonText) {
                EventDispatcher.dispatchEvent(form, Notifier.this, "AfterChoosing", buttonText);
            }
        }, button1Text, button2Text);
    }

    /**
     * The buttons become the positive, negative and neutral buttons, in that order.
     */
    public void ShowDialog(String message, String title, final NotifierButtonListener listener,
            final String... buttons) {
        // One listener serves all buttons and maps the tap back to its text: which -1 gives
        // buttons[0], -2 gives buttons[1], -3 gives buttons[2].
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE, _NEGATIVE and _NEUTRAL are -1, -2 and -3.
                listener.onButtonClicked(buttons[-which - 1]);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(form).setTitle(title).setMessage(message);
        // Buttons past the third are ignored, and with none the dialog has no buttons.
        if (buttons.length > 0) builder.setPositiveButton(buttons[0], click);
        if (buttons.length > 1) builder.setNegativeButton(buttons[1], click);
        if (buttons.length > 2) builder.setNeutralButton(buttons[2], click);
        builder.show();
    }
}
