/*
 * Widget UI state carrying a cluster list, printed as Success(clusters=...).
 */
package com.yahoo.ynews.topstorieswidget.state

import com.yahoo.ynews.topstorieswidget.data.Cluster

data class TopStoriesSuccessState(val clusters: List<Cluster>) : WidgetUiState {
    override fun toString(): String = "Success(clusters=$clusters)"
}
