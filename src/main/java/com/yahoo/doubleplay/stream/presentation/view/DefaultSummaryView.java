/*
 * Shows an item's summary as a tappable text view that reports taps through a
 * SummaryActionHandler. bind stores the item and position that the tap listener reads, and caps
 * the text at 7 lines for smart-brevity items and 3 otherwise; DefaultSmartBrevityView instead
 * assigns item, position and text directly.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import app.news.core.ViewUtils;
import app.news.core.stream.presentation.item.StreamContentItem;
import app.news.core.stream.presentation.model.SummaryItem;
import app.news.core.stream.presentation.model.summary.SummaryActionHandler;
import app.news.core.stream.presentation.view.ActionHandlerAware;
import app.news.core.stream.presentation.view.Bindable;
import j.k.f.g.n;

import java.util.concurrent.TimeUnit;

public class DefaultSummaryView extends AppCompatTextView implements Bindable<SummaryItem>, ActionHandlerAware<SummaryActionHandler> {
    public SummaryItem item;
    public StreamPosition position;
    @Nullable
    public SummaryActionHandler actionHandler = SummaryActionHandler.EMPTY;

    public DefaultSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first tap in any 500 ms is sent; errors are logged under a fixed message with
        // their cause.
        n.a(this).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(view -> {
                // Taps before the first bind or direct item assignment do nothing.
                if (item != null) {
                    try {
                        actionHandler.onSummaryClicked(item.getPostUuid(), position);
                    } catch (RuntimeException e) {
                        YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", e));
                    }
                }
            }, throwable -> YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", throwable)));
    }

    @Override
    public void setActionHandler(@Nullable SummaryActionHandler actionHandler) {
        // Null becomes SummaryActionHandler.EMPTY so the tap listener can call it unchecked.
        if (actionHandler == null) {
            actionHandler = SummaryActionHandler.EMPTY;
        }
        this.actionHandler = actionHandler;
    }

    @Override
    public void bind(SummaryItem item, StreamPosition streamPosition) {
        this.item = item;
        this.position = streamPosition;
        // The cast requires a StreamContentItem; the smart-brevity check picks 7 lines or 3.
        if (ViewUtils.isSmartBrevity((StreamContentItem)item)) {
            setMaxLines(7);

        } else {
            setMaxLines(3);
        }

        // The text is set after the max-lines cap and comes from getSummary, not from the
        // summaries list.
        setText(item.getSummary());
    }

}
