package com.yahoo.doubleplay.common.util;

import android.graphics.Typeface;

/** How an avatar's initials placeholder is drawn; -123456 marks a value not set. */
public class AvatarStyle {
    public int width = -123456;
    public int height = -123456;
    public int backgroundColor = -123456;
    public int initialsColor = -123456;
    public int initialsSize = -123456;
    public String initials;
    /** The typeface of the initials. */
    public Typeface imageSize;
}
