package com.yahoo.doubleplay;

/**
 * The news stream's styles under the names that its screens use.
 */
public final class StyleRes {
    public static final int ActionbarTitleWhite = R.style.ActionbarTitleWhite;

    private StyleRes() {
    }
}
