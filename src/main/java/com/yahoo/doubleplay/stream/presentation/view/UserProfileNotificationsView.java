/*
 * Profile section that shows notifications inside a nested notifications view. When inflation
 * finishes it builds a module around itself, injects its own fields from the resulting component
 * and finds the nested view. bind hands the item's notifications to that view and the item to
 * ProfileTracker. setActionHandler passes the handler on to the nested view, using the DEFAULT one
 * for null.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.notifications.presentation.presenter.NotificationsActionHandler;
import com.yahoo.doubleplay.notifications.presentation.view.DefaultNotificationsView;
import com.yahoo.doubleplay.stream.presentation.contract.StreamItems;
import com.yahoo.doubleplay.tracking.Tracker;
import com.yahoo.doubleplay.userprofile.di.module.UserProfileNotificationsModule;
import com.yahoo.doubleplay.userprofile.presentation.presenter.ProfileTracker;
import com.yahoo.doubleplay.userprofile.presentation.view.UserProfileView;

public class UserProfileNotificationsView extends RelativeLayout
        implements ActionHandlerHolder<NotificationsActionHandler>, Bindable, UserProfileView {

    @SuppressWarnings("unused")
    private static final String TAG = "UserProfileNotificationsView";

    private DefaultNotificationsView notificationsView;
    private NotificationsActionHandler actionHandler;

    ProfileTracker profileTracker;

    public UserProfileNotificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileNotificationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        AppComponent instance = AppComponent.getInstance();
        UserProfileNotificationsModule module = new UserProfileNotificationsModule(this);
        // The module receives this view, and inject then fills this view's fields from the
        // component; both happen before the child lookup.
        instance.module(module).inject(this);

        notificationsView = (DefaultNotificationsView) findViewById(R.id.user_notifications_view);
    }

    @Override
    public final void bind(Object item, int pos) {
        // Casts without a check, so the bound item must be a StreamItems.NotificationsItem.
        StreamItems.NotificationsItem data = (StreamItems.NotificationsItem) item;
        if (notificationsView != null) {
            notificationsView.setNotifications(data.getNotifications());
        }
        // ProfileTracker is given the item even when the nested notifications view is absent.
        ProfileTracker.bindNotifications(data);
    }

    public void setActionHandler(NotificationsActionHandler handler) {
        this.actionHandler = handler != null ? handler : NotificationsActionHandler.DEFAULT;
        // As in bind, the notifications view may be absent from the layout.
        if (notificationsView != null) {
            notificationsView.setActionHandler(actionHandler);
        }
    }

    private Tracker getTracker() {
        return AppComponent.getInstance().getTracker();
    }
}
