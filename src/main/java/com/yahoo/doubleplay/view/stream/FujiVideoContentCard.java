/*
 * Renders a video stream card. The constructor inflates the layout, finds the views and gets a
 * content source from the service locator. Whenever a new uuid is bound, bindContent prepares that
 * source with the playback container, the item and the play icon. onMeasure sizes the thumbnail
 * container from the available width until it gets a positive height, and later binds reuse the
 * stored size for the thumbnail view. startPlayback and releasePlayback forward to the source when
 * one is held. Detaching releases and drops the source, and the next bind of a new uuid fetches it
 * again.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.DrawableIds;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.manager.ContentSource;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.ResourceUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class FujiVideoContentCard extends ContentCard implements PlayableCard, ParentHandlerAware {
    protected TextView titleView;
    protected ImageView videoIcon;
    protected ImageView shareButton;
    /**
     * This is null after a detach until a bind with a different uuid fetches a source again.
     */
    protected ContentSource videoPlayer;

    private Content content;
    private TextView categoryView;
    private TextView sourceView;
    private OrbImageView authorImage;
    private ImageView authorSignature;
    private CustomTopCenterImageView videoThumb;
    private FrameLayout thumbContainer;
    private FrameLayout playbackContainer;
    private LinearLayout videoWrapper;
    private RobotoTextView followButton;

    private int position;

    private Handler parentHandler;
    /**
     * A value of -1 means not yet measured. onMeasure fills in both sizes, and bindContent applies
     * them to the thumbnail only when both are positive.
     */
    private int imageHeight = -1;
    private int imageWidth = -1;

    public FujiVideoContentCard(Context context, String categoryName,
                                CategoryFilters contentCategoryFilters) {
        super(context, categoryName);
        inflate(context, LayoutIds.content_video_card_new, this);

        this.cardFilters = contentCategoryFilters;
        applyCategoryFilters(contentCategoryFilters);
        initCommonViews();

        categoryView = (TextView) this.findViewById(IdRes.tvCategory);
        titleView = (TextView) this.findViewById(IdRes.tvTitle);
        sourceView = (TextView) this.findViewById(IdRes.tvSource);
        videoThumb = (CustomTopCenterImageView) this.findViewById(IdRes.ivVideoThumbnail);
        thumbContainer = (FrameLayout) this.findViewById(IdRes.flThumbContainer);
        shareButton = (ImageView) this.findViewById(IdRes.ibOverflowShare);
        videoIcon = (ImageView) this.findViewById(IdRes.ivVideo);
        videoIcon.setImageDrawable(ResourceUtils.getDrawable(context, DrawableIds.video_play_button));
        authorImage = (OrbImageView) this.findViewById(IdRes.ivAuthor);
        authorSignature = (ImageView) this.findViewById(IdRes.ivAuthorSignature);
        playbackContainer = (FrameLayout) this.findViewById(IdRes.video_playback_container);

        videoPlayer = ServiceLocator.from(context).getContentSource();

        videoWrapper = (LinearLayout) findViewById(IdRes.video_container_wrapper);
        followButton = (RobotoTextView) this.findViewById(IdRes.followButton);
    }

    @Override
    public void setParentActivityHandler(Handler handler) {
        parentHandler = handler;
    }

    @Override
    public void bindContent(Content contentIn, int position) {
        super.bindContent(contentIn, position);
        // A null item leaves every view as it was.
        if (contentIn != null) {
            this.position = position;
            titleView.setText(contentIn.getTitle());

            // The player is prepared and the thumbnail reset only on a uuid change. For example,
            // rebinding the same uuid keeps the prepared player and the current thumbnail.
            if (this.content == null || !this.content.getUuid().equals(contentIn.getUuid())) {
                if (videoPlayer == null) {
                    videoPlayer = ServiceLocator.from(getContext()).getContentSource();
                }
                videoPlayer.prepare(playbackContainer, contentIn, videoIcon, getContext());
                String uuid = contentIn.getUuid();
                videoThumb.setImageDrawable(getResources().getDrawable(
                        StreamColorRes.stream_image_default_background_color));
                videoThumb.setTag(uuid);
                // Before the first measure both sizes are -1, so the thumbnail keeps its own
                // sizing.
                if (imageHeight > 0 && imageWidth > 0) {
                    videoThumb.setImageHeight(imageHeight);
                    videoThumb.setImageWidth(imageWidth);
                }
            }
            thumbContainer.setTag(position);
            bindAuthor(contentIn, authorImage, authorSignature, sourceView, cardFilters.hasAuthorFilter());

            bindCategory(contentIn, cardFilters, categoryView, followButton);
            this.content = contentIn;
            bindContentState(this.content);
            bindContentExtras(this.content);
            bindShareClick(this.content);
            View.OnClickListener itemClickListener = createItemClickListener(this.content, cardFilters, parentHandler,
                    4);

            // Thumbnail and playback taps get listeners built with this card, while the title uses
            // the shared item listener.
            thumbContainer.setOnClickListener(new VideoThumbClickListener(this));
            titleView.setTag(position);
            titleView.setOnClickListener(itemClickListener);
            playbackContainer.setOnClickListener(new VideoPlaybackClickListener(this));
        }
    }

    @Override
    public void applyTheme() {
        // Nothing to change
    }

    @Override
    public void startPlayback(ViewGroup playbackContainer) {
        if (videoPlayer != null) {
            videoPlayer.play(playbackContainer, 0.0f);
        }
    }

    @Override
    public void releasePlayback() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    protected void onMeasure(int widthMeaureSpec, int heightMeasureSpec) {
        // This runs until a positive height has been stored. The width is the measured width minus
        // this card's padding and the margins and padding of both thumbContainer and videoWrapper.
        // For example, a width of 1080 with 40 taken off gives 1040, and 1040 / 1.7777778 rounds
        // to a height of 585.
        if (imageHeight <= 0) {
            ViewGroup.MarginLayoutParams thumbContainerLP = (ViewGroup.MarginLayoutParams) thumbContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams videoWrapperLP = (ViewGroup.MarginLayoutParams) videoWrapper.getLayoutParams();
            imageWidth = MeasureSpec.getSize(widthMeaureSpec) - getPaddingLeft()
                    - getPaddingRight() - thumbContainerLP.leftMargin
                    - thumbContainerLP.rightMargin - thumbContainer.getPaddingLeft()
                    - thumbContainer.getPaddingRight() - videoWrapperLP.leftMargin
                    - videoWrapperLP.rightMargin - videoWrapper.getPaddingLeft()
                    - videoWrapper.getPaddingRight();
            // The sizes are written into the container's layout params before super.onMeasure, so
            // this same pass uses them.
            thumbContainerLP.width = imageWidth;
            imageHeight = Math.round(imageWidth / 1.7777778F);
            thumbContainerLP.height = imageHeight;
        }
        super.onMeasure(widthMeaureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoPlayer != null) {
            videoPlayer.release();
            // Nulled so the null checks in playback calls turn them into no-ops; bindContent
            // obtains the player again when a new item is bound.
            videoPlayer = null;
        }
    }

    private void bindShareClick(Content content) {
        View.OnClickListener shareClickListener = createShareClickListener(content, parentHandler, position);
        shareButton.setOnClickListener(shareClickListener);
    }

    protected void loadVideoThumbnail() {
        // Loading happens only when the last bound item has a medium video URL; otherwise the
        // thumbnail keeps whatever it currently shows.
        if (!TextUtils.isEmpty(content.getMediumVideoUrl())){
            ThumbnailLoader.load(content.getMediumVideoUrl(), videoThumb);
        }
    }
}
