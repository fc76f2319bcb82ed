package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.SmartTopVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * Autoplay manager for a SmartTop video feed. A video plays while a large enough part of it is visible.
 */
@Deprecated
public class SmartTopAutoPlayManager extends AutoPlayManager<VideoPresentation> {

    /**
     * Reused on every visibility check so no Rect is allocated per call; not safe to share across
     * threads.
     */
    private final Rect videoVisibleRect = new Rect();

    private static final float MIN_PERCENTAGE_VISIBLE = 0.7f;
    /**
     * Compared with a strict greater-than, so with 0.7 a container exactly 70% visible in either
     * dimension does not play.
     */
    private float mMinimumPercentVisible = MIN_PERCENTAGE_VISIBLE;

    private boolean mLoopVideo = true;

    public SmartTopAutoPlayManager(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public boolean shouldPresentationPlay(VideoPresentation presentation) {
        // The loop and continuous play rule only applies once the view checks pass, so a detached
        // container never plays.
        final View container = presentation.getContainer();
        final VideoController player = presentation.getPlayer();

        // Ensure the video occupies screen area and isn't floating in space w/o a parent
        if (!ViewCompat.isAttachedToWindow(container) || container.getParent() == null
                || !container.isShown()) {
            return false;
        }

        // Don't play video controlled by this video manager if video is not set to loop and playback has completed
        if (!mLoopVideo && null != player && player.isPlaybackComplete() &&
                (!player.isContinuousPlayEnabled() || null != player.getContinuousPlayDelegate()
                        && null != player.getContinuousPlayDelegate().getVideoPlayList()
                        && !player.getContinuousPlayDelegate().hasNextVideo())) {
            return false;
        }

        // Only play if this video is visible > minimumPercentVisible
        if (container.getGlobalVisibleRect(videoVisibleRect)
                && (float) videoVisibleRect.height() / container.getHeight() > mMinimumPercentVisible
                && (float) videoVisibleRect.width() / container.getWidth() > mMinimumPercentVisible) {
            return true;
        }


        return false ;
    }

    @Override
    public void updatePresentationActiveState(VideoPresentation presentation, boolean isAutoplayActive) {
        super.updatePresentationActiveState(presentation, isAutoplayActive);
        // Will-autoplay follows the manager's enabled autoplay state, not the isAutoplayActive
        // argument.
        presentation.setWillAutoplay(isAutoplayActiveWhenEnabled());
    }

    @Override
    public VideoPresentation createPresentation(final FrameLayout container, final String uniqueId) {
        return new SmartTopVideoPresentation(getContext(), container, uniqueId);
    }

    /**
     * Sets whether a completed video may play again. When not looping, a completed video does not play
     * if continuous play mode is off or there isn't a next video.
     *
     * @param loop True if the video should loop, false otherwise.
     */
    public void setLoopVideo(final boolean loop) {
        mLoopVideo = loop;
    }

    /**
     * Sets the minimum percentage visible that the video should have before the video is autoplayed.
     * Default is 0.7f. Set 0 to basically ignore all visibility states.
     * Even with a value of 0, the video is still required to be at least attached/visible to the
     * window in order to be autoplayed
     *
     * @param minimumPercentVisible The minimum visible fraction of the video's width and height.
     */
    public void setMinimumPercentVisible(final float minimumPercentVisible) {
        // No range check; values of 1 or more can never pass the strict comparison, so the video
        // never autoplays.
        mMinimumPercentVisible = minimumPercentVisible;
    }
}
