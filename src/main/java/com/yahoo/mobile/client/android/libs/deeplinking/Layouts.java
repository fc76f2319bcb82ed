package com.yahoo.mobile.client.android.libs.deeplinking;

import com.yahoo.mobile.client.android.yahoo.R;

/** Layout resource ids of the deep-linking screens. */
final class Layouts {
    static final int activity_loading = R.layout.activity_loading;

    private Layouts() {
    }
}
