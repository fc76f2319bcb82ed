package com.yahoo.mobile.client.android.res;

import com.yahoo.mobile.client.android.yahoo.R;

/** View ids that the shared client library's views look up. */
public final class Ids {
    public static final int is_powered_by_google = R.id.is_powered_by_google;
    public static final int is_powered_by_flickr = R.id.is_powered_by_flickr;

    private Ids() {
    }
}
