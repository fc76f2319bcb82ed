package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.StreamVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * Stream use case  that supports ViewPagerAutoPlayManager use case.
 * Just use the manager for the ViewPager and the autoplay will be handled
 * appropriately with scrolling.
 *
 * To set-up a Stream carousel in a view pager:
 * 1. Add each video instance using {@link #startManagingPresentation(FrameLayout, String, String, int)}.
 * 2. For each View Pager, set the OnPageChangeListener to a ViewPagerAutoPlayManager instance.
 *
 */
@Deprecated
public class StreamViewPagerAutoPlayManager extends ViewPagerAutoPlayManager {

    public StreamViewPagerAutoPlayManager(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public VideoPresentation createPresentation(final FrameLayout container, final String uniqueId) {
        return new StreamVideoPresentation(getContext(), container, uniqueId);
    }
}
