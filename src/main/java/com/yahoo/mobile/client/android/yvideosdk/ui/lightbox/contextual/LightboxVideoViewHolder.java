/*
 * Binds one lightbox page: a managed video surface, a title and publish line, and a horizontal row
 * of contextual adapters. onBind detaches the listeners from the previous presentation and gets a
 * new presentation from the AutoPlayManager. It then attaches a playback listener and a shared
 * sink listener, clears the contextual row and calls setupMediaItem. setupMediaItem fills in the
 * text and, once per bind, registers with the model to receive its adapters. When playback moves
 * to another SapiMediaItem, the playback listener runs setupMediaItem again to refresh the text.
 * reconfigureView sizes the item from the screen orientation and from whether any contextual
 * managers exist.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.g_2;
import com.dratemex.mobile.client.android.player.m_2;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.FujiTimeUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.TextUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LightboxVideoViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = LightboxVideoViewHolder.class.getSimpleName();

    private final ProgressBar progressBar;

    private final FrameLayout contextualArea;

    private final TextView portraitTitle;
    private final TextView publishInfo;
    private final AspectRatioFrameLayout videoView;
    private final AutoPlayManager autoPlayManager;

    private final ContextualRecyclerViewAdapter contextualRecyclerViewAdapter;

    /**
     * Non-null once this holder has registered with the current model; onBind cancels and clears
     * it so that each bind registers exactly once.
     */
    private CancellableAdapterListener cancellableAdapterListener;
    private VideoPresentation videoPresentation;
    /**
     * A single instance kept across binds, so the same object that was registered on a sink can
     * later be unregistered from it.
     */
    private VideoSink.Listener.Base sinkListener = new SinkListener();
    private final LightboxVideoFactory lightboxVideoFactory;
    /**
     * Replaced on every bind; SinkListener registers and unregisters whichever instance is current
     * at callback time.
     */
    private g_2 listener;

    /**
     * All holders that receive the same pool reuse each other's contextual item views; the row
     * scrolls horizontally and snaps with the helper from the factory.
     */
    public LightboxVideoViewHolder(@NonNull final View itemView,
                                   AutoPlayManager autoPlayManager,
                                   RecyclerView.RecycledViewPool contextualRecycledViewPool,
                                   LightboxVideoFactory lightboxVideoFactory) {
        super(itemView);

        this.lightboxVideoFactory = lightboxVideoFactory;

        this.autoPlayManager = autoPlayManager;

        portraitTitle = itemView.findViewById(R.id.video_title);
        progressBar = itemView.findViewById(R.id.progress_bar);
        publishInfo = itemView.findViewById(R.id.publish_info);
        videoView = itemView.findViewById(R.id.video_view);

        contextualArea = itemView.findViewById(R.id.contextual_area);

        contextualRecyclerViewAdapter = new ContextualRecyclerViewAdapter();

        RecyclerView contextualRecyclerView = itemView.findViewById(R.id.contextual_recycler_view);
        contextualRecyclerView.setAdapter(contextualRecyclerViewAdapter);

        contextualRecyclerView.setRecycledViewPool(contextualRecycledViewPool);
        contextualRecyclerView.setLayoutManager(
                new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        lightboxVideoFactory.createTopSnapHelper()
                .attachToRecyclerView(contextualRecyclerView);
    }

    public void onBind(LightboxVideoModel model) {
        // Configuration is read from the enclosing activity; if none is found, the layout stays as
        // it was for the last bind.
        final Context context = ActivityUtil.scanForActivity(itemView.getContext());
        if (context != null) {
            reconfigureView(context.getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE, model.getMediaItem());
        }

        // Detach from the previous presentation first, so the old player's content changes no
        // longer reach this holder once it shows a new model.
        if (videoPresentation != null && videoPresentation.getPlayer() != null && listener != null) {
            videoPresentation.getPlayer().unregisterPlaybackEventListener(listener);
        }

        if (videoPresentation != null && videoPresentation.getMainContentSink() != null) {

            videoPresentation.getMainContentSink().unregisterListener(sinkListener);
            videoPresentation.getMainContentSink().getAttachedSink(2).unregisterListener(sinkListener);

        }

        final SapiMediaItem mediaItem = model.getMediaItem();
        InputOptions inputOptions = lightboxVideoFactory.createLightboxInputOptionsObject(mediaItem);
        // The field is overwritten here, and both listeners read it when they fire, so later
        // callbacks act on this presentation.
        videoPresentation =
                autoPlayManager.startManagingPresentation(videoView,
                        inputOptions,
                        mediaItem);

        String experienceMode = "lightbox_mode";
        // The mode is "fullscreen" only when the window is already fullscreen; otherwise it is
        // "lightbox_mode".
        if (videoPresentation.getWindowState().equals(YVideoPlayer.WindowState.FULLSCREEN)) {
            experienceMode = "fullscreen";
        }
        videoPresentation.setExperienceMode(experienceMode);

        // A fresh listener captures this model, so content changes call setupMediaItem with the
        // model now bound.
        listener = createContentListener(model);

        // The player may not exist yet; SinkListener.onConnected registers the listener once a
        // sink connects.
        if (videoPresentation.getPlayer() != null) {
            videoPresentation.getPlayer().registerPlaybackEventListener(listener);
        }

        videoPresentation.getMainContentSink().registerListener(sinkListener);
        videoPresentation.getMainContentSink().getAttachedSink(2).registerListener(sinkListener);

        progressBar.setVisibility(View.VISIBLE);

        // clear the old data before binding new data.
        contextualRecyclerViewAdapter.setData(new ArrayList<>(), videoPresentation);

        // Without this reset, the null check in setupMediaItem would skip registering with the new
        // model, and the old model's answer could still fill this row.
        if (cancellableAdapterListener != null) {
            cancellableAdapterListener.cancel();
            cancellableAdapterListener = null;
        }

        setupMediaItem(model, mediaItem, videoPresentation);
    }

    @NonNull
    private g_2 createContentListener(LightboxVideoModel model) {
        return new g_2() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onContentChanged(int index, MediaItem mediaItem, @Nullable BreakItem breakItem) {
                // Other media item types are ignored. Because the adapter listener is already set,
                // this only refreshes the title and publish line and does not query the model
                // again.
                if (mediaItem instanceof SapiMediaItem) {
                    // reconfigure view
                    setupMediaItem(model,
                            (SapiMediaItem) mediaItem,
                            videoPresentation);
                }
            }

            @Override
            public void onPlayRequest() {
            }

            @Override
            public void onPlaybackBegun() {
            }

            @Override
            public void onPlaying() {
            }

            @Override
            public void onFrame() {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onPlayComplete() {
            }

            @Override
            public void onPlayInterrupted() {
            }

            @Override
            @Deprecated
            public void onPlaybackNonFatalErrorEncountered(final String errorCode,
                                                           final String errorMessage) {
                // Do nothing
            }

            @Override
            @Deprecated
            public void onPlaybackFatalErrorEncountered(final String errorCode,
                                                        final String errorMessage) {
                // Do nothing
            }

            @Override
            public void onSizeAvailable(long width, long height) {
                // Do nothing
            }

            @Override
            public void onPlayerSizeAvailable(long width, long height) {
                // Do nothing
            }

            @Override
            public void onFatalErrorRetry() {
                // Do nothing
            }

            @Override
            public void onAudioChanged(long widthDp, float scale, float level) {
                // Do nothing
            }

            public void onIdle() {}

            public void onPreparing() {}

            public void onInitializing() {}

            public void onInitialized() {}

            public void onRenderedFirstFrame() {}

            public void onContentSkipped(MediaItem mediaItem, MediaItem nextMediaItem) {}

            public void onPlaybackParametersChanged(m_2 playbackParameters) {}

            public void onPlayerErrorEncountered(bc.a_2 videoError) {}

            public void onCachedPlaylistAvailable(boolean available) {}

            public void onPlayIncomplete() {}

            public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {}
        };
    }

    private void setupMediaItem(
            final LightboxVideoModel model,
            final SapiMediaItem mediaItem,
            final VideoPresentation videoPresentation) {
        // With no metadata, the text is blanked and the method returns without registering for
        // adapters.
        if (mediaItem == null || mediaItem.getMetaData() == null) {
            portraitTitle.setText("");
            publishInfo.setText("");

            // The spinner is hidden only when a status code exists and differs from "100";
            // otherwise it keeps its current visibility.
            if (mediaItem != null && mediaItem.getStatusCode() != null && !"100".equalsIgnoreCase(mediaItem.getStatusCode())) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            return;
        }

        portraitTitle.setText(TextUtil.decodeHTML(mediaItem.getMetaData().getTitle()));
        publishInfo.setText(formatPublishInfo(mediaItem.getMetaData().getProviderName(),
                mediaItem.getMetaData().getPublishTime(), mediaItem.getEventStart(),
                !TextUtils.isEmpty(mediaItem.getLiveState())));

        // Skipped on repeat calls within one bind, such as from onContentChanged, so the model is
        // asked for adapters only once.
        if (cancellableAdapterListener == null) {
            cancellableAdapterListener = new CancellableAdapterListener() {
                @Override
                public void onAllAdapters(List<ContextualAdapter> contextualAdapters) {
                    progressBar.setVisibility(View.INVISIBLE);
                    contextualRecyclerViewAdapter.setData(contextualAdapters, videoPresentation);
                }
            };
            // register can answer at once, either when the model already holds adapters or when it
            // has no managers. The spinner is therefore shown before the call so that an immediate
            // answer can hide it again.
            progressBar.setVisibility(View.VISIBLE);
            model.register(cancellableAdapterListener);
        }
    }

    private String formatPublishInfo(final String providerName, final String publishTime,
                                     final long eventStartMilliSeconds, boolean isLive) {
        // A null or empty provider becomes "".
        final String formattedProviderName = TextUtils.isEmpty(providerName) ? "" : providerName;
        String formattedPublishTime = "";

        if (!TextUtils.isEmpty(publishTime)) {
            formattedPublishTime = formatPublishTime(publishTime, eventStartMilliSeconds, isLive);
        }

        // With no usable time, the result is just the provider name, possibly "".
        if (formattedPublishTime.isEmpty()) {
            return formattedProviderName;
        }

        // For provider "News" and time text "T", this gives "News • T"; an empty provider gives "
        // • T".
        final String resultString = String.format("%s \u2022 %s", formattedProviderName,
                formattedPublishTime);

        return resultString;
    }

    private String formatPublishTime(final String publishTime, final long eventStartMilliSeconds,
                                     boolean isLive) {
        try {
            final long timeInMillis;
            // For live items, the event start value is converted from seconds to milliseconds (60
            // becomes 60000) and the publish string is ignored.
            if (isLive) {
                timeInMillis = TimeUnit.SECONDS.toMillis(eventStartMilliSeconds);
            } else {
                timeInMillis = FujiTimeUtils.getTimeInMilliSec(publishTime);
            }
            final Context mContext = (Context) itemView.getContext();
            return FujiTimeUtils.getTimeAgoInFujiFormat(timeInMillis, mContext);
        } catch (ParseException e) {
            Log.j(TAG, "Incorrect time format for publisher time " + publishTime);
            return "";
        }
    }

    private void reconfigureView(boolean showProgressBar, SapiMediaItem mediaItem) {

        // onBind passes true for every orientation except landscape.
        if (showProgressBar) {
            // With contextual managers the item takes most of the screen height and the video
            // is kept at 16:9. Without them the item wraps its content, and landscape videos
            // keep their own aspect ratio.
            boolean hasContextManagers =
                    !YVideoSdk.getInstance().getContextualManagers().isEmpty();

            // This checks the SDK-wide manager list, not the managers held by the bound model.
            if (hasContextManagers) {
                setHeightPercent(ITEM_HEIGHT_PERCENT_MORE);
            } else {
                setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // For example, 1920x1080 gives about 1.78 and keeps its own ratio when there are no
            // managers. 720x1280 gives 0.5625 and falls back to 16:9.
            float videoAspectRatio = (float) mediaItem.getWidth() / (float) mediaItem.getHeight();

            // only without ContextualManagers does an item with an aspect ratio >= 1:1 keep it,
            // everything else is shown at 16:9
            if (videoAspectRatio >= 1 && !hasContextManagers) {
                videoView.setAspectRatio(videoAspectRatio);
            } else {
                videoView.setAspectRatio(WIDESCREEN_RATIO);
            }

        } else {
            // In landscape, the item fills its parent and the text and contextual row are hidden.
            setViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setAspectRatio(0);
        }

        // The title, publish line and contextual row are visible only in the non-landscape layout.
        portraitTitle.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        publishInfo.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);

        contextualArea.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
    }

    /**
     * The height is a fraction of the whole default display, not of the parent; for example, 2000
     * pixels times 0.80 gives 1600.
     */
    private void setHeightPercent(float percentHeight) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm =
                (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int height = (int) (metrics.heightPixels * percentHeight);

        setViewHeight(height);
    }

    /**
     * Requires that itemView already has layout params; the existing object is changed and then
     * set again so that a layout pass is requested.
     */
    private void setViewHeight(int height) {
        final ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }

    /**
     * Registered on both the main content sink and its attached sink, and keeps the current
     * playback listener attached to whichever player the presentation exposes as sinks connect and
     * disconnect.
     */
    public class SinkListener extends VideoSink.Listener.Base {
        @Override
        public void onConnected(VideoSink sink) {
            super.onConnected(sink);

            final VideoController player = getPlayer();
            if (player != null) {
                player.registerPlaybackEventListener(listener);
            }
        }

        @Override
        public void onDisconnected(VideoSink sink) {
            super.onDisconnected(sink);

            final VideoController player = getPlayer();
            if (player != null) {
                player.unregisterPlaybackEventListener(listener);
            }
        }

        @Nullable
        private YVideoToolbox getPlayer() {
            // Reads the field at call time, so after a rebind this returns the new presentation's
            // player.
            return videoPresentation.getPlayer();
        }

    }

    /**
     * About 1.778, used whenever the video's own ratio is not kept.
     */
    private static final float WIDESCREEN_RATIO = 16F / 9F;
    private static final float ITEM_HEIGHT_PERCENT_LESS = 0.55F;
    /**
     * Share of display height given to an item when contextual managers exist.
     */
    private static final float ITEM_HEIGHT_PERCENT_MORE = 0.80F;
}
