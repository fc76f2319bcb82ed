/*
 * Shows a provider item's publish date and, when one is available, its read time with a dot
 * separator before it. bind casts its argument to ProviderItem and passes it to bindProvider. The
 * date, read-time and separator views are looked up in onFinishInflate.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import lib.news.app.ViewUtils;
import lib.news.app.common.util.StringUtil;
import lib.news.app.common.util.TimeFormatter;
import lib.news.app.stream.presentation.binding.ActionHandlerAware;
import lib.news.app.stream.presentation.binding.Bindable;
import lib.news.app.stream.presentation.item.ContentItem;
import lib.news.app.stream.presentation.model.ProviderItem;
import lib.news.app.stream.presentation.model.gradient.GradientActionHandler;

public class ProviderView extends RelativeLayout implements Bindable<Object>,
        ActionHandlerAware<GradientActionHandler> {

    public TextView dateTimeView;
    public TextView readTimeView;
    public View dotSeparator;

    public ProviderView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        GradientActionHandler actionHandler = GradientActionHandler.NO_OP;
    }

    public ProviderView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientActionHandler actionHandler = GradientActionHandler.NO_OP;
    }

    @Override
    public void bind(@Nullable Object object, @NonNull final StreamPosition position) {
        ProviderItem item = (ProviderItem) object;
        bindProvider(item);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        dateTimeView = (TextView) findViewById(R.id.consumption_date_time_title);
        readTimeView = (TextView) findViewById(R.id.consumption_read_time_view);
        dotSeparator = findViewById(R.id.dot_separator);
    }

    @Override
    public void setActionHandler(@Nullable final GradientActionHandler gradientActionHandler) {
        GradientActionHandler actionHandler = gradientActionHandler == null
                ? GradientActionHandler.NO_OP
                : gradientActionHandler;
    }

    /**
     * A null item gives a publish time of 0 and therefore an empty date.
     */
    public void bindProvider(ProviderItem item) {
        long publishTime = 0;
        if (item != null) {
            publishTime = item.getPublishTime();
        }

        // Only a positive publish time is formatted. A value of 0 or below yields an empty string,
        // and the date view is still made visible with no text.
        String formattedDate = publishTime > 0 ? TimeFormatter.format(publishTime) : "";

        if (dateTimeView != null) {
            dateTimeView.setText(formattedDate);
            ViewUtils.setVisible(dateTimeView, true);
        }

        // The item is cast to ContentItem for the read-time lookup, so a non-null ProviderItem
        // here must also be a ContentItem.
        final String readTime = ViewUtils.getReadTime((ContentItem) item);
        // The separator and the read time are hidden together when there is no read time or no
        // read-time view, so a dot never shows on its own.
        if (StringUtil.isNullOrEmpty(readTime) || readTimeView == null) {
            ViewUtils.setVisible(dotSeparator, false);
            ViewUtils.setVisible(readTimeView, false);
        } else {
            ViewUtils.setVisible(dotSeparator, true);
            ViewUtils.setVisible(readTimeView, true);
            final String minText = getContext().getString(R.string.read_time_in_mins);
            // read_time_in_mins is used as a format string with the read time as its argument.
            readTimeView.setText(String.format(minText, readTime));
        }
    }
}
