package com.yahoo.canvass.stream.ui.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * The comments SDK's GIF picker; no file says what it shows or how a GIF is searched.
 */
public class GifFragment extends Fragment {

    public static GifFragment newInstance() {
        return new GifFragment();
    }
}
