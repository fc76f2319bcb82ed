/*
 * Marker type for the widget states that WidgetContent tests with instanceof to choose a layout.
 */
package com.yahoo.ynews.topstorieswidget.state;

public interface WidgetUiState {}
