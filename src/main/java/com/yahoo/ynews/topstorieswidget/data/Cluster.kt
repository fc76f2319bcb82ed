package com.yahoo.ynews.topstorieswidget.data

import android.graphics.Bitmap

/**
 * One cluster as handed to the widget, with its thumbnail already decoded.
 */
data class Cluster(
  val id: String,
  val title: String,
  /** Decoded thumbnail, or null when none was loaded. */
  val thumbnail: Bitmap?,
  val articleUuids: List<String>,
)
