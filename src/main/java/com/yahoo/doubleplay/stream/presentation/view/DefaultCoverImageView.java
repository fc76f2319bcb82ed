/*
 * Shows the cover of a stream item: the image loaded from its URL, plus a breaking-news label, a
 * play-video icon and an AR icon chosen from the item's fields. onFinishInflate looks up the child
 * views and the shared ImageManager, then subscribes throttled tap streams that read the item and
 * position fields. bind accepts only CoverItem models, fills those fields and redraws the
 * children. The whole view is hidden when the item has no image URL. Taps go to a
 * CoverActionHandler that setActionHandler keeps non-null.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import shared.news.core.ImageManager;
import shared.news.core.ViewUtils;
import shared.news.core.base.error.UnexpectedItemTypeException;
import shared.news.core.base.image.ImageRequest;
import shared.news.core.base.util.ImageLoader;
import shared.news.core.common.util.StringUtil;
import shared.news.core.stream.presentation.component.CoverItem;
import shared.news.core.stream.presentation.component.cover.CoverActionHandler;
import shared.news.core.stream.presentation.model.ArticleArInfo;
import shared.news.core.stream.presentation.model.ArticleItem;
import shared.news.core.stream.presentation.model.StreamItemModel;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;
import shared.rx.binding.view.ViewClicks;

import java.util.concurrent.TimeUnit;

public class DefaultCoverImageView extends RelativeLayout implements Bindable<StreamItemModel>,
        ActionHandlerAware<CoverActionHandler> {

    public CoverItem item;
    public ImageView coverImage;
    public ImageView playVideoIcon;
    public ImageView arIcon;
    public View breakingNewsLabel;
    public ImageManager imageManager;
    public CoverActionHandler actionHandler = CoverActionHandler.DEFAULT;
    public StreamPosition position;

    public DefaultCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // bind reads imageManager for the AR feature flag, so bind relies on inflation having run
        // first.
        imageManager = ViewUtils.getComponent().imageManager();
        coverImage = (ImageView) findViewById(R.id.cover_image_view);
        playVideoIcon = (ImageView) findViewById(R.id.story_play_video_icon);
        arIcon = (ImageView) findViewById(R.id.ar_icon);
        breakingNewsLabel = findViewById(R.id.breaking_news_label);

        // The play icon is optional in the layout. When present, its taps are throttled to one per
        // 500 ms and report onVideoClick with the bound item id; taps before any bind are dropped.
        if (playVideoIcon != null) {
            ViewClicks.clicks(playVideoIcon).throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(view -> {
                        if (item != null) {
                            actionHandler.onVideoClick(item.getId(), position);
                        }
                    });
        }

        // Taps on the whole cover are throttled to one per 500 ms. An exception from the tap
        // handler is logged as handled and the stream carries on. An error in the stream itself is
        // logged as handled; in RxJava that error ends the subscription, so later taps no longer
        // reach the handler.
        ViewClicks.clicks(this).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(view -> {
                            if (item != null) {
                                try {
                                    actionHandler.onCoverClick(item.getId(), position);
                                } catch (RuntimeException e) {
                                    YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", e));
                                }
                            }
                        },
                        throwable -> {
                            YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", throwable));
                        });
    }

    @Override
    public void setActionHandler(CoverActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? CoverActionHandler.DEFAULT : actionHandler;
    }

    @Override
    public void bind(StreamItemModel item, StreamPosition position) {
        // Any other model type, including null, is logged as a handled error, and the view keeps
        // whatever it showed before.
        if (!(item instanceof CoverItem)) {
            YCrashManager.logHandledException(new UnexpectedItemTypeException(
                    UnexpectedItemTypeException.createMessage(DefaultCoverImageView.class.getSimpleName(), item, position)));
            return;
        }

        this.item = (CoverItem) item;
        this.position = position;
        String imageUrl = this.item.getImageUrl();

        boolean isImage = !StringUtil.isEmpty(imageUrl);
        if (isImage) {
            ImageRequest.Builder options = new ImageRequest.Builder();
            // The placeholder fills the image with the media background color while the URL loads.
            options.placeholder = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.media_default_background));
            ImageLoader.Companion.load(coverImage, imageUrl, options);
        } else {
            // An empty URL clears any image left from an earlier bind.
            ImageLoader.Companion.clear(coverImage);
        }

        String description = this.item.getDescription();
        // The description is formatted into the cover_image_cd string, and a null description
        // becomes an empty string.
        coverImage.setContentDescription(getContext().getString(
                R.string.cover_image_cd, (description != null ? description : "")));

        // Only ArticleItem items can be breaking; other cover items hide the label.
        boolean breakingNews = this.item != null && this.item instanceof ArticleItem ?
                ((ArticleItem) this.item).isBreaking() : false;
        ViewUtils.setVisible(breakingNewsLabel, breakingNews);

        ViewUtils.setVisible(playVideoIcon, this.item.hasVideo());

        boolean showARIcon = false;
        // The AR icon shows only if all four hold: the cover has an image, the AR feature is on,
        // the layout has an arIcon, and the item is an ArticleItem whose arInfo exists and is
        // arEnabled. An ArticleItem with arEnabled true but an empty URL keeps the icon hidden.
        if (isImage && imageManager.arFeatureEnabled && arIcon != null) {
            CoverItem coverItem = this.item;
            ArticleArInfo info = coverItem instanceof ArticleItem ? ((ArticleItem) coverItem).details.arInfo : null;
            showARIcon = info != null && info.arEnabled;
        }
        ViewUtils.setVisible(arIcon, showARIcon);

        // Hides the whole cover, not just the image, when there is no URL, so the card collapses
        // around it.
        setVisibility(isImage ? View.VISIBLE : View.GONE);
    }
}
