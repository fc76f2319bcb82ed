/*
 * Lays out an item's summaries. For a smart-brevity item with more than one summary, it stacks one
 * DefaultSummaryView per summary under a shared ten-line budget; otherwise it binds a single
 * DefaultSummaryView to the item. Every bind removes the previous children first. onFinishInflate
 * prepares the inflater and padding that bind needs, and makes the whole view send
 * onSummaryClicked for the bound item and position.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import app.news.core.ViewUtils;
import app.news.core.stream.presentation.item.StreamContentItem;
import app.news.core.stream.presentation.model.SummaryItem;
import app.news.core.stream.presentation.model.summary.SummaryActionHandler;
import app.news.core.stream.presentation.view.ActionHandlerAware;
import app.news.core.stream.presentation.view.Bindable;
import j.k.f.g.n;

import java.util.concurrent.TimeUnit;

public class DefaultSmartBrevityView extends LinearLayout implements Bindable<SummaryItem>, ActionHandlerAware<SummaryActionHandler> {
    public int smallPadding;

    /**
     * Lines used so far in the current bind, reset at its start; it can exceed 10 once a summary
     * has been trimmed.
     */
    public int lineCount = 0;
    public SummaryItem item;
    public StreamPosition position;
    public LayoutInflater inflater;

    @Nullable
    public SummaryActionHandler actionHandler = SummaryActionHandler.EMPTY;

    public DefaultSmartBrevityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSmartBrevityView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(SummaryItem item, StreamPosition streamPosition) {
        this.item = item;
        this.position = streamPosition;
        removeAllViews();

        lineCount = 0;
        boolean fromSmartBrevityOnSlot = ViewUtils.isSmartBrevity((StreamContentItem) item)
            && !ViewUtils.isEmpty(item.getSummaries())
            && item.getSummaries().size() > 1;

        if (fromSmartBrevityOnSlot) {

            // all summaries together show at most 10 lines
            for (String summary : item.getSummaries()) {
                // Summaries after the budget is spent are skipped, not truncated.
                if (lineCount >= 10) {
                    continue;
                }

                DefaultSummaryView defaultSummaryView = (DefaultSummaryView) inflater.inflate(R.layout.card_summary_view, this, false);
                SpannableStringBuilder text = new SpannableStringBuilder(summary);
                // The first line has no indent and later lines are indented by 25 px, so wrapped
                // lines hang under the first.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(0, 25);
                text.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Children get the item and position directly rather than through bind, so
                // DefaultSummaryView.bind does not set their max lines.
                defaultSummaryView.setActionHandler(actionHandler);
                defaultSummaryView.item = this.item;
                defaultSummaryView.position = this.position;
                defaultSummaryView.setText(text);

                // Read right after setText and added to the running total.
                final int childLineCount = defaultSummaryView.getLineCount();

                lineCount += childLineCount;
                // Example: summaries of 4, 5 and 3 lines give totals 4, 9 and 12; the third is cut
                // to 3 - 2 = 1 line, and any later summary is skipped because the total is at
                // least 10.
                if (lineCount > 10) {
                    int extraLines = lineCount - 10;
                    defaultSummaryView.setMaxLines(childLineCount - extraLines);
                    defaultSummaryView.item = this.item;
                    defaultSummaryView.position = this.position;
                    defaultSummaryView.setText(text);
                }

                // getChildCount is read before addView, so only the first child gets no top
                // padding and later ones get smallPadding as a gap.
                if (getChildCount() >= 1) {
                    defaultSummaryView.setPadding(
                        defaultSummaryView.getPaddingLeft(), smallPadding,
                        defaultSummaryView.getPaddingRight(), 0
                    );
                } else {
                    defaultSummaryView.setPadding(
                        defaultSummaryView.getPaddingLeft(), 0,
                        defaultSummaryView.getPaddingRight(), 0
                    );
                }
                addView(defaultSummaryView);
            }

        } else {
            // Fallback path: the child's own bind sets its line limit and text.
            DefaultSummaryView defaultSummaryView = (DefaultSummaryView) inflater.inflate(R.layout.card_summary_view, this, false);
            defaultSummaryView.setActionHandler(actionHandler);
            defaultSummaryView.bind(this.item, position);
            addView(defaultSummaryView);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // throttleFirst keeps only the first tap in any 500 ms, so a double tap opens the post
        // once. Errors are logged with their cause, and a failing tap leaves later taps working.
        n.a(this).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(view -> {
                if (item != null) {
                    try {
                        actionHandler.onSummaryClicked(item.getPostUuid(), position);
                    } catch (RuntimeException e) {
                        YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", e));
                    }
                }
            }, throwable -> YCrashManager.logHandledException(new Throwable("Failed to open the post on tap", throwable)));
        // bind uses both values, so bind must follow inflation.
        inflater = LayoutInflater.from(getContext());
        smallPadding = getResources().getDimensionPixelSize(R.dimen.padding_small);
    }

    @Override
    public void setActionHandler(@Nullable SummaryActionHandler actionHandler) {
        if (actionHandler == null) {
            actionHandler = SummaryActionHandler.EMPTY;
        }
        this.actionHandler = actionHandler;
    }

}
