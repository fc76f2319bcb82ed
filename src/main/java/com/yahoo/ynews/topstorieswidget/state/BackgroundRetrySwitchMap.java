/*
 * Maps each BackgroundRetry ordinal to a fixed case number, 1 for ENQUEUE and 2 for CANCEL.
 */
package com.yahoo.ynews.topstorieswidget.state;

public abstract class BackgroundRetrySwitchMap {
    public static final int[] $SwitchMap$com$yahoo$ynews$topstorieswidget$state$BackgroundRetry;

    static {
        int[] ordinals = new int[BackgroundRetry.values().length];
        // Each store is guarded on its own. A constant missing at run time raises NoSuchFieldError
        // and leaves only its slot at 0.
        try {
            ordinals[BackgroundRetry.ENQUEUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BackgroundRetry.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$yahoo$ynews$topstorieswidget$state$BackgroundRetry = ordinals;
    }
}
