package com.yahoo.mobile.client.android.searchresources;

import com.yahoo.mobile.client.android.yahoo.R;

/** View ids that the search library's voice views look up. */
public final class Ids {
    public static final int microphone = R.id.microphone;

    private Ids() {
    }
}
