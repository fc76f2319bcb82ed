// Stand-in for the Flurry ads SDK's video overlay base (com.flurry.android.ymadlite.widget.video.overlay;
// not served, see README): a view layer that a native video ad shows before, after or instead of
// its video, inflated into the overlay layout that the video view gives it.
package com.flurry.android.ymadlite.widget.video.overlay;

import android.widget.FrameLayout;

public abstract class VideoAdOverlay {
    public abstract void inflateIn(FrameLayout overlayLayout);
}
