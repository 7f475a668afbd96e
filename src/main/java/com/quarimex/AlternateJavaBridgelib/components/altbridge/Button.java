/*
 * Wraps an Android button, made in code or bound to a layout view, and turns its taps and touches
 * into events sent to the form through EventDispatcher. Both constructors let the superclass set
 * the view first and only then attach this object as click, long-click and touch listener, since
 * listen needs getView. Subclasses change what a tap does by overriding click.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

/**
 * Fires "Click", "LongClick", "DownState" on press and "UpState" on release.
 */
public class Button extends AndroidViewComponent implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    public Button(ComponentContainer container) {
        super(container);
        listen();
    }

    public Button(ComponentContainer container, int resourceId) {
        super(container, resourceId);
        listen();
    }

    @Override
    protected View createView(Context context) {
        return new android.widget.Button(context);
    }

    private void listen() {
        getView().setOnClickListener(this);
        getView().setOnLongClickListener(this);
        getView().setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        click();
    }

    /**
     * What a tap does; pickers open their picker instead.
     */
    protected void click() {
        EventDispatcher.dispatchEvent(form, this, "Click");
    }

    @Override
    public boolean onLongClick(View v) {
        // A true result from the dispatcher consumes the long press; when no handler takes it,
        // Android still delivers a Click when the finger lifts.
        return EventDispatcher.dispatchEvent(form, this, "LongClick");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventDispatcher.dispatchEvent(form, this, "DownState");
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            EventDispatcher.dispatchEvent(form, this, "UpState");
        }
        // Returning false leaves the touch unconsumed, so the view's own press handling and its
        // click and long-click callbacks still run.
        return false;
    }

    public void Text(String text) {
        ((TextView) getView()).setText(text);
    }

    public void TextColor(int color) {
        ((TextView) getView()).setTextColor(color);
    }

    public boolean Enabled() {
        return getView().isEnabled();
    }

    public void Enabled(boolean enabled) {
        getView().setEnabled(enabled);
    }

    /**
     * Shows the drawable of that resource name.
     */
    public void Image(String drawableName) {
        // An unknown name gives identifier 0, which clears the background.
        getView().setBackgroundResource(
                form.getResources().getIdentifier(drawableName, "drawable", form.getPackageName()));
    }

    public void Drawable(Drawable drawable) {
        getView().setBackgroundDrawable(drawable);
    }
}
