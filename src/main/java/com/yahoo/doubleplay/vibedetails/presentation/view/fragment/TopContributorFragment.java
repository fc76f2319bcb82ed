package com.yahoo.doubleplay.vibedetails.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;
import com.yahoo.doubleplay.vibe.presentation.model.VibeContributor;

/**
 * A top contributor of a vibe; it holds only its arguments: no file says what it shows.
 */
public class TopContributorFragment extends Fragment {

    public static final String ARG_VIBE = "TopContributorFragment.ARGS_KEY_VIBE";
    public static final String ARG_CONTRIBUTOR = "TopContributorFragment.ARGS_KEY_VIBE_CONTRIBUTOR";

    public static TopContributorFragment newInstance(Vibe vibe, VibeContributor contributor) {
        TopContributorFragment fragment = new TopContributorFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIBE, vibe);
        args.putParcelable(ARG_CONTRIBUTOR, contributor);
        fragment.setArguments(args);
        return fragment;
    }
}
