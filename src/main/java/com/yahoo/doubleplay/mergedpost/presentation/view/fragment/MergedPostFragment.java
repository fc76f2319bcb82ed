package com.yahoo.doubleplay.mergedpost.presentation.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The merged post of one content URL; it holds only its arguments: no file says what it shows.
 */
public class MergedPostFragment extends Fragment {

    public static final String ARG_CONTENT_URL = "MergedPostFragment.ARGS_KEY_CONTENT_URL";

    public static MergedPostFragment newInstance(String contentUrl) {
        MergedPostFragment fragment = new MergedPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_URL, contentUrl);
        fragment.setArguments(args);
        return fragment;
    }
}
