/*
 * Shows the elements in a separate picker activity and reads the choice from its result. A tap
 * fires BeforePicking, packs the elements and optional layout into an intent and starts the picker
 * with the request code the form assigned; the form routes the result to resultReturned.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.Activity;
import android.content.Intent;

import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

import java.util.ArrayList;

/**
 * A button that fires "BeforePicking", then opens its picker activity with the elements; a pick
 * sets Selection and SelectionIndex (1-based) and fires "AfterPicking".
 */
public class ListPicker extends Button implements Form.ActivityResultListener {

    /**
     * Intent extra keys shared with the picker activity; a class given to PickerClass must read
     * and return the same keys.
     */
    public static final String LIST_ACTIVITY_ARG_NAME = "com.quarimex.ListPicker.Elements";
    public static final String LIST_ACTIVITY_LAYOUT = "com.quarimex.ListPicker.Layout";
    public static final String LIST_ACTIVITY_CACHEHINT = "com.quarimex.ListPicker.CacheHint";
    public static final String LIST_ACTIVITY_RESULT_INDEX = "com.quarimex.ListPicker.Index";
    public static final String LIST_ACTIVITY_RESULT_NAME = "com.quarimex.ListPicker.Selection";

    private final int requestCode;
    private ArrayList<String> elements = new ArrayList<String>();
    private String selection = "";
    private int selectionIndex;
    private int layoutId;
    private Class<?> pickerClass = ListPickerActivity.class;

    public ListPicker(ComponentContainer container, int resourceId) {
        super(container, resourceId);
        requestCode = form.registerForActivityResult(this);
    }

    @Override
    protected void click() {
        // Fired before the intent is built, so a handler that calls Elements here changes the list
        // shown this time.
        EventDispatcher.dispatchEvent(form, this, "BeforePicking");
        Intent intent = new Intent(form, pickerClass);
        intent.putExtra(LIST_ACTIVITY_ARG_NAME, elements.toArray(new String[0]));
        // 0 means no layout was set, and the picker keeps its default one.
        if (layoutId != 0) {
            intent.putExtra(LIST_ACTIVITY_LAYOUT, layoutId);
        }
        form.startActivityForResult(intent, requestCode);
    }

    @Override
    public void resultReturned(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            selection = data.getStringExtra(LIST_ACTIVITY_RESULT_NAME);
            // A missing index reads as 0; a cancel keeps the previous selection.
            selectionIndex = data.getIntExtra(LIST_ACTIVITY_RESULT_INDEX, 0);
            EventDispatcher.dispatchEvent(form, this, "AfterPicking");
        }
    }

    public void Elements(ArrayList<String> elements) {
        // The list is kept, not copied, and read at each tap, so later changes to it show in the
        // next pick.
        this.elements = elements;
    }

    public String Selection() {
        return selection;
    }

    public int SelectionIndex() {
        return selectionIndex;
    }

    public void SetLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void PickerClass(Class<?> pickerClass) {
        this.pickerClass = pickerClass;
    }
}
