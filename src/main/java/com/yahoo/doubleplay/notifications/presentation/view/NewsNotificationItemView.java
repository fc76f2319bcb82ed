/*
 * Fills a news notification row from a NotificationModel: onFinishInflate looks up the summary,
 * title and category views once, and bind, called after it, copies the model's text into them.
 * When the model is a NewsNotificationItem, the summary goes through TextLinkBuilder with a single
 * styled range that starts at index 0 and ends at the first colon. Other models get plain summary
 * text.
 */
package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coil.size.j;

import com.yahoo.doubleplay.notifications.presentation.model.NewsNotificationItem;
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLink;
import com.yahoo.doubleplay.stream.presentation.view.util.textlink.TextLinkBuilder;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.ArrayList;
import java.util.List;

public class NewsNotificationItemView extends NotificationItemView {

    /**
     * Found by id in onFinishInflate. bind uses summaryView without a null check, so the layout
     * must hold it, while titleView and categoryView may be missing.
     */
    public TextView summaryView;
    public TextView titleView;
    public TextView categoryView;

    public NewsNotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.notification_title);
        summaryView = (TextView) findViewById(R.id.notification_summary);
        categoryView = (TextView) findViewById(R.id.category_label);
    }

    @Override
    public final void bind(@NonNull NotificationModel notification, StreamPosition streamPosition) {
        super.bind(notification, streamPosition);
        // Despite its name, this local holds the summary, and theTitle holds the title.
        String title = notification.getSummary();
        String category = notification.getCategory();
        String theTitle = notification.getTitle();

        // title bold
        if (notification instanceof NewsNotificationItem) {
            TextLinkBuilder b = new TextLinkBuilder(summaryView);
            b.text = title;
            List<TextLink> textLinks = new ArrayList<>();
            if (!TextUtils.isEmpty(title)) {
                // For a summary such as "Markets: Stocks rise" the colon sits at index 7, so the
                // styled range is (0, 7).
                int end = title.indexOf(":");
                TextLink tl = new TextLink(title);
                tl.range = new TextLink.Range(0, end);
                tl.typeface = j.z(getContext());
                textLinks.add(tl);
            }
            b.textLinks.addAll(textLinks);
            b.textLinkView = this;
            b.build();
        } else {
            summaryView.setText(title);
        }
        // An empty category leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(category) && categoryView != null) {
            categoryView.setText(category);
        }

        if (!TextUtils.isEmpty(theTitle) && titleView != null) {
            titleView.setText(theTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        else if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }
}
