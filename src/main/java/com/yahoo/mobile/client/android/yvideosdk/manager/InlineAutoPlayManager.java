package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.content.Context;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;

/**
 * The auto-play manager of videos that play inline, in a container of the host's own layout: each
 * managed container gets an {@link InlineVideoPresentation} with its content and ad sinks.
 */
public class InlineAutoPlayManager extends AutoPlayManager<InlineVideoPresentation> {

    public InlineAutoPlayManager(Context context) {
        super(context);
    }

    @Override
    public InlineVideoPresentation createPresentation(FrameLayout container, String experienceName) {
        return new InlineVideoPresentation(getContext(), container, experienceName);
    }
}
