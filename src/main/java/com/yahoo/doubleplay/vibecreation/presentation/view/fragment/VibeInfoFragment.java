package com.yahoo.doubleplay.vibecreation.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/**
 * The information of a vibe; it holds only its arguments: no file says what it shows.
 */
public class VibeInfoFragment extends Fragment {

    public static final String ARG_VIBE = "VibeInfoFragment.ARGS_KEY_VIBE";

    /** The fragment for {@code vibe}, which may be null. */
    public static VibeInfoFragment newInstance(Vibe vibe) {
        VibeInfoFragment fragment = new VibeInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIBE, vibe);
        fragment.setArguments(args);
        return fragment;
    }
}
