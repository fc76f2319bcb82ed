/*
 * Profile section that shows a user's notifications under a header. onFinishInflate injects the
 * presenter through a UserProfileModule built around this view and finds the header and the
 * notifications view. bind gives the notifications to that view when the layout has it, then binds
 * the presenter to the same item. setActionHandler forwards the handler, with NO_OP replacing
 * null, to the notifications view.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.di.AppComponent;
import com.yahoo.doubleplay.notifications.presentation.presenter.NotificationActionHandler;
import com.yahoo.doubleplay.notifications.presentation.view.DefaultNotificationsView;
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.tracking.Tracker;
import com.yahoo.doubleplay.userprofile.di.module.UserProfileModule;
import com.yahoo.doubleplay.userprofile.presentation.presenter.UserNotificationsPresenter;
import com.yahoo.doubleplay.userprofile.presentation.view.UserProfileSectionView;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class DefaultUserProfileNotificationsView extends RelativeLayout implements Bindable, ActionHandlerHolder<NotificationActionHandler>, UserProfileSectionView {
    private static final String TAG = "DefaultUserProfileNotificationsView";

    /**
     * Injected in onFinishInflate; bind calls it unconditionally, so bind must follow inflation.
     */
    @Inject
    UserNotificationsPresenter presenter;

    private DefaultSectionHeaderView header;

    /**
     * May be null when the layout lacks it; bind and setActionHandler both check.
     */
    private DefaultNotificationsView notificationsView;

    /**
     * Null until setActionHandler.
     */
    private NotificationActionHandler actionHandler;

    public DefaultUserProfileNotificationsView(Context context) {
        super(context);
    }

    public DefaultUserProfileNotificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultUserProfileNotificationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultUserProfileNotificationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection happens before the views are found, so the presenter exists by the time bind
        // runs.
        AppComponent
            .getInstance()
            .plus(new UserProfileModule(this))
            .inject(this);

        header = (DefaultSectionHeaderView) findViewById(R.id.notification_header_container);
        notificationsView = (DefaultNotificationsView) findViewById(R.id.user_notifications_view);
        header.setHeaderText("");
    }

    @Override
    public final void bind(Object dataObj, int position) {
        StreamItems.NotificationsItem data = (StreamItems.NotificationsItem) dataObj;
        // When the notifications view is absent, the header setup and presenter binding below
        // still run.
        if (notificationsView != null) {
            notificationsView.setNotifications(data.getNotifications());
        }
        setupHeaderControls(data);
        // The presenter is bound after the notifications view has received its data.
        presenter.bind(data);
    }

    @Override
    public void setActionHandler(NotificationActionHandler actionHandler) {
        this.actionHandler = (actionHandler == null) ? NotificationActionHandler.NO_OP : actionHandler;
        // As in bind(), notificationsView may be absent from the layout.
        if (notificationsView != null) {
            notificationsView.setActionHandler(this.actionHandler);
        }
    }

    private Tracker getTracker() {
        return AppComponent.getInstance().tracker();
    }

    private void setupHeaderControls(StreamItems.NotificationsItem data) {
    }

}
