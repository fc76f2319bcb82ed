/*
 * Plays an ad's video on a TextureView once its surface exists, and releases the player when that
 * surface goes away. A new player is made for each available surface and handed to the placement
 * through setMediaPlayer. The destroy callback reads it back from the placement, so the placement
 * holds the player between the two callbacks. Sound is set to zero, and playback starts from the
 * prepared callback because prepareAsync returns before the media is ready.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.quatador.mobile.ads.sponsoredmoments.models.SMVideoAd;

/**
 * The texture view of a video ad whose autoplay is prevented: once its surface exists the video is
 * prepared on it (muted) and plays; the pre-play image stays under it until then. The surface's end
 * releases the player.
 */
public final class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    private final SMAdPlacement placement;
    private final SMVideoAd videoAd;
    private final FrameLayout videoLayout;

    public VideoSurfaceTextureListener(SMAdPlacement placement, SMVideoAd videoAd, FrameLayout videoLayout) {
        this.placement = placement;
        this.videoAd = videoAd;
        this.videoLayout = videoLayout;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Declared outside the try so the catch can release a player that was created before a
        // later step threw.
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(videoAd.getVideoSection().getURL().toString());
            player.setSurface(new Surface(surfaceTexture));
            player.setVolume(0f, 0f);
            // start runs only once preparation finishes; calling it right after prepareAsync would
            // come before the media is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            // Stored only after every setup call succeeded, by which point the async prepare is
            // already under way.
            placement.setMediaPlayer(player);
        } catch (Exception e) {
            // On any failure, such as a bad data source, the partly set-up player is released and
            // the placement is left with no player.
            if (player != null) {
                player.release();
            }
            placement.setMediaPlayer(null);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The listener keeps no player of its own; the one held by the placement is the one
        // released.
        MediaPlayer player = placement.getMediaPlayer();
        if (player != null) {
            player.release();
            placement.setMediaPlayer(null);
        }
        // Returning true lets the TextureView release the SurfaceTexture now that no player draws
        // to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
