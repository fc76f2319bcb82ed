/*
 * Starts a vibe search screen. launch starts this activity with an intent that has no extras, and
 * createFragment returns a new VibeSearchFragment on each call.
 */
package com.yahoo.doubleplay.vibesearch.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.presentation.view.activity.BaseVibeCollectionActivity;
import com.yahoo.doubleplay.vibesearch.presentation.view.fragment.VibeSearchFragment;

/**
 * Container activity that hosts {@link VibeSearchFragment}
 */
public class VibeSearchActivity extends BaseVibeCollectionActivity {

    @SuppressWarnings("unused")
    private static final String CLASS_NAME = "VibeSearchActivity";


    /**
     * No models are needed, so nothing is checked before the activity starts.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VibeSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * final keeps subclasses from replacing the hosted fragment; each call builds a new fragment
     * with no state.
     */
    @Override
    public final Fragment createFragment() {
        return new VibeSearchFragment();
    }
}
