package com.yahoo.doubleplay;

/**
 * The news stream's view ids that its views look up by these names.
 */
public final class IdRes {
    public static final int raImage = R.id.raImage;
    public static final int raTitle = R.id.raTitle;
    public static final int raPublisher = R.id.raPublisher;

    private IdRes() {
    }
}
