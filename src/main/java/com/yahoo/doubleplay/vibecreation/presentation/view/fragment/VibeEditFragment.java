package com.yahoo.doubleplay.vibecreation.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/**
 * The editor of a vibe; it holds only its arguments: no file says what it shows.
 */
public class VibeEditFragment extends Fragment {

    public static final String ARG_VIBE = "VibeEditFragment.ARGS_KEY_VIBE";

    /** The fragment for {@code vibe}, which may be null. */
    public static VibeEditFragment newInstance(Vibe vibe) {
        VibeEditFragment fragment = new VibeEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIBE, vibe);
        fragment.setArguments(args);
        return fragment;
    }
}
