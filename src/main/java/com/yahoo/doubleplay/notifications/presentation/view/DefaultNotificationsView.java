/*
 * Hosts a vertical notification list inside a FrameLayout and relays item actions outward.
 * onFinishInflate builds a NotificationsSubcomponent around this view, takes the adapter and
 * presenter from it and wires up the RecyclerView. onAttachedToWindow then asks the presenter's
 * loader to load, and results arrive through showNotifications. The adapter reports clicks back to
 * this view as its NotificationActionHandler, which tracks clicks through the presenter and
 * forwards every action to the handler set from outside.
 */
package com.yahoo.doubleplay.notifications.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.mobile.client.android.yahoo.R;

import app.client.news.AppConfig;
import app.client.news.ViewUtils;
import app.client.news.di.component.AppComponent;
import app.client.news.notifications.di.module.NotificationsModule;
import app.client.news.notifications.presentation.model.NotificationEntry;
import app.client.news.notifications.presentation.presenter.NotificationActionHandler;
import app.client.news.notifications.presentation.presenter.NotificationsPresenter;
import app.client.news.notifications.presentation.view.NotificationDividerDecoration;
import app.client.news.notifications.presentation.view.NotificationItem;
import app.client.news.notifications.presentation.view.NotificationsView;
import app.client.news.notifications.presentation.view.adapter.NotificationsAdapter;
import app.client.news.stream.presentation.view.ActionHandlerAware;

import java.util.List;

public class DefaultNotificationsView extends FrameLayout
    implements NotificationsView, ActionHandlerAware<NotificationActionHandler>, NotificationActionHandler {

  public RecyclerView recyclerView;
  public NotificationsAdapter adapter;
  /**
   * Starts as NO_OP and never becomes null, so the forwarding methods below call it without
   * checks.
   */
  public NotificationActionHandler actionHandler = NotificationActionHandler.NO_OP;
  public NotificationsPresenter presenter;

  public DefaultNotificationsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultNotificationsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // presenter is set in onFinishInflate, so this view must come from inflation, which finishes
    // before attachment. Each attach starts a new load.
    presenter.notificationsLoader.load();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    AppComponent.NotificationsSubcomponent component =
        ViewUtils.getComponent().plus(new NotificationsModule(this));
    adapter = component.notificationsAdapterProvider.get();
    presenter = component.notificationsPresenterProvider.get();

    AppConfig appConfig = component.parentComponent.appConfigProvider.get();

    recyclerView = findViewById(R.id.user_profile_notifications_recycler_view);
    // The adapter reports item actions to this view first, so click tracking runs before the outer
    // handler is told.
    adapter.actionHandler = this;
    // Display mode is set to 4 and the list rebound only when the mode differs, which avoids a
    // needless full refresh.
    if (adapter.displayMode != 4) {
      adapter.displayMode = 4;
      adapter.notifyDataSetChanged();
    }

    NotificationDividerDecoration dividerItemDecoration = new NotificationDividerDecoration(getContext());
    recyclerView.addItemDecoration(dividerItemDecoration);

    ScrollingLinearLayoutManager layoutManager =
        new ScrollingLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    // The layout manager's scrolling is switched off and nested scrolling is disabled, so the list
    // neither scrolls by itself nor passes nested scroll events to its parents.
    layoutManager.scrollingEnabled = false;
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
  }

  @Override
  public void showEmptyState() {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void showNotifications(List<NotificationEntry> notificationList) {
    adapter.setNotifications(notificationList);
  }

  @Override
  public void showError(Throwable error) {

  }

  @Override
  public void showLoadMoreError(Throwable error) {

  }

  @Override
  public void setActionHandler(NotificationActionHandler actionHandler) {
    // A null handler resets to NO_OP instead of being stored.
    this.actionHandler = actionHandler == null ? NotificationActionHandler.NO_OP : actionHandler;
  }

  @Override
  public void onNotificationSelected(NotificationItem notification) {
    actionHandler.onNotificationSelected(notification);
  }

  @Override
  public void onNotificationClicked(NotificationItem notification, StreamPosition streamPosition) {
    // Tracking happens before forwarding, with the source label passed as a literal string.
    presenter.trackNotificationClick(notification, streamPosition, "notification_center ");
    actionHandler.onNotificationClicked(notification, streamPosition);
  }

  @Override
  public void onNotificationActionClicked(NotificationItem notification) {
    actionHandler.onNotificationActionClicked(notification);
  }
}
