package com.yahoo.doubleplay;

import com.yahoo.mobile.client.android.yahoo.R;

/** The style attributes of the user avatar orb, in the order that it reads them. */
public final class UserAvatarStyleables {
    private UserAvatarStyleables() {}

    public static final int[] UserAvatarOrbView = {
            R.attr.orbBackgroundColor, R.attr.orbBadge, R.attr.orbInitialsColor, R.attr.orbInitialsTextSize
    };
}
