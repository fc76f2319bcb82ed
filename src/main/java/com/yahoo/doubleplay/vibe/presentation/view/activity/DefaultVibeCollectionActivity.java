/*
 * Opens a collection screen configured by a VibeCollectionSpec carried in the launching Intent.
 * start() stores the spec under a private extra key, and createFragment() reads it back under the
 * same key to build the hosted VibeCollectionFragment.
 */
package com.yahoo.doubleplay.vibe.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.domain.interactor.VibeCollectionSpec;
import com.yahoo.doubleplay.vibe.presentation.view.fragment.VibeCollectionFragment;

/**
 * Generic {@link BaseVibeCollectionActivity} implementation.
 */
public class DefaultVibeCollectionActivity extends BaseVibeCollectionActivity {

    private static final String TAG = "DefaultVibeCollectionActivity";
    /**
     * The extra key is prefixed with TAG, and start and createFragment must share it for the spec
     * to arrive.
     */
    private static final String SPEC_EXTRA_KEY = TAG + ".EXTRAS_KEY_VIBE_COLLECTION_SPEC";

    public static void start(Context context, VibeCollectionSpec spec) {
        Intent intent = new Intent(context, DefaultVibeCollectionActivity.class);
        intent.putExtra(SPEC_EXTRA_KEY, spec);
        context.startActivity(intent);
    }

    @Override
    protected final Fragment createFragment() {
        // If the Intent has no extras at all, a default-constructed spec is used. If extras exist
        // but lack this key, getParcelable returns null and that null is passed to newInstance.
        Bundle extras = getIntent().getExtras();
        return VibeCollectionFragment.newInstance(
                extras != null ? (VibeCollectionSpec) extras.getParcelable(SPEC_EXTRA_KEY) : new VibeCollectionSpec());
    }
}
