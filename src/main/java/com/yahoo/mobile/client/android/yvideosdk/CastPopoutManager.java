package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;

/**
 * The pop-out of a video being cast: the presentation the player came from shows the cast overlay
 * (its message and the video's poster) while the cast session plays the video.
 */
public class CastPopoutManager extends PopOutManager {

    @Nullable
    private Bitmap mPlaceHolderImage;

    public boolean isCasting() {
        return CastManager.getInstance().isCasting();
    }

    /** Keeps the poster of the presentation the player leaves, for its cast overlay. */
    @Override
    public void push(@Nullable YVideoToolbox player) {
        if (player == null || hasPopout()) {
            return;
        }
        VideoPresentation from = player.getPresentation();
        VideoSink sink = from == null ? null : from.getMainContentSink();
        mPlaceHolderImage = sink == null ? null : sink.getFallbackPlaceholderImage();
        super.push(player);
    }

    @Nullable
    public Bitmap getPlaceHolderImage() {
        return mPlaceHolderImage;
    }

    /** "Casting to" the cast device's name. */
    public String getCastSuccessMsg() {
        return context().getString(StringIds.yahoo_videosdk_acc_cast_success_msg,
                CastManager.getInstance().getCastDeviceName());
    }

    public String getCastErrorMessage() {
        return context().getString(StringIds.yahoo_videosdk_acc_cast_error_msg);
    }

    /** Ends the cast session and brings the pop-out's player back, when there is a pop-out. */
    public void popAfterStopCasting() {
        if (!hasPopout()) {
            return;
        }
        CastManager.getInstance().disconnect();
        pop();
    }

    /**
     * The user stopped casting from the cast overlay: the session ends, the overlay leaves the
     * presentation the player came from, and the player goes back to it.
     */
    public void dismissAfterStopCasting() {
        CastManager.getInstance().disconnect();
        if (mPreviousPresentation != null) {
            mPreviousPresentation.setCastOverlay(false, "", false, null);
        }
        mPlaceHolderImage = null;
        pop();
    }

    private static Context context() {
        return CastManager.getInstance().getContext();
    }
}
