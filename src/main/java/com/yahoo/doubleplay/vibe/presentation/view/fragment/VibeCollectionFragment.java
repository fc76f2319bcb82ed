package com.yahoo.doubleplay.vibe.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.domain.interactor.VibeCollectionSpec;

/**
 * The list of vibes that a {@link VibeCollectionSpec} names; it holds only its arguments: no file says what it shows.
 */
public class VibeCollectionFragment extends Fragment {

    public static final String ARG_SPEC = "VibeCollectionFragment.ARGS_KEY_VIBE_COLLECTION_SPEC";

    /** The fragment for the collection of {@code spec}, which may be null. */
    public static VibeCollectionFragment newInstance(VibeCollectionSpec spec) {
        VibeCollectionFragment fragment = new VibeCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SPEC, spec);
        fragment.setArguments(args);
        return fragment;
    }
}
