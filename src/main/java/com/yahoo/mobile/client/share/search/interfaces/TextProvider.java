package com.yahoo.mobile.client.share.search.interfaces;

import android.widget.TextView;

/** A search row that gives the text view of its label. */
public interface TextProvider {
    TextView getTextView();
}
