/*
 * Renders a video post either as an inline player or as a square thumbnail with a play icon, and
 * reports throttled taps as video taps keyed by the bound item. bindItem picks the mode: the
 * inline player needs a StreamVideoManager and an aspect ratio of at least 1, and every other case
 * loads the fallback thumbnail. The plain bind path passes no manager, so it shows the fallback.
 * The uuid field remembers the last bound video, so rebinding the same video only refreshes the
 * item. Child views are looked up in onFinishInflate, which runs before bindItem touches them.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.stream.presentation.view.util.TopCropImageView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;

import io.reactivex.functions.Consumer;
import lib.news.app.ViewUtils;
import lib.news.app.common.image.ImageRequest;
import lib.news.app.common.util.ImageLoader;
import lib.news.app.common.util.StringUtil;
import lib.news.app.media.video.StreamVideoManager;
import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.item.ArticleItem;
import lib.news.app.stream.presentation.item.ContentItem;
import lib.news.app.stream.presentation.item.MediaInfo;
import lib.news.app.stream.presentation.model.TitledStreamItem;
import lib.news.app.stream.presentation.model.VideoPostStreamItem;
import lib.news.app.stream.presentation.model.video.VideoActionHandler;
import lib.news.device.display.util.DisplayUtils;
import lib.ui.event.view.DeviceIdUtils;

import java.util.concurrent.TimeUnit;

public class DefaultVideoView extends FrameLayout
        implements Bindable<Object>,
        ActionHandlerAware<VideoActionHandler> {

    /**
     * Read by both tap paths. It is set on every bindItem call, even when the same video is bound
     * again.
     */
    @Nullable
    public VideoPostStreamItem item;

    @Nullable
    public ScrollAwareVideoFrameLayout videoContainer;

    @Nullable
    public View fallbackContainer; // same as small-brick fallback

    @Nullable
    public ImageView playIcon;

    @Nullable
    public TopCropImageView thumbnailView;

    @Nullable
    public View breakingNewsLabel;

    @NonNull
    public VideoActionHandler actionHandler = VideoActionHandler.NO_OP;

    /**
     * Video id of the last bound item. bindItem compares it with the incoming item's video id to
     * skip redundant rebinding.
     */
    public String uuid;

    public DefaultVideoView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVideoView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(@NonNull Object item,
                     @NonNull StreamPosition position) {
        // The cast requires item to be a VideoPostStreamItem. With a null manager, bindItem takes
        // the fallback thumbnail branch.
        bindItem((VideoPostStreamItem) item, (StreamVideoManager) null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        videoContainer = (ScrollAwareVideoFrameLayout) findViewById(R.id.stream_video_container);
        fallbackContainer = findViewById(R.id.stream_video_fallback_container);
        thumbnailView = (TopCropImageView) findViewById(R.id.video_thumbnail_view);
        playIcon = (ImageView) findViewById(R.id.video_play_icon);
        breakingNewsLabel = findViewById(R.id.breaking_news_label);

        int videoWidth = DisplayUtils.getScreenWidth(getContext());

        // make the thumbnail square
        thumbnailView.getLayoutParams().width = videoWidth;
        thumbnailView.getLayoutParams().height = videoWidth;

        // Taps on the whole view pass through a 500 ms throttleFirst and are forwarded with the
        // bound item's key.
        DeviceIdUtils.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        actionHandler.onVideoTapped(item.getKey());
                    }
                });
    }

    @Override
    public void setActionHandler(@Nullable VideoActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? VideoActionHandler.NO_OP : actionHandler;
    }

    /**
     * Given to the inline player container as its click listener. It throttles by hand with the
     * same 500 ms window as the Rx path, using wall-clock time. Example: after a fire at 400 ms, a
     * click at 1000 ms passes (600 > 500) and becomes the new lastClickTime, and a click at 1400
     * ms is dropped (400 is not > 500). Because lastClickTime starts at 0, the first click passes.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        public long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            final long time = System.currentTimeMillis();
            if (time - lastClickTime > 500) {
                actionHandler.onVideoTapped(item.getKey());
                lastClickTime = time;
            }
        }
    };


    /**
     * Binds a video post: chooses inline playback or the thumbnail fallback, then sets the
     * accessibility description and the breaking-news label. streamItem must also be a ContentItem
     * because of the cast below.
     */
    public void bindItem(@NonNull VideoPostStreamItem streamItem,
            @Nullable StreamVideoManager manager) {
        ContentItem contentItem = (ContentItem) streamItem;
        // if video already bound skip binding
        if (StringUtil.isEqual(uuid, streamItem.getVideoUuid())) {
            this.item = streamItem; // Set the item to have the updated title
            this.uuid = streamItem.getVideoUuid();
            return;
        }
        this.item = streamItem;
        this.uuid = streamItem.getVideoUuid();

        MediaInfo mediaInfo = streamItem.getMedia();
        // This local shadows the field. It holds the media URL, or an empty string when there is
        // no media, while this.uuid holds the video id.
        String uuid = mediaInfo != null ? mediaInfo.url : "";
        // An aspect ratio of 0 is treated as unknown and replaced with 16:9.
        float aspectRatio = streamItem.getDimensions().aspectRatio == 0
                ? 16f / 9f : streamItem.getDimensions().aspectRatio;
        int videoWidth = DisplayUtils.getScreenWidth(getContext());


        // Binding of the framelayout
        if (manager != null && aspectRatio >= 1.0f) {

            videoContainer.setVisibility(View.VISIBLE);

            if (aspectRatio == 1.0f) {
                videoContainer.getLayoutParams().height = videoWidth;
            } else {
                // Height is the width divided by the ratio. For a 1080 px screen at 16:9, 1080 /
                // 1.777… gives 607.5, which is truncated to 607.
                videoContainer.getLayoutParams().height = (int) (videoWidth * 1 / aspectRatio);
            }

            InputOptions inputOptions = manager.createInputOptions(this.uuid, uuid);
            videoContainer.bind(inputOptions, manager, clickListener);
            fallbackContainer.setVisibility(GONE);

            // Clears any thumbnail left by an earlier fallback bind, since this view may be
            // reused.
            thumbnailView.setImageDrawable(null);
        } else {
            videoContainer.setVisibility(GONE);
            playIcon.setImageResource(R.drawable.play_icon_segmented);
            fallbackContainer.setVisibility(VISIBLE);
            // The media URL is loaded into the thumbnail, and the default video background shows
            // until the load finishes.
            ImageLoader.shared.load(thumbnailView, uuid, new ImageRequest.ImageRequestBuilder()
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.video_default_bg)));
        }

        // Set the content description for the view as a whole
        String title = streamItem instanceof TitledStreamItem ?
                ((TitledStreamItem) streamItem).getTitle() : "";
        // A null title, or an item that is not a TitledStreamItem, becomes an empty string before
        // video_cd is formatted.
        setContentDescription(getContext().getString(R.string.video_cd,
                title != null ? title : ""));

        // The breaking-news label shows only for a breaking-news ArticleItem. For any other item,
        // it is hidden.
        if (contentItem != null && contentItem instanceof ArticleItem) {
            if (((ArticleItem) contentItem).isBreakingNews()) {
                ViewUtils.setVisible(breakingNewsLabel, true);
            } else {
                ViewUtils.setVisible(breakingNewsLabel, false);
            }
        } else {
            ViewUtils.setVisible(breakingNewsLabel, false);
        }
    }
}
