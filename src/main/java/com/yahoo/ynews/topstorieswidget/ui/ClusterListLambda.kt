/*
 * Draws one cluster as a story row, wired to the action that actionFor builds from its index and
 * cluster. The full list is read only for its last index, so three clusters get dividers after
 * entries 0 and 1 only.
 */
package com.yahoo.ynews.topstorieswidget.ui

import androidx.compose.runtime.Composable
import androidx.glance.action.Action
import androidx.glance.appwidget.lazy.LazyItemScope
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import com.yahoo.ynews.topstorieswidget.data.Cluster

@Composable
fun ColumnScope.ClusterEntry(
    index: Int,
    cluster: Cluster,
    actionFor: (Int, Cluster) -> Action,
    clusters: List<Cluster>
) {
    StoryRow(cluster, actionFor(index, cluster))
    // separator between entries, none after the last one
    if (index < clusters.lastIndex) {
        Divider()
    }
}

@Composable
fun LazyItemScope.ClusterItem(
    index: Int,
    cluster: Cluster,
    actionFor: (Int, Cluster) -> Action,
    clusters: List<Cluster>
) {
    // The Column supplies the ColumnScope that ClusterEntry needs as its receiver inside a
    // lazy-list item.
    Column {
        ClusterEntry(index, cluster, actionFor, clusters)
    }
}
