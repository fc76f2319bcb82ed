package com.yahoo.ynews.topstorieswidget.data

/** Cluster metadata as parsed from the feed, before a thumbnail is attached. */
internal data class Raw(
  val id: String,
  val label: String,
  val articleUuids: List<String>,
)
