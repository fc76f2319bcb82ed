package com.yahoo.doubleplay.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the stream's article screens, kept for the push service, which asks whether one of
 * them is in front. The content that they show (the older app's content fragments) is in no built
 * file, so no screen of the build extends it.
 */
public class ContentFragmentActivity extends FragmentActivity {

    private static boolean inForeground;

    /** Whether one of the article screens is in the foreground. */
    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }
}
