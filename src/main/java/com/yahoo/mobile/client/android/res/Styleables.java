package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** Attribute sets that the shared client library's views read. */
public final class Styleables {
    public static final int[] SelectableCell = R.styleable.SelectableCell;
    public static final int SelectableCell_checked = R.styleable.SelectableCell_checked;

    private Styleables() {
    }
}
