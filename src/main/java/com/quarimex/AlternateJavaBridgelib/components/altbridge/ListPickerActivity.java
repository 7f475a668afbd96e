/*
 * Shows the elements from its intent as a list of one-line rows and returns the tapped row's
 * 1-based index and text to the caller.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list a ListPicker opens when no picker class is named: one row per element.
 */
public class ListPickerActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] elements = intent.getStringArrayExtra(ListPicker.LIST_ACTIVITY_ARG_NAME);
        // Without elements it finishes at once as cancelled, so the ListPicker fires nothing.
        if (elements == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (intent.hasExtra(ListPicker.LIST_ACTIVITY_LAYOUT)) {
            // A given layout must contain a ListView with the id android:id/list, as ListActivity
            // requires.
            setContentView(intent.getIntExtra(ListPicker.LIST_ACTIVITY_LAYOUT, 0));
        }
        if (intent.hasExtra(ListPicker.LIST_ACTIVITY_CACHEHINT)) {
            // Only the key's presence matters; its value is never read.
            getListView().setCacheColorHint(0);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, elements));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        Intent result = new Intent();
        // Adding 1 makes the first row index 1.
        result.putExtra(ListPicker.LIST_ACTIVITY_RESULT_INDEX, position + 1);
        result.putExtra(ListPicker.LIST_ACTIVITY_RESULT_NAME, list.getItemAtPosition(position).toString());
        setResult(RESULT_OK, result);
        finish();
    }
}
