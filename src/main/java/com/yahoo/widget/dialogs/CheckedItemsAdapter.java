/*
 * Shows each string in the platform's multiple-choice row and sets its check mark from the states
 * array at the same position.
 */
package com.yahoo.widget.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * The items picker's checked list: each item with a check mark that shows its state.
 */
class CheckedItemsAdapter extends ArrayAdapter<String> {
    /**
     * Held by reference, so changes to the caller's array appear on the next getView.
     */
    private final boolean[] states;

    CheckedItemsAdapter(Context context, String[] items, boolean[] states) {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.states = states;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        // Positions past the array's end show unchecked instead of throwing.
        view.setChecked(position < states.length && states[position]);
        return view;
    }
}
