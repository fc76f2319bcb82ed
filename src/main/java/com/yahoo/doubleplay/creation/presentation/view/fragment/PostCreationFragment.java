package com.yahoo.doubleplay.creation.presentation.view.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The post editor; its arguments are the extras of the screen's intent: the link to post
 * ({@link #ARG_URL}) and the vibe to post in ({@link #ARG_VIBE}), each left out when absent. It
 * holds only its arguments: no file says what it shows.
 */
public class PostCreationFragment extends Fragment {

    public static final String ARG_URL = "PostCreationFragment.ARG_URL";
    public static final String ARG_VIBE = "PostCreationFragment.ARG_VIBE";

    public static PostCreationFragment newInstance(Intent intent) {
        PostCreationFragment fragment = new PostCreationFragment();
        Bundle extras = intent.getExtras();
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }
}
