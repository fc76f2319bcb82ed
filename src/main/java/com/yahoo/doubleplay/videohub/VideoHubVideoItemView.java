/*
 * A stream item that shows a video post: a thumbnail or poster logo, a live tag, a duration, an
 * optional rank badge and a now-playing label. It also reports clicks and impressions. bind fills
 * the views from the post, and setVideoPlayStatus later toggles the now-playing label. Both write
 * the duration's visibility from the shared isVideoPlaying and isLiveStream flags, so whichever
 * runs last decides it. View references come from onFinishInflate, and the impression tracker runs
 * only while the view is attached to a window.
 */
package com.yahoo.doubleplay.videohub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.stream.presentation.view.SimpleItemView;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.mobile.client.android.yahoo.R;

import lib.ui.event.view.DeviceIdUtils;
import app.shared.core.ViewUtils;
import shared.news.core.common.ui.ImageRequest;
import shared.news.core.common.util.ImageLoader;
import shared.news.core.common.util.StringUtil;
import app.shared.core.playback.ContentEvent;
import app.shared.core.playback.ImpressionTracker;
import app.shared.core.playback.PlayableItem;
import app.shared.core.playback.ThumbnailListeners;
import app.shared.core.stream.presentation.action.StreamActionHandler;
import internal.news.core.presentation.stream.model.ContentItem;
import internal.news.core.presentation.stream.items.VideoPostStreamItem;
import internal.news.core.presentation.stream.view.ActionHandlerAware;

import java.util.concurrent.TimeUnit;

public class VideoHubVideoItemView extends SimpleItemView implements PlayableItem, ActionHandlerAware<StreamActionHandler> {

    /**
     * Set through setActionHandler, which swaps null for a no-op handler; the click subscriptions
     * call it directly.
     */
    public StreamActionHandler actionHandler;
    public ImageView providerLogo;
    public TextView nowPlayingLabel;
    public TextView liveTag;
    public ViewGroup postNumberingView;
    public TextView postNumberingText;
    public TextView durationView;
    public ImpressionTracker impressionTracker = new ImpressionTracker(this);
    /**
     * Kept so that bind and setVideoPlayStatus agree: the duration shows only when the video is
     * neither playing nor live.
     */
    public boolean isVideoPlaying;
    public boolean isLiveStream;

    public VideoHubVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHubVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(ContentItem post, StreamPosition streamPresenter) {
        super.bind(post, streamPresenter);
        bindProviderName(post);

        if (post instanceof VideoPostStreamItem) {
            isLiveStream = ((VideoPostStreamItem)this.post).isLive;
            ViewUtils.setVisibleOrGone(liveTag, isLiveStream);
            // For example, a live post hides the duration even when it is not playing. A non-video
            // post leaves the live tag and duration as they were.
            ViewUtils.setVisibleOrGone(durationView, !isVideoPlaying && !isLiveStream);
        }

        // A rank of -1 means no rank. The badge then becomes invisible rather than gone, so it
        // still takes up its space in the layout.
        if (post.rank != -1) {
            ViewUtils.setVisibleOrGone(postNumberingView, true);
            postNumberingText.setText(String.valueOf(post.rank));
            ViewUtils.setVisibleOrGone(postNumberingText, true);
        } else {
            ViewUtils.setVisibleOrInvisible(postNumberingView, false);
        }
        // bind video length
        if (post instanceof VideoPostStreamItem) {
            // formatElapsedTime turns seconds into MM:SS, or H:MM:SS past an hour; for example,
            // 125 becomes 02:05 and 3725 becomes 1:02:05.
            String videoDuration = DateUtils.formatElapsedTime(((VideoPostStreamItem) post).video.lengthSeconds);
            durationView.setText(videoDuration);
        }
    }

    @Override
    public void bindThumbnail(ContentItem post) {
        String thumbnailUrl = post.getThumbnailUrl();
        // With a thumbnail URL, the image loads over a default-colour placeholder and the provider
        // logo is cleared and hidden. Otherwise a no-thumbnail drawable is shown and the poster
        // image, if any, goes into the logo view.
        if (!StringUtil.isEmpty(thumbnailUrl)) {
            ImageView thumbnail = this.thumbnail;
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.placeholder = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.media_default_background));
            builder.errorListener = ThumbnailListeners.DEFAULT;
            ImageLoader.INSTANCE.load(thumbnail, thumbnailUrl, builder);

            ImageLoader.INSTANCE.clear(providerLogo);
            ViewUtils.setVisibleOrGone(providerLogo, false);
        } else {
            ImageLoader.INSTANCE.clear(thumbnail);
            thumbnail.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_no_thumbnail_background));
            String posterImageUrl = post.getPosterImageUrl();
            boolean hasPosterImageUrl = !StringUtil.isEmpty(posterImageUrl);
            if (hasPosterImageUrl){
                ImageView providerLogo = this.providerLogo;
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                // A failed poster load hides the logo again, undoing the visible state set just
                // after this branch.
                builder.errorListener = error -> {
                    ViewUtils.setVisibleOrGone(providerLogo, false);
                    return true;
                };
                ImageLoader.INSTANCE.load(providerLogo, posterImageUrl, builder);
            } else {
                // With no poster, the drawable is cleared so the hidden logo view keeps no earlier
                // image.
                providerLogo.setImageDrawable(null);
            }
            ViewUtils.setVisibleOrGone(providerLogo, hasPosterImageUrl);

        }
    }

    @Override
    public String getUuid() {
        return this.post.getUuid();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Impression tracking runs only between attach and detach.
        impressionTracker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        impressionTracker.stop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.providerLogo = (ImageView) findViewById(R.id.thumbnail_provider_logo);
        this.nowPlayingLabel = (TextView) findViewById(R.id.now_playing_label);
        this.liveTag = (TextView) findViewById(R.id.live_tag);
        this.durationView = (TextView) findViewById(R.id.duration);
        this.postNumberingView = (ViewGroup) findViewById(R.id.post_numbering_view);
        this.postNumberingText = (TextView) findViewById(R.id.post_numbering_text);

        // Click subscriptions are set up only at runtime, not in the layout editor preview.
        if (!this.isInEditMode()) {
            // A row click posts a content event through the impression tracker, then asks the
            // handler to open the video with this item's UUID and position. It relies on bind and
            // setActionHandler having run first.
            DeviceIdUtils.clicks(this).subscribe(o -> {
                impressionTracker.events.post(new ContentEvent(post, false));
                actionHandler.onVideoClicked(post.getUuid(), position);
            });
            // Share button clicks, at most one per 500 ms
            DeviceIdUtils.clicks((View) this.shareButton)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // The post is read once into a local, so the null check and the handler
                        // call see the same value; a share click before bind is ignored.
                        ContentItem p = post;
                        if (p != null) {
                            actionHandler.onShareClicked(p, position);
                        }
                    });
        }
    }

    @Override
    public void setVideoPlayStatus(boolean isPlaying) {
        isVideoPlaying = isPlaying;
        ViewUtils.setVisibleOrGone(nowPlayingLabel, isVideoPlaying);
        // Re-evaluates the duration with the live flag from the last bind, so a live video keeps
        // its duration hidden when playback stops.
        ViewUtils.setVisibleOrGone(durationView, !isVideoPlaying && !isLiveStream);
    }

    @Override
    public void setActionHandler(StreamActionHandler actionHandler) {
        // Null becomes the shared no-op handler, so the click lambdas can call it without null
        // checks.
        this.actionHandler = (actionHandler == null) ? StreamActionHandler.NO_OP : actionHandler;
    }

    // Treats any image load error as handled.
    public static boolean ignoreImageError(Exception error) {
        return true;
    }
}
