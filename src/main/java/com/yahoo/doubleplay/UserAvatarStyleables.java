package com.yahoo.doubleplay;

import com.yahoo.mobile.client.android.yahoo.R;

/** The style attributes of the user avatar orb, in the order that it reads them. */
public final class UserAvatarStyleables {
    private UserAvatarStyleables() {}

    public static final int[] UserAvatarOrbView = {
            R.attr.orbBackgroundColor, R.attr.orbBadge, R.attr.orbInitialsColor, R.attr.orbInitialsTextSize
    };

    /** The information view's button text, icon, message and message colour, in the order that it reads them. */
    public static final int[] VibrantInformationView = {
            R.attr.vibrantButtonText, R.attr.vibrantIcon, R.attr.vibrantMessage, R.attr.vibrantMessageColor
    };
}
