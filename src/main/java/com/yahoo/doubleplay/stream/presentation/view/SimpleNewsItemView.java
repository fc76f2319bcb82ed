/*
 * News row that adds a provider logo, play and slideshow overlay icons, and click routing to a
 * NewsActionHandler. Row, play-icon and thumbnail clicks are subscribed once at inflation, and
 * each reads the current post and position when the tap happens, so rebinding redirects later
 * clicks without subscribing again. bind chooses between the logo and author text, bindTitle
 * colors read items differently, and bindThumbnail also refreshes the overlay icons, which depend
 * on the thumbnail URL.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.consumption.presentation.view.ProviderLogoImageView;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.ViewUtils;
import internal.news.core.common.util.LocaleUtils;
import com.yahoo.mobile.client.share.util.StringUtil;
import internal.news.core.presentation.stream.items.NewsActionHandler;
import internal.news.core.presentation.stream.items.SlideshowItem;
import internal.news.core.presentation.stream.items.VideoPostStreamItem;
import internal.news.core.presentation.stream.model.ArticleItem;
import internal.news.core.presentation.stream.model.ContentItem;
import internal.news.core.presentation.stream.view.ActionHandlerAware;
import shared.rx.binding.view.ViewClicks;

import java.util.concurrent.TimeUnit;

public class SimpleNewsItemView extends SimpleItemView implements ActionHandlerAware<NewsActionHandler> {
    /**
     * Null until setActionHandler runs. The click subscriptions call it directly, so
     * setActionHandler has to run before a click on a bound row reaches them.
     */
    public NewsActionHandler actionHandler;

    public ProviderLogoImageView providerLogo;
    public ImageView playIcon;
    public ImageView slideshowIcon;

    public SimpleNewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        playIcon = findViewById(R.id.play_icon);
        slideshowIcon = findViewById(R.id.slideshow_icon);
        providerLogo = findViewById(R.id.provider_logo);

        // Skips the Rx subscriptions when rendering in the layout editor.
        if (!isInEditMode()) {
            // throttled click streams ignore repeated taps within 500 ms
            ViewClicks.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o) -> {
                // Clicks before the first bind are ignored.
                if (getPost() != null) {
                    actionHandler.onItemClick(getPost().content.id, position);
                }
            });

            if (playIcon != null) {
                ViewClicks.clicks(playIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o) -> {
                    if (getPost() != null) {
                        actionHandler.onPlayIconClick(getPost().content.id, position);
                    }
                });
            }

            if (thumbnail != null) {
                ViewClicks.clicks(thumbnail).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o) -> {
                    if (getPost() != null) {
                        actionHandler.onThumbnailClick(getPost().content.id, position);
                    }
                });
            }
        }
    }

    @Override
    public void setActionHandler(NewsActionHandler actionHandler) {
        // A null argument is replaced with NO_OP so the click paths can call the handler directly.
        // The provider logo receives the argument as it was passed.
        this.actionHandler = actionHandler != null ? actionHandler : NewsActionHandler.NO_OP;
        if (providerLogo != null) {
            providerLogo.setActionHandler(actionHandler);
        }
    }

    @Override
    public void bind(ContentItem item, StreamPosition position) {
        super.bind(item, position);
        // The name tested depends on whether the context is localized, and an empty name counts as
        // no valid title.
        final boolean localeHasValidTitle = !TextUtils.isEmpty(LocaleUtils.isLocalized(getContext()) ? item.getLocalizedProviderName() : item.getProviderName());

        // The logo is used only when the content asks for it and a provider name exists. Otherwise
        // the author text is bound through the base method directly, so this class's override is
        // not involved and the logo is hidden here instead.
        if (item.content.showProviderLogo && localeHasValidTitle) {
            providerName.setVisibility(GONE);
            providerLogo.setVisibility(VISIBLE);
            providerLogo.loadLogo(item);
        } else {
            // show the author
            super.bindProviderName(item);
            providerLogo.setVisibility(GONE);
        }
    }

    @Override
    public void bindTitle(ContentItem item) {
        super.bindTitle(item);
        // Read items get the read color unless keepUnreadStyle is set; all other items get the
        // normal title color.
        title.setTextColor(item.content.isRead && !item.content.keepUnreadStyle ? ContextCompat.getColor(getContext(), R.color.default_read_card_title_text) : ContextCompat.getColor(getContext(), R.color.title_textColor));
    }

    @Override
    public void bindProviderName(ContentItem item) {
        super.bindProviderName(item);
        // Hides the logo whenever the text name is bound through this override.
        providerLogo.setVisibility(GONE);
    }

    @Override
    public void bindThumbnail(ContentItem item) {
        super.bindThumbnail(item);
        // The icons depend on the thumbnail URL, so they are refreshed every time the thumbnail is
        // rebound.
        bindIcons(item);
    }

    /**
     * Both icons require a non-empty thumbnail URL. The play icon also needs a VideoPostStreamItem
     * or an ArticleItem with video, and the slideshow icon needs a SlideshowItem. Example: an
     * ArticleItem with video but an empty URL shows neither icon.
     */
    public void bindIcons(ContentItem item) {
        final boolean hasThumbnail = !StringUtil.isEmpty(item.getThumbnailUrl());
        final boolean isBrevityItem = item instanceof ArticleItem && ((ArticleItem) item).hasVideo();

        ViewUtils.setVisible(playIcon, hasThumbnail && (item instanceof VideoPostStreamItem || isBrevityItem));
        ViewUtils.setVisible(slideshowIcon, hasThumbnail && item instanceof SlideshowItem);
    }
}
