/*
 * Base row for a notification. bind stores the notification and its position in public fields, and
 * the click listener set in the constructor reads those fields at click time and passes them to
 * actionHandler.
 */
package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;

import app.client.news.notifications.presentation.presenter.NotificationActionHandler;

/** A notification row: a click hands its notification and position to the list's action handler. */
public abstract class NotificationItemView extends LinearLayout {

    /**
     * It starts as NO_OP, so a row with no handler assigned still has one to call.
     */
    public NotificationActionHandler actionHandler = NotificationActionHandler.NO_OP;
    public NotificationModel notification;
    public StreamPosition streamPosition;

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // A row that has not been bound yet ignores clicks.
            if (notification != null) {
                actionHandler.onNotificationClicked(notification, streamPosition);
            }
        });
    }

    /**
     * Only stores the values, so a click uses whatever the latest bind gave.
     */
    public void bind(NotificationModel notification, StreamPosition streamPosition) {
        this.notification = notification;
        this.streamPosition = streamPosition;
    }
}
