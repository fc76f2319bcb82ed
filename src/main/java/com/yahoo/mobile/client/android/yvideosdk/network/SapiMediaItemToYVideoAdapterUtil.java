package com.yahoo.mobile.client.android.yvideosdk.network;

import android.text.TextUtils;

import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * Turns the SDK's input options and videos into the player's media items, and its numbered
 * mime types (0 mp4, 1 hls, 2 hls-fmp4, 3 mpd, as the lightbox's player view numbers them) into
 * the SAPI item's names.
 */
public final class SapiMediaItemToYVideoAdapterUtil {
    private static final String[] MIME_TYPES = {"mp4", "hls", "hls-fmp4", "mpd"};

    private SapiMediaItemToYVideoAdapterUtil() {
    }

    /** The mime type name of the number, or null for an unknown number. */
    public static String getMimeTypeFromInt(int mimeType) {
        return mimeType >= 0 && mimeType < MIME_TYPES.length ? MIME_TYPES[mimeType] : null;
    }

    /** The number of the mime type name, or -1 for an unknown name. */
    public static int getIntFromMimeType(String mimeType) {
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (MIME_TYPES[i].equals(mimeType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A SAPI item for the options' video id (with its channel), or a plain item that plays the
     * options' url when one is given.
     */
    public static MediaItem getMediaItem(InputOptions inputOptions) {
        if (!TextUtils.isEmpty(inputOptions.videoUrl())) {
            return new DefaultMediaItem(inputOptions.videoUrl(), "");
        }
        SapiMediaItem sapiMediaItem = new SapiMediaItem();
        sapiMediaItem.setSapiMediaItemIdentifier(SapiMediaItemIdentifier.createBuilder()
                .setId(inputOptions.videoUuid())
                .setChannelName(inputOptions.channelAlias())
                .setChannelId(inputOptions.channelId())
                .build());
        sapiMediaItem.setExperienceName(inputOptions.experienceName());
        sapiMediaItem.setExperienceType(inputOptions.experienceType());
        return sapiMediaItem;
    }

    /** A SAPI item for the video's id (as the deprecated YVideo forms of start and bind pass it), or null without a video. */
    public static SapiMediaItem getSapiMediaItemFromYVideo(YVideo video) {
        if (video == null) {
            return null;
        }
        SapiMediaItem sapiMediaItem = new SapiMediaItem();
        sapiMediaItem.setSapiMediaItemIdentifier(SapiMediaItemIdentifier.createBuilder()
                .setId(video.getId())
                .build());
        return sapiMediaItem;
    }
}
