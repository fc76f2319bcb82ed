package com.yahoo.doubleplay.vibedetails.presentation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The details of a vibe, given as VibeDetailsArguments under
 * "com.yahoo.mobile.client.android.yahoo.VibeDetails.VIBE_DETAILS"; it holds only its arguments: no file says what it shows.
 */
public class VibeDetailsFragment extends Fragment {
}
