package com.yahoo.android.cards.cards.sports.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.yahoo.android.cards.cards.sports.model.SportsEntry;

import java.util.List;

/**
 * The rows of the sports settings list: search results, or the followed entries below a header.
 */
public class SportsAdapter extends ArrayAdapter<SportsEntry> {

    /** The row above the followed entries. */
    public static final SportsEntry HEADER_ITEM = new SportsEntry(null, "");

    final boolean searchResults;

    public SportsAdapter(Context context, int resource, List<SportsEntry> entries, boolean searchResults) {
        super(context, resource, entries);
        this.searchResults = searchResults;
    }
}
