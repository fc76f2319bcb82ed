package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's drawable ids.
 */
public final class CardDrawables {
    public static final int ic_action_add = R.drawable.ic_action_add;
    public static final int ic_action_search = R.drawable.ic_action_search;

    private CardDrawables() {
    }
}
