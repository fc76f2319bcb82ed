package com.yahoo.ynews.topstorieswidget

/**
 * Glance action type used to refresh the widget.
 */
class RefreshAction : androidx.glance.appwidget.action.a
