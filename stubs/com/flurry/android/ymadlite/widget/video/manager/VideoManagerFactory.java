// Stand-in for the Flurry ads SDK's video manager factory (com.flurry.android.ymadlite.widget.video.manager;
// not served, see README). The SDK's video player is not rebuilt (its controller's loadVideoAdView
// no longer loads a player): the manager made here keeps the ad's video state and mute setting and
// runs the base manager's tracking and reporting, but no video plays, so it never reports playback.
package com.flurry.android.ymadlite.widget.video.manager;

import android.view.View;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.state.VideoState;

public final class VideoManagerFactory {
    private VideoManagerFactory() {
    }

    public static AbstractVideoManager createVideoManager() {
        return new InlineVideoManager();
    }

    /** A manager without a player. */
    static final class InlineVideoManager extends AbstractVideoManager {
        private boolean mMuted;

        @Override
        public void setNativeVideoAd(YahooNativeAdUnit nativeAdUnit) {
            super.setNativeVideoAd(nativeAdUnit);
            View view = nativeAdUnit.getTrackingViewForVideo();
            if (view != null) {
                FlurryAdModuleInternal.getInstance().setApplicationContext(view.getContext());
            }
            if (getVideoState() == null) {
                setVideoState(new VideoState());
            } else {
                saveVideoState();
            }
        }

        @Override
        public boolean inFullScreen() {
            return false;
        }

        @Override
        public boolean inError() {
            return false;
        }

        @Override
        public boolean playing() {
            return false;
        }

        @Override
        public boolean completed() {
            return getVideoState() != null && getVideoState().playbackCompleted();
        }

        @Override
        public boolean paused() {
            return getVideoState() != null && getVideoState().playbackPaused();
        }

        @Override
        public boolean isMuted() {
            return mMuted;
        }

        /** Nothing plays, so there is nothing to pause. */
        @Override
        public void pause() {
        }

        @Override
        public void mute() {
            mMuted = true;
        }

        @Override
        public void unMute() {
            mMuted = false;
        }

        @Override
        public void seekTo(long position) {
        }

        @Override
        public View fullScreenContainer() {
            return null;
        }

        @Override
        public View fullScreenVideoContainer() {
            return null;
        }
    }
}
