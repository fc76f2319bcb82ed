package com.yahoo.mobile.client.android.homerun.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The older app's stream screen, which a breaking-news notification opens. No file of the first
 * commit holds it; its callers start it and ask whether it is in the foreground, so it shows
 * nothing of its own.
 */
public class StreamContentActivity extends FragmentActivity {

    private static boolean inForeground;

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
