package com.yahoo.doubleplay.vibesearch.presentation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The vibe search; it needs no input to start, and no file says what it asks or shows.
 */
public class VibeSearchFragment extends Fragment {
}
