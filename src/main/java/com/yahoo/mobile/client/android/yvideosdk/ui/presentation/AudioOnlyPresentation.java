/*
 * Audio-only presentation whose sinks have no view: each AudioSink stores placeholder bitmaps and,
 * for the main sink, a reference to its ad sink. The constructor builds a type 1 main sink and
 * attaches a type 2 sink to it as its ad sink, which getAttachedSink(2) then returns.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;

import java.util.List;

@Deprecated
public class AudioOnlyPresentation extends VideoPresentation {

    public AudioOnlyPresentation(Context context, String experience) {
        super(context, experience);
        setMainContentSink(new AudioSink(1, this));
        getMainContentSink().setAdSink(new AudioSink(2, this));
    }

    public static class AudioSink extends VideoSink {

        private Bitmap fallbackPlaceholderImage;
        private Bitmap placeholderImage;
        private VideoSink adSink;

        private AudioSink(int type, VideoPresentation parent) {
            super(type, parent);
        }

        /**
         * Saved state is ignored here, as is the list of audio tracks below.
         */
        @Override
        public void applySavedState(YVideoState state) {

        }

        @Override
        public void applyMultiAudioTracks(List<MediaTrack> audioTracks) {

        }

        @Override
        public VideoSink getAttachedSink(int type) {
            if (type == 2) {
                return adSink;
            }
            return null;
        }

        @Override
        public void setAdSink(VideoSink videoSink) {
            this.adSink = videoSink;
        }

        /**
         * No container view exists, so callers get null.
         */
        @Override
        public View getContainer() {
            return null;
        }

        @Override
        public Bitmap getFallbackPlaceholderImage() {
            return fallbackPlaceholderImage;
        }

        @Override
        public void setFallbackPlaceholderImage(Bitmap bitmap, boolean processed) {
            fallbackPlaceholderImage = bitmap;
        }

        @Override
        public Bitmap getPlaceholderImage() {
            return placeholderImage;
        }

        @Override
        public void setPlaceholderImage(Bitmap bitmap) {
            this.placeholderImage = bitmap;
        }
    }

    /**
     * Poster URLs are ignored, since there is no view to show them in.
     */
    @Override
    public void setPosterUrl(String url) {
    }

}
