package com.yahoo.ynews.topstorieswidget.ui

import androidx.compose.runtime.Composable
import androidx.glance.action.Action
import androidx.glance.appwidget.lazy.LazyItemScope
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.work.h0
import com.yahoo.ynews.topstorieswidget.data.Cluster

/**
 * index must be the position of cluster within clusters for the separator check to work.
 */
@Composable
fun ColumnScope.ClusterEntry(
    index: Int,
    cluster: Cluster,
    actionFor: (Int, Cluster) -> Action,
    clusters: List<Cluster>
) {
    com.bumptech.glide.c.a(index, cluster, actionFor(index, cluster))
    // separator between entries, none after the last one
    if (index < clusters.lastIndex) {
        h0.a()
    }
}

@Composable
fun LazyItemScope.ClusterItem(
    index: Int,
    cluster: Cluster,
    actionFor: (Int, Cluster) -> Action,
    clusters: List<Cluster>
) {
    // The Column gives ClusterEntry the ColumnScope it needs inside a lazy list item.
    Column {
        ClusterEntry(index, cluster, actionFor, clusters)
    }
}
