/*
 * Declares a listener for video metadata that joins the player and multi-audio callbacks and adds
 * ad information. It also provides a Base class that relays each of its overridden callbacks to a
 * set of registered listeners. The caption callbacks have empty default bodies, so an implementer
 * overrides only the events it needs. Base inherits its listener collection, mListeners, from
 * VideoEventListenerDispatcher and calls the same method with the same arguments on every
 * observer.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.listeners.PlayerListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoEventListenerDispatcher;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.YMultiAudioAvailableListener;

import java.util.List;

import androidx.media3.common.text.Cue;

public interface VideoMetadataListener extends PlayerListener, YMultiAudioAvailableListener {

    /**
     * The only method here without a default body, so any concrete implementer, Base included,
     * must supply it.
     */
    void onAdInfo(String prodName, String adTitle, String clickThroughURL);

    /**
     *
     * CC track info available
     *
     * @param mediaTracks list of info about CC tracks
     */
    @Override
    default void onCaptionTracksDetection(List<MediaTrack> mediaTracks) {
    }

    /**
     * Rendering the CC's
     *
     * @param captions Captions subtitles
     */
    @Override
    default void onCaptions(List<Cue> captions) {
    }

    /**
     * CC is available or not.
     *
     * @param available available
     */
    @Override
    default void onClosedCaptionsAvailable(boolean available) {
    }

    /**
     * @param enabled enabled or not
     */
    @Override
    default void onClosedCaptionsEnabled(boolean enabled, boolean reload) {
    }

    class Base extends VideoEventListenerDispatcher<VideoMetadataListener> implements VideoMetadataListener {

        @Override
        public void onAdInfo(String prodName, String adTitle, String clickThroughURL) {
            // Observers are called one after another in the collection's iteration order on the
            // calling thread, so an exception from one stops delivery to the rest.
            for (VideoMetadataListener observer : mListeners) {
                observer.onAdInfo(prodName, adTitle, clickThroughURL);
            }
        }

        @Override
        public void onCaptionTracksDetection(List<MediaTrack> mediaTracks) {
            // Every observer gets the same list reference, so a change one observer makes to it is
            // seen by the observers called after it.
            for (VideoMetadataListener observer : mListeners) {
                observer.onCaptionTracksDetection(mediaTracks);
                }
            }

        @Override
        public void onCaptions(List<Cue> captions) {
        for (VideoMetadataListener observer : mListeners) {
            observer.onCaptions(captions);
        }
    }

        @Override
        public void onClosedCaptionsAvailable(boolean available) {
            for (VideoMetadataListener observer : mListeners) {
                observer.onClosedCaptionsAvailable(available);
            }
        }

        @Override
        public void onClosedCaptionsEnabled(boolean enabled, boolean reload) {
            for (VideoMetadataListener observer : mListeners) {
                observer.onClosedCaptionsEnabled(enabled, reload);
            }
        }

        @Override
        public void onMultiAudioEnabled(boolean multiAudioEnabled) {
            // The loop variable is typed as YMultiAudioAvailableListener, which
            // VideoMetadataListener extends, so it still visits every element of mListeners.
            for (YMultiAudioAvailableListener observer : mListeners) {
                observer.onMultiAudioEnabled(multiAudioEnabled);
            }
        }
    }
}
