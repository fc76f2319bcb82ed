package com.yahoo.android.cards;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The cards library's view ids.
 */
public final class IdResources {
    public static final int horoscope_settings = R.id.horoscope_settings;
    public static final int horoscope_settings_list = R.id.horoscope_settings_list;

    private IdResources() {
    }
}
