package com.yahoo.doubleplay.vibecreation.presentation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The creation of a new vibe; it takes no input, and no file says what it asks.
 */
public class VibeCreationFragment extends Fragment {

    public static VibeCreationFragment newInstance() {
        return new VibeCreationFragment();
    }
}
