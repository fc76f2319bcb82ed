package com.yahoo.doubleplay.creation.presentation.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The post creation guidelines; no file holds their text.
 */
public class PostCreationGuidelinesFragment extends Fragment {

    public static PostCreationGuidelinesFragment newInstance() {
        return new PostCreationGuidelinesFragment();
    }
}
