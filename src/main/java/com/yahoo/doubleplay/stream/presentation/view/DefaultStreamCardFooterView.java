/*
 * Shows a card's abbreviated publish time and the summary indicators. onFinishInflate reads the
 * feature config and the child views that bindItem needs. bindItem formats the time, hides it for
 * smart-brevity items, and shows the summary icon and summary-available text according to the
 * config and whether the item is an article with a summary.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import app.news.core.FeatureConfig;
import app.news.core.ViewUtils;
import app.news.core.stream.presentation.item.ArticleItem;
import app.news.core.stream.presentation.item.StreamContentItem;
import app.news.core.stream.presentation.model.CardFooterItem;
import app.news.core.stream.presentation.view.Bindable;
import app.news.core.util.format.TimeFormatter;

public class DefaultStreamCardFooterView extends RelativeLayout implements Bindable {

    public TextView timeTextView;

    public ImageView summaryIcon;

    public TextView summaryAvailableText;
    public FeatureConfig settings;

    public DefaultStreamCardFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultStreamCardFooterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(Object content, StreamPosition streamPosition) {
        bindItem((CardFooterItem) content);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        settings = ViewUtils.getComponent().getFeatureConfig();
        timeTextView = findViewById(R.id.abbrev_time);
        summaryIcon = findViewById(R.id.article_summary_icon);
        summaryAvailableText = findViewById(R.id.article_summary_available_text);
    }

    public void bindItem(@Nullable CardFooterItem item) {
        // A null item or a time that is not positive gives an empty time string.
        long publishedMillis = (item != null ? item.getPublishedTime() : 0);
        Context context = getContext();
        String formattedTime = publishedMillis > 0 ? TimeFormatter.formatAbbreviated(context, publishedMillis) : "";
        timeTextView.setText(formattedTime);

        // instanceof is false for null, so a null item keeps the time view visible.
        boolean hideTimeView = item instanceof StreamContentItem &&
            ViewUtils.isSmartBrevity((StreamContentItem) item);
        ViewUtils.setVisible(timeTextView,!hideTimeView);

        boolean isArticleItem = item instanceof ArticleItem && ((ArticleItem) item).hasSummary();
        // The icon needs the summary feature on and an article with a summary; the text also needs
        // a smart-brevity item, which is the case where the time is hidden.
        ViewUtils.setVisible(summaryIcon, settings.summaryEnabled && isArticleItem);
        ViewUtils.setVisible(
            summaryAvailableText,
            settings.summaryEnabled && hideTimeView && isArticleItem
        );
    }

}
